package com.belvevia.formaintenance.v4.base.repository

import com.belvevia.formaintenance.util.evenbus.EvenTag
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GrabStatementOrderResponse
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BusinessInfoResp
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.IResp
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.ShopInfoUpdateResp
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.SubmitBusinessInfoResp
import com.belvevia.formaintenance.v4.base.repository.service.insurance.bean.InsuranceGetQuotedInfoResp
import com.belvevia.formaintenance.v4.base.repository.service.insurance.bean.QuotedInfo
import com.jallalor.arch.net.exception.ResultCodeException
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import org.greenrobot.eventbus.EventBus

/**
 * Remembers the city the server accepted as the shop's current city.
 */
internal class SubmitCurrentCityConsumer(private val city: String) : Consumer<BaseV1Resp> {
    /**
     * Only a successful answer changes the stored city, so a failed submit keeps the previous one.
     */
    override fun accept(resp: BaseV1Resp) {
        if (resp.isSuccess) {
            getRepository().city = city
        }
    }
}

/**
 * The quoted info does not always repeat its order number; it is filled in from the request. An
 * answer without a quote (the request not quoted yet) fails with the answer's own message.
 */
internal class FetchInsuranceQuotedInfoFunction(private val orderNumber: String) :
        Function<InsuranceGetQuotedInfoResp, InsuranceGetQuotedInfoResp> {
    override fun apply(resp: InsuranceGetQuotedInfoResp): InsuranceGetQuotedInfoResp {
        // A null quote throws a ResultCodeException built from the answer, so the subscriber's
        // onError gets the server's own code and message rather than a null later on.
        val quotedInfo: QuotedInfo = resp.quotedInfo as QuotedInfo? ?: throw ResultCodeException(resp)
        // An order number the server did send is kept; only a null or empty one is replaced.
        if (quotedInfo.orderNumber.isNullOrEmpty()) {
            quotedInfo.orderNumber = orderNumber
        }
        return resp
    }
}

/**
 * After an order is settled, the screens showing that order are told to refresh ("orderUpdate").
 */
internal class PostGrabStatementOrderFunction(private val orderNum: String) :
        Function<GrabStatementOrderResponse, ObservableSource<GrabStatementOrderResponse>> {
    override fun apply(resp: GrabStatementOrderResponse): ObservableSource<GrabStatementOrderResponse> {
        // A failed settlement posts nothing, so no list reloads for it.
        if (resp.isSuccess) {
            EventBus.getDefault().post(EvenTag.build("orderUpdate", orderNum))
        }
        return Observable.just(resp)
    }
}

/**
 * After the shop's details are saved, they are read back (which also refreshes the cached
 * business info). A failed save is passed on as a failed business-info answer.
 */
private fun <T : IResp> refreshBusinessInfo(resp: T): ObservableSource<BusinessInfoResp> {
    if (resp.isSuccess) {
        return getRepository().fetchBusinessInfo()
    }
    val failed = BusinessInfoResp()
    failed.resultCode = resp.resultCode
    failed.message = resp.resultMessage()
    return Observable.just(failed)
}

/**
 * The same save-then-read-back chain exists twice because the two save answers have different
 * types.
 */
internal object SubmitShopInfoUpdateAndRefreshFunction :
        Function<ShopInfoUpdateResp, ObservableSource<BusinessInfoResp>> {
    override fun apply(resp: ShopInfoUpdateResp) =
            refreshBusinessInfo(resp)
}

internal object SubmitShopInfoUpdateAndRefreshFunction2 :
        Function<SubmitBusinessInfoResp, ObservableSource<BusinessInfoResp>> {
    override fun apply(resp: SubmitBusinessInfoResp) =
            refreshBusinessInfo(resp)
}
