/*
 * Presenter for fetching user info: it keeps the given context and view, plus the SharedFileUtils
 * that the view supplies.
 */
package com.jallalor.mds.sdk.user.presenter;

import android.content.Context;

import com.jallalor.mds.sdk.base.BasePresenter;
import com.jallalor.mds.sdk.common.utils.SharedFileUtils;
import com.jallalor.mds.sdk.httpbean.LoginUser;
import com.jallalor.mds.sdk.user.view.IGetUserInfoView;

/**
 * 获取用户信息的实现类
 */

public class GetUserInfoPresenter extends BasePresenter implements IGetUserInfo {

    private IGetUserInfoView mView;
    private SharedFileUtils mSharedFileUtils;

    /**
     * The SharedFileUtils instance comes from the view rather than being created here.
     */
    public GetUserInfoPresenter(Context context, IGetUserInfoView view) {
        mContext = context;
        mView = view;
        mSharedFileUtils = mView.getSharedFileUtils();
    }

    @Override
    public void getUserInfo(String url, String customerno, int serviceno, String hardwareCode) {

    }

    private void getUserInfoSuccess(LoginUser user) {

    }
}
