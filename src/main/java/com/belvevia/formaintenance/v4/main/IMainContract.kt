/*
 * Declares the main screen's view and presenter. The presenter checks for an app update and loads
 * the details of a message with its order info. The view is told which screen to open: the update
 * prompt or one of four order kinds (repair, maintain, wash or insurance quote).
 */
package com.belvevia.formaintenance.v4.main

import com.belvevia.formaintenance.module.common.repository.bean.CheckUpdateResp
import com.belvevia.formaintenance.module.common.repository.bean.OrderInfo
import com.belvevia.formaintenance.v4.base.repository.service.insurance.bean.QuotedInfo
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.MaintainOrder
import com.belvevia.formaintenance.v4.base.repository.service.repair.bean.RepairOrder
import com.belvevia.formaintenance.v4.base.repository.service.wash.bean.WashOrderBean
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView
import com.jallalor.arch.net.bean.IBaseResp
import io.reactivex.Observer

/**
 * Contract of the main roots ([MainFragment], [IMSIndexFragment]): the update check and the
 * order a tapped push message points at.
 */
interface IMainContract {

    interface View : IView {
        fun gotoVersionUpdate(checkUpdate: CheckUpdateResp)

        fun gotoFaultDescribe(data: RepairOrder)

        fun gotoMaintainOrderDetail(data: MaintainOrder)

        fun gotoWashOrder(data: WashOrderBean)

        fun gotoInsuranceQuoted(data: QuotedInfo)
    }

    interface Presenter : IPresenter {
        /**
         * The observer defaults to null, so callers that rely only on the view calls can omit it.
         */
        fun checkUpdate(observer: Observer<CheckUpdateResp>? = null)

        /**
         * Unlike checkUpdate, the observer has no default here, so callers must pass it
         * explicitly, even as null.
         */
        fun loadMessageDetail(msgId: String, isRead: Boolean, orderInfo: OrderInfo, observer: Observer<IBaseResp>?)
    }
}
