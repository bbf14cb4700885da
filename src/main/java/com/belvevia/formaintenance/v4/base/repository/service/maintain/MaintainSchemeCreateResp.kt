package com.belvevia.formaintenance.v4.base.repository.service.maintain

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp

/**
 * Describe: 创建维护方案返回的数据
 */
data class MaintainSchemeCreateResp(
    var `data`: String?
) : BaseV4Resp()
