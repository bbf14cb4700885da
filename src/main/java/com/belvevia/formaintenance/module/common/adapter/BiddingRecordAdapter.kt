/*
 * Binds a list of RepairOrder bid records into item rows, showing order number, bid time, price,
 * plate, vehicle and description. Each row's state, contact flag and repair mode decide which
 * buttons and which phone and on-door views are visible. Button taps are forwarded to four
 * nullable callback properties, so a host can replace them after construction; setting one to null
 * makes its button do nothing. The distance text is recomputed on every bind, from the
 * repository's stored position to the order's coordinates.
 */
package com.belvevia.formaintenance.module.common.adapter

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.kt.safeDouble
import com.belvevia.formaintenance.util.AMapUtil
import com.belvevia.formaintenance.v4.base.repository.repository
import com.belvevia.formaintenance.v4.base.repository.service.repair.bean.RepairOrder
import com.belvevia.formaintenance.v4.base.repository.service.repair.bean.getGpsLat
import com.belvevia.formaintenance.v4.base.repository.service.repair.bean.getGpsLng
import com.jallalor.easyrecyclerview.adapter.BaseViewHolder
import com.jallalor.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.jallalor.framework.widget.drawableLeft

/**
 * The context feeds the base adapter and both default handlers; the activity is passed only to the
 * default navigation handler.
 */
class BiddingRecordAdapter(context: Context, activity: Activity) : RecyclerArrayAdapter<RepairOrder>(context) {

    /**
     * Invoked with the row's order when its details text is tapped; it stays null, so the tap does
     * nothing, until a host assigns it.
     */
    var onBiddingDetails: ((data: RepairOrder) -> Unit)? = null
    /**
     * Invoked with the order from the positive button, which is shown and wired only for state 0.
     */
    var onReBidding: ((data: RepairOrder) -> Unit)? = null
    /**
     * Receives the order's phone number from the neutral button, or an empty string when that
     * number is null.
     */
    var onCall: ((tel: String) -> Unit)? = BiddingRecordAdapterDialPhone(context)
    /**
     * Receives the order's coordinates and its address, with a fixed label used when the address
     * is null.
     */
    var onNavi: ((gpsLat: Double?, gpsLng: Double?, address: String) -> Unit)? =
        BiddingRecordAdapterShowNavigation(activity, context)

    /**
     * Every view type gets the same holder, so viewType is not used.
     */
    override fun OnCreateViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder<RepairOrder> = ViewHolder(parent)

