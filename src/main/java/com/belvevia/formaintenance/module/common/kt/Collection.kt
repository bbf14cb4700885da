package com.belvevia.formaintenance.module.common.kt

/**
 * Treats null the same as an empty collection.
 */
fun <T> Collection<T>?.isNullOrEmpty(): Boolean {
    return this == null || this.isEmpty()
}

/**@return false if the collection is empty or the loop breaks, else true*/
fun <T> Collection<T>.forEachIndexedBreak(predicate: (Int, T) -> Any?, onBreak: (Int, T, Any) -> Unit): Boolean {
    if (isEmpty()) {
        return false
    } else {
        // Stops at the first index where predicate returns non-null, passing that result to
        // onBreak.
        forEachIndexed { index, any ->
            val result = predicate(index, any)
            if (result != null) {
                onBreak(index, any, result)
                // This return exits forEachIndexedBreak itself, not just the lambda.
                return false
            }
        }
        return true
    }
}
