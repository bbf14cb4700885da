/*
 * Element of a scheme's self and other vehicle lists; na is non-null.
 */
package com.belvevia.formaintenance.v4.base.repository.service.maintain.bean

data class SelfSchemeVehicles(val vn: String?, val na: String)
