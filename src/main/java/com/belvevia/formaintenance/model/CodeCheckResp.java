package com.belvevia.formaintenance.model;

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseImsOldServiceResp;

/**
 * Describe: 验证码验证返回结果
 */
public class CodeCheckResp extends BaseImsOldServiceResp {
}
