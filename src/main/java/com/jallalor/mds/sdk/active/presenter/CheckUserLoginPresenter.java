/*
 * Reports whether a user is logged in by reading the stored login-user JSON from the view's shared
 * storage and parsing it. If nothing is stored, it asks the view to show the not-logged-in dialog
 * and returns false.
 */
package com.jallalor.mds.sdk.active.presenter;

import android.text.TextUtils;

import com.jallalor.mds.sdk.active.views.ICheckUserLoginView;
import com.jallalor.mds.sdk.common.utils.SharedFileUtils;
import com.jallalor.mds.sdk.httpbean.LoginUser;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;

public class CheckUserLoginPresenter {
    private ICheckUserLoginView mView;
    private SharedFileUtils mSharedFileUtils;

    public CheckUserLoginPresenter(ICheckUserLoginView view) {
        this.mView = view;
        // Read once here, so the view must already provide its storage object when the presenter
        // is built.
        this.mSharedFileUtils = mView.getSharedFileUtils();
    }

    public boolean checkWhetherLogin() {
        String userString = mSharedFileUtils.getLoginUser();
        LoginUser loginUser = null;
        if (!TextUtils.isEmpty(userString)) {
            // Any stored string that parses to an object counts as logged in; no field of the user
            // is checked.
            loginUser = GsonUtils.fromJson(userString, LoginUser.class);
        }

        if (loginUser == null) {
            mView.showUnloginDialog();
            return false;
        }

        return true;
    }
}
