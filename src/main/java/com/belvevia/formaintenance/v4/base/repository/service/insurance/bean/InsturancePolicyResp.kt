/*
 * Policy reply that holds an InsurancePolicy under two keys, insurancePolicy and data, on top of
 * BaseV1Resp.
 */
package com.belvevia.formaintenance.v4.base.repository.service.insurance.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp

data class InsturancePolicyResp(var insurancePolicy: InsurancePolicy,
                                var data: InsurancePolicy) : BaseV1Resp()
