/*
 * Extension helpers that flatten a maintenance offer into one project list, total a project's
 * material and labour cost, and turn display categories into the DTOs used for saving. Each
 * function works only on its receiver and shares no state, so they can be called in any order.
 */
@file:JvmName("GetOfferDetailsResponseKt")

package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

import android.text.TextUtils

import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.params.MaintainOfferItemDto
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.params.MaintainOfferItemMaterialsDto

import java.math.BigDecimal

/**
 * 根据各种接口数据组装各种数据结构
 */

// 获取整个维保报价的项目列表
fun MaintainOfferInfoDto.getTotalProjects():List<MaintainProjectItem> {
    // A null maintainItemList or a null itemList is skipped, so the result is an empty list, never
    // null.
    val projects = mutableListOf<MaintainProjectItem>()
    maintainItemList?.forEach {
        it.itemList?.let {
            projects.addAll(it)
        }
    }
    return projects
}
// 获取维保项所有材料及工时总价
fun MaintainProjectItem.getTotalPrice():BigDecimal {
    // Starting at 0.00 means a project with no materials returns zero with two decimal places.
    var price = BigDecimal("0.00")
    materials?.forEach {
        // Each material adds price times quantity, e.g. a price of 12.50 with quantity 2 adds
        // 25.00.
        price = price.add(it.materialPrice.toBigDecimal().multiply(it.materialNum.toBigDecimal()))
        // Labour is added only when hour is non-empty, e.g. an hourly price of 80 with 1.5 hours
        // adds 120.
        if(!TextUtils.isEmpty(it.hour)) {
            price = price.add(it.hourPrice.toBigDecimal().multiply(it.hour.toBigDecimal()))
        }
    }
    return price
}

// 将展示数据结构转换成保存数据结构
fun List<MaintainCateItem>.tansToQuoteProjects():List<MaintainOfferItemDto> {
    val projects = mutableListOf<MaintainOfferItemDto>()
    forEach {
        val category = it
        it.itemList?.forEach {
            val project = it
            val materials = arrayListOf<MaintainOfferItemMaterialsDto>()
            it.materials?.forEach {
                val material = it
                materials.add(
                    MaintainOfferItemMaterialsDto(
                        it.materialId?.toString(),
                        material.material,
                        material.materialNum,
                        material.materialPrice,
                        material.hourPrice,
                        it.hour
                    )
                )
            }
            // Each project becomes one DTO carrying its category's type and name, with the second
            // argument fixed at 0.
            projects.add(
                MaintainOfferItemDto(
                    project.item,
                    0,
                    category.type,
                    category.typeName,
                    project.add,
                    materials
                )
            )
        }
    }
    return projects
}
