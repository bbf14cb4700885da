/*
 * Request and result codes used by the order details flow.
 */
@file:JvmName("IMainOrderContractKt")

package com.belvevia.formaintenance.module.main.order.maintain

const val REQ_DETAILS = 2000
const val RESULT_DELETE = 1000
