package com.jallalor.arch.framework.fragment

/**
 * Replaces any existing style with a new one built by init; set it before getContext first runs,
 * as the wrapper is cached.
 */
fun StyleFragment.style(init: FragmentStyle.() -> Unit) {
    val style = FragmentStyle()
    style.init()
    this.fragmentStyle = style
}
