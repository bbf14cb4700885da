package com.belvevia.formaintenance.v4.base.repository.service.goods

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp

/**
 *  根据车牌返回商品信息的对象
 *
 */
data class GetProductFromPlateRes(var data:ShopProduct?):BaseV4Resp()
