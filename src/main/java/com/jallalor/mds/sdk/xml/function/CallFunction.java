/*
 * Turns the step into a call-function UI message. The step type, label and software ID go into a
 * UIShowData that is posted to the timer handler. process returns 0 without reading the return
 * queue, so any answer is handled by whoever receives the message.
 */
package com.jallalor.mds.sdk.xml.function;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.jallalor.mds.sdk.active.UIMessage;
import com.jallalor.mds.sdk.active.UIShowData;
import com.jallalor.mds.sdk.protocol.UIReturnDataQueue;

import java.util.Vector;

public class CallFunction extends StepInfo implements FunctionStep {
    /**
     * Starts as an empty string, so process sends a one-element vector holding "" if no ID was
     * set.
     */
    private String strFunctionID = ""; // 软件ID号

    /**
     * 设置软件ID号
     * @param str 软件ID号
     */
    public void setFunctionID(String str) {
        strFunctionID = str;
    }

    /**
     * 获取软件ID号
     * @return 软件ID号
     */
    public String getFunctionID() {
        return strFunctionID;
    }

    @Override
    public int process(Handler _timerHandle, final UIReturnDataQueue _uiReturnDataQueue, Context context) {
        UIShowData uiShowData = new UIShowData();
        uiShowData.setType(nStepType);
        uiShowData.setLabel(strLabel);

        Vector<String> vecStr = new Vector<>();

        vecStr.add(strFunctionID);
        uiShowData.setVectorValue(vecStr);

        Message msg = Message.obtain();
        msg.what = UIMessage.UM_CALL_FUNCTION;

        msg.obj = uiShowData;

        _timerHandle.sendMessage(msg);

        return 0;
    }
}
