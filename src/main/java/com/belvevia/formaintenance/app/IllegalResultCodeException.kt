/*
 * Throwable carrying a result-code message, emitted through IResp.error.
 */
package com.belvevia.formaintenance.app

class IllegalResultCodeException(msg: String?) : Throwable(msg)
