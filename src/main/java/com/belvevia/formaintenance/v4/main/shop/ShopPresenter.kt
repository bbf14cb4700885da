package com.belvevia.formaintenance.v4.main.shop

import com.belvevia.formaintenance.v4.base.BasePresenterV4

/**
 * Adds no members of its own; ShopFragment creates it in createPresenter.
 */
class ShopPresenter : BasePresenterV4<IShopContract.View>(), IShopContract.Presenter {

}
