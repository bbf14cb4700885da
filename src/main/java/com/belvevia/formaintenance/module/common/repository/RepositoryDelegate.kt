/*
 * Forwards every IService and IRepository call to a wrapped IService, which by default is one
 * Retrofit proxy built lazily in the companion object and shared by all instances. Each method
 * hands back the wrapped service's RxJava 2 Observable. For the default Retrofit-backed service,
 * nothing is sent until something subscribes, and each subscription makes its own HTTP request.
 * Only getTechnicianInfo changes the stream, by mapping it through
 * RepositoryDelegateKeepTechnicianInfo; every other method passes its arguments and result through
 * untouched. The companion builds an OkHttp client from the configured interceptors with 30-second
 * timeouts and wraps it in Retrofit with Gson parsing and the RxJava 2 call adapter.
 */
package com.belvevia.formaintenance.module.common.repository

import com.belvevia.formaintenance.module.common.repository.bean.AddEditSchemeItemResp
import com.belvevia.formaintenance.module.common.repository.bean.AddSchemeItemResp
import com.belvevia.formaintenance.module.common.repository.bean.AddSchemeResp
import com.belvevia.formaintenance.module.common.repository.bean.ApplyOtherVehicleToSchemeResp
import com.belvevia.formaintenance.module.common.repository.bean.BCancelOrderResp
import com.belvevia.formaintenance.module.common.repository.bean.BRefusedOrderResp
import com.belvevia.formaintenance.module.common.repository.bean.BusinessListOrderResp
import com.belvevia.formaintenance.module.common.repository.bean.CascadeGetYearResp
import com.belvevia.formaintenance.module.common.repository.bean.CheckCodeGetOrderResp
import com.belvevia.formaintenance.module.common.repository.bean.CheckOrderResponse
import com.belvevia.formaintenance.module.common.repository.bean.CheckUpdateResp
import com.belvevia.formaintenance.module.common.repository.bean.CompleteOrderResp
import com.belvevia.formaintenance.module.common.repository.bean.DeleteOrderByBusinessResp
import com.belvevia.formaintenance.module.common.repository.bean.EditSchemeCategoryResp
import com.belvevia.formaintenance.module.common.repository.bean.EditSchemeItemResp
import com.belvevia.formaintenance.module.common.repository.bean.EditSchemeVehicleResp
import com.belvevia.formaintenance.module.common.repository.bean.GetAllInsuranceCompanyResponse
import com.belvevia.formaintenance.module.common.repository.bean.GetBiddingStateResponse
import com.belvevia.formaintenance.module.common.repository.bean.GetDetailResponse
import com.belvevia.formaintenance.module.common.repository.bean.GetInsuranceOrderResponse
import com.belvevia.formaintenance.module.common.repository.bean.GetOrderListResp
import com.belvevia.formaintenance.module.common.repository.bean.GetSchemeCategoryResp
import com.belvevia.formaintenance.module.common.repository.bean.GetTechnicianCertifiedInfoResp
import com.belvevia.formaintenance.module.common.repository.bean.GrabGetBiddingListResponse
import com.belvevia.formaintenance.module.common.repository.bean.GrabGetInsuranceItemsResponse
import com.belvevia.formaintenance.module.common.repository.bean.GrabGetLicenseInfoResponse
import com.belvevia.formaintenance.module.common.repository.bean.GrabGetPaperworkInfoResponse
import com.belvevia.formaintenance.module.common.repository.bean.GrabOrderResp
import com.belvevia.formaintenance.module.common.repository.bean.ListFreeDetectionResp
import com.belvevia.formaintenance.module.common.repository.bean.LoadItemResp
import com.belvevia.formaintenance.module.common.repository.bean.LoadOtherSchemeSelectedVehicleResp
import com.belvevia.formaintenance.module.common.repository.bean.LoadSchemeItemResp
import com.belvevia.formaintenance.module.common.repository.bean.LoadSchemeSelectedVehicleResp
import com.belvevia.formaintenance.module.common.repository.bean.LoadSchemeVehicleDetailsResp
import com.belvevia.formaintenance.module.common.repository.bean.LoadSchemeVehicleListResp
import com.belvevia.formaintenance.module.common.repository.bean.LoadUnfinishedSchemeResp
import com.belvevia.formaintenance.module.common.repository.bean.MessageListResp
import com.belvevia.formaintenance.module.common.repository.bean.MessageSettingsResp
import com.belvevia.formaintenance.module.common.repository.bean.MetalAddSchemeResp
import com.belvevia.formaintenance.module.common.repository.bean.MetalGetAllDefaultItemsResp
import com.belvevia.formaintenance.module.common.repository.bean.MetalGetSchemeDetailsResp
import com.belvevia.formaintenance.module.common.repository.bean.MetalGetSchemeListResp
import com.belvevia.formaintenance.module.common.repository.bean.MetalOrderDetailsResp
import com.belvevia.formaintenance.module.common.repository.bean.MetalOrderListResp
import com.belvevia.formaintenance.module.common.repository.bean.QuotationRecordResp
import com.belvevia.formaintenance.module.common.repository.bean.ServerFinishResp
import com.belvevia.formaintenance.module.common.repository.bean.SetSchemeVehicleStateResp
import com.belvevia.formaintenance.module.common.repository.bean.StoreScopeResp
import com.belvevia.formaintenance.module.common.repository.bean.SubmitBiddingResp
import com.belvevia.formaintenance.module.common.repository.bean.SubmitFreeDetectionCodeResp
import com.belvevia.formaintenance.module.common.repository.bean.TechnicianInfoResp
import com.belvevia.formaintenance.module.common.repository.bean.UploadFileResp
import com.belvevia.formaintenance.module.common.repository.bean.UploadImageResp
import com.belvevia.formaintenance.module.common.repository.bean.VehicleGetResp
import com.belvevia.formaintenance.module.common.repository.bean.WashKontResp
import com.belvevia.formaintenance.module.common.repository.bean.banner.AdvertisementGetTemplateResponse
import com.belvevia.formaintenance.module.common.repository.service.IService
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GrabStatementOrderResponse
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.UnreadCountResp
import com.belvevia.formaintenance.v4.base.repository.service.insurance.bean.InsturancePolicyResp
import com.belvevia.formaintenance.v4.base.repository.service.insurance.bean.InsuranceGetBiddingListResp
import com.belvevia.formaintenance.v4.base.repository.service.insurance.bean.InsuranceGetQuotedInfoResp
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.MaintainOrderResp
import com.belvevia.formaintenance.v4.base.repository.service.repair.bean.RepairOrderResp
import com.belvevia.formaintenance.v4.base.repository.service.wash.bean.WashOrderResp
import com.jallalor.arch.common.configurator.ConfigKeys
import com.jallalor.arch.common.configurator.JBT

