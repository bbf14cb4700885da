/*
 * Hosts the main screen's four tabs in one container and switches between them from a bottom bar.
 * After the lazy first init, the presenter checks for an app update and the fragment subscribes to
 * EventBus. Opened push notifications are parsed here, and order messages are handed to the
 * presenter to load their detail. The presenter then calls back through the goto methods, which
 * open the matching screen for the order type. Auth tags posted on EventBus either call the
 * Application's onTerminate or re-post an account event.
 */
package com.belvevia.formaintenance.v4.main

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.activity.FaultDescribeActivity
import com.belvevia.formaintenance.activity.wash.WashOrderInfoActivity
import com.belvevia.formaintenance.constant.Event
import com.belvevia.formaintenance.module.common.base.IBaseMvpView
import com.belvevia.formaintenance.module.common.base.LightActivity
import com.jallalor.arch.common.extension.isAppForeground
import com.belvevia.formaintenance.module.common.repository.bean.CheckUpdateResp
import com.belvevia.formaintenance.module.common.repository.bean.OrderInfo
import com.belvevia.formaintenance.module.common.transferdata.JPushMessageExtra
import com.belvevia.formaintenance.module.insurance.InsturanceQuotedDetailFragment
import com.belvevia.formaintenance.module.main.order.maintain.details.MaintainOrderDetailsFragment
import com.belvevia.formaintenance.module.message.GotoOrderDetailProtocol
import com.belvevia.formaintenance.update.VersionUpdate
import com.belvevia.formaintenance.util.evenbus.EvenTag
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.observer.UiObserver
import com.belvevia.formaintenance.v4.base.repository.service.insurance.bean.QuotedInfo
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.MaintainOrder
import com.belvevia.formaintenance.v4.base.repository.service.repair.bean.RepairOrder
import com.belvevia.formaintenance.v4.base.repository.service.wash.bean.WashOrderBean
import com.belvevia.formaintenance.v4.main.busniess.BusinessShellFragment
import com.belvevia.formaintenance.v4.main.index.IndexShellFragment
import com.belvevia.formaintenance.v4.main.shop.ShopFragment
import com.belvevia.formaintenance.v4.personal.MineShellFragment
import com.google.gson.JsonSyntaxException
import com.jallalor.arch.common.extension.moveTaskToForeground
import com.jallalor.arch.framework.fragment.SkinSupportFragment
import com.jallalor.arch.framework.fragment.style
import com.jallalor.arch.net.bean.IBaseResp
import com.jallalor.jpush.event.JPushNotificationOpenEvent
import com.jallalor.utils.gson.GsonUtils
import com.orhanobut.logger.Logger

import kotlinx.android.synthetic.main.frag_ims_index.*

import me.yokeyword.fragmentation.ISupportFragment

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the contract's View for MainPresenter and uses GotoOrderDetailProtocol for message
 * navigation, overriding its order-type destinations.
 */
