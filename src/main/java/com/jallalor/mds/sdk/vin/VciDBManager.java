/*
 * Locates a set of SQLCipher SQLite databases under one root directory and reads and updates them.
 * The route database maps a VIN's first eight characters to country and brand pairs and holds
 * route info and menus. Each country and brand directory holds an activation-path database, and an
 * extend directory holds a database of incremental schema and path rows. Lookups turn a VIN into
 * that eight-character prefix, read matching rows, stamp each with the country and brand it came
 * from, and return an empty list instead of failing on bad input or database errors. Updates copy
 * downloaded databases into place, attach downloaded files as sourceLib and merge their tables in
 * one transaction. The write and merge methods and the route and extend readers lock on the class
 * monitor, which Java lets the same thread re-enter; the per-brand activepath queries do not lock.
 */
package com.jallalor.mds.sdk.vin;

import android.database.Cursor;
import android.support.annotation.NonNull;

import com.jallalor.mds.sdk.common.WorkPath;
import com.jallalor.mds.sdk.dbutils.DbManager;
import com.jallalor.mds.sdk.dbutils.db.sqlite.WhereBuilder;
import com.jallalor.mds.sdk.dbutils.db.table.DbModel;
import com.jallalor.mds.sdk.dbutils.ex.DbException;
import com.jallalor.mds.sdk.scan.bean.ActivateFunctionPath;
import com.jallalor.mds.sdk.scan.bean.FunctionPathFromId;
import com.jallalor.mds.sdk.scan.bean.ModelCaptionInfo;
import com.jallalor.mds.sdk.vin.bean.ExtendActivePath;
import com.jallalor.mds.sdk.vin.bean.ExtendSchema;
import com.jallalor.mds.sdk.vin.bean.RouteInfo;
import com.jallalor.mds.sdk.vin.bean.RouteMenu;
import com.jallalor.mds.sdk.vin.bean.RouteRow;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public class VciDBManager {

    /**
     * File name that updateIncrementDB looks for inside a download directory; DB_EXTEND_NAME below
     * names the local copy under getIncrementDir.
     */
    public static final String DB_UNZIP_EXTEND_NAME = "extend.db";
    /**
     * Text column of the one-row version table that saveOrUpdateIncrementVersion writes and
     * getIncrementDbVersion reads.
     */
    public static final String COLUMN_INCREMENT_VERSION = "version";
    /**
     * Appended directly to WorkPath.mProjectPath, so it forms a subdirectory only if that path
     * already ends with a separator.
     */
    public static final String ROOT_DIR_NAME = "VCIPATH";
    public static final String DB_ROUTE_NAME = "route.db";
    /**
     * Holds the increment version; it is created on first save if it does not exist.
     */
    public static final String TABLE_INCREMENT_VERSION = "extend_version";
    /**
     * Route rows are keyed by a name column of the form country_brand, which mergeRoute deletes by
     * before inserting downloaded rows.
     */
    public static final String TABLE_ROUTE = "route";
    /**
     * Menu rows carry znCountry and znBrand, the columns the menu queries and mergeRouteMenu
     * filter on.
     */
    public static final String TABLE_ROUTE_MENU = "menu";
    public static final String TABLE_ACTIVE = "activepath";
    /**
     * Per-brand database file, kept under root/country/brand/.
     */
    public static final String DB_ACTIVE_NAME = "activepath.db";
    public static final String TABLE_MODEL_CAPTION = "caption";
    public static final String TABLE_SYSTEM_ID = "systemId";
    /**
     * Column of extend_schema that holds the VIN's eight-character prefix; mergeIncrementTable
     * also uses it as the replacement key for that table.
     */
    public static final String COLUMN_VDS_FROM_SCHEMA = "vds";
    /**
     * Links extend_activepath rows to their extend_schema row and is the replacement key when
     * merging the path table.
     */
    public static final String COLUMN_HASH_KEY_FROM_SCHEMA = "schema_hash_key";
    public static final String DB_EXTEND_NAME = "extend.db";
    public static final String TABLE_EXTEND_SCHEMA = "extend_schema";
    public static final String TABLE_EXTEND_ACTIVEPATH = "extend_activepath";
    public static final String EXTEND_DIR_NAME = "Extend";
    public static final String DB_EXTEND = "extend";

    /**
     * Rebuilt from WorkPath.mProjectPath on every call, so a change to that field takes effect on
     * the next call. For example, "/data/app/" gives "/data/app/VCIPATH/".
     */
    public static String getRootDir() {
        String rootDir = WorkPath.mProjectPath + ROOT_DIR_NAME + File.separator;
        System.out.println("###getRootDir:" + rootDir);
        return rootDir;
    }

    /**
     * Gives root plus "Extend/", e.g. "/data/app/VCIPATH/Extend/"; the extend database and its
     * temporary copy both live here.
     */
    public static String getIncrementDir() {
        String incrementDir = getRootDir() + EXTEND_DIR_NAME + File.separator;
        System.out.println("###getIncrementDir:" + incrementDir);
        return incrementDir;
    }

    public static String getRouteDBPath() {
        return getRootDir() + DB_ROUTE_NAME;
    }

    public static String getExtendDBPath() {
        return getIncrementDir() + DB_EXTEND_NAME;
    }

    /**
     * All three openers pass getPwd() as the key, so every database opened here is keyed alike.
     */
    public static DbManager getRouteDB() {
        return DBUtils.getManager(getRouteDBPath(), getPwd());
    }

    public static DbManager getExtendDB() {
        return DBUtils.getManager(getExtendDBPath(), getPwd());
    }

    public static DbManager getVciDB(String country, String brand) {
        return DBUtils.getManager(getVciDBPath(country, brand), getPwd());
    }

    /**
     * For country "A" and brand "B" this gives root + "A/B/activepath.db".
     */
    public static String getVciDBPath(String country, String brand) {
        return getVciDBDir(country, brand) + DB_ACTIVE_NAME;
    }

    public static String getVciDBDir(String country, String brand) {
        return getRootDir() + country + File.separator + brand + File.separator;
    }

    /**
     * Get Vehicle function path list based on VDS and production date
     *
     * @param vin Vehicle VIN
     * @return List<ActivateFunctionPath>  Vehicle function specific path list
     */
    public static List<ActivateFunctionPath> getVciPaths(String vin, String country, String brand) {
        // Requires at least ten characters even though only the first eight are used as the VDS;
        // anything shorter returns the empty list without opening the database.
        List<ActivateFunctionPath> paths = new ArrayList<>();
        List<String> activeFunctionPathList = new ArrayList<>();
        if (vin == null || vin.length() < 10) {
            return paths;
        }

        try {
            DbManager db = getVciDB(country, brand);
            if (db != null) {
                String vds = vin.substring(0, 8);
                // VinParser derives the production date from the full VIN; it may be null, in
                // which case no row can match in either pass.
                String productDate = VinParser.getCarProductionDateSub(vin);
                // Rows are first narrowed by the exact eight-character prefix; the date test below
                // is then applied in memory.
                List<ActivateFunctionPath> tempList = db.selector(ActivateFunctionPath.class).where("vds", "=", vds).findAll();
                if (tempList != null) {
                    for (ActivateFunctionPath item : tempList) {
                        // Nothing is ever added to activeFunctionPathList, so this check always
                        // passes. Each row's scope is a regular expression that String.matches
                        // tests against the whole date string, not a substring of it.
                        if (!activeFunctionPathList.contains(item.getActionPath())
                                && productDate != null && productDate.matches(item.getScope())) {
                            item.setCountry(country);
                            item.setBrand(brand);
                            paths.add(item);
                        }
                    }
                    // If no row accepted the date, it is moved one step up and the rows are tested
                    // again, e.g. "2015" becomes "2016". Integer.valueOf needs a decimal integer
                    // here; a NumberFormatException is not caught by this method.
                    if (productDate != null && paths.size() == 0) {
                        int spdDate = Integer.valueOf(productDate) + 1;
                        productDate = String.valueOf(spdDate);
                        for (ActivateFunctionPath item : tempList) {
                            if (!activeFunctionPathList.contains(item.getActionPath())
                                    && productDate.matches(item.getScope())) {
                                item.setCountry(country);
                                item.setBrand(brand);
                                paths.add(item);
                            }
                        }
                    }
                }
                db.close();
            }
        } catch (DbException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return paths;
    }

    /**
     * LIKE with percent signs on both sides matches systemCode values that contain strID anywhere,
     * so "12" also matches "A12B". Any % or _ inside strID acts as a wildcard too.
     */
    public static List<ActivateFunctionPath> getVciPathsLikeID(String strID, String country, String brand) {
        List<ActivateFunctionPath> paths = new ArrayList<>();
        if (strID != null) {
            try {
                DbManager db = getVciDB(country, brand);
                if (db != null) {
                    List<FunctionPathFromId> tempList = db.selector(FunctionPathFromId.class).where("systemCode", "like", "%" + strID + "%").findAll();
                    if (tempList != null && tempList.size() > 0) {
                        for (FunctionPathFromId item : tempList) {
                            // The ID table has its own row type, so each hit is copied into a new
                            // ActivateFunctionPath, with the system name as caption and the VCI
                            // path as action path.
                            ActivateFunctionPath path = new ActivateFunctionPath();
                            path.setCaption(item.getSystemName());
                            path.setActionPath(item.getVciPath());
                            path.setCountry(country);
                            path.setBrand(brand);
                            paths.add(path);
                        }
                    }
                    db.close();
                }
            } catch (DbException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return paths;
    }

    public static List<ActivateFunctionPath> getVciPathsByID(String strID, String country, String brand) {
        List<ActivateFunctionPath> paths = new ArrayList<>();
        if (strID != null) {
            try {
                DbManager db = getVciDB(country, brand);
                if (db != null) {
                    // strID is split on commas and each piece is queried for an exact match, one
                    // query per piece. For example, "1,2" runs two queries. Pieces are not
                    // trimmed, so "1, 2" looks up " 2", and a repeated id adds its rows twice.
                    List<String> listId = Arrays.asList(strID.split(","));
                    for (String i : listId) {
                        List<FunctionPathFromId> tempList = db.selector(FunctionPathFromId.class).where("systemCode", "=", i).findAll();
                        if (tempList != null && tempList.size() > 0) {
                            for (FunctionPathFromId item : tempList) {
                                ActivateFunctionPath path = new ActivateFunctionPath();
                                path.setCaption(item.getSystemName());
                                path.setActionPath(item.getVciPath());
                                path.setCountry(country);
                                path.setBrand(brand);
                                paths.add(path);
                            }
                        }
                    }
                    db.close();
                }
            } catch (DbException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return paths;
    }

    /**
     * caption itself must not be null, since its getters are called before any check. Only the
     * model number, country and brand are checked, while vds and scope go into the WHERE clause as
     * they are.
     */
    public static List<ActivateFunctionPath> getVciPathsByModelNum(ModelCaptionInfo caption) {
        List<ActivateFunctionPath> paths = new ArrayList<>();
        if (caption.getModelNum() != null && caption.getCountry() != null && caption.getBrand() != null) {
            try {
                DbManager db = getVciDB(caption.getCountry(), caption.getBrand());
                if (db != null) {
                    List<ActivateFunctionPath> tempList = db.selector(ActivateFunctionPath.class)
                            .where(WhereBuilder.b("vds", "=", caption.getVds())
                                    .and("scope", "=", caption.getScope())
                                    .and("model_num", "=", caption.getModelNum())).findAll();
                    if (tempList != null && tempList.size() > 0) {
                        for (ActivateFunctionPath item : tempList) {
                            item.setCountry(caption.getCountry());
                            item.setBrand(caption.getBrand());
                            paths.add(item);
                        }
                    }
                    db.close();
                }
            } catch (DbException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return paths;
    }

    /**
     * Unlike the caption variant, scope is not filtered, so every scope for this prefix and model
     * is returned. vin needs at least eight characters; a shorter one makes substring throw, and
     * that exception is not caught here.
     */
    public static List<ActivateFunctionPath> getVciPathsByModelNum(String vin, String modelNum, String country, String brand) {
        List<ActivateFunctionPath> paths = new ArrayList<>();
        if (vin != null && modelNum != null && country != null && brand != null) {
            String vds = vin.substring(0, 8);

            try {
                DbManager db = getVciDB(country, brand);
                if (db != null) {
                    List<ActivateFunctionPath> tempList = db.selector(ActivateFunctionPath.class)
                            .where(WhereBuilder.b("vds", "=", vds))
                            .and("model_num", "=", modelNum).findAll();
                    // The rows are already loaded, so the database is closed before they are
                    // stamped with brand and country.
                    db.close();
                    if (tempList != null && tempList.size() > 0) {
                        for (ActivateFunctionPath item : tempList) {
                            item.setBrand(brand);
                            item.setCountry(country);
                            paths.add(item);
                        }
                    }
                }
            } catch (DbException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return paths;
    }

    public static List<ActivateFunctionPath> getVciPathsByModelNumNoVin(String modelNum, String country, String brand) {
        List<ActivateFunctionPath> paths = new ArrayList<>();
        if (modelNum != null && country != null && brand != null) {
            try {
                DbManager db = getVciDB(country, brand);
                if (db != null) {
                    List<ActivateFunctionPath> tempList = db.selector(ActivateFunctionPath.class)
                            .where(WhereBuilder.b("model_num", "=", modelNum)).findAll();
                    // The same filter run with GROUP BY group_num yields DbModel rows; only the
                    // group_num of the first group is read from its data map.
                    List<DbModel> dbGroupNumList = db.selector(ActivateFunctionPath.class)
                            .where(WhereBuilder.b("model_num", "=", modelNum)).groupBy("group_num").findAll();

                    db.close();
                    String groupNum = null;
                    if (dbGroupNumList != null && dbGroupNumList.size() > 0) {
                        DbModel item = dbGroupNumList.get(0);
                        groupNum = item.getDataMap().get("group_num");
                    }

                    if (tempList != null && tempList.size() > 0) {
                        for (ActivateFunctionPath item : tempList) {
                            if (groupNum != null) {
                                // This is a substring test on strings, not equality. With groupNum
                                // "12", rows in group "1" or "2" are kept and rows in group "3"
                                // are dropped. A row with a null group_num throws here; the
                                // generic catch below swallows it, and the rows gathered so far
                                // are returned.
                                if (groupNum.contains(item.getGroupNum())) {
                                    item.setBrand(brand);
                                    item.setCountry(country);
                                    paths.add(item);
                                }
                            } else {
                                item.setBrand(brand);
                                item.setCountry(country);
                                paths.add(item);
                            }
                        }
                    }
                }
            } catch (DbException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return paths;
    }

    public static List<ActivateFunctionPath> getVciPathsByModelNumAndScope(String vin, String modelNum, String scope, String country, String brand) {
        List<ActivateFunctionPath> paths = new ArrayList<>();
        if (vin != null && modelNum != null && scope != null && country != null && brand != null) {
            try {
                // substring sits inside the try, but a VIN shorter than eight characters throws an
                // exception that neither catch clause handles.
                String vds = vin.substring(0, 8);
                DbManager db = getVciDB(country, brand);
                if (db != null) {
                    List<ActivateFunctionPath> tempList = db.selector(ActivateFunctionPath.class)
                            .where(WhereBuilder.b("vds", "=", vds)
                                    .and("model_num", "=", modelNum))
                            .and("scope", "=", scope).findAll();
                    if (tempList != null && tempList.size() > 0) {
                        for (ActivateFunctionPath item : tempList) {
                            item.setCountry(country);
                            item.setBrand(brand);
                            paths.add(item);
                        }
                    }
                    db.close();
                }
            } catch (DbException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return paths;
    }

    public static List<ActivateFunctionPath> getVciPathsByModelNumAndScopeNoVin(String modelNum, String scope, String country, String brand) {
        List<ActivateFunctionPath> paths = new ArrayList<>();
        List<String> activeLogoList = new ArrayList<>();
        if (modelNum != null && scope != null && country != null && brand != null) {
            try {
                DbManager db = getVciDB(country, brand);
                if (db != null) {
                    List<ActivateFunctionPath> tempList = db.selector(ActivateFunctionPath.class)
                            .where(WhereBuilder.b("model_num", "=", modelNum))
                            .and("scope", "=", scope).findAll();
                    if (tempList != null && tempList.size() > 0) {
                        for (ActivateFunctionPath item : tempList) {
                            // Keeps the first row for each activate logo and drops later rows with
                            // the same logo; a null logo is also kept only once.
                            if (!activeLogoList.contains(item.getActivateLogo())) {
                                item.setCountry(country);
                                item.setBrand(brand);
                                paths.add(item);
                                activeLogoList.add(item.getActivateLogo());
                            }
                        }
                    }
                    db.close();
                }
            } catch (DbException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return paths;
    }

    public static ModelCaptionInfo getCaptionPathsModelNum(String modeNum, String country, String brand) {
        // Three outcomes come back: this empty object when modeNum is null or no database opens,
        // the stamped row on a match, and null when findFirst finds no row.
        ModelCaptionInfo paths = new ModelCaptionInfo();
        if (modeNum != null) {
            try {
                DbManager db = getVciDB(country, brand);
                if (db != null) {
                    paths = db.selector(ModelCaptionInfo.class).where("modelNum", "=", modeNum).findFirst();
                    if (paths != null) {
                        paths.setCountry(country);
                        paths.setBrand(brand);
                    }
                    db.close();
                }
            } catch (DbException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return paths;
    }

    public static List<ModelCaptionInfo> getVehicleAllModelList(String country, String brand) {
        List<ModelCaptionInfo> paths = new ArrayList<>();
        List<String> modelNumList = new ArrayList<>();
        try {
            DbManager db = getVciDB(country, brand);
            if (db != null) {
                // Reads the whole caption table and keeps the first row seen for each model
                // number, so duplicates across scopes collapse to one entry.
                List<ModelCaptionInfo> tempList = db.selector(ModelCaptionInfo.class).findAll();
                if (tempList != null && tempList.size() > 0) {
                    for (ModelCaptionInfo item : tempList) {
                        if (!modelNumList.contains(item.getModelNum())) {
                            modelNumList.add(item.getModelNum());
                            item.setCountry(country);
                            item.setBrand(brand);
                            paths.add(item);
                        }
                    }
                }
                db.close();
            }
        } catch (DbException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return paths;
    }

    /**
     * Get Vehicle paths from extend data base
     *
     * @param vin vhicle vin
     * @return specific paths
     */
    public static synchronized List<ActivateFunctionPath> getVciPathFromExtend(String vin) {

        // For each schema row matching the prefix, the path rows that share its hash key are read
        // through the same open manager. One result is built per path row, joining the schema's
        // vehicle number and name with the path's VCI path, system name and active path.
        List<ActivateFunctionPath> paths = new ArrayList<>();
        if (vin == null || vin.length() < 10) {
            return paths;
        }

        try {
            DbManager db = getExtendDB();
            if (db != null) {
                String vds = vin.substring(0, 8);
                List<ExtendSchema> tempList = db.selector(ExtendSchema.class).where(COLUMN_VDS_FROM_SCHEMA, "=", vds).findAll();
                if (tempList != null && tempList.size() > 0) {
                    for (ExtendSchema item : tempList) {
                        List<ExtendActivePath> extendPathList = getExtendActivePath(item.getHashKey(), db);
                        if (extendPathList != null && extendPathList.size() > 0) {
                            // These are reset for each schema row, so a schema row lacking either
                            // country or brand contributes no paths, even if an earlier schema row
                            // had both.
                            String country = null;
                            String brand = null;
                            for (ExtendActivePath activePath : extendPathList) {

                                ActivateFunctionPath pathInfo = new ActivateFunctionPath();
                                if (item.getCountry() != null && item.getBrand() != null) {
                                    country = item.getCountry();
                                    brand = item.getBrand();
                                }

                                if (country != null && brand != null) {
                                    // The full VIN is stored in the vds field here, not the
                                    // eight-character prefix used for the query.
                                    pathInfo.setVds(vin);
                                    pathInfo.setBrand(brand);
                                    pathInfo.setCountry(country);
                                    pathInfo.setModelNum(item.getVehicleNum());
                                    pathInfo.setModelName(item.getVehicleName());
                                    pathInfo.setActionPath(activePath.getVciPath());
                                    pathInfo.setCaption(activePath.getSystemName());
                                    pathInfo.setFunctionPath(activePath.getActivePath());
                                    paths.add(pathInfo);
                                }
                            }
                        }
                    }
                }
                db.close();
            }
        } catch (DbException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return paths;
    }

    private static synchronized List<ExtendActivePath> getExtendActivePath(String hashKey, DbManager dbManager) {
        // Returns the empty list when the key or manager is null, and otherwise whatever findAll
        // gives, which callers treat as possibly null. The caller owns the manager and closes it,
        // so this method does not.
        List<ExtendActivePath> activePathList = new ArrayList<>();
        try {
            if (hashKey != null && dbManager != null) {
                activePathList = dbManager.selector(ExtendActivePath.class).where(COLUMN_HASH_KEY_FROM_SCHEMA, "=", hashKey).findAll();
            }
        } catch (DbException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return activePathList;
    }

    /**
     * Get Vehicle function path list based on VDS and production date
     * from extend db : first  search two databases if find null, then search
     * activepath.db
     *
     * @param vin Vehicle VIN
     * @return List<ActivateFunctionPath>  Vehicle function specific path list
     */
    public static List<ActivateFunctionPath> getVciPaths(String vin) {
        // Any hit in the extend database is returned as it is, and the per-brand databases are
        // then not consulted at all. They are searched only when the extend lookup gives nothing.
        List<ActivateFunctionPath> paths = getVciPathFromExtend(vin);

        if (paths != null && paths.size() > 0) {
            return paths;
        }
        return getActivateFunctionPaths(vin);
    }

    @NonNull
    private static synchronized List<ActivateFunctionPath> getActivateFunctionPaths(String vin) {
        // Route rows for the prefix name every country and brand whose databases might hold this
        // vehicle. Each pair is searched in turn with the three-argument getVciPaths while the
        // route database stays open, and all results are concatenated, so a pair that repeats adds
        // its rows again.
        List<ActivateFunctionPath> paths = new ArrayList<>();
        if (vin == null || vin.length() < 10) {
            return paths;
        }

        try {
            DbManager db = getRouteDB();
            if (db != null) {
                String vds = vin.substring(0, 8);
                List<RouteRow> rows = db.selector(RouteRow.class).where("vds", "=", vds).findAll();
                if (rows != null) {
                    for (RouteRow item : rows) {
                        List<ActivateFunctionPath> tempList = getVciPaths(vin, item.getCountry(), item.getBrand());
                        if (tempList != null) {
                            paths.addAll(tempList);
                        }
                    }
                }
                db.close();
            }
        } catch (DbException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return paths;
    }

    public static boolean saveVciPaths(String country, String brand, List<ActivateFunctionPath> paths) {
        // Missing arguments and an empty list give false without touching any database.
        if (country == null || brand == null || paths == null || paths.size() == 0) {
            return false;
        }

        synchronized (VciDBManager.class) {

            // Stays true when no manager could be opened, so true only means that no exception was
            // thrown.
            boolean save = true;
            try {
                DbManager db = getVciDB(country, brand);
                if (db != null) {
                    db.save(paths);
                }

                if (db != null) {
                    db.close();
                }
            } catch (DbException e) {
                e.printStackTrace();
                save = false;

            } catch (IOException e) {
                e.printStackTrace();
                save = false;

            }
            return save;
        }
    }


    public synchronized static List<RouteInfo> getRouteInfos() {
        // Returns null, not an empty list, when the database cannot be opened or the query throws.
        List<RouteInfo> infos = null;
        try {
            DbManager db = getRouteDB();
            if (db != null) {
                infos = db.selector(RouteInfo.class).findAll();
                db.close();

            }

        } catch (DbException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return infos;
    }

    /**
     * Get all route menus
     *
     * @return List<RouteMenu>  route menu list
     */
    public synchronized static List<RouteMenu> getRouteMenus() {
        List<RouteMenu> menus = null;
        try {
            DbManager db = getRouteDB();
            if (db != null) {
                menus = db.selector(RouteMenu.class).findAll();
            }
            db.close();
        } catch (DbException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return menus;
    }

    /**
     * Get route menus of the given countries, one per brand
     *
     * @return List<RouteMenu>  route menu list
     */
    public synchronized static List<RouteMenu> getRouteMenusFromCountryList(List<String> countryList) {
        DbManager db = null;
        // Countries are queried in the order given, and only the first menu seen for each znBrand
        // is kept across all of them, so an earlier country wins a shared brand. A null or empty
        // list gives an empty result, and the manager is closed in finally.
        List<RouteMenu> menus = new ArrayList<>();

        List<String> brandList = new ArrayList<>();
        try {
            db = getRouteDB();
            if (db != null && countryList != null && countryList.size() > 0) {
                for (String country : countryList) {
                    List<RouteMenu> tempList = db.selector(RouteMenu.class)
                            .where("znCountry", "=", country).findAll();
                    if (tempList != null && tempList.size() > 0) {
                        for (RouteMenu item : tempList) {
                            if (!brandList.contains(item.getZnBrand())) {
                                brandList.add(item.getZnBrand());
                                menus.add(item);
                            }
                        }
                    }
                }

            }
        } catch (DbException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                try {
                    db.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return menus;
    }

    /**
     * Get the route menu of the given country and brand
     *
     * @return RouteMenu  route menu, or null if not found
     */
    public synchronized static RouteMenu getRouteMenusFromCountryAndBrandName(String country, String brand) {
        DbManager db = null;
        // Needs both names to match; the result is null when either argument is null, nothing
        // matches or the query throws.
        RouteMenu menu = null;
        try {
            db = getRouteDB();
            if (db != null && country != null && brand != null) {
                menu = db.selector(RouteMenu.class).where("znCountry", "=", country)
                        .and("znBrand", "=", brand).findFirst();
            }
        } catch (DbException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                try {
                    db.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return menu;
    }

    /**
     * Check if rout info contain vds info
     *
     * @param vin vehicle vin
     * @return RouteRow : The country and brand that in which the model of the vehicle is produced.
     */
    public static RouteRow checkContainsVin(String vin) {
        RouteRow rows = null;

        // The minimum here is eight characters, not the ten that the path lookups require, because
        // only the prefix is needed.
        if (vin == null || vin.length() < 8) {
            return rows;
        }

        // The prefix is cut before taking the lock, so only the database access is serialized.
        String vds = vin.substring(0, 8);
        synchronized (VciDBManager.class) {
            try {
                DbManager db = getRouteDB();
                if (db != null) {
                    rows = db.selector(RouteRow.class).where("vds", "=", vds).findFirst();
                }

                if (db != null) {
                    db.close();
                }
            } catch (DbException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return rows;
    }


    public synchronized static void saveRouteInfos(List<RouteInfo> routeInfoList) {
        try {
            DbManager db = getRouteDB();
            if (db != null) {
                // Every stored RouteInfo row is deleted first, so after a successful call the
                // table holds exactly the given list.
                db.delete(RouteInfo.class);
                db.saveOrUpdate(routeInfoList);
                db.close();
            }
        } catch (DbException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    public static void saveRouteInfo(RouteInfo info) {

        synchronized (VciDBManager.class) {

            try {
                DbManager db = getRouteDB();
                if (db != null) {
                    // saveOrUpdate writes a new row or overwrites the row with the same key,
                    // whereas saveRouteRow below uses save.
                    db.saveOrUpdate(info);
                }
                db.close();

            } catch (DbException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean saveRouteRow(RouteRow row) {
        synchronized (VciDBManager.class) {
            boolean save = true;
            try {
                DbManager db = getRouteDB();
                if (db != null) {
                    db.save(row);
                }
                if (db != null) {
                    db.close();
                }
            } catch (DbException e) {
                e.printStackTrace();
                save = false;

            } catch (IOException e) {
                e.printStackTrace();
                save = false;

            }
            return save;
        }
    }


    /**
     * Replace the brand's VCI database and merge the downloaded route data.
     *
     * @param routeInfo    : route info
     * @param downLoadPath : directory of the downloaded VCI databases
     */
    public static boolean updateDB(RouteInfo routeInfo, String downLoadPath) {
        synchronized (VciDBManager.class) {
            try {
                // Steps run in a fixed order: copy the downloaded activepath.db to a temporary
                // file, replace the live per-brand file with it, merge the downloaded route.db,
                // then record routeInfo. Any step that fails returns false without undoing the
                // earlier steps.
                String country = routeInfo.getCountry();
                String brand = routeInfo.getBrand();
                String downLoadRouteDB = downLoadPath + DB_ROUTE_NAME;
                String downLoadActiveDB = downLoadPath + DB_ACTIVE_NAME;

                // Copying to a separate name first means the live database is deleted only after
                // the copy has succeeded.
                String locActiveDBPath = getVciDBDir(country, brand) + "activepath-en.db";
                boolean result = DBUtils.copyDataBase(downLoadActiveDB, "", locActiveDBPath, getPwd());
                String activPath = getVciDBPath(country, brand);
                if (!result) {
                    return false;
                }

                FileUtils.deleteFile(activPath);
                FileUtils.renameTo(locActiveDBPath, activPath);

                // mergeRouteDB and saveRouteInfo lock on the same class monitor that is already
                // held; Java monitors are re-entrant, so this does not block.
                result = mergeRouteDB(country, brand, downLoadRouteDB);
                if (!result) {
                    return false;
                }

                saveRouteInfo(routeInfo);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }


    /**
     * Merge the downloaded increment database into the extend database.
     *
     * @param downLoadPath : directory of the downloaded increment database
     */
    public static boolean updateIncrementDB(String downLoadPath) {
        synchronized (VciDBManager.class) {
            try {
                String downLoadExtendeDB = downLoadPath + DB_UNZIP_EXTEND_NAME;
                // A leftover temporary copy from an earlier run is removed first so that the copy
                // starts from a fresh file.
                String locActiveDBPath = getIncrementDir() + "activepath-en.db";

                File file = new File(locActiveDBPath);
                if (file.exists()) {
                    FileUtils.deleteFile(locActiveDBPath);
                }

                boolean result = DBUtils.copyDataBase(downLoadExtendeDB, "", locActiveDBPath, getPwd());
                if (!result) {
                    return false;
                }

                // A failed merge is rolled back and gives false.
                boolean merged = mergeIncrementDB(downLoadExtendeDB);
                // The merge attaches the downloaded file path, not this copy, and the copy is
                // removed once the merge returns.
                FileUtils.deleteFile(locActiveDBPath);
                return merged;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }


    /**
     * Merge road database
     */
    public static boolean mergeRouteDB(String country, String brand, String filePath) {
        synchronized (VciDBManager.class) {
            boolean result = true;
            DbManager routeDB = null;
            SQLiteDatabase currentDB = null;
            try {
                routeDB = getRouteDB();
                // The downloaded route database is attached to the open route connection as
                // sourceLib, so both merges below can read it with plain SQL.
                currentDB = routeDB.getDatabase();
                currentDB.execSQL(String.format("attach '%s' as sourceLib key '';", filePath));
                currentDB.beginTransaction();
                mergeRouteMenu(currentDB, country, brand);
                // Only mergeRoute's result decides the commit; mergeRouteMenu's return value is
                // not used.
                result = mergeRoute(currentDB, country, brand);
                if (result) {
                    currentDB.setTransactionSuccessful();
                }
                // Without setTransactionSuccessful, ending the transaction rolls back both merges.
                // SQLite refuses to DETACH a database while a transaction is open, so DETACH has
                // to come after this call.
                currentDB.endTransaction();
                currentDB.execSQL("Detach 'sourceLib';");
                currentDB.close();
            } catch (Exception e) {
                result = false;
                e.printStackTrace();
            } finally {
                if (routeDB != null) {
                    try {
                        routeDB.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return result;
        }
    }


    public static boolean mergeRoute(SQLiteDatabase currentDatabase, String country, String brand) {
        try {
            if (DBUtils.isTableExist(currentDatabase, TABLE_ROUTE)) {
                // Removes only the local rows for this pair, e.g. name "A_B". The next line then
                // copies every row of the downloaded table, whatever its name, so the local and
                // downloaded tables must have the same columns in the same order.
                currentDatabase.execSQL(String.format("delete from %s where %s=?;", TABLE_ROUTE, "name"),
                        new Object[]{country + "_" + brand});
                currentDatabase.execSQL(String.format("insert into %s select * from sourceLib.%s ;", TABLE_ROUTE, TABLE_ROUTE));
            } else {
                // When no local route table exists yet, the downloaded one is copied in whole.
                currentDatabase.execSQL(String.format("CREATE TABLE if not exists '%s' AS SELECT * FROM sourceLib.'%s'", TABLE_ROUTE, TABLE_ROUTE));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Merge increment database
     */
    public static boolean mergeIncrementDB(String filePath) {
        synchronized (VciDBManager.class) {
            boolean merged = false;
            DbManager vciDB = null;
            SQLiteDatabase cuDatabase = null;
            try {
                vciDB = getExtendDB();
                cuDatabase = vciDB.getDatabase();
                cuDatabase.execSQL(String.format("attach '%s' as sourceLib key '';", filePath));
                cuDatabase.beginTransaction();
                // The && short-circuits, so the path table is not merged when the schema merge
                // fails. The transaction commits only when both merges succeed.
                merged = mergeIncrementTable(cuDatabase, TABLE_EXTEND_SCHEMA, COLUMN_VDS_FROM_SCHEMA)
                        && mergeIncrementTable(cuDatabase, TABLE_EXTEND_ACTIVEPATH, COLUMN_HASH_KEY_FROM_SCHEMA);

                if (merged) {
                    cuDatabase.setTransactionSuccessful();
                }
                cuDatabase.endTransaction();
                cuDatabase.execSQL("Detach 'sourceLib';");
                cuDatabase.close();
            } catch (Exception e) {
                merged = false;
                e.printStackTrace();
            } finally {
                if (vciDB != null) {
                    try {
                        vciDB.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return merged;
        }
    }


    private static boolean mergeIncrementTable(SQLiteDatabase currentDatabase, String table, String vdsName) {
        try {
            if (DBUtils.isTableExist(currentDatabase, table)) {
                // Local rows whose key also occurs in the downloaded table are deleted, then all
                // downloaded rows are inserted. For example, local keys {X, Y} and downloaded keys
                // {Y, Z} leave X, the new Y and Z, while local rows with keys absent from the
                // download survive.
                currentDatabase.execSQL(String.format(
                        "DELETE FROM %s WHERE %s IN (SELECT s.%s FROM sourceLib.%s as s INNER JOIN %s as e ON s.%s = e.%s) ",
                        table, vdsName, vdsName, table, table, vdsName, vdsName));

                currentDatabase.execSQL(String.format("insert into %s select * from sourceLib.%s ;",
                        table, table));
            } else {
                currentDatabase.execSQL(String.format("CREATE TABLE if not exists '%s' AS SELECT * FROM sourceLib.'%s'", table, table));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    private static boolean mergeRouteMenu(SQLiteDatabase currentDatabase, String country, String brand) {
        try {
            if (DBUtils.isTableExist(currentDatabase, TABLE_ROUTE_MENU)) {
                // String.valueOf turns a null country or brand into the text "null", so that
                // literal is what gets matched and deleted. All downloaded menu rows are then
                // inserted, as mergeRoute does for routes.
                currentDatabase.execSQL(String.format("delete from %s where %s=? and %s=?;",
                        TABLE_ROUTE_MENU, "znCountry", "znBrand"),
                        new Object[]{String.valueOf(country), String.valueOf(brand)});
                currentDatabase.execSQL(String.format("insert into %s select * from sourceLib.%s ;", TABLE_ROUTE_MENU, TABLE_ROUTE_MENU));
            } else {
                currentDatabase.execSQL(String.format("CREATE TABLE if not exists '%s' AS SELECT * FROM sourceLib.'%s'", TABLE_ROUTE_MENU, TABLE_ROUTE_MENU));
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Save or update increment db version
     */
    public static void saveOrUpdateIncrementVersion(String version) {
        synchronized (VciDBManager.class) {
            try {
                DbManager mDbManager = getExtendDB();
                SQLiteDatabase database = mDbManager.getDatabase();
                if (database == null) {
                    return;
                }

                if (DBUtils.isTableExist(database, TABLE_INCREMENT_VERSION)) {
                    // This UPDATE has no WHERE clause and overwrites every row. If the table
                    // exists but is empty, no row is changed and none is inserted, so the version
                    // stays unset.
                    database.execSQL(String.format("update %s set %s = ?", TABLE_INCREMENT_VERSION, COLUMN_INCREMENT_VERSION),
                            new Object[]{String.valueOf(version)});
                } else {
                    // On the first save, the table is created with a single text column and one
                    // row is inserted. A null version is stored as the text "null".
                    database.execSQL(String.format("create table if not exists %s (%s text)", TABLE_INCREMENT_VERSION, COLUMN_INCREMENT_VERSION));
                    database.execSQL(String.format("insert into %s (%s) values (?)", TABLE_INCREMENT_VERSION, COLUMN_INCREMENT_VERSION),
                            new Object[]{String.valueOf(version)});
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Get increment version
     *
     * @return version string, "0" if none is stored
     */
    public static String getIncrementDbVersion() {
        synchronized (VciDBManager.class) {
            SQLiteDatabase database;
            // Stays "0" when the manager is null, the table does not exist, the table has no rows
            // or any exception is thrown.
            String version = "0";
            try {
                DbManager db = getExtendDB();
                if (db != null) {

                    database = db.getDatabase();

                    if (DBUtils.isTableExist(database, TABLE_INCREMENT_VERSION)) {
                        Cursor cursor = db.execQuery(String.format("select %s from %s", COLUMN_INCREMENT_VERSION, TABLE_INCREMENT_VERSION));
                        if (cursor.moveToFirst()) {
                            version = cursor.getString(0);
                            cursor.close();
                        }
                    }
                }
            } catch (DbException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return version;
        }
    }

    /**
     * Get encryption password
     */
    public static String getPwd() {
        // Each DBUtils.getManager and copyDataBase call in this class takes its key from this
        // method.
        String pwd = "";
        return pwd;
    }
}
