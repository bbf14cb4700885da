/*
 * Holds one technician entry as a plain data class: ids, name, star level, text content and
 * optional image and video lists, where only parentId is non-null.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

data class TechnicianInfo(
    var id: String?,
    var technicianId: String?,
    var technicianName: String?,
    var technicianHead: String?,
    var parentId: String,
    var createTime: Long?,
    var starLevel: String?,
    var content: String?,
    var images: List<String>?,
    var videos: List<String>?
)
