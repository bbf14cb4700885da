/*
 * Declares an empty singleton object with no members.
 */
package com.jallalor.arch.ui

object UI
