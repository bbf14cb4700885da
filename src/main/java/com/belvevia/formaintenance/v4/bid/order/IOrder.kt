/*
 * Gives default behaviour for every order operation on top of the order fields, so a class that
 * implements both parent interfaces only has to supply data. Each operation reads fields such as
 * tel, gps, orderNum or offerId and checks them. It then either shows a toast through the passed
 * IOrderOperationContext, opens a screen with startWithRoot, or asks for confirmation in a
 * two-option dialog. Confirmed deletes and cancels call the repository, with the call bound to the
 * context's lifecycle, and on success post an EventBus event that carries this order.
 */
package com.belvevia.formaintenance.v4.bid.order

import android.view.Gravity
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.activity.wash.WashOrderRefuseActivity
import com.belvevia.formaintenance.module.common.util.DialogUtils
import com.belvevia.formaintenance.v4.base.constant.AllowContact
import com.belvevia.formaintenance.v4.base.constant.OfferStateFilter
import com.belvevia.formaintenance.v4.base.constant.ServiceTypeContact
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.observer.UiObserver
import com.belvevia.formaintenance.v4.base.repository.repository
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GrabOrderDeleteResponse
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.OfferCancelResponse
import com.belvevia.formaintenance.v4.bid.order.event.OfferCancelEvent
import com.belvevia.formaintenance.v4.bid.order.event.OfferDeleteEvent
import com.belvevia.formaintenance.v4.bid.order.event.OrderDeleteEvent
import com.belvevia.formaintenance.v4.common.EvaluateFragment
import com.belvevia.formaintenance.v4.common.OrderDoneActivity
import com.belvevia.formaintenance.v4.common.refund.RefundHomeFragment
import com.belvevia.formaintenance.v4.ordertrack.ComeStoreTimeFragment
import com.belvevia.formaintenance.v4.ordertrack.OrderTractHomeFragment
import com.belvevia.formaintenance.view.SelectNavPopupWindow2
import com.jallalor.arch.common.Common
import com.jallalor.arch.common.extension.call
import com.jallalor.arch.framework.fragment.style
import org.greenrobot.eventbus.EventBus

interface IOrder : IOrderAttribute, IOrderOperation {
    /**
     * Only an exact match with AllowContact.YES's value counts, so null or any other value means
     * contact is refused.
     */
    fun allowContact(): Boolean {
        return allowContact == AllowContact.YES.value
    }

    override fun contact(context: IOrderOperationContext) {
        // The permission is checked before the number, so an order that refuses contact shows this
        // toast even when tel is empty.
        if (!allowContact()) {
            context.showToast("车主未允许联系")
            return
        }
        // Copying the var property into a local lets the isNullOrEmpty check smart-cast it for the
        // call below.
        val contact = tel
        if (contact.isNullOrEmpty()) {
            context.showToast("电话号码不存在")
            return
        }
        // dial
        contact.call(context.context ?: Common.appContext)
    }

    /**
     * A null serviceType compares unequal and gives false.
     */
    fun inDoorService(): Boolean {
        return serviceType == ServiceTypeContact.INDOOR.value
    }

