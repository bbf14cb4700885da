/*
 * Serializes each DataQueue, stamped with the base class's second and frame counters, to GB2312
 * JSON and writes it to the stream with a flush. Its unconditional true is what makes the
 * presenter close it after one record, so a TXT save captures one snapshot.
 */
package com.jallalor.mds.sdk.datasave.presenter;

import com.jallalor.mds.sdk.datasave.model.DataQueue;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.utils.LogMds;

import java.io.FileOutputStream;
import java.io.IOException;

public class TxtReplaySave extends BaseTxtReplayDeal {

	private String TAG = getClass().getSimpleName();

	public TxtReplaySave(FileOutputStream fileOutputStream) {
		mStringBuffer = new StringBuffer("");
		mfileOutputStream = fileOutputStream;
	}

	@Override
	public boolean listOperator(DataQueue object) {
		LogMds.i(TAG, "-----" + TAG);
		mStringBuffer.setLength(0);
		object.setTime(getSecond());
		object.setFrame(getFrame());
		mStringBuffer.append(GsonUtils.toJsonStr(object));
		try {
			if (mfileOutputStream != null) {
				mfileOutputStream.write(mStringBuffer.toString().getBytes(
						"gb2312"));
				flush();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
		}
		LogMds.i(TAG, "-----string---" + mStringBuffer.toString());
		return true;
	}
}
