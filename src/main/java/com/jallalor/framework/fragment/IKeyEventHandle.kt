/*
 * Key and back hooks fragments may override; both defaults return false.
 */
package com.jallalor.framework.fragment

import android.view.KeyEvent

interface IKeyEventHandle {
    fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return false
    }

    fun onBackPressed(): Boolean {
        return false
    }
}
