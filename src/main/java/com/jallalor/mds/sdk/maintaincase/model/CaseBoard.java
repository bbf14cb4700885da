package com.jallalor.mds.sdk.maintaincase.model;

/**
 * 板块实体
 */
public class CaseBoard {

}
