/*
 * Records incoming DataQueue objects as GB2312 JSON on a stream, stamping each with its own second
 * counter mTime rather than the base class's. The constructor starts a thread running
 * RunnableSecnond with this object as its callback. Each secondCallback increments mTime and
 * reports it to the view. listOperator reports every frame number to the view, and closeFileStream
 * closes the stream and suspends the clock.
 */
package com.jallalor.mds.sdk.datasave.presenter;

import com.jallalor.mds.sdk.datasave.core.IRunnableSecondCallback;
import com.jallalor.mds.sdk.datasave.core.RunnableSecnond;
import com.jallalor.mds.sdk.datasave.model.DataQueue;
import com.jallalor.mds.sdk.datasave.views.ITxtReplaySaveView;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.utils.LogMds;

import java.io.FileOutputStream;
import java.io.IOException;

public class TxtReplayRecord extends BaseTxtReplayDeal implements IRunnableSecondCallback {
	private ITxtReplaySaveView mITxtReplaySaveView;
	/**
	 * Starts at 1 and rises by one per clock callback.
	 */
	private int mTime = 1;
	private int mFrame=0;
	private String TAG = getClass().getSimpleName();
	private RunnableSecnond mRunnableSecnond;
	
	public TxtReplayRecord(FileOutputStream fileOutputStream) {
		mStringBuffer = new StringBuffer("");
		mfileOutputStream = fileOutputStream;
		mRunnableSecnond=new RunnableSecnond(this);
		Thread clock = new Thread(mRunnableSecnond);
		clock.start();
	}
	
	/**
	 * Must be set before the first record or clock tick, since both use the view without a null
	 * check; the presenter sets it right after construction.
	 */
	public void setITxtReplaySaveView(ITxtReplaySaveView view) {
		mITxtReplaySaveView = view;
	}

	@Override
	public boolean listOperator(DataQueue object) {
		LogMds.i(TAG,"-----TxtReplayRecord---"+mTime);
		mStringBuffer.setLength(0);
		object.setTime(mTime);
		object.setFrame(getFrame());
		mITxtReplaySaveView.FrameRefrash(object.getFrame());
		mStringBuffer.append(GsonUtils.toJsonStr(object));
		try {
			if(mfileOutputStream!=null){
				mfileOutputStream.write(mStringBuffer.toString().getBytes("gb2312"));
				flush();
			}
		} catch (IOException e) { 
			e.printStackTrace();
		} catch (NullPointerException e) {
		}
		return true;
	}

	@Override
	public void closeFileStream() {
		try {
			// Fields are nulled after closing, so a second call does nothing.
			if(mfileOutputStream!=null){
				mfileOutputStream.close();
				mfileOutputStream=null;
			}
			if(mRunnableSecnond!=null){
				mRunnableSecnond.suspend();
				mRunnableSecnond=null;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void secondCallback() {
		mTime++;
		mITxtReplaySaveView.TimeRefrash(mTime);
	}

}
