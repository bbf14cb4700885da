/*
 * Plain holder for one license record, with its type code, front and back image references, plate,
 * owner, registration time and VIN. Numeric fields default to 0 and strings to null.
 */
package com.belvevia.formaintenance.module.common.repository.bean

/**
 * describe: 证件信息
 */
class LicenseBean {
    var id: Int = 0

    /**
     * 证件类型（1-行驶证 2-营业执照）
     */
    var type: Int = 0

    /**
     * 保单号
     */
    var orderNumber: String? = null

    /**
     * 证件正面
     */
    var frontImg: String? = null

    /**
     * 证件反面
     */
    var reverseImg: String? = null

    /**
     * 车牌号
     */
    var plateNum: String? = null

    /**
     * 机主
     */
    var ownerName: String? = null

    /**
     * 注册日期
     */
    var registerTime: Long = 0

    /**
     * 车架号
     */
    var vin: String? = null

}
