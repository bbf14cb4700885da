/*
 * Provides the screen where a repair quote is entered for one bidding number. Each offer item is a
 * tab in a ViewPager, a bottom sheet lists the items, and a bar shows the running totals. The
 * presenter drives the screen: onEnterAnimationEnd binds the data and fetches items, then the
 * presenter calls back showOfferItem, addOfferItem, removeOfferItem, showTotal, showBottomItem and
 * showDefProjectName. Next leads through the home-delivery and discount screens to
 * postBiddingOffer. Leaving is guarded by popNotice, which is cleared only by the success events
 * or by gotoBidding.
 */
package com.belvevia.formaintenance.v4.repair.quote

import android.Manifest
import android.annotation.SuppressLint
import android.os.Bundle
import android.support.design.widget.BottomSheetBehavior
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.app.post
import com.belvevia.formaintenance.dialog.CommonDialogHelper
import com.belvevia.formaintenance.module.common.transferdata.MessageReadedEvent
import com.belvevia.formaintenance.util.permission.JBTPermissionUtils
import com.belvevia.formaintenance.util.permission.listener.PermissionListener
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.constant.ThePrice
import com.belvevia.formaintenance.v4.base.observer.UiObserver
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.BiddingOfferResponse
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.Fault
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.FaultData
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.RepairOfferItemDto
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.RepairQuoteOfferInfo
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.UserAddress
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.VisitCost
import com.belvevia.formaintenance.v4.bid.order.event.QuoteSuccessEvent
import com.belvevia.formaintenance.v4.bid.order.event.RequoteSuccessEvent
import com.belvevia.formaintenance.v4.repair.bidding.RepairBiddingFragment
import com.belvevia.formaintenance.v4.repair.discount.RepairDiscountFragment
import com.belvevia.formaintenance.v4.repair.freedetection.FreeDetectionFragment
import com.belvevia.formaintenance.v4.repair.homedelivery.HomeDeliveryFragment
import com.belvevia.formaintenance.v4.repair.offerdetails.RepairOfferDetailAdapter
import com.jallalor.arch.common.extension.safeDouble
import com.jallalor.arch.common.extension.setThrottleOnClickListener
import com.jallalor.arch.common.extension.toChinese
import com.jallalor.arch.framework.fragment.style
import com.jallalor.arch.framework.view.ProgressView
import com.jallalor.arch.ui.adapter.InnerFragmentPagerAdapter
import com.jallalor.msc.database.DatabaseHelper

import java.math.BigDecimal

import kotlinx.android.synthetic.main.v4_repair_fragment_quote.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 维修服务 立即报价页面
 */
open class RepairQuoteFragment : BaseFragmentV4<IRepairQuoteContract.Presenter>(), IRepairQuoteContract.View {
    companion object {

        /**
         * The title depends only on offerId: a non-null id gives the re-quote title, and null
         * keeps the immediate-quote title. All values are assigned straight to fields of the new
         * instance.
         */
        fun create(
            biddingNumber: String,
            offerId: String? = null,
            thePrice: ThePrice = ThePrice.BID,
            serviceMode: String,
            price: String? = null
        ): RepairQuoteFragment {
            return RepairQuoteFragment().apply {
                this.biddingNumber = biddingNumber
                this.offerId = offerId
                this.thePrice = thePrice
                this.price = price
                this.serviceMode = serviceMode
                if (offerId != null) {
                    title = "重新报价"
                } else {
                    title = "立即报价"
                }
            }
        }
    }

