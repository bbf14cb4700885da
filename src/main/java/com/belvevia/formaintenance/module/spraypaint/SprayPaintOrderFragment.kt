/*
 * Lists spray-paint orders on top of BaseOrderFragment and opens a detail screen for a chosen
 * order. The detail fragment gets the order plus two callbacks that send its changes back into
 * this list through updateOrder and removeOrder, so edits made there show up here.
 */
package com.belvevia.formaintenance.module.spraypaint

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.base.IBaseMvpView
import com.belvevia.formaintenance.module.common.base.LightActivity
import com.belvevia.formaintenance.module.common.repository.bean.MetalOrder
import com.belvevia.formaintenance.module.main.order.base.BaseOrderFragment

/**
 * 钣喷订单列表
 */
 open class SprayPaintOrderFragment : BaseOrderFragment<MetalOrder>(), IBaseMvpView, ISprayPaintOrderOption {
    init {
        // Runs at construction, before any view exists; nothing happens if toolBarConfig or its
        // customView is null.
        toolBarConfig?.customView?.visibility = View.GONE
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflates without a parent, so layout params on the layout's root are not applied from a
        // container.
        return inflater.inflate(R.layout.spraypaint_fragment_order, null, false)
    }

    override fun orderDetail(data: MetalOrder) {
        val detailFragment = SprayPaintOrderDetailFragment()
        detailFragment.setData(data)
        detailFragment.setUpdateOrder { order -> updateOrder(order) }
        detailFragment.setRemoveOrder { order -> removeOrder(order) }
        // Needs an attached fragment, because context!! throws when it is detached.
        LightActivity.start(context!!, detailFragment)
    }

    override fun title(): String {
        return "订单列表"
    }
}
