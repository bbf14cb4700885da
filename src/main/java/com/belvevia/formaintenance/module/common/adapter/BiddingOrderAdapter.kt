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

class BiddingOrderAdapter(context: Context, activity: Activity) :
    RecyclerArrayAdapter<RepairOrder>(context) {

    /**
     * These callbacks default to null and are passed on to bindItem unchecked.
     */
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
    private var onNavi: ((longitude: Double, latitude: Double, address: String) -> Unit)? = { longitude, latitude, _ ->
        val popupWindow = SelectNavPopupWindow2(
            activity,
            context,
            longitude.toString(),
            latitude.toString()
        )
        popupWindow.showAtLocation(activity.window.decorView, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
    }

    /**
     * This is an inner class so it can reach the adapter's callbacks; they are read at bind time,
     * so callbacks set after binding apply only once a row rebinds.
     */
    inner class ViewHolder(parent: ViewGroup?) :
        BaseViewHolder<RepairOrder>(parent, R.layout.bidding_recycle_item_record) {
        override fun setData(data: RepairOrder?) {
            super.setData(data)
            data?.also { repairOrder ->
                bindItem(repairOrder, itemView, onCall, onNavi, onMaintainComplete, onEvaluate, onBiddingDetails)
            }
        }

    }
}
