/*
 * Adds one notifyChanged callback to the IBaseMaintainCase contract for implementing views.
 */
package com.jallalor.mds.sdk.maintaincase.view;

import com.jallalor.mds.sdk.maintaincase.base.IBaseMaintainCase;

public interface IMaintainCase extends IBaseMaintainCase{

    public void notifyChanged();
}
