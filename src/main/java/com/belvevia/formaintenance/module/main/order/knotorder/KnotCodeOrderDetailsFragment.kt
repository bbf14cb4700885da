/*
 * Shows a confirmation screen for closing an order with a code, then reacts to the outcome. The
 * caller must call setOrderInfo before the view is created, because onViewCreated reads orderInfo
 * only once. That method picks one of four order sub-objects by serviceModule, flattens it into an
 * OrderListData, and renders it through OrderFactory into the inflated ViewStub. The btKnot button
 * passes orderInfo and knotCode to knotOrder. knotOrderSuccess stores the payment description
 * globally and opens KnotSuccessFragment as the new root. onActivityResult sends returning results
 * to that success path or to orderChange, which refreshes and closes.
 */
package com.belvevia.formaintenance.module.main.order.knotorder

import android.annotation.SuppressLint
import android.app.Activity
import android.arch.lifecycle.Lifecycle
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.Button
import android.widget.LinearLayout

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.personal.tech.ReplaceFragmentV4
import com.belvevia.formaintenance.util.GuiglobalService
import com.belvevia.formaintenance.util.evenbus.EvenTag
import com.belvevia.formaintenance.v4.base.constant.PayMode
import com.belvevia.formaintenance.v4.base.constant.ServiceModule
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GrabCheckOrderDetailsResponse
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.OrderListData
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.OrderListOtherData
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.OrderVehicleDto
import com.belvevia.formaintenance.v4.bid.adapter.bindView
import com.belvevia.formaintenance.v4.bid.order.IOrderListUI
import com.belvevia.formaintenance.v4.bid.order.OrderFactory
import com.jallalor.arch.ui.widget.CenterToolBar

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject


import org.greenrobot.eventbus.EventBus

class KnotCodeOrderDetailsFragment:ReplaceFragmentV4(),KnotOrderProtocol {
    /**
     * A BehaviorSubject replays its latest event to new subscribers, and getLifecycleSubject
     * exposes it for KnotOrderProtocol. Only ON_DESTROY is ever emitted here, so subscribers can
     * use it to tie work to this fragment's end.
     */
    private val lifecycleSubject = BehaviorSubject.create<Lifecycle.Event>()
    override fun getLifecycleSubject() = lifecycleSubject

