/*
 * Packs an insurance offer and one insurance item into two JSON strings for the bid or quote
 * request, both serialized with the shared gson instance.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.params

import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.CarInsuranceInfoDto
import com.jallalor.arch.common.extension.gson

/**
 * 调用投标或者报价接口的参数
 */
data class BiddingOfferParams(
    // 报价信息  必填
    var offerInfoJson: String,
    // 维修列表Json 必填
    var itemsJson: String
){

    companion object{
        /**
         * 设置 保险信息的参数
         */
        fun buildInsuranceParams(offerInfo: InsuranceOfferInfo, items: CarInsuranceInfoDto.CarInsuranceItem ): BiddingOfferParams{
            // Argument order matters: the offer info fills offerInfoJson and the item fills
            // itemsJson.
            return BiddingOfferParams(
                gson.toJson(offerInfo),
                gson.toJson(items)
            )
        }

    }
}
