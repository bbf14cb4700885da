package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp

/**
 * 评价信息响应
 */
data class EvaluationResponse(
    var data: EvaluationBean
): BaseV4Resp()
