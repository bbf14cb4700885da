/*
 * Lists the result codes the backend returns as strings, in two families: four-character codes
 * (including 1000 and 9999) and five-digit codes. handleRespond maps each handled code to a short
 * toast. It walks an if-else chain of exact string matches, so several codes share one message and
 * any unmatched code gets the generic server-failure toast. Nothing is stored; callers pass the
 * context for the toast and the raw code string.
 */
package com.jallalor.mds.sdk.okhttp.request;

import android.content.Context;
import android.widget.Toast;

import com.jallalor.mds.sdk.R;
import com.jallalor.mds.sdk.common.utils.ToastUtils;

/**
 * 网络请求响应码
 */
public class HttpRespondCode {
    // 后台返回失败原因
    public static final String RESPOND_SUCCESS = "0000"; // 请求成功
    /**
     * Codes 0001 to 0045 are zero-padded four-character strings and are matched as strings, so a
     * numeric 1 would not equal 0001.
     */
    public static final String RESPOND_PARAM_NULL = "0001"; // 请求参数不能为空
    public static final String RESPOND_RETRY_MORE = "0002"; // 重试次数过多
    public static final String RESPOND_RETRY_THAN = "0003"; // 超过有效时间
    public static final String RESPOND_EMAIL_NULL = "0004"; // 客户无有效Email
    public static final String RESPOND_EMAIL_SEND_FAIL = "0005"; // Email发送失败
    public static final String RESPOND_USER_EXIST = "0006"; // 该用户已经存在，请直接注册
    public static final String RESPOND_CLIENT_TYPE_ERROR = "0007"; // client_type错误
    public static final String RESPOND_CLIENT_UNEXIST = "0008"; // 该经销商下无此遥控盒
    public static final String RESPOND_USER_UNEXIST = "0009"; // 该用户不存在，请先注册
    public static final String RESPOND_PWD_ERROR = "0010"; // 密码错误
    public static final String RESPOND_USER_BAN = "0011"; // 该用户已被禁用
    /**
     * handleRespond has no branch for 0012. Only the five-digit RESPONSE_TIME_OUT (24002) gets the
     * timeout toast; 0012 falls through to the generic failure message.
     */
    public static final String RESPOND_TIME_OUT = "0012"; //登录超时
    public static final String RESPOND_CLIENT_NOMATCH = "0013";//该设备的客户和该用户下的客户不匹配
    public static final String RESPOND_DEVICE_UNEXIST = "0014"; // 该遥控盒不存在
    public static final String RESPOND_DEVICE_UNOUTPUT = "0015"; // 该遥控盒有没有上市
    public static final String RESPOND_CODE_ERROR = "0016"; // 验证码错误
    public static final String RESPOND_DEVICE_UNBIND = "0017"; //该遥控盒没有被绑定
    public static final String RESPOND_VCI_CLIENT_NOMATCH = "0019"; //该遥控盒下没有对应的解码器
    public static final String RESPOND_NO_RESULT = "0020";// 连接请求正常，未返回数据
    public static final String RESPOND_POWER_NO = "0021";// 无对应权限信息
    public static final String RESPOND_UPDATE_NO = "0022"; // 已经是最新版本
    public static final String RESPOND_HAVE_DEVICE = "0026"; // 添加设备错误，已经有设备
    public static final String RESPOND_INPUT_PHONE = "0025"; // 请输入手机号
    /**
     * Although it means an update is needed, handleRespond treats 1000 like the error codes and
     * shows RESPONSE_HAVE_UPDATE as a toast.
     */
    public static final String RESPOND_UPDATE_YES = "1000"; // 需要更新
    public static final String RESPOND_VCI_ALREADY_DEFAULT = "0037"; // 该遥控盒已为主遥控盒
    public static final String RESPOND_VCI_PROHIBIT_BINDING = "0045"; // 该遥控器禁止绑定
    public static final String RESPOND_SERVER_ERROR = "9999"; // 服务器内部错误,请稍后重试
    /**
     * Holds the same value, 10000, as RESPONSE_SUCCESS below, so a string equal to one constant is
     * equal to the other.
     */
    public static final String RESPOND_NETWORK_NONE = "10000"; // 网络连接失败
    /**
     * Success code of the five-digit family, paired with RESPOND_SUCCESS (0000) for the four-digit
     * family. handleRespond has a branch for neither, so passing either yields the generic failure
     * toast; call it only with failure codes.
     */
    public static final String RESPONSE_SUCCESS = "10000"; // 请求成功
    /**
     * The five-digit codes start with 24 or 53. Several share a message with a four-digit code in
     * handleRespond; for example, 24011 and 0016 both show RESPONSE_CODE_ERROR.
     */
    public static final String RESPONSE_CHECK_CODE_FAIL = "24011";// 验证码有误
    public static final String RESPONSE_NO_CONTENT = "24001"; //无数据
    public static final String RESPONSE_SERVER_ERROR = "53001"; // 服务器内部错误
    public static final String RESPONSE_INVALID_METHOD = "53004"; // 无效的method名称
    public static final String RESPONSE_INVALID_PARAMETER = "53005"; // 无效的参数
    public static final String RESPONSE_ORDER_NOT_EXIST = "24007"; // 订单编号不存在
    public static final String RESPONSE_ORDER_STATE_ERROR = "24008"; // 订单的状态错误
    /**
     * Shows the same RESPONSE_DEVICE_UNEXIST toast as 0014.
     */
    public static final String RESPONSE_VCI_NOT_FOUND = "24010"; // 该机为绑定遥控盒
    public static final String RESPONSE_REPEAT = "24012"; // 重复操作
    public static final String RESPONSE_UNNEEDED = "24015"; // 无须操作
    public static final String RESPONSE_DISABLE = "24005";// 无商城权限
    public static final String RESPONSE_PWD_ERROR = "24018";// 旧密码 或原密码不正确
    public static final String RESPONSE_NO_AUTHENTICATION = "24024";// 无认证信息
    public static final String RESPONSE_NO_INFORMATION = "24003";// 无完善金粉店信息
    public static final String RESPONSE_TIME_OUT = "24002";// 遥控包超时


