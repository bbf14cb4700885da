/*
 * Carries a single Boolean status on top of whatever BaseV4Resp holds.
 */
package com.belvevia.formaintenance.v4.base.repository.service.user

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp

data class GetCheckCodeResponse(
    val status: Boolean
) : BaseV4Resp()
