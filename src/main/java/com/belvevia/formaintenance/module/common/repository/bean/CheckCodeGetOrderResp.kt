/*
 * Wraps the order looked up by check code, and uses its raw message as the result text, ignoring
 * the context.
 */
package com.belvevia.formaintenance.module.common.repository.bean

import android.content.Context

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp

class CheckCodeGetOrderResp : BaseV1Resp() {

    var orderInfo: GetOrderByCheckCodeDot? = null

    override fun getResultCodeMessage(context: Context): String? = message
}
