/*
 * Maps between String flags and Booleans, with "1" meaning true.
 */
@file:JvmName("MessageSettingsRespKt")

package com.belvevia.formaintenance.module.common.repository.bean

/**
 * Only the exact string "1" gives true, so "0", "" and "true" all give false.
 */
fun String.isOn() = this == "1"

fun Boolean.value() = if(this) "1" else "0"
