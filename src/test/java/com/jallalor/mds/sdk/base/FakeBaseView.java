package com.jallalor.mds.sdk.base;

import android.app.Activity;

import com.jallalor.mds.sdk.common.utils.SharedFileUtils;

/**
 * A view for the SDK presenters in tests: no activity, the given preferences.
 */
public class FakeBaseView implements IBaseView {
    /**
     * Each presenter under test reads and writes these preferences.
     */
    private final SharedFileUtils prefs;

    public FakeBaseView(SharedFileUtils prefs) {
        this.prefs = prefs;
    }

    @Override
    public void loginAgain() {
    }

    @Override
    public Activity getActivity() {
        // No activity; presenters under test get null here.
        return null;
    }

    @Override
    public SharedFileUtils getSharedFileUtils() {
        return prefs;
    }
}
