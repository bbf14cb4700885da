/*
 * Stores, finds, counts and deletes IFileInfoDataSave records in a database file under a
 * caller-chosen directory, using the DbManager that DBUtils returns for that file.
 * setDataSaveDbPath has to run before any other call, because every operation reads dbPath to get
 * its manager. Failures are caught and printed, so callers get null, false or 0 instead of an
 * exception.
 */
package com.jallalor.mds.sdk.datasave.db;

import android.database.Cursor;

import com.jallalor.mds.sdk.datasave.model.IFileInfoDataSave;
import com.jallalor.mds.sdk.dbutils.DbManager;
import com.jallalor.mds.sdk.dbutils.ex.DbException;
import com.jallalor.mds.sdk.vin.DBUtils;

import java.util.List;

public class DataSaveDbManager
{

	public static final String	TABLE_NAME_DOWNLOAD	= "download";
	public static final String	TABLE_NAME_UPLOAD	= "upload";
	public final String			DB_NAME_DATASAVE	= "dataSave.db";
	/**
	 * Full file path, made of the directory prefix plus DB_NAME_DATASAVE; null until
	 * setDataSaveDbPath is called.
	 */
	private String				dbPath;

	public DataSaveDbManager()
	{
	}

	private DbManager getDataSaveDb()
	{
		return DBUtils.getManager(dbPath, getPwd());
	}

	/**
	 * The argument is joined to the file name without adding a separator, so it must end with one:
	 * "/d/" gives "/d/dataSave.db".
	 */
	public void setDataSaveDbPath(String mDataSaveDbPath)
	{
		dbPath = DB_NAME_DATASAVE;
		dbPath = mDataSaveDbPath + dbPath;
	}

	public void save(IFileInfoDataSave fileInfo)
	{
		try
		{
			getDataSaveDb().save(fileInfo);
		}
		catch (DbException e)
		{
			e.printStackTrace();
		}
	}

	public IFileInfoDataSave queryFirst()
	{
		try
		{
			try
			{
				return getDataSaveDb().findFirst(IFileInfoDataSave.class);
			}
			catch (DbException e)
			{
				e.printStackTrace();
				return null;
			}
		}
		catch (Throwable e)
		{
		}
		return null;
	}

	/**
	 * True only when the upload table has a row whose name equals the record's name. A null name
	 * is matched as the text "null", and a DbException gives false.
	 */
	public boolean isExistUpLoadDb(IFileInfoDataSave mFileInfo)
	{
		boolean flag = false;
		try
		{
			// single quotes are doubled so the name stays inside the SQL literal
			String name = String.valueOf(mFileInfo.getName()).replace("'", "''");
			String sql = "select * from upload where name = '" + name + "'";
			Cursor c = getDataSaveDb().execQuery(sql);
			if (c != null && c.getCount() >= 0)
			{
				flag = c.moveToNext();
				c.close();
				// 游标也要关闭
			}
		}
		catch (DbException e)
		{
			e.printStackTrace();
		}
		return flag;
	}

	public void delete(IFileInfoDataSave minfo)
	{
		try
		{
			getDataSaveDb().delete(minfo);
		}
		catch (DbException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Loads every row of the class and takes the list size; a null list or any failure gives 0.
	 */
	public int getCountRecord(Class<IFileInfoDataSave> fileInfoClass)
	{
		int size = 0;
		try
		{
			try
			{
				size = 0;
				List<IFileInfoDataSave> list = getDataSaveDb().selector(fileInfoClass).findAll();
				if (list != null)
					size = list.size();
				else
					size = 0;
			}
			catch (DbException e)
			{
				e.printStackTrace();

				size = 0;
			}
		}
		catch (Throwable e)
		{
			size = 0;
		}

		return size;
	}

	private String getPwd()
	{
		return "";
	}
}
