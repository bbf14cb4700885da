package com.belvevia.formaintenance.v4.base.repository.service.goods

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp

// 保养商品分类
data class GetShopProductCategoryListRes(var data:GetShopProductCateListBean):BaseV4Resp()
