/*
 * Reduces an array of results to a single true value.
 */
package com.belvevia.formaintenance.v4.personal.stroe

import io.reactivex.functions.Function

/**
 * Combiner that maps any set of results to true; it only signals that every source emitted.
 */
internal object GoldStoreEditFragmentV4AllImagesUploaded : Function<Array<Any>, Boolean> {
    /**
     * The content and size of the array are ignored, so even an empty array gives true.
     */
    override fun apply(t: Array<Any>): Boolean {
        return true
    }
}
