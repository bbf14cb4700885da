/*
 * Writes each DataQueue as a JSON string, stamped with the base class's current second and frame
 * counters and encoded in GB2312. The output goes to whichever target the constructor set: a
 * FileOutputStream, flushed after every write, or a RandomAccessFile.
 */
package com.jallalor.mds.sdk.datasave.presenter;

import com.jallalor.mds.sdk.datasave.model.DataQueue;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.utils.LogMds;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

public class TxtReplayFrozen extends BaseTxtReplayDeal {

	private String TAG = getClass().getSimpleName();
	private RandomAccessFile mRandomAccessFile;
	public TxtReplayFrozen(FileOutputStream fileOutputStream) {
		mStringBuffer=new StringBuffer("");
		mfileOutputStream = fileOutputStream;
	}
	
	public TxtReplayFrozen(String fileName) {
		mStringBuffer=new StringBuffer("");
		try {
			// Mode rw creates the file if missing and writes from offset 0 over existing bytes; if
			// opening fails the field stays null and that branch is skipped.
			mRandomAccessFile=new RandomAccessFile(fileName, "rw");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean listOperator(DataQueue object) {
		// Cleared so only the current record is written; records are concatenated with no
		// separator.
		mStringBuffer.setLength(0);
		object.setTime(getSecond());
		object.setFrame(getFrame());
		mStringBuffer.append(GsonUtils.toJsonStr(object));
		try {
			if(mfileOutputStream!=null){
				mfileOutputStream.write(mStringBuffer.toString().getBytes("gb2312"));
				flush();
			}
			if(mRandomAccessFile!=null){
				mRandomAccessFile.write(mStringBuffer.toString().getBytes("gb2312"));
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
		}
		LogMds.i(TAG,"-----string---"+mStringBuffer.toString());
		return true;
	}

}
