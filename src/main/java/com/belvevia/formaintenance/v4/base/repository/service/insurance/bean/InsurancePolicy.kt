/*
 * Commercial and traffic policy and invoice URLs as getPolicy returns them, with a policyState
 * code and wrongInfo text; every field is declared non-null.
 */
package com.belvevia.formaintenance.v4.base.repository.service.insurance.bean

data class InsurancePolicy(var commercialMonadUrl: String,
                           var commercialInvoiceUrl: String,
                           var trafficMonadUrl: String,
                           var trafficInvoiceUrl: String,
                           var policyState: Int,
                           var wrongInfo: String)