    /**
     * Assigned in initBottomSheet, which runs from onViewCreated, so touching it before then
     * throws.
     */
    lateinit var offerDetailAdapter: RepairOfferDetailAdapter
    /**
     * Assigned in onViewCreated, before any presenter callback can add or remove tabs.
     */
    lateinit var adapter: InnerFragmentPagerAdapter
    /**
     * Must be non-null by onEnterAnimationEnd, where it is read with !!, and so must serviceMode.
     */
    var biddingNumber: String? = null
    var offerId: String? = null
    var price: String? = null
    var serviceMode: String? = null
    /**
     * A flat list of fault entries in presenter order, filled by showDefProjectName and read by
     * tab index in addOfferItem.
     */
    private val faultItems = arrayListOf<FaultData>()
    var title: String = "立即报价"
    var thePrice: ThePrice = ThePrice.BID
    // 退出时 弹出提示
    var popNotice: Boolean = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without a parent, so the root is not attached to container here.
        return inflater.inflate(R.layout.v4_repair_fragment_quote, null, false)
    }

    override fun createPresenter(): IRepairQuoteContract.Presenter? {
        return RepairQuotePresenter()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Receives biddingNumber as is, which can be null if the fragment was not built through
        // create.
        DatabaseHelper.updateJpushMessageRecord(biddingNumber)
        initBottomSheet()
        toolBar.title = this@RepairQuoteFragment.title
        toolBar.setNavigationOnClickListener {
            pop()
        }
        // Page titles come from position + 1, so the first tab is numbered from 1, not 0. Tabs are
        // added with empty title strings.
        adapter = object : InnerFragmentPagerAdapter(childFragmentManager) {
            override fun getPageTitle(position: Int): CharSequence? {
                return "项目${(position + 1).toChinese()}"
            }
        }
        // Keeps every item page alive rather than destroying those far from the current tab, so
        // each page's edits stay in place while the user moves between tabs.
        viewPager.offscreenPageLimit = Integer.MAX_VALUE
        viewPager.adapter = adapter
        tabLayout.setViewPager(viewPager)
        tvAdd.setOnClickListener {
            mPresenter?.addOfferItem()
        }
        // The delete handler gets this fragment, so removal can go back through it.
        tabLayout.setOnDelete(RepairQuoteFragmentDeleteItem(this))
        btNext.setThrottleOnClickListener {
            mPresenter?.nextStep()
        }
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // Paired with the unregister in onDestroyView; the two success handlers below only fire
        // while registered.
        EventBus.getDefault().register(this)
    }

    override fun onEnterAnimationEnd(savedInstanceState: Bundle?) {
        super.onEnterAnimationEnd(savedInstanceState)
        // bindData must run before either fetch so the presenter knows the bidding, offer and
        // price mode. The !! throws if biddingNumber or serviceMode is still null.
        mPresenter?.bindData(biddingNumber!!, offerId, thePrice, serviceMode!!, price)
        // A new quote asks for the suggested items, while a re-quote (offerId set) loads the
        // previous offer's items.
        if (offerId == null) {
            // 没有预填信息
            mPresenter?.fetchOfferPreciseItem(UiObserver(this as ProgressView))
        } else {
            // 有预填信息
            mPresenter?.fetchLastOfferItem(UiObserver(this as ProgressView))
        }
    }

    /**
     * 给底部布局添加动画效果
     */
    fun initBottomSheet() {
        val bottomSheetBehavior =
            BottomSheetBehavior.from(ll_content_bottom_sheet)
        // Only STATE_HIDDEN is handled, so a swipe-down dismissal also resets the arrow and hides
        // the overlay, matching a tap-driven close.
        bottomSheetBehavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                //这里是bottomSheet 状态的改变
                when (newState) {
                    BottomSheetBehavior.STATE_HIDDEN -> {
                        ivArrowBottom.animate().setDuration(300).rotation(
                            0f
                        ).start()
                        touch_outside.visibility = View.GONE
                    }
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }

        })

        // A tap on the dim overlay closes the sheet.
        touch_outside.setOnClickListener {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
            touch_outside.visibility = View.GONE
        }
        // The sheet starts hidden with the overlay gone, because the toggle below reads overlay
        // visibility as the open flag.
        touch_outside.visibility = View.GONE
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        rlBottom.setOnClickListener {
            // Overlay not visible means the sheet is closed: open it to COLLAPSED and turn the
            // arrow to -180. Otherwise hide both and turn the arrow back to 0.
            if (touch_outside.visibility != View.VISIBLE) {
                touch_outside.visibility = View.VISIBLE
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
                ivArrowBottom.animate().setDuration(300).rotation(
                    -180f
                ).start()
            } else {
                touch_outside.visibility = View.GONE
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
                ivArrowBottom.animate().setDuration(300).rotation(
                    0f
                ).start()
            }
        }
        // context!! requires the fragment to be attached, which holds during onViewCreated.
        offerDetailAdapter = RepairOfferDetailAdapter(context!!)
        offerDetailAdapter.thePrice = thePrice
        recyclerItemBottom.layoutManager = LinearLayoutManager(context)
        recyclerItemBottom.adapter = offerDetailAdapter
    }

    /**
     * Rebuilds every tab from scratch. Each page gets its item, the price mode and a change
     * callback that asks the presenter to recompute totals.
     */
    override fun showOfferItem(items: List<RepairOfferItemDto>) {
        val frs = arrayListOf<Fragment>()
        val titles = arrayListOf<String>()
        items.forEach {
            val fr = RepairQuoteItemFragment().apply {
                setDefProjectName(it.name)
                // Mutates the DTO: an item with an empty item field but a non-empty name takes the
                // name, e.g. item null and name "A" leaves item "A".
                if (it.item.isNullOrEmpty() && !it.name.isNullOrEmpty()) {
                    it.item = it.name
                }
                quoteItem = it
                thePrice = this@RepairQuoteFragment.thePrice
                onQuoteItemChanged = {
                    this@RepairQuoteFragment.mPresenter?.calcTotal()
                }
            }
            frs.add(fr)
            titles.add("")
        }
        adapter.setData(frs, titles)
        tabLayout.notifyDataSetChanged()
    }

    /**
     * The new tab's index is the current tab count. If faultItems has an entry there, its
     * description becomes the default name and fills both item and name. Example: 2 tabs and 3
     * cached faults give the third fault's description, while 3 tabs and 3 faults leave the item
     * as received. The new tab is then selected.
     */
    override fun addOfferItem(item: RepairOfferItemDto) {
        val index = adapter.count
        val fragment = RepairQuoteItemFragment().apply {
            if (faultItems.size > index) {
                val defProjectPromptName: String = faultItems[index].falutcodedescribe
                setDefProjectName(defProjectPromptName)
                item.item = defProjectPromptName
                item.name = defProjectPromptName
            }
            quoteItem = item
            thePrice = this@RepairQuoteFragment.thePrice
            onQuoteItemChanged = {
                this@RepairQuoteFragment.mPresenter?.calcTotal()
            }
        }
        adapter.addTab(fragment, "")
        tabLayout.notifyDataSetChanged()
        tabLayout.setCurrentTab(adapter.count - 1)
    }

    override fun removeOfferItem(position: Int) {
        // Only the pager and strip are updated here; totals are recomputed elsewhere.
        adapter.removeTab(position)
        tabLayout.notifyDataSetChanged()
    }

    @SuppressLint("SetTextI18n")
    override fun showTotal(total: BigDecimal, materialTotal: BigDecimal, workTotal: BigDecimal) {
        // Amounts are shown exactly as the BigDecimal prints, with no extra rounding.
        tvTotalPrice.text = "¥${total}"
        tvTotalDesc.text = "含材料费¥${materialTotal}、工时费¥${workTotal}"
    }

    override fun gotoHomeDelivery(
        thePrice: ThePrice,
        items: List<RepairOfferItemDto>,
        visitInfo: VisitCost,
        userAddress: UserAddress?
    ) {
        // Without an address the bidding details are fetched first, and the callback object gets
        // the same price mode, items and visit info.
        if (userAddress == null) {
            mPresenter?.fetchBiddingDetails(biddingNumber + "", RepairQuoteFragmentHomeDeliveryAddressLoaded(this, thePrice, items, visitInfo))
        } else {
            // The destination coordinates come from the user address through safeDouble.
            val frg = HomeDeliveryFragment.create(thePrice, items.toMutableList()).apply {
                visitCost = visitInfo
                latEnd = userAddress.latitude.safeDouble()
                lngEnd = userAddress.longitude.safeDouble()
                // On fill, an offer info is built from the visit type, address and cost, with
                // empty strings in every other slot. It then goes on to the discount step with
                // serviceMode, or "" if that is null.
                onHomeDeliveryFill = { visitType, address, cost ->
                    val offerInfo = RepairQuoteOfferInfo("", visitType, address, cost, "", "", "", "")
                    gotoDiscount(
                        thePrice, serviceMode ?: "", items,
                        offerInfo
                    )
                }
            }
            // The delivery screen opens only after coarse location is granted. A denial shows a
            // toast and the user stays here.
            JBTPermissionUtils.checkPermission(activity, arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION), object : PermissionListener {
                override fun onSucceed(requestCode: Int, grantPermissions: Array<out String>) {
                    startWithRoot(frg)
                }

                override fun onFailed(requestCode: Int, deniedPermissions: Array<out String>) {
                    showToast("没有定位权限不能定位上门地址")
                }
            })
        }
    }

    override fun gotoDiscount(
        thePrice: ThePrice,
        serviceMode: String,
        items: List<RepairOfferItemDto>,
        offerInfo: RepairQuoteOfferInfo
    ) {
        // The lambda's offerInfo and items are the values returned by the discount screen and
        // shadow this method's parameters, so those returned values are what get posted.
        val frg = RepairDiscountFragment.create(thePrice, serviceMode, items, offerInfo).apply {
            style(RepairQuoteFragmentDiscountStyle)
            onOfferInfoFill = { offerInfo, items ->
                postBiddingOffer(offerInfo, items)
            }
        }
        startWithRoot(frg)
    }

    override fun postBiddingOffer(offerInfo: RepairQuoteOfferInfo, items: List<RepairOfferItemDto>) {
        mPresenter?.postBiddingOffer(offerInfo, items, object : UiObserver<BiddingOfferResponse>(
            this@RepairQuoteFragment
        ) {
            // On success, an empty-string MessageReadedEvent is posted and a success toast is
            // shown; closing the screen is not done in this handler.
            override fun onNext(t: BiddingOfferResponse) {
                super.onNext(t)
                MessageReadedEvent("").post()
                showToast("报价成功")
            }
        })
    }

    /**
     * gotoBidding opens the bidding list. A re-quote starts it from root with no extra arguments.
     * A new quote passes FreeDetectionFragment with false when that fragment is in the stack, and
     * otherwise this class with true. popNotice is then cleared so the pop that follows skips the
     * confirm dialog.
     */
    override fun gotoBidding() {
        if (offerId != null) {
            startWithRoot(RepairBiddingFragment())
        } else {
            val bidding = RepairBiddingFragment()
            if (findFragment(FreeDetectionFragment::class.java) != null) {
                startWithRoot(bidding, FreeDetectionFragment::class.java, false)
            } else {
                startWithRoot(bidding, RepairQuoteFragment::class.java, true)
            }
        }
        popNotice = false
        pop()
    }

    override fun showBottomItem(items: List<RepairOfferItemDto>) {
        offerDetailAdapter.setData(items)
    }

    /**
     * 缓存故障项, 用作新增项目的默认名称
     */
    override fun showDefProjectName(faultItems: List<Fault>) {
        // Cleared first so repeated calls never duplicate entries. Faults with empty data add
        // nothing, and the order of the others sets the index mapping used in addOfferItem.
        this.faultItems.clear()
        faultItems.forEach {
            if (it.data.isNotEmpty()) {
                this.faultItems.addAll(it.data)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRequoteSuccess(event: RequoteSuccessEvent) {
        // 无需要弹窗停止维护报价
        popNotice = false
        // Cleared before pop so the confirm dialog is bypassed.
        pop()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onQuoteSuccessEvent(vent: QuoteSuccessEvent) {
        // Same as the re-quote handler: clear the flag, then leave without asking.
        popNotice = false
        pop()
    }

    /**
     * While popNotice is set, back shows a confirm dialog and returns true so the press is
     * consumed. Confirming calls the superclass pop directly, skipping this class's dialog-showing
     * pop.
     */
    override fun onBackPressedSupport(): Boolean {
        if (popNotice) {
            CommonDialogHelper.builder()
                .withContext(activity)
                .withTitleWords("提示")
                .withContentWords("未报价成功，确定退出报价？")
                .withLeftWords("取消")
                .withRightWords("确定")
                .withRightClickListener(object : CommonDialogHelper.OnRightClickListener {
                    override fun onRightClick() {
                        super@RepairQuoteFragment.pop()
                    }
                })
                .build()
                .showAuthDialog()
            return true
        }
        return super.onBackPressedSupport()
    }

    /**
     * Back navigation and programmatic pops share the same guard: with popNotice set, only the
     * dialog's confirm actually pops.
     */
    override fun pop() {
        // 退出的时候弹窗
        if (popNotice) {
            CommonDialogHelper.builder()
                .withContext(activity)
                .withTitleWords("提示")
                .withContentWords("未报价成功，确定退出报价？")
                .withLeftWords("取消")
                .withRightWords("确定")
                .withRightClickListener(object : CommonDialogHelper.OnRightClickListener {
                    override fun onRightClick() {
                        super@RepairQuoteFragment.pop()
                    }
                })
                .build()
                .showAuthDialog()
        } else {
            super.pop()
        }
    }

    override fun onDestroyView() {
        // Unregistered before super so no event reaches the fragment after its views are gone.
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }
}
