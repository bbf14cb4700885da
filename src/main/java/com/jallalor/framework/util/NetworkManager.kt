package com.jallalor.framework.util

import com.jallalor.framework.getAppContext
import com.jallalor.utils.device.NetWorkManager

/**
 * 判断当前网络是否可用
 */
fun isNetworkConnected(): Boolean  = NetWorkManager.isNetworkConnected(getAppContext())
