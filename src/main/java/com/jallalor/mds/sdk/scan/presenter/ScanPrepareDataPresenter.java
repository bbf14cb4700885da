/*
 * Prepares the app data that must exist before scanning. The SplashPresenter, built with this
 * view, reports through getAppPathResult whether the app path was resolved. On first use, the
 * asset files are loaded first; after that, a delayed handler message ends the splash wait and
 * reports prepareDataFinish(true). A failed app path or a failed asset load reports
 * prepareDataFinish(false) at once.
 */
package com.jallalor.mds.sdk.scan.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.jallalor.mds.sdk.assets.ILoadAssetsFileView;
import com.jallalor.mds.sdk.assets.LoadAssetsFilePresenter;
import com.jallalor.mds.sdk.common.utils.SharedFileUtils;
import com.jallalor.mds.sdk.httpbean.LoginUser;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.splash.presenter.SplashPresenter;
import com.jallalor.mds.sdk.splash.view.ISplashView;

public class ScanPrepareDataPresenter implements ISplashView, ILoadAssetsFileView {
    private static final int SPLASH_FINISH = 1;
    /**
     * This delay, in milliseconds, passes before the splash ends and success is reported.
     */
    private static final int WAIT_BLUETOOTH_TIME = 4000;
    private IScanPrepareDataCallback mCallback;
    private Activity mActivity;
    private SharedFileUtils mSharedFileUtils;
    /**
     * The no-argument Handler is bound to the looper of the thread that builds this presenter, so
     * splashFinish runs on that thread.
     */
    private Handler mSplashHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SPLASH_FINISH) {
                splashFinish();
            }
        }
    };

    public ScanPrepareDataPresenter(Activity activity, SharedFileUtils sharedFileUtils, IScanPrepareDataCallback callback, boolean checkBluetooth, String url) {
        mCallback = callback;
        mActivity = activity;
        mSharedFileUtils = sharedFileUtils;
        new SplashPresenter(this);
    }

    @Override
    public void getAppPathResult(boolean isSuccess) {
        prepareData(isSuccess);
    }

    /**
     * 准备工作：首次使用时加载资源文件，否则等待闪屏结束
     *
     * @param isSuccess
     */
    private void prepareData(boolean isSuccess) {
        // An exception here is only printed, so in that case the callback is never called.
        try {
            if (isSuccess) {
                boolean firstUse = mSharedFileUtils.getFirstUseFlag();
                // On first use, the splash timer starts only after the assets load successfully,
                // through loadAssetsFileResult.
                if (firstUse) {
                    new LoadAssetsFilePresenter(this, mSharedFileUtils)
                            .startLoading();
                } else {
                    setSplashFinshTime();
                }
            } else {
                mCallback.prepareDataFinish(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置闪屏的等待时间
     */
    private void setSplashFinshTime() {
        mSplashHandler.sendEmptyMessageDelayed(SPLASH_FINISH, WAIT_BLUETOOTH_TIME);
    }

    /**
     * 闪屏结束后，通知数据准备完成
     */
    private void splashFinish() {
        // The stored login user and the activation flag are read here, but the result always
        // reports success.
        String loginUserStr = mSharedFileUtils.getLoginUser();
        LoginUser loginUser = null;
        if (!TextUtils.isEmpty(loginUserStr)) {
            loginUser = GsonUtils.fromJson(loginUserStr, LoginUser.class);
        }
        boolean needActivate = TextUtils.isEmpty(mSharedFileUtils.getGuid());

        mCallback.prepareDataFinish(true);
    }

    @Override
    public Activity getActivity() {
        return mActivity;
    }

    @Override
    public SharedFileUtils getSharedFileUtils() {
        return mSharedFileUtils;
    }

    @Override
    public void loginAgain() {

    }

    @Override
    public void showAssetsFileLoading() {
    }

    @Override
    public void loadAssetsFileResult(boolean success) {
        if (success) {
            setSplashFinshTime();
        } else {
            mCallback.prepareDataFinish(false);
        }
    }
}
