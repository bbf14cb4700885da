/*
 * Keeps a mutable list of WashOrderBean rows and shows each one through the WashOrderBean.bindView
 * extension. bindView fills in the row's text and sets which buttons are visible from orderState,
 * then wires each button to an OnWashOrderListener callback. addDatas, updateItem, clearAdapter
 * and upOrderStatus change the list in place and then call notifyDataSetChanged. The scroll
 * listener is registered in init and asks the listener to load more. The click lambdas capture the
 * listener passed at bind time, so setOnWashOrderListener should be called before rows are bound.
 */
package com.belvevia.formaintenance.adapter.wash

import android.annotation.SuppressLint
import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.util.DateUtils
import com.belvevia.formaintenance.util.NumberUtils
import com.belvevia.formaintenance.v4.base.repository.service.wash.bean.WashOrderBean

import java.util.ArrayList

/**
 * 功能描述 洗车 订单页面Adapter
 */


class WashOrderListAdapter(private val mContext: Context, recyclerView: RecyclerView) : RecyclerView.Adapter<WashOrderListAdapter.OrderViewHolder>() {
    /**
     * Lock object that updateItem holds around its write to the list.
     */
    private val mLock = Any()
    private var mOnWashOrderListener: OnWashOrderListener? = null
    /**
     * While this is true, the drag trigger in mOnScrollListener skips onLoading.
     */
    private var isLoading: Boolean = false
    private val mInflater: LayoutInflater = LayoutInflater.from(mContext)
    /**
     * Backing list. It starts empty and is only mutated in place, so the instance never changes.
     */
    private val datas: MutableList<WashOrderBean>? = ArrayList()
    /**
     * Returns the live backing list, not a copy, so later adapter changes show through it.
     */
    val adapterData: List<WashOrderBean>?
        get() = datas
    /**
     * onLoading fires whenever a drag begins, whatever the scroll position. Three separate drags
     * with isLoading false give three onLoading calls.
     */
    private val mOnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING && !isLoading && mOnWashOrderListener != null) {
                mOnWashOrderListener!!.onLoading()
            }
        }

        override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
        }
    }

    /**
     * The listener is attached at construction, so the RecyclerView passed in should be the one
     * that displays this adapter.
     */
    init {
        recyclerView.addOnScrollListener(mOnScrollListener)
    }

    /**
     * onLoading comes from scrolling. Every other callback comes from a row's click handler in
     * bindView and receives that row's bean.
     */
    interface OnWashOrderListener {
        fun onDeleteClick(orderListBean: WashOrderBean)
        fun onReceiveClick(orderListBean: WashOrderBean)
        fun onDoneClick(orderListBean: WashOrderBean)
        fun onCancelClick(orderListBean: WashOrderBean)
        fun onRefuseClick(orderListBean: WashOrderBean)
        fun onOrderInfoClick(orderListBean: WashOrderBean)
        fun onPhoneClick(orderListBean: WashOrderBean)

        fun onLoading()
        fun onRefuseReason(orderListBean: WashOrderBean)
    }

    fun setOnWashOrderListener(onWashOrderListener: OnWashOrderListener) {
        mOnWashOrderListener = onWashOrderListener
    }

    override fun getItemCount(): Int {
        return datas?.size ?: 0
    }


    /**
     * Appends to the end of the list. Null or empty input changes nothing and triggers no refresh.
     */
    fun addDatas(datas: List<WashOrderBean>?) {
        if (this.datas != null && datas != null && datas.isNotEmpty()) {
            this.datas.addAll(datas)
            notifyDataSetChanged()
        }
    }

    /**
     * The position must be within 0 until size, or set throws IndexOutOfBoundsException. The whole
     * list is refreshed, not only this item.
     */
    fun updateItem(position: Int, orderListBean: WashOrderBean) {
        synchronized(mLock) {
            val bean = datas!!.set(position, orderListBean)
        }
        notifyDataSetChanged()
    }

    /**
     * Empties the same list instance and redraws, so getItemCount then returns 0.
     */
    fun clearAdapter() {
        datas?.let {
            datas.clear()
            notifyDataSetChanged()
        }
    }

    fun removeOrder(orderNum: String) {


    }

    /**
     * Every bean whose ordernum matches gets the new state, including duplicates. The refresh runs
     * even when nothing matched. For example, upOrderStatus("A1", 30) makes the next bind of A1
     * take the 30 branch of bindView.
     */
    fun upOrderStatus(orderNum: String, status: Int) {
        datas?.let {
            for (bean: WashOrderBean in it) {
                if (orderNum == bean.ordernum) {
                    bean.orderState = status
                }
            }
        }
        notifyDataSetChanged()
    }

    @SuppressLint("InflateParams")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderViewHolder {
        // Because the parent is null, the item layout's root layout_* attributes are not applied,
        // and RecyclerView gives the row default layout params.
        val view = mInflater.inflate(R.layout.item_wash_orderlist, null)
        return OrderViewHolder(view)
    }


    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(viewHolder: OrderViewHolder, position: Int) {
        // The list is never null here. The position comes from RecyclerView, within getItemCount.
        val bean = datas!![position]
        bean?.let { it.bindView(viewHolder.itemView, mContext, mOnWashOrderListener) }
    }


    inner class OrderViewHolder(contentView: View) : RecyclerView.ViewHolder(contentView)

}

