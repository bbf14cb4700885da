/*
 * Declares the Retrofit calls for an insurance order: uploading policy and invoice links, reading
 * them back, and fetching quote info. All three POST to one URL and differ only in the method
 * value they send, with guid and an order number sent alongside. Each returns an RxJava Observable
 * whose body type extends BaseV1Resp.
 */
package com.belvevia.formaintenance.v4.base.repository.service.insurance

import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp
import com.belvevia.formaintenance.v4.base.repository.service.insurance.bean.InsturancePolicyResp
import com.belvevia.formaintenance.v4.base.repository.service.insurance.bean.InsuranceGetQuotedInfoResp
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Query

interface IInsuranceApi {

    /**
     * 保险支付凭证
     * @param trafficMonadUrl	string	交强险保单url
     * @param commercialMonadUrl	string	商业险保单url
     * @param trafficInvoiceUrl	string	交强险发票url
     * @param commercialInvoiceUrl	string	商业险发票url
     */
    @FormUrlEncoded
    @POST("https://api-grab.example/v1")
    fun uploadPolicy(@Field("method") method: String = "ims.bid.insurance.uploadPolicy",
                     @Field("guid") guid: String = AppProperty.guid,
                     @Field("orderNum") orderNumber: String?,
                     @Field("commercialMonadUrl")commercialMonadUrl: String?,
                     @Field("commercialInvoiceUrl")commercialInvoiceUrl:String?,
                     @Field("trafficMonadUrl")trafficMonadUrl:String,
                     @Field("trafficInvoiceUrl")trafficInvoiceUrl:String?):
            Observable<BaseV1Resp>

    /**
     * 获取保单信息
     */
    @FormUrlEncoded
    @POST("https://api-grab.example/v1")
    fun getPolicy(@Field("method") method: String = "ims.bid.insurance.getPolicy",
                     @Field("guid") guid: String = AppProperty.guid,
                     @Field("orderNum") orderNum: String?): Observable<InsturancePolicyResp>
    /*获取竞价信息*/
    @POST("https://api-grab.example/v1")
    fun fetchInsuranceQuotedInfo(@Query("method") method: String = "ims.carInsurance.business.getQuotedInfo",
                                 @Query("guid") guid: String = AppProperty.guid,
                                 @Query("orderNumber") orderNumber: String):
            Observable<InsuranceGetQuotedInfoResp>
}
