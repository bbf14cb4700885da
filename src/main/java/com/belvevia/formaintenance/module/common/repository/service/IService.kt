/*
 * Declares the HTTP calls the app makes to its order, scheme, insurance, messaging, update and
 * vehicle back ends, plus extension helpers that turn typed arguments into the string parameters
 * those calls need. Each interface method is a Retrofit declaration: the absolute URL in the
 * annotation overrides any base URL, and a fixed "method" or "serviceno" value picks the server
 * operation behind a shared address. Kotlin default arguments such as AppProperty.guid are
 * evaluated on every call, so a request carries the identity current at that moment. The top-level
 * functions below serialize lists and beans with GsonUtils or the bean helpers, then call the
 * matching interface method. With the RxJava adapter, each returned Observable issues its request
 * on subscription.
 */
@file:JvmName("IServiceKt")
package com.belvevia.formaintenance.module.common.repository.service

import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.constant.Config
import com.belvevia.formaintenance.module.common.enumdef.MaintainOrderStateFilter
import com.belvevia.formaintenance.module.common.kt.toBase64MultipartFile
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
import com.belvevia.formaintenance.module.common.repository.bean.MaintainCategoryBean
import com.belvevia.formaintenance.module.common.repository.bean.MaintainItemBean
import com.belvevia.formaintenance.module.common.repository.bean.MaintainItemCategoryBean
import com.belvevia.formaintenance.module.common.repository.bean.MessageListResp
import com.belvevia.formaintenance.module.common.repository.bean.MessageSettingsResp
import com.belvevia.formaintenance.module.common.repository.bean.MetalAddSchemeResp
import com.belvevia.formaintenance.module.common.repository.bean.MetalGetAllDefaultItemsResp
import com.belvevia.formaintenance.module.common.repository.bean.MetalGetSchemeDetailsResp
import com.belvevia.formaintenance.module.common.repository.bean.MetalGetSchemeListResp
import com.belvevia.formaintenance.module.common.repository.bean.MetalOrderDetailsResp
import com.belvevia.formaintenance.module.common.repository.bean.MetalOrderListResp
import com.belvevia.formaintenance.module.common.repository.bean.QuotationRecordResp
import com.belvevia.formaintenance.module.common.repository.bean.SchemeVehicleBean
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
import com.belvevia.formaintenance.module.common.repository.bean.beansToVehicleNum
import com.belvevia.formaintenance.module.common.repository.bean.idsToVhicleNum
import com.belvevia.formaintenance.module.common.repository.bean.toCategoryJson
import com.belvevia.formaintenance.v4.base.repository.getRepository
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.CarInsuranceInfoDto
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GrabStatementOrderResponse
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.UnreadCountResp
import com.belvevia.formaintenance.v4.base.repository.service.insurance.bean.InsturancePolicyResp
import com.belvevia.formaintenance.v4.base.repository.service.insurance.bean.InsuranceGetBiddingListResp
import com.belvevia.formaintenance.v4.base.repository.service.insurance.bean.InsuranceGetQuotedInfoResp
import com.belvevia.formaintenance.v4.base.repository.service.insurance.bean.QuotedInfo
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.MaintainOrderResp
import com.belvevia.formaintenance.v4.base.repository.service.repair.bean.RepairOrderResp
import com.belvevia.formaintenance.v4.base.repository.service.repair.bean.RepairProjectItem
import com.belvevia.formaintenance.v4.base.repository.service.wash.bean.WashOrderResp
import com.jallalor.utils.gson.GsonUtils

import io.reactivex.Observable

import java.io.File

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Retrofit builds a proxy for this interface at runtime, so every parameter needs a Field or Query
 * annotation, and every FormUrlEncoded method needs at least one Field. The defaults on "method"
 * and "serviceno" can be overridden by a caller, which would send the request to a different
 * server operation, so callers normally leave them out. Java callers see no Kotlin defaults and
 * must pass every argument. In both Field and Query parameters, Retrofit leaves a null value out
 * of the request entirely.
 */
interface IService {

    /**
     * Sends the scheme number and the new state as form fields. The state is an Int here and is
     * written as its decimal text.
     */
    @FormUrlEncoded
    @POST("http://orders-api.example/v1")
    fun metalUpdateState(
        @Field("method") method: String = "ims.metal.grab.updateState",
        @Field("guid") guid: String = AppProperty.guid,
        @Field("schemeNumber") schemeNumber: String,
        @Field("state") state: Int
    ): Observable<BaseV1Resp>

    /**
     * This is a GET, so state, page and pageSize go in the query string. Here state is a String,
     * while metalGetSchemeList takes an Int state, so callers must pass the form each endpoint
     * declares.
     */
    @GET("http://orders-api.example/v1")
    fun metalOrderList(
        @Query("method") method: String = "ims.metal.grab.metalOrderList",
        @Query("guid") guid: String = AppProperty.guid,
        @Query("state") state: String,
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int
    ): Observable<MetalOrderListResp>



    /**
     * Sends only the operation name and guid, with no paging or filter, so the server returns the
     * whole default item set in one response.
     */
    @GET("http://orders-api.example/v1")
    fun metalGetAllDefaultItems(
        @Query("method") method: String = "ims.metal.getAllDefaultItems",
        @Query("guid") guid: String = AppProperty.guid
    ): Observable<MetalGetAllDefaultItemsResp>

    /**
     * The pricingList and vehicleNum fields must already be serialized strings. Unlike addScheme,
     * this call has no extension that builds them from lists, so the caller formats both.
     */
    @FormUrlEncoded
    @POST("http://orders-api.example/v1")
    fun metalAddScheme(
        @Field("method") method: String = "ims.metal.grab.addScheme",
        @Field("guid") guid: String = AppProperty.guid,
        @Field("schemeName") schemeName: String,
        @Field("schemeNumber") schemeNumber: String,
        @Field("pricingList") pricingList: String,
        @Field("vehicleNum") vehicleNum: String
    ): Observable<MetalAddSchemeResp>

    /**
     * This is a read, but it is sent as a form POST, and the order number travels in the body
     * rather than in the URL.
     */
    @FormUrlEncoded
    @POST("http://orders-api.example/v1")
    fun metalOrderDetails(
        @Field("method") method: String = "ims.metal.grab.metalOrderDetails",
        @Field("guid") guid: String = AppProperty.guid,
        @Field("orderNum") orderNum: String
    ): Observable<MetalOrderDetailsResp>

    /**
     * Takes only the order number. Any result beyond success or failure comes back in the shared
     * BaseV1Resp shape.
     */
    @FormUrlEncoded
    @POST("http://orders-api.example/v1")
    fun metalOrderAccept(
        @Field("method") method: String = "ims.metal.grab.metalOrderAccept",
        @Field("guid") guid: String = AppProperty.guid,
        @Field("orderNum") orderNum: String
    ): Observable<BaseV1Resp>

