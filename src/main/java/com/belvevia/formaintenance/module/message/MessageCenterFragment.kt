/*
 * Builds a message-center screen: a toolbar with back, setting and read-all actions over a
 * ViewPager of MessageFragment pages linked to a SlidingTabLayout. onViewCreated builds one page
 * per filter string, giving each the shared click listener and a callback that pushes its type
 * counts into the tab badges. A click on a message finds its MessageServiceModule from
 * serviceModule and then, by skipType, starts an order, bidding, offer or evaluation screen. After
 * the presenter reports a successful read-all, a MessageReadedEvent is posted and all badges are
 * reset to an empty count. Leaving through pop also finishes the host activity unless the stored
 * client is CLIENT_HJG.
 */
package com.belvevia.formaintenance.module.message

import android.annotation.SuppressLint
import android.arch.lifecycle.Lifecycle
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import cn.qqtheme.framework.utils.JBTSharedPreference

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.app.post
import com.belvevia.formaintenance.app.showOrHitMessage
import com.belvevia.formaintenance.interfaceclass.OnMessageClickListener
import com.belvevia.formaintenance.module.common.base.IBaseMvpView
import com.belvevia.formaintenance.module.common.repository.bean.buildEmptyMessageTypeCount
import com.belvevia.formaintenance.module.common.repository.bean.OrderInfo
import com.belvevia.formaintenance.module.common.transferdata.MessageReadedEvent
import com.belvevia.formaintenance.module.insurance.InsturanceQuotedDetailFragment
import com.belvevia.formaintenance.module.insurance.InsuranceBidDetailActivity
import com.belvevia.formaintenance.module.insurance.InsuranceOrderDetailActivity
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.constant.MessageServiceModule
import com.belvevia.formaintenance.v4.common.EvaluateFragment
import com.belvevia.formaintenance.v4.maintain.bindingdetail.MaintainBiddingDetailsFragment
import com.belvevia.formaintenance.v4.maintain.order.MaintainQuoteOrderDetailsFragment
import com.belvevia.formaintenance.v4.maintain.order.MaintainSellOrderDetailActivity
import com.belvevia.formaintenance.v4.maintain.quote.MaintainOfferDetailsFragment
import com.belvevia.formaintenance.v4.repair.bidingdetails.RepairBiddingDetailsFragment
import com.belvevia.formaintenance.v4.repair.offerdetails.RepairOfferDetailsFragment
import com.belvevia.formaintenance.v4.repair.orderdetails.RepairOrderDetailsFragment
import com.belvevia.formaintenance.v4.spraypaint.order.SpraypaintSellOrderDetailActivity
import com.belvevia.formaintenance.v4.wash.order.WashSellOrderDetailActivity
import com.flyco.tablayout.SlidingTabLayout
import com.jallalor.arch.framework.fragment.style
import com.jallalor.arch.framework.view.ProgressView
import com.jallalor.arch.ui.widget.CenterToolBar
import com.jallalor.framework.showToast

import io.reactivex.subjects.BehaviorSubject

class MessageCenterFragment : BaseFragmentV4<MessageCenterContract.Presenter>(), MessageCenterContract.View, IBaseMvpView {

    /**
     * Tab titles, matched by index to messageTypeFilter and to fragments; getPageTitle reads this
     * list by pager position, so the three lists must keep the same length and order.
     */
    val messageTypeNames = arrayListOf("订单消息", "数据消息", "用户消息", "业务消息", "评价消息")
    /**
     * One MessageFragment is built for each entry, so the size of this list sets the page count;
     * for example, filter "3" becomes the third page, titled messageTypeNames[2].
     */
    val messageTypeFilter = arrayListOf("1", "2", "3", "4", "5")
    /**
     * Filled in onViewCreated and cleared there first, so a second view creation replaces the
     * pages instead of appending another five.
     */
    val fragments: MutableList<MessageFragment> = mutableListOf()

    // A fresh subject on every access
    override fun getLifecycleSubject(): BehaviorSubject<Lifecycle.Event> =
        BehaviorSubject.create()

    override fun createPresenter(): MessageCenterContract.Presenter?
            = MessageCenterPresenter()

    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view is inflated with a null parent, which is why the lint warning is suppressed;
        // the root's layout attributes are not resolved against container, and the fragment
        // machinery attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_message_center, null, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<CenterToolBar>(R.id.toolBar)
                ?.title = "消息中心"
        // The menu has to be inflated before the lookups below; otherwise findItem returns null
        // and neither menu listener gets set, with no error.
        requireView().findViewById<CenterToolBar>(R.id.toolBar)
                .inflateMenu(R.menu.message_center_setting)

        requireView().findViewById<CenterToolBar>(R.id.toolBar)
                ?.setNavigationOnClickListener { pop() }

        val settingMenu = requireView().findViewById<CenterToolBar>(R.id.toolBar)
                ?.menu
                ?.findItem(R.id.menu_item_message_setting)

        val clearMenu = requireView().findViewById<CenterToolBar>(R.id.toolBar)
                ?.menu
                ?.findItem(R.id.menu_item_message_clear)

