/*
 * Shows one order's refund request and lets the shop act on it. onViewCreated wires the buttons,
 * hides the button row, shows progress and asks the presenter for the detail of the order number.
 * getRefundDetailSuccess or getRefundDetailError then closes the progress, and either fills the
 * labels, images and buttons or shows a toast. The agree, refuse and change buttons are handled by
 * separate click classes, which reach back through orderNum and mPresenter. setOrderNum must be
 * called before the view is created, because the detail request uses orderNum!!.
 */
package com.belvevia.formaintenance.v4.common.refund

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.util.image.ImageLoader
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.constant.OrderRefundState
import com.belvevia.formaintenance.v4.base.repository.service.common.RefundDetailBean
import com.belvevia.formaintenance.v4.common.presenter.RefundHomePresenter
import com.jallalor.arch.common.extension.toDate
import com.jallalor.arch.framework.view.ProgressView
import com.jallalor.arch.ui.widget.CenterToolBar
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.manager.IPicker
import com.lzy.imagepicker.manager.ImagePickerManager

/**
 * 退款详情: the customer's refund request of an order; agree, refuse with a reason, or change a
 * refusal, and the refund records.
 */
class RefundHomeFragment : BaseFragmentV4<RefundHomeContract.Presenter>(), RefundHomeContract.View, IPicker {

    /**
     * Stays null until setOrderNum is called. orderNum exposes it read-only to the click classes
     * and the record screen.
     */
    private var mOrderNum: String? = null

    val orderNum: String?
        get() = mOrderNum

    fun setOrderNum(orderNum: String) {
        mOrderNum = orderNum
    }

    /**
     * The fragment itself serves as the progress view.
     */
    override val progressView: ProgressView
        get() = this

    override fun createPresenter(): RefundHomeContract.Presenter? = RefundHomePresenter()

    override fun initRootView(): Any? = R.layout.qd_frag_refund_home

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<CenterToolBar>(R.id.toolBar).apply {
            setTitle("退款详情")
            setNavigationOnClickListener { pop() }
        }
        view.findViewById<View>(R.id.tvRefundChange).setOnClickListener(RefundHomeFragmentRefundChangeClick(this))
        view.findViewById<View>(R.id.tvRefundAgree).setOnClickListener(RefundHomeFragmentRefundAgreeClick(this))
        view.findViewById<View>(R.id.tvRefundRefuse).setOnClickListener(RefundHomeFragmentRefundRefuseClick(this))
        view.findViewById<View>(R.id.tvRefundRecord).setOnClickListener {
            // The record screen is given the same order number.
            startWithRoot(RefundRecordListFragment().apply { orderNum = this@RefundHomeFragment.orderNum })
        }
        // The row stays hidden until the detail arrives, so no action is offered before the state
        // is known.
        view.findViewById<View>(R.id.llRefundButtons).visibility = View.GONE
        showProgress("")
        mPresenter?.getRefundDetail(orderNum!!)
    }

    override fun getRefundDetailSuccess(data: RefundDetailBean) {
        hideProgress()
        val root = requireView()
        // The numeric refundState is matched by its string form against each OrderRefundState
        // value. An unmatched state gives null, which shows an empty state label and hides all
        // buttons.
        val state = OrderRefundState.values().find { it.value == data.refundState.toString() }
        root.findViewById<TextView>(R.id.tvRefundState).text = state?.stateName ?: ""
        root.findViewById<TextView>(R.id.tvRefundTime).text = "申请时间：${data.createTime.toDate()}"
        root.findViewById<TextView>(R.id.tvRefundNum).text = "退款编号：${data.refundNum ?: ""}"
        root.findViewById<TextView>(R.id.tvRefundAmount).text = "退款金额：¥${data.refundAmount ?: ""}"
        root.findViewById<TextView>(R.id.tvRefundReason).text = "退款原因：${data.reason ?: ""}"
        root.findViewById<TextView>(R.id.tvRefundDesc).text = "退款说明：${data.description ?: ""}"
        root.findViewById<TextView>(R.id.tvRefundResult).text = data.result?.let { "处理结果：$it" } ?: ""
        // A null image list is treated as empty, which still clears the strip.
        bindImages(root.findViewById(R.id.llRefundImages), data.images ?: emptyList())
        // A request waiting for an answer can be agreed or refused; a refusal can be changed.
        root.findViewById<View>(R.id.llRefundButtons).visibility =
            if (state == OrderRefundState.Refunding || state == OrderRefundState.Refused) View.VISIBLE else View.GONE
        root.findViewById<View>(R.id.tvRefundAgree).visibility = if (state == OrderRefundState.Refunding) View.VISIBLE else View.GONE
        root.findViewById<View>(R.id.tvRefundRefuse).visibility = if (state == OrderRefundState.Refunding) View.VISIBLE else View.GONE
        root.findViewById<View>(R.id.tvRefundChange).visibility = if (state == OrderRefundState.Refused) View.VISIBLE else View.GONE
    }

    private fun bindImages(layout: LinearLayout, images: List<String>) {
        layout.removeAllViews()
        // Each thumbnail is 64 dp square, with an eighth of that as its right margin. At density
        // 2.0 that is 128 px with a 16 px gap.
        val size = (resources.displayMetrics.density * 64).toInt()
        images.forEachIndexed { index, url ->
            val imageView = ImageView(context)
            layout.addView(imageView, LinearLayout.LayoutParams(size, size).apply { rightMargin = size / 8 })
            ImageLoader.build().load(url).context(context).placeholder(R.drawable.def_icon_small)
                .error(R.drawable.def_icon_small).into(imageView)
            imageView.setOnClickListener {
                // The preview gets every image, not only the tapped one, and opens at its index.
                // The list is rebuilt on each tap.
                val items = ArrayList(images.map { ImageItem().apply { path = it } })
                ImagePickerManager.showPreview(this, items, index, false)
            }
        }
    }

    override fun getRefundDetailError() {
        hideProgress()
        showToast("退款信息获取失败")
    }
}
