/*
 * Wraps each request in a dialog. onRequestBefore checks the context and the network, then shows
 * the dialog and returns true so the request proceeds; completion and failure both dismiss it.
 * Without a network it dismisses the dialog, reports a synthetic IOException through
 * onRequestFailure and returns false.
 */
package com.jallalor.mds.sdk.okhttp.request;

import android.app.Dialog;
import android.content.Context;

import com.jallalor.mds.sdk.okhttp.utils.NetWorkUtils;
import com.jallalor.mds.sdk.widget.CustomProgress;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 带有Dialog显示功能的OkHttp异步网络请求回调
 */
public class DialogOkhttpCallback<T> extends SimpleOkHttpCallback<T> {
    /**
     * Null when dialogRes is null or is neither a Dialog nor a String; showDialog and
     * dismissDialog then do nothing.
     */
    private Dialog mDialog;

    /**
     * @param dialogRes Dialog提示文本，
     *                  也可以是自定义Dialog
     */
    public DialogOkhttpCallback(Context context, Object dialogRes) {
        super(context);
        if (dialogRes != null) {
            if (dialogRes instanceof Dialog) {
                mDialog = (Dialog) dialogRes;
            } else if (dialogRes instanceof String) {
                mDialog = CustomProgress.show(context, (String) dialogRes, false, false, null);
            }
        }
    }


    private void showDialog() {
        if (mDialog != null) mDialog.show();
    }


    public void dismissDialog() {
        if (mDialog != null) mDialog.dismiss();
    }

    @Override
    public void onRequestComplete(Response respond) {
        dismissDialog();
    }

    @Override
    public boolean onRequestBefore(Request request) {
        // With no context the network can't be checked, so it returns false without showing the
        // dialog or calling any failure callback.
        if (mContext == null) {
            return false;
        }
        // A result of 0 counts as no network; any other value shows the dialog and lets the
        // request go ahead.
        if (NetWorkUtils.isNetworkAvailable(mContext) == 0) {
            //没有网络，不创建链接了

            // 关闭 mDialog
            dismissDialog();

            // 调用下 错误的 回调方法,模拟网络错误
            onRequestFailure(request, new IOException("Network isn't available!"));

            return false;
        } else {
            // 弹出 mDialog
            showDialog();
        }
        return true;
    }

    @Override
    public void onRequestFailure(Request request, IOException e) {
        // Runs the parent's failure handling first, then dismisses; on the no-network path the
        // dialog is therefore dismissed twice, which is harmless.
        super.onRequestFailure(request, e);
        // 关闭Dialog
        dismissDialog();
    }
}
