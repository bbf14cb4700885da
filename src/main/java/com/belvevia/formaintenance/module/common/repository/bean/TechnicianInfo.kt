/*
 * Holds a technician's profile, keeping every field as a mutable value, mostly strings. Instance
 * methods turn the coded sex, grade and certification values into Chinese labels, and companion
 * methods turn those labels back into codes. Each code and its label form a matching pair, so for
 * any known value a round trip returns the input, and any unknown value maps to an empty string in
 * both directions.
 */
package com.belvevia.formaintenance.module.common.repository.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.StyleImage

/**
 * As a data class, equals, hashCode and copy use every field, including styleList and the untyped
 * personalStyle.
 */
data class TechnicianInfo(  //技师基本信息
    var id: Int,
    var headerImage: String,  //头像
    var userName: String,
    var fansAge: String,  //粉丝数量
    var evaluateLevel: String,   //好评率
    var fraction: String,  //评分
    var diagnosisCount: String,   //诊断次数
    var count: String,  //我已服务过的人数
    var integral: String,       //我的积分
    var nickname: String,    //昵称
    var sex: String,  //性别 0为未知 1为男 2为女
    var age: String,
    var contact: String,  //联系方式 目前为手机号
    var email: String,    //  邮箱
    var serviceArea: String,   //  服务区
    var personalStyle: Any,   //  个人风格
    var autograph: String,   //    个性签名
    var grade: String,  //     等级 0 初级汽车维修工，1中级汽车维修工，2高级汽车维修工，3汽车维修技师,4高级汽车维修技师
    var brand: String,     //       擅长品牌
    var maintenanceType: String,  //      擅长类型  汽车动力系统（发动机、传动系等）0 ,汽车制动、驱动系统1,汽车电子电器系统2,灯光电器3
    var repairAge: String,   //      修理年限  3-5年  5-10年
    var specialty: String,  // 专长
    var certifiedState: String,    //     认证状态 0未认证 1认证中 2认证失败 3 认证成功
    var province: String,    //     所在地省份
    var city: String,    //       所在城市
    var region: String,    //        所在区
    var styleList: List<StyleImage>,
    var qrcode: String  //二维码

) {
    /**
     * Code "0" (unknown) falls to the else branch, like any other value, giving an empty string.
     */
    fun getSexString() = when (sex) {
        "1" -> "男"
        "2" -> "女"
        else -> ""
    }

    /**
     * For example, "3" gives 汽车维修技师, while "5" gives an empty string.
     */
    fun getGradeString() = when (grade) {
        "0" -> "初级汽车维修工"
        "1" -> "中级汽车维修工"
        "2" -> "高级汽车维修工"
        "3" -> "汽车维修技师"
        "4" -> "高级汽车维修技师"
        else -> ""
    }

    fun getCertifiedStateString() = when (certifiedState) {
        "0" -> "未认证"
        "1" -> "认证中"
        "2" -> "认证失败"
        "3" -> "认证成功"
        else -> ""
    }

    companion object {
        /**
         * Reverses getSexString; an empty or unmatched label yields an empty code.
         */
        fun getSexIndex(sex: String) = when (sex) {
            "男" -> "1"
            "女" -> "2"
            else -> ""
        }

        fun getGradeIndex(grade: String) = when (grade) {
            "初级汽车维修工" -> "0"
            "中级汽车维修工" -> "1"
            "高级汽车维修工" -> "2"
            "汽车维修技师" -> "3"
            "高级汽车维修技师" -> "4"
            else -> ""
        }

        /**
         * Only the four exact labels produced by getCertifiedStateString map back; for example,
         * 认证中 gives "1".
         */
        fun getCertifiedStateIndex(certifiedState: String) = when (certifiedState) {
            "未认证" -> "0"
            "认证中" -> "1"
            "认证失败" -> "2"
            "认证成功" -> "3"
            else -> ""
        }

    }
}
