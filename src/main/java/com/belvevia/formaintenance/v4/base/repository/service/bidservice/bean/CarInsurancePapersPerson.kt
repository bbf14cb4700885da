package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

/**
 * 车险理赔单个用户提交的资料
 */
data class CarInsurancePapersPerson(
    var id: Int,
    var orderNumber: String,
    var offerBaseId: Int,
    var cardFront: String,
    var cardReverse: String,
    var name: String,
    var sex: String,
    var nation: String,
    var address: String,
    var idCardNum: String,
    var issuingAgency: String,
    var indate: String)
