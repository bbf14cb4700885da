/*
 * Carries an insure type code together with both person and company paper records, each
 * non-nullable.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

data class CarInsurancePapersInfoDto constructor(
    var insureType: Int,
    var carInsurancePapersPerson: CarInsurancePapersPerson,
    var carInsurancePapersCompany: CarInsurancePapersCompany
)
