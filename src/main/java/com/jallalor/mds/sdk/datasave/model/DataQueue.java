/*
 * Serializable holder for one batch of DataStreamInfo items, tagged with an int time and a frame
 * number; setters store values as given with no checks, and the list is kept by reference, not
 * copied.
 */
package com.jallalor.mds.sdk.datasave.model;

import com.jallalor.mds.sdk.model.DataStreamInfo;

import java.io.Serializable;
import java.util.List;

public class DataQueue implements Serializable {

	private int mTime;
	private int mFrame;
	private List<DataStreamInfo> mObjects;

	public int getTime() {
		return mTime;
	}

	public void setTime(int mTime) {
		this.mTime = mTime;
	}

	public List<DataStreamInfo> getObjects() {
		return mObjects;
	}

	public void setObjects(List<DataStreamInfo> objects) {
		mObjects = objects;
	}

	public int getFrame() {
		return mFrame;
	}

	public void setFrame(int mFrame) {
		this.mFrame = mFrame;
	}

}
