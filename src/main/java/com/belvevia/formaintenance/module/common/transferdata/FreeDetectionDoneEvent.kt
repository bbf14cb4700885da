package com.belvevia.formaintenance.module.common.transferdata

/**
 * 免费检测编码已提交
 * @param faultId 提交了检测编码的故障单ID
 */
data class FreeDetectionDoneEvent(val faultId: String)
