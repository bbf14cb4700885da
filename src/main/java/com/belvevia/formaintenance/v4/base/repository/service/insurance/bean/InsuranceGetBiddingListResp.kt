/*
 * Response holding a list of InsuranceServiceBean under data, on top of BaseV1Resp.
 */
package com.belvevia.formaintenance.v4.base.repository.service.insurance.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp

class InsuranceGetBiddingListResp(val data: List<InsuranceServiceBean>) : BaseV1Resp()
