/*
 * Flattens default spray-paint items into a three-level mixed list, builds the request JSON from
 * priced third-level parts, and checks their prices.
 */
package com.belvevia.formaintenance.module.common.repository.bean

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Depth-first order: each title entry precedes its children, and each child precedes its priced
 * entries; null sub-lists add nothing.
 */
fun List<SprayPaintSchemeItem>.toSprayPartList():List<Any>{
    val list = ArrayList<Any>()
    this.forEach {
        val part1 = SprayPart1(it.title)//part1
        list.add(part1)
        //part2
        it.list?.forEach { sub1 ->
            val part2 = SprayPart2(part1, sub1.title)
            list.add(part2)
            //part3
            sub1.list?.forEach { sub2 ->
                val part3 = SprayPart3(
                    part2, sub2.title,
                    sub2.id ?: "",
                    sub2.originalPrice,
                    sub2.disPrice,
                    sub2.discountPrice
                )
                list.add(part3)
            }
        }
    }
    return list
}

/**
 * A JSONException ends the loop, but objects already added are still returned.
 */
fun List<SprayPart3>.toRequestJson(): String {
    val array = JSONArray()
    try {
        this.forEach {
            val jsonObject = JSONObject().apply {
                put("id",it.id)
                // Blank or non-numeric prices become null.
                put("originalPrice",it.originalPrice?.toBigDecimalOrNull())
                put("discountPrice",it.getDiscountDesc().toBigDecimalOrNull())
            }
            array.put(jsonObject)
        }
    }catch (e:JSONException){
        e.printStackTrace()
    }
    return array.toString()
}

/**
 * A missing original price is reported first; the discount check runs only when both prices parse,
 * so 120 against 100 fails and 80 passes.
 */
fun SprayPart3.checkError(): String?{
    if (this.originalPrice.isNullOrEmpty()){
        return "请输入${parent.title}${title}原价"
    }
    val bd0 = this.originalPrice?.toBigDecimalOrNull()
    val bd1 = this.discountPrice?.toBigDecimalOrNull()
    return if (bd0 != null && bd1 != null) {
        if (bd1 > bd0){
            "${parent.title}${title}优惠价格不能大于原价"
        }else{
            null
        }
    }else{
        null
    }
}
