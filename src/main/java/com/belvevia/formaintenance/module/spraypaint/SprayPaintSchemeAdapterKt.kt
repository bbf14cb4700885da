/*
 * Picks out the SprayPart3 entries of a mixed list, keeping their order and dropping everything
 * else.
 */
@file:JvmName("SprayPaintSchemeAdapterKt")

package com.belvevia.formaintenance.module.spraypaint

import com.belvevia.formaintenance.module.common.repository.bean.SprayPart3

fun List<Any>.getPart3List() : List<SprayPart3> {
    return this.filter { it is SprayPart3 }.map { it as SprayPart3 }
}
