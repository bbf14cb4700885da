/*
 * Retrofit interface with one GET call that returns an RxJava Observable of WashOrderResp; the
 * method and guid query parameters have defaults, so Kotlin callers need pass only orderNum.
 */
package com.belvevia.formaintenance.v4.base.repository.service.wash

import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.v4.base.repository.service.wash.bean.WashOrderResp

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query

interface IWashApi {
    /**
     * The annotation holds an absolute URL, so Retrofit ignores the configured base URL for this
     * call; default arguments are evaluated per call, so guid reads AppProperty.guid at call time.
     */
    @GET("http://api-grab.example/v1")
    fun fetchWashOrder(
        @Query("method") method: String = "ims.bid.carwash.getOrder",
        @Query("guid") guid: String = AppProperty.guid,
        @Query("orderNum") orderNum: String
    ): Observable<WashOrderResp>
}
