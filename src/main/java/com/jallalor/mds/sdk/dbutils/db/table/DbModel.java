package com.jallalor.mds.sdk.dbutils.db.table;

import android.text.TextUtils;

import java.util.Date;
import java.util.HashMap;

/**
 * 数据库ResultSet的封装
 * 不对ResultSet进行直接操作，只是操作DbModel中的HashMap
 */
public final class DbModel {

    /**
     * Hashmap格式model
     */
    private HashMap<String, String> dataMap = new HashMap<String, String>();

    /**
     * 获取String类型的返回值
     *
     * @param columnName 列名
     * @return String类型的值
     */
    public String getString(String columnName) {
        return dataMap.get(columnName);
    }

    /**
     * 获取int类型的返回值
     *
     * @param columnName 列名
     * @return int类型的值
     */
    public int getInt(String columnName) {
        // Throws NumberFormatException when the column is missing or not an integer string; there
        // is no default value.
        return Integer.valueOf(dataMap.get(columnName));
    }

    /**
     * 获取boolean类型的值
     */
    public boolean getBoolean(String columnName) {
        String value = dataMap.get(columnName);
        if (value != null) {
            // A one-character value counts as true only when it is "1", so "0" or "t" give false;
            // longer values go through Boolean.valueOf, so only "true" in any case gives true.
            return value.length() == 1 ? "1".equals(value) : Boolean.valueOf(value);
        }
        // A missing column reads as false instead of throwing.
        return false;
    }

    /**
     * 获取double类型的返回值
     *
     * @param columnName 列名
     * @return double类型的值
     */
    public double getDouble(String columnName) {
        return Double.valueOf(dataMap.get(columnName));
    }

    /**
     * 获取float类型的返回值
     *
     * @param columnName 列名
     * @return float类型的值
     */
    public float getFloat(String columnName) {
        return Float.valueOf(dataMap.get(columnName));
    }

    /**
     * 获取long类型的返回值
     *
     * @param columnName 列名
     * @return long类型的值
     */
    public long getLong(String columnName) {
        return Long.valueOf(dataMap.get(columnName));
    }

    /**
     * 获取java.util.Date类型的返回值
     *
     * @param columnName 列名
     * @return Date类型的值
     */
    public Date getDate(String columnName) {
        // The stored text must be milliseconds since the epoch, e.g. "0" gives 1970-01-01 UTC.
        long timestamp = Long.valueOf(dataMap.get(columnName));
        return new Date(timestamp);
    }

    /**
     * 获取java.sql.Date类型的返回值
     *
     * @param columnName 列名
     * @return java.sql.Date类型的值
     */
    public java.sql.Date getSqlDate(String columnName) {
        long timestamp = Long.valueOf(dataMap.get(columnName));
        return new java.sql.Date(timestamp);
    }

    public void add(String colName, String value) {
        // A repeated column name replaces the earlier value.
        dataMap.put(colName, value);
    }

    public HashMap<String, String> getDataMap() {
        // Returns the live map, so changes by the caller show up in later getters.
        return dataMap;
    }

    /**
     * True for both a missing column and an empty string.
     */
    public boolean isEmpty(String key) {
        return TextUtils.isEmpty(dataMap.get(key));
    }
}
