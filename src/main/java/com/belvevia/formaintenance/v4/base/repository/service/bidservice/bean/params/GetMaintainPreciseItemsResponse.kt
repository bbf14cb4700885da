/*
 * Builds blank maintenance quote objects, derives money totals from them, and groups items for
 * display. Each material row adds materialPrice × materialNum, plus hourPrice × hour when hour is
 * non-empty. getTotalPrice sums both parts, getOfferOriginalTotalPrice adds the visit fee unless
 * the visit is free, and getOfferTotalPrice then applies the discount. Amounts are parsed from
 * strings into BigDecimal.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.params

import android.text.TextUtils

import com.belvevia.formaintenance.util.NumberUtils
import com.belvevia.formaintenance.v4.base.constant.DiscountType
import com.belvevia.formaintenance.v4.base.constant.VisitType
import com.belvevia.formaintenance.v4.base.repository.repository
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.VisitCost

import java.math.BigDecimal

/**
 * 创建初始化的对象  (维修报价参数)
 */
fun createMaintainPreciseItemDto(orderNumber: String): MaintainPreciseItemDto{
    val items = ArrayList<MaintainOfferItemDto>()
    // Zero price strings, discountType 0 and an empty VisitCost; offerInfo must be non-null for
    // tansToCategoryList to group anything.
    val offerInfo = MaintainOfferInfo(
        "0.00",
        "0.00",
        0,
        "0.00",
        null,
        null,
        VisitCost(null, null, null, null, null),
        null
    )
    // Ties the quote to the current repository guid and the given order number.
    return MaintainPreciseItemDto(
        repository.guid,
        orderNumber,
        offerInfo,
        items
    )
}
/**
 * 创建维修报价项目对象
 */
fun createEmptyMaintainOfferItemDato(): MaintainOfferItemDto{
    val materials = ArrayList<MaintainOfferItemMaterialsDto>()
    // A new item starts with one row: quantity 1, zero prices and an empty hour, so it adds
    // nothing to hour totals.
    materials.add(
        MaintainOfferItemMaterialsDto(
            null,
            null,
            1,
            "0.00",
            "0.00",
            ""
        )
    )
    // Type 0 is non-null, so the item can be grouped once it has materials.
    return MaintainOfferItemDto(
        "",
        0,
        null,
        null,
        null,
        materials
    )
}
/**
 * 获取项目对象的 工时费
 */
fun MaintainPreciseItemDto.getWorkTotalPrice(): BigDecimal{
    var workPrice = BigDecimal("0.00")
    // Rows with an empty or null hour are skipped; hourPrice 50 and hour 1.5 add 75.0.
    items?.forEach{
        it.materials?.forEach{scItem ->
            if(!TextUtils.isEmpty(scItem.hour)){
                workPrice = workPrice.add(BigDecimal(scItem.hourPrice).multiply(BigDecimal(scItem.hour)))
            }
        }
    }
    return workPrice
}

/**
 * 配件总费用
 */
fun MaintainPreciseItemDto.getMaterialTotalPrice(): BigDecimal{
    var materialPrice = BigDecimal("0.00")
    // Every row counts; materialNum becomes an Int, 0 when null, so price 30 with quantity 2 adds
    // 60.
    items?.forEach{
        it.materials?.forEach{scItem ->
            materialPrice = materialPrice.add(BigDecimal(scItem.materialPrice).multiply(BigDecimal(scItem?.materialNum?.toInt() ?: 0)) )
        }
    }
    return materialPrice
}


/**
 * 获取报价总金额
 */
fun MaintainPreciseItemDto.getTotalPrice(): BigDecimal{
    // 计算工项价格
    var totalPrice = BigDecimal("0.00")
    if(this?.items != null){
        for(itemValue in this.items!!){
            if(itemValue?.materials != null){
                for(cmpItem in itemValue.materials!!){
                    totalPrice = totalPrice.add( BigDecimal(cmpItem?.materialPrice).multiply(BigDecimal(cmpItem?.materialNum?.toInt() ?: 0)))
                    if(!TextUtils.isEmpty(cmpItem?.hour)){
                        totalPrice = totalPrice.add( BigDecimal(cmpItem?.hourPrice).multiply(BigDecimal(cmpItem?.hour)))
                    }
                }
            }
        }
    }
    return totalPrice
}

/**
 * 获取原价总金额(没有优惠 )
 */
fun MaintainPreciseItemDto.getOfferOriginalTotalPrice(): BigDecimal{
    // Adds visitPrice only when visitType is not the Free value and visitPrice is non-empty.
    var totalPrice = getTotalPrice()
    this?.offerInfo?.apply {
        if(this.visitType != VisitType.Free.value){
            if(!TextUtils.isEmpty(this.visitPrice)){
                totalPrice = totalPrice.add(BigDecimal(this.visitPrice))
            }
        }
    }
    return totalPrice
}
/**
 * 获取现价总金额 (有优惠)
 */
fun MaintainPreciseItemDto.getOfferTotalPrice(): BigDecimal{
    var totalPrice = this.getOfferOriginalTotalPrice()
    this?.offerInfo?.apply {
        // MONEY subtracts discount as an amount; PERCENT multiplies by it as a ratio, so 200 with
        // 0.6 becomes 120.000; any other type leaves the price unchanged.
        when(this.discountType){
            DiscountType.MONEY.value -> {
                totalPrice = totalPrice.subtract(BigDecimal( this.discount))
            }
            DiscountType.PERCENT.value -> {
                totalPrice = totalPrice.multiply(BigDecimal(this.discount))
            }
        }
    }
    return totalPrice
}
/**
 * 获取项目的总价格
 */
fun MaintainOfferItemDto.getProjectTotalPrice(): String{
    // Same per-row arithmetic as getTotalPrice for a single item, returned with a yuan sign and
    // formatted by NumberUtils.sacleNumber.
    var totalPrice = BigDecimal("0.00")
    materials?.forEach{
        totalPrice = totalPrice.add( BigDecimal(it?.materialPrice).multiply(BigDecimal(it?.materialNum ?: 0)) )
        if(!TextUtils.isEmpty(it?.hour)){
            totalPrice = totalPrice.add( BigDecimal(it?.hourPrice).multiply(BigDecimal(it?.hour)) )
        }
    }
    return  "¥${NumberUtils.sacleNumber(totalPrice.toString())}"
}

/**
 * 把对象转成 各个类别 的list 用于界面显示
 */
fun MaintainPreciseItemDto.tansToCategoryList(): ArrayList<MaintainQuoteCategory>{
    // Groups items by type in first-seen order: a matching category gets the item, otherwise a new
    // one named by typeDesc is added.
    val result = ArrayList<MaintainQuoteCategory>()
    if(this.offerInfo != null){
        items?.forEach{ item ->
            if(item?.type != null ){
                if(item?.materials?.isNotEmpty() == true){
                    var isFind = false
                    result.forEach { sub ->
                        if(sub.type == item.type ){
                            if(item.materials != null ){
                                sub.projects.add(item)
                                isFind = true
                            }
                        }
                    }
                    // Items with a null type or no materials never reach this point, and an empty
                    // list returns when offerInfo is null.
                    if(!isFind){
                        val projectList = ArrayList<MaintainOfferItemDto>()
                        projectList.add(item)
                        result.add(MaintainQuoteCategory(item.type, item.typeDesc,projectList))
                    }
                }

            }
        }
    }
    return result
}
