package com.belvevia.formaintenance.module.common.transferdata

import com.belvevia.formaintenance.v4.base.repository.service.insurance.bean.QuotedInfo

/**
 * 保险报价的信息
 */
class InsuranceQuotedEvent(var quotedInfo: QuotedInfo)
