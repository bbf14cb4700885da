/*
 * Extends the base save-screen contract with getForzenFilePath, returning a path string.
 */
package com.jallalor.mds.sdk.datasave.views;

/**
 * 存储界面 扩展接口
 *
 */
public interface IDataSaveItemViewTxt extends IDataSaveItemViewBase{

	String getForzenFilePath();

	
}
