/*
 * Binds BusinessReservation records into rows of a free-detection appointment list. Each row shows
 * the order number, times, plate, vehicle, contact details, time remaining until the appointment
 * and a description. The adapter holds three nullable callbacks, and the inner ViewHolder reads
 * them only when a button is tapped, so reassigning them later also affects rows already bound.
 * The buttons shown depend on state: 0 offers check-done, 1 offers a quote, and any other value
 * hides the button group.
 */
package com.belvevia.formaintenance.v4.repair.freedetection

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.kt.safeValue
import com.belvevia.formaintenance.module.common.kt.toDate
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BusinessReservation
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.VehicleOwner
import com.jallalor.easyrecyclerview.adapter.BaseViewHolder
import com.jallalor.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.jallalor.framework.string.call
import com.jallalor.framework.string.compareDate
import com.jallalor.framework.string.currentDate
import com.jallalor.framework.string.day
import com.jallalor.framework.string.hour
import com.jallalor.framework.string.min
import com.jallalor.framework.widget.drawableLeft

import java.util.Date

class FreeDetectionAdapter(context: Context) : RecyclerArrayAdapter<BusinessReservation>(context) {
    /**
     * Called with the reservation when a state-1 row's quote button is tapped. While null, the tap
     * does nothing.
     */
    var onQuote: ((BusinessReservation) -> Unit)? = null
    /**
     * Called with the reservation when a state-0 row's check-done button is tapped.
     */
    var onCheckDone: ((BusinessReservation) -> Unit)? = null
    /**
     * By default this runs the String call extension with the adapter's context. It can be
     * replaced, or set to null so that tapping the contact button does nothing.
     */
    var onCall: ((String) -> Unit)? = {
        it.call(context)
    }

    /**
     * Ignores viewType, because every row uses the same holder and layout.
     */
    override fun OnCreateViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder<BusinessReservation> {
        return ViewHolder(parent)
    }

    /**
     * Declared inner so its click listeners can read the adapter's callback properties.
     */
    inner class ViewHolder(parent: ViewGroup?) : BaseViewHolder<BusinessReservation>(parent, R.layout.freedetection_recycler_item_appointment_list) {


        /**
         * Every branch sets visibility explicitly, because recycled rows keep what the last
         * binding set. If data is null, the let block is skipped and the views are left unchanged.
         */
        override fun setData(data: BusinessReservation?) {
            super.setData(data)
            data?.let {
                //订单号 没有隐藏
                if (!TextUtils.isEmpty(it.orderNumber)) {
                    itemView.findViewById<TextView>(R.id.tvOrderNum).text = "订单编号:${it.orderNumber}"//订单编号：
                    itemView.findViewById<TextView>(R.id.tvOrderNum).visibility = View.VISIBLE
                } else {
                    // INVISIBLE keeps the view's space, so the row layout does not shift. The old
                    // text stays in place but is hidden.
                    itemView.findViewById<TextView>(R.id.tvOrderNum).visibility = View.INVISIBLE
                }
                //订单时间
                itemView.findViewById<TextView>(R.id.tvOrderTime).text =
                        it.createTime?.toDate().toString()
                //车牌号
                itemView.findViewById<TextView>(R.id.tvPlate).text =
                        it.vehicleOwner?.plateNum.safeValue().toString()
                //车系
                itemView.findViewById<TextView>(R.id.tvVehicle).text =
                        it.vehicleOwner?.vehicle?.let { vehicle ->
                            vehicle.safeValue()
                        }.toString()

                //tel
                if (it.vehicleOwner?.allowContact == 1) {
                    // Only an allowContact value of exactly 1 reaches this branch. Zero, null or
                    // any other value hides the phone views instead.
                    itemView.findViewById<ImageView>(R.id.ivTel).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tvTel).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tvTel).text = "允许联系: ${it.vehicleOwner?.tel ?: ""}"
                    itemView.findViewById<Button>(R.id.btBidNeutral).visibility = View.VISIBLE
                    itemView.findViewById<Button>(R.id.btBidNeutral).setOnClickListener {
                        // Passes an empty string when no phone number is present.
                        onCall?.invoke(data?.vehicleOwner?.tel ?: "")
                    }
                } else {
                    itemView.findViewById<ImageView>(R.id.ivTel).visibility = View.GONE
                    itemView.findViewById<TextView>(R.id.tvTel).visibility = View.GONE
                    itemView.findViewById<Button>(R.id.btBidNeutral).visibility = View.GONE
                }

                //预约时间
                itemView.findViewById<TextView>(R.id.tvAppointmentTime).text =
                        "预约时间: ${it.appointmentTime?.toDate()}"

                //剩余时间
                val compareResult = Date(it.appointmentTime ?: 0).compareDate(currentDate())
                // A null appointmentTime becomes Date(0) before it is compared with the current
                // date.
                val days = compareResult.day()
                val hours = compareResult.hour()
                val minutes = compareResult.min()

                // Each part is clamped at zero on its own. For example, days -2, hours 3 and
                // minutes -5 display as 0天3小时0分.
                itemView.findViewById<TextView>(R.id.tvRemainingTime).text =
                        "剩余时间: ${if (days <= 0) 0 else days}天" +
                                "${if (hours <= 0) 0 else hours}小时" +
                                "${if (minutes <= 0) 0 else minutes}分"


                //描述
                if (!TextUtils.isEmpty(it.vehicleOwner?.description)) {
                    itemView.findViewById<TextView>(R.id.tvDescribe).text =
                            "描述: ${it.vehicleOwner?.description
                            }"
                } else {
                    // Used whenever the description is null or empty.
                    itemView.findViewById<TextView>(R.id.tvDescribe).text = "描述: 无描述"
                }

