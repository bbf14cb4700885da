/*
 * Holds the app's custom message permission string as a constant.
 */
package com.belvevia.formaintenance_shell;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.belvevia.forspellorder.permission.JPUSH_MESSAGE";
  }
}
