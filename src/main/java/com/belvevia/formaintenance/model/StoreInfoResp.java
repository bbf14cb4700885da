package com.belvevia.formaintenance.model;

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseBidServiceResp;

/**
 * Describe: 门店信息 (bid service); callers only read the status.
 */
public class StoreInfoResp extends BaseBidServiceResp {
}
