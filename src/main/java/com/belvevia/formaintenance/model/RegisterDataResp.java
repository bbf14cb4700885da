package com.belvevia.formaintenance.model;

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseImsOldServiceResp;

/**
 * Describe: 注册接口返回结果
 */

public class RegisterDataResp extends BaseImsOldServiceResp {
}
