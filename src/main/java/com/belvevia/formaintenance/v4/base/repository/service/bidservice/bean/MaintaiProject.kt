/*
 * Data class that pairs an id and name with a Materials list and two prices, both stored as
 * strings.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

data class MaintaiProject (
    var id:Int,
    var name:String,
    var materials :List<Materials>,
    var originalPrice : String,
    var price:String
)
