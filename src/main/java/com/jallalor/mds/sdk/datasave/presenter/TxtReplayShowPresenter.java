/*
 * Replays a recorded text file to a view, one JSON DataQueue record per line. setFilePath opens
 * the file, takes the total frame and time from the last line, then rewinds. startRead then starts
 * two worker threads, one reading lines and one counting seconds, each given this presenter as its
 * callback. Each line read is parsed and passed to the view together with the current and total
 * counters. The counters, flags and open file are shared between those threads and the public
 * controls, and close() releases them.
 */
package com.jallalor.mds.sdk.datasave.presenter;

import com.jallalor.mds.sdk.datasave.core.IRunnableReadDataCallback;
import com.jallalor.mds.sdk.datasave.core.IRunnableSecondCallback;
import com.jallalor.mds.sdk.datasave.core.RunnableBase;
import com.jallalor.mds.sdk.datasave.core.RunnableReadData;
import com.jallalor.mds.sdk.datasave.core.RunnableSecnond;
import com.jallalor.mds.sdk.datasave.model.DataQueue;
import com.jallalor.mds.sdk.datasave.views.ITxtReplayShowView;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.utils.LogMds;
import com.jallalor.mds.sdk.utils.RandomAccessFileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class TxtReplayShowPresenter  implements ITxtReplayShowPresenter,
		IRunnableSecondCallback,
		IRunnableReadDataCallback{
	private String TAG = this.getClass().getSimpleName();
	private ITxtReplayShowView mITxtReplayShowView;
	
	private File mFile ;
	private String mPath;
	private RandomAccessFile mRandomAccessFile; // 只读
	private StringBuffer mStringBuffer;
	private RunnableReadData mRunnableRead;
	private RunnableBase mRunnableSecond;
	private Thread mThreadRead;
	private Thread mThreadSecond;
	/**
	 * timeSum and frameSum come from the last record and stay fixed; timeCurrent advances with
	 * second callbacks and frameCurrent follows each record shown.
	 */
	private int timeSum = 0;
	private int frameSum = 0;
	private int timeCurrent = 0;
	private int frameCurrent =0;
	private  final int fframe = 0x1F4;
	/**
	 * Set when playback is paused on the final frame; while set, second callbacks do not advance
	 * timeCurrent, and resume clears it.
	 */
	private boolean bReset = false;

	public TxtReplayShowPresenter(ITxtReplayShowView mITxtReplayShowView) {
		super();
		this.mITxtReplayShowView=mITxtReplayShowView;
		initData();
	}
	
	private void initData() {
		mStringBuffer = new StringBuffer("");
	}
	private void readData(){
		readNextLine();
	}
	
	private void setDataToView(){
		// StringBuffer.append(null) writes the text "null", so a null line from the reader arrives
		// here as "null" and, like an empty line, stops the replay through close().
		boolean bnull = "null".equalsIgnoreCase(mStringBuffer.toString()) || "".equals(mStringBuffer.toString());
		if (bnull) {
			close();
			return;
		}
		LogMds.i(TAG,"---setDataToView---"+mStringBuffer.toString());
		DataQueue dataQueue = GsonUtils.fromJson(mStringBuffer.toString(),DataQueue.class);
		
		mITxtReplayShowView.updateData(dataQueue);
		// The view gets the parsed record even when parsing gave null; only a non-null record
		// moves frameCurrent.
		if (dataQueue!=null) {
			frameCurrent = dataQueue.getFrame();
		}
		setArgs();
	}
	
	private  boolean isFileExists (){
		mFile = new File(mPath);
		if (mFile==null || (!mFile.exists()) ||(mFile.exists()&& mFile.getTotalSpace()==0)) {
			return false;
		}
		return true;
	}

	@Override
	public boolean setFilePath(String path) {
		mPath = path;
		boolean bExists = isFileExists();
		if (!bExists) {
			return false;
		}
		try {
			// Opened read-only, and the same handle serves all later line reads, so setFilePath
			// must run before startRead, readNextLine or readPrevLine.
			mRandomAccessFile = new RandomAccessFile(mPath, "r");
			String lastLineStr = RandomAccessFileUtils.readLastLine(mRandomAccessFile);
			// Rewind after reading the last line so the first readNextLine starts at the first
			// record.
			mRandomAccessFile.seek(0);
			DataQueue dataQueue = GsonUtils.fromJson(lastLineStr,DataQueue.class);
			if (dataQueue == null) {
				return false;
			}else {
				frameSum = dataQueue.getFrame();
				timeSum = dataQueue.getTime();
				setArgs();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return true;
	}
	
	private void setArgs(){
		mITxtReplayShowView.setTime(timeCurrent,timeSum);
		if (frameCurrent <= frameSum) {
			mITxtReplayShowView.setFram(frameCurrent,frameSum);
		}
	}
	
	@Override
	public void startRead() {
		boolean bExists = isFileExists();
		if (!bExists) {
			return;
		}
		mRunnableRead = new RunnableReadData(this);
		// Spreads the total over all frames with integer division, e.g. timeSum 50 and frameSum
		// 500 give 50*1000/500 = 100; a frameSum of 0 skips the call to avoid dividing by zero.
		if (frameSum != 0) {
			mRunnableRead.setSleepTime(timeSum*1000/frameSum);
		}
		mRunnableSecond = new RunnableSecnond(this);
		mThreadRead = new Thread(mRunnableRead);
		mThreadSecond = new Thread(mRunnableSecond);
		mThreadRead.start();
		mThreadSecond.start();
	}
	
	@Override
	public void readPrevLine(){
		mStringBuffer.setLength(0);
		String stringTxt ;
		try {
			stringTxt = RandomAccessFileUtils.readPrevLine(mRandomAccessFile);
			mStringBuffer.append(stringTxt);
		} catch (IOException e) {
			e.printStackTrace();
		}
		setDataToView();
	}
	
	@Override
	public void readNextLine() {
		mStringBuffer.setLength(0);
		String stringTxt;
		try {
			stringTxt = RandomAccessFileUtils.readNextLine(mRandomAccessFile);
			mStringBuffer.append(stringTxt);
		} catch (IOException e) {
			e.printStackTrace();
		}
		setDataToView();
	}
	
	@Override
	public void close() {
		try {
			// Each part is released only if present and then set to null, so a second close, for
			// example after the read thread has ended the replay, does nothing more.
			if (mRunnableRead!=null) {
				mRunnableRead.close();
				mRunnableRead = null;
				mThreadRead = null;
			} 
			if (mRunnableSecond!=null) {
				mRunnableSecond.close();
				mRunnableSecond = null;
				mThreadSecond = null;
			}
			if (mRandomAccessFile!=null) {
				mRandomAccessFile.close();
				mRandomAccessFile = null;
			}
		} catch (Exception e) {
			
		}
		
	}
	@Override
	public void suspend() {
		if (mRunnableRead!=null) {
			mRunnableRead.suspend();
		}
		if (mRunnableSecond!=null) {
			mRunnableSecond.suspend();
		}
		// Pausing on the final frame rewinds the file and zeroes both counters, so the next resume
		// replays from the first record.
		if (frameCurrent == frameSum) {
			bReset = true;
			setReset();
		}
	}
	@Override
	public synchronized void resume() {
		if (mRunnableRead!=null) {
			mRunnableRead.resume();
		}
		if (mRunnableSecond!=null) {
			mRunnableSecond.resume();
		}
		if (bReset) {
			bReset = false;
		}
	}
	
	private void setReset(){
		try {
			if (mRandomAccessFile!=null) {
				mRandomAccessFile.seek(0);
			}
			timeCurrent = 0;
			frameCurrent = 0;
			setArgs();
		}catch (IOException e) {
			e.printStackTrace();
		}catch (NullPointerException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void secondCallback() {
		if (!bReset) {
			timeCurrent++;
		}
	}
	@Override
	public void readDataCallback() {
		readData();
	}
}
