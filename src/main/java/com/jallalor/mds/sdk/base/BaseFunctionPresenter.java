package com.jallalor.mds.sdk.base;

import com.jallalor.mds.sdk.active.presenter.AnalysePresenter;
import com.jallalor.mds.sdk.bluetooth.BluetoothConnect;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Each instance creates its own fixed pool sized to the CPU count; nothing shown here shuts it
 * down.
 */
public abstract class BaseFunctionPresenter {

    protected BluetoothConnect mBluetoothConnect;
    protected ExecutorService mThreadPool;
    protected AnalysePresenter mAnalysePresenter;

    protected BaseFunctionPresenter(){
        initBase();
    }


    private void initBase(){
        mThreadPool= Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
        mBluetoothConnect=BluetoothConnect.getInstance();
        mAnalysePresenter=AnalysePresenter.getmInstance();
    }
}
