/*
 * Declares the Retrofit endpoints for bidding, grab orders, maintenance schemes, refunds,
 * materials, staff, shops and car wash. Each endpoint is a POST whose reply is converted into a
 * response bean and emitted through an RxJava Observable, with the request made when the
 * Observable is subscribed. Most calls go to one gateway URL. Each of these picks the server
 * operation through a "method" form field whose value is a parameter default, so callers normally
 * leave it out. Most also default "guid" to repository.guid. Kotlin evaluates a default expression
 * at every call, so the guid current at call time is sent. The interface holds no state and
 * enforces no order between calls; any sequencing is left to the callers.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice

import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.model.WashCardListResp
import com.belvevia.formaintenance.model.WashServiceAddBeanResp
import com.belvevia.formaintenance.model.WashSettingResp
import com.belvevia.formaintenance.module.common.repository.bean.AdvertisementGetCheckListResponse
import com.belvevia.formaintenance.module.common.repository.bean.CheckUpdateResp
import com.belvevia.formaintenance.module.common.repository.bean.GetAllInsuranceCompanyResponse
import com.belvevia.formaintenance.module.common.repository.bean.GrabGetInsuranceItemsResponse
import com.belvevia.formaintenance.module.common.repository.bean.SchemeVehicleListRes
import com.belvevia.formaintenance.module.common.repository.bean.SchemeVehicleResp
import com.belvevia.formaintenance.module.common.repository.bean.VehicleEndRes
import com.belvevia.formaintenance.module.common.repository.bean.VehicleListResp
import com.belvevia.formaintenance.v4.base.repository.repository
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.BiddingListResponse
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.BiddingOfferResponse
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.EvaluationResponse
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GetBiddingDetailsResponse
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GetInsurancePublishDetailsResponse
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GetOfferDetailsResponse
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GetRepairPreciseItemResponse
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GetRepairPublishDetailsResponse
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GrabCheckOrderDetailsResponse
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GrabOrderAcceptResponse
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GrabOrderCancelResponse
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GrabOrderDeleteResponse
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GrabOrderDetailsResponse
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GrabOrderListResponse
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GrabStatementOrderResponse
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.OfferCancelResponse
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.TakePartInOfferListResponse
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.TakePartInOfferObjectResponse
import com.belvevia.formaintenance.v4.base.repository.service.common.FeatureRes
import com.belvevia.formaintenance.v4.base.repository.service.common.RefunDetailRes
import com.belvevia.formaintenance.v4.base.repository.service.common.RefundRecordsResp
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseBidServiceResp
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BusinessInfoResp
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.SubmitBusinessInfoResp
import com.belvevia.formaintenance.v4.base.repository.service.common.ordertract.OrderTractDetailsRes
import com.belvevia.formaintenance.v4.base.repository.service.employee.GetShopListResponse
import com.belvevia.formaintenance.v4.base.repository.service.employee.SelectUserListResponse
import com.belvevia.formaintenance.v4.base.repository.service.employee.UserRoleListResponse
import com.belvevia.formaintenance.v4.base.repository.service.goods.GetMaterialGoodsRes
import com.belvevia.formaintenance.v4.base.repository.service.goods.GetMaterialListRes
import com.belvevia.formaintenance.v4.base.repository.service.goods.GetProductFromPlateRes
import com.belvevia.formaintenance.v4.base.repository.service.goods.GetShopProductCategoryListRes
import com.belvevia.formaintenance.v4.base.repository.service.maintain.MaintainSchemeCreateResp
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.GetMaintainSchemeDetailResponse
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.GetScMaintainSchemeListResponse
import com.belvevia.formaintenance.v4.base.repository.service.user.GetCheckCodeResponse
import com.belvevia.formaintenance.v4.base.repository.service.user.GetPhoneResponse
import com.belvevia.formaintenance.v4.base.repository.service.vehicle.GetLableTypeListRes

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Query

interface IBidApi {



    /**
     * Sends the session guid with a password; a caller that omits password sends the literal "0".
     * The reply is read as BaseBidServiceResp, the same envelope used by
     * updateShopBannerRecordList, not the BaseV4Resp most write calls use.
     */
    @FormUrlEncoded
    @POST("http://api-grab.example/v1")
    fun checkPassword(
        @Field("method") method: String = "ims.bid.grab.user.checkPassword",
        @Field("guid") guid: String = repository.guid,
        @Field("password") password: String = "0"
    ): Observable<BaseBidServiceResp>

    /**
     * Sends the new number together with an SMS check code. getCheckCodeByPhone is the call in
     * this interface that sends the ims.message.code.send operation. The guid and password
     * defaults work as in checkPassword.
     */
    @FormUrlEncoded
    @POST("http://api-grab.example/v1")
    fun changeTel(
        @Field("method") method: String = "ims.bid.grab.user.changeTel",
        @Field("guid") guid: String = repository.guid,
        @Field("password") password: String = "0",
        @Field("newTel") newTel: String, //新手机号
        @Field("checkCode") checkCode: String //短信验证码
    ): Observable<BaseBidServiceResp>

    /**
     * Carries no guid, so the account is named only by username. It is the only password call here
     * keyed by name rather than by the session guid.
     */
    @FormUrlEncoded
    @POST("http://api-grab.example/v1")
    fun updatePassword(
        @Field("method") method: String = "ims.bid.grab.user.changePwdByTel",
        @Field("username") username: String,
        @Field("password") password: String
    ): Observable<BaseV4Resp>

    /**
     * Looks up the phone bound to username and sends no guid, so no session value is needed to
     * build the request.
     */
    @FormUrlEncoded
    @POST("http://api-grab.example/v1")
    fun getPhoneByUserName(
        @Field("method") method: String = "ims.bid.grab.user.getTel",
        @Field("username") username: String
    ): Observable<GetPhoneResponse>

    /**
     * Checks checkCode against tel using the message service's operation name. Like
     * getCheckCodeByPhone, it sends no guid.
     */
    @FormUrlEncoded
    @POST("http://api-grab.example/v1")
    fun checkCodeByPhone(
        @Field("method") method: String = "ims.message.code.check",
        @Field("tel") tel: String,
        @Field("checkCode") checkCode: String
    ): Observable<BaseV4Resp>

    /**
     * Posts to the api host rather than the grab gateway, with a trailing slash on the path. Only
     * method and guid are sent.
     */
    @FormUrlEncoded
    @POST("http://api.example/v1/")
    fun getPriceLabels(
        @Field("method") method: String = "ims.vehicle.label.get",
        @Field("guid") guid: String = repository.guid
    ): Observable<GetLableTypeListRes>

    /**
     * labelId defaults to null, and a null field is dropped from the body. A call without it
     * therefore sends only method and guid to the same api host as getPriceLabels.
     */
    @FormUrlEncoded
    @POST("http://api.example/v1/")
    fun getVehiclesByPriceLabel(
        @Field("method") method: String = "ims.vehicle.model.label.get",
        @Field("labelId") labelId: String? = null,
        @Field("guid") guid: String = repository.guid
    ): Observable<VehicleEndRes>


    /**
     * 车保接口，参数以查询参数提交
     */
    @POST("http://api-grab.example/v1")
    fun getInsuranceItems(
        @Query("method") method: String = "ims.carInsurance.business.getInsuranceItems",
        @Query("guid") guid: String = AppProperty.guid,
        @Query("orderNumber") orderNumber: String?
    ): Observable<GrabGetInsuranceItemsResponse>


    /**
     * Sends only the method field, with no guid and no filter. Nothing in the request depends on
     * the logged-in session.
     */
    @FormUrlEncoded
    @POST("http://api-grab.example/v1")
    fun getAllInsuranceCompany(
        @Field("method") method: String = "ims.carInsurance.getAllInsuranceCompany"
    ): Observable<GetAllInsuranceCompanyResponse>


    /**
     * serviceModule defaults to null and is then omitted, so the unscoped request carries just
     * method and guid. The same field optionally scopes fetchBiddingList, fetchPartInlist and
     * fetchGrabOrderList.
     */
    @FormUrlEncoded
    @POST("http://api-grab.example/v1")
    fun getFeature(
        @Field("method") method: String = "ims.bid.grab.getFeature",
        @Field("guid") guid: String = repository.guid,
        @Field("serviceModule") serviceModule: String? = null
    ): Observable<FeatureRes>

    /**
     * Pages through bidding requests, starting by default at page 1 with 10 rows per page.
     * thePrice, city, latitude and longitude are required strings, so the caller turns coordinates
     * into text first. Each nullable filter left at null is dropped from the body. orderBy is
     * required and picks the sort key.
     */
    @FormUrlEncoded
    @POST("http://api-grab.example/v1")
    fun fetchBiddingList(
        @Field("method") method: String = "ims.bid.bidding.list",
        @Field("guid") guid: String = repository.guid,
        @Field("serviceModule") serviceModule: String? = null,
        @Field("page") page: Int = 1,
        @Field("pageSize") pageSize: Int = 10,
        @Field("thePrice") thePrice: String,
        @Field("city") city: String,
        @Field("latitude") latitude: String,
        @Field("longitude") longitude: String,
        @Field("vehicleNum") vehicleNum: String? = null,
        @Field("serviceMode") serviceMode: String? = null,
        @Field("allowContact") allowContact: String? = null,
        @Field("customer") customer: String? = null,
        @Field("client") client: String? = null,
        @Field("orderBy") orderBy: String//排序字段:距离-dist/时间-time
    ): Observable<BiddingListResponse>

    /**
     * fetchBiddingDetails, fetchPartInObject and fetchInsurancePublishDetails send the same
     * operation string with the same fields. They differ only in the response type the reply is
     * converted into.
     */
    @FormUrlEncoded
    @POST("http://api-grab.example/v1")
    fun fetchBiddingDetails(
        @Field("method") method: String = "ims.bid.bidding.details.bidding.base",
        @Field("guid") guid: String = repository.guid,
        @Field("orderNumber") orderNumber: String
    ): Observable<GetBiddingDetailsResponse>

    /**
     * orderNumber is nullable here, unlike in the two sibling calls. Passing null omits the field
     * from the body entirely.
     */
    @FormUrlEncoded
    @POST("http://api-grab.example/v1")
    fun fetchPartInObject(
        @Field("method") method: String = "ims.bid.bidding.details.bidding.base",
        @Field("guid") guid: String = repository.guid,
        @Field("orderNumber") orderNumber: String?
    ): Observable<TakePartInOfferObjectResponse>

    /**
     * Builds the same request as fetchBiddingDetails; only the reply type differs, read here as
     * insurance publish details.
     */
    @FormUrlEncoded
    @POST("http://api-grab.example/v1")
    fun fetchInsurancePublishDetails(
        @Field("method") method: String = "ims.bid.bidding.details.bidding.base",
        @Field("guid") guid: String = repository.guid,
        @Field("orderNumber") orderNumber: String
    ): Observable<GetInsurancePublishDetailsResponse>

    /**
     * Uses its own repair-details operation, unlike the three base-details calls above, and is
     * keyed by orderNumber.
     */
    @FormUrlEncoded
    @POST("http://api-grab.example/v1")
    fun fetchRepairPublishDetails(
        @Field("method") method: String = "ims.bid.bidding.details.repair",
        @Field("guid") guid: String = repository.guid,
        @Field("orderNumber") orderNumber: String
    ): Observable<GetRepairPublishDetailsResponse>

    /**
     * Keyed by offerId rather than orderNumber; postBiddingOfferCancel takes an id of the same
     * name.
     */
    @FormUrlEncoded
    @POST("http://api-grab.example/v1")
    fun fetchOfferDetails(
        @Field("method") method: String = "ims.bid.bidding.details.offer.base",
        @Field("guid") guid: String = repository.guid,
        @Field("offerId") offerId: String
    ): Observable<GetOfferDetailsResponse>

    /**
     * Requests the offer item lines for an order; orderNumber is required and cannot be null.
     */
    @FormUrlEncoded
    @POST("http://api-grab.example/v1")
    fun fetchOfferPreciseItem(
        @Field("method") method: String = "ims.bid.bidding.offer.precise.item",
        @Field("guid") guid: String = repository.guid,
        @Field("orderNumber") orderNumber: String
    ): Observable<GetRepairPreciseItemResponse>

    /**
     * page and pageSize have no defaults here, unlike fetchBiddingList. Leaving offerState out
     * sends "0", while passing null explicitly drops the field, so those two calls build different
     * requests.
     */
    @FormUrlEncoded
    @POST("http://api-grab.example/v1")
    fun fetchPartInlist(
        @Field("method") method: String = "ims.bid.bidding.offer.take.part.in.list",
        @Field("guid") guid: String = repository.guid,
        @Field("serviceModule") serviceModule: String? = null,
        @Field("page") page: Int,
        @Field("pageSize") pageSize: Int,
        @Field("thePrice") thePrice: String,
        @Field("offerState") offerState: String? = "0" // 0-全部,1-已成功,2-行驶中,9-已取消
    ): Observable<TakePartInOfferListResponse>

    /**
     * state left at its null default is omitted rather than sent as "0". A caller that wants the
     * explicit 0 code from the inline note must pass "0". Paging defaults to page 1 with 10 rows.
     */
    @FormUrlEncoded
    @POST("http://api-grab.example/v1")
    fun fetchGrabOrderList(
        @Field("method") method: String = "ims.bid.order.grab.list",
        @Field("guid") guid: String = repository.guid,
        @Field("serviceModule") serviceModule: String? = null,//服务模块
        @Field("state") state: String? = null,//状态：0-全部,1-未提车,2-结算中,3-已完成
        @Field("page") page: Int = 1,
        @Field("pageSize") pageSize: Int = 10
    ): Observable<GrabOrderListResponse>

    /**
     * Grab-order calls name the order field orderNum, whereas bidding calls use orderNumber. The
     * form names must match exactly, so they cannot be swapped.
     */
    @FormUrlEncoded
    @POST("http://api-grab.example/v1")
    fun fetchGrabOrderDetails(
        @Field("method") method: String = "ims.bid.order.grab.details",
        @Field("guid") guid: String = repository.guid,
        @Field("orderNum") orderNum: String
    ): Observable<GrabOrderDetailsResponse>

    /**
     * Cancels a grab order by orderNum. reason is a required non-null string, sent as given.
     */
    @FormUrlEncoded
    @POST("http://api-grab.example/v1")
    fun submitGrabOrderCancel(
        @Field("method") method: String = "ims.bid.order.grab.cancel",
        @Field("guid") guid: String = repository.guid,
        @Field("orderNum") orderNum: String,
        @Field("reason") reason: String
    ): Observable<GrabOrderCancelResponse>

    /**
     * Deletes by orderNum alone. The reply type belongs to this call rather than to a shared
     * envelope.
     */
    @FormUrlEncoded
    @POST("http://api-grab.example/v1")
    fun submitGrabOrderDelete(
        @Field("method") method: String = "ims.bid.order.grab.delete",
        @Field("guid") guid: String = repository.guid,
        @Field("orderNum") orderNum: String
    ): Observable<GrabOrderDeleteResponse>

    /**
     * Accepts a grab order by orderNum. Like cancel and delete, it relies on the guid default for
     * the session.
     */
    @FormUrlEncoded
    @POST("http://api-grab.example/v1")
    fun submitGrabAccept(
        @Field("method") method: String = "ims.bid.order.grab.accept",
        @Field("guid") guid: String = repository.guid,
        @Field("orderNum") orderNum: String
    ): Observable<GrabOrderAcceptResponse>

    /**
     * Looks an order up from checkCode alone, without orderNum. postGrabStatementOrder sends both
     * values in one request.
     */
    @FormUrlEncoded
    @POST("http://api-grab.example/v1")
    fun fetchGrabCheck(
        @Field("method") method: String = "ims.bid.order.grab.check",
        @Field("guid") guid: String = repository.guid,
        @Field("checkCode") checkCode: String
    ): Observable<GrabCheckOrderDetailsResponse>

    /**
     * Needs both orderNum and checkCode in one request; neither has a default.
     */
    @FormUrlEncoded
    @POST("http://api-grab.example/v1")
    fun postGrabStatementOrder(
        @Field("method") method: String = "ims.bid.order.grab.statement",
        @Field("guid") guid: String = repository.guid,
        @Field("orderNum") orderNum: String,
        @Field("checkCode") checkCode: String
    ): Observable<GrabStatementOrderResponse>

    /**
     * Sends the same operation string as createTractRecord and addFactoryTime, but with only
     * orderNum. The reply is read as OrderTractDetailsRes.
     */
    @FormUrlEncoded
    @POST("http://api-grab.example/v1")
    fun getOrderTractDetail(
        @Field("method") method: String = "ims.bid.order.track.addFactoryTime",
        @Field("guid") guid: String = repository.guid,
        @Field("orderNum") orderNum: String
    ): Observable<OrderTractDetailsRes>

    /**
     * offerInfo and items are plain form strings, so structured offer data must be serialized by
     * the caller beforehand. Retrofit then URL-encodes them as given.
     */
    @FormUrlEncoded
    @POST("http://api-grab.example/v1")
    fun postBiddingOffer(
        @Field("method") method: String = "ims.bid.bidding.offer.base",
        @Field("guid") guid: String = repository.guid,
        @Field("orderNumber") orderNumber: String,
        @Field("offerInfo") offerInfo: String,
        @Field("items") items: String
    ): Observable<BiddingOfferResponse>

    /**
     * mark defaults to "5" when omitted. offerId is the same key that fetchOfferDetails takes.
     */
    @FormUrlEncoded
    @POST("http://api-grab.example/v1")
    fun postBiddingOfferCancel(
        @Field("method") method: String = "ims.bid.bidding.offer.cancel",
        @Field("guid") guid: String = repository.guid,
        @Field("offerId") offerId: String,
        @Field("mark") mark: String = "5"
    ): Observable<OfferCancelResponse>

    /**
     * Uses a third host and a different field scheme, with no method or guid: only serviceno,
     * customerno and flag, each with a default. customerno is nullable, so passing null removes it
     * instead of sending the default.
     */
    @FormUrlEncoded
    @POST("http://ims.example/ims_new/ClientServlet")
    fun checkUpdate(
        @Field("serviceno") serviceno: String = "37",
        @Field("customerno") customerno: String? = "019021",
        @Field("flag") flag: String = "0"
    ): Observable<CheckUpdateResp>

    /**
     * state is required and has no default, unlike most filter fields in this interface.
     */
    @FormUrlEncoded
    @POST("http://api-grab.example/v1")
    fun getMaintainSchemeList(
        @Field("method") method: String = "ims.maintain.new.getSchemeList",
        @Field("guid") guid: String = repository.guid,
        @Field("state") state: String //0-全部,1-启用,2-未启用
    ): Observable<GetScMaintainSchemeListResponse>


    /**
     * page is a String here, not an Int as in the bidding lists, so callers convert it first.
     * pageSize defaults to "50", and an explicit null drops it from the body.
     */
    @FormUrlEncoded
    @POST("http://api-grab.example/v1")
    fun getSpraintSelfSchemeVehicleLimit(
        @Field("method") method: String = "ims.metal.grab.getSchemeVehicleListLimit",
        @Field("guid") guid: String = repository.guid,
        @Field("schemeNumber") schemeNumber: String,
        @Field("page") page: String,
        @Field("pageSize") pageSize: String? = "50"
    ): Observable<SchemeVehicleListRes>


    /**
     * number is nullable; a null value is omitted from the form, the same as in
     * getSchemeAllVehicle.
     */
    @FormUrlEncoded
    @POST("http://api-grab.example/v1")
    fun getSchemeDetail(
        @Field("method") method: String = "ims.maintain.new.getSchemeDetail",
        @Field("guid") guid: String = repository.guid,
        @Field("number") number: String?
    ): Observable<GetMaintainSchemeDetailResponse>

    /**
     * Returns the scheme's vehicles in one reply without paging fields. getSelfSchemeVehicleLimit
     * pages the list with page and pageSize instead.
     */
    @FormUrlEncoded
    @POST("http://api-grab.example/v1")
    fun getSchemeAllVehicle(
        @Field("method") method: String = "ims.maintain.new.getSchemeAllVehicle",
        @Field("guid") guid: String = repository.guid,
        @Field("number") number: String?
    ): Observable<SchemeVehicleResp>

    /**
     * Pages a scheme's vehicles with the same String page and "50" pageSize default as
     * getSpraintSelfSchemeVehicleLimit. The scheme is keyed by number rather than schemeNumber.
     */
    @FormUrlEncoded
    @POST("http://api-grab.example/v1")
    fun getSelfSchemeVehicleLimit(
        @Field("method") method: String = "ims.maintain.new.getSelfSchemeVehicleLimit",
        @Field("guid") guid: String = repository.guid,
        @Field("number") number: String,
        @Field("page") page: String,
        @Field("pageSize") pageSize: String? = "50"
    ): Observable<VehicleListResp>

    /**
     * schemeNumber defaults to null and is then omitted; vehicles and items are strings serialized
     * by the caller. Both overloads give defaults to their leading method and guid parameters.
     * Callers therefore reach this one by naming schemeName, vehicles and items.
     */
    @FormUrlEncoded
    @POST("http://api-grab.example/v1")
    fun createMaintainScheme(
        @Field("method") method: String = "ims.maintain.new.addScheme",
        @Field("guid") guid: String = repository.guid,
        @Field("schemeNumber") schemeNumber: String? = null,
        @Field("schemeName") schemeName: String,
        @Field("vehicles") vehicles: String,
        @Field("items") items: String
    ): Observable<MaintainSchemeCreateResp>

    /**
     * 这个接口与上面的接口重名，修饰也一样，但请求的 method 不同，
     * 调用时请注意参数顺序
     */
    @FormUrlEncoded
    @POST("http://api-grab.example/v1")
    fun createMaintainScheme(
        @Field("method") method: String = "ims.bid.grab.updateFeature",
        @Field("guid") guid: String = repository.guid,
        @Field("serviceModule") serviceModule: String? = null,
        @Field("content") content: String
    ): Observable<BaseV4Resp>



    /**
     * Both number and state are required with no defaults, and the reply uses the shared
     * BaseV4Resp envelope.
     */
    @FormUrlEncoded
    @POST("http://api-grab.example/v1")
    fun setMaintainSchemeState(
        @Field("method") method: String = "ims.maintain.new.setSchemeState",
        @Field("guid") guid: String = repository.guid,
        @Field("number") number: String,
        @Field("state") state: String //0-停用,1-启用
    ): Observable<BaseV4Resp>

    /**
     * Fetches the evaluation for one order by orderNum and reads it as EvaluationResponse.
     */
    @FormUrlEncoded
    @POST("http://api-grab.example/v1")
    fun commentDetail(
        @Field("method") method: String = "ims.bid.comment.detail",
        @Field("guid") guid: String = repository.guid,
        @Field("orderNum") orderNum: String
    ): Observable<EvaluationResponse>

    /**
     * Sends only method and guid; no message id is passed.
     */
    @FormUrlEncoded
    @POST("http://api-grab.example/v1")
    fun readAllMessage(
        @Field("method") method: String = "ims.bid.business.readAll",
        @Field("guid") guid: String = repository.guid
    ): Observable<BaseV4Resp>

    /**
     * Agreeing needs only orderNum. refundRefuse adds result, and refundChange adds both result
     * and state.
     */
    @FormUrlEncoded
    @POST("http://api-grab.example/v1")
    fun refundAgree(
        @Field("method") method: String = "ims.bid.order.refund.agree",
        @Field("guid") guid: String = repository.guid,
        @Field("orderNum") orderNum: String
    ): Observable<BaseV4Resp>

    /**
     * result and state are both required strings with no defaults.
     */
    @FormUrlEncoded
    @POST("http://api-grab.example/v1")
    fun refundChange(
        @Field("method") method: String = "ims.bid.order.refund.change",
        @Field("guid") guid: String = repository.guid,
        @Field("orderNum") orderNum: String,
        @Field("result") result: String,
        @Field("state") state: String
    ): Observable<BaseV4Resp>

    /**
     * result is required alongside orderNum; the reply is the shared BaseV4Resp envelope.
     */
    @FormUrlEncoded
    @POST("http://api-grab.example/v1")
    fun refundRefuse(
        @Field("method") method: String = "ims.bid.order.refund.refuse",
        @Field("guid") guid: String = repository.guid,
        @Field("orderNum") orderNum: String,
        @Field("result") result: String
    ): Observable<BaseV4Resp>

    /**
     * Record and detail reads share the same single orderNum key; only their reply types differ.
     */
    @FormUrlEncoded
    @POST("http://api-grab.example/v1")
    fun getRefundRecords(
        @Field("method") method: String = "ims.bid.order.refund.record",
        @Field("guid") guid: String = repository.guid,
        @Field("orderNum") orderNum: String
    ): Observable<RefundRecordsResp>

    /**
     * Same request shape as getRefundRecords with the detail operation; the reply is read as
     * RefunDetailRes.
     */
    @FormUrlEncoded
    @POST("http://api-grab.example/v1")
    fun getRefundDetail(
        @Field("method") method: String = "ims.bid.order.refund.detail",
        @Field("guid") guid: String = repository.guid,
        @Field("orderNum") orderNum: String
    ): Observable<RefunDetailRes>

    /**
     * Every descriptive field is required. category, level and repairMode are Ints, converted to
     * strings in the form. The operation string is shared with editBusinessInfo, which adds
     * isEdit, images, gps and optional extras.
     */
    @FormUrlEncoded
    @POST("http://api-grab.example/v1")
    fun createBusiness(
        @Field("method") method: String = "ims.bid.staff.manage.create.business",
        @Field("guid") guid: String = repository.guid,
        @Field("abbreviation") abbreviation: String,//商户简称
        @Field("brand") brand: String,//品牌
        @Field("category") category: Int,//类别：0-一类,1-二类,2-三类,3-四类,4-独立品牌(特约授权<br>
        @Field("province") province: String,//省份
        @Field("city") city: String,//城市
        @Field("region") region: String,//区间
        @Field("street") street: String,//街道
        @Field("address") address: String,//地址
        @Field("company") company: String,//公司名
        @Field("level") level: Int,//级别：0-一级,1-二级,2-三级,3-四级,4-专属服务
        @Field("linkman") linkman: String,//联系人
        @Field("repairMode") repairMode: Int,//维修方式<br>1-专业维修,2-钣金维修,3-综合维修,4-洗车,5-回收拆车件,6-快拆,7-换新件,8-新车保险,9-续保保险
        @Field("scope") scope: String,//商户简介
        @Field("shopHours") shopHours: String,//营业时间
        @Field("tel") tel: String//客服电话
    ): Observable<BaseV4Resp>

    /**
     * getMaterialCategoryList and getMaterialList send the same operation and fields; only the
     * reply type differs. category defaults to null, which omits the field.
     */
    @FormUrlEncoded
    @POST("http://api-grab.example/v1")
    fun getMaterialCategoryList(
        @Field("method") method: String = "ims.bid.business.materials.get",
        @Field("guid") guid: String = repository.guid,
        @Field("category") category: String? = null//材料分类
    ): Observable<GetShopProductCategoryListRes>

    /**
     * 获取全部
     */
    @FormUrlEncoded
    @POST("http://api-grab.example/v1")
    fun getMaterialList(
        @Field("method") method: String = "ims.bid.business.materials.get",
        @Field("guid") guid: String = repository.guid,
        @Field("category") category: String? = null//材料分类
    ): Observable<GetMaterialListRes>

    /**
     * Looks a product up by barCode through the common materials operation.
     */
    @FormUrlEncoded
    @POST("http://api-grab.example/v1")
    fun getProductFromPlate(
        @Field("method") method: String = "ims.bid.business.materials.common.get",
        @Field("guid") guid: String = repository.guid,
        @Field("barCode") barCode: String
    ): Observable<GetProductFromPlateRes>

    /**
     * Takes the same barCode key as getProductFromPlate but uses the business goods operation and
     * reply type.
     */
    @FormUrlEncoded
    @POST("http://api-grab.example/v1")
    fun getMaterialGoodsFromBusiness(
        @Field("method") method: String = "ims.bid.business.materials.goods.get",
        @Field("guid") guid: String = repository.guid,
        @Field("barCode") barCode: String
    ): Observable<GetMaterialGoodsRes>

    /**
     * mid defaults to null and is then left out. The other nullable fields have no defaults, so
     * callers must pass each one, and any null is dropped from the body. All prices and counts
     * travel as strings, so the caller does the formatting.
     */
    @FormUrlEncoded
    @POST("http://api-grab.example/v1")
    fun addMaterial(
        @Field("method") method: String = "ims.bid.business.materials.add",
        @Field("guid") guid: String = repository.guid,
        @Field("barCode") barCode: String,
        @Field("mid") mid: String? = null,
        @Field("name") name: String,
        @Field("category") category: String,
        @Field("materialUnitPrice") materialUnitPrice: String,
        @Field("materialNum") materialNum: String?,
        @Field("materialDiscountType") materialDiscountType: String?,
        @Field("materialPrice") materialPrice: String?,
        @Field("hourUnitPrice") hourUnitPrice: String,
        @Field("hourNum") hourNum: String?,
        @Field("hourDiscountType") hourDiscountType: String?,
        @Field("hourPrice") hourPrice: String?
    ): Observable<BaseV4Resp>

    /**
     * Uses String page and pageSize like the scheme vehicle calls, but neither has a default here.
     * state filters by review status.
     */
    @FormUrlEncoded
    @POST("http://api-grab.example/v1")
    fun getShopBannerRecordList(
        @Field("method") method: String = "ims.bid.certified.getAdvertisementCheckList",
        @Field("guid") guid: String = repository.guid,
        @Field("page") page: String,
        @Field("pageSize") pageSize: String,
        @Field("state") state: String /*状态：0-待审核,1-审核通过,2-审核未通过*/
    ): Observable<AdvertisementGetCheckListResponse>

    /**
     * state defaults to "0" when omitted, and the reply is read as BaseBidServiceResp.
     */
    @FormUrlEncoded
    @POST("http://api-grab.example/v1")
    fun updateShopBannerRecordList(
        @Field("method") method: String = "ims.bid.certified.updateAdvertisementCheckState",
        @Field("guid") guid: String = repository.guid,
        @Field("advertisementId") advertisementId: String,
        @Field("state") state: String = "0"
    ): Observable<BaseBidServiceResp>

    /**
     * isEdit is sent as a String. headerImage, businessStyle and street are nullable and vanish
     * from the body when null. highlight and visitCost default to null, so they are sent only when
     * given. gps is a required string built by the caller.
     */
    @FormUrlEncoded
    @POST("http://api-grab.example/v1")
    fun editBusinessInfo(
        @Field("method") method: String = "ims.bid.staff.manage.create.business",
        @Field("guid") guid: String = repository.guid,
        @Field("isEdit") isEdit: String,//是否编辑
        @Field("abbreviation") abbreviation: String,//商户简称
        @Field("headerImage") headerImage: String?,//商户头像
        @Field("businessStyle") businessStyle: String?,//商户门头照
        @Field("brand") brand: String,//品牌
        @Field("category") category: Int,//类别：1-一类,2-二类,3-三类,4-四类,5-独立品牌(特约授权<br>
        @Field("province") province: String,//省份
        @Field("city") city: String,//城市
        @Field("region") region: String,//区间
        @Field("street") street: String?,//街道
        @Field("address") address: String,//地址
        @Field("gps") gps: String,//经纬度
        @Field("company") company: String,//公司名
        @Field("level") level: Int,//级别：1-一级,2-二级,3-三级,4-四级,10-专属服务,11-企业单位
        @Field("linkman") linkman: String,//联系人
        @Field("repairMode") repairMode: Int,//维修方式<br>1-专业维修,2-钣金维修,3-综合维修,4-洗车,5-回收拆车件,6-快拆,7-换新件,8-新车保险,9-续保保险
        @Field("scope") scope: String,//商户简介
        @Field("shopHours") shopHours: String,//营业时间
        @Field("tel") tel: String,//客服电话
        @Field("highlight") highlight: String? = null, //亮点 用，隔开
        @Field("visitCost") visitCost: String? = null //上门服务费
    ): Observable<SubmitBusinessInfoResp>

    /**
     * Sends only method and guid. switchShop is the call in this interface that takes a
     * businessId.
     */
    @FormUrlEncoded
    @POST("http://api-grab.example/v1")
    fun getStoreList(
        @Field("method") method: String = "ims.bid.staff.manage.get.shop.list",
        @Field("guid") guid: String = repository.guid
    ): Observable<GetShopListResponse>

    /**
     * Unbinds by staffId; the reply is the shared BaseV4Resp envelope.
     */
    @FormUrlEncoded
    @POST("http://api-grab.example/v1")
    fun dettachEmployee(
        @Field("method") method: String = "ims.bid.staff.manage.unbind.user",
        @Field("guid") guid: String = repository.guid,
        @Field("staffId") staffId: String
    ): Observable<BaseV4Resp>


    /**
     * Asks the message service to send a code to tel. No guid is sent, matching checkCodeByPhone.
     */
    @FormUrlEncoded
    @POST("http://api-grab.example/v1")
    fun getCheckCodeByPhone(
        @Field("method") method: String = "ims.message.code.send",
        @Field("tel") tel: String
    ): Observable<GetCheckCodeResponse>

    /**
     * Sends only method and guid. staffManagerCreateUser and staffManagerEditUser each take a role
     * string.
     */
    @FormUrlEncoded
    @POST("http://api-grab.example/v1")
    fun getRoleList(
        @Field("method") method: String = "ims.bid.staff.manage.select.role.list",
        @Field("guid") guid: String = repository.guid
    ): Observable<UserRoleListResponse>

    /**
     * role, nickName and userName are all required, with no defaults.
     */
    @FormUrlEncoded
    @POST("http://api-grab.example/v1")
    fun staffManagerCreateUser(
        @Field("method") method: String = "ims.bid.staff.manage.create.user",
        @Field("guid") guid: String = repository.guid,
        @Field("role") role: String,
        @Field("nickName") nickName: String,
        @Field("userName") userName: String
    ): Observable<BaseV4Resp>

    /**
     * Sends only method and guid and reads the reply as SelectUserListResponse.
     */
    @FormUrlEncoded
    @POST("http://api-grab.example/v1")
    fun getEmployeeList(
        @Field("method") method: String = "ims.bid.staff.manage.create.user.list",
        @Field("guid") guid: String = repository.guid
    ): Observable<SelectUserListResponse>

    /**
     * Has no guid field; the shop is chosen only by businessId, which may be null and is then
     * omitted.
     */
    @FormUrlEncoded
    @POST("http://api-grab.example/v1")
    fun getOtherBusinessInfo(
        @Field("method") method: String = "ims.bid.business.select.business.info",
        @Field("businessId") businessId: String?
    ): Observable<BusinessInfoResp>

    /**
     * content and images are required strings. images carries the whole image set in one field, so
     * the caller joins or serializes it first.
     */
    @FormUrlEncoded
    @POST("http://api-grab.example/v1")
    fun createTractRecord(
        @Field("method") method: String = "ims.bid.order.track.addFactoryTime",
        @Field("guid") guid: String = repository.guid,
        @Field("orderNum") orderNum: String,
        @Field("content") content: String, //内容
        @Field("images") images: String //图片集
    ): Observable<BaseV4Resp>


    /**
     * Takes the same fields as staffManagerCreateUser; only the operation string differs.
     */
    @FormUrlEncoded
    @POST("http://api-grab.example/v1")
    fun staffManagerEditUser(
        @Field("method") method: String = "ims.bid.staff.manage.edit.user",
        @Field("guid") guid: String = repository.guid,
        @Field("role") role: String,
        @Field("nickName") nickName: String,
        @Field("userName") userName: String
    ): Observable<BaseV4Resp>


    /**
     * isChange is an Int, converted to a string in the form alongside businessId.
     */
    @FormUrlEncoded
    @POST("http://api-grab.example/v1")
    fun switchShop(
        @Field("method") method: String = "ims.bid.staff.manage.switch.shop",
        @Field("guid") guid: String = repository.guid,
        @Field("businessId") businessId: String,
        @Field("isChange") isChange: Int//是否是切换
    ): Observable<BaseV4Resp>

    /**
     * factoryTime is a string formatted by the caller and sent as is, together with orderNum.
     */
    @FormUrlEncoded
    @POST("http://api-grab.example/v1")
    fun addFactoryTime(
        @Field("method") method: String = "ims.bid.order.track.addFactoryTime",
        @Field("guid") guid: String = repository.guid,
        @Field("orderNum") orderNum: String,
        @Field("factoryTime") factoryTime: String//出厂时间
    ): Observable<BaseV4Resp>


    /**
     * carWashJson carries the whole record as one JSON string built by the caller. The reply uses
     * the BaseV1Resp envelope shared by the car-wash write calls.
     */
    @FormUrlEncoded
    @POST("http://api-grab.example/v1")
    fun addCarwashInfo(
        @Field("method") method: String = "ims.bid.carwash.addCarwashInfo",
        @Field("guid") guid: String = repository.guid,
        @Field("carWashJson") carWashJson: String
    ): Observable<BaseV1Resp>

    /**
     * Same shape as addCarwashInfo, using the update operation.
     */
    @FormUrlEncoded
    @POST("http://api-grab.example/v1")
    fun updateCarWash(
        @Field("method") method: String = "ims.bid.carwash.updateCarWash",
        @Field("guid") guid: String = repository.guid,
        @Field("carWashJson") carWashJson: String
    ): Observable<BaseV1Resp>

    /**
     * All four settings are required Ints, so each call resends every value. There is no
     * field-by-field update.
     */
    @FormUrlEncoded
    @POST("http://api-grab.example/v1")
    fun updateSetting(
        @Field("method") method: String = "ims.bid.carwash.updateSetting",
        @Field("guid") guid: String = repository.guid,
        @Field("supportAppointment") supportAppointment: Int,//支持预约
        @Field("supportJbtcard") supportJbtcard: Int,//支持会员卡
        @Field("queuedState") queuedState: Int,//排队模式
        @Field("queued") queued: Int//排队人数
    ): Observable<BaseV1Resp>

    /**
     * 公用添加服务，门店升级上传添加洗车
     */
    @FormUrlEncoded
    @POST("http://api-grab.example/v1")
    fun getWashServiceSettings(
        @Field("method") method: String = "ims.bid.carwash.settings",
        @Field("guid") guid: String = repository.guid
    ): Observable<WashSettingResp>


    /**
     * Sends only method and guid; the reply is read as WashCardListResp.
     */
    @FormUrlEncoded
    @POST("http://api-grab.example/v1")
    fun washCarList(
        @Field("method") method: String = "ims.bid.carwash.carwashList",
        @Field("guid") guid: String = repository.guid
    ): Observable<WashCardListResp>

    /**
     * washTypes is one comma-separated string of type codes. The default "1,2,3" is sent when the
     * caller omits it.
     */
    @FormUrlEncoded
    @POST("http://api-grab.example/v1")
    fun echoWash(
        @Field("method") method: String = "ims.bid.carwash.echoWash",
        @Field("guid") guid: String = repository.guid,
        @Field("washTypes") washTypes: String = "1,2,3"//1-免费洗车,2-会员洗车,3-预约洗车,4-内饰清洁,5-抛光打蜡,6-贴膜,7-镀膜
    ): Observable<WashServiceAddBeanResp>


}
