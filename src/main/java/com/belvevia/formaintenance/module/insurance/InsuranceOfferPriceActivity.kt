/*
 * A fragment screen where the user enters premium prices for an order's insurance items, picks an
 * insurance company, sees a running total and then moves on to a discount step. After lazy init,
 * the presenter loads the items and `getInsuranceItemsSuccess` builds the adapter over the shared
 * `data` list and installs the total-price listener. In edit mode, `fetchOfferDetails` then copies
 * the saved offer's company and prices onto those same items. On Next, `checkForm` normalises the
 * prices and builds `itemPrices`, and `tvNextClick` reads the total back from the total TextView.
 * `popNotice` routes every exit through a confirm dialog until an `InsuranceQuotedEvent` arrives.
 */
package com.belvevia.formaintenance.module.insurance

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.adapter.InsuranceOfferPriceAdapter2
import com.belvevia.formaintenance.dialog.CommonDialogHelper
import com.belvevia.formaintenance.module.common.transferdata.InsuranceQuotedEvent
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.CarInsuranceInfoDto
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GetOfferDetailsResponse
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.PublishServiceItem
import com.belvevia.formaintenance.v4.base.repository.service.insurance.bean.ItemsBean
import com.belvevia.formaintenance.v4.base.repository.service.insurance.bean.QuotedInfo
import com.jallalor.arch.framework.fragment.SkinSupportFragment
import com.jallalor.arch.framework.fragment.style
import com.jallalor.msc.database.DatabaseHelper