import io.reactivex.Observable

import java.util.ArrayList
import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Implements both interfaces, so code typed against either one can hold the same object. The
 * default argument reads the lazy networkService, so every instance built without an argument
 * shares one proxy and one OkHttp client. Calls on this class are plain Kotlin forwarding.
 * Retrofit reads annotations only from the interface given to createService, so the request that
 * goes out is shaped by IService's declarations, and the annotations on these overrides take no
 * part in a call made through this class.
 */
class RepositoryDelegate (private val service:IService = networkService):IService,IRepository  {
    /**
     * Returns the wrapped service itself, and calls made on it bypass this class entirely;
     * getTechnicianInfo called that way returns the response without the map step below.
     */
    fun getService():IService{
        return service
    }


    /**
     * The wrapped stream passes through map(RepositoryDelegateKeepTechnicianInfo), so each
     * TechnicianInfoResp goes through that function before any subscriber sees it. If it throws,
     * RxJava ends the stream with onError instead of emitting.
     */
    override fun getTechnicianInfo(method:String,guid:String): Observable<TechnicianInfoResp> {
        return service.getTechnicianInfo(method,guid).map(RepositoryDelegateKeepTechnicianInfo)
    }

    @FormUrlEncoded
    @POST("http://api-grab.example/v1")
    override fun addEditSchemeItem(@Field("method") method:String,@Field("guid") guid:String,@Field("schemeNumber") schemeNumber:String,@Field("items") items:String): Observable<AddEditSchemeItemResp> {
        // Arguments are forwarded by position, so their order must match IService's parameter
        // list; swapping two String arguments still compiles.
        return service.addEditSchemeItem(method,guid,schemeNumber,items)
    }

    /**
     * All six fields are non-null Strings, so every one of them is always in the body, even when
     * empty.
     */
    @FormUrlEncoded
    @POST("http://api-grab.example/v1")
    override fun addScheme(@Field("method") method:String,@Field("guid") guid:String,@Field("schemeType") schemeType:String,@Field("vehicleNum") vehicleNum:String,@Field("maintainCategory") maintainCategory:String,@Field("schemeNumber") schemeNumber:String): Observable<AddSchemeResp> {
        return service.addScheme(method,guid,schemeType,vehicleNum,maintainCategory,schemeNumber)
    }

    @FormUrlEncoded
    @POST("http://api-grab.example/v1")
    override fun addSchemeItem(@Field("method") method:String,@Field("guid") guid:String,@Field("schemeNumber") schemeNumber:String,@Field("items") items:String): Observable<AddSchemeItemResp> {
        return service.addSchemeItem(method,guid,schemeNumber,items)
    }

    /**
     * Takes the same shape as editSchemeVehicle, a scheme number plus a vehicle number, but the
     * two fields come in the opposite order.
     */
    @FormUrlEncoded
    @POST("http://api-grab.example/v1")
    override fun applyOtherVehicleToScheme(@Field("method") method:String,@Field("guid") guid:String,@Field("schemeNumber") schemeNumber:String,@Field("vehicleNum") vehicleNum:String): Observable<ApplyOtherVehicleToSchemeResp> {
        return service.applyOtherVehicleToScheme(method,guid,schemeNumber,vehicleNum)
    }

    /**
     * Identifies the order by oid rather than by guid. It sends the same three fields as
     * bRefusedOrder and differs only in the response type it parses.
     */
    @FormUrlEncoded
    @POST("http://api-grab.example/v1")
    override fun bCancelOrder(@Field("method") method:String,@Field("oid") oid:String,@Field("reason") reason:String): Observable<BCancelOrderResp> {
        return service.bCancelOrder(method,oid,reason)
    }

    @FormUrlEncoded
    @POST("http://api-grab.example/v1")
    override fun bRefusedOrder(@Field("method") method:String,@Field("oid") oid:String,@Field("reason") reason:String): Observable<BRefusedOrderResp> {
        return service.bRefusedOrder(method,oid,reason)
    }

    /**
     * The bid/Service family selects its operation with serviceno instead of method, and it uses
     * snake_case field names such as order_num.
     */
    @FormUrlEncoded
    @POST("http://api-grab.example/bid/Service")
    override fun bidKnot(
        @Field("serviceno") serviceno: String,
        @Field("guid") guid: String,
        @Field("username") username: String,
        @Field("order_num") order_num: String,
        @Field("checkCode") checkCode: String
    ): Observable<ServerFinishResp> {
        return service.bidKnot(serviceno, guid, username, order_num, checkCode)
    }

    @FormUrlEncoded
    @POST("http://api-grab.example/bid/Service")
    override fun bidding(
        @Field("serviceno") serviceno: String,
        @Field("guid") guid: String,
        @Field("rid") rid: String,
        @Field("repairs_item") repairs_item: String,
        @Field("price") price: Float?,
        @Field("username") username: String,
        @Field("maintanence_project") maintanence_project: String?,
        @Field("original_price") original_price: Float?,
        @Field("discount_type") discount_type:String?,
        @Field("discount") discount:Float?
    ): Observable<SubmitBiddingResp> {
        return service.bidding(serviceno,guid,rid,repairs_item,price,username,maintanence_project,original_price,discount_type, discount)
    }

