/*
 * Gives default behaviour to the BaseOkHttpCallback hooks overridden here: onRequestBefore lets
 * the request go on, onRequestComplete and onSuccess do nothing, and the three failure hooks each
 * write one error line through LogMds under one tag.
 */
package com.jallalor.mds.sdk.okhttp.request;

import android.content.Context;

import com.jallalor.mds.sdk.utils.LogMds;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

/**
 * A callback with nothing to do by default: requests are sent, outcomes are logged. Callers
 * override the outcomes they handle.
 */
public class SimpleOkHttpCallback<T> extends BaseOkHttpCallback<T> {
    private static final String TAG = "SimpleOkHttpCallback";
    /**
     * Null when the no-argument constructor is used, so subclasses that read it must allow for
     * that.
     */
    protected Context mContext;

    public SimpleOkHttpCallback() {
    }

    public SimpleOkHttpCallback(Context context) {
        mContext = context;
    }

    @Override
    public boolean onRequestBefore(Request request) {
        return true;
    }

    @Override
    public void onRequestComplete(Response respond) {
    }

    @Override
    public void onSuccess(Response response, T t) {
    }

    @Override
    public void onError(Response response, int errorCode, Exception e) {
        // A null exception gives just the code, e.g. errorCode 500 logs "error 500".
        LogMds.e(TAG, "error " + errorCode + (e == null ? "" : ": " + e.getMessage()));
    }

    @Override
    public void onRequestFailure(Request request, IOException e) {
        LogMds.e(TAG, "failure " + request.url() + ": " + e.getMessage());
    }

    @Override
    public void onTokenError(Response response, int resultCode) {
        LogMds.e(TAG, "token error " + resultCode);
    }
}
