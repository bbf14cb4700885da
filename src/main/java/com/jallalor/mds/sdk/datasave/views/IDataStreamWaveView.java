/*
 * Extends the wave button contract with a value update addressed by a bitmask. It also adds
 * queries for the current list count, a stream id by selected part, and the top and bottom
 * indexes.
 */
package com.jallalor.mds.sdk.datasave.views;

/**
 *  波形界面 自动刷新
 * 
 */
public interface IDataStreamWaveView extends IDataStreamWaveBtnView{

	void updateValue(int nValueBitmask, float value);

	int getListCurrentCount();

	String getListCurrentStreamId(int selectPart);

	int getTopIndex();

	int getBottomIndex();

}
