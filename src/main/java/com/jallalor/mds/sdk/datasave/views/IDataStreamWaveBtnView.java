/*
 * Two boolean methods, waveMix and isWaveMix, for the wave screen's mix button.
 */
package com.jallalor.mds.sdk.datasave.views;

/**
 *  波形界面 按钮操作接口
 * 
 */
public interface IDataStreamWaveBtnView {

	boolean waveMix();

	boolean isWaveMix();

}
