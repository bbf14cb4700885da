/*
 * Builds a UI request holding this step's type, label and one function ID, and posts it to the
 * timer handler as a begin-read message. It does not wait for a reply and returns 0 as soon as the
 * message is queued.
 */
package com.jallalor.mds.sdk.xml.function;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.jallalor.mds.sdk.active.UIMessage;
import com.jallalor.mds.sdk.active.UIShowData;
import com.jallalor.mds.sdk.protocol.UIReturnDataQueue;

import java.util.Vector;

public class BeginReadDs extends StepInfo implements FunctionStep {
    /**
     * Null until setFunctionID is called. process sends whatever this field holds as the only
     * element of the vector.
     */
    private String strFunctionID;

    /**
     * 设置功能ID
     * @param str 功能id号
     */
    public void setFunctionID(String str) {
        strFunctionID = str;
    }

    /**
     * 获取功能id
     * @return  功能id号
     */
    public String getFunctionID() {
        return strFunctionID;
    }

    @Override
    public int process(Handler _timerHandle, final UIReturnDataQueue _uiReturnDataQueue, Context context) {
        UIShowData uiShowData = new UIShowData();
        uiShowData.setType(nStepType);
        uiShowData.setLabel(strLabel);

        Vector<String> vecStr = new Vector<String>();

        vecStr.add(strFunctionID);
        uiShowData.setVectorValue(vecStr);

        Message msg = Message.obtain();
        msg.what = UIMessage.UM_BEGIN_READ_DS;
        msg.obj = uiShowData;

        _timerHandle.sendMessage(msg);

        return 0;
    }
}
