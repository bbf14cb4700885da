package com.jallalor.arch.common.interfacedef;

import android.content.Context;
import android.content.Intent;

/**
 * Something that can open other screens: an Activity or a Fragment.
 */
public interface IStartActivityAble {

    Context getContext();

    void startActivity(Intent intent);

    /**
     * Activity and Fragment both declare these signatures, so either can implement this interface
     * as is.
     */
    void startActivityForResult(Intent intent, int requestCode);
}
