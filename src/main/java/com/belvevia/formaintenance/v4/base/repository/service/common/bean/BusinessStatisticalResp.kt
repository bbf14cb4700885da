/*
 * Bid-service response carrying optional statistical data, null by default.
 */
package com.belvevia.formaintenance.v4.base.repository.service.common.bean

class BusinessStatisticalResp(var statisticalData : BusinessStatisticalData? =null) : BaseBidServiceResp()
