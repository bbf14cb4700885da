/*
 * Immutable data class holding only a title string, so equality and hashing rest on that value
 * alone.
 */
package com.belvevia.formaintenance.module.common.repository.bean

data class SprayPart1(val title: String)
