/*
 * Shows the detail screen of one insurance order as a fragment, despite its Activity name. The
 * companion launch creates the fragment, stores the order number on it and starts it from another
 * fragment. On lazy init, the screen wires its listeners and asks the presenter to load the detail
 * while a loading view is shown. The presenter answers through the success or error callbacks.
 * Success posts a read event, fills the action buttons and the status, then binds the static order
 * fields. The delete callbacks post an update event and pop back.
 */
package com.belvevia.formaintenance.module.insurance

import android.annotation.SuppressLint
import android.graphics.Paint
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.transferdata.MessageReadedEvent
import com.belvevia.formaintenance.util.NumberUtils
import com.belvevia.formaintenance.util.TimeUtils
import com.belvevia.formaintenance.util.evenbus.EvenTag
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.CarInsuranceGrabDetailDto
import com.belvevia.formaintenance.v4.bid.order.IOrderOperationContext
import com.belvevia.formaintenance.v4.insurance.InsuranceOrderGrabOrderDetailDto
import com.jallalor.arch.framework.fragment.SkinSupportFragment
import com.lzy.imagepicker.manager.IPicker

import java.math.BigDecimal

import kotlinx.android.synthetic.main.act_insurance_order_detail.*

import org.greenrobot.eventbus.EventBus

/**
 * 保险订单详情
 */

