/*
 * The number is passed on as given, with no trimming and no check for an empty string. The Context
 * is held as long as this object lives.
 */
package com.belvevia.formaintenance.module.common.adapter

import android.content.Context

import com.jallalor.framework.string.call

/**
 * Function object taking a phone number; the dialing itself is done by the framework call helper
 * with the stored context.
 */
internal class BiddingRecordAdapterDialPhone(private val context: Context) : (String) -> Unit {
    override fun invoke(phone: String) {
        phone.call(context)
    }
}