    /**
     * The reason is a non-null String, so it is always sent. An empty string is still sent as an
     * empty field.
     */
    @FormUrlEncoded
    @POST("http://orders-api.example/v1")
    fun metalOrderCancel(
        @Field("method") method: String = "ims.metal.grab.metalOrderCancel",
        @Field("guid") guid: String = AppProperty.guid,
        @Field("orderNum") orderNum: String,
        @Field("reason") reason: String
    ): Observable<BaseV1Resp>

    /**
     * Has the same shape as metalOrderAccept and differs only in the operation name. Pick the
     * method by name, since the arguments are the same.
     */
    @FormUrlEncoded
    @POST("http://orders-api.example/v1")
    fun metalOrderDelete(
        @Field("method") method: String = "ims.metal.grab.metalOrderDelete",
        @Field("guid") guid: String = AppProperty.guid,
        @Field("orderNum") orderNum: String
    ): Observable<BaseV1Resp>

    /**
     * The operation string must be sent exactly as written. The response is parsed into the same
     * type that loadOtherSchemeSelectedVehicle returns, so one handler can serve both calls.
     */
    @GET("http://orders-api.example/v1")
    fun metalGetSelfOtherSchemeVehicle(
        @Query("method") method: String = "ims.metal.grab.GrabGetSlefOtherSchemeVehicle",
        @Query("guid") guid: String = AppProperty.guid,
        @Query("schemeNumber") schemeNumber: String
    ): Observable<LoadOtherSchemeSelectedVehicleResp>


    /**
     * Paging and state travel in the form body, not the query string. Here state is an Int.
     */
    @FormUrlEncoded
    @POST("http://orders-api.example/v1")
    fun metalGetSchemeList(
        @Field("method") method: String = "ims.metal.grab.getSchemeList",
        @Field("guid") guid: String = AppProperty.guid,
        @Field("page") page: Int,
        @Field("pageSize") pageSize: Int,
        @Field("state") state: Int
    ): Observable<MetalGetSchemeListResp>

    /**
     * Looks up one scheme by its number and returns the full scheme detail type.
     */
    @FormUrlEncoded
    @POST("http://orders-api.example/v1")
    fun metalGetSchemeDetails(
        @Field("method") method: String = "ims.metal.grab.getSchemeDetails",
        @Field("guid") guid: String = AppProperty.guid,
        @Field("schemeNumber") schemeNumber: String
    ): Observable<MetalGetSchemeDetailsResp>

    // uploadImageHeader 上传商家的证件照
    @FormUrlEncoded
    @POST("http://orders-api.example/v1")
    fun uploadImageHeader(
        @Field("method") method: String = "ims.bid.business.uploadStyleImage",
        @Field("guid") guid: String = AppProperty.guid,
        @Field("type") type: String,
        @Field("image") image: String
    ): Observable<BaseV1Resp>

    // uploadStyleImage 商家风采图片上传
    @FormUrlEncoded
    @POST("http://orders-api.example/v1")
    fun uploadStyleImage(
        @Field("method") method: String = "ims.bid.business.uploadStyleImage",
        @Field("guid") guid: String = AppProperty.guid,
        @Field("type") type: String,
        @Field("images") images: String
    ): Observable<BaseV1Resp>

    // updateTechnicianStyle 商家风采图片修改
    @FormUrlEncoded
    @POST("http://orders-api.example/v1")
    fun updateTechnicianStyle(
        @Field("method") method: String = "ims.bid.business.updateTechnicianStyle",
        @Field("guid") guid: String = AppProperty.guid,
        @Field("frontView") frontView: String,
        @Field("workPhotoOne") workPhotoOne: String?,
        @Field("workPhotoTwo") workPhotoTwo: String?,
        @Field("workPhotoThree") workPhotoThree: String?,
        @Field("workPhotoFour") workPhotoFour: String?
    ): Observable<BaseV1Resp>

    /**
     * Every setting defaults to null, and Retrofit omits null fields. A call that names only
     * disturbMode therefore sends method, guid and disturbMode, and nothing else. A call with no
     * arguments sends just the operation and guid.
     */
    @FormUrlEncoded
    @POST("http://orders-api.example/v1")
    fun pullMessageSettings(
        @Field("method") method: String = "ims.bid.business.pullMessageSettings",
        @Field("guid") guid: String = AppProperty.guid,
        @Field("receiveState") receiveState: String? = null,
        @Field("disturbMode") disturbMode: String? = null,
        @Field("sectionTime") sectionTime: String? = null,
        @Field("orderMsg") orderMsg: String? = null,
        @Field("dataMsg") dataMsg: String? = null,
        @Field("businessMsg") businessMsg: String? = null,
        @Field("evaluateMsg") evaluateMsg: String? = null,
        @Field("userMsg") userMsg: String? = null,
        @Field("systemMsg") systemMsg: String? = null,
        @Field("audioState") audioState: String? = null
    ): Observable<BaseV1Resp>

    /**
     * Sends no guid, only the operation and sn. The lookup depends on sn alone.
     */
    @FormUrlEncoded
    @POST("http://orders-api.example/v1")
    fun reportGetDetail(
        @Field("method") method: String = "ims.document.report.list.getDetail",
        @Field("sn") sn: String
    ): Observable<GetDetailResponse>

    /**
     * The default guid comes from getRepository() rather than AppProperty, unlike the other calls.
     * When orderNum is null it is dropped from the body, while checkCode is always sent.
     */
    @FormUrlEncoded
    @POST("http://orders-api.example/v1")
    fun postGrabStatementOrder(
        @Field("method") method: String = "ims.bid.order.grab.statement",
        @Field("guid") guid: String = getRepository().guid,
        @Field("orderNum") orderNum: String?,
        @Field("checkCode") checkCode: String
    ): Observable<GrabStatementOrderResponse>

    /**
     * The Kotlin parameter is named base64File, but it goes out as the form field base64Image.
     * Callers using named arguments must use the Kotlin name. No guid is attached, and the
     * response is read as UploadFileResp.
     */
    @FormUrlEncoded
    @POST("http://orders-api.example/v1")
    fun uploadImage(
        @Field("method") method: String = "ims.bid.base.uploadImage",
        @Field("base64Image") base64File: String
    ): Observable<UploadFileResp>

    /**
     * The operation is fixed in the URL's own query string, and Retrofit appends guid after it.
     * This is the first source combined in loadUserSchemeItem.
     */
    @GET("http://orders-api.example/v1?method=ims.maintain.loadItems")
    fun loadItems(@Query("guid") guid: String = AppProperty.guid): Observable<LoadItemResp>