    /**
     * page and state go out as decimal text, for example page=2&state=0. This endpoint keys on
     * userName, not guid.
     */
    @FormUrlEncoded
    @POST("http://api-grab.example/v1")
    override fun businessListOrder(@Field("method") method:String,@Field("userName") userName:String,@Field("page") page:Int,@Field("state") state:Int): Observable<BusinessListOrderResp> {
        return service.businessListOrder(method,userName,page,state)
    }

    @GET("http://api-grab.example/v1")
    override fun checkCodeGetOrder(@Query("method") method:String,@Query("guid") guid:String,@Query("checkCode") checkCode:String): Observable<CheckCodeGetOrderResp> {
        return service.checkCodeGetOrder(method,guid,checkCode)
    }

    /**
     * Sends the same three values as checkCodeGetOrder, but in a form POST body, and parses them
     * into a different response type.
     */
    @FormUrlEncoded
    @POST("http://api-grab.example/v1")
    override fun checkOrder(@Field("method") method:String,@Field("guid") guid:String,@Field("checkCode") checkCode:String): Observable<CheckOrderResponse> {
        return service.checkOrder(method,guid,checkCode)
    }

    /**
     * Goes to a separate host and path, keyed on customerno and flag, so it takes nothing from the
     * base URL.
     */
    @FormUrlEncoded
    @POST("http://ims.example/ims_new/ClientServlet")
    override fun checkUpdate(@Field("serviceno") serviceno: String, @Field("customerno") customerno: String, @Field("flag") flag: String): Observable<CheckUpdateResp> {
        return service.checkUpdate(serviceno,customerno,flag)
    }

    @FormUrlEncoded
    @POST("http://api-grab.example/v1")
    override fun deleteOrderByBusiness(@Field("method") method:String,@Field("oid") oid:String,@Field("userName") userName:String): Observable<DeleteOrderByBusinessResp> {
        return service.deleteOrderByBusiness(method,oid,userName)
    }

    /**
     * schemeType is an Int here, while addScheme sends it as a String; both reach the wire as
     * text.
     */
    @FormUrlEncoded
    @POST("http://api-grab.example/v1")
    override fun editSchemeCategory(@Field("method") method:String,@Field("guid") guid:String,@Field("schemeType") schemeType:Int,@Field("schemeNumber") schemeNumber:String,@Field("maintainCategory") maintainCategory:String): Observable<EditSchemeCategoryResp> {
        return service.editSchemeCategory(method,guid,schemeType,schemeNumber,maintainCategory)
    }

    /**
     * mileage and intervals are nullable, and a null value drops that field from the body, while
     * itemDetails is always sent.
     */
    @FormUrlEncoded
    @POST("http://api-grab.example/v1")
    override fun editSchemeItem(@Field("method") method:String,@Field("guid") guid:String,@Field("schemeNumber") schemeNumber:String,@Field("itemDetails") itemDetails:String,@Field("mileage") mileage:String?,@Field("intervals") intervals:String?): Observable<EditSchemeItemResp> {
        return service.editSchemeItem(method,guid,schemeNumber,itemDetails,mileage,intervals)
    }

    @FormUrlEncoded
    @POST("http://api-grab.example/v1")
    override fun editSchemeVehicle(@Field("method") method:String,@Field("guid") guid:String,@Field("vehicleNum") vehicleNum:String,@Field("schemeNumber") schemeNumber:String): Observable<EditSchemeVehicleResp> {
        return service.editSchemeVehicle(method,guid,vehicleNum,schemeNumber)
    }

    /**
     * Needs only method and guid, so the response depends on the logged-in identity alone.
     */
    @FormUrlEncoded
    @POST("http://api-grab.example/v1")
    override fun getAdvertisementTemplate(@Field("method") method:String,@Field("guid") guid:String): Observable<AdvertisementGetTemplateResponse> {
        return service.getAdvertisementTemplate(method,guid)
    }

    /**
     * Sends method alone, with no guid, so the call carries no user identity in its fields.
     */
    @FormUrlEncoded
    @POST("http://api-grab.example/v1")
    override fun getAllInsuranceCompany(@Field("method") method:String): Observable<GetAllInsuranceCompanyResponse> {
        return service.getAllInsuranceCompany(method)
    }

    /**
     * Parses its response into RepairOrderResp from the repair package, although it sits on the
     * bid/Service endpoint.
     */
    @FormUrlEncoded
    @POST("http://api-grab.example/bid/Service")
    override fun getBidOrder(
        @Field("serviceno") serviceno: String,
        @Field("guid") guid: String,
        @Field("username") username: String,
        @Field("fault_id") fault_id: String
    ): Observable<RepairOrderResp> {
        return service.getBidOrder(serviceno,guid,username,fault_id)
    }

    @POST("http://api-grab.example/v1")
    override fun getBidState(@Query("method") method:String,@Query("orderNumber") orderNumber: String?): Observable<GetBiddingStateResponse> {
        return service.getBidState(method,orderNumber)
    }

    /**
     * page is passed as a String, unlike the Int page used elsewhere. A null city drops the city
     * parameter.
     */
    @POST("http://api-grab.example/v1")
    override fun getBiddingList(@Query("method") method:String,@Query("guid") guid: String, @Query("page") page: String, @Query("city") city: String?): Observable<GrabGetBiddingListResponse> {
        return service.getBiddingList(method,guid,page,city)
    }

    /**
     * Sends both status as an Int and state as a String, and both are always present.
     */
    @FormUrlEncoded
    @POST("http://api-grab.example/bid/Service")
    override fun getBiddingRecord(
        @Field("serviceno") serviceno: String,
        @Field("guid") guid: String,
        @Field("status") status: Int,
        @Field("username") username: String,
        @Field("state") state: String
    ): Observable<QuotationRecordResp> {
        return service.getBiddingRecord(serviceno, guid, status, username, state)
    }

