package com.jallalor.mds.sdk.utils;

import com.jallalor.mds.sdk.common.Config;

import java.io.File;

/**
 * Encryption state of the active brand's vehicle software. getDebugState(brandPath) records the
 * brand folder in Config.BrandPath and marks the brand as encrypted when its folder carries the
 * vehicle-number file (Car_Type_Num.txt) that encrypted software comes with.
 */
public class DebugState {
    private static final String CAR_TYPE_NUM = "Car_Type_Num.txt";
    /**
     * Created lazily under the class lock; mEncrypted is shared by every caller.
     */
    private static DebugState sInstance;
    private boolean mEncrypted;

    public static synchronized DebugState getInstance() {
        if (sInstance == null) {
            sInstance = new DebugState();
        }
        return sInstance;
    }

    public boolean getDebugState(String brandPath) {
        // Null is stored as "" so Config.BrandPath never holds null; the brand then counts as not
        // encrypted.
        Config.BrandPath = brandPath == null ? "" : brandPath;
        mEncrypted = brandPath != null && new File(brandPath, CAR_TYPE_NUM).isFile();
        return mEncrypted;
    }

    public boolean isEncrypted() {
        return mEncrypted;
    }
}
