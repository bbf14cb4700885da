/*
 * Wraps a server reply's result code and message, sorts the code into success, empty-data,
 * expired-credential or missing-store cases, and turns it into user-facing text. Codes are looked
 * up in a shared table of string resources filled once when the companion loads. When a code has
 * no entry, or its resource cannot be read, the server's own message is used instead.
 */
package com.belvevia.formaintenance.v4.base.repository.service.common.bean

import android.content.Context
import android.content.res.Resources
import android.text.TextUtils
import com.belvevia.formaintenance.R

open class BaseV1Resp(var result: String? = null, var message: String? = null) : IResp {

    /**
     * A null result reads as an empty string, so the code checks below never compare against null.
     */
    override var resultCode: String
        get() = this.result ?: ""
        set(code) {
            result = code
        }

    override val isGuidInvalid: Boolean
        get() = resultCode == "24002" || resultCode == "0002"

    override val isBusinessInvalid: Boolean
        get() = resultCode == "24003"

    /**
     * The no-data code counts as success, so "24001" gives both isSuccess and isEmptyData true.
     */
    override val isSuccess: Boolean
        get() = resultCode == "10000" || isEmptyData

    val isEmptyData: Boolean
        get() = resultCode == "24001"

    override fun getResultCodeMessage(context: Context): String? {
        // This local shadows the result property, so the property itself is never changed here.
        var result: String? = null
        // Codes missing from the table, such as "99999", leave resId null and skip straight to the
        // fallback.
        val resId = RESULT_MESSAGE[resultCode]
        if (resId != null) {
            try {
                result = context.resources.getString(resId)
            } catch (e: Resources.NotFoundException) {
                // A missing resource is only printed, which leaves result null so the server
                // message is returned.
                e.printStackTrace()
            }
        }
        return if (TextUtils.isEmpty(result)) message else result
    }

    companion object {
        /**
         * Keys are exact code strings, so "0020" and "20" differ. A later put for the same key
         * replaces the earlier one.
         */
        private val RESULT_MESSAGE: HashMap<String, Int> = HashMap<String, Int>()

        init {
            RESULT_MESSAGE["10000"] = R.string.rsp_ims_new_success //成功
            RESULT_MESSAGE["24001"] = R.string.rsp_ims_new_no_data //没有数据
            RESULT_MESSAGE["24002"] = R.string.rsp_ims_new_guid_expired //凭证过期
            RESULT_MESSAGE["24003"] = R.string.rsp_ims_new_no_store_information //没有门店信息
            RESULT_MESSAGE["24004"] = R.string.rsp_ims_new_no_editing_information //没有编辑信息
            RESULT_MESSAGE["24007"] = R.string.rsp_ims_new_order_no_exisit //订单不存在
            RESULT_MESSAGE["24008"] = R.string.rsp_ims_new_requored_fail //故障申请失败
            RESULT_MESSAGE["24009"] = R.string.rsp_ims_new_deprecated_rqcode //秘钥废弃
            RESULT_MESSAGE["24012"] = R.string.rsp_ims_new_quoted //该单已经报过价了
            RESULT_MESSAGE["24013"] = R.string.rsp_ims_new_order_error //服务授权编号异常
            RESULT_MESSAGE["24013"] = R.string.rsp_ims_new_order_error //服务授权编号异常
            RESULT_MESSAGE["53001"] = R.string.rsp_ims_new_server_exception //服务器异常
            RESULT_MESSAGE["53002"] = R.string.rsp_ims_new_invalid_signature //无效签名
            RESULT_MESSAGE["53003"] = R.string.rsp_ims_new_invalid_timestamp //请求时间戳过期.
            RESULT_MESSAGE["53004"] = R.string.rsp_ims_new_error_interface //错误的接口Method参数
            RESULT_MESSAGE["53005"] = R.string.rsp_ims_new_parameter_error //参数错误
            RESULT_MESSAGE["53009"] = R.string.rsp_ims_new_deprecated_interface //废弃的接口
            //注册接口
            RESULT_MESSAGE["53013"] = R.string.rsp_register_checkcode_error //验证码错误
            // Both "53013" and "0020" show the same verification-code text.
            RESULT_MESSAGE["0020"] = R.string.rsp_register_checkcode_error //验证码错误
        }
    }
}