    /**
     * The caller must supply base64 text, because no encoding happens here and no guid is sent.
     * Only the operation name separates this call from the image uploads.
     */
    @FormUrlEncoded
    @POST("http://orders-api.example/v1")
    fun uploadFile(
        @Field("method") method: String = "ims.carInsurance.business.uploadFile",
        @Field("base64File") base64File: String
    ): Observable<UploadFileResp>

    /**
     * This is a POST without FormUrlEncoded, so both parameters go in the URL and the body is
     * empty. A null orderNumber is simply left out of the query.
     */
    @POST("http://orders-api.example/v1")
    fun getBidState(
        @Query("method") method: String = "ims.bid.bidding.state",
        @Query("orderNumber") orderNumber: String?
    ): Observable<GetBiddingStateResponse>

    /**
     * Uses the same query-string POST pattern as getBidState. A null orderNumber is omitted, not
     * sent as the text "null".
     */
    @POST("http://orders-api.example/v1")
    fun getInsurnaceOrderDetail(
        @Query("method") method: String = "ims.carInsurance.order.detail",
        @Query("orderNumber") orderNumber: String?
    ): Observable<GetInsuranceOrderResponse>

    /**
     * Shares its operation name with insuranceGetBiddingList but uses a POST, takes a String page
     * and returns a different response type. The city filter is sent only when it is non-null.
     */
    @POST("http://orders-api.example/v1")
    fun getBiddingList(
        @Query("method") method: String = "ims.carInsurance.getBiddingList",
        @Query("guid") guid: String = AppProperty.guid,
        @Query("page") page: String,
        @Query("city") city: String? = null
    ): Observable<GrabGetBiddingListResponse>

    /**
     * Sends the order number and guid in the URL of a POST. The orderNumber here is non-null.
     */
    @POST("http://orders-api.example/v1")
    fun getInsuranceItems(
        @Query("method") method: String = "ims.carInsurance.business.getInsuranceItems",
        @Query("guid") guid: String = AppProperty.guid,
        @Query("orderNumber") orderNumber: String
    ): Observable<GrabGetInsuranceItemsResponse>

    /**
     * A GET that fetches a quote already submitted for the order. Its QuotedInfo payload is what
     * the quote and re-quote calls send back.
     */
    @GET("http://orders-api.example/v1")
    fun insuranceGetQuotedInfo(
        @Query("method") method: String = "ims.carInsurance.business.getQuotedInfo",
        @Query("guid") guid: String = AppProperty.guid,
        @Query("orderNumber") orderNumber: String
    ): Observable<InsuranceGetQuotedInfoResp>

    /**
     * Doubles are written as their Kotlin text, so 120.5 is sent as "120.5". When discountType,
     * discount or description is null, that field is dropped. itemPrices must be JSON, and the
     * QuotedInfo extension below fills it.
     */
    @FormUrlEncoded
    @POST("http://orders-api.example/v1")
    fun insuranceReQuotedPrice(
        @Field("method") method: String = "ims.carInsurance.business.reQuotedPrice",
        @Field("guid") guid: String = AppProperty.guid,
        @Field("orderNumber") orderNumber: String,
        @Field("insuranceCompany") insuranceCompany: String,
        @Field("insuranceNum") insuranceNum: String,
        @Field("discountType") discountType: Int? = null,
        @Field("discount") discount: Double? = null,
        @Field("originalPrice") originalPrice: Double,
        @Field("price") price: Double,
        @Field("description") description: String? = null,
        @Field("itemPrices") itemPrices: String
    ): Observable<BaseV1Resp>

    /**
     * Every filter is optional and is omitted when null, while page and pageSize are required
     * Ints. It shares its operation name with getBiddingList but returns
     * InsuranceGetBiddingListResp.
     */
    @GET("http://orders-api.example/v1")
    fun insuranceGetBiddingList(
        @Query("method") method: String = "ims.carInsurance.getBiddingList",
        @Query("guid") guid: String = AppProperty.guid,
        @Query("city") city: String? = null,
        @Query("type") type: String? = null,
        @Query("insurance") insurance: String? = null,
        @Query("state") state: String? = null,
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int
    ): Observable<InsuranceGetBiddingListResp>

    /**
     * Takes the same fields as insuranceReQuotedPrice and differs only in the operation name. Use
     * this one for a first quote and the other to revise an existing one.
     */
    @FormUrlEncoded
    @POST("http://orders-api.example/v1")
    fun insuranceQuotedPrice(
        @Field("method") method: String = "ims.carInsurance.business.quotedPrice",
        @Field("guid") guid: String = AppProperty.guid,
        @Field("orderNumber") orderNumber: String,
        @Field("insuranceCompany") insuranceCompany: String,
        @Field("insuranceNum") insuranceNum: String,
        @Field("discountType") discountType: Int? = null,
        @Field("discount") discount: Double? = null,
        @Field("originalPrice") originalPrice: Double,
        @Field("price") price: Double,
        @Field("description") description: String? = null,
        @Field("itemPrices") itemPrices: String
    ): Observable<BaseV1Resp>

    /**
     * The "method" field is the only form field here, and it meets Retrofit's rule that a
     * FormUrlEncoded method needs at least one Field. No guid is sent.
     */
    @FormUrlEncoded
    @POST("http://orders-api.example/v1")
    fun getAllInsuranceCompany(
        @Field("method") method: String = "ims.carInsurance.getAllInsuranceCompany"
    ): Observable<GetAllInsuranceCompanyResponse>

    /**
     * The Kotlin parameter is orderNumber, but the query key is orderNum. Callers using named
     * arguments write orderNumber.
     */
    @POST("http://orders-api.example/v1")
    fun getLicenseInfo(
        @Query("method") method: String = "ims.carInsurance.business.getLicenseInfo",
        @Query("guid") guid: String = AppProperty.guid,
        @Query("orderNum") orderNumber: String
    ): Observable<GrabGetLicenseInfoResponse>

    /**
     * A null orderNumber is dropped from the URL, so the request then carries only the operation
     * and guid.
     */
    @POST("http://orders-api.example/v1")
    fun getPaperworkInfo(
        @Query("method") method: String = "ims.carInsurance.business.getPaperworkInfo",
        @Query("guid") guid: String = AppProperty.guid,
        @Query("orderNumber") orderNumber: String?
    ): Observable<GrabGetPaperworkInfoResponse>


