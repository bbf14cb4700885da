package com.belvevia.formaintenance.adapter.wash

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.v4.base.repository.service.wash.bean.WashOrderBean

import java.util.ArrayList

/**
 * 功能描述 洗车 订单页面Adapter
 */


class WashOrderListAdapter(private val mContext: Context, recyclerView: RecyclerView) : RecyclerView.Adapter<WashOrderListAdapter.OrderViewHolder>() {
    private val mLock = Any()
    private var mOnWashOrderListener: OnWashOrderListener? = null
    private var isLoading: Boolean = false
    private val mInflater: LayoutInflater = LayoutInflater.from(mContext)
    private val datas: MutableList<WashOrderBean>? = ArrayList()
    /**
     * Exposes the live backing list, so callers see later additions and clears.
     */
    val adapterData: List<WashOrderBean>?
        get() = datas
    private val mOnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // Fires once per drag gesture that starts while isLoading is false, so the listener
            // may get onLoading even when the list is not near its end; isLoading is never set to
            // true in this class, so the guard never suppresses the call.
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING && !isLoading && mOnWashOrderListener != null) {
                mOnWashOrderListener!!.onLoading()
            }
        }

        override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
        }
    }

    init {
        recyclerView.addOnScrollListener(mOnScrollListener)
    }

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


    fun addDatas(datas: List<WashOrderBean>?) {
        // A null or empty list is ignored, so no refresh happens and existing rows stay unchanged.
        if (this.datas != null && datas != null && datas.isNotEmpty()) {
            this.datas.addAll(datas)
            notifyDataSetChanged()
        }
    }

    fun updateItem(position: Int, orderListBean: WashOrderBean) {
        // The lock only covers the set; addDatas, clearAdapter and upOrderStatus change the same
        // list without it. set throws IndexOutOfBoundsException when position is outside 0 until
        // getItemCount().
        synchronized(mLock) {
            val bean = datas!!.set(position, orderListBean)
        }
        notifyDataSetChanged()
    }

    fun clearAdapter() {
        datas?.let {
            datas.clear()
            notifyDataSetChanged()
        }
    }

    fun removeOrder(orderNum: String) {


    }

    fun upOrderStatus(orderNum: String, status: Int) {
        datas?.let {
            // Every bean with a matching ordernum is updated, not just the first; an unknown
            // orderNum changes nothing but still triggers a full refresh.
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
        // Inflated with a null parent, so the root layout params of the item layout are not
        // applied against the RecyclerView.
        val view = mInflater.inflate(R.layout.item_wash_orderlist, null)
        return OrderViewHolder(view)
    }


    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(viewHolder: OrderViewHolder, position: Int) {
        val bean = datas!![position]
        // Binding is delegated to bindView; a null listener is passed through when none was set.
        bean?.let { bindView(it, viewHolder.itemView, mContext, mOnWashOrderListener) }
    }


    inner class OrderViewHolder(contentView: View) : RecyclerView.ViewHolder(contentView)

}
