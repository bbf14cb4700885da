package com.belvevia.formaintenance.module.common.repository.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp

/**
 * Answer of ims.maintain.getSchemeCategory: the scheme's type and its maintenance categories.
 */
class GetSchemeCategoryResp(var data: SchemeCategory) : BaseV1Resp() {

    /**
     * Built without arguments, schemeType is 1 and maintainCategory is null rather than an empty
     * list, so check for null before iterating.
     */
    class SchemeCategory(
            var schemeType: Int = 1,
            var maintainCategory: List<MaintainCategoryBean>? = null
    )
}
