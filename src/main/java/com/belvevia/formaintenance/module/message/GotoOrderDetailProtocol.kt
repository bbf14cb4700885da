package com.belvevia.formaintenance.module.message

import com.belvevia.formaintenance.module.common.base.IBaseMvpView
import com.belvevia.formaintenance.module.common.repository.bean.OrderInfo
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.main.IMainContract
import com.jallalor.arch.framework.fragment.SkinSupportFragment

/**
 * Opens the order a message points at. The default hands the message to the main presenter of
 * the current screen, which loads the order by its type, opens its details and marks the
 * message read.
 */
interface GotoOrderDetailProtocol {

    fun gotoMessageDetail(
        currentFragment: SkinSupportFragment,
        view: IBaseMvpView,
        msgId: String,
        from: Boolean,
        msgType: Int,
        orderInfo: OrderInfo
    ) {
        // Does nothing when the current fragment is not a BaseFragmentV4 or its presenter is not
        // an IMainContract.Presenter.
        val presenter = (currentFragment as? BaseFragmentV4<*>)?.mPresenter as? IMainContract.Presenter
        presenter?.loadMessageDetail(msgId, from, orderInfo, null)
    }
}
