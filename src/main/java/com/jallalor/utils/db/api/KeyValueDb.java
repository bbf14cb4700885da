/*
 * Stores arbitrary objects as `KeyValueColumn` rows keyed by a string: the value is serialised to
 * JSON with Gson, and its runtime class name is stored beside it so that reading can rebuild the
 * same class by reflection. Subclasses supply the `DbManager` through `getDb`, and the instance
 * methods delegate to the static ones with that manager. Database, reflection and JSON errors are
 * printed, not thrown.
 */
package com.jallalor.utils.db.api;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jallalor.utils.db.DbManager;
import com.jallalor.utils.db.ex.DbException;
import com.jallalor.utils.log.Logger;

public abstract class KeyValueDb {
    public abstract DbManager getDb();

    private static Gson gson = new Gson();
    public static void saveValue(DbManager db,String key, Object value)
    {
        if(db!=null)
        {
            try {
                String cls = null;
                String body = null;
                // A null value stores a null body and class, which `readValue` treats as absent,
                // returning the default.
                if(value!=null)
                {
                    body = gson.toJson(value);
                }
                if(value!=null)
                {
                    // Generic type arguments are not recorded, so a `List` of custom objects is
                    // read back with Gson's default element types.
                    cls = value.getClass().getName();
                }
                Logger.d("####saveValue "+key+"->"+body+"->"+cls);
                db.saveOrUpdate(new KeyValueColumn(key,body,cls));
            } catch (DbException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static <T> T readValue(DbManager db,String key)
    {
        return readValue(db,key,null);
    }

    public static <T> T readValue(DbManager db,String key,T defaultValue)
    {
        KeyValueColumn needFind = null;
        String value = null;
        String cls = null;
        if(db!=null) {
            try {
                // Only the first row matching `key` is used.
                needFind  = db.selector(KeyValueColumn.class).where("key", "=", key).findFirst();
                if(needFind !=null)
                {
                    value = needFind.getValue();
                    cls =  needFind.getCls();
                    if(value!=null &&cls!=null)
                    {
                        // The cast is unchecked, so a mismatched `T` surfaces as a
                        // `ClassCastException` at the caller's assignment.
                        defaultValue = (T)gson.fromJson(value, Class.forName(cls));
                    }
                }
            } catch (DbException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }catch (ClassCastException e){
                e.printStackTrace();
            }
        }
        Logger.d("####readValue "+key+"->"+value+"->"+cls);
        // Any missing row or failure leaves `defaultValue` unchanged, so it is what the caller
        // receives.
        return defaultValue;
    }

    public void saveValue(String key,Object value)
    {
        saveValue(getDb(),key,value);
    }

    public <T> T readValue(String key)
    {
        return readValue(getDb(),key);
    }

    /**
     * The default must be a `String`, so a successful read of another type still fails at the
     * caller's assignment.
     */
    public <T> T readValue(String key, String defaultValue)
    {
        return (T) readValue(getDb(),key,defaultValue);
    }

    public static DbManager getDbMangerByName(String name, int version, DbManager.DbUpgradeListener upgradeListener) {
        return DBUtils.getDbMangerByName(name,version,upgradeListener);
    }

    public static DbManager getDbManager(String dbPath,int version, DbManager.DbUpgradeListener upgradeListener) {
        return DBUtils.getDbManager(dbPath,version,upgradeListener);
    }

    public static String getCacheDir(){
        return DBUtils.getCacheDir();
    }
}
