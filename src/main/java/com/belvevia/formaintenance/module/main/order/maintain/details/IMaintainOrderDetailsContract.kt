package com.belvevia.formaintenance.module.main.order.maintain.details

import com.belvevia.formaintenance.module.main.order.maintain.IMaintainOrderOptionContract

/**
 * The maintenance order details screen: the order actions of IMaintainOrderOptionContract on the
 * one order shown.
 */
interface IMaintainOrderDetailsContract {

    interface IView : IMaintainOrderOptionContract.IView

    /**
     * IPresenter extends IView as well, so an implementation must also provide the view methods.
     */
    interface IPresenter : IMaintainOrderOptionContract.IPresenter, IView
}
