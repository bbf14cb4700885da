/*
 * Business record where only businessName is non-null; images, videos, starLevel and content may
 * be null.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

data class BusinessInfo(
    var images:List<String>?,
    var videos:List<String>?,
    var starLevel:String?,
    var content:String?,
    var businessName:String,
)
