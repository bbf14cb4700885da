/*
 * Declares an empty singleton object with no state or behaviour.
 */
package com.jallalor.arch.persistence

object Peristence
