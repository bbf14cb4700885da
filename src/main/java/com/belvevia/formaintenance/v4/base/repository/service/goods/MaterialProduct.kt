/*
 * Sets isElect to 1 on categories matching the given code and to 0 on all others, including null.
 */
package com.belvevia.formaintenance.v4.base.repository.service.goods

/**
 * 设置选中的
 */
fun List<ShopProductCategory>.setSelectedItem(category: Int){
    this.forEach {
        if(it.category == null  || it.category != category){
            it.isElect = 0
        }else{
            it.isElect = 1
        }
    }
}
