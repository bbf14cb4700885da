/*
 * Holds one UIShowData so it can be passed as a single object; the held value can be replaced
 * through the setter.
 */
package com.jallalor.mds.sdk.scan.presenter;

import com.jallalor.mds.sdk.active.UIShowData;

public class SendData {
    private UIShowData mUIShowData;

    public SendData(UIShowData uiShowData) {
        mUIShowData = uiShowData;
    }

    public UIShowData getUIShowData() {
        return mUIShowData;
    }

    public void setUIShowData(UIShowData uiShowData) {
        mUIShowData = uiShowData;
    }
}
