package com.jallalor.arch.net.exception

/**
 * token异常
 *
 */
class TokenErrorException : Exception("token 错误")
