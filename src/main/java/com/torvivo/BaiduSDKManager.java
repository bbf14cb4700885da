/*
 * Stores the given context in a static field, then initializes the Baidu map SDK and sets its
 * coordinate type to BD09LL.
 */
package com.torvivo;

import android.content.Context;

import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;

public class BaiduSDKManager {
    public static Context appContext;

    public static void init(Context context){
        appContext = context;
        SDKInitializer.initialize(context);
        SDKInitializer.setCoordType(CoordType.BD09LL);
    }
}