/**
 * Rows are recycled, so each bind rewrites the views that depend on the bean. When vehicleInfo is
 * null, or carwashCard is null or empty, the views those branches fill are left untouched.
 */
@SuppressLint("SetTextI18n")
fun WashOrderBean.bindView(view: View, context: Context, mOnWashOrderListener: WashOrderListAdapter.OnWashOrderListener? = null) {
    view.findViewById<TextView>(R.id.tvOrderNum).findViewById<TextView>(R.id.tvOrderNum)!!.text = "洗车自选"
    vehicleInfo?.let {
        view.findViewById<TextView>(R.id.tv_car_type).text = "【" + it.vehicleNum + "】"
        view.findViewById<TextView>(R.id.tv_car_desc).text = it.vehicleType
    }
    if (!TextUtils.isEmpty(arriveTime)) {
        // arriveTime is "date time"; the date part gives the weekday
        val ss = arriveTime.split(" ".toRegex()).dropLastWhile(String::isEmpty).toTypedArray()
        // The split expects exactly "date time". For "D T", ss is ["D", "T"] and the text becomes
        // D, the weekday from DateUtils.getWeek(D) after 周, then T and the suffix, joined by the
        // empty_half string.
        val week = "周" + DateUtils.getWeek(ss[0])
        val space = context.resources.getString(R.string.empty_half)
        val time = ss[0] + space + week + space + ss[1] + space + "预约到店"
        view.findViewById<TextView>(R.id.tv_time).text = time
    } else {
        view.findViewById<TextView>(R.id.tv_time).text = "无需预约直接到店排队洗车"
    }

    // Only the first card's washTypeDesc is shown.
    if (carwashCard != null && carwashCard.size > 0) {
        carwashCard[0]?.let {
            view.findViewById<TextView>(R.id.tv_wash_tab).text = it.washTypeDesc
        }
    }

    // 2 is passed as the scale argument to NumberUtils.sacleNumber, and the result is prefixed
    // with ¥.
    view.findViewById<TextView>(R.id.tv_total_price).text = "¥" + NumberUtils.sacleNumber(price, 2)

    // Every optional view is reset before the when block, so a recycled row carries no buttons
    // over from its previous bean. The else branch keeps all of them hidden.
    view.findViewById<TextView>(R.id.tv_temp).visibility = View.INVISIBLE

    view.findViewById<TextView>(R.id.tv_refuse).visibility = View.GONE
    view.findViewById<TextView>(R.id.tv_phone).visibility = View.GONE
    view.findViewById<TextView>(R.id.tv_order_delete).visibility = View.GONE
    view.findViewById<TextView>(R.id.tv_right).visibility = View.GONE
    // The labels given to tv_refuse and tv_right in these branches are also the tags their click
    // handlers match on. Changing a label text here means changing the same string in the handler
    // below.
    when (orderState) {
        20 -> {
            view.findViewById<TextView>(R.id.tv_order_status).setTextColor(ContextCompat.getColor(context, R.color.qd_state_light_blue))
            view.findViewById<TextView>(R.id.tv_order_status).text = "待接单"

            view.findViewById<TextView>(R.id.tv_phone).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.tv_refuse).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.tv_refuse).text = "拒绝接单"
            view.findViewById<TextView>(R.id.tv_right).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.tv_right).text = "确认接单"
        }
        30 -> {
            view.findViewById<TextView>(R.id.tv_order_status).setTextColor(ContextCompat.getColor(context, R.color.qd_state_light_blue))
            view.findViewById<TextView>(R.id.tv_order_status).text = "已接单"
            view.findViewById<TextView>(R.id.tv_phone).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.tv_refuse).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.tv_refuse).text = "取消订单"
            view.findViewById<TextView>(R.id.tv_right).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.tv_right).text = "确认结单"
        }
        40 -> {
            view.findViewById<TextView>(R.id.tv_order_status).setTextColor(ContextCompat.getColor(context, R.color.qd_state_light_green))
            view.findViewById<TextView>(R.id.tv_order_status).text = "已完结"
            // INVISIBLE rather than GONE, so the phone button still takes up its space in this
            // state.
            view.findViewById<TextView>(R.id.tv_phone).visibility = View.INVISIBLE
            view.findViewById<TextView>(R.id.tv_right).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.tv_refuse).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.tv_refuse).text = "拨打电话"
            view.findViewById<TextView>(R.id.tv_right).text = "删除订单"
        }
        -12 -> {
            view.findViewById<TextView>(R.id.tv_order_status).setTextColor(ContextCompat.getColor(context, R.color.qd_state_light_gray))
            view.findViewById<TextView>(R.id.tv_order_status).text = "已取消"
            // Only this state removes tv_temp from the layout; every other state leaves it
            // INVISIBLE.
            view.findViewById<TextView>(R.id.tv_temp).visibility = View.GONE

            view.findViewById<TextView>(R.id.tv_phone).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.tv_refuse).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.tv_refuse).text = "取消理由"  //显示取消小字
            view.findViewById<TextView>(R.id.tv_right).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.tv_right).text = "删除订单"
        }
        -14 -> {
            view.findViewById<TextView>(R.id.tv_order_status).setTextColor(ContextCompat.getColor(context, R.color.qd_state_light_gray))
            view.findViewById<TextView>(R.id.tv_order_status).text = "已拒接"
            view.findViewById<TextView>(R.id.tv_phone).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.tv_refuse).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.tv_refuse).text = "删除订单"
            view.findViewById<TextView>(R.id.tv_right).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.tv_right).text = "拒接理由"
        }
        else -> {
            view.findViewById<TextView>(R.id.tv_order_status).setTextColor(ContextCompat.getColor(context, R.color.qd_state_light_red))
            view.findViewById<TextView>(R.id.tv_order_status).text = "其他状态"
        }
    }


    // the button label is kept as tag and picks the action on click
    view.findViewById<TextView>(R.id.tv_refuse).tag = view.findViewById<TextView>(R.id.tv_refuse).text.toString()
    // The click dispatches on the tag captured at bind time. A tag matching none of the strings
    // does nothing. "删除订单" reaches onDeleteClick from either button, depending on the state.
    view.findViewById<TextView>(R.id.tv_refuse).setOnClickListener { v ->
        mOnWashOrderListener?.let {
            when ("" + v.tag.toString()) {
                "拨打电话" ->
                    it.onPhoneClick(this)
                "删除订单" ->
                    it.onDeleteClick(this)
                "取消理由" ->
                    it.onRefuseReason(this)
                "取消订单" ->
                    it.onCancelClick(this)
                "拒绝接单" ->
                    it.onRefuseClick(this)
                else -> {
                }
            }
        }
    }
    // The phone and delete buttons call their callbacks directly, whatever the state. Only their
    // visibility depends on orderState.
    view.findViewById<TextView>(R.id.tv_phone).setOnClickListener { mOnWashOrderListener?.onPhoneClick(this) }
    view.findViewById<TextView>(R.id.tv_order_delete).setOnClickListener { mOnWashOrderListener?.onDeleteClick(this) }

    // The same tag-based dispatch as tv_refuse, with its own label set. "取消订单" is matched here
    // although no branch above gives this label to tv_right.
    view.findViewById<TextView>(R.id.tv_right).tag = view.findViewById<TextView>(R.id.tv_right).text.toString()
    view.findViewById<TextView>(R.id.tv_right).setOnClickListener { v ->
        mOnWashOrderListener?.let {
            when ("" + v.tag.toString()) {
                "确认结单" ->
                    it.onDoneClick(this)
                "删除订单" ->
                    it.onDeleteClick(this)
                "拒接理由" ->
                    it.onRefuseReason(this)
                "取消订单" ->
                    it.onCancelClick(this)
                "确认接单" ->
                    it.onReceiveClick(this)
                else -> {
                }
            }
        }
    }
    // Tapping anywhere on the row outside the buttons reports onOrderInfoClick with this bean.
    view.setOnClickListener { mOnWashOrderListener?.onOrderInfoClick(this) }
}
