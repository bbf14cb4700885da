package com.belvevia.formaintenance.model;

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseBidServiceResp;

/**
 * Describe: 技师管理中心 技师信息 (bid service); callers only read the status.
 */
public class TechInfoResp extends BaseBidServiceResp {
}
