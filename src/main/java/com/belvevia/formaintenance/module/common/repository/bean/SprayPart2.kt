/*
 * Pairs a title with the SprayPart1 that contains this level.
 */
package com.belvevia.formaintenance.module.common.repository.bean

data class SprayPart2(
    val parent: SprayPart1,
    val title: String
)
