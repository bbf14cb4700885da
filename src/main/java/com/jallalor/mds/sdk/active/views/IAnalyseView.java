package com.jallalor.mds.sdk.active.views;

import android.os.Message;

import com.jallalor.mds.sdk.active.UIShowData;
import com.jallalor.mds.sdk.base.IBaseView;

/**
 * @Title: IAnalyseView.java
 */
public interface IAnalyseView extends IBaseView {
    /**
     * @Title: notifyActiveResult
     * @Description: 结束动作，结束接收线程，启用所有控件。
     * @param: @param ui 输入变量
     */
    public void notifyActiveResult(UIShowData ui);

    /**
     * 请求结束数据流
     *
     * @param showData
     */
    void callEndReadDs(UIShowData showData);

    /**
     * 接收到结束数据流回复
     *
     * @param showData
     */
    void callBeginReadDs(UIShowData showData);

    /**
     * 退出
     *
     * @param errorCode
     */
    void notiyQuitResult(int errorCode);

    /**
     * @Description:显示UIMsg的信息，调出对话框
     */
    void showUIMsg(UIShowData ui);

    /**
     * Dialog counterpart to showUIMsg; the caller passes an id together with the data.
     */
    void showDialogMsg(UIShowData showData, int id);

    /**
     * Takes an android.os.Message rather than UIShowData, so whatever identifies the dialog to
     * close travels in the message fields.
     */
    void closeDialogMsg(Message msg);

    /**
     * @Description: 功能内置安全方法的调用请求，显示提示对话框
     */
    void callFunction(UIShowData ui);

    /**
     * @Title: showListMsg
     * @Description: 请求打开列表式显示对话框
     */
    void showListMsg(UIShowData ui);

    /**
     * @Title: updateUIMsg
     * @Description: 用新的信息更新对话框的数据，如果以打开此对话框，更新此对话框信息，如果未打开，则忽略跳过。
     */
    void updateUIMsg(UIShowData ui);

    /**
     * @Title: updateControlState
     * @Description: 更新控件的状态，让控件启用或禁止
     */
    void updateControlState(UIShowData ui);

    /**
     * @Description:根据传过来的信息类型,在对应信息列表中填写
     */
    void showDataStreamData(UIShowData ui);

    /**
     * 功能关闭后各项参数恢复默认值，所以在回显示时lastText都为空。
     *
     * @param ui
     */
    void getUiShowDataText(UIShowData ui);

    /**
     * 更新kuk位于屏幕中间的文本数据
     */
    void showMeasuredupdate(UIShowData ui);
}
