/*
 * Stores the app's settings and cached server data in one private SharedPreferences file, reached
 * through a single process-wide instance. getInstance must run first: it creates the instance and
 * fills the static preferences and editor that every other method uses, and only the first call's
 * context and file name take effect. Each public setter writes one key, either through a private
 * put helper or through the editor directly, and commits at once. Each getter reads its key with
 * its own default. setVehicleScanCount adds a daily scan tally on top: a total and a per-vehicle
 * map stored as JSON, both reset when the computed day changes.
 */
package com.jallalor.mds.sdk.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class SharedFileUtils {

    /**
     * Set once by getInstance and never cleared. The preference fields below are static too, so
     * every caller shares the same file and editor.
     */
    private static SharedFileUtils instance;
    private static SharedPreferences mSharedPreferences;
    /**
     * One editor is shared by every setter. Each put on it is followed by commit(), which writes
     * to disk synchronously on the calling thread, so a setter returns only after its value is
     * stored.
     */
    private static SharedPreferences.Editor mEditor;

    /**
     * Lazily builds the singleton under a class lock, with a second null check so two first
     * callers cannot both create it. The context and file name are used only on that first call; a
     * later call with another file name still returns the object bound to the first file.
     * MODE_PRIVATE keeps the file to this app.
     */
    public static SharedFileUtils getInstance(Context context, String fileName) {
        if (null == instance) {
            synchronized (SharedFileUtils.class) {
                if (null == instance) {
                    instance = new SharedFileUtils();
                    mSharedPreferences = context.getSharedPreferences(fileName,
                            Context.MODE_PRIVATE);
                    // The editor is fetched once and reused. Until this line has run, both static
                    // fields are null, so getInstance must precede any other call on this class.
                    mEditor = mSharedPreferences.edit();
                }
            }
        }
        return instance;
    }

    /**
     * The private put helpers apply one value and commit it immediately. Most public setters route
     * through them, and a few call the editor directly with the same effect.
     */
    private void putString(String keyString, String valueString) {
        mEditor.putString(keyString, valueString).commit();
    }

    private void putInt(String keyString, int value) {
        mEditor.putInt(keyString, value).commit();
    }

    private void putBoolean(String keyString, boolean value) {
        mEditor.putBoolean(keyString, value).commit();
    }

    /**
     * The private get helpers return the stored value, or the caller's default when the key is
     * absent. Under the SharedPreferences contract, reading a key that was stored with another
     * type throws ClassCastException.
     */
    private boolean getBoolean(String keyString, boolean defValue) {
        return mSharedPreferences.getBoolean(keyString, defValue);
    }

    private String getString(String keyString, String defString) {
        return mSharedPreferences.getString(keyString, defString);
    }

    private int getInt(String keyString, int defValue) {
        return mSharedPreferences.getInt(keyString, defValue);
    }

    private void putLong(String keyString, long value) {
        mEditor.putLong(keyString, value).commit();
    }

    /**
     * The default is a boxed Long that is unboxed for the platform call; every caller in this
     * class passes 0L.
     */
    private long getLong(String keyString, Long defValue) {
        return mSharedPreferences.getLong(keyString, defValue);
    }

    public void setAPKAndDiagnosisUpdata(boolean keyStatue) {
        putBoolean(KEY_APK_DIAGNOSIS_UPDATA, keyStatue);
    }

    public boolean isAPKAndDiagnosisUpdata() {
        return getBoolean(KEY_APK_DIAGNOSIS_UPDATA, false);
    }

    /**
     * 是否不显示荣誉墙，包含不显示、不分享
     */
    public void saveNotDisplayHonorWall(boolean notDisplay) {
        // This key is separate from KEY_SHOW_HONOR_WALL and KEY_SHOW_HONOR_WALL_FLAG. The
        // honor-wall keys are written and read independently and never update each other.
        mEditor.putBoolean(KEY_NOT_DISPLAY_HONOR_WALL, notDisplay).commit();
    }

    public boolean getNotDisplayHonorWall() {
        return mSharedPreferences.getBoolean(KEY_NOT_DISPLAY_HONOR_WALL, false);
    }

    //系统语言
    public String getSystemLanguage() {
        // No method in this class writes KEY_SYS_LANGUAGE. This returns whatever is already in the
        // file under that key, or "zh_CN" when nothing is there.
        return mSharedPreferences.getString(KEY_SYS_LANGUAGE, "zh_CN");
    }

    @Deprecated
    public void setBluetoothCount(String integer) {
        putString(KEY_BLUETOOTH_COUNT, integer);
    }

    public String getBluetoothCount() {
        // The count is kept as a string, and an unset key reads as "0", not as an empty string.
        return getString(KEY_BLUETOOTH_COUNT, "0");
    }

    public void setGuid(String guid) {
        putString(KEY_GUID, guid);
    }

    public String getGuid() {
        return getString(KEY_GUID, "");
    }

    public void setVciCount(int count) {
        // The VCI count is stored as an int, while the Bluetooth count above is stored as a
        // string, so the two use different put and get calls.
        putInt(KEY_VCI_COUNT, count);
    }

    public int getVciCount() {
        return getInt(KEY_VCI_COUNT, 0);
    }

    public void setUpdateAutoSet(String runSnSet) {
        putString(KEY_AUTO_UPDATE_SET, runSnSet);
    }

    public String getUpdateAutoSet() {
        // Like several other string keys here, this one defaults to "0" rather than "". A caller
        // testing for "never set" must compare against the default of that particular getter.
        return getString(KEY_AUTO_UPDATE_SET, "0");
    }

    public String getUpdatePathUrl() {
        return getString(KEY_UPDATE_PATH_URL, "0");
    }

    public void setUpdatePathUrl(String runSnSet) {
        putString(KEY_UPDATE_PATH_URL, runSnSet);
    }

    public void setUpdateDetail(String runSnSet) {
        putString(KEY_UPDATE_DETAIL, runSnSet);
    }

    public String getUpdateDetail() {
        return getString(KEY_UPDATE_DETAIL, "");
    }

    public void setApkFileSize(int runSnSet) {
        // The size is stored as an int, so it cannot hold a value above Integer.MAX_VALUE.
        putInt(KEY_APK_FILE_SIZE, runSnSet);
    }

    public int getApkFileSize() {
        return getInt(KEY_APK_FILE_SIZE, 0);
    }

    public void setVciSn(String runSnSet) {
        putString(KEY_VCISN, runSnSet);
    }

    public String getVciSn() {
        return getString(KEY_VCISN, "");
    }

    public void setIsFinishedFirst(String data) {
        putString(KEY_IS_FINISHED_FIRST, data);
    }

    public String getIsFinishedFirst() {
        // Until first written, this reads as the literal string "null,false", not as an empty
        // string or null.
        return getString(KEY_IS_FINISHED_FIRST, "null,false");
    }

    public void setAuth(boolean isAuthed) {
        putBoolean(KEY_GET_AUTH, isAuthed);
    }

    public boolean getAuth() {
        return getBoolean(KEY_GET_AUTH, false);
    }

    public void setCipherCode(String cipherCode) {
        putString(KEY_CIPHERCODE, cipherCode);
    }

    public String getCipherCode() {
        return getString(KEY_CIPHERCODE, "");
    }

    public String getDownloadVersion() {
        return getString(KEY_DOWNLOADED_VERSION, "0");
    }

    public void setDownloadVersion(String downloadVersion) {
        putString(KEY_DOWNLOADED_VERSION, downloadVersion);
    }

    public String getNewVersion() {
        return getString(KEY_NEW_VERSION, "");
    }

    public void setNewVersion(String newVersion) {
        putString(KEY_NEW_VERSION, newVersion);
    }

    public String getOldVersion() {
        return getString(KEY_OLD_VERSION, "");
    }

    public void setOldeVersion(String oldVersion) {
        putString(KEY_OLD_VERSION, oldVersion);
    }

    public void setScanDataFlag(boolean scanData) {
        putBoolean(KEY_DATA_SCAN, scanData);
    }

    public boolean getScanDataFlag() {
        return getBoolean(KEY_DATA_SCAN, false);
    }

    public void setApkName(String name) {
        putString(KEY_APK_NAME, name);
    }

    public String getApkName() {
        return getString(KEY_APK_NAME, "0");
    }

    public void setTimeCode(long time) {
        // The time code is stored as a long and reads 0 when it has never been saved.
        putLong(KEY_TIME_CODE, time);
    }

    public long getTimeCode() {
        return getLong(KEY_TIME_CODE, 0L);
    }

    public String getVehData() {
        return getString(KEY_VEH_DATA, "");
    }

    public void setVehData(String jsonStr) {
        putString(KEY_VEH_DATA, jsonStr);
    }

    public String getCountTimes() {
        return getString(KEY_COUNT_TIMES, "0");
    }

    public void setCountTimes(String string) {
        putString(KEY_COUNT_TIMES, string);
    }

    public String getIsDiagnosis() {
        return getString(KEY_IS_DIAGNOSIS, "0");
    }

    public void setIsDiagnosis(String string) {
        putString(KEY_IS_DIAGNOSIS, string);
    }

    public boolean getNewKeyFlag() {
        return getBoolean(KEY_NEW_KEY_FLAG, false);
    }

    public void setNewKeyFlag(boolean flag) {
        putBoolean(KEY_NEW_KEY_FLAG, flag);
    }

    public String getLoginUser() {
        return getString(KEY_LOGIN_USER_DATA, "");
    }

    public void saveLoginUser(String loginUser) {
        putString(KEY_LOGIN_USER_DATA, loginUser);
    }

    public String getUserNameaJsonStr() {
        return getString(KEY_USER_NAME, "");
    }

    public void setUserNameaJsonStr(String userName) {
        putString(KEY_USER_NAME, userName);
    }

    public void setLastDataFilePath(String jsonStr) {
        putString(KEY_LAST_BRECU_PATH, jsonStr);
    }

    public String getLastDataFilePath() {
        return getString(KEY_LAST_BRECU_PATH, "");
    }

    public void setLastDriveFilePath(String jsonStr) {
        // The stored key string is "LAST_BrECU_BIN_PATH", which differs from KEY_LAST_BRECU_PATH's
        // "LAST_BrECU_PATH". The data-file path and the drive-file path therefore never overwrite
        // each other.
        putString(KEY_LAST_DRIVE_FILE_PATH, jsonStr);
    }

    public String getLastDriveFilePath() {
        return getString(KEY_LAST_DRIVE_FILE_PATH, "");
    }

    public String getLoginUserName() {
        return getString(KEY_USER_NAME_ACCOUNT, "");
    }

    public void setLoginUserName(String name) {
        putString(KEY_USER_NAME_ACCOUNT, name);
    }

    public String getLoginPassword() {
        return getString(KEY_PASS_WORD_ACCOUNT, "");
    }

    public void setLoginPassword(String password) {
        putString(KEY_PASS_WORD_ACCOUNT, password);
    }

    public void setRememberPasswordStatus(boolean flag) {
        // This writes through the editor directly rather than through putBoolean; the
        // commit-per-call result is the same.
        mEditor.putBoolean(KEY_PASSWORD_STATUS, flag).commit();
    }

    public boolean getRememberPasswordStatus() {
        return mSharedPreferences.getBoolean(KEY_PASSWORD_STATUS, false);
    }

    public void saveUserBandVciList(String data) {
        putString(KEY_USER_VCI, data);
    }

    public String getUserBandVciList() {
        return getString(KEY_USER_VCI, "");
    }

    public void saveTechnicianInfo(String data) {
        putString(KEY_TECHNICIAN_DATA, data);
    }

    public String getTechnicianInfoJsonStr() {
        return getString(KEY_TECHNICIAN_DATA, "");
    }

    public void saveBusinessInfo(String data) {
        putString(KEY_BUSINESS_DATA, data);
    }

    public String getBusinessInfoJsonStr() {
        return getString(KEY_BUSINESS_DATA, "");
    }

    public void setFirstUseFlag(boolean flag) {
        putBoolean(KEY_FIRST_USE_FLAG, flag);
    }

    public boolean getFirstUseFlag() {
        // Defaults to true, so a fresh file reads as first use until setFirstUseFlag(false) has
        // been stored.
        return getBoolean(KEY_FIRST_USE_FLAG, true);
    }

    public void setFirstMenuUnZipSuccess(boolean flag) {
        putBoolean(KEY_IS_FIRST_MENU_UNZIP_SUCCESS, flag);
    }

    public boolean isFirstMenuUnZipSuccess() {
        return getBoolean(KEY_IS_FIRST_MENU_UNZIP_SUCCESS, false);
    }

    public void setMDSPath(String path) {
        putString(KEY_PLATE_MDS_PATH, path);
    }

    public String getMDSPath() {
        // Unlike the neighbouring path getters, this one defaults to null, so callers must
        // null-check the result.
        return getString(KEY_PLATE_MDS_PATH, null);
    }

    /**
     * The names cross over: setMDSPath writes KEY_PLATE_MDS_PATH, while this method writes
     * KEY_PLATE_PATH. Pair each setter with its own getter, not with the one whose name looks
     * similar.
     */
    public void setPlateMDSPath(String path) {
        putString(KEY_PLATE_PATH, path);
    }

    public String getPlateMDSPath() {
        return getString(KEY_PLATE_PATH, "");
    }

    //记录访问的车型路径
    public void setLastMdsPath(String path) {
        putString(KEY_MDS_PATH, path);
    }

    public String getLastMdsPath() {
        return getString(KEY_MDS_PATH, "");
    }

    //登录界面密码显示状态
    public boolean getLoginPswVisibleState() {
        return getBoolean(KEY_LOGIN_PSW_STATE, false);
    }

    public void setLoginPswVisibleState(boolean state) {
        // Put and commit are split over two statements; the effect matches the chained form used
        // elsewhere.
        mEditor.putBoolean(KEY_LOGIN_PSW_STATE, state);
        mEditor.commit();
    }

    public void saveIsShowHonorWall(boolean isShow) {
        mEditor.putBoolean(KEY_SHOW_HONOR_WALL, isShow).commit();
    }

    public boolean getIsShowHonorWall() {
        // Defaults to true, while getNotDisplayHonorWall defaults to false. With neither key set,
        // the wall reads as shown and not hidden.
        return mSharedPreferences.getBoolean(KEY_SHOW_HONOR_WALL, true);
    }

    public void setCheckApkUpdateFlag(boolean flag) {
        mEditor.putBoolean(KEY_CHECK_APK_UPDATE_FLAG, flag).commit();
    }

    public boolean getSpecialFlag() {
        // Backed by KEY_SHOW_HONOR_WALL_FLAG, which is separate from the other honor-wall keys
        // despite the method name. It defaults to true.
        return mSharedPreferences.getBoolean(KEY_SHOW_HONOR_WALL_FLAG, true);
    }

    public void setSpecialFlag(boolean specialFlag) {
        mEditor.putBoolean(KEY_SHOW_HONOR_WALL_FLAG, specialFlag).commit();
    }

    public boolean getCheckApkUpdateFlag() {
        // Defaults to true, so the update check reads as enabled until false is stored.
        return mSharedPreferences.getBoolean(KEY_CHECK_APK_UPDATE_FLAG, true);
    }

    public void setTimeMenuUpdateLocal(long time) {
        // KEY_MEINU_WIFI_AUTO_UPDATE holds a long time value, while KEY_MENU_WIFI_AUTO_UPDATE
        // holds a boolean. The keys differ by one letter, and reading either one with the other's
        // type throws ClassCastException.
        putLong(KEY_MEINU_WIFI_AUTO_UPDATE, time);
    }

    public long getTimeMenuUpdateLocal() {
        return getLong(KEY_MEINU_WIFI_AUTO_UPDATE, 0L);
    }

    //菜单更新时间间隔
    public void setMenuUpdatePeriod(int updatePeriod) {
        putInt(KEY_MENU_UPDATE_PERIOD, updatePeriod);
    }

    public int getMenuUpdatePeriod() {
        // The period reads 0 when it has never been set; its unit is whatever the caller stored.
        return getInt(KEY_MENU_UPDATE_PERIOD, 0);
    }

    public void setMenuWifiAutoUpdate(boolean flag) {
        putBoolean(KEY_MENU_WIFI_AUTO_UPDATE, flag);
    }

    public boolean getMenuWifiAutoUpdate() {
        return getBoolean(KEY_MENU_WIFI_AUTO_UPDATE, false);
    }

    public void setDiagnosisWifiAutoUpdate(boolean flag) {
        putBoolean(KEY_DIAGNOSIS_WIFI_AUTO_UPDATE, flag);
    }

    public boolean getDiagnosisWifiAutoUpdate() {
        return getBoolean(KEY_DIAGNOSIS_WIFI_AUTO_UPDATE, false);
    }

    public void setDiagnosisUpdatePeriod(int updatePeriod) {
        putInt(KEY_DIAGNOSIS_UPDATE_PERIOD, updatePeriod);
    }

    public int getDiagnosisUpdatePeriod() {
        return getInt(KEY_DIAGNOSIS_UPDATE_PERIOD, 0);
    }

    public void saveVciVehicleAuthorData(String data) {
        putString(KEY_VCI_VEHICLE_AUTHOR_DATA, data);
    }

    public String getVciVehicleAuthorData() {
        return getString(KEY_VCI_VEHICLE_AUTHOR_DATA, "");
    }

    public String getNetVehicleDataMd5() {
        // The default "0" can never equal a 32-character MD5 hex string, so a never-synced state
        // always compares unequal to a real digest.
        return getString(KEY_NET_VEHICLE_DATA_MD5, "0");
    }

    public void setNetVehicleDataMd5(String netVehicleDataMd5) {
        putString(KEY_NET_VEHICLE_DATA_MD5, netVehicleDataMd5);
    }

    public void setMenuVersion(String version) {
        putString(KEY_MENU_VERSION, version);
    }

    public String getMenuVersion() {
        return getString(KEY_MENU_VERSION, "");
    }

    public void setAppLanguage(int language) {
        putInt(KEY_APP_LANGUAGE, language);
    }

    public int getAppLanguage() {
        // The language is kept as an int code under a different key from the string form below,
        // and setting one does not change the other.
        return getInt(KEY_APP_LANGUAGE, 0);
    }

    public String getAppLanguageString() {
        return getString(KEY_APP_LANGUAGE_STRING, "0");
    }

    public void setAppLanguageString(String language) {
        putString(KEY_APP_LANGUAGE_STRING, language);
    }

    public void setMenuMasterVersion(int masterVersion) {
        putInt(KEY_MENU_MASTER_VERSION, masterVersion);
    }

    public int getMenuMasterVersion() {
        return getInt(KEY_MENU_MASTER_VERSION, 0);
    }

    public void setMenuSecondVersion(int secondVersion) {
        putInt(KEY_MENU_SECOND_VERSION, secondVersion);
    }

    public int getMenuSecondVersion() {
        return getInt(KEY_MENU_SECOND_VERSION, 0);
    }

    public void setNetVehicleDataJsonStr(String json) {
        putString(KEY_NET_VEHICLE_DATA_JSON_STR, json);
    }

    public String getNetVehicleDataJsonStr() {
        return getString(KEY_NET_VEHICLE_DATA_JSON_STR, "");
    }

    public void saveVCIStatusJsonStr(String json) {
        putString(KEY_VCI_STATUS, json);
    }

    public String getVCIStatusJsonStr() {
        return getString(KEY_VCI_STATUS, "");
    }

    public void saveVciFunctionPowersJsonStr(String json) {
        putString(KEY_VCI_FUNCTION_POWERS, json);
    }

    public String getVciFunctionPowersJsonStr() {
        return getString(KEY_VCI_FUNCTION_POWERS, "");
    }

    public String getVciImposeJsonStr() {
        return getString(KEY_VCI_IMPOSE, "");
    }

    public void saveVciImposeJsonStr(String json) {
        putString(KEY_VCI_IMPOSE, json);
    }

    public String getLocalVehicleData() {
        return getString(KEY_LOCAL_VEHICLE_DATA, "");
    }

    public void setLocalVehicleData(String jsonStr) {
        putString(KEY_LOCAL_VEHICLE_DATA, jsonStr);
    }

    public String getDownloadedVehicleData() {
        return getString(KEY_DOWNLOADED_VEHICLE_DATA, "");
    }

    public void setDownloadedVehicleData(String jsonStr) {
        putString(KEY_DOWNLOADED_VEHICLE_DATA, jsonStr);
    }

    public long getApkDownloadId() {
        // Reads 0 when no download id has been saved.
        return getLong(KEY_APK_DOWNLOAD_ID, 0L);
    }

    public void setApkDownloadId(long runSnSet) {
        putLong(KEY_APK_DOWNLOAD_ID, runSnSet);
    }

    public void saveVciDeviceNewUpdate(boolean isNewUpgrade) {
        putBoolean(KEY_VCI_DEVICE_NEW_UPDATE, isNewUpgrade);
    }

    public boolean getVciDeviceNewUpdate(boolean isNewUpgrade) {
        // Defaults to true when no value has been saved.
        return getBoolean(KEY_VCI_DEVICE_NEW_UPDATE, true);
    }

    public void setFunctionLabel(String lastUIMode) {
        putString(KEY_FUNCTION_LABEL, lastUIMode);
    }

    public String getFunctionLabel() {
        return getString(KEY_FUNCTION_LABEL, "");
    }

    // ftp下载 {ftp 用户名 密码，上传路径,Ftp根目录}
    public void setFtpUser(String ftpUser) {
        putString(KEY_FTP_USER, ftpUser);
    }

    public String getFtpUser() {
        return getString(KEY_FTP_USER, "");
    }

    public void setFtpPwd(String ftpPwd) {
        putString(KEY_FTP_PWD, ftpPwd);
    }

    public String getFtpPwd() {
        return getString(KEY_FTP_PWD, "");
    }

    public void setFtpUpLoadPath(String ftpUpLoadPath) {
        putString(KEY_FTP_UPLOADPATH, ftpUpLoadPath);
    }

    public String getFtpUpLoadPath() {
        return getString(KEY_FTP_UPLOADPATH, "");
    }

    public void setFtpRoot(String ftpRoot) {
        putString(KEY_FTP_ROOT, ftpRoot);
    }

    public String getFtpRoot() {
        return getString(KEY_FTP_ROOT, "");
    }

    public void setDowdLoadFileForDataSave(String jsonStr) {
        putString(KEY_DOWNLOAD_FILE_DATA_SAVE, jsonStr);
    }

    public String getDowdLoadFileForDataSave() {
        return getString(KEY_DOWNLOAD_FILE_DATA_SAVE, "");
    }

    public void setUpLoadFileForDataSave(String jsonStr) {
        putString(KEY_UPLOAD_FILE_DATA_SAVE, jsonStr);
    }

    public String getUpLoadFileForDataSave() {
        return getString(KEY_UPLOAD_FILE_DATA_SAVE, "");
    }

    public void setTeamViewerId(String TeamViewerId) {
        putString(KEY_TEAM_VIEWER_ID, TeamViewerId);
    }

    public String getTeamViewerId() {
        return getString(KEY_TEAM_VIEWER_ID, "");
    }

    public void setRemoteRequestFinish(boolean jsonStr) {
        putBoolean(KEY_REMOTE_REQUEST_FINISH, jsonStr);
    }

    public boolean getRemoteRequestFinish() {
        // Defaults to true when no value has been saved.
        return getBoolean(KEY_REMOTE_REQUEST_FINISH, true);
    }

    /**
     * Records one scan of vehicleName in today's tally. It first decides whether the stored day
     * has ended and, if so, resets the total and the per-vehicle map. It then increments the
     * total, reads the JSON map back, adds one for this name and writes the whole map out again.
     * Each write is its own commit.
     */
    public void setVehicleScanCount(String vehicleName) {
        if (null == vehicleName) {
            // A null name is counted under the key "0", so the map never gets a null key.
            vehicleName = "0";
        }
        // Zero means no first-scan time has been stored yet. That first call only stores the
        // shifted current time and keeps any existing counts.
        if (0 == getFirstScanMillisTimeOfDay()) {
            saveFirstScanMillisTimeOfDay(System.currentTimeMillis() - MILLIS_OF_SIXTEEN_CLOCK);
        } else {
            // Both times are shifted back 16 hours before dividing by a day, so the day index
            // changes at 16:00 UTC rather than at midnight UTC. For example, 1,000,000,000 ms
            // shifts to 942,400,000 and divides to day 10. The stored value was already shifted
            // when it was saved, so it is divided directly.
            long saveTime = getFirstScanMillisTimeOfDay() / MILLIS_DAY_OF;
            long currTime = (System.currentTimeMillis() - MILLIS_OF_SIXTEEN_CLOCK) / MILLIS_DAY_OF;
            // A different index means a new day. The code stores the new shifted time, zeroes the
            // total and blanks the map before counting, so the scan below becomes the first of
            // that day.
            if (currTime != saveTime) {
                saveFirstScanMillisTimeOfDay(System.currentTimeMillis() - MILLIS_OF_SIXTEEN_CLOCK);
                setScanTotalCount(0);
                putString(KEY_VEHICLE_SCAN_COUNT_JSON_STR, "");
            }

        }
        // The total is incremented after any reset, so on a new day it reads 1 after this call.
        setScanTotalCount((getScanTotalCount() + 1));
        Map<String, Integer> vehicleStatisticsMap = getVehicleScanCountMap();
        // When the stored map reads back as null, a new map is started with this vehicle at 1.
        if (null != vehicleStatisticsMap) {
            if (vehicleStatisticsMap.containsKey(vehicleName)) {
                // An existing count goes up by one, so {"A":2} becomes {"A":3}. A name not yet in
                // the map is added with 1.
                vehicleStatisticsMap.put(vehicleName, (vehicleStatisticsMap.get(vehicleName) + 1));
            } else {
                vehicleStatisticsMap.put(vehicleName, 1);
            }
        } else {
            vehicleStatisticsMap = new HashMap<>();
            vehicleStatisticsMap.put(vehicleName, 1);
        }
        // The whole map is serialized and stored under one key, replacing the previous JSON.
        String count = GsonUtils.toJsonStr(vehicleStatisticsMap);
        putString(KEY_VEHICLE_SCAN_COUNT_JSON_STR, count);
    }

    public Map<String, Integer> getVehicleScanCountMap() {
        // Reads the JSON string, or "" when the key is absent, and parses it as
        // Map<String,Integer>. The TypeToken carries the generic type that a plain Class argument
        // would lose.
        String vehicleCountStr = getString(KEY_VEHICLE_SCAN_COUNT_JSON_STR, "");
        Type type = new TypeToken<Map<String, Integer>>() {
        }.getType();
        return (Map<String, Integer>) GsonUtils.fromJson(vehicleCountStr, type);
    }

    public void setScanTotalCount(int count) {
        putInt(KEY_SCAN_TOTAL_COUNT, count);
    }

    public int getScanTotalCount() {
        return getInt(KEY_SCAN_TOTAL_COUNT, 0);
    }

    /**
     * Clears the total and the per-vehicle JSON but leaves the first-scan time. The next
     * setVehicleScanCount therefore still checks rollover against the stored day.
     */
    public void initScanCountInfo() {
        setScanTotalCount(0);
        putString(KEY_VEHICLE_SCAN_COUNT_JSON_STR, "");
    }

    public void saveTaskId(int taskId) {
        putInt(KEY_TASK_ID, taskId);
    }

    public int getTaskId() {
        return getInt(KEY_TASK_ID, 0);
    }

    public void saveFirstScanMillisTimeOfDay(long millisTime) {
        putLong(KEY_FIRST_SCAN_MILLIS_TIME, millisTime);
    }

    /**
     * Returns the stored time, which was shifted back 16 hours when saved; it is not a raw clock
     * reading.
     */
    public long getFirstScanMillisTimeOfDay() {
        return getLong(KEY_FIRST_SCAN_MILLIS_TIME, 0L);
    }

    public void saveAnCheSocketServerAdderss(String address) {
        putString(KEY_ANCHE_SOCKET_ADDRESS, address);
    }

    public String getAnCheSocketServerAdderss() {
        return getString(KEY_ANCHE_SOCKET_ADDRESS, "");
    }

    public void saveAnCheSocketServerPort(int port) {
        putInt(KEY_ANCHE_SOCKET_PORT, port);
    }

    public int getAnCheSocketServerPort() {
        // The port reads 0 when none has been saved.
        return getInt(KEY_ANCHE_SOCKET_PORT, 0);
    }

    public void saveAnCheTestInstitution(String testInstitution) {
        putString(KEY_TEST_INSTITUTION, testInstitution);
    }

    public String getAnCheTestInstitution() {
        return getString(KEY_TEST_INSTITUTION, "");
    }

    public void saveAnCheContact(String contact) {
        putString(KEY_ANCHE_CONTACT, contact);
    }

    public String getAnCheContact() {
        return getString(KEY_ANCHE_CONTACT, "");
    }

    public void saveAnCheContactPhone(String contactPhone) {
        putString(KEY_ANCHE_CONTACT_PHONE, contactPhone);
    }

    public String getAnCheContactPhone() {
        return getString(KEY_ANCHE_CONTACT_PHONE, "");
    }

    public void saveAnCheLicensePlate(String licensePlate) {
        putString(KEY_ANCHE_LICENSE_PLATE, licensePlate);
    }

    public String getAnCheLicensePlate() {
        return getString(KEY_ANCHE_LICENSE_PLATE, "");
    }

    public void saveAnCheLicensePlateLetters(String licensePlateLetters) {
        putString(KEY_ANCHE_LICENSE_PLATE_LETTERS, licensePlateLetters);
    }

    public String getAnCheLicensePlateLetters() {
        return getString(KEY_ANCHE_LICENSE_PLATE_LETTERS, "");
    }

    public void savaAnCheBrandPath(String brandPath) {
        putString(KEY_ANCHE_BRAND_PATH, brandPath);
    }

    public String getAnCheBrandPath() {
        return getString(KEY_ANCHE_BRAND_PATH, "");
    }

    public void seveAnCheActionPath(String actionPath) {
        putString(KEY_ANCHE_ACTION_PATH, actionPath);
    }

    public String getAnCheActionPath() {
        return getString(KEY_ANCHE_ACTION_PATH, "");
    }

    public void saveAnCheCountry(String anCheCountry) {
        putString(KEY_ANCHE_COUNTRY, anCheCountry);
    }

    public String getAnCheCountry() {
        return getString(KEY_ANCHE_COUNTRY, "");
    }

    public void saveAnCheCaption(String caption) {
        putString(KEY_ANCHE_CAPTION, caption);
    }

    public String getAnCheCaption() {
        return getString(KEY_ANCHE_CAPTION, "");
    }

    public void saveAnCheDataStream(String anCheDataStream) {
        putString(KEY_ANCHE_DATA_STREAM, anCheDataStream);
    }

    public String getAnCheDataStream() {
        return getString(KEY_ANCHE_DATA_STREAM, "");
    }

    /**
     * These are 57,600,000 ms (16 hours) and 86,400,000 ms (one day). Both products are computed
     * in int and then widened to long, and both fit below Integer.MAX_VALUE.
     */
    private static final long MILLIS_OF_SIXTEEN_CLOCK = 16 * 60 * 60 * 1000;//16点的毫秒数
    private static final long MILLIS_DAY_OF = 24 * 60 * 60 * 1000;//一天的毫秒数

    /**
     * These key strings are the names stored in the preference file. Changing a string makes
     * values already saved under it unreachable, while the constant names can be changed freely.
     */
    private static final String KEY_SYS_LANGUAGE = "SYS_LANGUAGE";//系统语言
    private static final String KEY_BLUETOOTH_COUNT = "BLUETOOTHCOUNT";
    private static final String KEY_GUID = "guid";
    private static final String KEY_VCI_COUNT = "vcicount";
    private static final String KEY_AUTO_UPDATE_SET = "UPDATE_AUTO_SET";
    private static final String KEY_UPDATE_PATH_URL = "UPDATE_PATH_URL";
    private static final String KEY_UPDATE_DETAIL = "UPDATE_DETAIL";
    private static final String KEY_APK_FILE_SIZE = "APK_FILE_SIZE";
    private static final String KEY_VCISN = "vcisn";
    private static final String KEY_IS_FINISHED_FIRST = "IsFinishedFirst";
    private static final String KEY_GET_AUTH = "getAuth";//是否已经认证车型库
    private static final String KEY_CIPHERCODE = "ciphercode";//离线认证码
    //已下载的版本号
    private static final String KEY_DOWNLOADED_VERSION = "DOWNLOADED_VERSION";
    //最新版本号
    private static final String KEY_NEW_VERSION = "NEW_VERSION";
    //旧版本
    private static final String KEY_OLD_VERSION = "OLD_VERSION";
    private static final String KEY_DATA_SCAN = "ScanDataFlag";
    private static final String KEY_APK_NAME = "APK_NAME";
    private static final String KEY_TIME_CODE = "TimeCode";
    private static final String KEY_VEH_DATA = "Vehdata";
    private static final String KEY_COUNT_TIMES = "COUNT_TIMES";//次数
    private static final String KEY_IS_DIAGNOSIS = "IS_DIAGNOSIS";
    private static final String KEY_NEW_KEY_FLAG = "NewKeyFlag";
    private static final String KEY_LOGIN_USER_DATA = "LOGIN_USER";//登录的全部数据缓存
    private static final String KEY_LAST_BRECU_PATH = "LAST_BrECU_PATH";// 上次BR－ecu-读数据的 BIN存储路径
    private static final String KEY_LAST_DRIVE_FILE_PATH = "LAST_BrECU_BIN_PATH";// 上次驱动文件路径
    private static final String KEY_USER_NAME_ACCOUNT = "LOGIN_USER_NAME";
    private static final String KEY_PASS_WORD_ACCOUNT = "LOGIN_PASS_WORD";
    private static final String KEY_PASSWORD_STATUS = "PASSWORD_STATUS";
    private static final String KEY_USER_VCI = "USER_VCI";
    private static final String KEY_TECHNICIAN_DATA = "TECH_INFO";//技术员信息
    private static final String KEY_BUSINESS_DATA = "BUSINESS_INFO";
    private static final String KEY_USER_NAME = "USER_NAME";
    private static final String KEY_FIRST_USE_FLAG = "first_use";//第一次启动
    private static final String KEY_IS_FIRST_MENU_UNZIP_SUCCESS = "menu_update_first_success";//首次菜单解压是否成功
    private static final String KEY_APK_DIAGNOSIS_UPDATA = "apk_diagnosis_updata";
    private static final String KEY_NOT_DISPLAY_HONOR_WALL = "not_display_honor_wall";//不显示荣誉墙
    private static final String KEY_SHOW_HONOR_WALL = "show_honor_wall";//是否显示荣誉墙
    private static final String KEY_CHECK_APK_UPDATE_FLAG = "check_apk_update_flag";
    private static final String KEY_MEINU_WIFI_AUTO_UPDATE = "meinu_wifi_auto_update";//菜单更新时间
    private static final String KEY_MENU_UPDATE_PERIOD = "menu_update_period";//菜单更新时间间隔
    private static final String KEY_MENU_WIFI_AUTO_UPDATE = "menu_wifi_auto_update";//参数菜单是否自动更新
    private static final String KEY_DIAGNOSIS_WIFI_AUTO_UPDATE = "diagnosis_wifi_auto_update";//车型诊断数据是否是否自动更新
    private static final String KEY_DIAGNOSIS_UPDATE_PERIOD = "diagnosis_update_period";//车型（MDS）诊断数据是否更新间隔
    private static final String KEY_VCI_VEHICLE_AUTHOR_DATA = "vci_vehicle_author_data";//最新同步服务端上的车鉴权数据
    private static final String KEY_NET_VEHICLE_DATA_MD5 = "vehicle_data_md5";//最新同步服务端上的车鉴权数据Md5
    private static final String KEY_MENU_VERSION = "menu_version";//车型库版本
    private static final String KEY_APP_LANGUAGE = "app_language";//语言
    private static final String KEY_APP_LANGUAGE_STRING = "app_language_string";//语言修改
    private static final String KEY_MENU_MASTER_VERSION = "menu_master_version";//车型库主版本号
    private static final String KEY_MENU_SECOND_VERSION = "menu_second_version";//车型库次版本号
    private static final String KEY_NET_VEHICLE_DATA_JSON_STR = "net_vehicle_data";//网络获取的车型路径配置表的json str
    private static final String KEY_VCI_STATUS = "vci_status";//VCI在线状态与版本管理json str
    private static final String KEY_VCI_FUNCTION_POWERS = "vci_function_powers";//VCI设备已授权功能项权限配置
    private static final String KEY_VCI_IMPOSE = "vci_impose";//vci设备管控数据json str
    private static final String KEY_LOCAL_VEHICLE_DATA = "local_vehicle_data";//本地车型配置数据，做对比跟远程获取的路径是否一致
    private static final String KEY_DOWNLOADED_VEHICLE_DATA = "download_vehicle_data";//本地已经下载的车型配置数据
    private static final String KEY_APK_DOWNLOAD_ID = "apk_download_id";//用于匹配apk下载完成的下载Id
    private static final String KEY_VCI_DEVICE_NEW_UPDATE = "vci_new";// vci设备版本更新的标记，用于连接是否继续下发最新软件包固件文件
    private static final String KEY_FUNCTION_LABEL = "function_label";// 记录选中标签项
    private static final String KEY_PLATE_MDS_PATH = "PLATE_MDS_PATH";//最后选择车的MDS路径
    private static final String KEY_PLATE_PATH = "PLATE_PATH";//最后选择车的车牌
    private static final String KEY_MDS_PATH = "MDS_PATH";//记录访问的车型路径
    //登录界面密码显示状态
    private static final String KEY_LOGIN_PSW_STATE = "login_psw_state";
    //车型更新begin
    private static final String KEY_FTP_USER = "FTP_USER";
    private static final String KEY_FTP_PWD = "FTP_PWD";
    private static final String KEY_FTP_ROOT = "FTP_ROOT";
    private static final String KEY_FTP_UPLOADPATH = "FTP_UPLOADPATH";
    private static final String KEY_DOWNLOAD_FILE_DATA_SAVE = "download_file_data_save";//文件下载记录
    private static final String KEY_UPLOAD_FILE_DATA_SAVE = "upload_file_data_save";//文件上传记录
    //远程
    private static final String KEY_TEAM_VIEWER_ID = "TeamViewerId";//远程ID
    private static final String KEY_REMOTE_REQUEST_FINISH = "RemoteQuestFinish";//远程连接状态
    //扫描次数统计
    private static final String KEY_VEHICLE_SCAN_COUNT_JSON_STR = "VehicleScanCountJson";//不同车型的扫描次数jsonString;
    private static final String KEY_SCAN_TOTAL_COUNT = "ScanTotalCount";//全部车型的扫描次数统计
    private static final String KEY_TASK_ID = "taskId";
    /**
     * Holds the first scan time of the current day, already shifted back 16 hours as in
     * setVehicleScanCount.
     */
    private static final String KEY_FIRST_SCAN_MILLIS_TIME = "FirstScanMillisTime";
    private static final String KEY_SHOW_HONOR_WALL_FLAG = "show_honor_wall_flag";
    //AnChe的socket服务地址与端口
    private static final String KEY_ANCHE_SOCKET_ADDRESS = "anche_socket_addr";
    private static final String KEY_ANCHE_SOCKET_PORT = "anche_socket_port";
    //AnChe client 端连接上AnChe服务器，需要上传的参数信息配置
    private static final String KEY_TEST_INSTITUTION = "Test_Institution";
    private static final String KEY_ANCHE_CONTACT = "an_che_contact";
    private static final String KEY_ANCHE_CONTACT_PHONE = "an_che_contact_phone";
    private static final String KEY_ANCHE_LICENSE_PLATE = "an_che_license_plate";
    private static final String KEY_ANCHE_LICENSE_PLATE_LETTERS = "an_che_license_plate_letters";
    //请求批量指令的配置信息：车型（品牌，国家，年份，字典key），动作类型，动作类型下，点击指令的标识captation/datastream；//执行的单次的指令是读/写单个指令，通过按钮匹配获取
    private static final String KEY_ANCHE_BRAND_PATH = "anche_brand_path";
    private static final String KEY_ANCHE_ACTION_PATH = "anche_action_path";
    private static final String KEY_ANCHE_COUNTRY = "anche_country";
    private static final String KEY_ANCHE_CAPTION = "anche_caption";
    private static final String KEY_ANCHE_DATA_STREAM = "anche_datastream";

}
