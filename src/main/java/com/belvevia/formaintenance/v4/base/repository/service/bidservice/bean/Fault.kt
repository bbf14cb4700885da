/*
 * Pairs a fault system name with its list of fault code entries.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

data class Fault(var falutsystem:String,
                 var data:List<FaultData>)
