/*
 * Holds the three document addresses from a business certification, with an overall state and a
 * state and comment for each document. The three getters return the comment fields passed through
 * safeValue, not the Int states.
 */
package com.belvevia.formaintenance.v4.base.repository.service.common.bean

import com.belvevia.formaintenance.module.common.kt.safeValue

/**
 *     desc   : 企业认证信息实体类
 */
data class BusinessCertifiedInfo(
    var businessLicense: String?, //营业执照地址

    var idCardReverse: String?, //身份证反面地址

    var idCardFront: String?, //身份证正面

    var state: Int,

    var stateDepict: String?,

    var comment: String?, //说明

    var businessState: Int,

    var businessComment: String?,

    var cardFrontState: Int,

    var cardFrontComment: String?,

    var cardReverseState: Int,

    var cardReverseComment: String?
) {

    /**
     * 营业执照状态
     */
    fun getBusinessStateString(): String {
        // This returns businessComment, not businessState, even though the name says state.
        return businessComment.safeValue()
    }

    /**
     * 身份证正面状态
     */
    fun getCardFrontStateString(): String {
        return cardFrontComment.safeValue()
    }

    /**
     * 身份证反面状态
     */
    fun getCardReverseStateString(): String {
        return cardReverseComment.safeValue()
    }

}
