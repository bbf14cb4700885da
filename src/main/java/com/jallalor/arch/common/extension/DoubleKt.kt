/*
 * Gives Double an abs() method through Math.abs, so (-2.5).abs() is 2.5.
 */
package com.jallalor.arch.common.extension

fun Double.abs() = Math.abs(this)