        // Each handler is given this fragment, so its menu actions work through this fragment
        // instance.
        settingMenu?.setOnMenuItemClickListener(MessageCenterFragmentSettingMenuClick(this))
        clearMenu?.setOnMenuItemClickListener(MessageCenterFragmentReadAllMenuClick(this))

        fragments.clear()
        for (filter in messageTypeFilter) {
            val fragment = MessageFragment().apply {
                this.style(MessageCenterFragmentMessagePageStyle)
                this.messageTypeFilter = filter
                this.mOnMessageClickListener = mMessageClickListener
                // Each page reports count changes through this lambda into the one shared tab
                // layout. It calls requireView(), so it relies on the parent view still existing
                // when a page calls back.
                this.onMessageTypeCountChange = {
                    this@MessageCenterFragment.requireView().findViewById<SlidingTabLayout>(R.id.tabLayout).showOrHitMessage(it)
                }
            }
            fragments.add(fragment)
        }
        // The limit equals the page count (five), so every page stays alive off screen and its
        // count callback keeps updating the badges.
        requireView().findViewById<ViewPager>(R.id.viewPager)
                .offscreenPageLimit = fragments.size
        // The adapter is set before setViewPager below because the tab layout takes its titles and
        // tab count from the pager's adapter.
        requireView().findViewById<ViewPager>(R.id.viewPager)
                .adapter = MessageFragmentAdapter()

        requireView().findViewById<SlidingTabLayout>(R.id.tabLayout)
                .setViewPager(requireView().findViewById<ViewPager>(R.id.viewPager))

