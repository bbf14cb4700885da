/*
 * Pairs an id with a name for one store scope entry.
 */
package com.belvevia.formaintenance.module.common.repository.bean

data class StoreScopeData(
    val id: String,
    val name: String
)
