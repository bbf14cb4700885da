/*
 * Singleton gateway to the resources.db database inside a resource package folder, used to read
 * vehicle menu rows and DTC string data. init must run first: it closes any manager opened for a
 * different path, checks that the database file exists, derives the password from the package's
 * readme.txt and opens a DbManager. The password is decrypted only when authorization is on. The
 * query methods then share that one manager; each logs DbException and returns null, and only
 * getVehicleMenu checks that init found the file. Private DTC rows are filtered by the dtc group
 * of a path row, while public rows and StrTable rows are matched by id alone.
 */
package com.jallalor.mds.sdk.menu;

import android.util.Log;

import com.jallalor.mds.sdk.common.Config;
import com.jallalor.mds.sdk.common.utils.ImportDataFile;
import com.jallalor.mds.sdk.dbutils.DbManager;
import com.jallalor.mds.sdk.dbutils.ex.DbException;
import com.jallalor.mds.sdk.menu.model.DtcStrTable;
import com.jallalor.mds.sdk.menu.model.PrivateLibTable;
import com.jallalor.mds.sdk.menu.model.PublicLibTable;
import com.jallalor.mds.sdk.menu.model.SystemPathTable;
import com.jallalor.mds.sdk.utils.FunctionCrypto;
import com.jallalor.mds.sdk.xml.model.VehicleMenu;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DBResourcesManager {
    private static final String TAG = "DBResourcesManager";
    public static final String SYSTEM_PATH_TABLE_NAME = "path";
    public static final String PRIVATE_LIB_TABLE_NAME = "private";
    public static final String PUBLIC_LIB_TABLE_NAME = "public";
    public static final String DTC_TABLE_NAME = "StrTable";
    public static final String MENU_TABLE_NAME = "Menu";

    /**
     * Menu layer value, 0 by default; it is public and not final, so other code can change it.
     */
    public static int FIRST_FLOOR_MENU = 0;//菜单层

    private static DBResourcesManager instance = null;
    private DbManager resourcesDB;
    /**
     * Authorization flag from the latest successful init; decryptKey decrypts readme.txt only when
     * it is true.
     */
    private boolean isEncryption = false;
    /**
     * True only if the latest init found the database file; getVehicleMenu returns null while it
     * is false.
     */
    private boolean isHaveDB = false;
    private String resourcePath;//当前连接的数据库资源包路径
    private String dbPwd;//当前资源包的数据库密码

    public static String RESOURCES_DB_NAME = "resources.db";
    public static String DB_FOLDER_NAME = "dataBase";

    /**
     * Creates the instance on the first call and returns that same instance on later calls.
     */
    public static DBResourcesManager getInstance() {
        if (instance == null) {
            synchronized (DBResourcesManager.class) {
                instance = new DBResourcesManager();
            }
        }
        return instance;
    }

    public boolean init(String path, boolean isAuthorization) {
        try {
            // A different path closes the open manager first. Calling init again with the same
            // path skips the close, but the manager field is still replaced below if the file
            // exists.
            if (!path.equals(resourcePath) && resourcesDB != null) {
                resourcesDB.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.i(TAG, "init 时, 关闭前一次打开的数据库失败");
        } finally {
            // Runs in finally, so the existence check and reopen happen even if closing the old
            // manager threw IOException.
            File file = new File(path + DB_FOLDER_NAME + File.separator + RESOURCES_DB_NAME);
            isHaveDB = file.exists();
            if (isHaveDB) {
                // Must be set before getPwd, because getPwd passes isEncryption to decryptKey to
                // choose between decrypting readme.txt and an empty password.
                this.isEncryption = isAuthorization;
                resourcePath = path;
                dbPwd = getPwd(path);
                // Opens resources.db in path/dataBase with the password just derived.
                resourcesDB = DBMenuUtils.getManager(path + File.separator + DB_FOLDER_NAME,
                        RESOURCES_DB_NAME, dbPwd);
            }
        }
        // On false, resourcePath, dbPwd and the manager field keep their values from the last
        // successful init.
        return isHaveDB;
    }

    /**
     * 获取当前是连接的是否可用
     *
     * @return
     */
    public boolean isHaveDB() {
        return isHaveDB;
    }

    /**
     * 获取资源包的路径
     *
     * @return
     */
    public String getResourcePath() {
        return resourcePath;
    }

    /**
     * 获取车辆树的内容
     *
     * @param backward 树的层
     * @return
     */
    public List<VehicleMenu> getVehicleMenu(final int backward) {
        // Only this query checks isHaveDB; the other queries use resourcesDB directly.
        if (!isHaveDB)
            return null;
        Log.i(TAG, "getVehicleMenu()==>> Start:" + System.currentTimeMillis());
        List<VehicleMenu> list = null;
        try {
            // Returns every menu row whose backward column equals the layer, e.g. backward 0
            // selects the rows at the default FIRST_FLOOR_MENU layer; the result is null if the
            // query throws.
            list = resourcesDB.selector(VehicleMenu.class).where("backward", "==", backward).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        Log.i(TAG, "getVehicleMenu()==>> End:" + System.currentTimeMillis());
        return list;
    }

    /**
     * 获取私有signet字库信息
     * @param dtcID
     * @param mainPath
     * @return
     */
    public PrivateLibTable getPrivateLibStrId(String dtcID, final String mainPath) {
        PrivateLibTable data = null;
        try {
            // The path row for the package folder supplies the dtc group that scopes private
            // entries.
            SystemPathTable systemPathList = resourcesDB.selector(SystemPathTable.class)
                    .where("main_path", "==", mainPath)
                    .findFirst();
            long dtcGroup;
            if (systemPathList == null ) {
                dtcGroup = -1L;
            } else {
                dtcGroup = systemPathList.getDtcGroup();
            }
            // -1 marks a missing path row. In that case, or when no private row matches both the
            // dtc id and the group, the method returns null.
            if (dtcGroup != -1L) {
                data = resourcesDB.selector(PrivateLibTable.class).where("dtc_id", "==", dtcID)
                        .and("dtc_group", "==", dtcGroup).findFirst();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * 获取私有signet字库信息
     *
     * @param mainPath 主路径文件夹名
     * @return
     */
    public List<PrivateLibTable> getPrivateDtcs(List<String> dtcIds, final String mainPath) {
        List<PrivateLibTable> list = null;
        try {
            long start = System.currentTimeMillis();
            Log.i("DTC", "start: "+start);
            SystemPathTable path = resourcesDB.selector(SystemPathTable.class)
                    .where("main_path", "==", mainPath)
                    .findFirst();
            // An unknown mainPath has no path row, so it has no private rows: an empty list.
            if (path == null) {
                return new ArrayList<>();
            }
            long dtcGroup = path.getDtcGroup();

            // Matches all private rows whose dtc_id is in dtcIds and whose group equals the path
            // row's group, e.g. ids [P0100, P0200] with group 3 return at most the rows for those
            // two ids in group 3.
            list = resourcesDB.selector(PrivateLibTable.class)
                    .where("dtc_id","in",dtcIds).and("dtc_group","=",dtcGroup).findAll();
            Log.i("DTC", "end: "+(System.currentTimeMillis()-start));
        } catch (DbException e) {
            // Unlike the unknown-path case, a DbException leaves list null, so callers see null
            // rather than an empty list.
            e.printStackTrace();
        }
        return list;
    }

    public List<PublicLibTable> getPublicDtcs(List<String> dtcIds) {
        List<PublicLibTable> list = null;
        try {

            long start = System.currentTimeMillis();
            Log.i("DTC", "start: "+start);
            // Public rows are matched on dtc_id only, with no group filter; the result is null on
            // DbException.
            list = resourcesDB.selector(PublicLibTable.class)
                    .where("dtc_id","in",dtcIds).findAll();
            Log.i("DTC", "end: "+(System.currentTimeMillis()-start));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 获取公共signet字库信息
     *
     * @param dtc_id
     * @return
     */
    public PublicLibTable getPublicLibStrId(String dtc_id) {
        PublicLibTable publicLibTable = null;
        try {
            // First public row with that dtc_id, or null when none matches or the query throws.
            publicLibTable = resourcesDB.selector(PublicLibTable.class).where("dtc_id", "==", dtc_id).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return publicLibTable;
    }

    public DtcStrTable getDtcData(long strID) {
        DtcStrTable strTable = null;
        try {
            // First string row with that str_id, or null when none matches or the query throws.
            strTable = resourcesDB.selector(DtcStrTable.class).where("str_id", "==", strID).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return strTable;
    }

    public List<DtcStrTable> getDtcStrTables(List<Long> strIds) {
        List<DtcStrTable> list = null;
        try {
            // Batch form of getDtcData: all rows whose str_id is in strIds, or null on
            // DbException.
            list = resourcesDB.selector(DtcStrTable.class).where("str_id", "in", strIds).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 获取与当前数据包相关的数据库的密码
     *
     * @param mainPath 数据包
     * @return 密码
     */
    public String getPwd(String mainPath) {
        // Reads the isEncryption field, so the result depends on the authorization argument of the
        // latest init that found the file.
        return decryptKey(mainPath, isEncryption);
    }

    private String decryptKey(String mainPath, boolean isAuthorization) {
        String pwdEncrypt = null;
        // The password source is the package folder's readme.txt, read as raw bytes; if it cannot
        // be read, null is returned.
        byte[] allKeys = ImportDataFile.readFromFileByte(mainPath, "readme.txt");
        String pwdDecrypt = null;
        if (allKeys != null && !allKeys.equals("")) {
            try {
                if (isAuthorization) {
                    // Decrypted with Config.SECRETKEY; if this throws, pwdEncrypt stays null and
                    // the method returns null.
                    pwdEncrypt = FunctionCrypto.Decrypt(allKeys, Config.SECRETKEY);
                } else {
                    // Without authorization the file content is ignored and the password becomes
                    // an empty string.
                    pwdEncrypt = "";
                }
                pwdDecrypt = pwdEncrypt;
                // 解密后的内容取第一个分号之前的部分作为密码
                if (pwdEncrypt != null && !pwdEncrypt.equals("")) {
                    // For example, a decrypted "abc;xyz" yields "abc". With no semicolon,
                    // substring(0, -1) throws and the catch logs it, so the whole decrypted text,
                    // already in pwdDecrypt, is returned.
                    int start = pwdEncrypt.indexOf(";");
                    pwdDecrypt = pwdEncrypt.substring(0, start);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return pwdDecrypt;
    }
}