    override fun onDestroy() {
        // This is emitted before super.onDestroy, so subscribers hear of the destroy before the
        // base class runs its own teardown.
        lifecycleSubject.onNext(Lifecycle.Event.ON_DESTROY)
        super.onDestroy()
    }
    /**
     * It stays null until setOrderInfo is called. In that case serviceModule is null, no branch in
     * onViewCreated matches, no card is drawn, and the btKnot click does nothing.
     */
    private var orderInfo: GrabCheckOrderDetailsResponse? = null
    private var knotCode: String? = null
    /**
     * onActivityResult checks for this request code, and a RESULT_OK result then runs orderChange.
     */
    val REQ_CANCEL_CODE = 1001     /* 取消订单code*/

    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view is inflated with a null root, so the layout params on the XML root are not
        // applied; the InflateParams lint warning is suppressed for this.
        val view = inflater.inflate(R.layout.fragment_knot_code_order_details, null, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState);
        getView()!!.findViewById<CenterToolBar>(R.id.toolBar)?.setTitle("确认结单")
        getView()!!.findViewById<CenterToolBar>(R.id.toolBar).setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View?) {
                pop()
            }
        })


        // serviceModule selects the branch, and each group of Bid, Fixed and Sell values maps to
        // one sub-object. For example, RepairFixed reads biddingOrder and WashSell reads
        // carWashOrder. An unknown value skips all four branches and leaves the stub uninflated.
        val dataParameter = orderInfo?.data
        val serviceModule = dataParameter?.serviceModule
        if (serviceModule == ServiceModule.RepairBid.value
                || serviceModule == ServiceModule.RepairFixed.value
                || serviceModule == ServiceModule.RepairSell.value) {//维修
            // The stub is inflated before the null check, so its layout shows even when the data
            // is missing. The return on missing data leaves onViewCreated completely, and the
            // btKnot listener below is then never attached.
            getView()!!.findViewById<ViewStub>(R.id.vsBidOrder).let { viewStub ->
                viewStub.inflate()
                val biddingOrder = orderInfo?.data?.biddingOrder
                if (biddingOrder == null) {
                    showToast("数据加载错误")
                    return
                }
                // Repair orders keep vehicle data under biddingServiceInfo. The !! throws a
                // NullPointerException if it is absent, rather than reaching the toast.
                val info = biddingOrder.biddingServiceInfo.vehicleInfo!!

                val vehicle = OrderVehicleDto(
                        info.vehicleName,
                        info.plateNum,
                        info.image
                )
                // All four branches use this same fixed OrderListOtherData.
                val other = OrderListOtherData(10, "", "", 0, "")
                // Repair fields go in as they are. The other three branches convert states, type,
                // module and allowContact with toString(), and they pass empty biddingNumber and
                // gps.
                val data = OrderListData(
                        biddingOrder.title,
                        price = biddingOrder.price,
                        readState = 0,
                        orderNum = biddingOrder.orderNum,
                        createTime = biddingOrder.createTime,
                        orderState = biddingOrder.orderState,
                        serviceType = biddingOrder.serviceType,
                        refundState = biddingOrder.refundState.toString(),
                        cancelState = biddingOrder.cancelState,
                        serviceModule = biddingOrder.serviceModule,
                        otherData = other,
                        vehicleInfo = vehicle,
                        biddingNumber = biddingOrder.biddingNumber,
                        tel = biddingOrder.tel,
                        allowContact = biddingOrder.allowContact,
                        gps = biddingOrder.gps,
                        repairTrack = biddingOrder.repairTrack
                )

                // If create returns null, the stub stays inflated but nothing is bound. The cast
                // throws ClassCastException if the created object does not implement IOrderListUI.
                OrderFactory.create(data)?.let {
                    val itemView = getView()!!.findViewById<LinearLayout>(R.id.newOrderItem)
                    (it as IOrderListUI).bindView(itemView, context!!, CompositeDisposable())
                }
            }

        } else if (serviceModule == ServiceModule.MaintainBid.value
                || serviceModule == ServiceModule.MaintainFixed.value
                || serviceModule == ServiceModule.MaintainSell.value
        ) {//保养
            // This branch does the same as the repair branch, but it reads maintainOrder.
            getView()!!.findViewById<ViewStub>(R.id.vsBidOrder).let { viewStub ->
                viewStub.inflate()
                val maintainOrder = orderInfo?.data?.maintainOrder
                if (maintainOrder == null) {
                    showToast("数据加载错误")
                    return
                }
                // vehicleInfo may be null here. The safe calls then build an OrderVehicleDto whose
                // name, plate and image are all null.
                val info = maintainOrder.vehicleInfo

                val vehicle = OrderVehicleDto(
                        info?.vehicleName,
                        info?.plateNum,
                        info?.image
                )
                val other = OrderListOtherData(10, "", "", 0, "")
                // The fields are flattened with toString(), and the repair-only biddingNumber and
                // gps are left empty.
                val data = OrderListData(
                        maintainOrder.title,
                        price = maintainOrder.price,
                        readState = 0,
                        orderNum = maintainOrder.orderNum,
                        createTime = maintainOrder.createTime,
                        orderState = maintainOrder.orderState.toString(),
                        serviceType = maintainOrder.serviceType.toString(),
                        refundState = maintainOrder.refundState.toString(),
                        cancelState = maintainOrder.cancelState.toString(),
                        serviceModule = maintainOrder.serviceModule.toString(),
                        otherData = other,
                        vehicleInfo = vehicle,
                        biddingNumber = "",
                        tel = maintainOrder.tel,
                        allowContact = maintainOrder.allowContact.toString(),
                        gps = "",
                        repairTrack = maintainOrder.repairTrack
                )

                OrderFactory.create(data)?.let {
                    val itemView = getView()!!.findViewById<LinearLayout>(R.id.newOrderItem)
                    (it as IOrderListUI).bindView(itemView, context!!, CompositeDisposable())
                }
            }

        } else if (serviceModule == ServiceModule.WashBid.value
                || serviceModule == ServiceModule.WashFixed.value
                || serviceModule == ServiceModule.WashSell.value
        ) {//洗车
            // The car-wash branch follows the same pattern, reading carWashOrder.
            getView()!!.findViewById<ViewStub>(R.id.vsBidOrder).let { viewStub ->
                viewStub.inflate()
                val carWashOrder = orderInfo?.data?.carWashOrder
                if (carWashOrder == null) {
                    showToast("数据加载错误")
                    return
                }
                // Unlike the maintenance branch, vehicleInfo is read without safe calls.
                val info = carWashOrder.vehicleInfo

                val vehicle = OrderVehicleDto(
                        info.vehicleName,
                        info.plateNum,
                        info.image
                )
                val other = OrderListOtherData(10, "", "", 0, "")
                // This uses the same mapping as the maintenance branch, with empty biddingNumber
                // and gps.
                val data = OrderListData(
                        carWashOrder.title,
                        price = carWashOrder.price,
                        readState = 0,
                        orderNum = carWashOrder.orderNum,
                        createTime = carWashOrder.createTime,
                        orderState = carWashOrder.orderState.toString(),
                        serviceType = carWashOrder.serviceType.toString(),
                        refundState = carWashOrder.refundState.toString(),
                        cancelState = carWashOrder.cancelState.toString(),
                        serviceModule = carWashOrder.serviceModule.toString(),
                        otherData = other,
                        vehicleInfo = vehicle,
                        biddingNumber = "",
                        tel = carWashOrder.tel,
                        allowContact = carWashOrder.allowContact.toString(),
                        gps = "",
                        repairTrack = carWashOrder.repairTrack
                )

                OrderFactory.create(data)?.let {
                    val itemView = getView()!!.findViewById<LinearLayout>(R.id.newOrderItem)
                    (it as IOrderListUI).bindView(itemView, context!!, CompositeDisposable())
                }
            }

        } else if (serviceModule == ServiceModule.SprayPaintBid.value
                || serviceModule == ServiceModule.SprayPaintFixed.value
                || serviceModule == ServiceModule.SprayPaintSell.value) {//钣喷订单
            // The spray-paint branch follows the same pattern, reading metalOrder.
            getView()!!.findViewById<ViewStub>(R.id.vsBidOrder).let { viewStub ->
                viewStub.inflate()
                val metalOrder = orderInfo?.data?.metalOrder
                if (metalOrder == null) {
                    showToast("数据加载错误")
                    return
                }
                val info = metalOrder.vehicleInfo

                val vehicle = OrderVehicleDto(
                        info.vehicleName,
                        info.plateNum,
                        info.image
                )
                val other = OrderListOtherData(10, "", "", 0, "")
                // This uses the same mapping as the maintenance and car-wash branches.
                val data = OrderListData(
                        metalOrder.title,
                        price = metalOrder.price,
                        readState = 0,
                        orderNum = metalOrder.orderNum,
                        createTime = metalOrder.createTime,
                        orderState = metalOrder.orderState.toString(),
                        serviceType = metalOrder.serviceType.toString(),
                        refundState = metalOrder.refundState.toString(),
                        cancelState = metalOrder.cancelState.toString(),
                        serviceModule = metalOrder.serviceModule.toString(),
                        otherData = other,
                        vehicleInfo = vehicle,
                        biddingNumber = "",
                        tel = metalOrder.tel,
                        allowContact = metalOrder.allowContact.toString(),
                        gps = "",
                        repairTrack = metalOrder.repairTrack
                )

                OrderFactory.create(data)?.let {
                    val itemView = getView()!!.findViewById<LinearLayout>(R.id.newOrderItem)
                    (it as IOrderListUI).bindView(itemView, context!!, CompositeDisposable())
                }
            }

        }

        // knotOrder runs only when both orderInfo and knotCode are non-null. Otherwise a tap does
        // nothing and shows no message.
        view.findViewById<Button>(R.id.btKnot).setOnClickListener {
            orderInfo?.let { order ->
                knotCode?.let { code -> knotOrder(order, code) }
            }
        }
    }

    /**
     * This repeats the serviceModule dispatch from onViewCreated, but takes only the order number
     * and payment mode from the matching sub-object.
     */
    override fun knotOrderSuccess(orderInfo: GrabCheckOrderDetailsResponse) {
        val fragment = KnotSuccessFragment()
        // It stays null when no branch matches, and that null is handed to KnotSuccessFragment.
        var orderNum: String? = null
        var payDesc = ""
        val dataParameter = orderInfo.data
        val serviceModule = dataParameter?.serviceModule
        if (serviceModule == ServiceModule.RepairBid.value
                || serviceModule == ServiceModule.RepairFixed.value
                || serviceModule == ServiceModule.RepairSell.value) {//维修
            val biddingOrder=orderInfo.data?.biddingOrder
            orderNum=biddingOrder?.orderNum
            // The repair payMode is compared with PayMode.value directly, while the other branches
            // compare payMode.toString(). If nothing matches, payDesc becomes "".
            payDesc=PayMode.values().find{ it.value== biddingOrder?.payMode}?.desc?:""
        } else if (serviceModule == ServiceModule.MaintainBid.value
                || serviceModule == ServiceModule.MaintainFixed.value
                || serviceModule == ServiceModule.MaintainSell.value) {//保养
            val maintainOrder= orderInfo.data?.maintainOrder
            orderNum=maintainOrder?.orderNum
            // When the safe-call chain ends in null, toString() gives the text "null", which is
            // then compared like any other value.
            payDesc=PayMode.values().find{ it.value== orderInfo.data?.maintainOrder?.payMode.toString()}?.desc?:""
        }else if (serviceModule == ServiceModule.WashBid.value
                || serviceModule == ServiceModule.WashFixed.value
                || serviceModule == ServiceModule.WashSell.value) {//洗车
            val carWashOrder=orderInfo.data?.carWashOrder
            orderNum=carWashOrder?.orderNum
            payDesc=PayMode.values().find{ it.value== orderInfo.data?.carWashOrder?.payMode.toString()}?.desc?:""
        }else if (serviceModule == ServiceModule.SprayPaintBid.value
                || serviceModule == ServiceModule.SprayPaintFixed.value
                || serviceModule == ServiceModule.SprayPaintSell.value) {//钣喷
            val metalOrder=orderInfo.data?.metalOrder
            orderNum=metalOrder?.orderNum
            payDesc=PayMode.values().find{ it.value== orderInfo.data?.metalOrder?.payMode.toString()}?.desc?:""
        }

        // The order number is set on the fragment before it starts, so the fragment has it from
        // its first lifecycle call.
        fragment.orderNum = orderNum
        // payDesc is stored under the "Payment" key before the success screen starts, so any code
        // reading that key afterwards sees this order's description.
        GuiglobalService.setGlobalGuiService("Payment", payDesc)
        startWithRoot(fragment)
        // After the success fragment is started as the new root, this fragment is popped as well.
        pop()

    }

    /**
     * Returns the response last given to setOrderInfo, or null if none was set.
     */
    fun getOrderInfo(): GrabCheckOrderDetailsResponse? {
        return orderInfo
    }

    /**
     * Call this before the view is created, because onViewCreated reads orderInfo only once. A
     * later call changes what the btKnot click and onActivityResult use, but not the drawn card.
     */
    fun setOrderInfo(orderInfo: GrabCheckOrderDetailsResponse?) {
        this.orderInfo = orderInfo
    }

    /**
     * Returns the code last given to setKnotCode, or null if none was set.
     */
    fun getKnotCode(): String? {
        return knotCode
    }

    /**
     * knotCode is read only when btKnot is tapped, so it can be set any time before that tap.
     */
    fun setKnotCode(knotCode: String?) {
        this.knotCode = knotCode
    }

    /**
     * Posts the "upDateIndexStatics" event so subscribers can refresh, then closes this screen.
     */
    private fun orderChange() {
        EventBus.getDefault().post(EvenTag.build("upDateIndexStatics", null))
        pop()
    }



    /**
     * Request 2000 with RESULT_OK runs the success path with the current orderInfo, and if
     * orderInfo is null nothing happens. Result code 1000 runs orderChange. REQ_CANCEL_CODE with
     * RESULT_OK also runs orderChange. All other request and result combinations are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 2000){
            if (resultCode == Activity.RESULT_OK) {//成功
                orderInfo?.let { knotOrderSuccess(it) }
            } else if (resultCode == 1000) {
               orderChange()
            }
        } else if (requestCode == REQ_CANCEL_CODE) {
            if (resultCode == Activity.RESULT_OK) {//取消返回
                orderChange()
            }
        }
    }

}
