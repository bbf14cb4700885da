/*
 * Maps the hosting screen's class name to a float-button category and an ordered list of save
 * actions, then routes a tapped item back to the view. The constructor reads the class name and
 * context from the view and builds the list once. Callers display the list from
 * getFloatButtonShowContentItem and pass the tapped index to floatButtonClickItem, which records
 * the item as the operate type and picks the view callback. A class name that matches no known
 * screen leaves the category at -1 and the list empty, so isShowFloatButton reports false.
 */
package com.jallalor.mds.sdk.datasave.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.jallalor.mds.sdk.datasave.DataSaveType;
import com.jallalor.mds.sdk.datasave.views.IDataSaveView;
import com.jallalor.mds.sdk.utils.LogMds;

import java.util.LinkedList;

public class DataSavePresenter  implements  IDataSavePresenter{

    private   String  TAG                        =getClass().getSimpleName();
    private   Context mcontext;
    /**
     * -1 means the class name matched none of the known screens; otherwise it holds a
     * DATA_SAVE_SHOW_CLASS value that is passed to initPathForFunction.
     */
    private   int     nShowTypeClass             =-1;//看下当前floatbutton是用来干什么的
    /**
     * Holds the code of the last tapped item and stays -1 until floatButtonClickItem runs.
     */
    private   int     nOperate                   =-1;//用来获取操作类型
    /**
     * Holds item codes in display order, because a position in this list is the index that
     * floatButtonClickItem receives.
     */
    private LinkedList<Integer>    ShowTypeList;//具体的选项
    private IDataSaveView  mDataSaveView;
    private String         mClassName;
    private  String        mLoginInfo;

    public DataSavePresenter(IDataSaveView mDataSaveView) {
        this.mDataSaveView        =  mDataSaveView;
        this.mClassName           = this.mDataSaveView.getClassName();
        this.mcontext             = this.mDataSaveView.getContext();

        // The list is built only here, so mClassName must already be set from the view before this
        // call.
        getShowTypeClassAndList();
    }

    @Override
    public boolean checkLogin() {
        // A non-empty cached login skips the shared-file read, while an empty one is read again on
        // every call.
        if(!TextUtils.isEmpty(mLoginInfo)) return  true;
        mLoginInfo = mDataSaveView.getSharedFileUtils().getLoginUser();
        return !TextUtils.isEmpty(mLoginInfo);
    }


    private void  getShowTypeClassAndList(){  //通过classname来获取不同的页面的选项
        if (null==ShowTypeList) ShowTypeList=new LinkedList<>();
        ShowTypeList.clear();
        // Matching ignores case, and a null class name matches no branch. The freeze-frame and
        // wave screens share the data-stream category but offer different items.
        if ("VehicleInfoDlg".equalsIgnoreCase(mClassName)){
            nShowTypeClass=DataSaveType.DATA_SAVE_SHOW_CLASS_VEHICLE_INFO;
            //仅仅截图和报告
            ShowTypeList.add(DataSaveType.DATA_SAVE_FUNCTION_ITEM_SAVE_SCREEN_SHOT);
            ShowTypeList.add(DataSaveType.DATA_SAVE_FUNCTION_ITEM_SAVE_REPORT);
        }else
        if ("ShowDTCActivity".equalsIgnoreCase(mClassName)){
            nShowTypeClass=DataSaveType.DATA_SAVE_SHOW_CLASS_DTC;
            ShowTypeList.add(DataSaveType.DATA_SAVE_FUNCTION_ITEM_SAVE_SCREEN_SHOT);
            ShowTypeList.add(DataSaveType.DATA_SAVE_FUNCTION_ITEM_SAVE_REPORT);
        }else
        if("ShowDataStreamDataDlg".equalsIgnoreCase(mClassName)){//数据流
            nShowTypeClass=DataSaveType.DATA_SAVE_SHOW_CLASS_DATA_STREAM_SHOW;
            ShowTypeList.add(DataSaveType.DATA_SAVE_FUNCTION_ITEM_SAVE_GRAPH);
            ShowTypeList.add(DataSaveType.DATA_SAVE_FUNCTION_ITEM_SAVE_SCREEN_SHOT);
            ShowTypeList.add(DataSaveType.DATA_SAVE_FUNCTION_ITEM_SAVE_TXT);
            ShowTypeList.add(DataSaveType.DATA_SAVE_FUNCTION_ITEM_SAVE_RECORD);
            ShowTypeList.add(DataSaveType.DATA_SAVE_FUNCTION_ITEM_SAVE_REPORT);
            ShowTypeList.add(DataSaveType.DATA_SAVE_FUNCTION_ITEM_SAVE_RESET);
            ShowTypeList.add(DataSaveType.DATA_SAVE_FUNCTION_ITEM_SAVE_FROZEN);
        }else
        if("FreezeFrameDataStreamDataDlg".equalsIgnoreCase(mClassName)){//数据冻结帧
            nShowTypeClass=DataSaveType.DATA_SAVE_SHOW_CLASS_DATA_STREAM_SHOW;

            ShowTypeList.add(DataSaveType.DATA_SAVE_FUNCTION_ITEM_SAVE_SCREEN_SHOT);
            ShowTypeList.add(DataSaveType.DATA_SAVE_FUNCTION_ITEM_SAVE_REPORT);

        }else
        if ("DataStreamWaveActivity".equalsIgnoreCase(mClassName)){//波形图
            nShowTypeClass=DataSaveType.DATA_SAVE_SHOW_CLASS_DATA_STREAM_SHOW;
                ShowTypeList.add(DataSaveType.DATA_SAVE_FUNCTION_ITEM_WAVE_MIX);
                ShowTypeList.add(DataSaveType.DATA_SAVE_FUNCTION_ITEM_SAVE_SCREEN_SHOT);

        }
    }

