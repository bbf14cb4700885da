package com.belvevia.formaintenance.v4.repair.quote

import com.belvevia.formaintenance.module.common.kt.isNullOrEmpty
import com.belvevia.formaintenance.v4.base.constant.ThePrice
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.RepairOfferItemDto
import com.jallalor.arch.common.extension.toChinese

/**
 * Returns the first problem found as a user-facing message, or null when every item passes; items
 * are checked in order and each item's fields in a fixed order, so only one error is reported at a
 * time.
 */
fun List<RepairOfferItemDto>.checkError(
    thePrice: ThePrice,
): String? {
    val repairOfferItems = ArrayList(this)
    // 项目 判空
    if (repairOfferItems.isNullOrEmpty()) {
        return "请添加项目"
    }
    // 依次判断项目字段
    repairOfferItems.forEachIndexed { i, repairOfferItemDto ->
        val index = i + 1  // human readable index
        when {
            // 项目->item 判空
            repairOfferItemDto.item.isNullOrEmpty() -> {
                return "请输入项目${index.toChinese()} 项目名称"
            }

            // 项目->materials 判空
            repairOfferItemDto.materials.isNullOrEmpty() -> {
                return "请添加项目${index.toChinese()} 材料"
            }

            // 项目->材料 字段判空
            else -> {
                // Materials are known non-empty here, since the branch above returns first when
                // they are missing.
                repairOfferItemDto.materials?.forEachIndexed materialsForEach@{ j, repairOfferItemMaterialsDto ->
                    val mIndex = j + 1 // human readable index for materials
                    when {
                        // 项目->材料->material 名称字段判空
                        repairOfferItemMaterialsDto.material.isNullOrEmpty() -> {
                            return "请输入项目${index.toChinese()} 材料${mIndex.toChinese()} 材料名称"
                        }
                        // 项目->材料->materialPrice 材料单价字段判空
                        thePrice == ThePrice.BID && repairOfferItemMaterialsDto.materialPrice.isNullOrEmpty() -> {
                            return "请输入项目${index.toChinese()} 材料${mIndex.toChinese()} 材料单价"
                        }
                        // 项目->材料->materialNum 材料数量字段判空
                        repairOfferItemMaterialsDto.materialNum.isNullOrEmpty() -> {
                            return "请选择项目${index.toChinese()} 材料${mIndex.toChinese()} 材料数量"
                        }
                        // 项目->材料->hourPrice 工时价格字段判空
                        thePrice == ThePrice.BID && repairOfferItemMaterialsDto.hourPrice.isNullOrEmpty() -> {
                            return "请输入项目${index.toChinese()} 材料${mIndex.toChinese()} 工时价格"
                        }
                        // 项目->材料->hour 工时字段判空
                        repairOfferItemMaterialsDto.hour.isNullOrEmpty() -> {
                            return "请输入项目${index.toChinese()} 材料${mIndex.toChinese()} 工时"
                        }
                    }
                }
            }
        }
    }
    return null
}
