package com.jallalor.arch.net.exception

import com.jallalor.arch.common.Common
import com.jallalor.arch.common.R

/**
 * 网络错误
 *
 */
class NetworkErrorException : Exception(Common.appContext.getString(R.string.tip_network_error))
