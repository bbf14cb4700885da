package com.jallalor.mds.sdk.maintaincase.view;

import com.jallalor.mds.sdk.maintaincase.base.IBaseMaintainCase;

/**
 * Receives results from the picture/text editor.
 */
public interface IPicTextView extends IBaseMaintainCase {
    /**
     * @param type  动作或者图片
     * @param value 返回的值
     */
    public void onResponse(String type, String value);
}