    /**
     * Returns WashOrderResp for one wash order, looked up by orderNum.
     */
    @GET("http://api-grab.example/v1")
    override fun getCarwashOrder(@Query("method") method:String,@Query("guid") guid: String, @Query("orderNum") orderNum: String): Observable<WashOrderResp> {
        return service.getCarwashOrder(method,guid,orderNum)
    }

    /**
     * Also a bodiless POST with URL query values. orderNumber is non-null here, so it is always
     * sent.
     */
    @POST("http://api-grab.example/v1")
    override fun getInsuranceItems(@Query("method") method: String,@Query("guid") guid: String, @Query("orderNumber") orderNumber: String): Observable<GrabGetInsuranceItemsResponse> {
        return service.getInsuranceItems(method,guid,orderNumber)
    }

    /**
     * No guid is sent, only method and an optional orderNumber; a null orderNumber is simply left
     * out of the URL.
     */
    @POST("http://api-grab.example/v1")
    override fun getInsurnaceOrderDetail(@Query("method") method:String,@Query("orderNumber") orderNumber: String?): Observable<GetInsuranceOrderResponse> {
        return service.getInsurnaceOrderDetail(method, orderNumber)
    }

    /**
     * The Kotlin parameter is orderNumber, but the query key is orderNum, so renaming the
     * parameter does not change what goes over the wire.
     */
    @POST("http://api-grab.example/v1")
    override fun getLicenseInfo(@Query("method") method:String,@Query("guid") guid: String, @Query("orderNum") orderNumber: String): Observable<GrabGetLicenseInfoResponse> {
        return service.getLicenseInfo(method,guid,orderNumber)
    }

    @GET("http://api-grab.example/v1?method=ims.maintain.getOrderDetails")
    override fun getOrderDetails(@Query("oid") oid: String, @Query("userName") userName: String): Observable<MaintainOrderResp> {
        return service.getOrderDetails(oid, userName)
    }

    /**
     * Six fields, all always sent. status is the only Int, and is_the_price travels as a string.
     */
    @FormUrlEncoded
    @POST("http://api-grab.example/bid/Service")
    override fun getOrderList(
        @Field("serviceno") serviceno: String,
        @Field("guid") guid: String,
        @Field("status") status: Int,
        @Field("username") username: String,
        @Field("is_the_price") is_the_price: String,
        @Field("state") state: String
    ): Observable<GetOrderListResp> {
        return service.getOrderList(serviceno,guid,status,username,is_the_price,state)
    }

    /**
     * A bodiless POST; a null orderNumber leaves out the orderNumber query pair.
     */
    @POST("http://api-grab.example/v1")
    override fun getPaperworkInfo(@Query("method") method: String,@Query("guid") guid: String, @Query("orderNumber") orderNumber: String?): Observable<GrabGetPaperworkInfoResponse> {
        return service.getPaperworkInfo(method,guid,orderNumber)
    }

    /**
     * The method is fixed in the path, so callers supply only guid and schemeNumber.
     */
    @GET("http://api-grab.example/v1?method=ims.maintain.getSchemeCategory")
    override fun getSchemeCategory(@Query("guid") guid: String, @Query("schemeNumber") schemeNumber: String): Observable<GetSchemeCategoryResp> {
        return service.getSchemeCategory(guid,schemeNumber)
    }

    /**
     * The value passed as serviceno is sent under the field name method.
     */
    @FormUrlEncoded
    @POST("http://api-grab.example/v1")
    override fun getStoreScope(
        @Field("method") serviceno: String,
        @Field("guid") guid: String
    ): Observable<StoreScopeResp> {
        return service.getStoreScope(serviceno,guid)
    }

    @FormUrlEncoded
    @POST("http://api-grab.example/v1")
    override fun getTechnicianCertifiedInfo(@Field("method") method: String,@Field("guid") guid: String): Observable<GetTechnicianCertifiedInfoResp> {
        // Reads the certification info; technicianCertifiedInfo submits ID card images and parses
        // its reply into the same response type.
        return service.getTechnicianCertifiedInfo(method,guid)
    }

    @FormUrlEncoded
    @POST("http://api-grab.example/v1")
    override fun grabOrder(@Field("method") method: String,@Field("oid") oid: String): Observable<GrabOrderResp> {
        return service.grabOrder(method,oid)
    }

    /**
     * city, type, insurance and state are optional filters, each left out of the URL when null,
     * while page and pageSize are always sent. For example, type = "1" with the others null, page
     * = 1 and pageSize = 20 gives ...&type=1&page=1&pageSize=20.
     */
    @GET("http://api-grab.example/v1")
    override fun insuranceGetBiddingList(@Query("method") method: String,@Query("guid") guid: String, @Query("city") city: String?, @Query("type") type: String?, @Query("insurance") insurance: String?, @Query("state") state: String?, @Query("page") page: Int, @Query("pageSize") pageSize: Int): Observable<InsuranceGetBiddingListResp> {
        return service.insuranceGetBiddingList(method,guid,city,type,insurance,state,page,pageSize)
    }

    @GET("http://api-grab.example/v1")
    override fun insuranceGetQuotedInfo(@Query("method") method: String,@Query("guid") guid: String, @Query("orderNumber") orderNumber: String): Observable<InsuranceGetQuotedInfoResp> {
        return service.insuranceGetQuotedInfo(method,guid,orderNumber)
    }

    /**
     * Parses into InsturancePolicyResp, and the type name is used exactly as declared.
     */
    @GET("http://api-grab.example/v1")
    override fun insurancePolicy(@Query("method") method: String,@Query("guid") guid: String, @Query("orderNumber") orderNumber: String): Observable<InsturancePolicyResp> {
        return service.insurancePolicy(method,guid,orderNumber)
    }