    /**
     * A GET returning InsturancePolicyResp. The companion upload call, insurancePolicyUpload,
     * sends the policy URLs as form fields.
     */
    @GET("http://orders-api.example/v1")
    fun insurancePolicy(
        @Query("method") method: String = "ims.carInsurance.business.getInsurancePolicy",
        @Query("guid") guid: String = AppProperty.guid,
        @Query("orderNumber") orderNumber: String
    ): Observable<InsturancePolicyResp>


    //上传保单信息，传入参数
    @FormUrlEncoded
    @POST("http://orders-api.example/v1")
    fun insurancePolicyUpload(
        @Field("method") method: String = "ims.carInsurance.business.uploadInsurancePolicy",
        @Field("guid") guid: String = AppProperty.guid,
        @Field("orderNum") orderNum: String?,
        @Field("commercialMonadUrl") commercialMonadUrl: String? = null,
        @Field("commercialInvoiceUrl") commercialInvoiceUrl: String? = null,
        @Field("trafficMonadUrl") trafficMonadUrl: String? = null,
        @Field("trafficInvoiceUrl") trafficInvoiceUrl: String? = null
    ): Observable<BaseV1Resp>


    /**
     * 维修商信息
     */
    // 获取门店经营范围
    @FormUrlEncoded
    @POST("http://orders-api.example/v1")
    fun getStoreScope(
        @Field("method") serviceno: String = "ims.bid.business.getScope",
        @Field("guid") guid: String = AppProperty.guid
    ): Observable<StoreScopeResp>

    // 获取技师信息
    @FormUrlEncoded
    @POST("http://orders-api.example/v1")
    fun getTechnicianInfo(
        @Field("method") method: String = "ims.bid.business.getTechnicianInfo",
        @Field("guid") guid: String = AppProperty.guid
    ): Observable<TechnicianInfoResp>

    // 提交技师信息
    @FormUrlEncoded
    @POST("http://orders-api.example/v1")
    fun technicianCertifiedInfo(
        @Field("method") method: String = "ims.bid.certified.technicianCertified",
        @Field("guid") guid: String = AppProperty.guid,
        @Field("idCardFront") idCardFront: String,
        @Field("idCardReverse") idCardReverse: String
    ): Observable<GetTechnicianCertifiedInfoResp>

    // 获取技师认证信息
    @FormUrlEncoded
    @POST("http://orders-api.example/v1")
    fun getTechnicianCertifiedInfo(
        @Field("method") method: String = "ims.bid.certified.getTechnicianCertifiedInfo",
        @Field("guid") guid: String = AppProperty.guid
    ): Observable<GetTechnicianCertifiedInfoResp>


    /**
     * 获取广告
     */
    @FormUrlEncoded
    @POST("http://orders-api.example/v1")
    fun getAdvertisementTemplate(
        @Field("method") method: String = "ims.bid.certified.getAdvertisementTemplate",
        @Field("guid") guid: String = AppProperty.guid
    ): Observable<AdvertisementGetTemplateResponse>


    /**
     * 消息中心
     */
    @GET("http://orders-api.example/v1")
    fun unreadCount(
        @Query("method") method: String = "ims.bid.business.unreadCount",
        @Query("guid") guid: String = AppProperty.guid
    ): Observable<UnreadCountResp>

    /**
     * The type parameter is required. pageSize defaults to 10, so page 2 with the default asks for
     * the eleventh to twentieth messages, as far as the server pages by that size.
     */
    @GET("http://orders-api.example/v1")
    fun messageList(
        @Query("method") method: String = "ims.bid.business.messageList",
        @Query("guid") guid: String = AppProperty.guid,
        @Query("type") type: String,
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int = 10
    ): Observable<MessageListResp>

    /**
     * Marks one message by msgId. This call itself sends no unread count; unreadCount reads it
     * separately.
     */
    @FormUrlEncoded
    @POST("http://orders-api.example/v1")
    fun readMessage(
        @Field("method") method: String = "ims.bid.business.readMessage",
        @Field("guid") guid: String = AppProperty.guid,
        @Field("msgId") msgId: String
    ): Observable<BaseV1Resp>

    /**
     * Reads the settings that pullMessageSettings sends. This is a GET with no parameters beyond
     * the operation and guid.
     */
    @GET("http://orders-api.example/v1")
    fun messageSettings(
        @Query("method") method: String = "ims.bid.business.messageSettings",
        @Query("guid") guid: String = AppProperty.guid
    ): Observable<MessageSettingsResp>

    /**
     * Uses the same operation and field as uploadImage, but the response is parsed as
     * UploadImageResp. The File-taking uploadImage extension routes here.
     */
    @FormUrlEncoded
    @POST("http://orders-api.example/v1")
    fun uploadImageBase64(
        @Field("method") method: String = "ims.bid.base.uploadImage",
        @Field("base64Image") base64Image: String
    ): Observable<UploadImageResp>

    /**
     * Both vehicleNum and maintainCategory are pre-serialized strings. The List-taking addScheme
     * extension below produces them. Here schemeType is a String, while editSchemeCategory takes
     * an Int.
     */
    @FormUrlEncoded
    @POST("http://orders-api.example/v1")
    fun addScheme(
        @Field("method") method: String = "ims.maintain.addScheme",
        @Field("guid") guid: String = AppProperty.guid,
        @Field("schemeType") schemeType: String,
        @Field("vehicleNum") vehicleNum: String,
        @Field("maintainCategory") maintainCategory: String,
        @Field("schemeNumber") schemeNumber: String
    ): Observable<AddSchemeResp>

    /**
     * The items field expects the output of toCategoryJson. The List-taking extension below does
     * that conversion.
     */
    @FormUrlEncoded
    @POST("http://orders-api.example/v1")
    fun addSchemeItem(
        @Field("method") method: String = "ims.maintain.addSchemeItem",
        @Field("guid") guid: String = AppProperty.guid,
        @Field("schemeNumber") schemeNumber: String,
        @Field("items") items: String
    ): Observable<AddSchemeItemResp>

    /**
     * Has the same parameters as addSchemeItem but a different operation and response type. The
     * extension below serializes the items the same way.
     */
    @FormUrlEncoded
    @POST("http://orders-api.example/v1")
    fun addEditSchemeItem(
        @Field("method") method: String = "ims.maintain.addEditSchemeItem",
        @Field("guid") guid: String = AppProperty.guid,
        @Field("schemeNumber") schemeNumber: String,
        @Field("items") items: String
    ): Observable<AddEditSchemeItemResp>

    /**
     * The operation is fixed in the URL. Only guid and schemeNumber are appended as query
     * parameters.
     */
    @GET("http://orders-api.example/v1?method=ims.maintain.getSchemeCategory")
    fun getSchemeCategory(
        @Query("guid") guid: String = AppProperty.guid,
        @Query("schemeNumber") schemeNumber: String
    ): Observable<GetSchemeCategoryResp>

