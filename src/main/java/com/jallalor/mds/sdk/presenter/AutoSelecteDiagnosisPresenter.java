/*
 * Declares an empty presenter class with no fields or methods.
 */
package com.jallalor.mds.sdk.presenter;

public class AutoSelecteDiagnosisPresenter {
}
