/*
 * Action callbacks for a maintenance order row, each taking the order it concerns; the fragment
 * attaches one to its adapter through bindOnOrderClickListener.
 */
package com.belvevia.formaintenance.module.main.order.maintain

import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.MaintainOrder

interface OnOrderClickListener {
    fun onAcceptedClick(data: MaintainOrder)
    fun onRefuseClick(data: MaintainOrder)

    fun onCancelClick(data: MaintainOrder)
    fun onDoneClick(data: MaintainOrder)

    fun onCancelReasonClick(data: MaintainOrder)
    fun onRefuseReasonClick(data: MaintainOrder)

    fun onDeleteClick(data: MaintainOrder)

    fun onCall(data: MaintainOrder)
}
