package com.jallalor.mds.sdk.base;

import android.content.Context;

import com.jallalor.mds.sdk.okhttp.request.OkHttpRequest;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Each instance creates a fixed thread pool sized to the CPU count and uses the shared
 * OkHttpRequest instance.
 */
public abstract class BasePresenter {

    protected final ExecutorService mThreadPool;
    protected OkHttpRequest mOkHttpRequest;
    protected Context mContext;

    public BasePresenter(){
        mOkHttpRequest=OkHttpRequest.getInstance();
        mThreadPool=Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
    }
}
