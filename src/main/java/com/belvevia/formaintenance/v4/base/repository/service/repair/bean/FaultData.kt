/*
 * Groups the fault codes reported under one system named by falutsystem.
 */
package com.belvevia.formaintenance.v4.base.repository.service.repair.bean

import java.io.Serializable

class FaultData : Serializable {

    var falutsystem: String? = null
    var data: List<FaultCode>? = null

}
