/*
 * Defines the view and presenter interfaces for a scheme vehicle list screen: the presenter loads
 * the list, loads one entry's details or sets an entry's state, and the view shows results,
 * errors, navigation and row updates.
 */
package com.belvevia.formaintenance.module.maintain.schemelist

import com.belvevia.formaintenance.module.common.base.IBaseMvpPresenter
import com.belvevia.formaintenance.module.common.base.IBaseMvpView
import com.belvevia.formaintenance.module.common.repository.bean.LoadSchemeVehicleListResp
import com.belvevia.formaintenance.module.common.transferdata.MaintainDetailsData

interface IMaintainListContract {

    interface IView : IBaseMvpView {

        fun showError()

        fun showSchemeList(schemeList: List<LoadSchemeVehicleListResp.BrandScheme>)

        fun gotoMaintainDetails(data: MaintainDetailsData)

        fun gotoMaintainAdd()

        fun notifyItemRemoved(position: Int, state: Int)

        fun notifyItemChanged(position: Int, state: Int)

    }

    interface IPresenter : IBaseMvpPresenter {

        fun loadSchemeVehicleList()

        fun loadSchemeVehicleDetails(schemeNumber: String, vn: String)

        /**
         * Takes a list position along with the id, matching the position argument of the view's
         * row notifications.
         */
        fun setSchemeVehicleState(schemeVehicleId: String, state: Int, position: Int)

    }

}
