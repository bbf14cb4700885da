package com.belvevia.formaintenance.module.main.order.base

/**
 * The buttons of an order row (bindState): each hands on the order of its row.
 */
interface OnOrderClickListener<T : BaseOrder> {
    /**
     * There are no default bodies, so a new button added here must be implemented by every
     * listener.
     */
    fun onAcceptedClick(data: T)
    fun onRefuseClick(data: T)
    fun onCancelClick(data: T)
    fun onDoneClick(data: T)
    fun onCancelReasonClick(data: T)
    fun onRefuseReasonClick(data: T)
    fun onDeleteClick(data: T)
    fun onCall(data: T)
}
