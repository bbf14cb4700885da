package com.belvevia.formaintenance.module.main.order.maintain

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.support.annotation.StyleRes
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.app.Params
import com.belvevia.formaintenance.app.create
import com.belvevia.formaintenance.app.startForResult
import com.belvevia.formaintenance.module.common.base.BaseObserver
import com.belvevia.formaintenance.module.common.base.IBaseMvpPresenter
import com.belvevia.formaintenance.module.common.base.IBaseMvpView
import com.belvevia.formaintenance.module.common.kt.simpleSubscribe
import com.belvevia.formaintenance.module.common.repository.IRepository
import com.belvevia.formaintenance.module.common.repository.bean.BCancelOrderResp
import com.belvevia.formaintenance.module.common.repository.bean.BRefusedOrderResp
import com.belvevia.formaintenance.module.common.repository.bean.CompleteOrderResp
import com.belvevia.formaintenance.module.common.repository.bean.DeleteOrderByBusinessResp
import com.belvevia.formaintenance.module.common.repository.bean.GrabOrderResp
import com.belvevia.formaintenance.module.main.order.maintain.knotcode.getKnotCodeOid
import com.belvevia.formaintenance.module.main.order.maintain.knotcode.getKnotCodeResult
import com.belvevia.formaintenance.module.main.order.maintain.knotcode.navigateKnotCodeScanner
import com.belvevia.formaintenance.module.main.order.maintain.reason.OrderReasonActivity
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.MaintainOrder
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.MaintainOrderResp
import com.jallalor.framework.mvp.showToast
import com.jallalor.framework.mvp.startActivity

/**
 * The actions on one maintenance order (accept, refuse, cancel, finish with the knot code, delete,
 * call the customer), shared by the order list and the order details.
 */
interface IMaintainOrderOptionContract {

    interface IView : IBaseMvpView {

        /** The order the last action was started on. */
        var mCurrentOrder: MaintainOrder?

        fun onDeleteSuccess(oid: String)

        /**
         * Takes null: a reload reply without data is passed on as null.
         */
        fun updateOrder(data: MaintainOrder?)

        /**
         * Opens OrderReasonActivity; with extra (a stored reason) it only shows it. The typed
         * reason returns through handleOnActivityResult under requestCode.code.
         */
        fun gotoOrderReason(
            oid: String,
            requestCode: OrderReasonActivity.Companion.RequestCode,
            title: String,
            explain: String,
            extra: String? = null,
            @StyleRes styleRes: Int = R.style.AppThemeV4_Light
        ) {
            // handleOnActivityResult compares against requestCode.code, so these codes must stay
            // distinct from REQ_KNOT_CODE.
            startForResult(
                OrderReasonActivity::class.java,
                Params.create().putParam(OrderReasonActivity.KEY_OID, oid)
                    .putParam(OrderReasonActivity.KEY_TITLE, title)
                    .putParam(OrderReasonActivity.KEY_EXPLAIN, explain)
                    .putParam(OrderReasonActivity.KEY_EXTRA, extra)
                    .putParam(OrderReasonActivity.KEY_STYLE, styleRes),
                requestCode.code
            )
        }

        /** The knot code the customer shows finishes the order; it returns under REQ_KNOT_CODE. */
        fun gotoKnotCodeScanner(oid: String) {
            // This is this package's REQ_KNOT_CODE (2001), not the knotorder one (1000) that
            // IOrderOption uses.
            navigateKnotCodeScanner(REQ_KNOT_CODE, oid)
        }
    }

    /**
     * The presenter is its own view: the same object holds mCurrentOrder and provides updateOrder
     * and the navigation helpers.
     */
    interface IPresenter : IBaseMvpPresenter, IView {

        val userName: String

        /**
         * A getter, so each call reads AppProperty.repository as it is at that moment.
         */
        override val repository: IRepository get() = AppProperty.repository

