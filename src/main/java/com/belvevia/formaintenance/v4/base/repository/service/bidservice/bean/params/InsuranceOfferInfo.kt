package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.params

/**
 * Numeric fields are kept as strings, and discountType defaults to 0, meaning no discount.
 */
class InsuranceOfferInfo {
    /**
     *     保险费(互碰自赔不能填写 )
     *     通过点击选择保险费填写返回
     */
    var description: String? = null

    /**
     * double
     * 优惠的金额
     * 优惠的金额
     */
    var discount: String? = null

    /**
     * int
     * 当前还可用的保险报价次数
     */
    var insuranceNum: String? = null

    /**
     *
     * double
     * 原报价
     * 等于点审核的保险维修项目的需价费之和(满足公式)
     */
    var originalPrice: String? = null

    /**
     * double
     * 报价
     * 等于保险项目（需价费-优惠的金额）之和
     */
    var price: String? = null

    /**
     * int
     * 优惠类型 0:无优惠|1:减免了用户指定的优惠金额;2:减免了用户指定的优惠比例
     */
    var discountType: Int? = 0 // 0:无优惠|1:减免了用户指定的优惠金额;2:减免了用户指定的优惠比例

}
