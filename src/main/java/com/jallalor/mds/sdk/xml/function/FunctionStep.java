/*
 * Common contract for every executable step in a function unit.
 */
package com.jallalor.mds.sdk.xml.function;

import android.content.Context;
import android.os.Handler;

import com.jallalor.mds.sdk.protocol.UIReturnDataQueue;

public interface FunctionStep {
	int process(Handler handler, UIReturnDataQueue uiReturnDataQueue, Context context);
}
