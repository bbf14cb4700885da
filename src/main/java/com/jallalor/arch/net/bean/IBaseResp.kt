/*
 * Describes a response's result code, message, success and token-error flags.
 */
package com.jallalor.arch.net.bean

/**
 * 网络请求响应基类
 *
 */
interface IBaseResp {
    fun resultCode(): String

    fun resultMessage(): String

    val isSuccess: Boolean

    val isTokenError: Boolean

}
