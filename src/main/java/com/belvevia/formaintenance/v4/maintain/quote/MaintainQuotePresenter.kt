/*
 * Runs the maintenance-quote screen: it builds one MaintainPreciseItemDto of offer items, keeps
 * the view's totals in step as items are added, loaded or removed, validates it, and submits it as
 * a bid offer. initData must run first, because it creates the DTO that the other methods read,
 * often through `!!`. Network results come back asynchronously and write into the shared `address`
 * and DTO fields. After submission, a quote or requote event is posted and the view returns to
 * bidding.
 */
package com.belvevia.formaintenance.v4.maintain.quote

import com.belvevia.formaintenance.app.post
import com.belvevia.formaintenance.module.common.kt.toChinese
import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.constant.ServiceMode
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.observer.UiObserver
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.BiddingOfferResponse
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GetBiddingDetailsResponse
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GetOfferDetailsResponse
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.tansToQuoteProjects
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.UserAddress
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.params.createEmptyMaintainOfferItemDato
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.params.createMaintainPreciseItemDto
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.params.getMaterialTotalPrice
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.params.getTotalPrice
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.params.getWorkTotalPrice
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.params.MaintainOfferItemDto
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.params.MaintainPreciseItemDto
import com.belvevia.formaintenance.v4.bid.order.event.QuoteSuccessEvent
import com.belvevia.formaintenance.v4.bid.order.event.RequoteSuccessEvent
import com.jallalor.arch.net.rxjava.observer.ObserverWrapper
import com.jallalor.utils.gson.GsonUtils

import io.reactivex.Observer

import java.math.BigDecimal

class MaintainQuotePresenter:BasePresenterV4<IMiantainQuoteContract.View>(), IMiantainQuoteContract.Presenter {


    /**
     * The offer being edited. It is null until initData runs, and its items list is changed in
     * place by the add, remove and fetch paths.
     */
    private var mMaintainPreciseItemDto:MaintainPreciseItemDto? = null

    /**
     * Filled only when fetchBiddingDetails succeeds with a details base. Until then it stays null
     * and is passed to gotoHomeDelivery as is.
     */
    var address:UserAddress? = null

    /**
     * 服务方式
     */
    private var serviceMode:String? = null

    /**
     * A non-empty value means an existing offer is being edited. It makes initData load that
     * offer, and any non-null value makes a submission post RequoteSuccessEvent.
     */
    var offerId:String? = null


    /**
     * The DTO is created before either branch, because fetchOfferDetails and addOfferItem both
     * write into it. The bidding-details request runs alongside and fills `address` later.
     */
    override fun initData() {
        serviceMode = mView?.serviceMode()
        // A missing bidding number becomes an empty string rather than skipping the request.
        fetchBiddingDetails(mView?.biddingNumber()?:"")

        offerId = mView?.offerId()

        mMaintainPreciseItemDto = createMaintainPreciseItemDto(mView?.biddingNumber()?:"")
        if (!offerId.isNullOrEmpty()){
            fetchOfferDetails(offerId!!)
        }else{
            addOfferItem()
        }

    }

    private fun fetchBiddingDetails(orderNumber:String){
        mModel.fetchBiddingDetails(orderNumber = orderNumber)
            .subscribeLifecycle(bindToLifecycle(),object :ObserverWrapper<GetBiddingDetailsResponse>(){
                override fun onNext(t: GetBiddingDetailsResponse) {
                    super.onNext(t)
                    if (t.isSuccess && t.data?.maintainBiddingDetailsBase != null){
                        address = t.data?.maintainBiddingDetailsBase?.biddingBase?.userAddress
                    }
                }
            })
    }



    /**
     * Returns the new empty item after adding it to both the DTO and the view.
     */
    override fun addOfferItem():MaintainOfferItemDto {
        val item = createEmptyMaintainOfferItemDato()

        calcTotal()

        mMaintainPreciseItemDto?.items?.add(item)

        mView?.addOfferItem(item)

        return item
    }

    override fun calcTotal() {
        try {
            // Each total is null only when the DTO is null, and then 0.00 is shown.
            val calPrice = mMaintainPreciseItemDto?.let { it.getTotalPrice() }
            val materialPrice = mMaintainPreciseItemDto?.let { it.getMaterialTotalPrice() }
            val workPrice = mMaintainPreciseItemDto?.let { it.getWorkTotalPrice() }

            mView?.showTotal(calPrice?:BigDecimal("0.00"), materialPrice?:BigDecimal("0.00"), workPrice?:BigDecimal("0.00"))

            // Exceptions from the price helpers or from `!!` on a null DTO are printed and
            // swallowed, so the view may keep stale totals.
            mView?.showBottomItem(mMaintainPreciseItemDto!!)
        }catch (e:Exception){
            e.printStackTrace()
        }

    }

    /**
     * The position must be a valid index, or removeAt throws. Totals are recomputed after the view
     * drops the row.
     */
    override fun removeOfferItem(position: Int) {
        mMaintainPreciseItemDto?.items?.removeAt(position)

        mView?.removeOfferItem(position)

        calcTotal()
    }

