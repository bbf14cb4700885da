@file:JvmName("CheckUpdateRespKt")

package com.belvevia.formaintenance.module.common.repository.bean

/**
 * 功能描述：判断是否需要升级接口返回数据
 */
fun CheckUpdateBean.checkUpdate(): Boolean = isupdate == 2
