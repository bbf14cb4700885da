/*
 * Lists RepairOrder entries in a bidding record layout. Each ViewHolder hands its order to the
 * bindItem extension, which sets the texts and visibilities and wires the buttons from the order's
 * state, allow_contact and repair_mode. Taps are sent to the adapter's callback properties. onCall
 * and onNavi have built-in defaults: a phone call behind a permission check, and a navigation
 * popup. The other three callbacks are null until the caller assigns them. Distance is measured
 * from the position held in getRepository().
 */
package com.belvevia.formaintenance.module.common.adapter

import android.Manifest
import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.util.permission.JBTPermissionUtils
import com.belvevia.formaintenance.util.permission.listener.PermissionListener
import com.belvevia.formaintenance.v4.base.repository.service.repair.bean.RepairOrder
import com.belvevia.formaintenance.view.SelectNavPopupWindow2
import com.jallalor.easyrecyclerview.adapter.BaseViewHolder
import com.jallalor.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.jallalor.framework.showToast
import com.jallalor.framework.string.call
import android.text.TextUtils
import android.view.View
import com.belvevia.formaintenance.module.common.kt.safeDouble
import com.belvevia.formaintenance.util.AMapUtil
import com.belvevia.formaintenance.v4.base.repository.getRepository
import com.belvevia.formaintenance.v4.base.repository.service.repair.bean.getGpsLat
import com.belvevia.formaintenance.v4.base.repository.service.repair.bean.getGpsLng
import com.jallalor.framework.widget.drawableLeft
import kotlinx.android.synthetic.main.item_bidding_order.view.*

