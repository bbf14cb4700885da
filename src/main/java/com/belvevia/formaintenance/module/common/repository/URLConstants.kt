package com.belvevia.formaintenance.module.common.repository

/**
 * Base URLs of the Retrofit services. Every service method carries an absolute URL in its
 * annotation, so this base only has to be a valid URL ending in a slash.
 */
object URLConstants {
    /**
     * Keep the trailing slash: Retrofit rejects a base URL that does not end in one.
     */
    const val API_GRAB_URL = "http://api-grab.example/"
}
