/*
 * Repair publish details response that adds a RepairInfoDto payload, declared non-null, to the
 * BaseV4Resp fields.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp

data class GetRepairPublishDetailsResponse(var data:RepairInfoDto):BaseV4Resp()
