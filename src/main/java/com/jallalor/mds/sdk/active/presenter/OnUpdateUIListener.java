/*
 * Callback that receives UIShowData whenever the UI should be refreshed.
 */
package com.jallalor.mds.sdk.active.presenter;

import com.jallalor.mds.sdk.active.UIShowData;

/**
 * 仅用于刷新UI界面的观察者 
 */
public interface OnUpdateUIListener {
    void onUpdateUI(UIShowData data);
}
