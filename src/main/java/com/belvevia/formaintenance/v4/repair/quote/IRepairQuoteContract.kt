/*
 * Declares the view and presenter contract for a repair quote screen within bidding. The presenter
 * side loads quote data, edits the item list, computes totals, submits the offer and advances a
 * step. The view side renders item lists and BigDecimal totals, and opens the discount, on-site
 * visit or bidding hall screens. Several presenter calls take an optional RxJava Observer that
 * defaults to null, so callers can receive the response or leave it out.
 */
package com.belvevia.formaintenance.v4.repair.quote

import com.belvevia.formaintenance.v4.base.constant.ThePrice
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.BiddingOfferResponse
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.Fault
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GetOfferDetailsResponse
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GetRepairPreciseItemResponse
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.RepairOfferItemDto
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.RepairQuoteOfferInfo
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.UserAddress
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.VisitCost
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView

import io.reactivex.Observer

import java.math.BigDecimal

/**
 * Nests View and Presenter so that both sides of the screen share one contract type.
 */
interface IRepairQuoteContract {
    /**
     * Screen side: it receives whole item lists or single additions and removals, and its
     * navigation calls carry ThePrice together with the current items.
     */
    interface View : IView {
        /** 主动展示竞价报价的项目列表 */
        fun showOfferItem(items: List<RepairOfferItemDto>)

        /** 添加一个项目 */
        fun addOfferItem(item: RepairOfferItemDto)

        /** 删除指定位置的项目 */
        fun removeOfferItem(position: Int)

        /** 显示合计金额 */
        fun showTotal(total: BigDecimal, materialTotal: BigDecimal, workTotal: BigDecimal)

        /** 跳转维修报价折扣页面 */
        fun gotoDiscount(
            thePrice: ThePrice,
            serviceMode: String,
            items: List<RepairOfferItemDto>,
            offerInfo: RepairQuoteOfferInfo
        )

        /** 跳转到上门工时填报页面 */
        fun gotoHomeDelivery(
            thePrice: ThePrice,
            items: List<RepairOfferItemDto>,
            visitInfo: VisitCost,
            userAddress: UserAddress?
        )

        /** 跳转到竞价大厅 */
        fun gotoBidding()

        /** 提交竞价报价的处理结果 */
        fun postBiddingOffer(offerInfo: RepairQuoteOfferInfo, items: List<RepairOfferItemDto>)

        /** 展示最底部的Item */
        fun showBottomItem(items: List<RepairOfferItemDto>)

        /** 展示默认的项目名 */
        fun showDefProjectName(faultItems: List<Fault>)
    }

    /**
     * Logic side: bindData needs a bidding number and accepts a null offerId and price.
     * fetchBiddingDetails passes a possibly null UserAddress to an optional callback.
     */
    interface Presenter : IPresenter {
        /** 页面数据绑定 */
        fun bindData(biddingNumber: String, offerId: String?, thePrice: ThePrice, serviceMode: String, price: String? = null)

        /** 获取最后一次报价项目列表 */
        fun fetchLastOfferItem(observer: Observer<GetOfferDetailsResponse>? = null)

        /** 添加报价项目 */
        fun addOfferItem()

        /** 删除报价项目 */
        fun removeOfferItem(position: Int)

        /** 获取车主竞价单的详情 */
        fun fetchBiddingDetails(orderNumber: String, result: ((UserAddress?) -> Unit)?)

        /** 计算总价 */
        fun calcTotal()

        /** 提交当前竞价报价项目 */
        fun postBiddingOffer(offerInfo: RepairQuoteOfferInfo, items: List<RepairOfferItemDto>, observer: Observer<BiddingOfferResponse>? = null)

        /** 获取默认的报价项目 */
        fun fetchOfferPreciseItem(observer: Observer<GetRepairPreciseItemResponse>? = null)

        /** 下一步 */
        fun nextStep()
    }
}
