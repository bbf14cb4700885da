/*
 * Holds one process-wide OSS client, created on the first getInstance call and handed by
 * getClientUtils to every caller, who all share it.
 */
package com.jallalor.mds.sdk.maintaincase.utils;

import android.content.Context;

import com.jallalor.mds.sdk.oss.OSSClientUtils;

public class MainCaseOssUtils {
    private static MainCaseOssUtils mainCaseOssUtils;

    /**
     * Double-checked locking builds the instance once; only the first caller's context is used,
     * and contexts passed later are ignored.
     */
    public static MainCaseOssUtils getInstance(Context context) {
        if (mainCaseOssUtils == null) {
            synchronized (MainCaseOssUtils.class){
                if (mainCaseOssUtils == null){
                    mainCaseOssUtils = new MainCaseOssUtils(context);
                }
            }
        }
        return mainCaseOssUtils;
    }

    private OSSClientUtils mClientUtils;
    /**
     * 初始化
     */
    private MainCaseOssUtils(Context context) {
        mClientUtils = new OSSClientUtils(context, "http://oss-cn-beijing.aliyuncs.com", "jbt-image");
    }

    public OSSClientUtils getClientUtils(){
        return mClientUtils;
    }
}
