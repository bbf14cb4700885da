/*
 * Pairs a presenter that loads refund records for an order number with a view that gets one of
 * three outcomes: a record list, an empty result or an error.
 */
package com.belvevia.formaintenance.v4.common.refund

import com.belvevia.formaintenance.v4.base.repository.service.common.RefundRecordBean
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView

interface RefundRecordListContract {

    interface View : IView {
        fun getRefundRecordsSuccess(data: List<RefundRecordBean>)
        fun getRefundRecordsEmpty()
        fun getRefundRecordsError()
    }

    interface Presenter : IPresenter {
        fun getRefundRecords(orderNum: String)
    }


}
