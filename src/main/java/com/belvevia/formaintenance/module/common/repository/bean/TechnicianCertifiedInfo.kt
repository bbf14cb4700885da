/*
 * Holds the ID card front and reverse values, each with its own state and comment, plus an overall
 * state and comment.
 */
package com.belvevia.formaintenance.module.common.repository.bean

import com.belvevia.formaintenance.module.common.kt.safeValue

data class TechnicianCertifiedInfo(
    var idCardReverse:String?,
    var idCardFront:String?,
    var state:Int,
    var stateDepict:String?,
    var comment:String?,
    var cardFrontState:Int,
    var cardFrontComment:String?,
    var cardReverseState:Int,
    var cardReverseComment:String?
){
    /**
     * Reads the front comment through safeValue and ignores cardFrontState.
     */
    fun getCardFrontStateString():String{
        return cardFrontComment.safeValue()
    }

    /**
     * Reads the reverse comment in the same way, using cardReverseComment.
     */
    fun getCardReverseStateString():String{
        return cardReverseComment.safeValue()
    }
}
