/*
 * Runs the screen where a maintenance bid quote is entered. Each quote item gets its own tab page,
 * a bottom sheet lists the item categories, and the totals show at the bottom. The presenter
 * drives the flow: the view wires its UI and then calls `initData`, and the presenter calls back
 * into methods such as `addOfferListItem`, `showTotal` and `gotoHomeDelivery`. Submitting goes
 * from home delivery to the discount page and then to `postBiddingOffer`. The pager `adapter`, the
 * shared `listCategory` and the `popNotice` flag are the state these steps share; `popNotice`
 * decides whether leaving asks for confirmation.
 */
package com.belvevia.formaintenance.v4.maintain.quote

import android.Manifest
import android.annotation.SuppressLint
import android.os.Bundle
import android.support.design.widget.BottomSheetBehavior
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.RelativeLayout

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.adapter.maintain.OfferMaintainQuoteDetailAdapter
import com.belvevia.formaintenance.app.post
import com.belvevia.formaintenance.dialog.CommonDialogHelper
import com.belvevia.formaintenance.module.common.kt.safeDouble
import com.belvevia.formaintenance.module.common.kt.toChinese
import com.belvevia.formaintenance.module.common.transferdata.MessageReadedEvent
import com.belvevia.formaintenance.util.permission.JBTPermissionUtils
import com.belvevia.formaintenance.util.permission.listener.PermissionListener
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.observer.UiObserver
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.BiddingOfferResponse
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.UserAddress
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.params.MaintainOfferItemDto
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.params.MaintainPreciseItemDto
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.params.MaintainQuoteCategory
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.params.tansToCategoryList
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.VisitCost
import com.belvevia.formaintenance.v4.bid.order.event.QuoteSuccessEvent
import com.belvevia.formaintenance.v4.bid.order.event.RequoteSuccessEvent
import com.belvevia.formaintenance.v4.maintain.bidding.MaintainBiddingFragment
import com.belvevia.formaintenance.v4.repair.homedelivery.HomeDeliveryFragment
import com.jallalor.arch.common.extension.setThrottleOnClickListener
import com.jallalor.arch.ui.adapter.InnerFragmentPagerAdapter
import com.jallalor.msc.database.DatabaseHelper

import java.math.BigDecimal