    /**
     * errorCode must not be null, since equals is called on it; context is only forwarded to
     * ToastUtils.show. Each call shows exactly one toast, because every branch of the chain,
     * including the final else, calls ToastUtils.show once.
     */
    public static void handleRespond(Context context, String errorCode) {
        // Matching is exact, case-sensitive string equality, so the code must keep its leading
        // zeros; for example, 1 or 0001 with a trailing space both reach the default toast.
        if (errorCode.equals(RESPOND_PARAM_NULL)) {
            ToastUtils.show(context, R.string.RESPONSE_PARAM_NULL, Toast.LENGTH_SHORT);
        } else if (errorCode.equals(RESPONSE_REPEAT)) {
            ToastUtils.show(context, R.string.RESPONSE_REPEAT, Toast.LENGTH_SHORT);
        } else if (errorCode.equals(RESPONSE_UNNEEDED)) {
            ToastUtils.show(context, R.string.RESPONSE_UNNEEDED, Toast.LENGTH_SHORT);
        } else if (errorCode.equals(RESPONSE_ORDER_NOT_EXIST)) {
            ToastUtils.show(context, R.string.RESPONSE_ORDER_NOT_EXIST, Toast.LENGTH_SHORT);
        } else if (errorCode.equals(RESPONSE_VCI_NOT_FOUND)) {
            ToastUtils.show(context, R.string.RESPONSE_DEVICE_UNEXIST, Toast.LENGTH_SHORT);
        } else if (errorCode.equals(RESPONSE_CHECK_CODE_FAIL)) {
            ToastUtils.show(context, R.string.RESPONSE_CODE_ERROR, Toast.LENGTH_SHORT);
        } else if (errorCode.equals(RESPOND_USER_UNEXIST)) {
            ToastUtils.show(context, R.string.RESPONSE_USER_UNEXIST, Toast.LENGTH_SHORT);
        } else if (errorCode.equals(RESPOND_CLIENT_UNEXIST)) {  //0008
            ToastUtils.show(context, R.string.RESPONSE_CLIENT_UNEXIT, Toast.LENGTH_SHORT);
        } else if (errorCode.equals(RESPOND_PWD_ERROR) || errorCode.equals(RESPONSE_PWD_ERROR)) {// 密码错误
            ToastUtils.show(context, R.string.RESPONSE_PWD_ERROR, Toast.LENGTH_SHORT);
        } else if (errorCode.equals(RESPOND_USER_BAN)) {
            ToastUtils.show(context, R.string.RESPONSE_USER_BAN, Toast.LENGTH_SHORT);
        } else if (errorCode.equals(RESPOND_SERVER_ERROR)) {
            ToastUtils.show(context, R.string.RESPONSE_SERVER_FAILED, Toast.LENGTH_SHORT);
        } else if (errorCode.equals(RESPOND_USER_EXIST)) {
            ToastUtils.show(context, R.string.RESPONSE_USER_EXIST, Toast.LENGTH_SHORT);
        } else if (errorCode.equals(RESPOND_RETRY_MORE)) {
            ToastUtils.show(context, R.string.RESPONSE_RETRY_MORE, Toast.LENGTH_SHORT);
        } else if (errorCode.equals(RESPOND_RETRY_THAN)) {
            ToastUtils.show(context, R.string.RESPONSE_RETRY_THAN, Toast.LENGTH_SHORT);
        } else if (errorCode.equals(RESPOND_CLIENT_UNEXIST)) {  //0008
            ToastUtils.show(context, R.string.RESPONSE_CLIENT_UNEXIT, Toast.LENGTH_SHORT);
        } else if (errorCode.equals(RESPONSE_ORDER_STATE_ERROR)) {  //24008
            ToastUtils.show(context, R.string.RESPONSE_ORDER_STATE_ERROR, Toast.LENGTH_SHORT);
        } else if (errorCode.equals(RESPONSE_NO_INFORMATION)) {  //24003
            // This branch and the 24024 branch pass literal text instead of a string resource id;
            // every other branch uses an R.string entry.
            ToastUtils.show(context, "没有完善金粉店信息", Toast.LENGTH_SHORT);
        } else if (errorCode.equals(RESPONSE_NO_CONTENT)) {  //24001
            ToastUtils.show(context, R.string.RESPONSE_NO_CONTENT, Toast.LENGTH_SHORT);
        } else if (errorCode.equals(RESPONSE_TIME_OUT)) {
            ToastUtils.show(context, R.string.RESPONSE_TIME_OUT, Toast.LENGTH_SHORT);
        } else if (errorCode.equals(RESPOND_INPUT_PHONE)) {
            ToastUtils.show(context, R.string.toast_set_phoneele, Toast.LENGTH_SHORT);
        } else if (errorCode.equals(RESPOND_NO_RESULT)) {
            ToastUtils.show(context, R.string.RESPONSE_NO_RESULT, Toast.LENGTH_SHORT);
        } else if (errorCode.equals(RESPOND_HAVE_DEVICE)) {
            ToastUtils.show(context, R.string.RESPONSE_HAVE_DEVICE, Toast.LENGTH_SHORT);
        } else if (errorCode.equals(RESPOND_DEVICE_UNEXIST)) {
            ToastUtils.show(context, R.string.RESPONSE_DEVICE_UNEXIST, Toast.LENGTH_SHORT);
        } else if (errorCode.equals(RESPOND_CODE_ERROR)) {
            ToastUtils.show(context, R.string.RESPONSE_CODE_ERROR, Toast.LENGTH_SHORT);
        } else if (errorCode.equals(RESPOND_CLIENT_NOMATCH)) {
            ToastUtils.show(context, R.string.RESPONSE_DEVICE_NO_MASTERS, Toast.LENGTH_SHORT);
        } else if (errorCode.equals(RESPOND_DEVICE_UNOUTPUT)) {
            ToastUtils.show(context, R.string.RESPONSE_DEVICE_UNOUTPUT, Toast.LENGTH_SHORT);
        } else if (errorCode.equals(RESPOND_DEVICE_UNBIND)) {
            ToastUtils.show(context, R.string.RESPONSE_DEVICE_UNBIND, Toast.LENGTH_SHORT);
        } else if (errorCode.equals(RESPOND_UPDATE_YES)) {
            ToastUtils.show(context, R.string.RESPONSE_HAVE_UPDATE, Toast.LENGTH_SHORT);
        } else if (errorCode.equals(RESPOND_POWER_NO)) {
            ToastUtils.show(context, R.string.RESPONSE_POWER_NO, Toast.LENGTH_SHORT);
        } else if (errorCode.equals(RESPOND_EMAIL_NULL)) {
            ToastUtils.show(context, R.string.RESPONSE_EMAIL_NULL, Toast.LENGTH_SHORT);
        } else if (errorCode.equals(RESPOND_EMAIL_SEND_FAIL)) {
            ToastUtils.show(context, R.string.RESPONSE_EMAIL_SEND_FAIL, Toast.LENGTH_SHORT);
        } else if (errorCode.equals(RESPOND_CLIENT_TYPE_ERROR)) {
            ToastUtils.show(context, R.string.RESPONSE_CLIENT_UNEXIT, Toast.LENGTH_SHORT);
        } else if (errorCode.equals(RESPOND_VCI_ALREADY_DEFAULT)) {
            ToastUtils.show(context, R.string.RESPONSE_VCI_ALREADY_DEFAULT, Toast.LENGTH_SHORT);
        } else if (errorCode.equals(RESPONSE_SERVER_ERROR)) {
            ToastUtils.show(context, R.string.RESPOND_DEVICE_SERVER_ERROR, Toast.LENGTH_SHORT);
        } else if (errorCode.equals(RESPONSE_INVALID_METHOD)) {
            ToastUtils.show(context, R.string.RESPOND_DEVICE_INVALID_METHOD, Toast.LENGTH_SHORT);
        } else if (errorCode.equals(RESPONSE_INVALID_PARAMETER)) {
            ToastUtils.show(context, R.string.RESPOND_DEVICE_INVALID_PARAMETER, Toast.LENGTH_SHORT);
        } else if (errorCode.equals(RESPONSE_NO_AUTHENTICATION)) {
            ToastUtils.show(context, "没有认证信息", Toast.LENGTH_SHORT);
        }else {
            // Reached by any code without a branch, such as 0000, 0012, 0019, 0022, 0045, 10000 or
            // 24005, and shows the same RESPONSE_SERVER_FAILED toast as 9999.
            ToastUtils.show(context, R.string.RESPONSE_SERVER_FAILED, Toast.LENGTH_SHORT);
        }
    }
}
