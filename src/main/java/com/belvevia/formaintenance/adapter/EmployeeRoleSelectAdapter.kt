/*
 * Declares a quick adapter over RoleBean items whose rows are inflated from the qd_item_role
 * layout.
 */
package com.belvevia.formaintenance.adapter

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.v4.base.repository.service.employee.RoleBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class EmployeeRoleSelectAdapter(data: List<RoleBean>) : BaseQuickAdapter<RoleBean, BaseViewHolder>(R.layout.qd_item_role, data) {
    override fun convert(helper: BaseViewHolder?, item: RoleBean?) {
        TODO("not implemented")
    }
}
