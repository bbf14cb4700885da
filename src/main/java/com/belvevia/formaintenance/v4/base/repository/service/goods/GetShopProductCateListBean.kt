/*
 * Category list payload carried as the non-null data of the category list response.
 */
package com.belvevia.formaintenance.v4.base.repository.service.goods

data class GetShopProductCateListBean(var materialsCategorieList: List<ShopProductCategory>)
