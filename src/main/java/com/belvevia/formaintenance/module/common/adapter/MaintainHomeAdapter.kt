/*
 * Lists maintenance schemes with their name, vehicle and a detail action, plus two action buttons
 * whose labels and callbacks depend on the adapter-wide state. Callers assign the nullable
 * lambdas, and a tap on one that is unset does nothing.
 */
package com.belvevia.formaintenance.module.common.adapter

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.MaintainSchemeBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * @purpose     保养方案首页适配器
 */
class MaintainHomeAdapter(data: ArrayList<MaintainSchemeBean>?)
    : BaseQuickAdapter<MaintainSchemeBean, BaseViewHolder>(R.layout.qd_item_maintain_home, data) {
    var schemeDetail: ((MaintainSchemeBean) -> Unit)? = null
    var schemeUnUse: ((MaintainSchemeBean) -> Unit)? = null//下架
    var schemeEdit: ((MaintainSchemeBean) -> Unit)? = null//编辑
    var schemeDelete: ((MaintainSchemeBean) -> Unit)? = null//删除
    var schemeUse: ((MaintainSchemeBean) -> Unit)? = null//上架
    /**
     * This is read only during binding, so after it changes, rows already on screen keep their old
     * labels until they are rebound.
     */
    var state = "1"//1已上架，其他为已下架

    override fun convert(helper: BaseViewHolder, item: MaintainSchemeBean) {
        helper.setText(R.id.tvMaintainName, item.name)
                .setText(R.id.tvVechicle, item.vehicleName)
                .setOnClickListener(R.id.tvDetail) {
                    schemeDetail?.invoke(item)
                }
        // The same tvUnUse and tvEdit views serve both modes. Each branch replaces both labels and
        // both listeners, so a recycled row never keeps the other mode's actions. Any state other
        // than "1" takes the delete and put-on-shelf branch.
        if (state == "1") {
            helper.setText(R.id.tvUnUse, "下架")
                    .setText(R.id.tvEdit, "编辑")
                    .setOnClickListener(R.id.tvUnUse) {
                        schemeUnUse?.invoke(item)//下架
                    }.setOnClickListener(R.id.tvEdit) {
                        schemeEdit?.invoke(item)//编辑
                    }
        } else {
            helper.setText(R.id.tvUnUse, "删除")
                    .setText(R.id.tvEdit, "上架")
                    .setOnClickListener(R.id.tvUnUse) {
                        schemeDelete?.invoke(item)//删除
                    }.setOnClickListener(R.id.tvEdit) {
                        schemeUse?.invoke(item)//上架
                    }
        }

    }
}
