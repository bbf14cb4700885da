/*
 * Lets a presenter reach the view's Android Context and ask the view to launch an Intent for a
 * result.
 */
package com.jallalor.mds.sdk.maintaincase.view;

import android.content.Context;
import android.content.Intent;

public interface IAddAttachmentView {
    public Context getContext();

    public void startActivityForResultView(Intent intent, int code, int RESULT_OK);
}
