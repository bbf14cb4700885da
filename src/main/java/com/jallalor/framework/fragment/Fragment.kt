/*
 * Fragment helpers that get the host's support action bar, null unless the activity is an
 * AppCompatActivity. They also forward key and back events to IKeyEventHandle fragments and return
 * false for others.
 */
package com.jallalor.framework.fragment

import android.support.v4.app.Fragment
import android.support.v7.app.ActionBar
import android.support.v7.app.AppCompatActivity
import android.view.KeyEvent

fun Fragment.getSupportActionBar(): ActionBar? {
    var actionBar: ActionBar? = null
    if (activity != null) {
        if (activity is AppCompatActivity) {
            actionBar = (activity as AppCompatActivity).supportActionBar
        }
    }
    return actionBar
}

fun Fragment.onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
    return if (this is IKeyEventHandle) {
        // The smart cast picks the interface member over this extension, so the call does not
        // recurse.
        this.onKeyDown(keyCode, event)
    } else {
        false
    }
}

fun Fragment.onBackPressed(): Boolean {
    return if (this is IKeyEventHandle) {
        this.onBackPressed()
    } else {
        false
    }
}
