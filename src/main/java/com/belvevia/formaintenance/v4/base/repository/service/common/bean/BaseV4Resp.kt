/*
 * Holds the same result and message pair as BaseV1Resp but keeps its codes as named constants and
 * reports the server message as is, with no resource lookup. Null fields are read as empty strings
 * through resultCode() and resultMessage(), and the status checks compare those strings against
 * the constants.
 */
package com.belvevia.formaintenance.v4.base.repository.service.common.bean

import android.content.Context

open class BaseV4Resp : IResp {
    var message: String? = null
    var result: String? = null

    override var resultCode: String
        get() = if (result == null) "" else result!!
        set(code) {
            result = code
        }

    /**
     * Returns the same value as the resultCode property.
     */
    override fun resultCode(): String {
        return if (result == null) "" else result!!
    }

    override fun resultMessage(): String {
        return if (message == null) "" else message!!
    }

    //TODO : 是否成功 ，没有数据时，也成功
    override val isSuccess: Boolean
        get() = resultCode() == SUCCESS || resultCode() == NO_CONTENT

    override val isTokenError: Boolean
        get() = resultCode() == GUID_EXPIRED

    /**
     * Only GUID_EXPIRED counts here, so "0002" is not treated as an invalid credential the way
     * BaseV1Resp treats it.
     */
    override val isGuidInvalid: Boolean
        get() = isTokenError

    override val isBusinessInvalid: Boolean
        get() = resultCode() == NO_INFORMATION

    /**
     * Ignores context and gives the server message, or "" when it is null, so it never returns
     * null.
     */
    override fun getResultCodeMessage(context: Context): String? {
        return resultMessage()
    }

    //是否是空的list
    fun isEmptyList(): Boolean {
        // A null result gives false, because null is not equal to NO_CONTENT.
        return result == NO_CONTENT
    }

    /**
     * Codes are compared as whole strings with ==, so their exact text, including any leading
     * zeros, matters.
     */
    companion object {
        //TODO : 成功
        const val SUCCESS = "10000"

        //TODO : 没有数据
        const val NO_CONTENT = "24001"

        //TODO : token过期
        const val GUID_EXPIRED = "24002"

        //TODO : 没有门店信息
        const val NO_INFORMATION = "24003"

        //TODO : 没有编辑信息
        const val NO_LAST_EDIT = "24004"

        //TODO : 订单不存在
        const val ORDER_NOT_EXIST = "24007"

        //TODO :订单状态错误
        const val ORDER_STATE_ERROR = "24008"

        //TODO : 秘钥废弃
        const val CODE_ERROR = "24009"

        //TODO : 办理已完工订单时错误
        const val ORDER_IS_FINISHED = "24022"

        //TODO : 订单已取消
        const val ORDER_CANCEL = "24032"

        //TODO : 不是当前用户订单
        const val ORDER_NOT_USER = "53013"

        //TODO : 服务器异常
        const val SERVER_ERROR = "53001"

        //TODO : 错误的接口method参数
        const val INVALID_METHOD = "53004"

        //TODO : 参数错误
        const val INVALID_PARAMTER = "53005"

        //TODO : 废弃的接口
        const val DISCARD_API = "53009"

        //TODO : 缺省id
        const val LACK_ID = "53019"
    }
}
