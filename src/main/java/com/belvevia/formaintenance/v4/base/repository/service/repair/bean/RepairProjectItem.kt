/*
 * One repair quote line whose quantity and prices are strings, which the totals in
 * RepairProjectItemKt parse with safeFloat.
 */
package com.belvevia.formaintenance.v4.base.repository.service.repair.bean

class RepairProjectItem {
    // 项目名称
    var name: String? = null

    // 材料
    var material: String? = null

    // 材料数量
    var materialNum: String? = null

    // 材料价格
    var materialPrices: String? = null

    // 工时费
    var workPrice: String? = null

}
