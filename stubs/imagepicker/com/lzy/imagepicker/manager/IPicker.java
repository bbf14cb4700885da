/*
 * Stand-in for the maker's fork of ImagePicker, com.lzy.imagepicker.manager.IPicker: the screen
 * (a support Fragment or an Activity) that opens the picker and forwards its onActivityResult to
 * ImagePickerManager.
 */
package com.lzy.imagepicker.manager;

import android.app.Activity;

public interface IPicker {
    Activity getActivity();
}
