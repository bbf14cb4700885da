/*
 * Reads and writes a dialog's window width through its layout attributes.
 */
package com.belvevia.formaintenance.module.common.kt

import android.app.Dialog

var Dialog.width
    get() = window.attributes.width
    set(value) {
        window.attributes.width = value
    }
