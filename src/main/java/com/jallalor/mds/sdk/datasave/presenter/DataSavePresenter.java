package com.jallalor.mds.sdk.datasave.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.jallalor.mds.sdk.datasave.views.IDataSaveView;
import com.jallalor.mds.sdk.utils.LogMds;

import java.util.LinkedList;

/**
 * Picks the float-button items for the calling screen by its class name and maps a tapped item to
 * a save, report, replay or wave action on the view.
 */
public class DataSavePresenter  implements  IDataSavePresenter{

    private   String  TAG                        =getClass().getSimpleName();
    private   Context mcontext;
    private   int     nShowTypeClass             =-1;//看下当前floatbutton是用来干什么的
    private   int     nOperate                   =-1;//用来获取操作类型
    private LinkedList<Integer>    ShowTypeList;//具体的选项
    private IDataSaveView  mDataSaveView;
    private String         mClassName;
    private  String        mLoginInfo;

    public DataSavePresenter(IDataSaveView mDataSaveView) {
        this.mDataSaveView        =  mDataSaveView;
        this.mClassName           = this.mDataSaveView.getClassName();
        this.mcontext             = this.mDataSaveView.getContext();

        // Runs once here, so the item list matches the class name read at construction.
        getShowTypeClassAndList();
    }

    @Override
    public boolean checkLogin() {
        // Caches the first non-empty login; a login read from shared storage is only kept when it
        // is non-empty, so later calls retry the read.
        if(!TextUtils.isEmpty(mLoginInfo)) return  true;
        mLoginInfo = mDataSaveView.getSharedFileUtils().getLoginUser();
        return !TextUtils.isEmpty(mLoginInfo);
    }


    /**
     * Matching ignores case; an unknown name leaves the list empty and nShowTypeClass at -1, which
     * hides the button.
     */
    private void  getShowTypeClassAndList(){  //通过classname来获取不同的页面的选项
        if (null==ShowTypeList) ShowTypeList=new LinkedList<>();
        ShowTypeList.clear();
        if ("VehicleInfoDlg".equalsIgnoreCase(mClassName)){
            nShowTypeClass=0;
            //仅仅截图和报告
            ShowTypeList.add(100);
            ShowTypeList.add(102);
        }else
        if ("ShowDTCActivity".equalsIgnoreCase(mClassName)){
            nShowTypeClass=2;
            ShowTypeList.add(100);
            ShowTypeList.add(102);
        }else
        if("ShowDataStreamDataDlg".equalsIgnoreCase(mClassName)){//数据流
            nShowTypeClass=3;
            // List order is the order the items are shown in, so position indexes here.
            ShowTypeList.add(106);
            ShowTypeList.add(100);
            ShowTypeList.add(101);
            ShowTypeList.add(103);
            ShowTypeList.add(102);
            ShowTypeList.add(105);
            ShowTypeList.add(104);
        }else
        if("FreezeFrameDataStreamDataDlg".equalsIgnoreCase(mClassName)){//数据冻结帧
            nShowTypeClass=3;

            ShowTypeList.add(100);
            ShowTypeList.add(102);

        }else
        if ("DataStreamWaveActivity".equalsIgnoreCase(mClassName)){//波形图
            nShowTypeClass=3;
                ShowTypeList.add(111);
                ShowTypeList.add(100);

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
        return ShowTypeList;
    }

    @Override
    public void floatButtonClickItem(int position) { //用来回调执行动作的方法
        // position must be in range of ShowTypeList, or get throws.
        LogMds.i(TAG,ShowTypeList.get(position)+"");
        nOperate=ShowTypeList.get(position);

        // Codes without a case (none in the lists) only update nOperate.
        switch (nOperate){
            case 111:
                mDataSaveView.dataStreamWaveMix(true);
                break;
            case 100:
                mDataSaveView.initPathForFunction(nShowTypeClass,"SCREENSHOT");
                mDataSaveView.screenShotDataSaveView();
                break;
            case 102:
                mDataSaveView.initPathForFunction(nShowTypeClass,"REPORT");
                mDataSaveView.creatReportDataSaveView();
                break;
            // Every replay code shares one path setup, and the code itself is passed on so the
            // view can tell them apart.
            case 101 :
            case 103:
            case 104:
            case 105:
                mDataSaveView.initPathForFunction(nShowTypeClass,"REPLAY");
                mDataSaveView.creatTxtForReplayDataSaveView(ShowTypeList.get(position));
                break;
            case  106:
                mDataSaveView.showDataStreamWave();
                break;
        }

    }

    @Override
    public int getOperateType() {
        return nOperate;
    }
}
