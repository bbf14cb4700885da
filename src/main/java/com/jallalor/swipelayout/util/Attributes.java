/*
 * Holds the Mode setting used by the swipe item manager interface.
 */
package com.jallalor.swipelayout.util;

public class Attributes {

    /** Single：同时只能打开一项；Multiple：可同时打开多项 */
    public enum Mode {
        Single, Multiple
    }
}