        setHasOptionsMenu(true)
    }

    override fun pop() {
        super.pop()
        // The stored channel defaults to CLIENT_QD when the key is absent. Only CLIENT_HJG leads to
        // another pop; any other value finishes the hosting activity after the fragment has been
        // popped.
        if (JBTSharedPreference.getCustomAppIntProfile(AppProperty.CLIENT, AppProperty.CLIENT_QD) == AppProperty.CLIENT_HJG) {
            super.pop()
        } else {
            activity?.finish()
        }
    }

    /**
     * The fragment returns itself as its ProgressView, which compiles only because one of its base
     * types is a ProgressView.
     */
    override fun progressView(): ProgressView?
            = this

    /**
     * Uses childFragmentManager because the pages are nested in this fragment. getItem hands back
     * the prebuilt fragments instead of creating pages; FragmentPagerAdapter calls it only when
     * the manager does not already hold a fragment for that position.
     */
    inner class MessageFragmentAdapter : FragmentPagerAdapter(childFragmentManager) {


        override fun getPageTitle(position: Int): CharSequence?
                = messageTypeNames[position]

        override fun getCount(): Int
                = fragments.size

        override fun getItem(position: Int): Fragment
                = fragments[position]

    }

    /**
     * Handles success after a read-all request. The posted event lets other subscribers refresh,
     * and the badges are cleared directly rather than waiting for each page to report new counts.
     */
    override fun readAllMessageSuccess() {
        MessageReadedEvent("").post()
        requireView().findViewById<SlidingTabLayout>(R.id.tabLayout)
                .showOrHitMessage(buildEmptyMessageTypeCount())
        showToast("消息已清空")
    }

    /**
     * Shared by all pages. It routes in two steps: module from serviceModule, then target screen
     * from skipType. If no module matches, the toast at the end is shown. If a module matches but
     * skipType is null or unhandled, the method returns quietly.
     */
    private val mMessageClickListener = object : OnMessageClickListener {
        override fun onMessageClick(position: Int, info: OrderInfo) {
            // find returns the first constant whose value equals serviceModule, or null when none
            // matches.
            val messageServiceModule = MessageServiceModule.values()
                    .find { it.value == info.serviceModule }
            if (messageServiceModule != null) {
                when (messageServiceModule) {
                    // Bidding and fixed-price maintain messages share one routing. For example,
                    // skipType "2" opens bidding details for biddingNumber and "3" opens offer
                    // details for biddingId.
                    MessageServiceModule.MaintainBid, MessageServiceModule.MaintainFixed -> {
                        // A null skipType leaves here, before the toast, so nothing is shown.
                        info.skipType ?: return
                        when (info.skipType) {
                            "0" -> {

                            }
                            "1" -> {
                                // orderNum is assigned after construction and before start, so the
                                // page already has it when it is started.
                                val fragment = MaintainQuoteOrderDetailsFragment()
                                fragment.style(MessageCenterFragmentMaintainOrderDetailsStyle)
                                fragment.orderNum = info.orderNum
                                start(fragment)
                            }
                            "2" -> {
                                val fragment = MaintainBiddingDetailsFragment.create(info.biddingNumber)
                                fragment.style(MessageCenterFragmentMaintainBiddingDetailsStyle)
                                start(fragment)
                            }
                            "3" -> {
                                val fragment = MaintainOfferDetailsFragment()
                                fragment.offerId = info.biddingId
                                fragment.style(MessageCenterFragmentMaintainOfferDetailsStyle)
                                start(fragment)
                            }
                            "4" -> {
                                val fragment = EvaluateFragment()
                                fragment.setOrderNumData(info.orderNum)
                                start(fragment)
                            }
                            else -> {
                            }
                        }
                        // Returning here keeps the toast below from appearing for a known module,
                        // even when skipType matched no branch.
                        return
                    }
                    // Repair routing has no "0" or else branch. Any other skipType falls through
                    // to the return below, and nothing opens.
                    MessageServiceModule.RepairBid, MessageServiceModule.RepairFixed -> {
                        info.skipType ?: return
                        when (info.skipType) {
                            "1" -> {
                                // Only the order number is given; the second argument is passed as
                                // null.
                                val fragment = RepairOrderDetailsFragment.create(info.orderNum, null)
                                fragment.style(MessageCenterFragmentRepairOrderDetailsStyle)
                                start(fragment)
                            }
                            "2" -> {
                                val fragment = RepairBiddingDetailsFragment.create(info.biddingNumber)
                                fragment.style(MessageCenterFragmentRepairBiddingDetailsStyle)
                                start(fragment)
                            }
                            "3" -> {
                                val fragment = RepairOfferDetailsFragment()
                                fragment.offerId = info.biddingId
                                fragment.style(MessageCenterFragmentRepairOfferDetailsStyle)
                                start(fragment)
                            }
                            "4" -> {
                                val fragment = EvaluateFragment()
                                fragment.setOrderNumData(info.orderNum)
                                start(fragment)
                            }
                        }
                        return
                    }
                    // The sell modules route just two values: "1" to an order detail and "4" to
                    // evaluation.
                    MessageServiceModule.SprayPaintSell -> {
                        info.skipType ?: return
                        when (info.skipType) {
                            "1" -> {
                                // The activity object is built directly and configured with a
                                // style and order number before start is called on it, the same
                                // way as the fragments.
                                val activity = SpraypaintSellOrderDetailActivity()
                                activity.style(MessageCenterFragmentSprayPaintSellOrderStyle)
                                activity.orderNumberData = info.orderNum

                                start(activity)
                            }
                            "4" -> {
                                val fragment = EvaluateFragment()
                                fragment.setOrderNumData(info.orderNum)
                                start(fragment)
                            }
                            else -> {
                            }
                        }
                        return
                    }
                    MessageServiceModule.MaintainSell -> {
                        info.skipType ?: return
                        when (info.skipType) {
                            "1" -> {
                                // Same pattern as the spray-paint branch: style and
                                // orderNumberData are set before start.
                                val activity = MaintainSellOrderDetailActivity()
                                activity.style(MessageCenterFragmentMaintainSellOrderStyle)
                                activity.orderNumberData = info.orderNum
                                start(activity)
                            }
                            "4" -> {
                                val fragment = EvaluateFragment()
                                fragment.setOrderNumData(info.orderNum)
                                start(fragment)
                            }
                            else -> {
                            }
                        }
                        return
                    }
                    MessageServiceModule.WashSell -> {
                        info.skipType ?: return
                        when (info.skipType) {
                            "1" -> {
                                // Same pattern again for wash orders; any skipType other than "1"
                                // or "4" opens nothing.
                                val activity = WashSellOrderDetailActivity()
                                activity.style(MessageCenterFragmentWashSellOrderStyle)
                                activity.orderNumberData = info.orderNum
                                start(activity)
                            }
                            "4" -> {
                                val fragment = EvaluateFragment()
                                fragment.setOrderNumData(info.orderNum)
                                start(fragment)
                            }
                            else -> {
                            }
                        }
                        return
                    }
                    // Insurance follows the maintain mapping: "1" opens an order detail by
                    // orderNumber, "2" a bid detail through setBidNumber, "3" a quoted detail by
                    // offerId, and "4" evaluation.
                    MessageServiceModule.InsuranceBid -> {
                        info.skipType ?: return
                        when (info.skipType) {
                            "1" -> {
                                val activity = InsuranceOrderDetailActivity()
                                activity.orderNumber = info.orderNum
                                activity.style(MessageCenterFragmentInsuranceOrderDetailStyle)
                                start(activity)
                            }
                            "2" -> {
                                val activity = InsuranceBidDetailActivity()
                                activity.setBidNumber(info.biddingNumber)
                                activity.style(MessageCenterFragmentInsuranceBidDetailStyle)
                                start(activity)
                            }
                            "3" -> {
                                val fragment = InsturanceQuotedDetailFragment()
                                fragment.offerId = info.biddingId
                                fragment.style(MessageCenterFragmentInsuranceQuotedDetailStyle)
                                start(fragment)
                            }
                            "4" -> {
                                val fragment = EvaluateFragment()
                                fragment.setOrderNumData(info.orderNum)
                                start(fragment)
                            }
                            else -> {
                            }
                        }
                        return
                    }
                }
            }
            // Reached only when no constant matches serviceModule, or when the matched constant
            // has no branch in the when above. Every handled module returns before this point.
            showToast("暂未开通此消息")

        }
    }
}
