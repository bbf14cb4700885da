package com.belvevia.formaintenance_shell;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.belvevia.forspellorder";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "forspellorder";
  public static final String CLIENT_ID = "0190221";
  public static final int VERSION_CODE = 201901023;
  public static final String VERSION_NAME = "V1.0.1";
}