class IMSIndexFragment : BaseFragmentV4<IMainContract.Presenter>(), IMainContract.View,
    GotoOrderDetailProtocol {

    /**
     * Only onActivityResult reads this, so it has to be assigned from outside before an install
     * result arrives.
     */
    var versionUpdate: VersionUpdate? = null

    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflating with a null root means the root's layout params are not resolved against a
        // parent, which is why the InflateParams lint check is suppressed.
        return inflater.inflate(R.layout.frag_ims_index,null,false)
    }

    /**
     * Runs once, on first lazy init, so the tab fragments, click listeners and EventBus
     * registration are set up a single time.
     */
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // The list order fixes each tab's index, which the click listeners below rely on: 0 index,
        // 1 business, 2 shop, 3 mine.
        val fragmentList = mutableListOf<ISupportFragment>()
        val childFragmentOne = IndexShellFragment().apply {
            style {
                setStyle(R.style.AppThemeV4_Accent)
            }
        }
        val childFragmentTwo = BusinessShellFragment().apply {
            style {
                setStyle(R.style.AppThemeV4_Accent)
            }
        }
        val childFragmentThree = ShopFragment().apply {
            style {
                setStyle(R.style.AppThemeV4_Accent)
            }
        }
        val childFragmentFour = MineShellFragment().apply {
            style {
                setStyle(R.style.AppThemeV4_Accent)
            }
        }
        fragmentList.add(childFragmentOne)
        fragmentList.add(childFragmentTwo)
        fragmentList.add(childFragmentThree)
        fragmentList.add(childFragmentFour)
        // All four are added to fl_main_content together, and index 0 (IndexShellFragment) is the
        // only one left visible.
        loadMultipleRootFragment(R.id.fl_main_content,0,*fragmentList.toTypedArray())
        // The highlight is set by hand to match the fragment shown at index 0.
        tvIndex.setBackgroundResource(R.drawable.qd_bg_item_click_select)
        mPresenter?.checkUpdate()
        // Sticky subscribers fire as soon as registration happens, so a notification opened before
        // this point is handled here. That is also after checkUpdate has been requested.
        EventBus.getDefault().register(this)

        // Each tab shows its fragment and hides the current one. It then clears every highlight
        // before setting its own, and reversing those two steps would wipe the new highlight.
        tvIndex.setOnClickListener {
            showHideFragment(fragmentList[0])
            resetItemBackGround()
            tvIndex.setBackgroundResource(R.drawable.qd_bg_item_click_select)
        }
        tvBusiness.setOnClickListener {
            showHideFragment(fragmentList[1])
            resetItemBackGround()
            tvBusiness.setBackgroundResource(R.drawable.qd_bg_item_click_select)
        }
        tvShop.setOnClickListener {
            showHideFragment(fragmentList[2])
            resetItemBackGround()
            tvShop.setBackgroundResource(R.drawable.qd_bg_item_click_select)
        }
        tvMine.setOnClickListener {
            showHideFragment(fragmentList[3])
            resetItemBackGround()
            tvMine.setBackgroundResource(R.drawable.qd_bg_item_click_select)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Returns all four tab views to the unselected background.
     */
    private fun resetItemBackGround(){
        tvIndex.setBackgroundResource(R.drawable.qd_bg_item_click_normal)
        tvBusiness.setBackgroundResource(R.drawable.qd_bg_item_click_normal)
        tvShop.setBackgroundResource(R.drawable.qd_bg_item_click_normal)
        tvMine.setBackgroundResource(R.drawable.qd_bg_item_click_normal)
    }

    /**
     * Builds the presenter that the base class stores as mPresenter. Calls above use mPresenter?,
     * so they do nothing when it is null.
     */
    override fun createPresenter(): IMainContract.Presenter? = MainPresenter()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The install request's result with RESULT_OK resumes the APK install; if versionUpdate was
        // never set nothing happens.
        if (resultCode == Activity.RESULT_OK && requestCode == VersionUpdate.RESULT_RETURN_INSTAL) {
            versionUpdate?.installApk(false)
        }
    }

    override fun gotoVersionUpdate(checkUpdate: CheckUpdateResp) {}

    /**
     * As a sticky, priority-100 subscriber, it receives a notification-open event posted before
     * registration. It runs on the main thread because it may start UI loading.
     */
    @Subscribe(priority = 100, sticky = true, threadMode = ThreadMode.MAIN)
    fun onJPushNotificationOpenEvent(event: JPushNotificationOpenEvent) {
        Logger.d("###MainActivity onJPushNotificationOpenEvent:${event.isDisposed}")
        // isDisposed, together with removing the sticky event below, keeps one notification from
        // being handled twice.
        if (!event.isDisposed) {
            // This is null when the event has no extra or its JSON fails to parse, and in that
            // case only the disposal steps below run.
            val extra: JPushMessageExtra? = event.extra?.let {
                try {
                    GsonUtils.fromJson(it, JPushMessageExtra::class.java)
                } catch (e: ClassCastException) {
                    e.printStackTrace()
                    null
                } catch (e: JsonSyntaxException) {
                    e.printStackTrace()
                    null
                }
            }
            if (extra != null) {
                // Brings the task forward before loading, so the detail screen opens in front of
                // the user.
                if (!isAppForeground()) {
                    Logger.d("###MainActivity isAppForeground false")
                    moveTaskToForeground()
                }

                // Only order-type messages that carry orderMsg load a detail. The observer passed
                // in shows a loading message while the request runs.
                if (extra.msgType == JPushMessageExtra.MSG_TYPE_ORDER) {
                    val msgExtra = extra.orderMsg
                    if (msgExtra != null) {
                        mPresenter?.loadMessageDetail(extra.msgId, false, msgExtra,object :UiObserver<IBaseResp>(this,"正在获取订单信息...") {

                        })
                    }
                }
            }
            // The event is marked and removed even when parsing failed or the message type was not
            // an order.
            event.isDisposed = true
            EventBus.getDefault().removeStickyEvent(event)
        }
    }

    @Subscribe(priority = 100, sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EvenTag) {
        // This is null when the fragment is detached or the context is not an Application, and
        // then "authExist" does nothing.
        val application = context?.applicationContext as? Application
        // Tags other than these two are ignored.
        when (event.tag) {
            "authExist" -> application?.onTerminate()
            "authReSignIn" -> EventBus.getDefault().post(Event.SETPWD_GOTO_ACCOUNT)
        }
    }

    /**
     * Passes straight through to the protocol's default implementation.
     */
    override fun gotoMessageDetail(
        currentFragment: SkinSupportFragment,
        view: IBaseMvpView,
        msgId: String,
        read: Boolean,
        oprationType: Int,
        orderInfo: OrderInfo
    ) {
        super.gotoMessageDetail(currentFragment, view, msgId, read, oprationType, orderInfo)
    }

    override fun gotoFaultDescribe(data: RepairOrder) {
        // Forwards the repair order's description, images, faults and normal_system to the fault
        // description screen.
        FaultDescribeActivity.gotoFaultDescribe(context,data.description,data.image,data.faults,data.normal_system)
    }

    override fun gotoMaintainOrderDetail(data: MaintainOrder) {
        val frg = MaintainOrderDetailsFragment()
        // The order is set directly on the fragment before it is started inside a LightActivity.
        // context!! throws if the fragment is detached.
        frg.mCurrentOrder = data
        LightActivity.start(context!!, frg)
    }

    override fun gotoWashOrder(data: WashOrderBean) {
        val intent = Intent(context, WashOrderInfoActivity::class.java)
        intent.putExtra("orderBean",data)
        // Request code 100 is not handled by onActivityResult here, which only reacts to the
        // install request code.
        startActivityForResult(intent,100)
    }

    override fun gotoInsuranceQuoted(data: QuotedInfo) {
        val frg = InsturanceQuotedDetailFragment()
        // biddingId!! throws if the quote has no bidding id.
        frg.setFrgArgs(data.biddingId!!)
        LightActivity.start(context!!, frg)
    }

}
