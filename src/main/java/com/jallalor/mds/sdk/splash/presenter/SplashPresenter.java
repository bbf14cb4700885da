/*
 * Chooses the storage root for the MDS working folder at splash time and creates the project's
 * directory tree under it. The constructor loads the last saved MDS path and the device's volume
 * paths. getAppPath then resolves the root, publishes every folder path into WorkPath's static
 * fields, saves the root for the next launch and reports success to the view. Resolution prefers
 * the saved path if it still exists, then the first volume holding an MDS folder, then a new MDS
 * folder on the larger of internal and external storage. setCurrentPosition needs
 * WorkPath.mMdsPath set first, since every other path is built from it.
 */
package com.jallalor.mds.sdk.splash.presenter;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.text.TextUtils;

import com.jallalor.mds.sdk.common.WorkPath;
import com.jallalor.mds.sdk.common.utils.SharedFileUtils;
import com.jallalor.mds.sdk.splash.view.ISplashView;

import java.io.File;
import java.lang.reflect.Method;

public class SplashPresenter {
    private final String TAG = SplashPresenter.class.getSimpleName();
    private ISplashView mView;
    private Context mContext;
    private SharedFileUtils mSharedFileUtils;
    private String mLastMdsPath;
    private String[] mSystemMountsPaths;
    private String mInternalSdCardPath;
    private String mExternalSdCardPath;
    private String mProjectFolderName;
    private String mProjectName;

    public SplashPresenter(ISplashView view) {
        this.mView = view;
        this.mContext = mView.getActivity();
        this.mSharedFileUtils = mView.getSharedFileUtils();

        mLastMdsPath = mSharedFileUtils.getLastMdsPath();
        // Volume paths come from reflection and are empty if that call fails.
        mSystemMountsPaths = getSystemMountsPaths();
    }

    /**
     * projectFolderName names the subfolder under MDS, and fileName prefixes the upload folder.
     * When isMultiUser is true nothing is resolved and the view gets no callback.
     */
    public void getAppPath(boolean isMultiUser, String projectFolderName, String fileName) {
        this.mProjectFolderName = projectFolderName;
        this.mProjectName = fileName;
        if (!isMultiUser) {
            WorkPath.mMdsPath = searchMdsFolderPath();
            if (!TextUtils.isEmpty(WorkPath.mMdsPath)) {
                // The tree is built before the root is saved and before the view is told, so the
                // view can use the WorkPath fields as soon as it receives true.
                setCurrentPosition();
                mSharedFileUtils.setLastMdsPath(WorkPath.mMdsPath);
                mView.getAppPathResult(true);
            } else {
                mView.getAppPathResult(false);
            }

        }

    }

    /**
     * 查找mds的路径
     */
    private String searchMdsFolderPath() {
        String mdsPath = "";
        // A saved path is reused only if it still exists on disk; after the card holding it is
        // removed, for example, every volume is scanned again.
        if (TextUtils.isEmpty(mLastMdsPath)) {
            mdsPath = searchMdsFolderPath(mSystemMountsPaths);
        } else {
            if (new File(mLastMdsPath).exists()) {
                mdsPath = mLastMdsPath;
            } else {
                mdsPath = searchMdsFolderPath(mSystemMountsPaths);
            }
        }

        // No MDS folder was found anywhere, so one is created under the chosen volume; the mkdir
        // result is not checked and the path is returned either way.
        if (TextUtils.isEmpty(mdsPath)) {
            String localPath = getMaxMountsPath();
            File mFile = new File(localPath + File.separator + "MDS");
            if (!mFile.exists()) {
                mFile.mkdir();
            }
            mdsPath = mFile.getPath();
        }
        return mdsPath;
    }

