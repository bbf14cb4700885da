package com.belvevia.formaintenance.module.common.repository.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseImsOldServiceResp

import java.io.Serializable

/**
 * 功能描述：版本升级请求返回结果
 */
class CheckUpdateResp(
    val data: CheckUpdateBean?
) : BaseImsOldServiceResp(), Serializable
