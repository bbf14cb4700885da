/*
 * A function step that tells the UI a data-stream read has ended, by posting a UM_END_READ_DS
 * message carrying this step's type and label.
 */
package com.jallalor.mds.sdk.xml.function;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.jallalor.mds.sdk.active.UIMessage;
import com.jallalor.mds.sdk.active.UIShowData;
import com.jallalor.mds.sdk.protocol.UIReturnDataQueue;

public class EndReadDsStep extends StepInfo implements FunctionStep {
	public EndReadDsStep() {
	}

	public int process(Handler handler, UIReturnDataQueue uiReturnDataQueue, Context context) {
		UIShowData uiShowData = new UIShowData();
		uiShowData.setType(nStepType);
		uiShowData.setLabel(strLabel);

		/* send message to UI */
		Message msg = Message.obtain();
		msg.what = UIMessage.UM_END_READ_DS;
		msg.obj = uiShowData;
		handler.sendMessage(msg);

		// Nothing is read back from the UI, so the step always reports 0.
		return 0;
	}
}
