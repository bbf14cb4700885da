/*
 * Int constants in two groups, type codes 0 to 2 and show codes 10 and 11.
 */
package com.jallalor.mds.sdk.repairdata.model;

/**
 * 故障码信息类型常量
 */

public interface IFaultCodeInfoType {
    int TYPEDEFAULT = 0;
    int TYPEBRAND = 1;
    int TYPESYSTEM = 2;

    int TYPESHOWVIEW = 10;
    int TYPESHOWEDIT = 11;
}
