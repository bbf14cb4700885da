/*
 * Mutable Serializable bean; its no-argument constructor leaves the numbers at 0, isSelect false
 * and the strings null.
 */
package com.belvevia.formaintenance.v4.base.repository.service.insurance.bean

import java.io.Serializable

class InsuranceCompanyBean : Serializable {
    var id: Int = 0
    var img: String? = null
    var isSelect: Boolean = false
    var name: String? = null
    var num: String? = null
    var number: String? = null
    var state: Int = 0
}
