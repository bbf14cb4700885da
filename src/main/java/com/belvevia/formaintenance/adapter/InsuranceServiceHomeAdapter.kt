/*
 * Shows the insurance service orders on the home page, one row per InsuranceServiceBean. Each row
 * gets the order number, creation time, state text, car logo, title, plate, vehicle info and type
 * description. The row's action buttons are always hidden. A tap on a row hands its bean to the
 * listener set through setOnInsuranceItemClickListener, and that listener must be registered
 * before any row can be clicked.
 */
package com.belvevia.formaintenance.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.repository.eums.InsuranceOrderState
import com.belvevia.formaintenance.util.TimeUtils
import com.belvevia.formaintenance.util.image.ImageLoader
import com.belvevia.formaintenance.v4.base.repository.service.insurance.bean.InsuranceServiceBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 保险服务首页的适配器
 *
 */
class InsuranceServiceHomeAdapter : BaseQuickAdapter<InsuranceServiceBean, BaseViewHolder> {
    /**
     * Stays null until setOnInsuranceItemClickListener is called, and the row click handler
     * dereferences it without a null check.
     */
    private var mOnInsuranceItemClickListener: OnInsuranceItemClickListener? = null

    constructor(data: List<InsuranceServiceBean>) : super(R.layout.item_insurance_service_home, data)

    /**
     * The text is joined together from literal Chinese labels, which is why the SetTextI18n lint
     * warning is suppressed.
     */
    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, bean: InsuranceServiceBean) {
        val tvOrderNum: TextView = helper.getView(R.id.tvOrderNum)
        val tvOrderTime: TextView = helper.getView(R.id.tvOrderTime)
        val tvOrderState: TextView = helper.getView(R.id.tvOrderState)
        val imgCarLogo: ImageView = helper.getView(R.id.img_car_logo)
        val tvInsuranceName: TextView = helper.getView(R.id.tvInsuranceName)
        val tvCarNum: TextView = helper.getView(R.id.tvCarNum)
        val tvVehicleName: TextView = helper.getView(R.id.tvVehicleName)
        val tvDesc: TextView = helper.getView(R.id.tvDesc)

        tvOrderNum.text = "订单编号:" + bean.orderNumber
        tvOrderTime.text = "订单时间:" + TimeUtils.longToTime(bean.createTime, -1)
        // The order state code is turned into display text by state2Desc, called on the WAIT_BID
        // constant.
        tvOrderState.text = InsuranceOrderState.WAIT_BID.state2Desc(bean.state)

        // vehicleDetails may be null, so a null URL is passed on, and the icon_car_logo
        // placeholder stands in for the logo.
        ImageLoader.build().load(bean.vehicleDetails?.logo)
                .placeholder(R.drawable.icon_car_logo).context(mContext).into(imgCarLogo)

        tvInsuranceName.text = bean.title
        // New cars have no plate yet, so "无车牌" (no plate) is shown instead of plateNum.
        if (bean.isNewCar()) {
            tvCarNum.text = "无车牌"
        } else {
            tvCarNum.text = bean.plateNum
        }
        tvVehicleName.text = bean.vehicleInfo
        tvDesc.text = bean.typeDes
        val llButtons: LinearLayout = helper.getView(R.id.llButtons)
        llButtons.visibility = View.GONE

        // The lambda captures this row's bean, so a recycled view reports the item it currently
        // shows.
        helper.convertView.setOnClickListener(View.OnClickListener {
            mOnInsuranceItemClickListener!!.onClick( bean)
        })
    }

    interface OnInsuranceItemClickListener {
        fun onClick( bean:  InsuranceServiceBean)
    }

    /**
     * Each call replaces the earlier listener, and only the most recent one receives clicks.
     */
    fun setOnInsuranceItemClickListener(onInsuranceItemClickListener: OnInsuranceItemClickListener) {
        this.mOnInsuranceItemClickListener = onInsuranceItemClickListener
    }
}