    /**
     * orderNum and the four URL fields are nullable, and only the non-null ones reach the body; a
     * call with just trafficMonadUrl set sends method, guid and that one field.
     */
    @FormUrlEncoded
    @POST("http://api-grab.example/v1")
    override fun insurancePolicyUpload(@Field("method") method: String,@Field("guid") guid: String, @Field("orderNum") orderNum: String?, @Field("commercialMonadUrl") commercialMonadUrl: String?, @Field("commercialInvoiceUrl") commercialInvoiceUrl: String?, @Field("trafficMonadUrl") trafficMonadUrl: String?, @Field("trafficInvoiceUrl") trafficInvoiceUrl: String?): Observable<BaseV1Resp> {
        return service.insurancePolicyUpload(method,guid,orderNum,commercialMonadUrl,commercialInvoiceUrl,trafficMonadUrl,trafficInvoiceUrl)
    }

    /**
     * discountType and discount may be null and are then left out. originalPrice and price are
     * always sent as Double text, so 120.0 goes as originalPrice=120.0 and 108.0 as price=108.0.
     * itemPrices is a caller-built string.
     */
    @FormUrlEncoded
    @POST("http://api-grab.example/v1")
    override fun insuranceQuotedPrice(@Field("method") method: String,@Field("guid") guid: String,
                                      @Field("orderNumber") orderNumber: String,
                                      @Field("insuranceCompany") insuranceCompany: String,
                                      @Field("insuranceNum") insuranceNum:String,
                                      @Field("discountType") discountType:Int?,
                                      @Field("discount") discount: Double?,
                                      @Field("originalPrice") originalPrice: Double,
                                      @Field("price") price: Double,
                                      @Field("description") description: String?,
                                      @Field("itemPrices") itemPrices: String): Observable<BaseV1Resp> {
        return service.insuranceQuotedPrice(method,guid,orderNumber,insuranceCompany,insuranceNum,discountType,discount,originalPrice,price,description, itemPrices)
    }

    /**
     * Takes exactly the same fields as insuranceQuotedPrice, in the same order, and the only
     * difference is the method it forwards to.
     */
    @FormUrlEncoded
    @POST("http://api-grab.example/v1")
    override fun insuranceReQuotedPrice(@Field("method") method: String,@Field("guid") guid: String,
                                        @Field("orderNumber") orderNumber: String,
                                        @Field("insuranceCompany") insuranceCompany: String,
                                        @Field("insuranceNum") insuranceNum:String,
                                        @Field("discountType") discountType:Int?,
                                        @Field("discount") discount: Double?,
                                        @Field("originalPrice") originalPrice: Double,
                                        @Field("price") price: Double,
                                        @Field("description") description: String?,
                                        @Field("itemPrices") itemPrices: String): Observable<BaseV1Resp> {
        return service.insuranceReQuotedPrice(method,guid,orderNumber,insuranceCompany,insuranceNum,discountType,discount,originalPrice,price,description, itemPrices)
    }

    /**
     * status is an Int and is always sent. The snake_case field names follow the bid/Service
     * family.
     */
    @FormUrlEncoded
    @POST("http://api-grab.example/bid/Service")
    override fun listFreeDetection(
        @Field("serviceno") serviceno: String,
        @Field("guid") guid: String,
        @Field("username") username: String,
        @Field("status") status: Int
    ): Observable<ListFreeDetectionResp> {
        return service.listFreeDetection(serviceno, guid, username, status)
    }

    /**
     * The method is fixed in the path, so guid is the only variable query value.
     */
    @GET("http://api-grab.example/v1?method=ims.maintain.loadItems")
    override fun loadItems(@Query("guid") guid: String): Observable<LoadItemResp> {
        return service.loadItems(guid)
    }

    @FormUrlEncoded
    @POST("http://api-grab.example/v1")
    override fun loadOtherSchemeSelectedVehicle(@Field("method") method: String,@Field("guid") guid: String, @Field("schemeNumber") schemeNumber: String): Observable<LoadOtherSchemeSelectedVehicleResp> {
        return service.loadOtherSchemeSelectedVehicle(method,guid,schemeNumber)
    }

    /**
     * Another fixed-method GET; schemeNumber picks the scheme whose items are loaded.
     */
    @GET("http://api-grab.example/v1?method=ims.maintain.loadSchemeItem")
    override fun loadSchemeItem(@Query("guid") guid: String, @Query("schemeNumber") schemeNumber: String): Observable<LoadSchemeItemResp> {
        return service.loadSchemeItem(guid,schemeNumber)
    }

    /**
     * The deprecation message names loadOtherSchemeSelectedVehicle, and call sites get a compiler
     * warning. The call still forwards unchanged and parses into LoadSchemeSelectedVehicleResp,
     * not the Other variant.
     */
    @Deprecated("loadOtherSchemeSelectedVehicle")
    @GET("http://api-grab.example/v1")
    override fun loadSchemeSelectedVehicle(@Query("method") method: String,@Query("guid") guid: String, @Query("schemeNumber") schemeNumber: String): Observable<LoadSchemeSelectedVehicleResp> {
        return service.loadSchemeSelectedVehicle(method,guid,schemeNumber)
    }

    @GET("http://api-grab.example/v1")
    override fun loadSchemeVehicleDetails(@Query("method") method: String,@Query("guid") guid: String, @Query("schemeNumber") schemeNumber: String): Observable<LoadSchemeVehicleDetailsResp> {
        return service.loadSchemeVehicleDetails(method,guid,schemeNumber)
    }

    /**
     * Fixed-method GET keyed only on guid, returning the whole vehicle list.
     */
    @GET("http://api-grab.example/v1?method=ims.maintain.loadSchemeVehicleList")
    override fun loadSchemeVehicleList(@Query("guid") guid: String): Observable<LoadSchemeVehicleListResp> {
        return service.loadSchemeVehicleList(guid)
    }

