/*
 * Serializable record of one uploaded owner document tied to a bidding ID. Its paperworkType code
 * decides how the document is classified.
 */
package com.belvevia.formaintenance.module.common.repository.bean

import java.io.Serializable

/**
 * describe: 证件信息
 */
class LicenseMessageBean : Serializable {
    var id: Int = 0
    /**
     * 保单号
     */
    var orderNumber: String? = null
    /**
     * 竞价ID
     */
    var biddingId: Int = 0
    /**
     * 证件正面
     */
    var cardFront: String? = null
    /**
     * 证件反面
     */
    var cardReverse: String? = null
    /**
     * 保单图片
     */
    var businessLicense: String? = null
    /**
     * 证件人姓名
     */
    var paperworkName: String? = null
    /**
     * 证件号码
     */
    var paperworkNum: String? = null
    /**
     * 证件类型（0：身份证/1:机动车登记证/2:营业执照）
     */
    var paperworkType: Int = 0
    /**
     * 上传时间
     */
    var uploadTime: Long = 0
    /**
     * 车架号
     */
    var vin: String? = null

    /**
     * True only when paperworkType is 2, the business licence code; 0, 1 or any other value gives
     * false.
     */
    fun isBusinessLicense(): Boolean {
        return paperworkType == 2
    }
}
