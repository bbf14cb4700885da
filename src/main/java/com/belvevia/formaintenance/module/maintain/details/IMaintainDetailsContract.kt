package com.belvevia.formaintenance.module.maintain.details

import com.belvevia.formaintenance.module.common.base.IBaseMvpPresenter
import com.belvevia.formaintenance.module.common.base.IBaseMvpView
import com.belvevia.formaintenance.module.common.repository.bean.GetSchemeCategoryResp
import com.belvevia.formaintenance.module.common.repository.bean.SchemeVehicleBean

/**
 * Contract of the scheme details screen: the view shows the vehicles and opens the editors, the
 * presenter fetches what each editor needs and saves the vehicle selection.
 */
interface IMaintainDetailsContract {

    interface IView : IBaseMvpView {

        /**
         * The vehicles the scheme applies to, after a change of the selection.
         */
        fun showVehicle(vehicles: List<SchemeVehicleBean>?)

        /**
         * Opens the cycle editor with the categories just fetched for the scheme.
         */
        fun gotoEditCycle(getSchemeCategoryResp: GetSchemeCategoryResp)

        /**
         * Vehicles chosen by this scheme and by the shop's other schemes.
         */
        fun gotoVehicleSelect(selfSchemeVehicles: List<String?>?, otherSchemeVehicles: List<String?>?)
    }

    interface IPresenter : IBaseMvpPresenter {

        /**
         * Fetches both vehicle lists, then opens the selection through gotoVehicleSelect.
         */
        fun loadOtherSchemeSelectedVehicle(schemeNumber: String)

        fun getSchemeCategory(schemeNumber: String)

        /**
         * Saves vehicleIds for schemeNumber. On success the view gets showVehicle with the list
         * read back.
         */
        fun editSchemeVehicle(vehicleIds: List<String>, schemeNumber: String)
    }
}
