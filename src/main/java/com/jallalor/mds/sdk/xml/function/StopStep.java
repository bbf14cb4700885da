/*
 * A step that does nothing and always returns 0.
 */
package com.jallalor.mds.sdk.xml.function;

import android.content.Context;
import android.os.Handler;

import com.jallalor.mds.sdk.protocol.UIReturnDataQueue;

public class StopStep extends StepInfo implements FunctionStep {
	public StopStep() {
	}

	public int process(Handler handler, UIReturnDataQueue uiReturnDataQueue, Context context) {
		return 0;
	}
}
