package com.belvevia.formaintenance.module.common.repository.bean;

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp;

/**
 * Carries only the fields inherited from BaseV1Resp, with no payload.
 */
public class GrabOrderResp extends BaseV1Resp {
}
