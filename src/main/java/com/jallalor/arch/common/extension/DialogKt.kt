/*
 * Read-write properties for a dialog window's width, height and x/y position. Each setter edits
 * the layout attributes and assigns them back, since that assignment makes the window apply the
 * change.
 */
package com.jallalor.arch.common.extension

import android.app.Dialog

var Dialog.width:Int
    set(value) {
        window.attributes = window.attributes.apply { this.width = value }
    }
    get() = window.attributes.width

var Dialog.height:Int
    set(value) {
        window.attributes = window.attributes.apply { this.height = value }
    }
    get() = window.attributes.height

var Dialog.x:Int
    set(value) {
        window.attributes = window.attributes.apply { this.x = value }
    }
    get() = window.attributes.x

var Dialog.y:Int
    set(value) {
        window.attributes = window.attributes.apply { this.y = value }
    }
    get() = window.attributes.y