class BiddingOrderAdapter(context: Context, activity: Activity) :
    RecyclerArrayAdapter<RepairOrder>(context) {

    // bindItem captures these callbacks when a row is bound, so assign them before rows bind. Rows
    // bound earlier keep the old values until they are rebound.
    var onBiddingDetails: ((RepairOrder) -> Unit)? = null
    var onEvaluate: ((RepairOrder) -> Unit)? = null
    var onMaintainComplete: ((RepairOrder) -> Unit)? = null

    override fun OnCreateViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder<RepairOrder> {
        return ViewHolder(parent)
    }

    /**
     * 回调
     */
    var onCall: ((phone: String) -> Unit)? = { phone ->
        JBTPermissionUtils.checkPermission(context,
            arrayOf(Manifest.permission.CALL_PHONE),
            object : PermissionListener {
                override fun onSucceed(requestCode: Int, grantPermissions: Array<out String>) {
                    phone.call(context)
                }

                override fun onFailed(requestCode: Int, deniedPermissions: Array<out String>) {
                    "没有授权无法使用该功能".showToast()
                }

            })
    }

    /**
     * 导航
     */
    private var onNavi: ((longitude: Double?, latitude: Double?, address: String) -> Unit)? = { longitude, latitude, _ ->
        val popupWindow = SelectNavPopupWindow2(
            activity,
            context,
            longitude.toString(),
            latitude.toString()
        )
        popupWindow.showAtLocation(activity.window.decorView, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
    }

    // It is declared inner so that setData can read the adapter's current callback properties.
    inner class ViewHolder(parent: ViewGroup?) :
        BaseViewHolder<RepairOrder>(parent, R.layout.bidding_recycle_item_record) {
        override fun setData(data: RepairOrder?) {
            super.setData(data)
            data?.also { repairOrder ->
                repairOrder.bindItem(itemView, onCall, onNavi, onMaintainComplete, onEvaluate, onBiddingDetails)
            }
        }

    }
}


/**
 * Every callback defaults to null, so callers can bind an order without handlers. The matching
 * taps then do nothing.
 */
fun RepairOrder.bindItem(
    view: View,
    onCall: ((phone: String) -> Unit)? = null,
    onNavi: ((lat: Double?, lng: Double?, addr: String) -> Unit)? = null,
    onMaintainComplete: ((order: RepairOrder) -> Unit)? = null,
    onEvaluate: ((order: RepairOrder) -> Unit)? = null,
    onBiddingDetails: ((order: RepairOrder) -> Unit)? = null
) {


    val order = this@bindItem

    view.tvOrderNum.text = String.format("订单编号:%s", order.order_num)
    view.tvOrderTime.text = order.bid_time
    // The default icon is set on every bind; state 3 overrides it. A recycled view would otherwise
    // keep the check-done icon.
    view.btBidPositive.drawableLeft(R.drawable.freedetection_requotation)
    // Only states 1, 3, 6 and 8 are handled. Any other value leaves the status text and button as
    // the view's previous binding set them.
    when (order.state) {
        1 -> {
            view.tvOrderState.text = "等待支付"
            view.btBidPositive.visibility = View.GONE
        }

        3 -> {
            view.tvOrderState.text = "等待维修"
            view.btBidPositive.visibility = View.VISIBLE
            view.btBidPositive.text = "维修完成"
            view.btBidPositive.drawableLeft(R.drawable.freedetection_check_done)
            view.btBidPositive.setOnClickListener {
                onMaintainComplete?.invoke(order)
            }
        }
        // Although a label, icon and listener are set here, the button stays hidden.
        6 -> {
            view.tvOrderState.text = "订单完成"
            view.btBidPositive.visibility = View.GONE
            view.btBidPositive.text = "评价"
            view.btBidPositive.drawableLeft(R.drawable.evaluate)
            view.btBidPositive.setOnClickListener {
                onEvaluate?.invoke(order)
            }
        }

        8 -> {
            view.tvOrderState.text = "等待评价"
            view.btBidPositive.visibility = View.GONE
        }


        else -> {
        }
    }

    // The price view is hidden for every order.
    view.tvPrice.visibility = View.GONE

    // INVISIBLE, unlike GONE, keeps the plate row's space in the layout.
    if (TextUtils.isEmpty(order.plate_sn)) {
        view.tvPlate.visibility = View.INVISIBLE
        view.ivPlate.visibility = View.INVISIBLE
    } else {
        view.tvPlate.visibility = View.VISIBLE
        view.ivPlate.visibility = View.VISIBLE
    }

    view.tvPlate.text = order.plate_sn

    view.tvVehicle.text = order.vehicle_info

    // Any non-zero allow_contact shows the call button and number. A null tel reaches onCall as
    // "".
    if (order.allow_contact != 0) {
        view.btBidNeutral.visibility = View.VISIBLE
        view.btBidNeutral.setOnClickListener {
            onCall?.invoke(order.tel ?: "")
        }
        view.ivTel.visibility = View.VISIBLE
        view.tvTel.visibility = View.VISIBLE
        view.tvTel.text = order.tel
    } else {
        view.btBidNeutral.visibility = View.GONE
        view.ivTel.visibility = View.GONE
        view.tvTel.visibility = View.GONE
    }


    // Navigation, distance and the on-door address appear only when repair_mode is 1. Every other
    // value hides them.
    if (order.repair_mode != 1) {
        view.btBidNegative.visibility = View.GONE
        view.tvDistance.visibility = View.GONE
        view.ivOnDoor.visibility = View.GONE
        view.tvOnDoor.visibility = View.GONE
    } else {
        view.btBidNegative.visibility = View.VISIBLE


        view.btBidNegative.setOnClickListener {
            onNavi?.invoke(this@bindItem.getGpsLat(), this@bindItem.getGpsLng(),
                order.address ?: "车辆位置")
        }

        view.tvDistance.visibility = View.VISIBLE
        // The distance is formatted to one decimal place; for example, 3.456 becomes "3.5KM".
        view.tvDistance.text = String.format(
            "%.1fKM",
            AMapUtil.calculateLineDistance(
                getRepository().gpsLat.safeDouble(),
                getRepository().gpsLng.safeDouble(),
                order.getGpsLat(),
                order.getGpsLng()
            )
        )
        view.ivOnDoor.visibility = View.VISIBLE
        view.tvOnDoor.visibility = View.VISIBLE
        view.tvOnDoor.text = String.format("上门服务:%s", order.address)
    }

    view.tvDescribe.text = String.format("描述:%s", order.description)

    // The details link is wired on every bind, whatever the state.
    view.tvBiddingDetails.setOnClickListener {
        onBiddingDetails?.invoke(order)
    }



}
