/*
 * Adds nothing to BaseBidServiceResp, so only the inherited fields are carried.
 */
package com.belvevia.formaintenance.module.common.repository.bean;

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseBidServiceResp;

public class SubmitBiddingResp extends BaseBidServiceResp {
}
