/*
 * Holds a push message's extra data: id, integer type and optional order; the companion holds type
 * codes.
 */
package com.belvevia.formaintenance.module.common.transferdata

import com.belvevia.formaintenance.module.common.repository.bean.OrderInfo

/**
 * JPUSH的MESSAGE扩展数据类
 */
data class JPushMessageExtra(var msgId:String="",
                             val msgType:Int,//消息类型
                             val orderMsg:OrderInfo?=null,
                       ){

    companion object {
        val MSG_TYPE_ORDER=1//消息-订单信息
    }
}
