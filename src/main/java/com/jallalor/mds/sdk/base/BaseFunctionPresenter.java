/*
 * Gives each function presenter the shared executor, the BluetoothConnect singleton and the
 * AnalysePresenter singleton, all assigned during construction.
 */
package com.jallalor.mds.sdk.base;

import com.jallalor.mds.sdk.active.presenter.AnalysePresenter;
import com.jallalor.mds.sdk.bluetooth.BluetoothConnect;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * All instances share one fixed pool sized to the CPU count; nothing shown here shuts it
 * down.
 */
public abstract class BaseFunctionPresenter {

    private static final ExecutorService sSharedThreadPool =
            Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());

    protected BluetoothConnect mBluetoothConnect;
    /**
     * Points at the shared static pool, so shutting it down through any presenter stops it for all
     * of them.
     */
    protected ExecutorService mThreadPool;
    protected AnalysePresenter mAnalysePresenter;

    protected BaseFunctionPresenter(){
        initBase();
    }


    private void initBase(){
        mThreadPool= sSharedThreadPool;
        mBluetoothConnect=BluetoothConnect.getInstance();
        mAnalysePresenter=AnalysePresenter.getmInstance();
    }
}
