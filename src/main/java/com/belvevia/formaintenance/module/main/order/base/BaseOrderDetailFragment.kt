/*
 * Shows the details of one order of type T, with the state buttons, order info, vehicle info and a
 * subclass-supplied content area. A host sets the order, the update and remove callbacks, the done
 * flag and the knot code through setters. onViewCreated sets the toolbar title and renders the
 * stored order through showOrder. updateOrder re-renders the order, pushes a success screen when
 * the state is DONE, and then calls the host callback. removeOrder calls the host callback and
 * then pops this fragment.
 */
package com.belvevia.formaintenance.module.main.order.base

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.kt.absoluteSizeSpan
import com.belvevia.formaintenance.module.common.kt.plus
import com.belvevia.formaintenance.module.common.kt.strikethroughSpan
import com.belvevia.formaintenance.module.main.order.knotorder.KnotSuccessFragment
import com.jallalor.arch.framework.fragment.StyleFragment
import com.jallalor.arch.ui.widget.CenterToolBar
import com.jallalor.arch.ui.widget.NoPaddingTextView

/**
 * The order must be set before the view is created, because onViewCreated is the only place that
 * renders it automatically. A later setData does not refresh the screen.
 */
abstract class BaseOrderDetailFragment<T : BaseOrder> : StyleFragment(),
        IOrderOption<T> {
    /**
     * While this is null nothing is rendered, and findOrderOrNull returns null for every id.
     */
    private var data: T? = null
    private var updateOrder: ((T) -> Unit)? = null

    private var removeOrder: ((T) -> Unit)? = null

    fun getData(): T? {
        return data
    }

    fun setData(data: T?) {
        this.data = data
    }

    fun getUpdateOrder(): ((T) -> Unit)? {
        return updateOrder
    }

    fun setUpdateOrder(updateOrder: ((T) -> Unit)?) {
        this.updateOrder = updateOrder
    }

    fun getRemoveOrder(): ((T) -> Unit)? {
        return removeOrder
    }

    fun setRemoveOrder(removeOrder: ((T) -> Unit)?) {
        this.removeOrder = removeOrder
    }

    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view is inflated without a parent, so the container's layout params are not applied
        // to the root view.
        return inflater.inflate(R.layout.order_fragment_detail, null, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.view!!.findViewById<CenterToolBar>(R.id.toolBar)?.setTitle(title())
        // This runs only when an order is stored. Otherwise the layout keeps its inflated
        // defaults.
        data?.let { showOrder(it) }
    }

    /**
     * 是否是从已完工订单进去
     */
    private var fromDoneOrder = false

    /**
     * A null argument keeps the previous value. The flag only ever hides the buttons, so setting
     * it back to false does not show them again.
     */
    fun fromDoneOrder(fromDoneOrder: Boolean?) {
        if (fromDoneOrder != null) {
            this.fromDoneOrder = fromDoneOrder
        }
    }

    override fun updateOrder(data: T) {
        showOrder(data)
        // The order is re-rendered before the success screen is pushed. The host callback runs
        // last, after the push.
        if (data.orderState() == OrderState.DONE) {//打结成功
            val successFragment = KnotSuccessFragment()
            successFragment.orderNum = data.orderNum()
            navigation?.pushFragment(successFragment)
        }
        updateOrder?.invoke(data)
    }

    private var knotCode: String? = null
    fun getKnotCode(): String? {
        return knotCode
    }

    fun setKnotCode(knotCode: String?) {
        this.knotCode = knotCode
    }

    override fun onDoneClick(data: T) {
        // The field is copied to a local value so it can be smart-cast to non-null. Without a
        // code, the inherited handler runs.
        val code = knotCode
        if (code == null) {
            super.onDoneClick(data)
        } else {
            doCompleteOrder(data, code)
        }
    }

    override fun removeOrder(data: T) {
        // The host is notified before this fragment pops itself.
        removeOrder?.invoke(data)
        pop()
    }

    override fun findOrderOrNull(id: String): T? {
        // For example, with a stored order whose id is "A1", the call returns that order for "A1"
        // and null for "B2".
        return if (id == data?.id()) data else null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Activity results are passed on to handleKnotCodeResult after the base class has handled
        // them.
        handleKnotCodeResult(requestCode, resultCode, data)
    }

    fun showOrder(data: T) {
        bindOrderState(data)
        showOrderInfo(data)
        showVehicleInfo(data)
        // Every view!! lookup throws if showOrder is called when the fragment has no view.
        val content = view!!.findViewById<LinearLayout>(R.id.llContent)
        showContent(content, data)
        //若是从已完工订单进去，隐藏订单操作按钮
        if (fromDoneOrder) {
            val buttons = view!!.findViewById<LinearLayout>(R.id.llButtons)
            buttons.visibility = View.GONE
        }
    }

    /**
     * 绑定订单状态
     */
    fun bindOrderState(data: T) {
        // The four buttons and the state label are handed to the order together with this
        // fragment, which is passed as the last argument.
        data.bindState(view!!.findViewById(R.id.bt1),
                view!!.findViewById(R.id.bt2),
                view!!.findViewById(R.id.bt3),
                view!!.findViewById(R.id.bt4),
                view!!.findViewById(R.id.tvOrderState), this)
    }

    abstract fun title(): String
    abstract fun showContent(parent: ViewGroup, data: T)
    @SuppressLint("SetTextI18n")
    fun showOrderInfo(data: T) {
        view!!.findViewById<NoPaddingTextView>(R.id.tvOrderNum).text = data.orderNum()
        view!!.findViewById<NoPaddingTextView>(R.id.tvCreateTime).text = data.createTime()
        view!!.findViewById<NoPaddingTextView>(R.id.tvArriveTime).text = data.appointmentText()
        // The label is sized by absoluteSizeSpan using the qd_text_28 dimension, and the amount is
        // appended after it. For example, a price of 99 ends in "¥99".
        view!!.findViewById<TextView>(R.id.tvPriceReal).text =
                "实收: ".absoluteSizeSpan(resources.getDimensionPixelSize(R.dimen.qd_text_28)) +
                        "¥${data.price()}"
        // The strikethrough span covers the whole original-price string, label included.
        view!!.findViewById<TextView>(R.id.tvPriceOrg).text = "原价: ¥${data.originalPrice()}"
                .strikethroughSpan()
    }

    /**
     * 显示车辆信息
     */
    fun showVehicleInfo(data: T) {
        view!!.findViewById<NoPaddingTextView>(R.id.tvPlate).text = data.plate()
        view!!.findViewById<NoPaddingTextView>(R.id.tvVehicle).text = data.vehicleType()
        view!!.findViewById<NoPaddingTextView>(R.id.tvMileage).text = data.vehicleMileageText()
    }

}
