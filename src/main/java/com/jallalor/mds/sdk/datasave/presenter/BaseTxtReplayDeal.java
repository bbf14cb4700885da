/*
 * Shared base for writers of text replay files: keeps the output stream that a subclass opens, a
 * frame counter and a second counter, and writes line breaks and closes the stream.
 */
package com.jallalor.mds.sdk.datasave.presenter;

import com.jallalor.mds.sdk.datasave.model.DataQueue;
import com.jallalor.mds.sdk.utils.LogMds;

import java.io.FileOutputStream;
import java.io.IOException;

public abstract class BaseTxtReplayDeal {
	protected FileOutputStream mfileOutputStream;
	private int mSecond = 1;
	private int mFrame = 1;
	private String TAG = getClass().getSimpleName();

	public boolean listOperator(DataQueue mDataQueue) {

		return true;
	}

	protected StringBuffer mStringBuffer;

	/**
	 * Returns the current number and then advances it: the first call gives 1, the second 2.
	 */
	public int getFrame() {
		LogMds.i(TAG, "-----TxtReplayRecord----frame=" + mFrame);
		return mFrame++;
	}

	public void closeFileStream() {
		try {
			if (mfileOutputStream != null) {
				mfileOutputStream.close();
				mfileOutputStream = null;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Needs a stream opened by a subclass and not yet closed, because closeFileStream sets it to
	 * null.
	 */
	protected void flush() {
		try {
			mfileOutputStream.write("\r\n".getBytes());
			mfileOutputStream.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	public int getSecond() {
		return mSecond;
	}

	public void setSecond() {
		this.mSecond++;
	}
	/**
	 * Resets to 0, below the starting value of 1, so the next setSecond makes it 1.
	 */
	public void clearSecond() {
		this.mSecond =0;
	}

}
