package com.belvevia.formaintenance.v4.base.repository.service.goods

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp

/**
 * 获取辅料商品信息
 */
data class GetMaterialGoodsRes (var data:MaterialGoods?):BaseV4Resp()
