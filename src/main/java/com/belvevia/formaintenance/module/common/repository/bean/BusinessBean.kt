/*
 * Holds a business entry's id, drawable id and name as nullable, mutable properties.
 */
package com.belvevia.formaintenance.module.common.repository.bean

class BusinessBean(id: Int, drawableId: Int, name: String) {
    var id: Int? = id
    var drawableId: Int? = drawableId
    var name: String? = name
}
