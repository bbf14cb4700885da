/*
 * One offer service entry: title and num are required, while name and image may be null.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

data class OfferServiceItem(
    var title:String,
    var num:String,
    var name:String?,
    var image:String?
)
