package com.jallalor.mds.sdk.utils;

/**
 * Types of a menu function's parameters (INT, STRING, COMMAND in the XML).
 */
public class FunctionParamType {
    /**
     * Fixed codes 0, 1, 2 for INT, STRING, COMMAND; they must stay distinct.
     */
    public static final int FPT_INT = 0;
    public static final int FPT_STRING = 1;
    public static final int FPT_COMMAND = 2;
}
