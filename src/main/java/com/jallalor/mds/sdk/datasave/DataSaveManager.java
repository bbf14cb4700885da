/*
 * Empty implementation of IDataSaveManager, which declares no methods of its own.
 */
package com.jallalor.mds.sdk.datasave;

public class DataSaveManager implements IDataSaveManager {

}
