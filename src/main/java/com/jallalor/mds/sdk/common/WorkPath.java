package com.jallalor.mds.sdk.common;

/**
 * The SDK's folders. SplashPresenter finds the MDS folder on the device's storage and sets the
 * others below it (project, Download, menu, DiagnosisProgram, LOG, User, ...); every path but
 * mMdsPath ends with a separator.
 */
public class WorkPath {
    /** Folder name of the case-library cache under the MDS folder. */
    public static final String CASE_CACHE = "CaseCache";
    /** Folder name of the data-stream range DB under the project folder. */
    public static final String DATA_STREAM_DB = "DataStreamDB";

    /**
     * Empty until the paths are set at start-up, so read these only after that. A child name
     * joined onto an unset path gives a bare relative name.
     */
    public static String mMdsPath = "";
    /**
     * These are public and mutable, so any code can reassign them. Nothing here keeps them
     * consistent with mMdsPath.
     */
    public static String mProjectPath = "";
    public static String mDownloadPath = "";
    public static String mMenuPath = "";
    public static String mDiagnosisProgramPath = "";
    public static String mVciDataPath = "";
    public static String mLogPath = "";
    public static String mDiagnosisLogPath = "";
    public static String mDiagOperaLogPath = "";
    public static String mPhotoSavePath = "";
    public static String mAppLogPath = "";
    public static String mDebugLogPath = "";
    public static String mUserFolderPath = "";
    public static String mUserImagePath = "";
    public static String mUserIconPath = "";
    public static String mStoreIconPath = "";
    public static String mStoreImagePath = "";
    public static String mDiagnosisUpload = "";
    public static String mCaseCache = "";
    public static String mDataSavePath = "";
}
