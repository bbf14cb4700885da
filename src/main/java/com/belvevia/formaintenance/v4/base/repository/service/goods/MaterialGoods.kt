package com.belvevia.formaintenance.v4.base.repository.service.goods

data class MaterialGoods(
    //材料id
    var id: Int?,
    //商家goodsId
    var businessId: Int?,
    //材料名称
    var name: String?,
    //材料编码
    var barCode: String?,
    //检查项
    var itemName: String?,
    //状态 0 禁用 1 启动 3 已删除
    var state: Int?,
    //类型 0无  1材料 2材料和工时
    var type: Int?,
    //材料类型 1机滤  2空滤  3燃滤  4空调滤  5燃油   6油品  7火花塞   99其它
    var category: Int?,
    //材料类型名称
    var categoryName: String?,

    //材料——自费，预约单价
    var materialUnitPrice: String?,
    //材料——自费，预约数量
    var materialNum: Int?,
    /**材料原价*/
    var materialOriginalPrice: String?,
    //材料——自费，预约折扣
    var materialDiscountType: String?,
    //材料-实际收费金额
    var materialPrice: String?,


    //工时——自费，预约单价
    var hourUnitPrice: String?,
    //工时——自费，预约数量
    var hourNum: String?,
    //工时原价
    var hourOriginalPrice: String?,
    //工时——自费，预约折扣
    var hourDiscountType: Int?,
    //工时-实际收费金额
    var hourPrice: String?,

    //标记是否选中当前商品
    var isSelect: Boolean,
    //标记当前商品是否在保养方案里已使用
    var selectActionHasThis: Boolean = false
)
