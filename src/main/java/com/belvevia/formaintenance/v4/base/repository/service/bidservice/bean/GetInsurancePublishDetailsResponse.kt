/*
 * Insurance publish details response that adds a DataBean payload, declared non-null, to the
 * BaseV4Resp fields.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp

data class GetInsurancePublishDetailsResponse(var data:DataBean):BaseV4Resp()