    /**
     * 标记方案状态
     * @param schemeVehicleId:方案车辆Id
     * @param state:标记状态
     */
    @FormUrlEncoded
    @POST("http://orders-api.example/v1")
    fun setSchemeVehicleState(
        @Field("method") method: String = "ims.maintain.setSchemeVehicleState",
        @Field("guid") guid: String = AppProperty.guid,
        @Field("schemeVehicleId") schemeVehicleId: String,
        @Field("state") state: Int
    ): Observable<SetSchemeVehicleStateResp>

    /**
     * The operation string must be sent exactly as written. The same response type also serves
     * metalGetSelfOtherSchemeVehicle.
     */
    @FormUrlEncoded
    @POST("http://orders-api.example/v1")
    fun loadOtherSchemeSelectedVehicle(
        @Field("method") method: String = "ims.maintain.loadOhterSchemeSelectedVehicle",
        @Field("guid") guid: String = AppProperty.guid,
        @Field("schemeNumber") schemeNumber: String
    ): Observable<LoadOtherSchemeSelectedVehicleResp>

    /**
     * vehicleNum is the text built by idsToVhicleNum. The List-taking extension does the
     * conversion.
     */
    @FormUrlEncoded
    @POST("http://orders-api.example/v1")
    fun editSchemeVehicle(
        @Field("method") method: String = "ims.maintain.editSchemeVehicle",
        @Field("guid") guid: String = AppProperty.guid,
        @Field("vehicleNum") vehicleNum: String,
        @Field("schemeNumber") schemeNumber: String
    ): Observable<EditSchemeVehicleResp>

    /**
     * Here schemeType is an Int, and maintainCategory is the Gson JSON of the category list. The
     * extension below builds that JSON.
     */
    @FormUrlEncoded
    @POST("http://orders-api.example/v1")
    fun editSchemeCategory(
        @Field("method") method: String = "ims.maintain.editSchemeCategory",
        @Field("guid") guid: String = AppProperty.guid,
        @Field("schemeType") schemeType: Int,
        @Field("schemeNumber") schemeNumber: String,
        @Field("maintainCategory") maintainCategory: String
    ): Observable<EditSchemeCategoryResp>

    /**
    @param itemDetails: required, 	收费项目 明細
    @param mileage: Optional, 	维护保养，公里数
    @param intervals: Optional, 	間隔 公里  年
     */
    @FormUrlEncoded
    @POST("http://orders-api.example/v1")
    fun editSchemeItem(
        @Field("method") method: String = "ims.maintain.editSchemeItem",
        @Field("guid") guid: String = AppProperty.guid,
        @Field("schemeNumber") schemeNumber: String,
        @Field("itemDetails") itemDetails: String,
        @Field("mileage") mileage: String? = null,
        @Field("intervals") intervals: String? = null
    ): Observable<EditSchemeItemResp>

    /**
     * The operation is fixed in the URL. This is the second source zipped with loadItems in
     * loadUserSchemeItem.
     */
    @GET("http://orders-api.example/v1?method=ims.maintain.loadSchemeItem")
    fun loadSchemeItem(
        @Query("guid") guid: String = AppProperty.guid,
        @Query("schemeNumber") schemeNumber: String
    ): Observable<LoadSchemeItemResp>

    /**
     * Uses the default deprecation level, so calls still compile but with a warning. The message
     * names loadOtherSchemeSelectedVehicle as the call to use.
     */
    @Deprecated(
        message = "loadOtherSchemeSelectedVehicle"
    )
    /**
     * Returns LoadSchemeSelectedVehicleResp, a different type from the replacement's. Moving a
     * caller over also means changing how it reads the result.
     */
    @GET("http://orders-api.example/v1")
    fun loadSchemeSelectedVehicle(
        @Query("method") method: String = "ims.maintain.loadSchemeSelectedVehicle",
        @Query("guid") guid: String = AppProperty.guid,
        @Query("schemeNumber") schemeNumber: String
    ): Observable<LoadSchemeSelectedVehicleResp>

    /**
     * Looks up the vehicles of one scheme by number, with guid and schemeNumber sent in the query
     * string.
     */
    @GET("http://orders-api.example/v1")
    fun loadSchemeVehicleDetails(
        @Query("method") method: String = "ims.maintain.loadSchemeVehicleDetails",
        @Query("guid") guid: String = AppProperty.guid,
        @Query("schemeNumber") schemeNumber: String
    ): Observable<LoadSchemeVehicleDetailsResp>

    /**
     * Sends guid only, and the operation is fixed in the URL, so the result is not narrowed to any
     * scheme.
     */
    @GET("http://orders-api.example/v1?method=ims.maintain.loadSchemeVehicleList")
    fun loadSchemeVehicleList(@Query("guid") guid: String = AppProperty.guid
    ): Observable<LoadSchemeVehicleListResp>

    /**
     * Built the same way as loadSchemeVehicleList: the operation is fixed in the URL and only guid
     * is added.
     */
    @GET("http://orders-api.example/v1?method=ims.maintain.loadUnfinishedScheme")
    fun loadUnfinishedScheme(@Query("guid") guid: String = AppProperty.guid
    ): Observable<LoadUnfinishedSchemeResp>

    /**
     * vehicleNum is the text from beansToVehicleNum. The SchemeVehicleBean overload below builds
     * it from the unsynced vehicles.
     */
    @FormUrlEncoded
    @POST("http://orders-api.example/v1")
    fun applyOtherVehicleToScheme(@Field("method") method: String = "ims.maintain.applyOtherVehicleToScheme",
                                  @Field("guid") guid: String = AppProperty.guid,
                                  @Field("schemeNumber") schemeNumber: String,
                                  @Field("vehicleNum") vehicleNum: String
    ): Observable<ApplyOtherVehicleToSchemeResp>

    /**
     * 检查服务返回
     */
    @FormUrlEncoded
    @POST("http://orders-api.example/v1")
    fun checkOrder(@Field("method") method: String = "ims.bid.checkOrder",
                   @Field("guid") guid: String = AppProperty.guid,
                   @Field("checkCode") checkCode: String
    ): Observable<CheckOrderResponse>

    /**
     * 检查服务返回
     */
    @GET("http://orders-api.example/v1")
    fun checkCodeGetOrder(@Query("method") method: String = "ims.bid.checkCodeGetOrder",
                          @Query("guid") guid: String = AppProperty.guid,
                          @Query("checkCode") checkCode: String
    ): Observable<CheckCodeGetOrderResp>

