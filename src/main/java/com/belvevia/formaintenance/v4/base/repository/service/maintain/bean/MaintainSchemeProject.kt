package com.belvevia.formaintenance.v4.base.repository.service.maintain.bean

import com.belvevia.formaintenance.v4.base.repository.service.goods.MaintainSchemeProjectMaterial

/**
 *  保养项目
 */
data class MaintainSchemeProject(var isElect: Int?,
                                 var din: String?,
                                 var dms: ArrayList<MaintainSchemeProjectMaterial>?, var add: Int?,
                                 var isOpenList: Boolean,
                                 var maintainSchemeCateBeanMin: String?,
                                 var maintainSchemeCateBeanMit: String?
)
