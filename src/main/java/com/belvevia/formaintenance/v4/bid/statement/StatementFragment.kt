/*
 * Runs a one-shot scan-and-claim flow in a fragment with no view: attaching it opens the knot-code
 * scanner, and a non-empty scanned code is posted with the stored order number as a grab-statement
 * request. A successful reply reports the order number through onStatementSuccess, while a failed
 * request opens RQCoderResultActivity with the scanned code. Callers set onStatementSuccess and
 * then call start, which records the order number before the fragment is added. A successful or
 * failed request and a non-OK scan result each remove the fragment again.
 */
package com.belvevia.formaintenance.v4.bid.statement

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import com.belvevia.formaintenance.activity.common.RQCoderResultActivity
import com.belvevia.formaintenance.module.main.order.knotorder.REQ_KNOT_CODE
import com.belvevia.formaintenance.module.main.order.maintain.knotcode.getKnotCodeResult
import com.belvevia.formaintenance.module.main.order.maintain.knotcode.navigateKnotCodeScanner
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.observer.UiObserver
import com.belvevia.formaintenance.v4.base.repository.repository
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GrabStatementOrderResponse
import com.jallalor.arch.framework.prestenter.IPresenter

class StatementFragment : BaseFragmentV4<IPresenter>() {

    companion object {
        val TAG = "StatementFragment"
    }

    var orderNum : String ?= null
    var onStatementSuccess : ((orderNum : String)-> Unit)? = null

    /**
     * Removes any fragment already held under TAG and adds this one in the same transaction, so
     * one instance at most is attached; it is added with no container, so it shows no view.
     */
    fun start(activity: FragmentActivity, orderNum : String?) {
        this.orderNum = orderNum
        activity.supportFragmentManager.run fragmentManager@{
            beginTransaction().run {
                this@fragmentManager.findFragmentByTag(TAG)?.run {
                    remove(this)
                }
                add(this@StatementFragment,TAG)
                commitAllowingStateLoss()
            }
        }
    }

    /**
     * The scanner opens only once the host activity is created, so the scan result comes back to
     * this fragment's onActivityResult.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        startScanQrcode()
    }

    fun startScanQrcode() {
        navigateKnotCodeScanner(this,REQ_KNOT_CODE,"")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result code other than RESULT_OK, such as a cancelled scan, removes the fragment;
        // under RESULT_OK only REQ_KNOT_CODE with a non-empty code sends a request.
        when(resultCode) {
            Activity.RESULT_OK->{
                when(requestCode) {
                    REQ_KNOT_CODE->{
                        getKnotCodeResult(data)?.run {
                            if(length > 0) {
                                // A null order number is sent as an empty string.
                                grabStatementOrder(orderNum ?: "",this)
                            }
                        }
                    }
                }
            }
            else->{
                finish()
            }
        }
    }

    /**
     * Removes only this fragment and leaves the host activity open; nothing happens when the
     * fragment is no longer attached.
     */
    fun finish() {
        activity?.run {
            supportFragmentManager.beginTransaction().remove(this@StatementFragment).commitAllowingStateLoss()
        }
    }

    override fun createPresenter(): IPresenter? = null


    /**
     * The subscription is bound to the fragment lifecycle, and both outcomes end with finish so
     * the fragment does not stay attached after the request.
     */
    fun grabStatementOrder(orderNum : String,checkCode : String
                                    ){
        repository.postGrabStatementOrder(orderNum = orderNum, checkCode = checkCode).subscribeLifecycle(
            bindLifecycle(),
            object : UiObserver<GrabStatementOrderResponse>(this){
                override fun onNext(t: GrabStatementOrderResponse) {
                    super.onNext(t)
                    // Reports the order number passed to this method, which is an empty string
                    // when none was stored.
                    onStatementSuccess?.invoke(orderNum)
                    finish()
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // Opens the result screen with the scanned code before the fragment removes
                    // itself.
                    RQCoderResultActivity.launch(activity!!,checkCode)
                    finish()
                }
            })
    }
}