import kotlinx.android.synthetic.main.qd_frag_maintain_quote.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MaintainQuoteFragment : BaseFragmentV4<IMiantainQuoteContract.Presenter>(), IMiantainQuoteContract.View {

    /**
     * These are public and nullable. The contract getters `serviceMode()`, `biddingNumber()` and
     * `offerId()` below pass them to the presenter as empty strings when they are unset.
     */
    var serviceMode: String? = null
    var offerId: String? = null
    var biddingNumber: String? = null
    var price: String? = null
    /**
     * Assigned in `onLazyInitView`. `addOfferItem`, `addOfferListItem` and `removeOfferItem` read
     * it, so they must not run before that method, or Kotlin throws
     * `UninitializedPropertyAccessException`.
     */
    internal lateinit var adapter: InnerFragmentPagerAdapter
    /**
     * Nullable because it is only created inside `initBottomSheet`.
     */
    private var offerDetailAdapter: OfferMaintainQuoteDetailAdapter? = null
    override fun createPresenter(): IMiantainQuoteContract.Presenter? {
        return MaintainQuotePresenter()
    }

    override fun initRootView(): Any = R.layout.qd_frag_maintain_quote

    /**
     * The order matters here: the pager adapter is created before `initData`, so the presenter's
     * callbacks that add tabs find it initialised.
     */
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // The loading view stays up until `showTotal` switches `layoutSmart` back to normal.
        layoutSmart.showLoadingView()
        //注册接受数据
        EventBus.getDefault().register(this)
        // This passes the raw, possibly null field, not the empty-string form returned by
        // `biddingNumber()`.
        DatabaseHelper.updateJpushMessageRecord(biddingNumber)
        initBottomSheet()

        //关闭当前
        toolBar?.title = "保养竞价"
        toolBar.setNavigationOnClickListener { pop() }

        // Tab labels are "项目" followed by the `toChinese` form of `position + 1`, so the first tab
        // uses the form of 1.
        adapter = object : InnerFragmentPagerAdapter(childFragmentManager) {
            override fun getPageTitle(position: Int): CharSequence? {
                return "项目" + (position + 1).toChinese()
            }
        }
        // Keeps every item page alive however far the user swipes, so no page is destroyed and
        // rebuilt while it is being edited.
        viewPager.offscreenPageLimit = Int.MAX_VALUE
        viewPager.adapter = adapter
        tabLayout.setViewPager(viewPager)

        //添加
        tvAdd.setOnClickListener { mPresenter?.addOfferItem() }
        tabLayout.setOnDelete(MaintainQuoteFragmentDeleteItem(this))
        btNext.setThrottleOnClickListener {
            mPresenter?.nextStep()
        }
        mPresenter?.initData()
    }

    /**
     * Unregisters before the view goes away, so a later event cannot reach a fragment whose views
     * are destroyed.
     */
    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }


    /**
     * `touch_outside` visibility serves as the "sheet open" flag. `rlBottom` toggles between
     * `STATE_COLLAPSED` (mask shown, arrow at -180°) and `STATE_HIDDEN` (mask gone, arrow at 0°).
     */
    private fun initBottomSheet() {
        //跟随底部bar滑动
        val bottomSheetBehavior = BottomSheetBehavior.from<RelativeLayout>(ll_content_bottom_sheet)
        bottomSheetBehavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    // Only the hidden state is handled, so that swiping the sheet away also resets
                    // the arrow and the mask.
                    BottomSheetBehavior.STATE_HIDDEN -> {
                        ivArrowBottom.animate().setDuration(300).rotation(0f).start()
                        touch_outside.visibility = View.GONE
                    }
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {

            }
        })

        //设置收起底部的黑色遮罩的点击事件，和其他的原理一样
        touch_outside.setOnClickListener {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
            touch_outside.visibility = View.GONE
        }
        //默认隐藏黑色遮罩
        touch_outside.visibility = View.GONE
        // The sheet starts hidden, which matches the mask being `GONE`, so the first tap on
        // `rlBottom` opens it.
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        rlBottom.setOnClickListener {
            // The branch tests the mask's visibility, not the sheet's state, so the two must be
            // kept in step wherever either one changes.
            if (touch_outside.visibility != View.VISIBLE) {
                touch_outside.visibility = View.VISIBLE
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
                ivArrowBottom.animate().setDuration(300).rotation(-180f).start()
            } else {
                touch_outside.visibility = View.GONE
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
                ivArrowBottom.animate().setDuration(300).rotation(0f).start()
            }
        }

        // The adapter holds the same `listCategory` instance. `showBottomItem` must therefore
        // refill that list in place rather than assign a new one. The list is a property
        // initialiser, so it exists before this runs even though it is declared further down.
        offerDetailAdapter = OfferMaintainQuoteDetailAdapter(listCategory)
        recyclerItemBottom.layoutManager = LinearLayoutManager(context)
        recyclerItemBottom.adapter = offerDetailAdapter
    }

    override fun serviceMode(): String {
        return serviceMode ?: ""
    }

    override fun biddingNumber(): String {
        return biddingNumber ?: ""
    }

    override fun offerId(): String {
        return offerId ?: ""
    }

    /**
     * Switches to the tab of the item whose input failed, so the user sees the problem.
     */
    override fun showErrorProject(indexPos: Int) {
        tabLayout.setCurrentTab(indexPos, true)
    }


    private val listCategory: ArrayList<MaintainQuoteCategory> = arrayListOf()
    /**
     * Clears the list and refills it, then notifies, so the bottom sheet always mirrors the latest
     * dto and never holds stale or duplicate categories.
     */
    override fun showBottomItem(dto: MaintainPreciseItemDto) {
        listCategory.clear()
        listCategory.addAll(dto.tansToCategoryList())
        offerDetailAdapter?.notifyDataSetChanged()
    }

    @SuppressLint("SetTextI18n")
    override fun showTotal(total: BigDecimal, materialTotal: BigDecimal, workTotal: BigDecimal) {
        // Showing the totals also ends the loading state. `total` is printed through
        // `BigDecimal`'s string form, for example 150.00 shows as "¥150.00".
        layoutSmart.showNormal()
        tvTotalPrice.text = "¥$total"
        tvTotalDesc.text = "含材料费¥$materialTotal、工时费¥$workTotal"

    }

    override fun showTotal() {

    }

    /**
     * While `true`, `pop` and the back key ask for confirmation. It is set to `false` only by
     * `gotoBidding` and the two success events.
     */
    var popNotice = true
    override fun addOfferItem(item: MaintainOfferItemDto) {
        //新增
        val fragment = MaintainQuoteItemFragment()
        fragment.quoteItem = item
        // `itemPos` is the tab count before adding, so with two tabs the new item gets 2. That
        // equals its index once `addTab` appends it, and `count - 1` then selects it.
        fragment.quoteItem?.itemPos = adapter.count
        // Any edit on the item page makes the presenter recompute the totals.
        fragment.onQuoteItemChanged = { mPresenter?.calcTotal() }
        adapter.addTab(fragment, "")
        tabLayout.notifyDataSetChanged()
        //添加成功后自动跳到当前Fragment
        tabLayout.currentTab = adapter.count - 1

    }

    /**
     * Replaces all tabs at once. If `dto.items` is null, the adapter is given empty lists.
     */
    override fun addOfferListItem(dto: MaintainPreciseItemDto) {
        val fragments: MutableList<Fragment> = mutableListOf()
        val titles: MutableList<String> = mutableListOf()
        dto.items?.forEach {
            val fragment = MaintainQuoteItemFragment()
            fragment.defProjectName = it.item
            fragment.quoteItem = it
            fragment.onQuoteItemChanged = { mPresenter?.calcTotal() }
            fragments.add(fragment)
            // Titles are blank placeholders; the visible labels come from the `getPageTitle`
            // override.
            titles.add("")
        }
        adapter.setData(fragments, titles)
        tabLayout.notifyDataSetChanged()
    }

    override fun removeOfferItem(position: Int) {
        adapter.removeTab(position)
        tabLayout.notifyDataSetChanged()
    }

    /**
     * A missing address stops the flow with a toast. Otherwise, once the user fills in home
     * delivery, the visit fields are written into `dto.offerInfo` and the flow continues to the
     * discount page, which then posts the offer.
     */
    override fun gotoHomeDelivery(dto: MaintainPreciseItemDto, address: UserAddress?) {
        if(address == null){
            showToast("车主竞价信息加载失败")
            return
        }
        //检测位置权限，upAddress
        val fragment = HomeDeliveryFragment.create()
        fragment.actionCode = HomeDeliveryFragment.ACTION_CODE.MAINTAIN
        fragment.maintainOfferDto = dto
        fragment.latEnd = address.latitude.safeDouble()
        fragment.lngEnd = address.longitude.safeDouble()
        // If `offerInfo` is null, the three writes are skipped but `gotoDiscount` still runs.
        fragment.onHomeDeliveryFill = { visitType: String, visitPrice: String?, visitInfo: VisitCost? ->
            dto.offerInfo?.visitType = visitType
            dto.offerInfo?.visitPrice = visitPrice
            dto.offerInfo?.visitInfo = visitInfo
            gotoDiscount(dto)
        }
        // The home-delivery page opens only when coarse location is granted. If it is denied, the
        // user just gets a toast.
        JBTPermissionUtils.checkPermission(activity, arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION), object : PermissionListener {
            override fun onSucceed(requestCode: Int, grantPermissions: Array<out String>) {
                startWithRoot(fragment)
            }

            override fun onFailed(requestCode: Int, deniedPermissions: Array<out String>) {
                showToast("没有定位权限不能定位上门地址")
            }
        })
    }

    override fun gotoDiscount(dto: MaintainPreciseItemDto) {
        val fragment = MaintainDiscountFragment()
        fragment.serviceMode = serviceMode
        fragment.quoteDto = dto
        // The discount page's callback sends this same dto, which by now may carry the visit
        // fields.
        fragment.onOfferInfoFill = {
            postBiddingOffer(dto)
        }
        startWithRoot(fragment)
    }

    override fun postBiddingOffer(dto: MaintainPreciseItemDto) {
        // On success this only posts a `MessageReadedEvent` and shows a toast. It does not clear
        // `popNotice`; the exit prompt goes away only through `gotoBidding` or a success event.
        mPresenter?.postBiddingOffer(dto, object : UiObserver<BiddingOfferResponse>(this) {
            override fun onNext(t: BiddingOfferResponse) {
                super.onNext(t)
                MessageReadedEvent("").post()
                showToast("报价成功")
            }
        })
    }

    /**
     * `popNotice` is cleared before `pop()`, otherwise closing this screen would show the exit
     * confirmation.
     */
    override fun gotoBidding() {
        startWithRoot(MaintainBiddingFragment())
        popNotice = false
        pop()
    }

    /**
     * Confirming calls the superclass `pop` directly, bypassing this override, so the dialog does
     * not open again.
     */
    override fun pop() {
        if (popNotice) {
            CommonDialogHelper.builder()
                    .withContext(activity)
                    .withTitleWords("提示")
                    .withContentWords("未报价成功，确定退出报价？")
                    .withLeftWords("取消")
                    .withRightWords("确定")
                    .withRightClickListener(object : CommonDialogHelper.OnRightClickListener {
                        override fun onRightClick() {
                            super@MaintainQuoteFragment.pop()
                        }

                    })
                    .build()
                    .showAuthDialog()
        } else {
            super.pop()
        }
    }

    override
    /**
     * Returns `true` to consume the back press while the dialog decides. With `popNotice` false,
     * the normal back handling runs.
     */
    fun onBackPressedSupport(): Boolean {
        if (popNotice) {
            CommonDialogHelper.builder()
                    .withContext(activity)
                    .withTitleWords("提示")
                    .withContentWords("未报价成功，确定退出报价？")
                    .withLeftWords("取消")
                    .withRightWords("确定")
                    .withRightClickListener(object : CommonDialogHelper.OnRightClickListener {
                        override fun onRightClick() {
                            super@MaintainQuoteFragment.pop()
                        }

                    })
                    .build()
                    .showAuthDialog()
            return true
        }
        return super.onBackPressedSupport()
    }


    /**
     * Runs on the main thread, so it can clear the flag and pop the fragment directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRequoteSuccess(event: RequoteSuccessEvent) {
        popNotice = false
        pop()
    }

    /**
     * Handled the same way as the requote event: close without the confirmation.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onQuoteSuccessEvent(vent: QuoteSuccessEvent) {
        popNotice = false
        pop()
    }
}
