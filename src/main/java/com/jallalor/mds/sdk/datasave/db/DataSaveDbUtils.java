/*
 * Shared entry point that owns one DataSaveDbManager and forwards each call to it, so the database
 * path set once through setDbPath applies to every later save, query, check, delete and count.
 */
package com.jallalor.mds.sdk.datasave.db;

import com.jallalor.mds.sdk.datasave.model.IFileInfoDataSave;

public class DataSaveDbUtils
{

	private static DataSaveDbUtils dataSaveDbUtils;

	private DataSaveDbManager mDataSaveDbManager;

	/**
	 * Creates the instance on the first call that finds none, then returns the stored one.
	 */
	public static DataSaveDbUtils getInstance()
	{
		if (dataSaveDbUtils == null)
		{
			synchronized (DataSaveDbManager.class)
			{
				dataSaveDbUtils = new DataSaveDbUtils();
			}

		}
		return dataSaveDbUtils;
	}

	private DataSaveDbUtils()
	{
		mDataSaveDbManager = new DataSaveDbManager();
	}

	public void setDbPath(String path)
	{
		mDataSaveDbManager.setDataSaveDbPath(path);
	}

	public void save(IFileInfoDataSave info)
	{
		mDataSaveDbManager.save(info);
	}

	/*
	 * 获取第一条记录
	 * 
	 */
	public IFileInfoDataSave queryFirst()
	{
		return mDataSaveDbManager.queryFirst();
	}

	public boolean isExistUpLoad(IFileInfoDataSave info)
	{
		return mDataSaveDbManager.isExistUpLoadDb(info);
	}

	public void delete(IFileInfoDataSave info)
	{
		mDataSaveDbManager.delete(info);
	}

	/**
	 * Removes the record that queryFirst returns, and does nothing when it returns null, which
	 * covers both an empty table and a failed query.
	 */
	public void deleteFirst()
	{
		IFileInfoDataSave mIFileInfoDataSave = queryFirst();
		if (mIFileInfoDataSave != null)
		{
			delete(mIFileInfoDataSave);
		}
	}

	public int getCount(Class<IFileInfoDataSave> fileInfoClass)
	{
		return mDataSaveDbManager.getCountRecord(fileInfoClass);
	}

}