    /**
     * 完成服务
     */
    @FormUrlEncoded
    @POST("http://orders-api.example/v1")
    fun washKnot(
        @Field("method") method: String = "ims.bid.carwash.finishOrder",
        @Field("guid") guid: String = AppProperty.guid,
        @Field("orderNum") orderNum: String,
        @Field("checkCode") checkCode: String): Observable<WashKontResp>

    /**
     * 获取洗车订单
     */
    @GET("http://orders-api.example/v1")
    fun getCarwashOrder(@Query("method") method: String = "ims.bid.carwash.getOrder",
                        @Query("guid") guid: String = AppProperty.guid,
                        @Query("orderNum") orderNum: String): Observable<WashOrderResp>


    //商家接单
    @FormUrlEncoded
    @POST("http://orders-api.example/v1")
    fun grabOrder(
        @Field("method") method: String = "ims.maintain.grabOrder",
        @Field("oid") oid: String
    ): Observable<GrabOrderResp>

    //商家查询自己的工单
    @GET("http://orders-api.example/v1?method=ims.maintain.getOrderDetails")
    fun getOrderDetails(
        @Query("oid") oid: String,
        @Query("userName") userName: String = AppProperty.userName
    ): Observable<MaintainOrderResp>

    //商家查询自己的工单
    @FormUrlEncoded
    @POST("http://orders-api.example/v1")
    fun businessListOrder(
        @Field("method") method: String = "ims.maintain.businessListOrder",
        @Field("userName") userName: String = AppProperty.userName,
        @Field("page") page: Int,
        @Field("state") state: Int
    ): Observable<BusinessListOrderResp>

    //商家撤销工单
    @FormUrlEncoded
    @POST("http://orders-api.example/v1")
    fun deleteOrderByBusiness(
        @Field("method") method: String = "ims.maintain.deleteOrderByBusiness",
        @Field("oid") oid: String,
        @Field("userName") userName: String = AppProperty.userName
    ): Observable<DeleteOrderByBusinessResp>

    //4-	商家取消订单，bCancelOrder
    @FormUrlEncoded
    @POST("http://orders-api.example/v1")
    fun bCancelOrder(@Field("method") method: String = "ims.maintain.bCancelOrder",
                     @Field("oid") oid: String,
                     @Field("reason") reason: String
    ): Observable<BCancelOrderResp>

    //5-	商家拒绝订单，bRefusedOrder
    @FormUrlEncoded
    @POST("http://orders-api.example/v1")
    fun bRefusedOrder(@Field("method") method: String = "ims.maintain.bRefusedOrder",
                      @Field("oid") oid: String,
                      @Field("reason") reason: String
    ): Observable<BRefusedOrderResp>

    //6-	商家完工，completeOrder
    @FormUrlEncoded
    @POST("http://orders-api.example/v1")
    fun maintainKnotOrder(
        @Field("method") method: String = "ims.maintain.completeOrder",
        @Field("oid") oid: String,
        @Field("knotCode") knotCode: String
    ): Observable<CompleteOrderResp>

    /**
     * The operation name differs from uploadImageHeader. The result is parsed as BaseV4Resp, not
     * the BaseV1Resp used by most other calls on this address.
     */
    @FormUrlEncoded
    @POST("http://orders-api.example/v1")
    fun updateHeadImage(
        @Field("method") method: String = "ims.bid.business.uploadHeaderImage",
        @Field("guid") guid: String = AppProperty.guid,
        @Field("type") type: String,
        @Field("image") image: String
    ): Observable<BaseV4Resp>

    /**
     * Posts to the bid service path, where serviceno picks the operation and field names are
     * snake_case. When price, original_price, discount or their text fields are null, they are
     * omitted. It takes the same arguments as bidding, but the serviceno differs.
     */
    @FormUrlEncoded
    @POST("http://orders-api.example/bid/Service")
    fun reBidding(
        @Field("serviceno") serviceno: String = "59",
        @Field("guid") guid: String = AppProperty.guid,
        @Field("rid") rid: String,
        @Field("repairs_item") repairs_item: String,
        @Field("price") price: Float? = null,
        @Field("username") username: String = AppProperty.userName,
        @Field("maintanence_project") maintanence_project: String? = null,
        @Field("original_price") original_price: Float? = null,
        @Field("discount_type") discount_type: String? = null,
        @Field("discount") discount: Float? = null
    ): Observable<SubmitBiddingResp>

    /**
     * Sends username and guid from AppProperty by default. The order number goes as order_num,
     * next to checkCode.
     */
    @FormUrlEncoded
    @POST("http://orders-api.example/bid/Service")
    fun bidKnot(
        @Field("serviceno") serviceno: String = "36",
        @Field("guid") guid: String = AppProperty.guid,
        @Field("username") username: String = AppProperty.userName,
        @Field("order_num") order_num: String,
        @Field("checkCode") checkCode: String
    ): Observable<ServerFinishResp>

    // 获取技工接单情况 获取技工抢单情况
    @FormUrlEncoded
    @POST("http://orders-api.example/bid/Service")
    fun getBiddingRecord(
        @Field("serviceno") serviceno: String = "28",
        @Field("guid") guid: String = AppProperty.guid,
        @Field("status") status: Int,
        @Field("username") username: String = AppProperty.userName,
        @Field("state") state: String
    ): Observable<QuotationRecordResp>


    // 获取二厂订单列表
    @FormUrlEncoded
    @POST("http://orders-api.example/bid/Service")
    fun getOrderList(
        @Field("serviceno") serviceno: String = "33",
        @Field("guid") guid: String = AppProperty.guid,
        @Field("status") status: Int,
        @Field("username") username: String,
        @Field("is_the_price") is_the_price: String,
        @Field("state") state: String
    ): Observable<GetOrderListResp>

    // 获取免费检测列表
    @FormUrlEncoded
    @POST("http://orders-api.example/bid/Service")
    fun listFreeDetection(
        @Field("serviceno") serviceno: String = "51",
        @Field("guid") guid: String = AppProperty.guid,
        @Field("username") username: String = AppProperty.userName,
        @Field("status") status: Int
    ): Observable<ListFreeDetectionResp>

    // 免费检测核销
    @FormUrlEncoded
    @POST("http://orders-api.example/bid/Service")
    fun submitFreeDetectionCode(
        @Field("serviceno") serviceno: String = "52",
        @Field("guid") guid: String = AppProperty.guid,
        @Field("username") username: String = AppProperty.userName,
        @Field("reservation_code") reservation_code: String,
        @Field("fault_id") fault_id: String
    ): Observable<SubmitFreeDetectionCodeResp>