    /**
     * Picks between internal storage and one other writable volume by total size. Each writable
     * volume that differs from the internal path overwrites mExternalSdCardPath, so the last such
     * volume in the list becomes the candidate.
     */
    private String getMaxMountsPath() {
        String path = "";
        mInternalSdCardPath = Environment.getExternalStorageDirectory().getPath();
        for (int index = 0; index < mSystemMountsPaths.length; index++) {
            if (!mSystemMountsPaths[index].equals(mInternalSdCardPath)) {
                if (new File(mSystemMountsPaths[index]).canWrite()) {
                    mExternalSdCardPath = mSystemMountsPaths[index];
                }
            }
        }
        if (TextUtils.isEmpty(mExternalSdCardPath)) {
            path = mInternalSdCardPath;
        } else {
            long internalTotalSize = 0;
            StatFs internalStat = new StatFs(mInternalSdCardPath);
            // getTotalBytes exists only from API 18; below that both sizes stay 0, the comparison
            // below is false and the external volume is chosen.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                internalTotalSize = internalStat.getTotalBytes();
            }
            long externalTotalSize = 0;
            StatFs externalStat = new StatFs(mExternalSdCardPath);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                externalTotalSize = externalStat.getTotalBytes();
            }
            // Ties go to external. With internal 32 GB against external 64 GB, or both at 64 GB,
            // the external path is returned; internal wins only when it is strictly larger.
            if (internalTotalSize > externalTotalSize) {
                path = mInternalSdCardPath;
            } else {
                path = mExternalSdCardPath;
            }
        }
        return path;
    }

    /**
     * True for any existing file or directory at the path, not only for directories.
     */
    private boolean dirExists(String pathString) {
        File file = new File(pathString);
        if (file.exists()) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Returns the first volume, in array order, that already holds an MDS entry, or an empty
     * string if none does or the array is empty.
     */
    private String searchMdsFolderPath(String[] paths) {
        String currentAvailablePath = "";
        String appFilePath = "";
        for (int index = 0; index < paths.length; index++) {
            appFilePath = paths[index] + File.separator + "MDS";
            if (dirExists(appFilePath)) {
                currentAvailablePath = paths[index] + File.separator + "MDS";
                break;
            }

        }
        return currentAvailablePath;
    }

    private String[] getSystemMountsPaths() {
        // StorageManager.getVolumePaths is hidden, so it is called via reflection
        String[] mountsPathList = new String[0];
        StorageManager mStorageManager = (StorageManager) mContext.getSystemService(Context.STORAGE_SERVICE);
        try {
            // getVolumePaths is not public, so it is found by name; any failure leaves the result
            // empty.
            Method storageVolumeMethod = mStorageManager.getClass().getMethod("getVolumePaths");
            mountsPathList = (String[]) storageVolumeMethod.invoke(mStorageManager);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return mountsPathList;
    }

    /**
     * Builds the tree from WorkPath.mMdsPath. With root /sd/MDS and project folder P, mProjectPath
     * is /sd/MDS/P/, mDownloadPath is /sd/MDS/P/Download/ and mVciDataPath is
     * /sd/MDS/P/Download/VCI/. Each folder is created only when it is missing.
     */
    private void setCurrentPosition() {
        File mProjectFile = null;
        File mDownloadFile = null;
        File mMenuFile = null;
        File mDiagnosisProgramFile = null;
        File mDiagnosisLogFile = null;
        File mAppLogFile = null;
        File mDebugLogFile = null;
        File mUserFolderFile = null;
        File mUserImageFolderFile = null;
        File mUserIconFolderFile = null;
        File mFile = new File(WorkPath.mMdsPath);
        if (!mFile.exists()) {
            mFile.mkdir();
        }
        // 工作目录选择
        WorkPath.mProjectPath = WorkPath.mMdsPath + File.separator + mProjectFolderName + File.separator;
        // Single-level mkdir succeeds only when the parent exists, so the root is created first,
        // then the project folder, then its Download, menu and DiagnosisProgram children.
        mProjectFile = new File(WorkPath.mProjectPath);
        if (!mProjectFile.exists()) {
            mProjectFile.mkdir();
        }

        WorkPath.mDownloadPath = WorkPath.mProjectPath + "Download" + File.separator;
        mDownloadFile = new File(WorkPath.mDownloadPath);
        if (!mDownloadFile.exists()) {
            mDownloadFile.mkdir();
        }
        WorkPath.mMenuPath = WorkPath.mProjectPath + "menu" + File.separator;
        mMenuFile = new File(WorkPath.mMenuPath);
        if (!mMenuFile.exists()) {
            mMenuFile.mkdir();
        }
        WorkPath.mDiagnosisProgramPath = WorkPath.mProjectPath + "DiagnosisProgram" + File.separator;
        mDiagnosisProgramFile = new File(WorkPath.mDiagnosisProgramPath);
        if (!mDiagnosisProgramFile.exists()) {
            mDiagnosisProgramFile.mkdir();
        }


        WorkPath.mVciDataPath = WorkPath.mDownloadPath + "VCI" + File.separator;
        File vciFile = new File(WorkPath.mVciDataPath);
        if (!vciFile.exists()) {
            vciFile.mkdirs();
        }

        // The LOG folder is never created on its own; mkdirs on its children creates it. File
        // collapses the extra separators in these strings, but the stored WorkPath values keep
        // them.
        WorkPath.mLogPath = WorkPath.mProjectPath + File.separator + "LOG" + File.separator;

        WorkPath.mDiagnosisLogPath = WorkPath.mLogPath + File.separator + "DiagnosisLog" + File.separator;

        mDiagnosisLogFile = new File(WorkPath.mDiagnosisLogPath);
        if (!mDiagnosisLogFile.exists())
            mDiagnosisLogFile.mkdirs();
        WorkPath.mPhotoSavePath = WorkPath.mLogPath + File.separator + "PhotoSave" + File.separator;
        File photoFile = new File(WorkPath.mPhotoSavePath);
        if (!photoFile.exists()) {
            photoFile.mkdirs();
        }
        WorkPath.mAppLogPath = WorkPath.mLogPath + File.separator + "AppLog" + File.separator;
        mAppLogFile = new File(WorkPath.mAppLogPath);
        if (!mAppLogFile.exists())
            mAppLogFile.mkdirs();
        WorkPath.mDebugLogPath = WorkPath.mLogPath + File.separator + "DebugLog" + File.separator;
        mDebugLogFile = new File(WorkPath.mDebugLogPath);
        if (!mDebugLogFile.exists())
            mDebugLogFile.mkdirs();
        WorkPath.mUserFolderPath = WorkPath.mProjectPath + File.separator + "User" + File.separator;
        mUserFolderFile = new File(WorkPath.mUserFolderPath);
        if (!mUserFolderFile.exists()) {
            mUserFolderFile.mkdirs();
        }
        WorkPath.mUserImagePath = WorkPath.mUserFolderPath + "UserImage" + File.separator;
        mUserImageFolderFile = new File(WorkPath.mUserImagePath);
        if (!mUserImageFolderFile.exists()) {
            mUserImageFolderFile.mkdirs();
        }

        WorkPath.mUserIconPath = WorkPath.mUserFolderPath + "UserIcon" + File.separator;
        mUserIconFolderFile = new File(WorkPath.mUserIconPath);
        if (!mUserIconFolderFile.exists()) {
            mUserIconFolderFile.mkdirs();
        }

        WorkPath.mStoreIconPath = WorkPath.mUserFolderPath + "StoreIcon" + File.separator;
        WorkPath.mStoreImagePath = WorkPath.mUserFolderPath + "StoreImage" + File.separator;
        File storeIconFile = new File(WorkPath.mStoreIconPath);
        if (!storeIconFile.exists()) {
            storeIconFile.mkdirs();
        }
        File storeImageFile = new File(WorkPath.mStoreImagePath);
        if (!storeImageFile.exists()) {
            storeImageFile.mkdirs();
        }

        // The upload folder name joins the fileName passed to getAppPath with "_DIAGNOSIS_UPLOAD";
        // Demo gives Demo_DIAGNOSIS_UPLOAD/ inside the project folder.
        WorkPath.mDiagnosisUpload = WorkPath.mProjectPath + mProjectName + "_DIAGNOSIS_UPLOAD" + File.separator;
        File diagnosis_UploadPath = new File(WorkPath.mDiagnosisUpload);
        if (!diagnosis_UploadPath.exists()) {
            diagnosis_UploadPath.mkdirs();
        }

        // The case cache sits directly under the MDS root, outside the project folder.
        WorkPath.mCaseCache = WorkPath.mMdsPath + File.separator + WorkPath.CASE_CACHE + File.separator;
        File caseCachePath = new File(WorkPath.mCaseCache);
        if (!caseCachePath.exists()) {
            caseCachePath.mkdirs();
        }

        // Runs last because the .nomedia files are created inside folders made above.
        creatNecessaryFile();
    }


    /**
     * Places .nomedia markers, which keep Android's media scanner out of a folder, in the MDS
     * root, project, DiagnosisProgram and menu folders. One try covers all four, so an IOException
     * on one skips the ones after it.
     */
    private void creatNecessaryFile() {
        // 创建.nomedia
        try {
            File nomedia = new File(WorkPath.mMdsPath + File.separator + ".nomedia");
            if (!nomedia.getParentFile().exists()) {
                nomedia.getParentFile().mkdirs();
            }
            if (!nomedia.exists()) {
                nomedia.createNewFile();
            }
            nomedia = new File(WorkPath.mProjectPath + ".nomedia");
            if (!nomedia.exists()) {
                nomedia.createNewFile();
            }
            nomedia = new File(WorkPath.mDiagnosisProgramPath + ".nomedia");
            if (!nomedia.exists()) {
                nomedia.createNewFile();
            }
            nomedia = new File(WorkPath.mMenuPath + ".nomedia");
            if (!nomedia.exists()) {
                nomedia.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
