/*
 * Runs barcode lookups against the Repository held in mModel and reports the outcome to the
 * attached view. Each request is subscribed with subscribeLifecycle, which binds it to the
 * presenter's lifecycle. getProductByBarCode turns the response into a success or error call on
 * the view.
 */
package com.belvevia.formaintenance.v4.personal.shopgoods

import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.repository.Repository
import com.belvevia.formaintenance.v4.base.repository.service.goods.GetMaterialGoodsRes
import com.belvevia.formaintenance.v4.base.repository.service.goods.GetProductFromPlateRes
import com.jallalor.arch.net.rxjava.observer.ObserverWrapper

class ShopGoodsScannerPresenter : ShopGoodsScannerContract.Presenter, BasePresenterV4<ShopGoodsScannerContract.View>() {

    override fun getProductByBarCode(barCode: String) {
        (mModel as Repository).getProductFromPlate(barCode = barCode)
                .subscribeLifecycle(bindToLifecycle(), object : ObserverWrapper<GetProductFromPlateRes>() {
                    override fun onNext(t: GetProductFromPlateRes) {
                        super.onNext(t)
                        // Any other response, including success without data, is reported
                        // as an error.
                        if (t.isSuccess && t.data != null) {
                            mView?.getProductByBarCodeSuccess(t.data!!)
                        } else {
                            // If the response message is null, toString yields the text "null"
                            // rather than throwing.
                            mView?.getProductByBarCodeError(t.message.toString())
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // Network or parsing failures reach the view through the same error
                        // callback as unsuccessful responses, using the exception's message text.
                        mView?.getProductByBarCodeError(e.message.toString())
                    }
                })
    }

    override fun getGoodsByBarCode(barCode: String) {
        (mModel as Repository).getMaterialGoodsFromBusiness(barCode = barCode)
                .subscribeLifecycle(bindToLifecycle(), object : ObserverWrapper<GetMaterialGoodsRes>() {
                    override fun onNext(t: GetMaterialGoodsRes) {
                        super.onNext(t)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                    }
                })

    }
}
