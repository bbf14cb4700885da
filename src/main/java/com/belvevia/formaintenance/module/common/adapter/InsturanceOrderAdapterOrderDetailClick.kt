/*
 * Forwards a click on an insurance order row to the owning adapter's viewOrderDetail callback,
 * passing along the InsuranceServiceBean captured when the listener was built.
 */
package com.belvevia.formaintenance.module.common.adapter

import android.view.View

import com.belvevia.formaintenance.v4.base.repository.service.insurance.bean.InsuranceServiceBean

/**
 * Click listener for an insurance order row; it keeps the holder and the bound data so a click
 * reports the row's data.
 */
internal class InsturanceOrderAdapterOrderDetailClick : View.OnClickListener {
    /**
     * Fixed at construction, so a row that is rebound to other data needs a new listener.
     */
    private val data: InsuranceServiceBean
    private val holder: InsturanceOrderAdapter.ViewHolder

    constructor(holder: InsturanceOrderAdapter.ViewHolder, data: InsuranceServiceBean) {
        this.holder = holder
        this.data = data
    }

    override fun onClick(v: View) {
        // Reads the adapter's callback at click time, so a callback set after binding still
        // applies; a null callback makes the click do nothing.
        holder.adapter.viewOrderDetail?.invoke(data)
    }
}
