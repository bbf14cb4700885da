/*
 * Declares a Retrofit endpoint that posts a form-encoded request for one repair order and emits
 * the parsed RepairOrderResp through an RxJava Observable. Callers supply only fault_id; serviceno
 * defaults to "60", and guid and username default to AppProperty values read when the call is
 * made. Because the @POST value is an absolute URL, Retrofit sends the request there instead of
 * resolving it against its base URL.
 */
package com.belvevia.formaintenance.v4.base.repository.service.repair

import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.v4.base.repository.service.repair.bean.RepairOrderResp
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface IRepairApi {

    /**
     * 获取维修订单
     */
    @FormUrlEncoded
    @POST("http://bid-api.example/bid/Service")
    fun fetchRepairOrder(
        @Field("serviceno") serviceno: String = "60",
        @Field("guid") guid: String = AppProperty.guid,
        @Field("username") username: String = AppProperty.userName,
        @Field("fault_id") fault_id: String
    ): Observable<RepairOrderResp>


}
