package com.belvevia.formaintenance.v4.base.repository.service.goods

//产品大类
data class ShopProductCategory(var categoryName: String, var category: Int?, var isElect: Int?)
