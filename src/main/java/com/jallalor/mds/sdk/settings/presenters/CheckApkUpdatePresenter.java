/*
 * Asks the server whether a newer APK exists and caches the answer for later screens.
 * checkApkUpdate sends customer number, service number and flag as GET parameters through the
 * inherited HTTP helper, with a progress dialog. A parsed reply goes to checkSuccess, which
 * compares the reply's version with the installed version name read once in the constructor,
 * writes the update details to SharedFileUtils and reports the outcome through the view. On a
 * token error the base callback runs first, then the view is asked to log in again.
 */
package com.jallalor.mds.sdk.settings.presenters;

import com.jallalor.mds.sdk.base.BasePresenter;
import com.jallalor.mds.sdk.common.utils.AndroidSystemUtils;
import com.jallalor.mds.sdk.common.utils.SharedFileUtils;
import com.jallalor.mds.sdk.common.utils.VersionUtils;
import com.jallalor.mds.sdk.httpbean.CheckApkUpdateBean;
import com.jallalor.mds.sdk.okhttp.request.DialogOkhttpCallback;
import com.jallalor.mds.sdk.okhttp.request.HttpRespondCode;
import com.jallalor.mds.sdk.settings.views.ICheckApkUpdateView;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

public class CheckApkUpdatePresenter extends BasePresenter {
    private ICheckApkUpdateView mView;
    private SharedFileUtils mSharedFileUtils;
    /**
     * Installed version name, captured once at construction from the view's activity; every later
     * comparison uses this snapshot.
     */
    private String mNowApkVersionName="";

    public CheckApkUpdatePresenter(ICheckApkUpdateView view) {
        super();
        this.mView=view;
        this.mSharedFileUtils=mView.getSharedFileUtils();
        this.mNowApkVersionName= AndroidSystemUtils.getApkVersionName(mView.getActivity());
    }

    public void checkApkUpdate(String url,String customerno,int serviceno,String flag){
        Map<String, Object> params = new HashMap<>(2);
        params.put("customerno", customerno);
        params.put("serviceno", serviceno);
        params.put("flag", flag);
        mOkHttpRequest.get(url, params, new DialogOkhttpCallback<CheckApkUpdateBean>(mView.getActivity(), mView.getHttpRequestProgress()) {
            @Override
            public void onSuccess(Response response, CheckApkUpdateBean o) {
                checkSuccess(o);
            }

            @Override
            public void onTokenError(Response response, int code) {
                super.onTokenError(response, code);
                mView.loginAgain();
            }
        });
    }

    /**
     * Only a success result code reaches the version check; any other code reports no update but
     * still hands the bean to the view.
     */
    private void checkSuccess(CheckApkUpdateBean o) {
        if (o.getResultcode().equals(HttpRespondCode.RESPOND_SUCCESS)) {
            // 获取到的最新的版本号
            String versionNumber = o.getVersion();
            boolean isVersionNew = VersionUtils.checkVersionNew(mNowApkVersionName, versionNumber);
            boolean isUpdate = false;
            if (isVersionNew) {
                // 有新的版本
                isUpdate = true;
                // 存储最新版本号
                mSharedFileUtils.setNewVersion(versionNumber);
                mSharedFileUtils.setUpdatePathUrl(o.getPath());
                mSharedFileUtils.setUpdateDetail(o.getDescription());
                mSharedFileUtils.setApkFileSize(o.getSize());
            } else {
                // 没有新版本
                isUpdate = false;
                // 存储当前apk版本号
                mSharedFileUtils.setNewVersion(mNowApkVersionName);
                // Download version is reset to "0" only when no newer version exists; the update
                // branch leaves it untouched.
                mSharedFileUtils.setDownloadVersion("0");
            }
            mView.checkApkUpdateResult(isUpdate,o);
        } else {
            // 检测更新失败
            mView.checkApkUpdateResult(false,o);
        }
    }
}
