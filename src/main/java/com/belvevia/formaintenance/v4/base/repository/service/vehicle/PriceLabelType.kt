/*
 * Label row with nullable id, text and type, plus a mutable non-null select flag.
 */
package com.belvevia.formaintenance.v4.base.repository.service.vehicle

data class PriceLabelType(var id: Int?, var content: String?, var labelType: Int?, var select: Boolean)