class InsuranceOrderDetailActivity : BaseFragmentV4<InsuranceOrderDetailViewV4.Presenter>(), InsuranceOrderDetailViewV4.View,
        IOrderOperationContext,  IPicker {


    private var insuranceOrderBean: CarInsuranceGrabDetailDto? = null
    /**
     * Must be set before the fragment is started, because initData reads it on lazy init and
     * passes it to the presenter unchanged, even when it is null.
     */
    var orderNumber: String? = null

    override fun createPresenter(): InsuranceOrderDetailViewV4.Presenter? {
        return InsuranceOrderDetailPresenterV4()
    }

    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated with a null parent, so layout params from the container are not applied to the
        // root view.
        return inflater.inflate(R.layout.act_insurance_order_detail, null, false)
    }

    /**
     * Runs once the fragment becomes visible; listeners are set before the request so the back
     * button works while loading.
     */
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        tv_title.text = "详情信息"
        tv_right.visibility = View.INVISIBLE
        setListener()
        initData()
    }

    fun initData() {
        // The loading view stays up until one of the detail callbacks replaces it with the normal,
        // empty or error state.
        layoutSmart.showLoadingView()
        mPresenter?.getInsuranceOrderDetail(orderNumber)
    }

    fun setListener() {
        ivMaintainBack.setOnClickListener { pop() }
        // Toggles the commercial-insurance item list. Collapsing shows the divider and a down
        // arrow, and expanding hides the divider and shows an up arrow.
        tvInsuranceType3.setOnClickListener {
            val drawable = if (layoutItems.visibility == View.VISIBLE) {
                layoutItems.visibility = View.GONE
                viewDivider.visibility = View.VISIBLE
                ContextCompat.getDrawable(context!!, R.drawable.icon_arrow_down)!!
            } else {
                layoutItems.visibility = View.VISIBLE
                viewDivider.visibility = View.GONE

                ContextCompat.getDrawable(context!!, R.drawable.icon_arrow_up)!!
            }
            // setCompoundDrawables draws with the drawable's own bounds, so bounds from its
            // minimum size must be set first or the arrow would not show.
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            tvInsuranceType3.setCompoundDrawables(null, null, drawable, null)

        }
    }

    @SuppressLint("SetTextI18n")
    override fun getInsuranceOrderDetailSuccess(data: CarInsuranceGrabDetailDto?) {
        // A read event is posted on every successful load, before any null check on the data.
        EventBus.getDefault().post(MessageReadedEvent(null))
        layoutSmart.showNormal()
        if (data != null) {
            insuranceOrderBean = data
            tvStateTime.visibility = View.GONE
            // Actions are bound before the cancel and refund checks, so the refund check below can
            // still hide the button bar that binding made visible.
            bindOrderAction(InsuranceOrderGrabOrderDetailDto(data))

            // A cancelState of 0 means the live order state drives the header. Values 1, 2 and 3
            // pick a cancel text, and any other non-zero value keeps the done icon but leaves the
            // previous status text.
            if (data.cancelState == 0) {
                updateUiState(data)
            } else {
                imgSate.setImageResource(R.mipmap.v4_ic_order_done)
                when (data.cancelState) {
                    1 -> tvState.text = "车主已取消"
                    2 -> tvState.text = "订单已取消"
                    3 -> tvState.text = "订单超时"
                }
                tvStateTime.visibility = View.GONE
            }
            // Any non-zero refundState hides all action buttons, whatever bindOrderAction decided.
            if (data.refundState != 0) {
                layoutController.visibility = View.GONE
            }
            updateUiNormalData(data)
        }
    }

    /**
     * Only the exact message "订单不存在" turns into the "order deleted" empty view. A null or any
     * other message shows the generic error view.
     */
    override fun getInsuranceOrderDetailError(error: String?) {
        //如果订单已删除，就显示UI为“订单已删除”
        if (error == "订单不存在") {
            layoutSmart.showEmptyView("订单已删除")
        } else {
            layoutSmart.showErrorView()
        }
    }

    override fun deleteInsuranceOrderSuccess() {
        showToast("订单已删除")
        // Tells listeners of "updateBidOrder" to refresh before this screen pops off the stack.
        EventBus.getDefault().post(EvenTag.build("updateBidOrder", null))
        pop()
    }

    override fun deleteInsuranceOrderError(message: String?) {
        showToast("$message")
    }

    @SuppressLint("SetTextI18n")
    fun updateUiState(data: CarInsuranceGrabDetailDto) {
        tvStateTime.visibility = View.GONE
        // Order states other than 10, 30, 40 and 50 leave the icon and text untouched.
        when (data.orderState) {
            10//待付款
            -> {
                imgSate.setImageResource(R.mipmap.v4_ic_order_wait)
                tvState.text = "等待车主付款(￥${data.price})"
                val timeMap = TimeUtils.timeSlotHoursMinuteSecond(data.expireTime, data.currentTime)
                // Builds the countdown from the map keys, for example hourString "2" and
                // minuteString "05" give "剩余：2小时05分".
                val remainingTime = timeMap["hourString"] + "小时" + timeMap["minuteString"] + "分"
                tvStateTime.text = "剩余：$remainingTime"
                tvStateTime.visibility = View.VISIBLE
            }
            30//待服务
            -> {
                imgSate.setImageResource(R.mipmap.v4_ic_order_wait)
                // Within state 30, only policy states 64 to 67 and 70 set text, and only 70
                // switches to the done icon.
                when (data.policyState) {
                    64 -> {
                        tvState.text = "待服务(￥${data.price})"
                    }
                    65 -> {
                        tvState.text = "保单已上传，等待车主确认(￥${data.price})"
                    }
                    66 -> {
                        tvState.text = "保单有误(￥${data.price})"
                    }
                    67 -> {
                        tvState.text = "保单已重新上传，等待车主确认(￥${data.price})"
                    }

                    70 -> {
                        tvState.text = "服务完成(￥${data.price})"
                        imgSate.setImageResource(R.mipmap.v4_ic_order_done)
                    }
                }
            }
            40//等待车主评价
            -> {
                imgSate.setImageResource(R.mipmap.v4_ic_order_done)
                tvState.text = "等待车主评价"
                tvStateTime.visibility = View.GONE
            }
            50//已完成
            -> {

                imgSate.setImageResource(R.mipmap.v4_ic_order_done)
                tvState.text = "已完成"
                tvStateTime.visibility = View.GONE
            }
        }
    }


    private fun bindOrderAction(order: InsuranceOrderGrabOrderDetailDto) {
        val orderActions = order.actions()
        // Buttons are filled in reverse, so action 0 goes to bt4. With two actions, bt4 and bt3
        // show them, while bt2 and bt1 become INVISIBLE and keep their space.
        val actionButtons = arrayOf<TextView>(bt4, bt3, bt2, bt1)
        actionButtons.forEachIndexed { index, button ->
            val tab = orderActions.getOrNull(index)
            if (tab != null) {
                button.visibility = View.VISIBLE
                button.text = tab.name()
                // Each listener gets the chosen action together with the full action list and the
                // order, and uses this screen as the operation context.
                button.setOnClickListener(InsuranceOrderDetailActivityOrderActionClick(tab, this, orderActions, order))
            } else {
                // The old listener is cleared so a hidden slot cannot fire an action from an
                // earlier bind.
                button.setOnClickListener(null)
                button.visibility = View.INVISIBLE
            }
        }
        if (orderActions.isNotEmpty()) {
            layoutController.visibility = View.VISIBLE
        } else {
            layoutController.visibility = View.GONE
        }
    }

    @SuppressLint("SetTextI18n", "InflateParams")
    fun updateUiNormalData(data: CarInsuranceGrabDetailDto) {
        //车险保单
        if (data.insuranceServiceInfo.type == 20) {
            // Type 20 is shown as a new car with its VIN, and every other type is shown as a
            // renewal.
            tvVinKey.visibility = View.VISIBLE
            tvVinVal.visibility = View.VISIBLE
            tvInsuranceTypVal.text = "新车"
            tvVinVal.text = data.insuranceServiceInfo.vin
        } else {
            tvVinKey.visibility = View.VISIBLE
            tvVinVal.visibility = View.VISIBLE
            tvInsuranceTypVal.text = "续保"
        }

        tvCityKeyVal.text = data.insuranceServiceInfo.city
        //车辆名称
        tvCarKeyVAl.text = data.insuranceServiceInfo.vehicleInfo.vehicleName

        //报价保险名称
        tvCompanyNameVal.text = data.insuranceServiceInfo.insuranceCompany.name

        //投保人（被保险人）信息
        when (data.papersInfo.insureType) {
            // Buyer labels switch between person (1) and company (2). Other insureType values keep
            // whatever labels the layout already has.
            1 -> {
                tvBuyerNameKey.text = "姓名"
                tvBuyerNameVal.text = data.papersInfo.carInsurancePapersPerson.name
                tvBuyerLicenseKey.text = "身份证号码"
                tvBuyerLicenseVal.text = data.papersInfo.carInsurancePapersPerson.idCardNum
            }
            2 -> {
                tvBuyerNameKey.text = "企业名称"
                tvBuyerNameVal.text = data.papersInfo.carInsurancePapersCompany.name
                tvBuyerLicenseKey.text = "统一社会信用代码"
                tvBuyerLicenseVal.text = data.papersInfo.carInsurancePapersCompany.licenseNum
            }
        }
        // The count covers every item, including types 1 and 2, which are not added to the
        // commercial total.
        tvItemsTotal.text = "共计${data.itemList.size}项目"
        var totalPrice = BigDecimal("0.00")
        var itemType4 = ""
        var hasSub = false
        // Rows are cleared first so that a repeated success callback does not add the item rows
        // twice.
        layoutItems.removeAllViews()
        data.itemList.forEach {
            when (it.type) {
                //交强险
                1 -> {
                    tvInsuranceType1.text = "￥${it.price}"
                }
                //车船税
                2 -> {
                    tvInsuranceType2.text = "￥${it.price}"
                }
                //商业险
                3 -> {
                    // Type 3 items each get their own row and add to the commercial total.
                    totalPrice = totalPrice.add(BigDecimal(it.price))
                    hasSub = true
                    val view = layoutInflater.inflate(R.layout.insturance_view_busines_item, null)
                    val tv_name = view.findViewById<TextView>(R.id.tvName)
                    val tv_price = view.findViewById<TextView>(R.id.tvPrice)
                    tv_name.text = it.insuranceItem
                    tv_price.text = "￥${it.price}"
                    layoutItems.addView(view)
                }
                4 -> {
                    // Type 4 items share one summary line instead of having rows. For example,
                    // items A at 50 and B at 30 build "A(50),B(30)," and add 80 to the total.
                    itemType4 += "${it.insuranceItem}(${it.price}),"
                    totalPrice = totalPrice.add(BigDecimal(it.price))
                    hasSub = true
                }
            }

        }

        // The total is formatted by NumberUtils.sacleNumber after summing types 3 and 4. For
        // example, a type-3 item at 100.00 plus the type-4 items above give 180.00.
        tvInsuranceType3.text = "￥${NumberUtils.sacleNumber(totalPrice.toString())}"
        // Without any type 3 or 4 item, the commercial header and list are hidden and the divider
        // takes their place. With such items, the list starts expanded.
        if (hasSub) {
            tvInsuranceType3.visibility = View.VISIBLE
            layoutItems.visibility = View.VISIBLE
            viewDivider.visibility = View.GONE
        } else {
            tvInsuranceType3.visibility = View.GONE
            layoutItems.visibility = View.GONE
            viewDivider.visibility = View.VISIBLE
        }
        // The trailing comma is cut, and the type-4 line is appended after all type-3 rows.
        if (itemType4.endsWith(",")) {
            itemType4 = itemType4.substring(0, itemType4.length - 1)
            if (!TextUtils.isEmpty(itemType4)) {
                val view = layoutInflater.inflate(R.layout.item_insurance_items_type4, null)
                val tv_type4 = view.findViewById<TextView>(R.id.tvType4)
                tv_type4.text = itemType4
                layoutItems.addView(view)
            }
        }
        tvOrderNoVal.text = data.orderNum
        // The create time is formatted by TimeUtils.longToTime with a -1 argument.
        tvCreateTimeVal.text = TimeUtils.longToTime(data.createTime, -1)

        // Only payMode 1 counts as online payment, and every other value is shown as in-store
        // payment.
        if (data.payMode == 1) {
            tvPayModeVal.text = "在线支付"
        } else {
            tvPayModeVal.text = "门店支付"
        }
        tvInvoiceTypeKey.visibility = View.GONE
        tvInvoiceTypeVal.visibility = View.GONE
        //原价
        tvOriginalTotalPriceKeyVal.text = "￥${data.originalPrice}"

        //原价
        tvOriginalTotalPriceVal.text = "原价￥${data.totalInsurancePrice}"
        // The strike-through flag marks the struck "原价" line as the price before discount, next to
        // the discounted price below.
        tvOriginalTotalPriceVal.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        //优惠价
        tvTotalPrice.text = "￥${data.price}"
    }


    companion object {

        /**
         * The order number is set on the new instance before it starts, so it is ready when lazy
         * init runs. With a null fromFrag, nothing is started.
         */
        fun launch(fromFrag: SkinSupportFragment?, orderNumber: String?) {
            val activity = InsuranceOrderDetailActivity()
            activity.orderNumber = orderNumber
            fromFrag?.start(activity)
        }
    }
}
