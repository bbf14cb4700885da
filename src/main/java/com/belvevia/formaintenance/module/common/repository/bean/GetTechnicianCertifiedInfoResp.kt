/*
 * Technician certification info response where result "24024" also counts as success, alongside
 * the base rule.
 */
package com.belvevia.formaintenance.module.common.repository.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp

/**
 * 功能描述：获取技师认证信息
 */
data class GetTechnicianCertifiedInfoResp(var data: TechnicianCertifiedInfo?) : BaseV1Resp() {

    override val isSuccess: Boolean
        get() = super.isSuccess || result == "24024"
}
