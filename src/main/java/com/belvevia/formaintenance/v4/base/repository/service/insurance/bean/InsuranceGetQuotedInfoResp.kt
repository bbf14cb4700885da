/*
 * Response holding one QuotedInfo under quotedInfo; fetchInsuranceQuotedInfo emits it.
 */
package com.belvevia.formaintenance.v4.base.repository.service.insurance.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp

data class InsuranceGetQuotedInfoResp(var quotedInfo: QuotedInfo) : BaseV1Resp()