    @Override
    public boolean isShowFloatButton() {
        return nShowTypeClass!=-1;
    }

    @Override
    public int getShowTypeClass() {
        return nShowTypeClass;
    }

    @Override
    public LinkedList<Integer> getFloatButtonShowContentItem() {
        // Returns the live list rather than a copy, so changes made by a caller shift the
        // positions that floatButtonClickItem resolves.
        return ShowTypeList;
    }

    @Override
    public void floatButtonClickItem(int position) { //用来回调执行动作的方法
        // LinkedList.get throws IndexOutOfBoundsException for a position outside the list, for
        // example position 2 on the two-item screenshot and report list.
        LogMds.i(TAG,ShowTypeList.get(position)+"");
        nOperate=ShowTypeList.get(position);

        // A code with no matching case only updates nOperate.
        switch (nOperate){
            case DataSaveType.DATA_SAVE_FUNCTION_ITEM_WAVE_MIX:
                mDataSaveView.dataStreamWaveMix(true);
                break;
            case DataSaveType.DATA_SAVE_FUNCTION_ITEM_SAVE_SCREEN_SHOT:
                mDataSaveView.initPathForFunction(nShowTypeClass,"SCREENSHOT");
                mDataSaveView.screenShotDataSaveView();
                break;
            case DataSaveType.DATA_SAVE_FUNCTION_ITEM_SAVE_REPORT:
                mDataSaveView.initPathForFunction(nShowTypeClass,"REPORT");
                mDataSaveView.creatReportDataSaveView();
                break;
            case DataSaveType.DATA_SAVE_FUNCTION_ITEM_SAVE_TXT:
            case DataSaveType.DATA_SAVE_FUNCTION_ITEM_SAVE_RECORD:
            case DataSaveType.DATA_SAVE_FUNCTION_ITEM_SAVE_FROZEN:
            case DataSaveType.DATA_SAVE_FUNCTION_ITEM_SAVE_RESET:
                // All four replay-style codes share the REPLAY path, and the code itself is passed
                // on to tell the view which record to create.
                mDataSaveView.initPathForFunction(nShowTypeClass,"REPLAY");
                mDataSaveView.creatTxtForReplayDataSaveView(ShowTypeList.get(position));
                break;
            case DataSaveType.DATA_SAVE_FUNCTION_ITEM_SAVE_GRAPH:
                mDataSaveView.showDataStreamWave();
                break;
        }

    }

    @Override
    public int getOperateType() {
        return nOperate;
    }
}
