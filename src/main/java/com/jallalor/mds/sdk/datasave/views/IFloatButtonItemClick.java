/*
 * Callback receiving the position of the clicked item of a floating menu.
 */
package com.jallalor.mds.sdk.datasave.views;

/**
 * 悬浮菜单 回调接口
 * 
 */
public interface IFloatButtonItemClick {
	
	void floatButtonItemclick(int position);
}
