/*
 * Carries the insurance company list as a nullable mutable list, so a null list and an empty list
 * are separate cases for callers.
 */
package com.belvevia.formaintenance.module.common.repository.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseBidServiceResp
import com.belvevia.formaintenance.v4.base.repository.service.insurance.bean.InsuranceCompanyBean

class GetAllInsuranceCompanyResponse(
        var data: MutableList<InsuranceCompanyBean>?
) : BaseBidServiceResp()
