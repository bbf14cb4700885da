package com.jallalor.arch.framework.fragment

/**
 * Replaces any existing style with a new one built by init; set it before getContext first runs,
 * as the wrapper is cached. Returns the fragment, so it can be styled where it is built.
 */
fun <F : StyleFragment> F.style(init: FragmentStyle.() -> Unit): F {
    val style = FragmentStyle()
    style.init()
    this.fragmentStyle = style
    return this
}
