package com.jallalor.arch.net.event

/**
 * token 错误事件
 */
data class TokenErrorEvent(var isDisposed: Boolean = false)
