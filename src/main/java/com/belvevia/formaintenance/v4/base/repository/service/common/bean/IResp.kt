/*
 * Contract for service responses that maps an implementer's result code, context-based message and
 * invalid-guid flag onto the base response interface's defaults.
 */
package com.belvevia.formaintenance.v4.base.repository.service.common.bean

import android.content.Context
import com.jallalor.arch.common.configurator.JBT
import com.jallalor.arch.net.bean.IBaseResp

/**
 * 服务获取结果统一接口
 */
interface IResp : IBaseResp {
    
    var resultCode: String

    fun getResultCodeMessage(context: Context): String?

    /**
     * 令牌过期 token 失效
     */
    val isGuidInvalid: Boolean

    /**
     * 检测当前用户是否被封停
     */
    val isBusinessInvalid: Boolean

    override val isTokenError: Boolean
        get() = isGuidInvalid

    override fun resultCode(): String {
        return resultCode
    }

    override fun resultMessage(): String {
        // The message is resolved with the application context from JBT, and a null message
        // becomes an empty string.
        var msg = getResultCodeMessage(JBT.getApplicationContext())
        if (msg == null) {
            msg = ""
        }

        return msg
    }

}
