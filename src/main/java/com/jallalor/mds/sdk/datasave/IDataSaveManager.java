package com.jallalor.mds.sdk.datasave;

/**
 * 数据保存
 */
public interface IDataSaveManager {

}
