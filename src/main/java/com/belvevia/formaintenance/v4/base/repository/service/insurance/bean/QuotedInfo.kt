/*
 * Holds one car-insurance quote as a serializable bean: insurer, prices, discount, shop contact
 * and the list of priced sub-items. The helper methods slice itemPrice by the item type codes
 * defined in ItemsBean, so both classes must agree on those codes. isNew treats a quote with no
 * businessId as new.
 */
package com.belvevia.formaintenance.v4.base.repository.service.insurance.bean

import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.CarInsuranceInfoDto
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.PublishServiceItem

/**
 * 车险报价信息
 */
class QuotedInfo : java.io.Serializable {
    /**
     * 保险公司
     */
    var insuranceCompany: PublishServiceItem? = null

    /**
     * 报价单号
     */
    var insuranceNum: String? = null

    /**
     * 原价
     */
    var originalPrice: Double? = null

    /**
     * 最低价格(可能没折扣，就是原价)
     */
    var price: Double? = null

    /**
     * 子项报价列表
     */
    var itemPrice: List<CarInsuranceInfoDto.CarInsuranceItem>? = null

    /**
     * 车牌号码
     */
    var plateNum: String? = null

    /**
     * 车辆信息
     */
    var vehicleInfo: String? = null

    /**
     * 服务店电话号码
     */
    var tel: String? = null

    /**
     * 服务店名
     */
    var company: String? = null

    /**
     * 报价状态
     */
    var state: Int? = null

    /**
     * 创建时间
     */
    var createTime: Long? = null

    /**
     * 折扣类型
     */
    var discountType: Int? = null

    /**
     * 报价说明
     */
    var description: String? = null

    /**
     * 折扣
     */
    var discount: Double? = null

    /**
     * 头像
     */
    var headerImage: String? = null

    /**
     * 投标id
     */
    var biddingId: String? = null

    /**
     * 订单id
     */
    var businessId: String? = null

    /**
     * 订单编号
     */
    var orderNumber: String? = null

    /**
     * Only null counts as new; an empty businessId string still reads as not new.
     */
    fun isNew(): Boolean {
        return businessId == null
    }

    /**
     * Returns the first item whose type is 1, or null when itemPrice is null or has no such item;
     * later duplicates are ignored.
     */
    fun getTrafficAccident(): CarInsuranceInfoDto.CarInsuranceItem? {
        return itemPrice?.firstOrNull { it.type == ItemsBean.TYPE_TRAFFIC_ACCIDENT }
    }

    fun getVehicleTax(): CarInsuranceInfoDto.CarInsuranceItem? {
        return itemPrice?.firstOrNull { it.type == ItemsBean.TYPE_VEHICLE_TAX }
    }

    /**
     * Keeps list order and returns every type 3 and type 4 item; a null itemPrice gives null,
     * while a list with none gives an empty list.
     */
    fun getCommercialAndAdditional(): List<CarInsuranceInfoDto.CarInsuranceItem>? {
        return itemPrice?.filter { it.type == ItemsBean.TYPE_COMMERCIAL || it.type == ItemsBean.TYPE_COMMERCIAL_ADDITIONAL }
    }

    fun getCommercial(): List<CarInsuranceInfoDto.CarInsuranceItem>? {
        return itemPrice?.filter { it.type == ItemsBean.TYPE_COMMERCIAL }
    }

    fun getAdditional(): List<CarInsuranceInfoDto.CarInsuranceItem>? {
        return itemPrice?.filter { it.type == ItemsBean.TYPE_COMMERCIAL_ADDITIONAL }
    }

    /**
     * State codes for the state field; 10 and 20 have the same values as the bidding and
     * confirmation codes in InsuranceServiceBean.
     */
    companion object {
        /**
         * 报价状态-待议价
         */
        val STATE_WAIT_BID = 10

        /**
         * 报价状态-待确认
         */
        val STATE_WAIT_CONFIRMATION = 20

        // region 折扣类型
        /**
         * 折扣，系数
         */
        val DISCOUNT_TYPE_DISCOUNT = 2

        /**
         * 金额
         */
        val DISCOUNT_TYPE_AMOUNT = 1

        // endregion
    }
}
