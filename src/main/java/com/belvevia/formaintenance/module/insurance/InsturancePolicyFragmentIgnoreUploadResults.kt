/*
 * Collapses an array of combined upload results into a plain true for the next step.
 */
package com.belvevia.formaintenance.module.insurance

import io.reactivex.functions.Function

/**
 * Ignores the combined upload results and always returns true.
 */
internal object InsturancePolicyFragmentIgnoreUploadResults : Function<Array<Any>, Boolean> {
    override fun apply(it: Array<Any>): Boolean {
        return true
    }
}
