package com.belvevia.formaintenance.v4.base.repository.service.goods

/*
当前扫码的产品，是否存在于配货列表中
 */
data class ProductScannerResult(val exist: Boolean, val product: ShopProduct?, val barCode: String?)
