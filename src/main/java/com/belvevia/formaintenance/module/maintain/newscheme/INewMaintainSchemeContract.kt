package com.belvevia.formaintenance.module.maintain.newscheme

import com.belvevia.formaintenance.module.common.base.IBaseMvpPresenter
import com.belvevia.formaintenance.module.common.base.IBaseMvpView
import com.belvevia.formaintenance.module.common.repository.bean.LoadUnfinishedSchemeData
import com.belvevia.formaintenance.module.common.repository.bean.MaintainCategoryBean

/**
 * Contract of the new maintenance scheme screen (vehicles and service cycles, before the
 * projects are chosen).
 */
interface INewMaintainSchemeContract {

    interface IView : IBaseMvpView {

        /**
         * The vehicles chosen for this scheme. Only their count is shown.
         */
        fun showVehicleCount(vehicleNum: List<String>?)

        /**
         * The categories of an unfinished scheme being continued. The list may be null.
         */
        fun showCategory(schemeType: Int, categorys: List<MaintainCategoryBean>?)

        fun gotoVehicleSelect(selfSchemeVehicles: List<String>?, otherSchemeVehicles: List<String>?)

        /**
         * The scheme is stored; its projects are chosen next.
         */
        fun gotoMaintainProject(schemeNumber: String)

        /**
         * The shop left a scheme unfinished: ask whether to go on with it.
         */
        fun tipUnFinishScheme(data: LoadUnfinishedSchemeData)
    }

    interface IPresenter : IBaseMvpPresenter {

        fun loadUnfinishedScheme()

        /**
         * Continues the given unfinished scheme, or starts a new one when data is null.
         */
        fun loadScheme(data: LoadUnfinishedSchemeData?)

        /**
         * Mileage and time of the first, small and big service. schemeNumber is "0" when the
         * server has not numbered the scheme yet.
         */
        fun addScheme(schemeType: Int, mileFirst: String, timeFirst: String, mileSmall: String, timeSmall: String,
                      mileBig: String, timeBig: String, vehicles: List<String>, schemeNumber: String)
    }
}
