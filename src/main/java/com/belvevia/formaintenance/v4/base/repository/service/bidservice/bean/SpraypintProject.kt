/*
 * Mutable data holder pairing an Int id with a scheme number, three price strings, three layer
 * items and a display name.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

data class SpraypintProject (
    var id : Int,
    var schemeNumber : String,
    var originalPrice : String,
    var currentPrice : String,
    var disPrice : String,
    var oneLayerItem : String,
    var twoLayerItem : String,
    var threeLayerItem : String,
    var showName : String
)
