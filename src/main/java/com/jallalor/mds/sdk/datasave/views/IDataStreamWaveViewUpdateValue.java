/*
 * Single-method contract returning the current value as an int.
 */
package com.jallalor.mds.sdk.datasave.views;

/**
 *  当前数据刷新接口
 * 
 */
public interface IDataStreamWaveViewUpdateValue {

	int getCurrentValue();
}
