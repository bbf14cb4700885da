package com.belvevia.formaintenance.v4.maintain.order

/**
 * No-op callback used when the count down completes.
 */
internal object MaintainQuoteOrderDetailsFragmentCountDownEnd : Function0<Unit> {
    /**
     * Intentionally empty; nothing needs to happen when the count down ends.
     */
    override fun invoke() {

    }
}
