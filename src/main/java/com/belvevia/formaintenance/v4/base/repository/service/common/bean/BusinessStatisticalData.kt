/*
 * Serializable holder for three nullable counts (service orders, vehicle detections and views),
 * each starting null.
 */
package com.belvevia.formaintenance.v4.base.repository.service.common.bean

import java.io.Serializable

class BusinessStatisticalData : Serializable {
    /**
     * 服务工单
     */
    var orderCount: Int? = null

    /**
     * 车辆检测
     */
    var detectCount: Int? = null

    /**
     * 浏览量
     */
    var browseAmount: Int? = null
}
