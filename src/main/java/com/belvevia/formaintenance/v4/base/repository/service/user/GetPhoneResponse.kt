/*
 * Wraps one mutable UserPhoneBean as data alongside the BaseV4Resp fields.
 */
package com.belvevia.formaintenance.v4.base.repository.service.user

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp

data class GetPhoneResponse(var data: UserPhoneBean) : BaseV4Resp()