    // 检查更新
    @FormUrlEncoded
    @POST("http://update-server.example/ims_new/ClientServlet")
    fun checkUpdate(
        @Field("serviceno") serviceno: String = "37",
        @Field("customerno") customerno: String = Config.CLIENT_ID,
        @Field("flag") flag: String
    ): Observable<CheckUpdateResp>


    // 车辆级联获取年份 (参数 lastTime 如果不传，类型设置：Long，默认值设置 0)
    @GET("http://vehicle-api.example/v1?method=ims.vehicle.cascade.get.year.cache")
    fun vehicleCascadeGetYear(
        @Query("lastTime") lastTime: Long = 0
    ): Observable<CascadeGetYearResp>

    // 车辆级联（增量接口） lastTime 如果不传，类型设置：Long，默认值设置：0
    @GET("http://vehicle-api.example/v1/")
    fun vehicleCascadeGet(
        @Query("method") method: String = "ims.vehicle.cascade.get",
        @Query("lastTime") lastTime: Long = 0
    ): Observable<VehicleGetResp>

    /**
     * Looks up one repair order by fault_id on the bid service path. The result is parsed as
     * RepairOrderResp.
     */
    @FormUrlEncoded
    @POST("http://orders-api.example/bid/Service")
    fun getBidOrder(
        @Field("serviceno") serviceno: String = "60",
        @Field("guid") guid: String = AppProperty.guid,
        @Field("username") username: String = AppProperty.userName,
        @Field("fault_id") fault_id: String
    ): Observable<RepairOrderResp>


    // 维修 抢单
    @FormUrlEncoded
    @POST("http://orders-api.example/bid/Service")
    fun bidding(
        @Field("serviceno") serviceno: String = "11",
        @Field("guid") guid: String = AppProperty.guid,
        @Field("rid") rid: String,
        @Field("repairs_item") repairs_item: String,
        @Field("price") price: Float? = null,
        @Field("username") username: String = AppProperty.userName,
        @Field("maintanence_project") maintanence_project: String? = null,
        @Field("original_price") original_price: Float? = null,
        @Field("discount_type") discount_type: String? = null,
        @Field("discount") discount: Float? = null
    ): Observable<SubmitBiddingResp>

}

/**
 * Kotlin picks this extension only when items is a List. A String argument resolves to the
 * interface member, because members win over extensions with applicable signatures.
 */
fun IService.addSchemeItem(schemeNumber: String, items: List<MaintainItemCategoryBean>): Observable<AddSchemeItemResp> {
    // The items are converted with toCategoryJson, not with plain GsonUtils.toJson, so the wire
    // format is whatever that helper produces.
    return addSchemeItem(schemeNumber = schemeNumber, items = items.toCategoryJson())
}

/**
 * This List-based overload exists so callers never build the vehicleNum or maintainCategory
 * strings by hand. It then resolves to the String member.
 */
fun IService.addScheme(schemeType: String, vehicles: List<String>, maintainCategory: List<MaintainCategoryBean>, schemeNumber: String): Observable<AddSchemeResp> {
    // Vehicle ids are converted to the vehicle-number form the endpoint expects, while categories
    // are sent as plain Gson JSON.
    val json = vehicles.idsToVhicleNum()
    // An empty category list still serializes, to "[]", so the field is always present.
    val json3 = GsonUtils.toJson(maintainCategory)
    // The named arguments all have String types, so this call goes to the interface member and
    // does not recurse.
    return addScheme(schemeType = schemeType, vehicleNum = json, maintainCategory = json3, schemeNumber = schemeNumber)
}

/**
 * The same guid is passed to both requests, so the items and the scheme's items belong to one
 * account. IServiceMergeSchemeItems combines each pair into the single LoadItemResp that is
 * emitted.
 */
fun IService.loadUserSchemeItem(guid: String = AppProperty.guid, schemeNumber: String): Observable<LoadItemResp> {
    // The result emits only when both loadItems and loadSchemeItem have emitted, pairing their
    // emissions in order; if either fails, the whole stream fails.
    return Observable.zip(loadItems(guid), loadSchemeItem(guid, schemeNumber), IServiceMergeSchemeItems)
}

/**
 * The List parameter type separates this overload from the member, which takes vehicleNum as a
 * String.
 */
fun IService.editSchemeVehicle(vehicles: List<String>, schemeNumber: String): Observable<EditSchemeVehicleResp> {
    // The vehicle ids go through idsToVhicleNum, the same conversion addScheme uses, so the
    // formats match across the two calls.
    return editSchemeVehicle(vehicleNum = vehicles.idsToVhicleNum(), schemeNumber = schemeNumber)
}

/**
 * The categories are serialized with plain Gson, as in addScheme. An empty list sends "[]".
 */
fun IService.editSchemeCategory(guid: String = AppProperty.guid, schemeType: Int, schemeNumber: String, categorys: List<MaintainCategoryBean>): Observable<EditSchemeCategoryResp> {
    // The categorys parameter is serialized as given, so the order of the list is the order in the
    // JSON.
    val json = GsonUtils.toJson(categorys)
    // All named arguments are Strings or an Int, so this resolves to the interface member.
    return editSchemeCategory(guid = guid, schemeType = schemeType, schemeNumber = schemeNumber, maintainCategory = json)
}

/**
 * Mirrors the addSchemeItem extension but targets the add-edit operation, with guid passed
 * through.
 */
fun IService.addEditSchemeItem(guid: String = AppProperty.guid, schemeNumber: String, items: List<MaintainItemCategoryBean>): Observable<AddEditSchemeItemResp> {
    // The items are converted with toCategoryJson, so both add operations send items in the same
    // format.
    return addEditSchemeItem(guid = guid, schemeNumber = schemeNumber, items = items.toCategoryJson())
}

/**
 * The whole item is sent as JSON in itemDetails. The mileage and intervals fields are added only
 * under the condition checked below.
 */
fun IService.editSchemeItem(guid: String = AppProperty.guid, schemeNumber: String, itemDetails: MaintainItemBean): Observable<EditSchemeItemResp> {
    // Gson serializes every field of the bean, so itemJson carries mileage and intervals even when
    // the separate fields are null.
    val itemJson = GsonUtils.toJson(itemDetails)
    // Mileage and intervals are sent only when the item applies to a custom scheme; otherwise null
    // is passed for both, even though the serialized itemDetails still carries them.
    return editSchemeItem(guid = guid, schemeNumber = schemeNumber, itemDetails = itemJson, mileage = if (itemDetails.isApplyToCustom()) itemDetails.mileage else null,
            intervals = if (itemDetails.isApplyToCustom()) itemDetails.intervals else null)
}

/**
 * Takes bean objects rather than ids. It uses beansToVehicleNum, not idsToVhicleNum, to build the
 * vehicle text.
 */
