/*
 * Response type of fetchRepairOrder, which adds a RepairOrder data field to BaseBidServiceResp.
 */
package com.belvevia.formaintenance.v4.base.repository.service.repair.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseBidServiceResp

data class RepairOrderResp(var data: RepairOrder) : BaseBidServiceResp()
