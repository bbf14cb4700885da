/*
 * Fixed-message exception that toastThrowable answers with the network-error tip.
 */
package com.jallalor.framework.exception

class NetworkErrorException() : Exception("Network error")