    /**
     * Fixed-method GET keyed only on guid.
     */
    @GET("http://api-grab.example/v1?method=ims.maintain.loadUnfinishedScheme")
    override fun loadUnfinishedScheme(@Query("guid") guid: String): Observable<LoadUnfinishedSchemeResp> {
        return service.loadUnfinishedScheme(guid)
    }

    /**
     * Finishes a maintain order by oid and knotCode and parses into CompleteOrderResp.
     */
    @FormUrlEncoded
    @POST("http://api-grab.example/v1")
    override fun maintainKnotOrder(@Field("method") method: String,@Field("oid") oid: String, @Field("knotCode") knotCode: String): Observable<CompleteOrderResp> {
        return service.maintainKnotOrder(method,oid,knotCode)
    }

    /**
     * type is a required String, and page and pageSize are always sent as decimal text.
     */
    @GET("http://api-grab.example/v1")
    override fun messageList(@Query("method") method: String,@Query("guid") guid: String, @Query("type") type: String, @Query("page") page: Int, @Query("pageSize") pageSize: Int): Observable<MessageListResp> {
        return service.messageList(method,guid,type,page,pageSize)
    }

    @GET("http://api-grab.example/v1")
    override fun messageSettings(@Query("method") method: String,@Query("guid") guid: String): Observable<MessageSettingsResp> {
        return service.messageSettings(method,guid)
    }

    /**
     * pricingList and vehicleNum are each sent as a single string field, so the caller builds any
     * list text before calling.
     */
    @FormUrlEncoded
    @POST("http://api-grab.example/v1")
    override fun metalAddScheme(
        @Field("method") method: String,
        @Field("guid") guid: String,
        @Field("schemeName") schemeName: String,
        @Field("schemeNumber") schemeNumber: String,
        @Field("pricingList") pricingList: String,
        @Field("vehicleNum") vehicleNum: String
    ): Observable<MetalAddSchemeResp> {
        return service.metalAddScheme(method, guid, schemeName, schemeNumber, pricingList, vehicleNum)
    }

    /**
     * A plain GET with no item filter, keyed only on guid.
     */
    @GET("http://api-grab.example/v1")
    override fun metalGetAllDefaultItems(@Query("method") method: String, @Query("guid") guid: String): Observable<MetalGetAllDefaultItemsResp> {
        return service.metalGetAllDefaultItems(method, guid)
    }

    @FormUrlEncoded
    @POST("http://api-grab.example/v1")
    override fun metalGetSchemeDetails(
        @Field("method") method: String,
        @Field("guid") guid: String,
        @Field("schemeNumber") schemeNumber: String
    ): Observable<MetalGetSchemeDetailsResp> {
        return service.metalGetSchemeDetails(method, guid, schemeNumber)
    }

    /**
     * page, pageSize and state are all Ints and always sent. metalOrderList takes its state as a
     * String instead.
     */
    @FormUrlEncoded
    @POST("http://api-grab.example/v1")
    override fun metalGetSchemeList(
        @Field("method") method: String,
        @Field("guid") guid: String,
        @Field("page") page: Int,
        @Field("pageSize") pageSize: Int,
        @Field("state") state: Int
    ): Observable<MetalGetSchemeListResp> {
        return service.metalGetSchemeList(method, guid, page, pageSize, state)
    }

    /**
     * Parses into the same LoadOtherSchemeSelectedVehicleResp as loadOtherSchemeSelectedVehicle,
     * but sends its values as GET query parameters instead of a form body.
     */
    @GET("http://api-grab.example/v1")
    override fun metalGetSelfOtherSchemeVehicle(
        @Query("method") method: String,
        @Query("guid") guid: String,
        @Query("schemeNumber") schemeNumber: String
    ): Observable<LoadOtherSchemeSelectedVehicleResp> {
        return service.metalGetSelfOtherSchemeVehicle(method, guid, schemeNumber)
    }

    /**
     * Accept, cancel and delete all key on orderNum and parse into BaseV1Resp; only cancel adds a
     * reason.
     */
    @FormUrlEncoded
    @POST("http://api-grab.example/v1")
    override fun metalOrderAccept(@Field("method") method: String, @Field("guid") guid: String, @Field("orderNum") orderNum: String): Observable<BaseV1Resp> {
        return service.metalOrderAccept(method, guid, orderNum)
    }

    @FormUrlEncoded
    @POST("http://api-grab.example/v1")
    override fun metalOrderCancel(
        @Field("method") method: String,
        @Field("guid") guid: String,
        @Field("orderNum") orderNum: String,
        @Field("reason") reason: String
    ): Observable<BaseV1Resp> {
        return service.metalOrderCancel(method, guid, orderNum, reason)
    }

    @FormUrlEncoded
    @POST("http://api-grab.example/v1")
    override fun metalOrderDelete(@Field("method") method: String, @Field("guid") guid: String, @Field("orderNum") orderNum: String): Observable<BaseV1Resp> {
        return service.metalOrderDelete(method, guid, orderNum)
    }

    @FormUrlEncoded
    @POST("http://api-grab.example/v1")
    override fun metalOrderDetails(
        @Field("method") method: String,
        @Field("guid") guid: String,
        @Field("orderNum") orderNum: String
    ): Observable<MetalOrderDetailsResp> {
        return service.metalOrderDetails(method, guid, orderNum)
    }

    /**
     * state is a String here, unlike the Int state of metalGetSchemeList.
     */
    @GET("http://api-grab.example/v1")
    override fun metalOrderList(
        @Query("method") method: String,
        @Query("guid") guid: String,
        @Query("state") state: String,
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int
    ): Observable<MetalOrderListResp> {
        return service.metalOrderList(method, guid, state, page, pageSize)
    }

    /**
     * Changes a scheme's state by schemeNumber, with state sent as an Int.
     */
    @FormUrlEncoded
    @POST("http://api-grab.example/v1")
    override fun metalUpdateState(
        @Field("method") method: String,
        @Field("guid") guid: String,
        @Field("schemeNumber") schemeNumber: String,
        @Field("state") state: Int
    ): Observable<BaseV1Resp> {
        return service.metalUpdateState(method, guid, schemeNumber, state)
    }

