/*
 * Subtype of IMaintainCase that declares no members of its own.
 */
package com.jallalor.mds.sdk.maintaincase.view;

public interface IVehicleCommonUsedView extends IMaintainCase{

}
