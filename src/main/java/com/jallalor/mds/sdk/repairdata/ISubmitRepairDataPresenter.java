/*
 * Empty class that declares no fields or methods and extends only Object.
 */
package com.jallalor.mds.sdk.repairdata;

public class ISubmitRepairDataPresenter {
}
