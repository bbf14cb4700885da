/*
 * Extends BaseV1Resp with a nullable TechnicianInfo that can be reassigned after parsing.
 */
package com.belvevia.formaintenance.module.common.repository.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp

data class TechnicianInfoResp(
    var technicianInfo: TechnicianInfo?
):BaseV1Resp()
