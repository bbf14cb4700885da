package com.jallalor.arch.net.exception

import com.jallalor.arch.net.bean.IBaseResp

/**
 * 结果码异常，携带原始响应
 *
 */
class ResultCodeException(val data: IBaseResp, var msg: String = data.resultMessage()) : Exception(msg)
