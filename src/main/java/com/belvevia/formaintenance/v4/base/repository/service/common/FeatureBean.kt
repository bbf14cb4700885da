/*
 * Holds a service module name and a content string, both nullable.
 */
package com.belvevia.formaintenance.v4.base.repository.service.common

data class FeatureBean(
        val serviceModule: String?,
        val content: String?
)
