/*
 * Holds one fault code with its description; it is Serializable so a serialized RepairOrder can
 * include it.
 */
package com.belvevia.formaintenance.v4.base.repository.service.repair.bean

import java.io.Serializable

class FaultCode : Serializable {
    //故障码描述
    var falutcodedescribe: String? = null

    //故障码
    var falutcode: String? = null

}
