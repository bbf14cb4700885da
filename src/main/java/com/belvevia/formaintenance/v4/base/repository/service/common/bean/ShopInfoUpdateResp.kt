package com.belvevia.formaintenance.v4.base.repository.service.common.bean

/**
 * Answer of ims.bid.business.updateBusinessInfo (status only).
 */
class ShopInfoUpdateResp : BaseV1Resp()
