package com.jallalor.mds.sdk.httpbean;

/**
 * The WeChat app-pay request of a value-added order.
 */
public class WeChatAppPayRequestBean {
}
