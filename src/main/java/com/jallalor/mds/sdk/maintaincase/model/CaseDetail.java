package com.jallalor.mds.sdk.maintaincase.model;

public class CaseDetail {
}