import java.math.BigDecimal

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class InsuranceOfferPriceActivity : BaseFragmentV4<InsuranceOfferPriceViewV4.Presenter>(), InsuranceOfferPriceViewV4.View {

    /**
     * Created only in `getInsuranceItemsSuccess`; every later use dereferences it with `!!`, so
     * those paths need a successful, non-null item load first.
     */
    internal var adapter : InsuranceOfferPriceAdapter2? = null
    /**
     * Filled from the item load, then replaced by the saved offer in edit mode or by the company
     * picker; `checkForm` rejects null or the name "不限".
     */
    private var insuranceCompanyBean : PublishServiceItem? = null
    private var orderNumber: String? = null
    /**
     * Set only by the three-argument `onGetBunlde`, and read only when `actionCode` is
     * `ACTION_CODE_EDIT`.
     */
    private var offerId: String ?= null
    /**
     * The same list instance is handed to the adapter, so edits the adapter makes to `price` are
     * seen here, and prices written here show in the list after `notifyDataSetChanged`.
     */
    private val data = arrayListOf<CarInsuranceInfoDto.CarInsuranceItem>()
    /**
     * Rebuilt on each `checkForm` call and handed to the next step as the item prices of the
     * quote.
     */
    private val itemPrices = arrayListOf<CarInsuranceInfoDto.CarInsuranceItem>()
    private var actionCode = ACTION_CODE_PUSH
    /**
     * While true, both `pop` and the back key show the confirm dialog; only `onEventMainThread`
     * clears it.
     */
    private var popNotice = true

    /**
     * Must run before the fragment starts, because `initData` reads `orderNumber` during lazy
     * init; this overload leaves `offerId` untouched.
     */
    fun onGetBunlde(actionCode: Int, orderNumber: String?){
        this.actionCode = actionCode
        this.orderNumber = orderNumber
    }

    fun onGetBunlde(actionCode: Int, orderNumber: String?, offerId: String?){
        this.actionCode = actionCode
        this.orderNumber = orderNumber
        this.offerId = offerId
    }

    override fun createPresenter(): InsuranceOfferPriceViewV4.Presenter? {
        return InsuranceOfferPricePresenterV4()
    }


    @SuppressLint("InflateParams")
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflating with a null root means the layout_* attributes on the XML root element are not
        // applied.
        return inflater.inflate(R.layout.act_insurance_offerprice, null, false)
    }

    /**
     * Unregistering here pairs with the registration in `onLazyInitView`.
     */
    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // The subscriber is sticky, so registering also delivers any `InsuranceQuotedEvent`
        // already posted as sticky; that clears `popNotice` and pops the screen at once.
        EventBus.getDefault().register(this)
        requireView().findViewById<TextView>(R.id.tv_title).text = "立即报价"
        requireView().findViewById<TextView>(R.id.tv_right).visibility = View.GONE
        // The loading layout stays visible until one of the presenter callbacks below hides it.
        requireView().findViewById<RelativeLayout>(R.id.layoutLoading).visibility = View.VISIBLE
        setListener()
        initData()
    }

    fun initData() {
        mPresenter?.getInsuranceItems(orderNumber)
    }


    fun setListener() {
        requireView().findViewById<ImageView>(R.id.ivMaintainBack).setOnClickListener {
            reBack()
        }

        requireView().findViewById<TextView>(R.id.tvNext).setOnClickListener {
            tvNextClick()
        }
    }

    /**
     * A null result shows the error layout. Otherwise the items are appended to `data`, the
     * adapter is built, and in edit mode the loading layout stays up until the offer details
     * return.
     */
    override fun getInsuranceItemsSuccess(preCaseBean: CarInsuranceInfoDto?) {
        if (preCaseBean != null){
            DatabaseHelper.updateJpushMessageRecord(orderNumber)
            insuranceCompanyBean = preCaseBean.carInsuranceBase.serviceItemBean
            data.addAll(preCaseBean.carInsuranceItems)
            adapter = InsuranceOfferPriceAdapter2(activity, preCaseBean.carInsuranceBase.serviceItemBean,data)

            requireView().findViewById<RecyclerView>(R.id.recycleView).layoutManager = LinearLayoutManager(context)
            requireView().findViewById<RecyclerView>(R.id.recycleView).adapter = adapter
            adapter!!.setOnOfferPriceClickListener(object: InsuranceOfferPriceAdapter2.OnOfferPriceClickListener{
                override fun onHeaderClick() {
                    InsuranceCompanyActivity.launch(this@InsuranceOfferPriceActivity)
                }

                @SuppressLint("SetTextI18n")
                override fun onTotalPriceChangeListener() {
                    var totalPrice: BigDecimal = BigDecimal("0.00")
                    for (item in data){
                        var priceDouble: String = item.price
                        try {
                            // Items in `data` typed as commercial-additional are left out of this
                            // loop; the second loop adds the adapter's deductible list instead.
                            if (item.type != ItemsBean.TYPE_COMMERCIAL_ADDITIONAL && !TextUtils.isEmpty(priceDouble)){
                                if (priceDouble.contains("￥")){
                                    priceDouble = priceDouble.substring(1, priceDouble.length)
                                }

                                totalPrice = totalPrice.add(BigDecimal(priceDouble))
                            }
                        }catch (e: Exception){
                            e.printStackTrace()
                        }

                    }

                    for (item in adapter!!.getDataDeductibles()) {
                        var priceDouble: String = item.price
                        try {
                            if (!TextUtils.isEmpty(priceDouble)){
                                if (priceDouble.contains("￥")){
                                    priceDouble = priceDouble.substring(1, priceDouble.length)
                                }
                                totalPrice = totalPrice.add(BigDecimal(priceDouble))
                            }
                        }catch (e: Exception){
                            e.printStackTrace()
                        }

                    }
                    // `tvNextClick` later drops the first character of this text and parses the
                    // rest, so the "￥" prefix format must stay as it is.
                    requireView().findViewById<TextView>(R.id.tvTotalPrice).text = "￥${totalPrice}"
                }
            })

            // Only edit mode waits for the saved offer; push mode reveals the total bar right
            // away.
            if (actionCode == ACTION_CODE_EDIT){
                mPresenter?.fetchOfferDetails(offerId)
            }else{
                requireView().findViewById<RelativeLayout>(R.id.layoutLoading).visibility = View.GONE
                requireView().findViewById<RelativeLayout>(R.id.layoutError).visibility = View.GONE
                requireView().findViewById<RelativeLayout>(R.id.layoutTotal).visibility = View.VISIBLE
            }
        }else{
            requireView().findViewById<RelativeLayout>(R.id.layoutLoading).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.layoutError).visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.layoutTotal).visibility = View.GONE
        }
    }

    override fun getInsuranceItemsError(error: String?) {
        requireView().findViewById<RelativeLayout>(R.id.layoutLoading).visibility = View.GONE
        requireView().findViewById<RelativeLayout>(R.id.layoutError).visibility = View.VISIBLE
        requireView().findViewById<RelativeLayout>(R.id.layoutTotal).visibility = View.GONE
    }

    /**
     * Even when the response is null or unsuccessful, the list is refreshed and the total bar is
     * shown; only the company and prices are left unchanged.
     */
    override fun fetchOfferDetailSuccess(data: GetOfferDetailsResponse?) {
        if (data != null && data.isSuccess){
            insuranceCompanyBean = PublishServiceItem(data.data!!.carInsuranceOfferDetailsBase?.biddingOfferBase?.serviceItemBean?.title,
                null,
                data.data?.carInsuranceOfferDetailsBase?.biddingOfferBase?.serviceItemBean?.image,
                data.data?.carInsuranceOfferDetailsBase?.biddingOfferBase?.serviceItemBean?.name,
                data.data?.carInsuranceOfferDetailsBase?.biddingOfferBase?.serviceItemBean?.num,
                null, null, null, null)


            adapter!!.setCompanyBean(insuranceCompanyBean)

            // Each offer item overwrites the price of every loaded item with an equal
            // `insuranceItem` name; offer items that match no loaded item are ignored.
            for (item in data.data!!.carInsuranceOfferDetailsBase!!.offerItemList){
                for (itemData in this@InsuranceOfferPriceActivity.data){
                    if (itemData.insuranceItem == item.insuranceItem){
                        itemData.price = item.price
                    }
                }
            }
        }
        adapter!!.notifyDataSetChanged()
        adapter!!.onTotalPriceChange()
        requireView().findViewById<RelativeLayout>(R.id.layoutLoading).visibility = View.GONE
        requireView().findViewById<RelativeLayout>(R.id.layoutError).visibility = View.GONE
        requireView().findViewById<RelativeLayout>(R.id.layoutTotal).visibility = View.VISIBLE
    }

    /**
     * All three layouts end up hidden. `error + ""` turns a null message into the text "null".
     */
    override fun fetchOfferDetailsError(error: String?) {
        requireView().findViewById<RelativeLayout>(R.id.layoutLoading).visibility = View.GONE
        requireView().findViewById<RelativeLayout>(R.id.layoutError).visibility = View.GONE
        requireView().findViewById<RelativeLayout>(R.id.layoutTotal).visibility = View.GONE
        showToast(error + "")
    }

    /**
     * Returns false with a toast at the first failure. On success it also mutates state: "￥" is
     * stripped from stored prices, the two named items are retyped, and `itemPrices` is rebuilt
     * from scratch.
     */
    private fun checkForm(): Boolean {
        if (insuranceCompanyBean == null || "不限" == insuranceCompanyBean?.name){
            showToast("请选择保险公司")
            return false
        }

        //Check Insurance Items' Price
        for (item in data) {
            // Every loaded item needs a non-empty price, including types that are later left out
            // of `itemPrices`.
            if (TextUtils.isEmpty(item.price)){
                showToast("请填写" + item.insuranceItem + "保费价格")
                return false
            }
        }

        // Clearing first keeps repeated Next taps from stacking up duplicate entries.
        itemPrices.clear()
        //去掉价格前面的￥符号
        for (item in data) {
            var priceItem = item.price
            if (priceItem.contains("￥")){
                priceItem = priceItem.substring(1, priceItem.length)
                item.price = priceItem
            }
            // The two named items are given fixed types whatever type they came with. Other items
            // go in only if already commercial; any remaining types are validated but not sent.
            if ("交通强制保险" == item.insuranceItem){
                item.type = ItemsBean.TYPE_TRAFFIC_ACCIDENT
                itemPrices.add(item)
            }else if ("代缴车船险" == item.insuranceItem){
                item.type = ItemsBean.TYPE_VEHICLE_TAX
                itemPrices.add(item)
            }else if (item.type == ItemsBean.TYPE_COMMERCIAL){
                itemPrices.add(item)
            }
        }

        // Deductibles with an empty price are skipped without a warning; every deductible that is
        // kept is retyped as commercial-additional.
        for (item in adapter!!.getDataDeductibles()) {
            if (!TextUtils.isEmpty(item.price)) {
                var priceItem = item.price

                if (!TextUtils.isEmpty(priceItem) && priceItem.contains("￥")){
                    priceItem = priceItem.substring(1, priceItem.length)
                }
                item.price = priceItem
                item.type = ItemsBean.TYPE_COMMERCIAL_ADDITIONAL
                itemPrices.add(item)
            }
        }

        return true
    }


    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        super.onFragmentResult(requestCode, resultCode, data)
        // The company picker's request code returns the chosen company under the key
        // "PublishServiceItem". It replaces the current selection and redraws the header.
        if (requestCode == InsuranceCompanyActivity.REQUEST_CODE && resultCode == Activity.RESULT_OK){
            // The nullable cast means a missing key clears the selection, after which `checkForm`
            // asks for a company again.
            this.insuranceCompanyBean = data!!.getSerializable("PublishServiceItem") as PublishServiceItem?
            adapter!!.setCompanyBean(insuranceCompanyBean)
            adapter!!.notifyDataSetChanged()
        }
    }

    // EventBus
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true, priority = 100)
    fun onEventMainThread(evenTag: InsuranceQuotedEvent?){
        // Cleared before popping so that the overridden `pop` skips the confirm dialog and closes
        // directly.
        popNotice = false
        pop()
    }

    private fun reBack(){
        pop()
    }

    /**
     * Returning true consumes the back press while the dialog is showing; once `popNotice` is
     * false, the default back handling applies.
     */
    override fun onBackPressedSupport(): Boolean {
        return if (popNotice) {
            CommonDialogHelper.builder().withContext(activity)
                .withTitleWords("提示")
                .withContentWords("未报价成功，确定退出报价？")
                .withLeftWords("取消")
                .withRightWords("确定")
                .withRightClickListener(object : CommonDialogHelper.OnRightClickListener{
                    override fun onRightClick() {
                        // Calls the base `pop` directly, so confirming does not reopen this dialog
                        // through the override.
                        super@InsuranceOfferPriceActivity.pop()
                    }
                })
                .build().showAuthDialog()
            true
        } else { super.onBackPressedSupport()}

    }

    /**
     * The back icon goes through `reBack` into here, so it shows the same confirmation as the back
     * key.
     */
    override fun pop() {
        if (popNotice){
            CommonDialogHelper.builder().withContext(activity)
                .withTitleWords("提示")
                .withContentWords("未报价成功，确定退出报价？")
                .withLeftWords("取消")
                .withRightWords("确定")
                .withRightClickListener(object : CommonDialogHelper.OnRightClickListener{
                    override fun onRightClick() {
                        super@InsuranceOfferPriceActivity.pop()
                    }
                })
                .build().showAuthDialog()
        } else
            super.pop()
    }

    // 点击下一步
    private fun tvNextClick() {
        // Any side effects of `checkForm` (stripped prices, retyped items) stay in place even when
        // it fails part way through.
        if (checkForm()) {
            val quotedInfo= QuotedInfo()
            quotedInfo.orderNumber = orderNumber
            if (actionCode == ACTION_CODE_PUSH){
                // Push mode sends a null business id and edit mode an empty one; any other action
                // code leaves the `QuotedInfo` default.
                quotedInfo.businessId = null
            } else if (actionCode == ACTION_CODE_EDIT){
                quotedInfo.businessId = ""
            }
            quotedInfo.insuranceCompany = insuranceCompanyBean
            quotedInfo.insuranceNum = insuranceCompanyBean?.num
            quotedInfo.itemPrice = itemPrices
            // Both price fields come from the displayed total, not from `itemPrices`: "￥1230.50"
            // drops its first character and parses to 1230.5.
            quotedInfo.price = requireView().findViewById<TextView>(R.id.tvTotalPrice).text.toString().trim()
                .substring(1, requireView().findViewById<TextView>(R.id.tvTotalPrice).text.toString().trim().length)
                .toDouble()
            quotedInfo.originalPrice = requireView().findViewById<TextView>(R.id.tvTotalPrice).text.toString().trim()
                .substring(1, requireView().findViewById<TextView>(R.id.tvTotalPrice).text.toString().trim().length)
                .toDouble()
            val fragment = InsturanceDiscountFragment()
            fragment.style(InsuranceOfferPriceActivityDiscountStyle)
            fragment.quotedInfo(quotedInfo)
            startWithRoot(fragment)

        }
    }

    companion object{
        /**
         * 立即报价
         * */
        const val ACTION_CODE_PUSH = 1001
        /**
         * 重新报价
         * */
        const val ACTION_CODE_EDIT = 1002


        /**
         * Arguments are handed over through `onGetBunlde` fields, not a Bundle. A null `fromFrag`
         * creates the fragment but never starts it.
         */
        fun launch(fromFrag: SkinSupportFragment?, orderNumber: String, actionCode: Int = ACTION_CODE_PUSH){
            val activity = InsuranceOfferPriceActivity()
            activity.style(InsuranceOfferPriceActivityLaunchStyle)
            activity.onGetBunlde(actionCode, orderNumber)
            fromFrag?.start(activity)
        }

        /**
         * This re-quotes an order from its saved offer, with edit mode as the default.
         */
        fun launch(fromFrag: SkinSupportFragment?, orderNumber: String, offerId: String, actionCode: Int = ACTION_CODE_EDIT){
            // It uses its own style. If a caller passes `ACTION_CODE_PUSH`, `offerId` is stored
            // but never fetched.
            val activity = InsuranceOfferPriceActivity()
            activity.style(InsuranceOfferPriceActivityLaunchWithoutOrderStyle)
            activity.onGetBunlde(actionCode, orderNumber, offerId)
            fromFrag?.start(activity)
        }
    }





}