fun IService.applyOtherVehicleToScheme(guid: String = AppProperty.guid,
                                       schemeNumber: String,
                                       unSyncVehicles: List<SchemeVehicleBean>)
        : Observable<ApplyOtherVehicleToSchemeResp> {
    // The named vehicleNum argument is a String, which routes the call to the interface member.
    return applyOtherVehicleToScheme(guid = guid, schemeNumber = schemeNumber, vehicleNum = unSyncVehicles.beansToVehicleNum())
}

/**
 * Accepts the MaintainOrderStateFilter enum so callers cannot pass an arbitrary Int. Its value is
 * the Int the member expects.
 */
fun IService.businessListOrder(userName: String = AppProperty.userName, page: Int, state: MaintainOrderStateFilter): Observable<BusinessListOrderResp> {
    // Only the filter's value is sent, not the enum itself.
    return businessListOrder(userName = userName, page = page, state = state.value)
}


//竞价
fun IService.biddingMaintain(rid: String, repairs_item: String, price: Float, maintanence_project: List<RepairProjectItem>, original_price: Float, discount_type: String, discount: Float) : Observable<SubmitBiddingResp> {
    // For example, a list of two RepairProjectItem beans becomes one JSON array string with two
    // objects, which is then sent in the maintanence_project field.
    val s = GsonUtils.toJson(maintanence_project)
    // The project list goes as a JSON string in one parameter; the other fields pass through
    // unchanged.
    return bidding(rid = rid, repairs_item = repairs_item, price = price, maintanence_project = s, original_price = original_price, discount_type = discount_type, discount = discount)
}

/**
 * Takes the same arguments as biddingMaintain and serializes them the same way. Only the target
 * differs: reBidding posts under a different serviceno.
 */
fun IService.reBiddingMaintain(rid: String, repairs_item: String, price: Float, maintanence_project: List<RepairProjectItem>, original_price: Float, discount_type: String, discount: Float) : Observable<SubmitBiddingResp> {
    // An empty project list serializes to "[]", so the field is sent rather than omitted.
    val s = GsonUtils.toJson(maintanence_project)
    // Same payload as biddingMaintain, sent to the re-bid endpoint.
    return reBidding(rid = rid, repairs_item = repairs_item, price = price, maintanence_project = s, original_price = original_price, discount_type = discount_type, discount = discount)
}

//一口价
fun IService.fixedMaintain(rid: String, repairs_item: String) : Observable<SubmitBiddingResp> {
    // A fixed-price submission reuses the bidding endpoint with only rid and repairs_item, so
    // price, project list and discount take whatever defaults bidding declares.
    return bidding(rid = rid, repairs_item = repairs_item)
}


/**
 * For example, if orderNumber is null, price is 120.5 and itemPrice is null, the call sends
 * orderNumber "", price 120.5, originalPrice 0.0 and itemPrices "[]". If discount or description
 * is null, that field is left out, because those stay nullable.
 */
fun IService.insuranceQuotedPrice(quotedInfo: QuotedInfo): Observable<BaseV1Resp> {

        // Missing order number and insurer fields become empty strings and missing prices become
        // 0.0. A null itemPrice is sent as the JSON of an empty list rather than as null, so the
        // server always receives an array.
        return insuranceQuotedPrice(orderNumber = quotedInfo.orderNumber?:"",
                insuranceCompany = quotedInfo.insuranceCompany?.name?:"",
            insuranceNum = quotedInfo.insuranceNum?:"",
            discountType = quotedInfo.discountType,
            discount = quotedInfo.discount,
            originalPrice = quotedInfo.originalPrice?:0.0,
            price = quotedInfo.price?:0.0,
            description = quotedInfo.description,
            itemPrices = quotedInfo.itemPrice?.let { GsonUtils.toJson(it) }?:GsonUtils.toJson(ArrayList<CarInsuranceInfoDto.CarInsuranceItem>())
            )
}

/**
 * Given the same QuotedInfo, this sends the same field values as the quote call, and only the
 * server operation changes.
 */
fun IService.insuranceReQuotedPrice(quotedInfo: QuotedInfo): Observable<BaseV1Resp> {

    // Uses the same null defaults as insuranceQuotedPrice, so a missing itemPrice is sent as an
    // empty JSON array. Keep the two in step when the request fields change.
    return insuranceReQuotedPrice(orderNumber = quotedInfo.orderNumber?:"",
        insuranceCompany = quotedInfo.insuranceCompany?.name?:"",
        insuranceNum = quotedInfo.insuranceNum?:"",
        discountType = quotedInfo.discountType,
        discount = quotedInfo.discount,
        originalPrice = quotedInfo.originalPrice?:0.0,
        price = quotedInfo.price?:0.0,
        description = quotedInfo.description,
        itemPrices = quotedInfo.itemPrice?.let { GsonUtils.toJson(it) }?:GsonUtils.toJson(ArrayList<CarInsuranceInfoDto.CarInsuranceItem>())
            )
}
//文件
fun IService.uploadFile(file: File): Observable<UploadFileResp> {
    // The file is encoded as base64 eagerly, when this function is called, not on subscribe, and
    // is sent through uploadImage with a File-free argument, not uploadImageBase64.
    return uploadImage(base64File = file.toBase64MultipartFile())
}

/**
 * Wrapping in just/flatMap defers the base64 encoding until subscription, so reading the file
 * happens on the subscriber's scheduler rather than on the calling thread. Calling
 * uploadImageBase64 directly would encode eagerly here.
 */
fun IService.uploadImage(file: File): Observable<UploadImageResp> {
    // The value emitted by just is ignored, and the lambda reads the captured file. If encoding
    // throws, flatMap turns that into onError. In uploadFile, the same failure is thrown to the
    // caller instead.
    return Observable.just(file).flatMap { uploadImageBase64(base64Image = file.toBase64MultipartFile()) }
}

/**
 * For example, images ["a.jpg","b.jpg"] are sent as the single field value ["a.jpg","b.jpg"] in
 * JSON, and an empty list is sent as "[]".
 */
fun IService.uploadStyleImage(type: String,images: List<String>): Observable<BaseV1Resp> {
    // The image list is sent as one JSON array string.
    return uploadStyleImage(type = type, images = GsonUtils.toJson(images))
}

/**
 * Here method is required, while the member gives it a default. A call that passes a String method
 * together with a guid already matches the member.
 */
fun IService.getAdvertisementTemplate(method: String,guid:String = AppProperty.guid): Observable<AdvertisementGetTemplateResponse> {
    // Because member functions take precedence over extensions, this call resolves to the
    // interface member rather than back to this function.
    return getAdvertisementTemplate(method,guid)
}
