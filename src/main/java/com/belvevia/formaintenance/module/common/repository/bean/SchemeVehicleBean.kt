/*
 * Mutable, serializable vehicle record whose strings start null and whose id and state start at 0;
 * beansToVehicleNum reads only its vehicleNum.
 */
package com.belvevia.formaintenance.module.common.repository.bean

import java.io.Serializable

class SchemeVehicleBean : Serializable {
    var id = 0
    var schemeNumber: String? = null
    var vehicleNum: String? = null
    var name: String? = null
    var logo: String? = null
    var state = 0
}
