/*
 * Holds a merchant's profile as a mutable data class of nullable fields with defaults, and turns
 * its coded fields into display values. The GPS getters split the "latitude,longitude" string and
 * fall back to 0.0 when it is missing, too short or not numeric. The other getters map numeric
 * codes for certification, category, level and repair mode to Chinese labels. The getters share
 * nothing but the fields, so they can be called in any order.
 */
package com.belvevia.formaintenance.v4.base.repository.service.common.bean

import com.belvevia.formaintenance.v4.base.repository.service.employee.RoleBean

/**
 * 商家信息实体类
 */
data class BusinessInfo(

    /**
     * 商家ID
     */
    var businessId: String? = null,
    /**
     * 商家简称
     */
    var abbreviation: String? = null,
    /**
     * 商家品牌
     */
    var brand: String? = null,
    /**
     * 商家类型 0、工厂店，1、快修店， 2、4S 3、连锁 4、专修 5、维修店 6、综修 7:旗舰店
     */
    var category: Int = 0,
    /**
     * 认证状态 0、未认证 1、认证中 2、认证失败 3、已认证
     */
    var certifiedState: Int = 0,
    /**
     * 省
     */
    var province: String? = null,
    /**
     * 市
     */
    var city: String? = null,
    /**
     * 县、区
     */
    var region: String? = null,
    /**
     * 街道村委
     */
    var street: String? = null,
    /**
     * 详细地址
     */
    var address: String? = null,
    /**
     * 企业名称
     */
    var company: String? = null,
    /**
     * 消费等级
     */
    var consumptionLevel: String? = null,
    /**
     * 订单数
     */
    var count: String? = null,
    /**
     * 本月诊断数
     */
    var diagnosisCount: String? = null,
    /**
     * 评价等级
     */
    var evaluateLevel: String? = null,
    /**
     * 粉丝数
     */
    var fansAge: String? = null,
    /**
     * 优惠券
     */
    var fraction: String? = null,
    /**
     * 头像
     */
    var headerImage: String? = null,
    /**
     * 积分
     */
    var integral: String? = null,
    /**
     * 商家等级 0：一类，1：二类，2：三类
     */
    var level: String? = null,
    /**
     * 联系人
     */
    var linkman: String? = null,
    /**
     * 会员等级
     */
    var membershipLevel: String? = null,
    /**
     * 维修方式 0、上门服务,到店服务   1、上门服务  2、到店服务
     */
    var repairMode: String? = null,
    /**
     * 经营范围
     */
    var scope: String? = null,
    /**
     * 营业时间 08:30-20:30
     */
    var shopHours: String? = null,
    /**
     * 店铺等级 一星 到六星
     */
    var shopLevel: String? = null,
    /**
     * 门头样式
     */
    var shopStyle: List<String>? = null,
    /**
     * 联系电话一
     */
    var tel: String? = null,
    var qrcode: String? = null,
    /**
     * 经纬度，逗号分隔：纬度,经度
     */
    var gps: String? = null,

    var styleList: List<StyleImage>? = null,
    var role: RoleBean? = null,
    /**
     * 店铺级别亮点；逗号分割
     */
    var highlight: String? = null,
    var visitCost: VisitCost? = null


) {

    /**
     * Returns the first part of gps as the latitude. For example, "30.5,114.3" splits into
     * ["30.5","114.3"] and returns 30.5. A string with no comma gives one part and returns 0.0.
     */
    fun getGpsLat(): Double {
        gps?.let {
            // dropLastWhile removes trailing empty parts, so "30.5," counts as one part, fails the
            // size check and returns 0.0.
            val parts = it.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            if (parts.size >= 2) {
                try {
                    return parts[0].toDouble()
                } catch (e: NumberFormatException) {
                    // A parse failure is only printed and then falls through to the 0.0 default,
                    // so a bad value returns the same result as a missing one.
                    e.printStackTrace()
                }

            }
        }
        return 0.0
    }

    /**
     * Parses the same way as getGpsLat but returns the second part as the longitude. Any parts
     * after the second are ignored.
     */
    fun getGpsLng(): Double {
        gps?.let {
            val parts = it.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            if (parts.size >= 2) {
                try {
                    return parts[1].toDouble()
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                }

            }
        }
        return 0.0
    }


    // 认证状态 0、未认证 1、认证中 2、认证失败 3、已认证
    fun getCertifiedStateString(): String {
        var stateString: String
        // Any code other than 1, 2 or 3, including 0 and negative values, reads as not certified.
        when (certifiedState) {
            1 -> stateString = "认证中"
            2 -> stateString = "认证失败"
            3 -> stateString = "已认证"
            else -> stateString = "未认证"
        }
        return stateString
    }

    /**
     * 商家类型 0、工厂店，1、快修店， 2、4S 3、连锁 4、专修 5、维修店 6、综修 7:旗舰店
     */
    fun getCategoryString(): String {
        var categoryString: String = ""
        // A category code outside 0–7 leaves the label empty instead of falling back to a default.
        when (category) {
            0 -> categoryString = "工厂店"
            1 -> categoryString = "快修店"
            2 -> categoryString = "4S店"
            3 -> categoryString = "连锁店"
            4 -> categoryString = "专修店"
            5 -> categoryString = "维修店"
            6 -> categoryString = "综合店"
            7 -> categoryString = "旗舰店"
        }
        return categoryString
    }

    /**
     * 商家等级 0、一类，1、二类，2、三类
     */
    fun getlevelString(): String {
        var levelString: String = ""
        // level is a String, so the match needs the exact text "0", "1" or "2". Null, "00" or " 1"
        // give an empty label.
        when (level) {
            "0" -> levelString = "一类"
            "1" -> levelString = "二类"
            "2" -> levelString = "三类"
        }
        return levelString
    }


    /**
     * 维修方式 0、上门服务,到店服务   1、上门服务  2、到店服务
     */
    fun getRepairModeString(): String {
        // A null or unrecognised repairMode returns an empty string.
        return when (repairMode) {
            "0" -> "上门服务,到店服务"
            "1" -> "上门服务"
            "2" -> "到店服务"
            else -> ""
        }
    }
}