        /**
         * Actions that report back set mCurrentOrder first; the two show-reason clicks and onCall
         * leave it unchanged.
         */
        fun bindOnOrderClickListener(): OnOrderClickListener = object : OnOrderClickListener {
            override fun onAcceptedClick(data: MaintainOrder) {
                mCurrentOrder = data
                // An order without an id is sent as an empty string, not skipped.
                grabOrder(data.id ?: "", userName)
            }

            override fun onRefuseClick(data: MaintainOrder) {
                mCurrentOrder = data
                gotoOrderReason(data.id ?: "", OrderReasonActivity.Companion.RequestCode.REFUSE, "拒绝接单", "请填写拒绝接单的原因")
            }

            override fun onCancelClick(data: MaintainOrder) {
                mCurrentOrder = data
                gotoOrderReason(data.id ?: "", OrderReasonActivity.Companion.RequestCode.CANCEL, "取消订单", "请填写取消订单的原因")
            }

            override fun onDoneClick(data: MaintainOrder) {
                mCurrentOrder = data
                gotoKnotCodeScanner(data.id ?: "")
            }

            override fun onCancelReasonClick(data: MaintainOrder) {
                // SHOW_REASON only displays the stored reason; handleOnActivityResult has no
                // branch for it, so its result does nothing.
                gotoOrderReason(data.id ?: "", OrderReasonActivity.Companion.RequestCode.SHOW_REASON, "取消原因", "订单取消的原因", data.reason ?: "")
            }

            override fun onRefuseReasonClick(data: MaintainOrder) {
                gotoOrderReason(data.id ?: "", OrderReasonActivity.Companion.RequestCode.SHOW_REASON, "拒绝原因", "拒绝接单的原因", data.reason ?: "")
            }

            override fun onDeleteClick(data: MaintainOrder) {
                mCurrentOrder = data
                deleteOrderByBusiness(data.id ?: "", userName)
            }

            override fun onCall(data: MaintainOrder) {
                // ACTION_DIAL only opens the dialer with the number filled in, so no call
                // permission is needed.
                startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:${data.userPhone ?: ""}")))
            }
        }

        /** Reloads the order after an action and hands it to updateOrder. */
        fun getOrderDetails(oid: String, userName: String) {
            // Successful actions reload the order from the server instead of patching it locally.
            repository.getOrderDetails(oid = oid, userName = userName)
                .simpleSubscribe(this, object : BaseObserver<MaintainOrderResp>(this) {
                    override fun onNext(t: MaintainOrderResp) {
                        super.onNext(t)
                        updateOrder(t.data)
                    }
                })
        }

        fun grabOrder(oid: String, userName: String) {
            repository.grabOrder(oid = oid)
                .simpleSubscribe(this, object : BaseObserver<GrabOrderResp>(this) {
                    override fun onNext(t: GrabOrderResp) {
                        super.onNext(t)
                        showToast("接单成功")
                        // Reloads so the row shows the server's new state after accepting.
                        getOrderDetails(oid, userName)
                    }
                })
        }

        fun completeOrder(oid: String, knotCode: String, userName: String) {
            repository.maintainKnotOrder(oid = oid, knotCode = knotCode)
                .simpleSubscribe(this, object : BaseObserver<CompleteOrderResp>(this) {
                    override fun onNext(t: CompleteOrderResp) {
                        super.onNext(t)
                        showToast("订单已完成")
                        getOrderDetails(oid, userName)
                    }
                })
        }

        fun deleteOrderByBusiness(oid: String, userName: String) {
            repository.deleteOrderByBusiness(oid = oid, userName = userName)
                .simpleSubscribe(this, object : BaseObserver<DeleteOrderByBusinessResp>(this) {
                    override fun onNext(t: DeleteOrderByBusinessResp) {
                        super.onNext(t)
                        showToast("订单已删除")
                        // No reload after a delete; the view drops the order by its oid.
                        onDeleteSuccess(oid)
                    }
                })
        }

        fun handleOnActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            // A cancelled reason screen or scanner does nothing.
            if (resultCode != Activity.RESULT_OK) return
            // The oid carried by the result wins. mCurrentOrder covers results without one, and ""
            // remains when both are missing.
            val oid = data?.getStringExtra(OrderReasonActivity.KEY_OID) ?: mCurrentOrder?.id ?: ""
            // Empty when no reason came back; the request is still sent.
            val reason = data?.getStringExtra(OrderReasonActivity.KEY_REASON) ?: ""
            // Each request code must map to one branch, so the reason codes and REQ_KNOT_CODE
            // cannot share a value.
            when (requestCode) {
                // The scanner's own oid wins over the fallback; a missing code is sent as "".
                REQ_KNOT_CODE -> completeOrder(getKnotCodeOid(data) ?: oid, getKnotCodeResult(data) ?: "", userName)
                OrderReasonActivity.Companion.RequestCode.REFUSE.code ->
                    repository.bRefusedOrder(oid = oid, reason = reason)
                        .simpleSubscribe(this, object : BaseObserver<BRefusedOrderResp>(this) {
                            override fun onNext(t: BRefusedOrderResp) {
                                super.onNext(t)
                                // The refused state shown comes from the reloaded order, not from
                                // this reply.
                                getOrderDetails(oid, userName)
                            }
                        })
                OrderReasonActivity.Companion.RequestCode.CANCEL.code ->
                    repository.bCancelOrder(oid = oid, reason = reason)
                        .simpleSubscribe(this, object : BaseObserver<BCancelOrderResp>(this) {
                            override fun onNext(t: BCancelOrderResp) {
                                super.onNext(t)
                                getOrderDetails(oid, userName)
                            }
                        })
            }
        }
    }
}

/**
 * Request code of the knot-code scanner started from an order.
 */
const val REQ_KNOT_CODE = 2001