    /**
     * orderNum may be null, and the field is then left out while checkCode is still sent.
     */
    @FormUrlEncoded
    @POST("http://api-grab.example/v1")
    override fun postGrabStatementOrder(
        @Field("method") method: String,
        @Field("guid") guid: String,
        @Field("orderNum") orderNum: String?,
        @Field("checkCode") checkCode: String
    ): Observable<GrabStatementOrderResponse> {
        return service.postGrabStatementOrder(method, guid, orderNum, checkCode)
    }

    /**
     * Every setting after guid is nullable, and null ones are left out of the body. A call that
     * sets only receiveState sends just method, guid and receiveState.
     */
    @FormUrlEncoded
    @POST("http://api-grab.example/v1")
    override fun pullMessageSettings(
        @Field("method") method: String,
        @Field("guid") guid: String,
        @Field("receiveState") receiveState: String?,
        @Field("disturbMode") disturbMode: String?,
        @Field("sectionTime") sectionTime: String?,
        @Field("orderMsg") orderMsg: String?,
        @Field("dataMsg") dataMsg: String?,
        @Field("businessMsg") businessMsg: String?,
        @Field("evaluateMsg") evaluateMsg: String?,
        @Field("userMsg") userMsg: String?,
        @Field("systemMsg") systemMsg: String?,
        @Field("audioState") audioState: String?
    ): Observable<BaseV1Resp> {
        // This forwards twelve positional Strings. A swap between two nullable settings compiles
        // silently and sends each value under the other's name.
        return service.pullMessageSettings(
            method,
            guid,
            receiveState,
            disturbMode,
            sectionTime,
            orderMsg,
            dataMsg,
            businessMsg,
            evaluateMsg,
            userMsg,
            systemMsg,
            audioState
        )
    }

    /**
     * Same ten fields, order and nullability as bidding; a null price, original_price,
     * discount_type or discount is left out.
     */
    @FormUrlEncoded
    @POST("http://api-grab.example/bid/Service")
    override fun reBidding(@Field("serviceno") serviceno: String, @Field("guid") guid: String, @Field("rid") rid: String, @Field("repairs_item") repairs_item: String, @Field("price") price: Float?, @Field("username") username: String, @Field("maintanence_project") maintanence_project: String?, @Field("original_price") original_price: Float?, @Field("discount_type") discount_type: String?, @Field("discount") discount: Float?): Observable<SubmitBiddingResp> {
        return service.reBidding(serviceno,guid,rid,repairs_item,price,username,maintanence_project,original_price, discount_type, discount)
    }

    /**
     * Marks one message by msgId and parses the result into BaseV1Resp.
     */
    @FormUrlEncoded
    @POST("http://api-grab.example/v1")
    override fun readMessage(@Field("method") method: String, @Field("guid") guid: String, @Field("msgId") msgId: String): Observable<BaseV1Resp> {
        return service.readMessage(method,guid,msgId)
    }

    /**
     * Keyed on sn with no guid.
     */
    @FormUrlEncoded
    @POST("http://api-grab.example/v1")
    override fun reportGetDetail(@Field("method") method: String,@Field("sn") sn: String): Observable<GetDetailResponse> {
        return service.reportGetDetail(method,sn)
    }

    /**
     * schemeVehicleId selects the vehicle entry and state is sent as an Int.
     */
    @FormUrlEncoded
    @POST("http://api-grab.example/v1")
    override fun setSchemeVehicleState(
        @Field("method") method: String,
        @Field("guid") guid: String,
        @Field("schemeVehicleId") schemeVehicleId: String,
        @Field("state") state: Int
    ): Observable<SetSchemeVehicleStateResp> {
        return service.setSchemeVehicleState(method,guid,schemeVehicleId,state)
    }

    /**
     * Sends reservation_code together with fault_id on the bid/Service endpoint; all five fields
     * are always present.
     */
    @FormUrlEncoded
    @POST("http://api-grab.example/bid/Service")
    override fun submitFreeDetectionCode(
        @Field("serviceno") serviceno: String,
        @Field("guid") guid: String,
        @Field("username") username: String,
        @Field("reservation_code") reservation_code: String,
        @Field("fault_id") fault_id: String
    ): Observable<SubmitFreeDetectionCodeResp> {
        return service.submitFreeDetectionCode(serviceno, guid, username, reservation_code, fault_id)
    }

    /**
     * Submits the two ID card strings and parses the reply into the same type that
     * getTechnicianCertifiedInfo returns.
     */
    @FormUrlEncoded
    @POST("http://api-grab.example/v1")
    override fun technicianCertifiedInfo(@Field("method") method: String,@Field("guid") guid: String, @Field("idCardFront") idCardFront: String, @Field("idCardReverse") idCardReverse: String): Observable<GetTechnicianCertifiedInfoResp> {
        return service.technicianCertifiedInfo(method,guid,idCardFront,idCardReverse)
    }

    /**
     * A GET with only method and guid in the query, parsed into UnreadCountResp.
     */
    @GET("http://api-grab.example/v1")
    override fun unreadCount(@Query("method") method: String,@Query("guid") guid: String): Observable<UnreadCountResp> {
        return service.unreadCount(method,guid)
    }

    /**
     * Sends the same four fields as uploadImageHeader, but parses the reply into BaseV4Resp
     * instead of BaseV1Resp.
     */
    @FormUrlEncoded
    @POST("http://api-grab.example/v1")
    override fun updateHeadImage(@Field("method") method: String,@Field("guid") guid: String, @Field("type") type: String, @Field("image") image: String): Observable<BaseV4Resp> {
        return service.updateHeadImage(method, guid, type, image)
    }