                //按钮
                itemView.findViewById<RelativeLayout>(R.id.layoutBtns).visibility = View.VISIBLE
                // Both views are reset to visible here because the else branch below hides them.
                // Without this reset, a recycled row would stay hidden.
                itemView.findViewById<View>(R.id.divider2).visibility = View.VISIBLE
                when (it.state) {
                    0 -> {
                        //检测完成未付款的
                        itemView.findViewById<Button>(R.id.btBidPositive).visibility = View.VISIBLE
                        // Only the text, icon and listener change between the state branches. The
                        // same button is reused.
                        itemView.findViewById<Button>(R.id.btBidPositive).text = "检测完成"
                        itemView.findViewById<Button>(R.id.btBidPositive).drawableLeft(R.drawable.freedetection_check_done)
                        itemView.findViewById<Button>(R.id.btBidPositive).setOnClickListener { _ ->
                            onCheckDone?.invoke(it)
                        }
                    }
                    1 -> {
                        //预约中
                        if("1"==it.detectType){
                            // Writing the literal on the left keeps the comparison null-safe. The
                            // click listener below is still attached while the button is
                            // invisible.
                            itemView.findViewById<Button>(R.id.btBidPositive).visibility = View.INVISIBLE
                        }else{
                            itemView.findViewById<Button>(R.id.btBidPositive).visibility = View.VISIBLE
                        }
                        itemView.findViewById<Button>(R.id.btBidPositive).text = "立即报价"
                        itemView.findViewById<Button>(R.id.btBidPositive).drawableLeft(R.drawable.freedetection_bid_price)
                        itemView.findViewById<Button>(R.id.btBidPositive).setOnClickListener { _ ->
                            onQuote?.invoke(it)
                        }
                    }
                    else -> {
                        itemView.findViewById<Button>(R.id.btBidPositive).visibility = View.GONE
                        // The divider is made INVISIBLE rather than GONE, so its space remains
                        // while the buttons are removed.
                        itemView.findViewById<RelativeLayout>(R.id.layoutBtns).visibility = View.GONE
                        itemView.findViewById<View>(R.id.divider2).visibility = View.INVISIBLE
                    }
                }
            }
        }
    }


}
