/*
 * Drives the text-saving modes from a Handler on the constructing thread's Looper. Every 100 ms
 * one task fetches a DataQueue from SaveDataToFile and passes it to each active saver. Every 1000
 * ms another task advances each saver's second counter. deal starts or stops savers by type:
 * record toggles, TXT writes one record and finishes, frozen reopens its file for appending, and
 * reset deletes the old file and starts a truncated one. closeAll closes every saver, deletes the
 * frozen file and nulls the handler so both tasks stop reposting.
 */
package com.jallalor.mds.sdk.datasave.presenter;

import android.os.Handler;

import com.jallalor.mds.sdk.datasave.DataSaveType;
import com.jallalor.mds.sdk.datasave.model.DataQueue;
import com.jallalor.mds.sdk.datasave.views.ITxtReplaySaveView;
import com.jallalor.mds.sdk.utils.FileUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class TxtReplaySavePresenter extends ListViewDealSave implements DataSaveType,ITxtReplayPresenter {
	private TxtReplayRecord mBaseTxtReplayDealRecord;
	private BaseTxtReplayDeal mBaseTxtReplayDealSave,mBaseTxtReplayDealFrozen;
	private Handler mHandler;
	private Runnable mRunnableData;
	private Runnable mRunnableSecond;
	/**
	 * At most one record is fetched per poll, so at most ten records per second.
	 */
	private int nReadDataTime = 100;//读取stream中数据时间间隔100ms
	private int nReadDataSecond = 1 * 1000;
	private ITxtReplaySaveView mITxtReplaySaveView;
	private FileOutputStream mFileOutputStream;
	private String FileName;
	
	/**
	 * A no-argument Handler binds to the current thread's Looper, so this constructor needs a
	 * Looper thread and both tasks run on it.
	 */
	public TxtReplaySavePresenter(ITxtReplaySaveView view) {
		mITxtReplaySaveView=view;
		mHandler = new Handler();
		mRunnableData = new Runnable() {
			@Override
			public void run() {
				getSaveDataFromDataStream();
				// Reposts only while the handler is set; after closeAll each chain runs at most
				// once more and stops.
				if (mHandler != null) {
					mHandler.postDelayed(mRunnableData, nReadDataTime);
				}
			}
		};
		
		mRunnableSecond = new Runnable() {
			@Override
			public void run() {
				getSecondForDataSave();
				if (mHandler != null) {
					mHandler.postDelayed(mRunnableSecond, nReadDataSecond);
				}
			}
		};
		
		// Polling starts at construction; until deal creates a saver, fetched objects are not
		// written.
		if (mHandler != null) {
			mHandler.postDelayed(mRunnableData, nReadDataTime);
			mHandler.postDelayed(mRunnableSecond, nReadDataSecond);
		}
	}

	private void getSecondForDataSave() {
		if (mBaseTxtReplayDealRecord != null) {
			mBaseTxtReplayDealRecord.setSecond();
		}
		if (mBaseTxtReplayDealSave != null) {
			mBaseTxtReplayDealSave.setSecond();
		}
		if (mBaseTxtReplayDealFrozen != null) {
			mBaseTxtReplayDealFrozen.setSecond();
		}
	}

	private void getSaveDataFromDataStream() {
		// The same instance goes to up to three savers; each overwrites its time and frame before
		// serializing, so each file carries its own stamps.
		DataQueue object = mSaveDataToFile.getDataQueue();
		if (object != null) {
			if (mBaseTxtReplayDealRecord != null) {
				mBaseTxtReplayDealRecord.listOperator(object);
			}
			if (mBaseTxtReplayDealSave != null) {
				// TxtReplaySave always returns true, so this saver is closed after its first
				// record and TXT completion is reported.
				if(mBaseTxtReplayDealSave.listOperator(object)){
					mBaseTxtReplayDealSave.closeFileStream();
					mBaseTxtReplayDealSave = null;
					mITxtReplaySaveView.finish(DATA_SAVE_FUNCTION_ITEM_SAVE_TXT);
				}
			}
			if(mBaseTxtReplayDealFrozen!=null){
				mBaseTxtReplayDealFrozen.listOperator(object);
			}
		}
	}
	
	@Override
	public void deal(String directory, String name, int saveType) {
		// The first record call opens the file and starts the clock; the next closes it and
		// reports finish, ignoring directory and name.
		if (saveType == DATA_SAVE_FUNCTION_ITEM_SAVE_RECORD) {
			if (mBaseTxtReplayDealRecord != null) {
				mBaseTxtReplayDealRecord.closeFileStream();
				mBaseTxtReplayDealRecord = null;
				mITxtReplaySaveView.finish(DATA_SAVE_FUNCTION_ITEM_SAVE_RECORD);
			} else {
				FileOutputStream fileOutputStream = getFileOutputStream(directory, name);
				if (fileOutputStream != null) {
					mBaseTxtReplayDealRecord = new TxtReplayRecord(fileOutputStream);
					mBaseTxtReplayDealRecord.setITxtReplaySaveView(mITxtReplaySaveView);
				}
			}

		} else if (saveType == DATA_SAVE_FUNCTION_ITEM_SAVE_TXT) {
			FileOutputStream fileOutputStream = getFileOutputStream(directory, name);
			if (fileOutputStream != null) {
				mBaseTxtReplayDealSave = new TxtReplaySave(fileOutputStream);
			}

		} else if (saveType == DATA_SAVE_FUNCTION_ITEM_SAVE_FROZEN) {
			// Paths are plain concatenation, so directory must end with a separator, e.g. "/data/"
			// plus "a.txt". A running frozen saver is finished first, then the file is reopened
			// for appending.
			FileName=directory+name;
			if (mBaseTxtReplayDealFrozen != null) {
				mBaseTxtReplayDealFrozen.clearSecond();
				mBaseTxtReplayDealFrozen.closeFileStream();
				mFileOutputStream=null;
				mBaseTxtReplayDealFrozen=null;
				mITxtReplaySaveView.finish(DATA_SAVE_FUNCTION_ITEM_SAVE_FROZEN);
			} 
			mFileOutputStream = getFileOutputStream(directory, name,true);
			if (mFileOutputStream != null) {
				mBaseTxtReplayDealFrozen = new TxtReplayFrozen(mFileOutputStream);
			}
		} else if (saveType == DATA_SAVE_FUNCTION_ITEM_SAVE_RESET) {
			// The old frozen file is deleted using FileName before it is overwritten below; the
			// new file is opened truncated.
			if (mBaseTxtReplayDealFrozen != null) {
				mBaseTxtReplayDealFrozen.clearSecond();
				mBaseTxtReplayDealFrozen.closeFileStream();
				mFileOutputStream=null;
				mBaseTxtReplayDealFrozen=null;
				FileUtil.deleteFileSafely(new File(FileName));
			}
			FileName=directory+name;
			mFileOutputStream = getFileOutputStream(directory, name);
			if (mFileOutputStream != null) {
				mBaseTxtReplayDealFrozen = new TxtReplayFrozen(mFileOutputStream);
			}
		}
	}
	
	/**
	 * With rw true the file is appended to, otherwise truncated; a FileNotFoundException yields
	 * null, and callers then leave the saver unset.
	 */
	private FileOutputStream getFileOutputStream(String directory, String name,boolean rw) {
		FileOutputStream fileOutputStream = null;
		try {
			fileOutputStream = new FileOutputStream(new File(directory + name),rw);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return fileOutputStream;
	}
	
	private FileOutputStream getFileOutputStream(String directory, String name) {
		return getFileOutputStream(directory, name, false);
	}
	
	/**
	 * Only the frozen file is deleted; record and TXT files are kept.
	 */
	private void close(){
		if(mBaseTxtReplayDealRecord!=null){
			mBaseTxtReplayDealRecord.closeFileStream();
			mBaseTxtReplayDealRecord=null;
		}
		if(mBaseTxtReplayDealSave!=null){
			mBaseTxtReplayDealSave.closeFileStream();
			mBaseTxtReplayDealSave=null;
		}
		if(mBaseTxtReplayDealFrozen!=null){
			mBaseTxtReplayDealFrozen.closeFileStream();
			mFileOutputStream=null;
			FileUtil.deleteFileSafely(new File(FileName));
			
			mBaseTxtReplayDealFrozen=null;
		}
	}

	@Override
	public void closeAll() {
		close();
		if (mHandler != null) {
			mHandler = null;
		}
		if (mRunnableData != null) {
			mRunnableData = null;
		}
		
		if (mRunnableSecond != null) {
			mRunnableSecond = null;
		}
	}

	@Override
	public String getForzenFileName() {
		// Empty until a frozen or reset call sets the name.
		return FileName==null?"":FileName;
	}
}
