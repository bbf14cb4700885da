package com.jallalor.mds.sdk.bluetooth.utils;

/**
 * Sizes the Bluetooth dialogs as a share of the screen (see common.utils.ScreenUtils).
 */
public class ScreenUtils extends com.jallalor.mds.sdk.common.utils.ScreenUtils {
}
