/*
 * Posts a close-dialog message whose arg1 tells the handler how to close. arg1 is 1 when no
 * use-label is set (null or empty) and 0 when one is set. process returns 0 without waiting for
 * any reply.
 */
package com.jallalor.mds.sdk.xml.function;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.jallalor.mds.sdk.active.UIMessage;
import com.jallalor.mds.sdk.protocol.UIReturnDataQueue;

public class CloseStep extends StepInfo implements FunctionStep {
    private String strUseLabel = "";//所使用的标签

    /**
     * 设置标签
     * @param str 标签
     */
    public void setUseLabel(String str) {
        strUseLabel = str;
    }

    /**
     * 获取标签
     * @return  返回标签
     */
    public String getUseLabel() {
        return strUseLabel;
    }

    @Override
    public int process(Handler _timerHandle, final UIReturnDataQueue _uiReturnDataQueue, Context context) {
        int nUse = 0;
        Log.i("CloseStep", "use_Label:" + strUseLabel);
        // The initial "" default also gives arg1 = 1, so a label must be set to get 0.
        if (strUseLabel == null || strUseLabel.equals("")) {
            nUse = 1;
        } else if (strUseLabel == "") {
            nUse = 2;
        } else {
            nUse = 0;
        }

        Message msg = Message.obtain();
        msg.what = UIMessage.UM_CLOSE_DLG_MSG;
        msg.arg1 = nUse;
        _timerHandle.sendMessage(msg);

        return 0;
    }
}
