package com.jallalor.mds.sdk.base;

import android.content.Context;

import com.jallalor.mds.sdk.okhttp.request.OkHttpRequest;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * All instances share one fixed thread pool sized to the CPU count and use the shared
 * OkHttpRequest instance.
 */
public abstract class BasePresenter {

    private static final ExecutorService sThreadPool =
            Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());

    protected final ExecutorService mThreadPool;
    protected OkHttpRequest mOkHttpRequest;
    protected Context mContext;

    public BasePresenter(){
        mOkHttpRequest=OkHttpRequest.getInstance();
        mThreadPool=sThreadPool;
    }
}
