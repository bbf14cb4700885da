/*
 * Hands out access tokens per platform code from a lazily created singleton, and caches each
 * successful token in a map keyed by platform code. getToken reuses a cached token while it has
 * more than ten minutes left. Otherwise it starts an ApplyToken request whose hooks lead to
 * handleResult. A failure, or a response with platform code 0, answers with one shared empty
 * TokenInfoBean and caches nothing.
 */
package com.jallalor.mds.sdk.token;

import android.content.Context;

import java.util.HashMap;

/**
 * MDS-SDK
 * token获取工具类
 */
public class TokenUtils {

    private IApplyTokenCallback mCallback;

    private static TokenUtils mTokenUtils;

    private int mCurrentPlatFormCode;
    private TokenInfoBean mEmptyTokenInfoBean = new TokenInfoBean();
    private HashMap<Integer, TokenInfoBean> mPlatformTokenInfoBeanMap = new HashMap<>();

    private TokenUtils() {
    }

    public static TokenUtils getInstance() {
        if (mTokenUtils == null) {
            mTokenUtils = new TokenUtils();
        }
        return mTokenUtils;
    }

    public void getToken(int platformCode, Context context, IApplyTokenCallback callback) {
        // Zero means no platform was given, so the configured default code is parsed and used.
        if (platformCode == 0) {
            mCurrentPlatFormCode = Integer.valueOf(TokenConfig.DEFAULT_PLATFORM_CODE);
        } else {
            mCurrentPlatFormCode = platformCode;
        }

        mCallback = callback;

        // A missing entry short-circuits the condition, so checkTokenValid runs only when a cached
        // bean exists.
        if (mPlatformTokenInfoBeanMap.get(mCurrentPlatFormCode) == null || !checkTokenValid()) {
            applyToken(context);
        } else {
            mCallback.applyTokenResult(mPlatformTokenInfoBeanMap.get(mCurrentPlatFormCode));
        }
    }

    /**
     * 检查TokenBean中的Token是否可用，提前十分钟更新
     */
    private boolean checkTokenValid() {
        long loginTime = mPlatformTokenInfoBeanMap.get(mCurrentPlatFormCode).getTokenOriginTime();
        // Example: a 2-hour token stores 7,200,000 ms, so it is reused while less than 6,600,000
        // ms (110 minutes) have passed. An origin time of 0 always forces a new request.
        return loginTime != 0 &&
                System.currentTimeMillis() - loginTime
                        < mPlatformTokenInfoBeanMap.get(mCurrentPlatFormCode).getTokenDuration() - 10L * 60L * 1000L;
    }

    /**
     * 申请Token
     */
    private void applyToken(Context context) {
        // A later getToken call can overwrite mCallback before this request answers, so the caller
        // is captured here and restored on success.
        final IApplyTokenCallback callback = mCallback;
        new ApplyToken(context, mCurrentPlatFormCode) {
            @Override
            void appleTokenFailure() {
                callback.applyTokenResult(mEmptyTokenInfoBean);
            }

            @Override
            void applyTokenSuccess(TokenInfoBean tokenInfoBean) {
                mCallback = callback;
                handleResult(tokenInfoBean);
            }
        };
    }

    private void handleResult(TokenInfoBean tokenInfoBean) {
        // The cache key is the platform code in the response, not mCurrentPlatFormCode.
        int platformCode = tokenInfoBean.getPlatformCode();

        if (platformCode == 0) {
            mCallback.applyTokenResult(mEmptyTokenInfoBean);
            return;
        }

        tokenInfoBean.setTokenOriginTime(System.currentTimeMillis());
        // The duration is treated as hours and converted to milliseconds: 2 becomes 7,200,000.
        tokenInfoBean.setTokenDuration(tokenInfoBean.getTokenDuration() * 60 * 60 * 1000);
        mPlatformTokenInfoBeanMap.put(platformCode, tokenInfoBean);

        mCallback.applyTokenResult(mPlatformTokenInfoBeanMap.get(platformCode));
    }

}
