/*
 * Defines the barcode lookup contract: the view receives either a found product or an error
 * message, and the presenter offers two lookups keyed by barcode.
 */
package com.belvevia.formaintenance.v4.personal.shopgoods

import com.belvevia.formaintenance.v4.base.repository.service.goods.ShopProduct
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView

interface ShopGoodsScannerContract {
    interface View : IView {
        fun getProductByBarCodeSuccess(data: ShopProduct)
        fun getProductByBarCodeError(message: String)
    }

    interface Presenter : IPresenter {
        fun getProductByBarCode(barCode: String)
        fun getGoodsByBarCode(barCode: String)
    }
}