    inner class ViewHolder(parent: ViewGroup?) :
        BaseViewHolder<RepairOrder>(parent, R.layout.bidding_recycle_item_record) {

        // A null order leaves the row untouched after the base call. Listeners are set again on
        // each bind, so a recycled row's taps carry the order it currently shows rather than an
        // earlier one.
        override fun setData(data: RepairOrder?) {
            super.setData(data)
            if (data != null) {
                itemView.findViewById<TextView>(R.id.tvOrderNum).text =
                    String.format("订单编号:%s", data.order_num)
                itemView.findViewById<TextView>(R.id.tvOrderTime).text = data.bid_time
                // State 0 is the only case that shows the positive button; states 4, 5 and 7 set
                // their own label and hide it.
                when (data.state) {
                    0 -> {
                        itemView.findViewById<TextView>(R.id.tvOrderState).text = "等待确认"
                        //重新报价
                        itemView.findViewById<Button>(R.id.btBidPositive).visibility = View.VISIBLE
                        itemView.findViewById<Button>(R.id.btBidPositive).text = "重新报价"
                        itemView.findViewById<Button>(R.id.btBidPositive)
                            .drawableLeft(R.drawable.freedetection_requotation)
                        itemView.findViewById<Button>(R.id.btBidPositive)
                            .setOnClickListener { onReBidding?.invoke(data) }
                    }
                    4 -> {
                        itemView.findViewById<TextView>(R.id.tvOrderState).text = "竞价超时"
                        itemView.findViewById<Button>(R.id.btBidPositive).visibility = View.GONE
                    }
                    5 -> {
                        itemView.findViewById<TextView>(R.id.tvOrderState).text = "取消竞价"
                        itemView.findViewById<Button>(R.id.btBidPositive).visibility = View.GONE
                    }
                    7 -> {
                        itemView.findViewById<TextView>(R.id.tvOrderState).text = "已被抢单"
                        itemView.findViewById<Button>(R.id.btBidPositive).visibility = View.GONE
                    }
                }

                itemView.findViewById<TextView>(R.id.tvPrice).text = String.format("¥%s", data.price)
                itemView.findViewById<TextView>(R.id.tvPlate).text = data.plate_sn
                itemView.findViewById<TextView>(R.id.tvVehicle).text = data.vehicle_info
                // A value of 0 hides the call button, phone icon and number; any other value shows
                // them and fills in the number.
                when (data.allow_contact) {
                    0 -> {
                        itemView.findViewById<Button>(R.id.btBidNeutral).visibility = View.GONE
                        itemView.findViewById<ImageView>(R.id.ivTel).visibility = View.GONE
                        itemView.findViewById<TextView>(R.id.tvTel).visibility = View.GONE
                    }
                    else -> {
                        itemView.findViewById<Button>(R.id.btBidNeutral).visibility = View.VISIBLE
                        itemView.findViewById<Button>(R.id.btBidNeutral).setOnClickListener {
                            onCall?.invoke(data.tel.orEmpty())
                        }
                        itemView.findViewById<ImageView>(R.id.ivTel).visibility = View.VISIBLE
                        itemView.findViewById<TextView>(R.id.tvTel).visibility = View.VISIBLE
                        itemView.findViewById<TextView>(R.id.tvTel).text = data.tel
                    }
                }
                when {
                    // Only repair mode 1 shows the navigation button, the distance and the on-door
                    // address; every other mode hides all four views.
                    data.repair_mode != 1 -> {
                        itemView.findViewById<Button>(R.id.btBidNegative).visibility = View.GONE
                        itemView.findViewById<TextView>(R.id.tvDistance).visibility = View.GONE
                        itemView.findViewById<ImageView>(R.id.ivOnDoor).visibility = View.GONE
                        itemView.findViewById<TextView>(R.id.tvOnDoor).visibility = View.GONE
                    }
                    else -> {
                        itemView.findViewById<Button>(R.id.btBidNegative).visibility = View.VISIBLE
                        itemView.findViewById<Button>(R.id.btBidNegative).setOnClickListener {
                            onNavi?.invoke(
                                data.getGpsLat(),
                                data.getGpsLng(),
                                data.address ?: "车辆位置"
                            )
                        }
                        itemView.findViewById<TextView>(R.id.tvDistance).visibility = View.VISIBLE
                        // The repository's position, passed through safeDouble, is measured
                        // against the order's coordinates and printed with one decimal, so a
                        // result of 3.456 shows as 3.5KM.
                        itemView.findViewById<TextView>(R.id.tvDistance).text =
                            String.format(
                                "%.1fKM",
                                AMapUtil.calculateLineDistance(
                                    repository.gpsLat.safeDouble(),
                                    repository.gpsLng.safeDouble(),
                                    data.getGpsLat(),
                                    data.getGpsLng()
                                )
                            )
                        itemView.findViewById<ImageView>(R.id.ivOnDoor).visibility = View.VISIBLE
                        itemView.findViewById<TextView>(R.id.tvOnDoor).visibility = View.VISIBLE
                        itemView.findViewById<TextView>(R.id.tvOnDoor).text =
                            String.format("上门服务:%s", data.address)
                    }
                }
                itemView.findViewById<TextView>(R.id.tvDescribe).text =
                    String.format("描述:%s", data.description)
                // This listener is set whatever the state, so details stay reachable even when the
                // other buttons are hidden.
                itemView.findViewById<TextView>(R.id.tvBiddingDetails)
                    .setOnClickListener { onBiddingDetails?.invoke(data) }
            }
        }
    }
}
