/*
 * Holds a company's registration and licence details for car insurance papers, linked to an order
 * by number and to an offer base by id.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

data class CarInsurancePapersCompany constructor(
    var id: Int,
    var orderNumber: String,
    var offerBaseId: Int,
    var licenseImage: String,
    var name: String,
    var registerNum: String,
    var licenseNum: String,
    var address: String,
    var legalPerson: String,
    var registerCapital: String,
    var companyType: String,
    var businessScope: String
)
