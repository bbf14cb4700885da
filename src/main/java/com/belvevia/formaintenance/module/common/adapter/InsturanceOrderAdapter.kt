/*
 * Binds insurance service orders into list rows, turning each order's integer state into a status
 * label and deciding which action buttons show. On each bind, the view holder fills the text
 * fields, hides btn_1 and btn_2, restores btn_1's layout label, then passes the row to one of two
 * state updaters chosen by isBidRecord. The chosen updater returns the label and may reveal
 * buttons. Button clicks go to the nullable callback properties set by the host, and an unset
 * callback makes its click do nothing.
 */
package com.belvevia.formaintenance.module.common.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.kt.load
import com.belvevia.formaintenance.module.common.kt.toDate
import com.belvevia.formaintenance.v4.base.repository.service.insurance.bean.InsuranceServiceBean
import com.jallalor.easyrecyclerview.adapter.BaseViewHolder
import com.jallalor.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.jallalor.framework.string.call

 class InsturanceOrderAdapter(context: Context) : RecyclerArrayAdapter<InsuranceServiceBean>(context) {
    /**
     * These codes are compared against data.state in both updaters; any unlisted value, such as 0
     * or 45, yields an empty label and leaves btn_1 and btn_2 hidden.
     */
    val STATE_CANCLE = 1
    val STATE_OVERTIME = 5
    val STATE_WAIT_BID = 10
    val STATE_WAIT_COMFIRM = 20
    val STATE_WAIT_PAY = 30
    val STATE_PAY_SUCCESS = 40
    val STATE_BIT_SUCCESS = 50
    val STATE_BIT_POLICY_ERROR = 55
    val STATE_SUCCESS = 60
    /**
     * When true, rows bind through updateForBiddingRecordUI, otherwise through updateOrderUI; it
     * is read on every bind, so a change reaches only rows bound afterwards.
     */
    var isBidRecord:Boolean = false

    /**
     * Each callback receives the bound order and is invoked through ?.let, so a null one is
     * skipped. btn_2 goes to uploadPolicy and btn_4 to viewBid, while btn_1 goes to viewPolicy or
     * viewReBidPrice depending on the updater.
     */
    var uploadPolicy: ((InsuranceServiceBean) -> Unit)? = null
    var viewPolicy: ((InsuranceServiceBean) -> Unit)? = null
    var viewReBidPrice: ((InsuranceServiceBean) -> Unit)? = null
    var viewBid: ((InsuranceServiceBean) -> Unit)? = null
    var viewOrderDetail: ((InsuranceServiceBean) -> Unit)? = null

     public fun setIsBidRecord(isBid:Boolean){
         isBidRecord = isBid
     }

    /**
     * parent is forced non-null because the holder inflates its layout from parent's context.
     */
    override fun OnCreateViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder<*> {
        return ViewHolder(parent!!)
    }

    /**
     * Bidding-record variant: data must be non-null or the !! throws. It returns the state label
     * and only ever makes buttons visible. State 10 shows btn_1 alone, relabelled, and states 40,
     * 50, 55 and 60 show both buttons. For example, state 30 returns its label and both buttons
     * stay hidden as setData left them.
     */
    private fun updateForBiddingRecordUI(data: InsuranceServiceBean?, itemView: View):String {
        val state =  data!!.state
        var strOrderState = "";
        if (state == STATE_CANCLE)
            strOrderState = "已取消"
        else if (state == STATE_OVERTIME)
            strOrderState = "已超时"
        else if (state == STATE_WAIT_BID) {
            strOrderState = "等待竞价"
            // setData restores btn_1's layout text before each bind, so only rows waiting for bids
            // show "重新报价", and its click then routes to viewReBidPrice.
            itemView.findViewById<TextView>(R.id.btn_1).text = "重新报价";
            itemView.findViewById<TextView>(R.id.btn_1).visibility = View.VISIBLE
        }
        else if (state == STATE_WAIT_COMFIRM) {
            strOrderState = "等待确认"
        }
        else if (state == STATE_WAIT_PAY) {
            strOrderState = "等待支付"
        }
        else if (state == STATE_PAY_SUCCESS){
            strOrderState = "待投保"
            itemView.findViewById<TextView>(R.id.btn_1).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.btn_2).visibility = View.VISIBLE
        }
        else if (state == STATE_BIT_SUCCESS){
            strOrderState = "待确认"
            itemView.findViewById<TextView>(R.id.btn_1).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.btn_2).visibility = View.VISIBLE
        }
        else if (state == STATE_BIT_POLICY_ERROR) {
            strOrderState = "保单有误"
            itemView.findViewById<TextView>(R.id.btn_1).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.btn_2).visibility = View.VISIBLE
        }
        else if (state == STATE_SUCCESS) {
            strOrderState = "待评价"
            itemView.findViewById<TextView>(R.id.btn_1).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.btn_2).visibility = View.VISIBLE
        }
        //此时只需要1个按钮控制，重新报价。查看保单详情的点击消息区分
        itemView.findViewById<TextView>(R.id.btn_1).setOnClickListener {
            var str = (itemView.findViewById<TextView>(R.id.btn_1)).text.toString()
            if("重新报价".equals(str.trim())) {
                viewReBidPrice?.let { it(data) }
            }
            else{
                viewPolicy?.let { it(data) }
            }
        }
        return strOrderState;
    }

    /**
     * Order variant: same labels as the bidding-record one, but state 10 reveals no button, btn_1
     * keeps its layout text, and its click always goes to viewPolicy.
     */
    private fun updateOrderUI(data: InsuranceServiceBean?, itemView: View):String {

        val state =  data!!.state
        var strOrderState = "";
        if (state == STATE_CANCLE)
            strOrderState = "已取消"
        else if (state == STATE_OVERTIME)
            strOrderState = "已超时"
        else if (state == STATE_WAIT_BID)
            strOrderState = "等待竞价"
        else if (state == STATE_WAIT_COMFIRM) {
            strOrderState = "等待确认"
        }
        else if (state == STATE_WAIT_PAY) {
            strOrderState = "等待支付"
        }
        else if (state == STATE_PAY_SUCCESS){
            strOrderState = "待投保"
            itemView.findViewById<TextView>(R.id.btn_1).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.btn_2).visibility = View.VISIBLE
        }
        else if (state == STATE_BIT_SUCCESS){
            strOrderState = "待确认"
            itemView.findViewById<TextView>(R.id.btn_1).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.btn_2).visibility = View.VISIBLE
        }
        else if (state == STATE_BIT_POLICY_ERROR) {
            strOrderState = "保单有误"
            itemView.findViewById<TextView>(R.id.btn_1).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.btn_2).visibility = View.VISIBLE
        }
        else if (state == STATE_SUCCESS) {
            strOrderState = "待评价"
            itemView.findViewById<TextView>(R.id.btn_1).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.btn_2).visibility = View.VISIBLE
        }

        itemView.findViewById<TextView>(R.id.btn_1).setOnClickListener {
            viewPolicy?.let { it(data) }
        }
        return strOrderState;
    }

    /**
     * Holders are recycled, so setData resets every per-state field on each bind before the
     * updater runs.
     */
    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder<InsuranceServiceBean>(LayoutInflater.from(parent.context).inflate(com.belvevia.formaintenance.R.layout.item_insurance_service_home, parent, false)) {
        val adapter get() = this@InsturanceOrderAdapter
        override fun setData(data: InsuranceServiceBean?) {
            super.setData(data)
            if (data != null) {
                itemView.findViewById<TextView>(R.id.tvOrderNum).text = "订单编号:${data.orderNumber}"
                itemView.findViewById<TextView>(R.id.tvOrderTime).text = "提交时间:${data.createTime.toDate()}"
                itemView.findViewById<ImageView>(R.id.img_car_logo).load("http://api.carservice.example/v1?method=ims.vehicle.brand.image.byName.get&brandName=${data.brand}")
                itemView.findViewById<TextView>(R.id.tvInsuranceName).text = data.title
                itemView.findViewById<TextView>(R.id.tvCarNum).text = data.plateNum
                itemView.findViewById<TextView>(R.id.tvVehicleName).text = data.vehicleInfo
                itemView.findViewById<TextView>(R.id.tvDesc).text = data.typeDes
               itemView.findViewById<LinearLayout>(R.id.llButtons).visibility = View.VISIBLE
                // Both buttons are hidden first so a recycled row does not keep buttons from its
                // previous order's state; INVISIBLE keeps their layout space.
                itemView.findViewById<TextView>(R.id.btn_1).visibility = View.INVISIBLE
                itemView.findViewById<TextView>(R.id.btn_2).visibility = View.INVISIBLE
                // btn_1 keeps its layout text across binds; the state updaters may relabel it.
                val btn1 = itemView.findViewById<TextView>(R.id.btn_1)
                // The first bind stores the layout text as a tag keyed by btn_1's id, and later
                // binds copy it back, undoing a relabel left by an earlier order on this view.
                if (btn1.getTag(R.id.btn_1) == null) btn1.setTag(R.id.btn_1, btn1.text)
                else btn1.text = btn1.getTag(R.id.btn_1) as CharSequence
                var strOrderState = ""
                // The returned label is written to tvOrderState just below; an unmatched state
                // clears it to an empty string.
                if (isBidRecord)
                    strOrderState = this@InsturanceOrderAdapter.updateForBiddingRecordUI(data, itemView)
                else
                    strOrderState = this@InsturanceOrderAdapter.updateOrderUI(data, itemView)
                itemView.findViewById<TextView>(R.id.tvOrderState).text = strOrderState

                // Listeners are set again on every bind so each lambda captures the order
                // currently shown, not one from an earlier bind of this recycled view.
                itemView.findViewById<TextView>(R.id.btn_2).setOnClickListener {
                    uploadPolicy?.let { it(data) }
                }

                itemView.findViewById<TextView>(R.id.btn_3).setOnClickListener {
                    // Nothing happens when the order has no tel value.
                    data.tel?.let { it.call(context) }
                }
                itemView.findViewById<TextView>(R.id.btn_4).setOnClickListener {
                    viewBid?.let { it(data) }
                }

                // The row click handler is built from this holder and the current order on every
                // bind, replacing the one from the previous bind.
                itemView.findViewById<LinearLayout>(R.id.layoutMain).setOnClickListener(InsturanceOrderAdapterOrderDetailClick(this, data))
            }
        }
    }
}
