@file:JvmName("GetBiddingStateResponseKt")

package com.belvevia.formaintenance.module.common.repository.bean

/**
 * 功能描述：判断招标数据是否有效
 */
fun GetBiddingStateResponse.isBidOrderAvalidae(): Boolean =
    biddingState != null && biddingState == 20
