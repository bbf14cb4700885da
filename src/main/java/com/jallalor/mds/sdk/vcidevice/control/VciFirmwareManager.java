/*
 * Stores and reads VciFirmware records in a password-protected database file placed in a directory
 * the caller names. Every public method opens its own manager through getVciFirmwareManager, does
 * one save or query, then closes it, so no connection is kept between calls. All public methods
 * are static synchronized, so they lock the class and never run at the same time. DbException and
 * IOException are printed and swallowed: saves then fail quietly and queries return null.
 */
package com.jallalor.mds.sdk.vcidevice.control;

import com.jallalor.mds.sdk.dbutils.DbManager;
import com.jallalor.mds.sdk.dbutils.ex.DbException;
import com.jallalor.mds.sdk.dbutils.x;
import com.jallalor.mds.sdk.vcidevice.pojo.VciFirmware;

import java.io.File;
import java.io.IOException;
import java.util.List;

	/**
 * VCI 固件数据库管理
 * @ClassName VciFirmwareManager
 */
public class VciFirmwareManager {

    /**
     * Used with setDbDir on every open, so all methods reach the same file for the same directory
     * path.
     */
    public static final String VCI_FIRMWARE_NAME = "firmware.db";

    public static final String FIRMWARE_TABLE_NAME = "firmware";

    public static final String FIRMWARE_DB_PASSWORD = "firmware_db";

    /**
     * 获取VCI固件管理数据库管理器
     *
     * @param VciFileSdcardPath 数据库创建的路径
     * @return Db数据库管理器
     */
    private static DbManager getVciFirmwareManager(String VciFileSdcardPath) {
        // The config is built anew on each call; the name and version 1 are fixed, and only the
        // directory follows the argument.
        DbManager.DaoConfig daoConfig = new DbManager.DaoConfig()
                .setDbName(VCI_FIRMWARE_NAME)  // 创建数据库的名称
                .setDbDir(new File(VciFileSdcardPath))
                .setDbVersion(1) // 设置数据库版本
                .setPassword(FIRMWARE_DB_PASSWORD);
        return x.getDb(daoConfig);
    }

    /**
     * 批量保存固件信息
     *
     * @param firmwares 固件信息数组
     * @param VciFileSdcardPath 数据库创建的路径
     */
    synchronized public static void saveFirmwares(List<VciFirmware> firmwares, String VciFileSdcardPath) {

        try {
            DbManager vciFirmwareManager = getVciFirmwareManager(VciFileSdcardPath);
            if (vciFirmwareManager != null) {
                for (VciFirmware vciFirmware : firmwares) {
                    // Records are saved one by one, so an exception from any of them ends the loop
                    // and later records in the list are not attempted. An empty list opens and
                    // closes the database without writing.
                    vciFirmwareManager.saveOrUpdate(vciFirmware);
                }
            }
            // On the normal path the manager is closed before returning, so the next call opens a
            // fresh one.
            vciFirmwareManager.close();
        } catch (DbException e) {
            e.printStackTrace();
        }catch (IOException e) {
            e.printStackTrace();
        } 
    }

    /**
     * 保存单个固件信息
     *
     * @param vciFirmware 固件
     * @param VciFileSdcardPath 数据库创建的路径
     */
    synchronized public static void saveFirmware(VciFirmware vciFirmware, String VciFileSdcardPath) {
        try {
            DbManager vciFirmwareManager = getVciFirmwareManager(VciFileSdcardPath);
            if (vciFirmwareManager != null) {
                vciFirmwareManager.saveOrUpdate(vciFirmware);
            }
            vciFirmwareManager.close();
        } catch (DbException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询所有固件信息
     * @param VciFileSdcardPath 数据库创建的路径
     * @return 固件信息列表
     */
    synchronized public static List<VciFirmware> getFirmwares(String VciFileSdcardPath) {

        // Stays null if opening or querying throws, so callers must handle null as well as an
        // empty list.
        List<VciFirmware> firmwares = null;
        try {
            DbManager vciFirmwareManager = getVciFirmwareManager(VciFileSdcardPath);
            if (vciFirmwareManager != null) {
                firmwares = vciFirmwareManager.selector(VciFirmware.class).findAll();
            }
            vciFirmwareManager.close();
        } catch (DbException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return firmwares;
    }
    /**
     * 根据固件的类型，查询对应的固件信息
     * @param VciFileSdcardPath 数据库创建的路径
     * @param fileType 固件类型
     * @return 固件信息列表
     */
    synchronized public static List<VciFirmware> getFirmwares(String VciFileSdcardPath, String fileType) {

        List<VciFirmware> firmwares = null;
        try {
            DbManager vciFirmwareManager = getVciFirmwareManager(VciFileSdcardPath);
            if (vciFirmwareManager != null) {
                // Keeps only rows whose fileType column equals the given string.
                firmwares = vciFirmwareManager.selector(VciFirmware.class).where("fileType", "==", fileType).findAll();
            }
            vciFirmwareManager.close();
        } catch (DbException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return firmwares;
    }
}
