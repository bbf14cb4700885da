package com.jallalor.mds.sdk.xml.model;

/**
 * A clear-DTC function of a system menu; it has the fields of a read-DTC function.
 */
public class ClearDtcFunctionBean extends ReadDtcFunctionBean {
}
