/*
 * Runs the main screen: a bottom tab bar switching among four root fragments, an app update check,
 * and handling of push-notification opens and auth events received through EventBus.
 * onLazyInitView builds the fragments and tabs, asks the presenter to check for an update, and
 * then registers with EventBus. The presenter reports back through the IMainContract.View
 * overrides: gotoVersionUpdate for an update, and the goto* methods that open an order by its
 * type. The fragment is subscribed only between onLazyInitView and onDestroyView. Sticky events
 * posted before registration are delivered once it happens.
 */
package com.belvevia.formaintenance.v4.main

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
import com.belvevia.formaintenance.v4.main.busniess.BusinessFragment
import com.belvevia.formaintenance.v4.main.index.IndexFragment
import com.belvevia.formaintenance.v4.main.mine.MineShellFragment
import com.belvevia.formaintenance.v4.main.shop.ShopFragment
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.flyco.tablayout.listener.TabEntity
import com.google.gson.JsonSyntaxException
import com.jallalor.arch.common.extension.moveTaskToForeground
import com.jallalor.arch.framework.fragment.SkinSupportFragment
import com.jallalor.arch.framework.fragment.style
import com.jallalor.arch.net.bean.IBaseResp
import com.jallalor.jpush.event.JPushNotificationOpenEvent
import com.jallalor.utils.gson.GsonUtils
import com.orhanobut.logger.Logger
import me.yokeyword.fragmentation.ISupportFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainFragment : BaseFragmentV4<IMainContract.Presenter>(), IMainContract.View, GotoOrderDetailProtocol {
    /**
     * Stays null until gotoVersionUpdate runs. Each update check replaces it, and onActivityResult
     * uses the latest instance.
     */
    var versionUpdate: VersionUpdate? = null
    override fun createPresenter(): IMainContract.Presenter? = MainPresenter()
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // With a null root, the layout_* attributes on the layout's root element are not resolved
        // against the container.
        return inflater.inflate(R.layout.v4_main_fragment_main, null, false)
    }



    override fun gotoMessageDetail(
        currentFragment: SkinSupportFragment,
        view: IBaseMvpView,
        msgId: String,
        from: Boolean,
        msgType: Int,
        orderInfo: OrderInfo
    ) {
        // Only delegates to the protocol's own implementation and adds no behaviour.
        super.gotoMessageDetail(currentFragment, view, msgId, from, msgType, orderInfo)
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // The order of this list fixes the tab index mapping, so it must line up with the title
        // and icon arrays below: 0 index, 1 business, 2 shop, 3 mine.
        val fragments = ArrayList<ISupportFragment>()
        val indexFragment = IndexFragment()
        // Each child fragment gets the accent theme before it is loaded.
        indexFragment.style { setStyle(R.style.AppThemeV4_Accent) }
        fragments.add(indexFragment)
        val businessFragment = BusinessFragment()
        businessFragment.style { setStyle(R.style.AppThemeV4_Accent) }
        fragments.add(businessFragment)
        val shopFragment = ShopFragment()
        shopFragment.style { setStyle(R.style.AppThemeV4_Accent) }
        fragments.add(shopFragment)
        val mineShellFragment = MineShellFragment()
        mineShellFragment.style { setStyle(R.style.AppThemeV4_Accent) }
        fragments.add(mineShellFragment)
        // All four fragments are added under fl_main_content at once, and only index 0 is shown at
        // first.
        loadMultipleRootFragment(R.id.fl_main_content, 0, *fragments.toTypedArray())
        view!!.findViewById<CommonTabLayout>(R.id.tabLayout)
            .setOnTabSelectListener(object : OnTabSelectListener {
                override fun onTabReselect(position: Int) {
                }

                override fun onTabSelect(position: Int) {
                    // Shows the fragment at the tapped position and hides the others, which stay
                    // alive rather than being recreated.
                    showHideFragment(fragments[position])
                }

                override fun onTabUnSelect(position: Int) {
                }
            })
        val mTabTitle = intArrayOf(
            R.string.bottom_tab1_text,
            R.string.bottom_tab2_text,
            R.string.bottom_tab3_text,
            R.string.bottom_tab4_text
        )
        val mTabUnSelectWhite = intArrayOf(
            R.drawable.tab_grab_normal,
            R.drawable.tab_indentn_normal,
            R.drawable.tab_shop_normal,
            R.drawable.tab_me_normal
        )
        val mTabSelectWhite = intArrayOf(
            R.drawable.tab_grab_press,
            R.drawable.tab_indentn_press,
            R.drawable.tab_shop_press,
            R.drawable.tab_me_press
        )

        val tabData = java.util.ArrayList<CustomTabEntity>()
        // The tab data is built from the fragments' indices. For example, index 2 takes
        // bottom_tab3_text with tab_shop_press selected and tab_shop_normal unselected.
        fragments.forEachIndexed { index, _ ->
            context?.let {
                val entity = TabEntity(
                    resources.getString(mTabTitle[index]), 0, 0
                )
                entity.selectedIcon = mTabSelectWhite[index]
                entity.unSelectedIcon = mTabUnSelectWhite[index]
                tabData.add(entity)
            }
        }
        view!!.findViewById<CommonTabLayout>(R.id.tabLayout).setTabData(tabData)

        // The result comes back asynchronously through gotoVersionUpdate.
        mPresenter?.checkUpdate()
        // Registering last means a sticky push-open event is delivered here only after the tabs
        // and presenter are ready.
        EventBus.getDefault().register(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registration in onLazyInitView, so events stop once the view is gone.
        EventBus.getDefault().unregister(this)
    }

    override fun gotoVersionUpdate(checkUpdate: CheckUpdateResp) {
        // Bound to this fragment so that the install result arriving in onActivityResult can
        // resume through the same instance.
        versionUpdate = VersionUpdate(this, checkUpdate)
        versionUpdate?.checkUpdateInfo()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result is acted on. The install request's result resumes installation of
        // the downloaded update, and it does nothing if no update check has created versionUpdate yet.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                VersionUpdate.RESULT_RETURN_INSTAL ->
                    versionUpdate?.installApk(false)
            }
        }
    }

    @Subscribe(
        priority = 100,
        sticky = true,
        threadMode = ThreadMode.MAIN
    )
    /**
     * Uses priority 100, is sticky and runs on the main thread, so a notification tapped before
     * this fragment registered is still handled.
     */
    fun onJPushNotificationOpenEvent(event: JPushNotificationOpenEvent) {
        Logger.d("###MainActivity onJPushNotificationOpenEvent:${event.isDisposed}")
        // A disposed event was already handled, so a redelivery does nothing.
        if (event.isDisposed) return
        var msgExtra: JPushMessageExtra? = null
        // When extra is null, or parsing fails below, msgExtra stays null and nothing is opened,
        // but the event is still consumed.
        event.extra?.let {
            msgExtra = try {
                GsonUtils.fromJson(it, JPushMessageExtra::class.java)
            } catch (e: ClassCastException) {
                e.printStackTrace()
                null
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
                null
            }
        }
        msgExtra?.let {
            // When the app is backgrounded, its task is brought to the front before the order is
            // opened.
            if (!isAppForeground()) {
                Logger.d("###MainActivity isAppForeground false")
                moveTaskToForeground()
            }
            // Only order messages that carry orderMsg start loading. Other message types are
            // consumed without action.
            if (it.msgType == JPushMessageExtra.MSG_TYPE_ORDER) {
                it.orderMsg?.let { orderInfo ->
                    mPresenter?.loadMessageDetail(it.msgId, false, orderInfo,
                        object : UiObserver<IBaseResp>(
                            this,
                            "正在获取订单信息..."
                        ) {
                        })
                }

            }

        }
        // The event is marked disposed and its sticky copy removed, so the next registration does
        // not repeat it.
        event.isDisposed = true
        EventBus.getDefault().removeStickyEvent(event)

    }

    @Subscribe(priority = 100, sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EvenTag) {

        // The safe cast gives null when the fragment is detached, and then the authExist branch
        // does nothing.
        val application = context?.applicationContext as? Application

        // Only these two tags are acted on; any other tag is ignored.
        if ("authExist" == event.tag) {
            application?.onTerminate()
        } else if ("authReSignIn" == event.tag) {
            // Forwards the re-sign-in case as a separate event for other subscribers.
            EventBus.getDefault().post(Event.SETPWD_GOTO_ACCOUNT)
        }


    }

    override fun gotoFaultDescribe(data: RepairOrder) {
        // Passes the repair order's description, images, faults and normal_system to the fault
        // description screen.
        FaultDescribeActivity.gotoFaultDescribe(
            context,
            data.description,
            data.image,
            data.faults,
            data.normal_system
        )
    }

    override fun gotoMaintainOrderDetail(data: MaintainOrder) {
        // context!! throws if the fragment is detached. The order is set on the detail fragment
        // before it is started.
        LightActivity.start(context!!, MaintainOrderDetailsFragment().apply {
            mCurrentOrder = data
        })
    }

    override fun gotoWashOrder(data: WashOrderBean) {
        val intent = Intent(context, WashOrderInfoActivity::class.java)
        intent.putExtra("orderBean", data);
        // The wash order goes to WashOrderInfoActivity as the "orderBean" extra, with request code
        // 100.
        startActivityForResult(intent, 100)
    }

    override fun gotoInsuranceQuoted(data: QuotedInfo) {
        val frag = InsturanceQuotedDetailFragment()
        // biddingId!! throws if the quote has no bidding id.
        frag.setFrgArgs(data.biddingId!!)
        startWithRoot(frag)
    }


}
