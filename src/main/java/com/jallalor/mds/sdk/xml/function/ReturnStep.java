/*
 * A step with no action that always returns 0.
 */
package com.jallalor.mds.sdk.xml.function;

import android.content.Context;
import android.os.Handler;

import com.jallalor.mds.sdk.protocol.UIReturnDataQueue;

public class ReturnStep extends StepInfo implements FunctionStep {
	public ReturnStep() {
	}

	public int process(Handler handler, UIReturnDataQueue uiReturnDataQueue, Context context) {
		/* nothing to do */
		return 0;
	}
}