    override fun navi(context: IOrderOperationContext) {
        // gps is read as "lon,lat", for example "120.1,30.2" gives lon "120.1" and lat "30.2";
        // parts after the second are ignored, and null or a value without a comma ends in a toast.
        val loc = gps?.split(",")
        if (loc == null || loc.size < 2) {
            context.showToast("导航信息不存在")
            return
        }
        val lon: String = loc[0]
        val lat: String = loc[1]
        // The popup is anchored to the activity's decor view; the elvis toast runs only when
        // getActivity() returns null, because let yields Unit otherwise.
        context.getActivity()?.let {
            val popup = SelectNavPopupWindow2(it, context.context, lon, lat)
            popup.showAtLocation(it.window.decorView, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
        } ?: context.showToast("导航失败")
    }

    override fun cancleOrder(context: IOrderOperationContext) {
        // A null orderNum makes this a silent no-op, with no toast.
        val orderNum = orderNum
        if (orderNum != null) {
            val activity = WashOrderRefuseActivity()
            activity.style { style = R.style.AppThemeV4_Light }
            activity.onGetBunlde(orderNum, WashOrderRefuseActivity.ACTION_CODE_CANCEL)
            context.startWithRoot(activity)
        }
    }

    override fun deleteOffer(context: IOrderOperationContext) {
        val offerId = offerId
        val keyword = if (isBid()) "报价" else "抢单"
        // offerId is checked before the dialog opens, so a missing offer gives a toast and no
        // dialog; deleteOrder instead checks orderNum only after confirmation.
        if (offerId != null) {
            DialogUtils.showTwoOptionsDialog(
                context.context,
                "提示",
                "是否确定删除该${keyword}信息？",
                context.context?.getString(R.string.qd_confirm),
                { _, _ ->
                    repository.postBiddingOfferCancel(
                        offerId = offerId, mark = "0"
                    )
                        .subscribeLifecycle(context.bindLifecycle(), object : UiObserver<OfferCancelResponse>(context){
                            override fun onNext(res: OfferCancelResponse) {
                                super.onNext(res)
                                // The event runs after UiObserver's own onNext and carries this
                                // order, so subscribers can tell which item was affected.
                                EventBus.getDefault().post(OfferDeleteEvent(this@IOrder))
                            }
                        })
                },
                "取消", null
            )
        } else {
            context.showToast("${keyword}信息不存在")
        }
    }

    override fun deleteOrder(context: IOrderOperationContext) {
        DialogUtils.showTwoOptionsDialog(
            context.context,
            "提示",
            "是否确定删除该订单信息？",
            context.context?.getString(R.string.qd_confirm),
            { _, _ ->
                val orderNum = orderNum
                // orderNum is read when the user confirms, not when the dialog opens.
                if (orderNum != null) {
                    repository.submitGrabOrderDelete(
                        orderNum = orderNum
                    ).subscribeLifecycle(
                        context.bindLifecycle(),
                        object :UiObserver<GrabOrderDeleteResponse>(context){
                            override fun onNext(res: GrabOrderDeleteResponse) {
                                super.onNext(res)
                                EventBus.getDefault().post(OrderDeleteEvent(this@IOrder))
                            }
                        }
                    )
                } else {
                    context.showToast("订单不存在")
                }
            },
            "取消", null
        )
    }

    override fun repairTract(context: IOrderOperationContext) {
        // A true repairTrack opens the tracking screen and false opens the come-to-store time
        // screen; both get orderNum even if it is null.
        if (repairTrack) {
            val fragment = OrderTractHomeFragment()
            fragment.orderNum = orderNum
            context.startWithRoot(fragment)
        } else {
            val fragment = ComeStoreTimeFragment()
            fragment.orderNum = orderNum
            context.startWithRoot(fragment)
        }
    }

    override fun refundDetail(context: IOrderOperationContext) {
        // Nothing opens when orderNum is null.
        orderNum?.let {
            val fragment = RefundHomeFragment().apply {
                setOrderNum(it)
            }
            context.startWithRoot(fragment)
        }
    }

    override fun evaluation(context: IOrderOperationContext) {
        orderNum?.let {
            val fragment = EvaluateFragment().apply {
                setOrderNumData(it)
            }
            // The same light theme that cancleOrder gives the refuse activity.
            fragment.style { style = R.style.AppThemeV4_Light }
            context.startWithRoot(fragment)
        }
    }

    override fun statement(context: IOrderOperationContext) {
        OrderDoneActivity.launch(context.getActivity())
    }

    /**
     * Unlike deleteOffer, the dialog always opens, and a missing offerId is reported only after
     * the user confirms.
     */
    override fun cancelQuote(context: IOrderOperationContext) {
        val keyword = if (isBid()) "报价" else "抢单"
        DialogUtils.showTwoOptionsDialog(
            context.context,
            "提示",
            "撤销" + keyword + "会影响到金粉店铺信誉，撤销后将看不到该" + keyword + "信息，请确认是否撤销？",
            "确定",
            { _, _ ->
                val offerId = offerId
                if (offerId != null) {
                    repository.postBiddingOfferCancel(
                        offerId = offerId
                    )
                        .subscribeLifecycle(context.bindLifecycle(), object : UiObserver<OfferCancelResponse>(context){
                            override fun onNext(res: OfferCancelResponse) {
                                super.onNext(res)
                                // The local state becomes Invalid before the event is posted, so
                                // receivers already see the updated state and description.
                                offerState = OfferStateFilter.Invalid.value
                                offerStateDescription = OfferStateFilter.Invalid.stateName
                                EventBus.getDefault().post(OfferCancelEvent(this@IOrder))
                            }
                        })
                } else {
                    context.showToast("${keyword}信息不存在")
                }
            },
            "取消", null
        )
    }
}