    @FormUrlEncoded
    @POST("http://api-grab.example/v1")
    override fun updateTechnicianStyle(
        @Field("method") method: String,
        @Field("guid") guid: String,
        @Field("frontView") frontView: String,
        @Field("workPhotoOne") workPhotoOne: String?,
        @Field("workPhotoTwo") workPhotoTwo: String?,
        @Field("workPhotoThree") workPhotoThree: String?,
        @Field("workPhotoFour") workPhotoFour: String?
    ): Observable<BaseV1Resp> {
        return service.updateTechnicianStyle(method,guid,frontView,workPhotoOne,workPhotoTwo,workPhotoThree,workPhotoFour)
    }

    /**
     * The base64 text goes in a form body, where form encoding escapes '+', '/' and '=', so the
     * body is larger than the raw base64 string.
     */
    @FormUrlEncoded
    @POST("http://api-grab.example/v1")
    override fun uploadFile(@Field("method") method: String,@Field("base64File") base64File: String): Observable<UploadFileResp> {
        return service.uploadFile(method,base64File)
    }

    /**
     * The parameter is named base64File but is sent as base64Image, and the reply parses into
     * UploadFileResp. uploadImageBase64 sends the same field name but parses into UploadImageResp.
     */
    @FormUrlEncoded
    @POST("http://api-grab.example/v1")
    override fun uploadImage(@Field("method") method: String, @Field("base64Image") base64File: String): Observable<UploadFileResp> {
        return service.uploadImage(method,base64File)
    }

    @FormUrlEncoded
    @POST("http://api-grab.example/v1")
    override fun uploadImageBase64(@Field("method") method: String,@Field("base64Image") base64Image: String): Observable<UploadImageResp> {
        return service.uploadImageBase64(method,base64Image)
    }

    @FormUrlEncoded
    @POST("http://api-grab.example/v1")
    override fun uploadImageHeader(@Field("method") method: String,@Field("guid") guid: String, @Field("type") type: String, @Field("image") image: String): Observable<BaseV1Resp> {
        return service.uploadImageHeader(method, guid, type, image)
    }

    /**
     * images is a single string field, so several images must already be joined into it by the
     * caller.
     */
    @FormUrlEncoded
    @POST("http://api-grab.example/v1")
    override fun uploadStyleImage(@Field("method") method: String,@Field("guid") guid: String, @Field("type") type: String, @Field("images") images: String): Observable<BaseV1Resp> {
        return service.uploadStyleImage(method,guid,type, images)
    }

    /**
     * Points at a different host whose path ends in a slash. lastTime is a Long and goes out as
     * decimal text.
     */
    @GET("http://api.example/v1/")
    override fun vehicleCascadeGet(@Query("method") method: String,@Query("lastTime") lastTime: Long): Observable<VehicleGetResp> {
        return service.vehicleCascadeGet(method,lastTime)
    }

    /**
     * The method is fixed in the path, and lastTime is the only query value added to it.
     */
    @GET("http://api.example/v1?method=ims.vehicle.cascade.get.year.cache")
    override fun vehicleCascadeGetYear(@Query("lastTime") lastTime: Long): Observable<CascadeGetYearResp> {
        return service.vehicleCascadeGetYear(lastTime)
    }

    /**
     * Parses into WashKontResp, with the type name used as declared.
     */
    @FormUrlEncoded
    @POST("http://api-grab.example/v1")
    override fun washKnot(
        @Field("method") method: String,
        @Field("guid") guid: String,
        @Field("orderNum") orderNum: String,
        @Field("checkCode") checkCode: String
    ): Observable<WashKontResp> {
        return service.washKnot(method, guid, orderNum, checkCode)
    }
    /**
     * Holds the single default service and the factory that builds Retrofit services.
     */
    companion object{

        /**
         * Kotlin's default lazy is synchronized, so the proxy is built once, on first access from
         * whichever thread, and every later read returns the same instance.
         */
        private val networkService:IService by lazy {
            // API_GRAB_URL becomes the base URL, but endpoints whose annotation holds an absolute
            // URL ignore it.
            createService(IService::class.java,URLConstants.API_GRAB_URL)
        }

        /**
         * A new client is built on every call, so each service made by createService gets its own
         * connection pool and dispatcher.
         */
        private fun buildOkHttpClient():OkHttpClient{
            val builder = OkHttpClient.Builder()
            // The INTERCEPTOR entry must be an ArrayList. A missing (null) entry or any other type
            // makes this cast throw, and service creation fails with it.
            val interceptor = JBT.getConfiguration(ConfigKeys.INTERCEPTOR) as ArrayList<*>
            for (item in interceptor) {
                // Every element must be an Interceptor, or the cast throws. OkHttp runs
                // application interceptors in the order they were added, so the list order is the
                // order they act on each request.
                builder.addInterceptor(item as Interceptor)
            }
            // Connect, write and read each get their own 30-second limit, and a request that
            // exceeds one fails with an error on its Observable. Connection failures may be
            // retried by OkHttp itself.
            builder.connectTimeout(30L, TimeUnit.SECONDS)
                    .writeTimeout(30L, TimeUnit.SECONDS)
                    .readTimeout(30L, TimeUnit.SECONDS)
                    //设置请求失败重连
                    .retryOnConnectionFailure(true)
            return builder.build()
        }

        /**
         * Builds a typed Retrofit proxy for any interface against the given base URL, using a
         * fresh OkHttp client, Gson to parse responses and the RxJava 2 adapter so that methods
         * can return Observable.
         */
        fun <T> createService(service: Class<T>, url: String?): T {
            // Retrofit rejects a null url, and also a base URL whose path does not end in '/'. The
            // adapter made by create() runs each call synchronously on the subscribing thread, so
            // callers choose the thread with subscribeOn.
            val retrofit = Retrofit.Builder()
                    .baseUrl(url)
                    .client(buildOkHttpClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
            // Returns a dynamic proxy for the interface. By default Retrofit checks each method's
            // annotations the first time that method is called, so a bad annotation shows up only
            // on its first use.
            return retrofit.create(service)
        }
    }



}
