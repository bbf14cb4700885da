package com.belvevia.formaintenance.model;

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseImsOldServiceResp;

/**
 * Describe: 个人信息 (ims_new ClientServlet); callers only read the status.
 */
public class HuserDataResp extends BaseImsOldServiceResp {
}
