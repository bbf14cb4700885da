/*
 * Gives hex text for one byte, delegating to HexUtils.
 */
package com.jallalor.arch.common.extension

import com.jallalor.arch.common.util.HexUtils

fun Byte.toHexString() : String {
    return HexUtils.toHex(this)
}
