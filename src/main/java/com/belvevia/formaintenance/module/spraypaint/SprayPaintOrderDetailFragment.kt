/*
 * Shows a spray-paint order's detail page on top of the shared order-detail base fragment. It
 * fills the content area with an item count and a list of the order's metal items. It also keeps
 * its own lifecycle subject, so subscriptions bound through it can react when the fragment is
 * destroyed.
 */
package com.belvevia.formaintenance.module.spraypaint

import android.annotation.SuppressLint
import android.arch.lifecycle.Lifecycle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.repository.bean.MetalOrder
import com.belvevia.formaintenance.module.main.order.base.BaseOrderDetailFragment
import com.jallalor.arch.ui.widget.NoPaddingTextView
import com.jallalor.framework.mvp.INavigation
import io.reactivex.subjects.BehaviorSubject

class SprayPaintOrderDetailFragment : BaseOrderDetailFragment<MetalOrder>(),
    ISprayPaintOrderOption {

    var orderContentView: View? = null

    override var navigation: INavigation?
        get() = TODO("not implemented")
        set(value) {}

    /**
     * BehaviorSubject replays its latest event to late subscribers; in this class it only ever
     * receives ON_DESTROY.
     */
    private val lifecycleSubject: BehaviorSubject<Lifecycle.Event> = BehaviorSubject.create()

    override fun getLifecycleSubject(): BehaviorSubject<Lifecycle.Event> =
        lifecycleSubject

    override fun onDestroy() {
        // Emitted before super.onDestroy, so anything bound to this subject hears of it first.
        lifecycleSubject.onNext(Lifecycle.Event.ON_DESTROY)
        super.onDestroy()
    }

    override fun title(): String {
        return "订单详情"
    }

    @SuppressLint("SetTextI18n", "InflateParams")
    override fun showContent(parent: ViewGroup, data: MetalOrder) {
        // Inflation and binding run only on the first call; while orderContentView is set, later
        // calls add no view and leave the shown items unchanged.
        if (orderContentView == null) {
            orderContentView = LayoutInflater.from(context)
                    .inflate(R.layout.spraypaint_view_order_content, null, false)
            orderContentView?.let {
                val itemCount = it.findViewById<NoPaddingTextView>(R.id.tvItemCount)
                // With three items the label reads (共计3项).
                itemCount.text = "(共计${data.metalItems.size}项)"
                val recyclerItems = it.findViewById<RecyclerView>(R.id.recyclerItems)
                val itemAdapter = SprayPaintOrderDetailItemAdapter(context!!)
                itemAdapter.clear()
                itemAdapter.addAll(data.metalItems)
                recyclerItems.layoutManager = LinearLayoutManager(context)
                recyclerItems.adapter = itemAdapter
                // Inflated with no root, so the view is attached to the parent here, exactly once.
                parent.addView(it)
            }
        }
    }

    /**
     * Public close hook; it only calls pop().
     */
    fun finish() {
        pop()
    }
}
