/*
 * Handles two main-screen jobs: checking for a newer app version and opening the detail screen
 * behind a message. checkUpdate fetches the server's version info and compares it with the
 * installed version name using compareVersion. The view is asked to show the update only when the
 * installed version is lower. loadMessageDetail picks a repository fetch by order type and passes
 * the result to the matching view navigation method. Separately, it marks an unread message as
 * read on the server and then broadcasts that over EventBus.
 */
package com.belvevia.formaintenance.v4.main

import com.belvevia.formaintenance.module.common.repository.bean.CheckUpdateResp
import com.belvevia.formaintenance.module.common.repository.bean.OrderInfo
import com.belvevia.formaintenance.module.common.transferdata.MessageReadedEvent
import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.repository.Repository
import com.belvevia.formaintenance.v4.base.repository.getRepository
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp
import com.belvevia.formaintenance.v4.base.repository.service.insurance.bean.InsuranceGetQuotedInfoResp
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.MaintainOrderResp
import com.belvevia.formaintenance.v4.base.repository.service.repair.bean.RepairOrderResp
import com.belvevia.formaintenance.v4.base.repository.service.wash.bean.WashOrderResp
import com.jallalor.arch.common.extension.getAppVersionName
import com.jallalor.arch.net.bean.IBaseResp
import com.jallalor.arch.net.rxjava.observer.ObserverWrapper
import com.jallalor.arch.net.rxjava.observer.ObserverWrapper2
import com.jallalor.framework.showToast

import io.reactivex.Observer

import org.greenrobot.eventbus.EventBus

class MainPresenter : BasePresenterV4<IMainContract.View>(),IMainContract.Presenter {

    /**
     * The caller's observer is given to ObserverWrapper, and the version check runs in onNext
     * after super.onNext.
     */
    override fun checkUpdate(observer: Observer<CheckUpdateResp>?) {
        getRepository().fetchVersionUpdate().subscribeLifecycle(bindToLifecycle(),object :ObserverWrapper<CheckUpdateResp>(observer){
            override fun onNext(t: CheckUpdateResp) {
                super.onNext(t)
                // If the response data, the server version or the local version name is null, no
                // update is offered.
                if(t.data != null){
                    val newVersion = t.data!!.version
                    val currentVersion = getAppVersionName()
                    if(newVersion != null && currentVersion != null){
                        //有新版本
                        if(compareVersion(currentVersion, newVersion) < 0){
                            val apkPath = t.data!!.path
                            val apkDesc = t.data!!.description
                            // The whole response is passed on, so the view reads the package path
                            // and description from it itself.
                            mView?.gotoVersionUpdate(t)
                        }
                    }
                }

            }
        })
    }

    /*
    加载msg详情,根据具体的order类型进行跳转，
     */
    override fun loadMessageDetail(msgId : String ,isRead :Boolean,orderInfo :OrderInfo,observer:Observer<IBaseResp>?) {

        val orderType = orderInfo.type

        // Each known order type starts one fetch whose result goes to a different view method, and
        // all of these fetches are bound to this presenter's lifecycle.
        when(orderType){
            // Bid messages load the repair order, passing orderId as the fault id.
            OrderInfo.TYPE_BID ->{
                (mModel as Repository).fetchRepairOrder(fault_id = orderInfo.orderId).subscribeLifecycle(bindToLifecycle()
                ,object : ObserverWrapper2<RepairOrderResp,IBaseResp>(observer){
                    override fun onNext(t: RepairOrderResp) {
                        super.onNext(t)
                        mView?.gotoFaultDescribe(t.data)
                    }
                })
            }
            // Maintain orders are also looked up by orderId, while the wash and insurance branches
            // below use orderNum instead.
            OrderInfo.TYPE_MAINTAIN ->{
                (mModel as Repository).fetchMaintainOrderDetails(orderInfo.orderId).subscribeLifecycle(bindToLifecycle()
                        ,object : ObserverWrapper2<MaintainOrderResp,IBaseResp>(observer){
                    override fun onNext(t: MaintainOrderResp) {
                        super.onNext(t)
                        mView?.gotoMaintainOrderDetail(t.data!!)
                    }
                })
            }

            OrderInfo.TYPE_WASH ->{
                (mModel as Repository).fetchWashOrder(orderNum = orderInfo.orderNum).subscribeLifecycle(bindToLifecycle()
                        ,object : ObserverWrapper2<WashOrderResp,IBaseResp>(observer){
                    override fun onNext(t: WashOrderResp) {
                        super.onNext(t)
                        mView?.gotoWashOrder(t.order)
                    }
                })
            } 
             
            OrderInfo.TYPE_INSURANCE ->{
                (mModel as Repository).fetchInsuranceQuotedInfo(orderNumber = orderInfo.orderNum).subscribeLifecycle(bindToLifecycle()
                        ,object : ObserverWrapper2<InsuranceGetQuotedInfoResp,IBaseResp>(observer){
                    override fun onNext(t: InsuranceGetQuotedInfoResp) {
                        super.onNext(t)
                        mView?.gotoInsuranceQuoted(t.quotedInfo)
                    }
                })
            }
            else ->{
                // Unknown order types only show a toast and start no fetch, but the read-marking
                // step below still runs.
                showToast("暂未开通此消息")
            }
        }

        // This runs after the type switch whatever branch was taken, so the read request is sent
        // alongside the detail fetch. It is skipped when the message is already read.
        if(!isRead){
            (mModel as Repository).submitReadMessage(msgId = msgId).subscribeLifecycle(observer = object : ObserverWrapper<BaseV1Resp>(){
                override fun onNext(t: BaseV1Resp) {
                    super.onNext(t)
                    // The event is posted only after the server accepts the read mark, so
                    // listeners can update that message by its msgId.
                    EventBus.getDefault().post(MessageReadedEvent(msgId))
                }
            })
        }
    }

    /**
     * Returns negative, zero or positive as a is lower than, equal to or higher than b, comparing
     * dot-separated parts from left to right.
     */
    private fun compareVersion(a: String, b: String): Int {
        // trimStart strips every leading 'V' or 'v', so "v2.1" and "2.1" compare as equal.
        val pa = a.trimStart('V', 'v').split(".")
        val pb = b.trimStart('V', 'v').split(".")
        for (i in 0 until maxOf(pa.size, pb.size)) {
            // A missing part counts as "0", so "1.2" equals "1.2.0" and is lower than "1.2.1".
            val x = pa.getOrNull(i) ?: "0"
            val y = pb.getOrNull(i) ?: "0"
            val nx = x.toIntOrNull()
            val ny = y.toIntOrNull()
            // Parts are compared as numbers when both parse; otherwise they are compared as
            // case-insensitive text. For example, "9b" against "10" is a text comparison, and "9b"
            // sorts after "10".
            val c = if (nx != null && ny != null) nx.compareTo(ny) else x.compareTo(y, true)
            // The first part that differs decides the result, and later parts are not looked at.
            if (c != 0) return c
        }
        return 0
    }
}
