package com.jallalor.mds.sdk.httpbean;

public class WeChatAppPayRequestBean {
}
