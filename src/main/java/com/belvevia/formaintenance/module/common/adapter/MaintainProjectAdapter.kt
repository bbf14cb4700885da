/*
 * Shows each scheme project as a single text row whose tvCategory view displays the project's din
 * value, with no click handling.
 */
package com.belvevia.formaintenance.module.common.adapter

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.MaintainSchemeProject
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * @purpose     保养方案项目列表
 */
class MaintainProjectAdapter(data: List<MaintainSchemeProject>)
    : BaseQuickAdapter<MaintainSchemeProject, BaseViewHolder>(R.layout.qd_item_maintain_project, data) {

    override fun convert(helper: BaseViewHolder, item: MaintainSchemeProject) {
        helper.setText(R.id.tvCategory, item.din)
    }
}
