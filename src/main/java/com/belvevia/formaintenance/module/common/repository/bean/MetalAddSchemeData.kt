/*
 * Carries the scheme number returned after adding a metal scheme.
 */
package com.belvevia.formaintenance.module.common.repository.bean

data class MetalAddSchemeData(var schemeNumber: String)
