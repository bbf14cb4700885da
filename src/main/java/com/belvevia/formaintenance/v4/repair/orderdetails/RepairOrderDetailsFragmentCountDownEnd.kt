package com.belvevia.formaintenance.v4.repair.orderdetails

// Empty callback used by the countdown.
internal object RepairOrderDetailsFragmentCountDownEnd : () -> Unit {
    /**
     * Does nothing. It is used where the countdown needs a callback but no work.
     */
    override fun invoke() {

    }
}
