/*
 * Contract exposing a single no-argument release call to its implementers.
 */
package com.jallalor.mds.sdk.maintaincase.view;

public interface IMaintainCaseReleaseView {
    public void release();
}
