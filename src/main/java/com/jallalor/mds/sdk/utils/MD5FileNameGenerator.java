package com.jallalor.mds.sdk.utils;

/**
 * Names a file by the MD5 of its source (kept by DiagnoseLogUpPresenter).
 */
public class MD5FileNameGenerator {
}
