/*
 * Holds a titled entry with an id and optional price strings, linked to its SprayPart2 parent.
 */
package com.belvevia.formaintenance.module.common.repository.bean

import android.text.TextUtils

data class SprayPart3(
    val parent: SprayPart2,
    val title: String,
    val id: String,
    var originalPrice: String? = null,
    var disPrice:String? = null,
    var discountPrice: String?
){
    /**
     * Returns "0" when discountPrice is null or empty, and the stored string otherwise.
     */
    fun getDiscountDesc():String{
        if(TextUtils.isEmpty(discountPrice)){
            return "0"
        }else{
            return discountPrice!!
        }
    }
}
