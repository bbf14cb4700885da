/*
 * Base view contract: give the current Activity and settings, and handle a request to log in
 * again.
 */
package com.jallalor.mds.sdk.base;

import android.app.Activity;

import com.jallalor.mds.sdk.common.utils.SharedFileUtils;

public interface IBaseView {
    void loginAgain();
    Activity getActivity();
    SharedFileUtils getSharedFileUtils();
}
