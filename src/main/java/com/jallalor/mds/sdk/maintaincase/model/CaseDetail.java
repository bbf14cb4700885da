package com.jallalor.mds.sdk.maintaincase.model;

/**
 * The details of one case of the case library.
 */
public class CaseDetail {
}
