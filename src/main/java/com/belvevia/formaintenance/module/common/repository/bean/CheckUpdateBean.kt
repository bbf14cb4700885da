package com.belvevia.formaintenance.module.common.repository.bean

import java.io.Serializable

/**
 * 功能描述：版本升级Bean
 */
data class CheckUpdateBean(
    var path: String?,
    var version: String?,
    var description: String?,
    var fileSize: Int,
    var isupdate: Int,
    var releaseTime: Long,
    val isForceUpdate: Boolean
) : Serializable
