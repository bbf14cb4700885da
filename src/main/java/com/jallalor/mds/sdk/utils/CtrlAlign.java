/*
 * Integer codes for left, centre and right control alignment, numbered from zero.
 */
package com.jallalor.mds.sdk.utils;

/**
 * 定义控件位置
 */
public class CtrlAlign {
    public static final int CA_LEFT     = 0x0000;
    public static final int CA_CENTER   = 0x0001;
    public static final int CA_RIGHT    = 0x0002;
}
