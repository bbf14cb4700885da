/*
 * Response pairing a total count with a nullable list of FreeDetection entries.
 */
package com.belvevia.formaintenance.module.common.repository.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseBidServiceResp

class ListFreeDetectionResp(
    //总数
    var count: Int,
    //数据
    var data: List<FreeDetection>?
) : BaseBidServiceResp()
