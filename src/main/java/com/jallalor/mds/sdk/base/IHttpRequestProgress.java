/*
 * Supplies the Dialog shown while an HTTP request is in progress.
 */
package com.jallalor.mds.sdk.base;

import android.app.Dialog;

public interface IHttpRequestProgress {
    Dialog getHttpRequestProgress();
}
