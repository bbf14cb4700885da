package com.belvevia.formaintenance.v4.base.repository.service.goods

/**
 * 服务于配货的商品货品实体类
 */
data class ShopProduct(
    var barCode: String,  //条形码
    var name: String?,    //商品货品名称
    var price: String?,   //拟定单价
    var hourPrice: String?,     //工时费
    var address: String? ,    //存放地址
    var businessExist: Int      //产品(商品)从后台获取是否存在
)
