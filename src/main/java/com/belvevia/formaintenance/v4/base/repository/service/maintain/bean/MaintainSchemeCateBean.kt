/*
 * Entry in a maintenance scheme's items list, holding its projects in dis and two mutable boolean
 * flags.
 */
package com.belvevia.formaintenance.v4.base.repository.service.maintain.bean

data class MaintainSchemeCateBean (val min: String?,
                                   val mit: String?,
                                   var dis: ArrayList<MaintainSchemeProject>?,
                                   var openList: Boolean,
                                   var canSubmit: Boolean)
