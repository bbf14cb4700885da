package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

/**
 * 故障码
 */
data class FaultData(var falutcode:String,
                     var falutcodedescribe:String)
