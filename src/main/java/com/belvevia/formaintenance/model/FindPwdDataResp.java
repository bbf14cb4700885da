package com.belvevia.formaintenance.model;

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseImsOldServiceResp;

/**
 * Describe: 找回密码接口数据返回实体
 */

public class FindPwdDataResp extends BaseImsOldServiceResp {
}
