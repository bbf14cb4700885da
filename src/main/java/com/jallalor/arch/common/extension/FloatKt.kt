package com.jallalor.arch.common.extension

/**
 * Turns a float into bytes through its raw IEEE 754 bits and Int.toByteArray.
 */
fun Float.toByteArray(): ByteArray {
    return toBits().toByteArray()
}
