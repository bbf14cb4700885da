/*
 * Extension properties giving any object's simple and fully qualified class names.
 */
package com.jallalor.framework

val Any.TAG:String
    get() = this::class.java.simpleName

val Any.className:String
    get() = this::class.java.name
