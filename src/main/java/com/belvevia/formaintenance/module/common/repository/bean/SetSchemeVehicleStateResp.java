/*
 * Adds nothing to BaseV1Resp, so this response carries only the inherited fields.
 */
package com.belvevia.formaintenance.module.common.repository.bean;

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp;

public class SetSchemeVehicleStateResp extends BaseV1Resp {
}
