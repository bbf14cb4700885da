package com.jallalor.mds.sdk.TextChangeListener;

/**
 * @Description: 输入发生改变时
 */
public interface InterfaceTextChanged {
    /**
     * 输入发生改变事件
     * @param isNotEmpty 列表中的输入框是否都不为空
     * @param isAllEdit 单独的输入框是否不为空
     */
    public void onTextChanged(boolean isNotEmpty,boolean isAllEdit);
}
