/*
 * Binds FreeDetection records into list rows. Each row shows order details, a contact button, a
 * remaining-time countdown and one action button that depends on the record's state. The adapter
 * holds three nullable callback fields, and the inner ViewHolder reads them only when a button is
 * clicked, so callers can assign them at any time after construction. Every setData call either
 * sets or hides each conditional view, which keeps rows consistent when RecyclerView reuses
 * holders.
 */
package com.belvevia.formaintenance.module.common.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.repository.bean.FreeDetection
import com.jallalor.easyrecyclerview.adapter.BaseViewHolder
import com.jallalor.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.jallalor.framework.string.call
import com.jallalor.framework.string.compareDate
import com.jallalor.framework.string.currentDate
import com.jallalor.framework.string.day
import com.jallalor.framework.string.hour
import com.jallalor.framework.string.min
import com.jallalor.framework.string.toDate
import com.jallalor.framework.widget.drawableLeft

class FreeDetectionAdapter(context: Context) :
    RecyclerArrayAdapter<FreeDetection>(context) {

    /**
     * By default this hands the record's tel to the call extension, together with the adapter's
     * context. Setting it to null makes the contact button do nothing.
     */
    var onCall: ((FreeDetection) -> Unit)? = { it.tel.call(context) }
    /**
     * Invoked from the "检测完成" button of rows in state -6. It is null until a caller assigns it,
     * and a click does nothing while it stays null.
     */
    var onCheckDone:((FreeDetection) -> Unit)? = null
    /**
     * Invoked from the "立即报价" button of rows in state -5. It is null until assigned, and a click
     * does nothing until then.
     */
    var onBidding:((FreeDetection) -> Unit)? = null

    /**
     * Ignores viewType, so every row uses the same appointment layout.
     */
    override fun OnCreateViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder<FreeDetection> {

        return ViewHolder(parent)

    }

    /**
     * Declared inner so that click listeners read the adapter's current callback fields at click
     * time rather than at bind time.
     */
    inner class ViewHolder(parent: ViewGroup?) : BaseViewHolder<FreeDetection>(parent, R.layout.freedetection_recycler_item_appointment_list) {

        override fun setData(data: FreeDetection?) {
            super.setData(data)
            // A null record binds nothing, so the reused views keep whatever the previous binding
            // set.
            data?.let {
                // The labels only group the bind steps; nothing returns to them.
                remainingTime@ run {

                    itemView.findViewById<TextView>(R.id.tvOrderNum).text = "订单编号:${it.order_num}"       //编号
                    itemView.findViewById<TextView>(R.id.tvOrderTime).text = it.time.toString()                                  //接单时间
                    itemView.findViewById<TextView>(R.id.tvPlate).text = it.plate_sn.toString()                                  //车牌号
                    itemView.findViewById<TextView>(R.id.tvVehicle).text = it.vehicle_info.toString()                            //车型

                    if (it.isAllowContact()) {               //允许联系时才显示电话
                        itemView.findViewById<ImageView>(R.id.ivTel).visibility = View.VISIBLE      //图标
                        itemView.findViewById<TextView>(R.id.tvTel).visibility = View.VISIBLE       //文字
                        itemView.findViewById<TextView>(R.id.tvTel).text = "允许联系: ${it.tel}"     //拨打电话
                        itemView.findViewById<Button>(R.id.btBidNeutral).visibility = View.VISIBLE
                        // The listener captures this binding's record, and rebinding the row
                        // replaces it.
                        itemView.findViewById<Button>(R.id.btBidNeutral).setOnClickListener { _ ->
                            onCall?.invoke(it)
                        }
                    } else {
                        // All three contact views are hidden together so that a recycled row which
                        // previously allowed contact does not keep its call button.
                        itemView.findViewById<ImageView>(R.id.ivTel).visibility = View.GONE
                        itemView.findViewById<TextView>(R.id.tvTel).visibility = View.GONE
                        itemView.findViewById<Button>(R.id.btBidNeutral).visibility = View.GONE
                    }

                    itemView.findViewById<TextView>(R.id.tvAppointmentTime).text = "预约时间: ${it.appointment_time}"

                    //剩余时间
                    val d = it.appointment_time.toDate("yyyy-MM-dd HH:mm").compareDate(currentDate())
                    val day = d.day()
                    val hour = d.hour()
                    val min = d.min()
                    // Each unit is clamped to zero separately. A past appointment whose parts come
                    // out as -1, -3 and -20 therefore shows 0天0小时0分 instead of negative numbers.
                    itemView.findViewById<TextView>(R.id.tvRemainingTime).text =
                        "剩余时间: " +
                                "${if (day <= 0) 0 else day}天" +
                                "${if (hour <= 0) 0 else hour}小时" +
                                "${if (min <= 0) 0 else min}分"
                    itemView.findViewById<TextView>(R.id.tvDescribe).text = "描述: ${it.description}"

                }

                stateInfo@ run {

                    // States other than -5 and -6 hide btBidPositive, so a recycled row never shows
                    // the previous binding's action.
                    itemView.findViewById<Button>(R.id.btBidPositive).visibility = View.VISIBLE
                    // Both action branches set the text, icon and listener together, so no value
                    // from a previous state survives reuse.
                    when (it.state) {
                        -5 -> {                              //待报价
                            itemView.findViewById<Button>(R.id.btBidPositive).text = "立即报价"
                            itemView.findViewById<Button>(R.id.btBidPositive).drawableLeft(R.drawable.freedetection_bid_price)
                            itemView.findViewById<Button>(R.id.btBidPositive).setOnClickListener { _ ->
                                onBidding?.invoke(it)
                            }
                        }

                        -6 -> {                              //可确认检测完成
                            itemView.findViewById<Button>(R.id.btBidPositive).text = "检测完成"
                            itemView.findViewById<Button>(R.id.btBidPositive).drawableLeft(R.drawable.freedetection_check_done)
                            itemView.findViewById<Button>(R.id.btBidPositive).setOnClickListener { _ ->
                                onCheckDone?.invoke(it)
                            }
                        }

                        else -> itemView.findViewById<Button>(R.id.btBidPositive).visibility = View.GONE
                    }
                }
            }
        }
    }
}