    override fun nextStep() {
        val errMsg = checkError()
        if (errMsg != null){
            mView?.showToast(errMsg)
            return
        }

        // Only an exact match with the HomeDelivery value goes to home delivery. Any other mode,
        // including null, goes to the discount step.
        if (serviceMode == ServiceMode.HomeDelivery.value){
            // 递件上门
            mView?.gotoHomeDelivery(mMaintainPreciseItemDto!!,address)
        }else{
            // 优惠金额
            mView?.gotoDiscount(mMaintainPreciseItemDto!!)
        }
    }

    /**
     * Returns the first failing message, or null when all checks pass, and highlights the
     * offending project first. For example, if the second item has null materials,
     * showErrorProject(1) is called and the message uses toChinese on 2.
     */
    private fun checkError(): String? {
        if (mMaintainPreciseItemDto?.offerInfo == null ){
            return "数据初始化失败"
        }

        if (mMaintainPreciseItemDto?.items.isNullOrEmpty()){
            return "请添加项目"
        }

        mMaintainPreciseItemDto?.items?.forEachIndexed { index, it ->
            if (it.materials == null){
                mView?.showErrorProject(index)
                return  "请添加项目${(index+1).toChinese()} 材料"
            }

            it.materials?.forEachIndexed { mi,material->
                if (material.material.isNullOrBlank()){
                    mView?.showErrorProject(index)
                    return "请选择项目${(index+1).toChinese()} 材料${(mi+1).toChinese()}"
                }

                // Elvis binds tighter than `<=`, so a count that is null, zero or negative fails
                // here.
                if (material.materialNum == null || material.materialNum?:0 <= 0 ){
                    mView?.showErrorProject(index)
                    return  "请输入项目${(index+1).toChinese()} 材料${(mi+1).toChinese()} 材料数量"
                }

                // The whole-offer total is checked inside the material loop, so it is reached only
                // for items that have materials, and it fails at the first material that passes
                // the checks above.
                if (mMaintainPreciseItemDto!!.getTotalPrice().toDouble() <= 0){
                    mView?.showErrorProject(index)
                    return "整个报价价格不能低于0元"
                }

            }
        }

        return null
    }


    override fun fetchOfferDetails(offerId: String) {
        mModel.fetchOfferDetails(offerId = offerId)
            .subscribeLifecycle(bindToLifecycle(),object :UiObserver<GetOfferDetailsResponse>(null){
                override fun onNext(t: GetOfferDetailsResponse) {
                    super.onNext(t)
                    if (t.isSuccess){
                        // A response with no details base or no item list falls back to one empty
                        // item, just like a failed response.
                        if (t.data.maintainOfferDetailsBase == null || t.data.maintainOfferDetailsBase?.maintainItemList == null){
                            addOfferItem()
                            return
                        }

                        val items = t.data.maintainOfferDetailsBase?.maintainItemList?.tansToQuoteProjects()
                        if (items != null){
                            // Visit type, price and info are copied from the offer base. Type and
                            // price are then also written onto the copied visitInfo.
                            mMaintainPreciseItemDto?.offerInfo?.visitType = t.data.maintainOfferDetailsBase?.biddingOfferBase?.visitType
                            mMaintainPreciseItemDto?.offerInfo?.visitPrice = t.data.maintainOfferDetailsBase?.biddingOfferBase?.visitPrice
                            mMaintainPreciseItemDto?.offerInfo?.visitInfo =  t.data.maintainOfferDetailsBase?.biddingOfferBase?.visitInfo
                            mMaintainPreciseItemDto?.offerInfo?.visitInfo?.type = t.data.maintainOfferDetailsBase?.biddingOfferBase?.visitType
                            mMaintainPreciseItemDto?.offerInfo?.visitInfo?.price = t.data.maintainOfferDetailsBase?.biddingOfferBase?.visitPrice
                            // Loaded items are appended to whatever the DTO already holds.
                            mMaintainPreciseItemDto?.items?.addAll(items)
                            mView?.addOfferListItem(mMaintainPreciseItemDto!!)
                            calcTotal()
                        }
                    }else{
                        addOfferItem()
                    }
                }
            })
    }


    /**
     * The offer info and items are sent as JSON strings, and a null order number is sent as an
     * empty string.
     */
    override fun postBiddingOffer(dto: MaintainPreciseItemDto,obs: Observer<BiddingOfferResponse>?) {
        val repository = mModel

        repository.postBiddingOffer(
            orderNumber = dto.orderNumber ?: "",
            offerInfo = GsonUtils.toJson(dto.offerInfo),
            items = GsonUtils.toJson(dto.items)
        ).subscribeLifecycle(bindToLifecycle(),object :ObserverWrapper<BiddingOfferResponse>(obs){
            override fun onNext(t: BiddingOfferResponse) {
                super.onNext(t)

                // Any non-null offerId, even an empty one, counts as a requote here.
                if (offerId != null){
                    RequoteSuccessEvent(mView?.biddingNumber()?:"").post()
                }else{
                    QuoteSuccessEvent(mView?.biddingNumber()?:"").post()
                }
                mView?.gotoBidding()
            }
        })
    }
}
