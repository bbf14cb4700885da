/*
 * Acts as the one data source the app calls: it implements IModel and six service interfaces, and
 * each override sends its arguments to one of the injected services. A few calls do more than
 * forward. On a successful response they write results into live data taken from PropertyDb
 * stores, or they pass the response through a map or flatMap function built from the request's own
 * arguments. Two stores are used: appProperty() holds app-wide values such as guid, position, city
 * and userName, and personalProperty() holds per-user values in a store opened by the stored user
 * name. Because personalProperty() reads userName() first, per-user data follows whichever name is
 * stored when it is called.
 */
package com.belvevia.formaintenance.v4.base.repository

import com.belvevia.formaintenance.model.WashCardListResp
import com.belvevia.formaintenance.module.common.kt.isNullOrEmpty
import com.belvevia.formaintenance.module.common.kt.safeValue
import com.belvevia.formaintenance.module.common.repository.bean.BusinessInfoConstraintResponse
import com.belvevia.formaintenance.module.common.repository.bean.CheckUpdateResp
import com.belvevia.formaintenance.module.common.repository.bean.LoginResp
import com.belvevia.formaintenance.v4.base.repository.persistence.db.PropertyDb
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.IBidApi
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
import com.belvevia.formaintenance.v4.base.repository.service.common.ICommonApi
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseBidServiceResp
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BusinessInfo
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BusinessInfoResp
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BusinessReservationResp
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BusinessStatisticalData
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BusinessStatisticalResp
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.FinishDetectResp
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.GetBusinessCertifiedInfoResp
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.ShopInfoUpdateResp
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.SubmitBusinessInfoResp
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.UnreadCountResp
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.UnreadMessage
import com.belvevia.formaintenance.v4.base.repository.service.insurance.IInsuranceApi
import com.belvevia.formaintenance.v4.base.repository.service.insurance.bean.InsuranceGetQuotedInfoResp
import com.belvevia.formaintenance.v4.base.repository.service.maintain.IMaintainApi
import com.belvevia.formaintenance.v4.base.repository.service.repair.IRepairApi
import com.belvevia.formaintenance.v4.base.repository.service.wash.IWashApi
import com.google.gson.reflect.TypeToken
import com.jallalor.arch.framework.model.IModel
import com.jallalor.arch.persistence.db.room.AbsPersistentLiveData
import com.jallalor.arch.persistence.db.room.PersistentProperty

import io.reactivex.Observable

/**
 * The six services are public vals, so callers can reach a service directly; doing so skips the
 * stored-value updates and response functions that some wrapping methods below add.
 */
class Repository constructor(
    val commonService: ICommonApi,
    val repairService: IRepairApi,
    val maintainService: IMaintainApi,
    val washService: IWashApi,
    val insuranceService: IInsuranceApi,
    val bidService: IBidApi
) : IModel, ICommonApi, IRepairApi, IMaintainApi, IWashApi, IInsuranceApi,
    IBidApi {

    /**
     * Opens the app-wide store with no name argument. Every app-level delegate below receives a
     * store from this call at construction, and userName() calls it again on each read.
     */
    fun appProperty(): PropertyDb {
        return PropertyDb.open()
    }

    /**
     * The store name is the current value of userName(). safeValue() gives a non-null string when
     * no name is stored yet, so the store this opens can change whenever userName() changes.
     */
    fun personalProperty(): PropertyDb {
        return PropertyDb.open(userName().value.safeValue())
    }

    /**
     * Kept in the app store under the key "guid" with an empty default. The Gson TypeToken gives
     * the delegate the value's type. The store argument of every delegate here is evaluated once,
     * when the Repository is built.
     */
    var guid: String by PersistentProperty("guid", "", object : TypeToken<String>() {}.type, appProperty())

    /**
     * Latitude and longitude are stored as strings with empty defaults, so callers must parse them
     * and must handle the empty case themselves.
     */
    var gpsLat: String by PersistentProperty("gpsLat", "", object : TypeToken<String>() {}.type, appProperty())

    var gpsLng: String by PersistentProperty("gpsLng", "", object : TypeToken<String>() {}.type, appProperty())

    /**
     * The fixed default city means a read never comes back empty before a city is first written.
     */
    var city: String by PersistentProperty("city", "北京市", object : TypeToken<String>() {}.type, appProperty())

    /**
     * This is the only delegate bound to personalProperty(). Kotlin evaluates a delegate
     * expression once, during construction, so it stays tied to the user store chosen at that
     * moment even if userName() later holds another name.
     */
    var searchCity: String by PersistentProperty("searchCity", "北京市", object : TypeToken<String>() {}.type, personalProperty())

    /**
     * The explicit type arguments are needed because a null default gives the compiler nothing to
     * infer from. Nullable, so a value that was never written reads as null rather than zero.
     */
    var lastUseTime: Long? by PersistentProperty<Any, Long?>("lastUseTime", null, object : TypeToken<Long>() {}.type, appProperty())

    /**
     * Defaults to false and is written only by fetchCoerceCompleteBusinessInfo after a successful
     * response.
     */
    var forceBusiness: Boolean by PersistentProperty("forceBusiness", false, object : TypeToken<Boolean>() {}.type, appProperty())

    /**
     * This must come from the app store, not the personal one, because personalProperty() needs
     * this value to decide which store to open.
     */
    fun userName(): AbsPersistentLiveData<String> {
        return appProperty().getOrCreate("userName", object : TypeToken<String>() {}.type)
    }

    /**
     * Calls personalProperty() on every call, so it returns the count for the user currently
     * stored. fetchUnreadCount is the only method here that posts into it.
     */
    fun unReadCount(): AbsPersistentLiveData<UnreadMessage> {
        return personalProperty().getOrCreate("unReadCount", object : TypeToken<UnreadMessage>() {}.type)
    }

    /**
     * Per-user live data. fetchBusinessInfo posts into it after copying a business id from the
     * first style entry.
     */
    fun businessInfo(): AbsPersistentLiveData<BusinessInfo> {
        return personalProperty().getOrCreate("businessInfo", object : TypeToken<BusinessInfo>() {}.type)
    }

    /**
     * Per-user live data. Only fetchBusinessStatistical writes it.
     */
    fun businessStatistical(): AbsPersistentLiveData<BusinessStatisticalData> {
        return personalProperty().getOrCreate("businessStatistical", object : TypeToken<BusinessStatisticalData>() {}.type)
    }

    override fun submitCurrentCity(
        method: String,
        guid: String,
        city: String
    ): Observable<BaseV1Resp> {
        // SubmitCurrentCityConsumer is built with the submitted city and runs in doOnNext for each
        // response item, before downstream subscribers see it. It does not run for stream errors,
        // and it runs only once someone subscribes.
        return commonService.submitCurrentCity(method, guid, city)
            .doOnNext(SubmitCurrentCityConsumer(city))
    }

    override fun fetchUnreadCount(
        method: String,
        guid: String,
        city: String?
    ): Observable<UnreadCountResp> {
        // The side effect runs only when a caller subscribes. An error signal skips doOnNext, so a
        // failed request leaves the stored count as it was.
        return commonService.fetchUnreadCount(method, guid, city)
            .doOnNext {
                // Non-success responses are passed downstream unchanged but are not stored, so the
                // last good count stays visible.
                if (it.isSuccess) {
                    unReadCount().postValue(it.unreadMessage)
                }
            }
    }

    override fun fetchBusinessInfo(
        method: String,
        guid: String
    ): Observable<BusinessInfoResp> {
        return commonService.fetchBusinessInfo(method, guid)
            .doOnNext {
                // Only successful responses change the stored business info. A success with a null
                // businessInfo still posts null.
                if (it.isSuccess) {
                    // The business id is taken from the first style image
                    if (it.businessInfo?.styleList.isNullOrEmpty().not()) {
                        val id = it?.businessInfo?.styleList?.get(0)?.businessId
                        it.businessInfo?.businessId = id
                    }

                    // The post comes after the id copy, so observers never see the unpatched id.
                    businessInfo().postValue(it.businessInfo)
                } else if (it.isBusinessInvalid) {

                }
            }
    }

    override fun fetchBusinessStatistical(
        method: String,
        guid: String,
        startDate: String,
        endDate: String
    ): Observable<BusinessStatisticalResp> {
        // startDate and endDate are passed through as given strings, with no format check here.
        // Only successful results reach businessStatistical().
        return commonService.fetchBusinessStatistical(method, guid, startDate, endDate)
            .doOnNext {
                if (it.isSuccess) {
                    businessStatistical().postValue(it.statisticalData)
                }
            }
    }

    override fun fetchInsuranceQuotedInfo(
        method: String,
        guid: String,
        orderNumber: String
    ): Observable<InsuranceGetQuotedInfoResp> {
        // map swaps each response for the value FetchInsuranceQuotedInfoFunction returns when
        // built with this orderNumber. Nothing is stored.
        return insuranceService.fetchInsuranceQuotedInfo(method, guid, orderNumber)
            .map(FetchInsuranceQuotedInfoFunction(orderNumber))
    }

    /**
     * Wraps the update call so that callers get a BusinessInfoResp instead of the
     * ShopInfoUpdateResp the update itself returns.
     */
    fun submitShopInfoUpdateAndRefresh(
        abbreviation: String,
        shop_hours: String,
        linkman: String,
        province: String,
        city: String,
        region: String,
        tel: String,
        street: String,
        address: String,
        level: String,
        brand: String,
        company: String,
        category: String,
        repair_mode: String,
        scope: String
    ): Observable<BusinessInfoResp> {
        // Uses the fixed method string and leaves out guid, so guid takes the default declared in
        // the interface, because an override cannot declare its own defaults. The arguments are
        // positional, so their order must keep matching submitShopInfoUpdate, where tel comes
        // before street and address.
        return submitShopInfoUpdate(
            "ims.bid.business.updateBusinessInfo", abbreviation, shop_hours,
            linkman, province, city, region, tel, street, address,
            level, brand, company, category, repair_mode, scope
        )
            .flatMap(SubmitShopInfoUpdateAndRefreshFunction)
    }

    /**
     * The second form of the update. It goes through editBusinessInfo and takes Int category,
     * level and repairMode instead of strings.
     */
    fun submitShopInfoUpdateAndRefresh2(
        isEdit: String,
        abbreviation: String,
        headerImage: String?,
        businessStyle: String?,
        brand: String,
        category: Int,
        province: String,
        city: String,
        region: String,
        street: String,
        address: String,
        gps: String,
        company: String,
        level: Int,
        linkman: String,
        repairMode: Int,
        scope: String,
        shopHours: String,
        tel: String
    ): Observable<BusinessInfoResp> {
        // Resolves to this class's own editBusinessInfo, which forwards to bidService. method,
        // guid, highlight and visitCost are left out, so the interface defaults apply. flatMap
        // then replaces the SubmitBusinessInfoResp with the stream from
        // SubmitShopInfoUpdateAndRefreshFunction2.
        return editBusinessInfo(
            isEdit = isEdit,
            abbreviation = abbreviation,
            headerImage = headerImage,
            businessStyle = businessStyle,
            brand = brand,
            category = category,
            province = province,
            city = city,
            region = region,
            street = street,
            address = address,
            gps = gps,
            company = company,
            level = level,
            linkman = linkman,
            repairMode = repairMode,
            scope = scope,
            shopHours = shopHours,
            tel = tel
        )
            .flatMap(SubmitShopInfoUpdateAndRefreshFunction2)
    }

    override fun fetchCoerceCompleteBusinessInfo(
        method: String,
        guid: String
    ): Observable<BusinessInfoConstraintResponse> {
        // A successful response sets forceBusiness in the app store, so the flag outlives this
        // call. Failures leave the stored flag as it was.
        return commonService.fetchCoerceCompleteBusinessInfo(method, guid)
            .doOnNext {
                if (it.isSuccess) {
                    forceBusiness = it.data.forceBusiness()
                }
            }
    }

    // method and clientNum are left to the service defaults
    override fun login(
        method: String,
        clientNum: String,
        userName: String,
        password: String
    ): Observable<LoginResp> = commonService.login(
        userName = userName, password = password
    )
        .map(
            LoginFunction(
                userName,
                password
            )
        )

    override fun postGrabStatementOrder(
        method: String,
        guid: String,
        orderNum: String,
        checkCode: String
    ): Observable<GrabStatementOrderResponse> {
        // Each response is handed to PostGrabStatementOrderFunction, built with the order number,
        // and the Observable it returns becomes the result. The number of items emitted therefore
        // depends on that function.
        return bidService.postGrabStatementOrder(method, guid, orderNum, checkCode)
            .flatMap(
                PostGrabStatementOrderFunction(
                    orderNum
                )
            )
    }

    /**
     * From here, most overrides only forward to one service with the same arguments in the same
     * order. Expression bodies take their return type from the service method, so changing that
     * method's type changes this signature too.
     */
    override fun addCarwashInfo(method: String, guid: String, carWashJson: String) =
        bidService.addCarwashInfo(method, guid, carWashJson)

    /**
     * factoryTime is sent as the caller's string and is not parsed or checked here.
     */
    override fun addFactoryTime(
        method: String,
        guid: String,
        orderNum: String,
        factoryTime: String
    ) =
        bidService.addFactoryTime(method, guid, orderNum, factoryTime)

    /**
     * All fourteen arguments are positional. Nullable counts, discount types and prices are sent
     * on as null, and this method fills in nothing.
     */
    override fun addMaterial(
        method: String,
        guid: String,
        barCode: String,
        mid: String?,
        name: String,
        category: String,
        materialUnitPrice: String,
        materialNum: String?,
        materialDiscountType: String?,
        materialPrice: String?,
        hourUnitPrice: String,
        hourNum: String?,
        hourDiscountType: String?,
        hourPrice: String?
    ) =
        bidService.addMaterial(
            method,
            guid,
            barCode,
            mid,
            name,
            category,
            materialUnitPrice,
            materialNum,
            materialDiscountType,
            materialPrice,
            hourUnitPrice,
            hourNum,
            hourDiscountType,
            hourPrice
        )

    /**
     * The password, new number and check code travel in one request; no step here checks any of
     * them first.
     */
    override fun changeTel(
        method: String,
        guid: String,
        password: String,
        newTel: String,
        checkCode: String
    ) =
        bidService.changeTel(method, guid, password, newTel, checkCode)

    /**
     * Unlike most calls here it takes no guid; the phone number and code identify the request.
     */
    override fun checkCodeByPhone(method: String, tel: String, checkCode: String) =
        bidService.checkCodeByPhone(method, tel, checkCode)

    override fun checkPassword(method: String, guid: String, password: String) =
        bidService.checkPassword(method, guid, password)

    /**
     * This goes to bidService, while fetchVersionUpdate goes to commonService with the same three
     * parameters. Here customerno may be null; there it may not.
     */
    override fun checkUpdate(serviceno: String, customerno: String?, flag: String) =
        bidService.checkUpdate(serviceno, customerno, flag)

    override fun commentDetail(method: String, guid: String, orderNum: String) =
        bidService.commentDetail(method, guid, orderNum)

    /**
     * category, level and repairMode are Ints here, while submitShopInfoUpdate takes the same
     * fields as strings. Callers must convert when switching between the two.
     */
    override fun createBusiness(
        method: String,
        guid: String,
        abbreviation: String,
        brand: String,
        category: Int,
        province: String,
        city: String,
        region: String,
        street: String,
        address: String,
        company: String,
        level: Int,
        linkman: String,
        repairMode: Int,
        scope: String,
        shopHours: String,
        tel: String
    ) =
        bidService.createBusiness(
            method,
            guid,
            abbreviation,
            brand,
            category,
            province,
            city,
            region,
            street,
            address,
            company,
            level,
            linkman,
            repairMode,
            scope,
            shopHours,
            tel
        )

    /**
     * Two overloads share this name. Kotlin picks one by argument count and names: four arguments
     * select this one and six select the scheme form below.
     */
    override fun createMaintainScheme(
        method: String,
        guid: String,
        serviceModule: String?,
        content: String
    ) =
        bidService.createMaintainScheme(method, guid, serviceModule, content)

    /**
     * schemeNumber may be null; vehicles and items are sent as preformatted strings.
     */
    override fun createMaintainScheme(
        method: String,
        guid: String,
        schemeNumber: String?,
        schemeName: String,
        vehicles: String,
        items: String
    ) =
        bidService.createMaintainScheme(method, guid, schemeNumber, schemeName, vehicles, items)

    /**
     * images is a single string, so several images must already be joined by the caller.
     */
    override fun createTractRecord(
        method: String,
        guid: String,
        orderNum: String,
        content: String,
        images: String
    ) =
        bidService.createTractRecord(method, guid, orderNum, content, images)

    override fun dettachEmployee(method: String, guid: String, staffId: String) =
        bidService.dettachEmployee(method, guid, staffId)

    override fun echoWash(method: String, guid: String, washTypes: String) =
        bidService.echoWash(method, guid, washTypes)

    /**
     * Outside callers and submitShopInfoUpdateAndRefresh2 both use this method. street is nullable
     * here, although that wrapper always passes a non-null value.
     */
    override fun editBusinessInfo(
        method: String,
        guid: String,
        isEdit: String,
        abbreviation: String,
        headerImage: String?,
        businessStyle: String?,
        brand: String,
        category: Int,
        province: String,
        city: String,
        region: String,
        street: String?,
        address: String,
        gps: String,
        company: String,
        level: Int,
        linkman: String,
        repairMode: Int,
        scope: String,
        shopHours: String,
        tel: String,
        highlight: String?,
        visitCost: String?
    ): Observable<SubmitBusinessInfoResp> {
        // The 23 arguments are positional, so adding a parameter to the interface means keeping
        // this list in the same order.
        return bidService.editBusinessInfo(
            method,
            guid,
            isEdit,
            abbreviation,
            headerImage,
            businessStyle,
            brand,
            category,
            province,
            city,
            region,
            street,
            address,
            gps,
            company,
            level,
            linkman,
            repairMode,
            scope,
            shopHours,
            tel,
            highlight,
            visitCost
        )
    }

    /**
     * The result is not stored; each call asks the service again.
     */
    override fun fetchBiddingDetails(method: String, guid: String, orderNumber: String) =
        bidService.fetchBiddingDetails(method, guid, orderNumber)

    /**
     * page and pageSize are Ints here, while several scheme and banner lists below take them as
     * strings. Position is sent as latitude and longitude strings.
     */
    override fun fetchBiddingList(
        method: String,
        guid: String,
        serviceModule: String?,
        page: Int,
        pageSize: Int,
        thePrice: String,
        city: String,
        latitude: String,
        longitude: String,
        vehicleNum: String?,
        serviceMode: String?,
        allowContact: String?,
        customer: String?,
        client: String?,
        orderBy: String
    ) =
        bidService.fetchBiddingList(
            method,
            guid,
            serviceModule,
            page,
            pageSize,
            thePrice,
            city,
            latitude,
            longitude,
            vehicleNum,
            serviceMode,
            allowContact,
            customer,
            client,
            orderBy
        )

    /**
     * Unlike fetchBusinessInfo, the certified info is returned without being stored.
     */
    override fun fetchBusinessCertifiedInfo(
        method: String,
        guid: String
    ): Observable<GetBusinessCertifiedInfoResp> {
        return commonService.fetchBusinessCertifiedInfo(method, guid)
    }

    /**
     * Each page is fetched on its own, with no caching or merging of pages here.
     */
    override fun fetchBusinessReservation(
        method: String, guid: String, page: Int, pageSize: Int
    ): Observable<BusinessReservationResp> {
        return commonService.fetchBusinessReservation(method, guid, page, pageSize)
    }

    /**
     * The lookup is keyed by checkCode rather than by an order number.
     */
    override fun fetchGrabCheck(
        method: String,
        guid: String,
        checkCode: String
    ): Observable<GrabCheckOrderDetailsResponse> {
        return bidService.fetchGrabCheck(method, guid, checkCode)
    }

    override fun fetchGrabOrderDetails(
        method: String,
        guid: String,
        orderNum: String
    ): Observable<GrabOrderDetailsResponse> {
        return bidService.fetchGrabOrderDetails(method, guid, orderNum)
    }

    /**
     * A null serviceModule or state is passed on as null, so any filtering that implies is left to
     * the service.
     */
    override fun fetchGrabOrderList(
        method: String,
        guid: String,
        serviceModule: String?,
        state: String?,
        page: Int,
        pageSize: Int
    ): Observable<GrabOrderListResponse> {
        return bidService.fetchGrabOrderList(method, guid, serviceModule, state, page, pageSize)
    }

    override fun fetchInsurancePublishDetails(
        method: String,
        guid: String,
        orderNumber: String
    ): Observable<GetInsurancePublishDetailsResponse> {
        return bidService.fetchInsurancePublishDetails(method, guid, orderNumber)
    }

    /**
     * Takes oid and userName instead of method and guid, and goes to maintainService.
     */
    override fun fetchMaintainOrderDetails(oid: String, userName: String) =
        maintainService.fetchMaintainOrderDetails(oid, userName)


    override fun fetchOfferDetails(
        method: String,
        guid: String,
        offerId: String
    ): Observable<GetOfferDetailsResponse> {
        // Looked up by offerId rather than order number.
        return bidService.fetchOfferDetails(method, guid, offerId)
    }

    override fun fetchOfferPreciseItem(
        method: String,
        guid: String,
        orderNumber: String
    ): Observable<GetRepairPreciseItemResponse> {
        return bidService.fetchOfferPreciseItem(method, guid, orderNumber)
    }

    /**
     * orderNumber may be null and is passed on unchanged.
     */
    override fun fetchPartInObject(
        method: String,
        guid: String,
        orderNumber: String?
    ): Observable<TakePartInOfferObjectResponse> {
        return bidService.fetchPartInObject(method, guid, orderNumber)
    }

    override fun fetchPartInlist(
        method: String,
        guid: String,
        serviceModule: String?,
        page: Int,
        pageSize: Int,
        thePrice: String,
        offerState: String?
    ): Observable<TakePartInOfferListResponse> {
        // offerState is nullable, while thePrice is required.
        return bidService.fetchPartInlist(
            method,
            guid,
            serviceModule,
            page,
            pageSize,
            thePrice,
            offerState
        )
    }

    /**
     * Goes to repairService, keyed by serviceno and username rather than a method string.
     */
    override fun fetchRepairOrder(
        serviceno: String,
        guid: String,
        username: String,
        fault_id: String
    ) = repairService.fetchRepairOrder(serviceno, guid, username, fault_id)

    override fun fetchRepairPublishDetails(
        method: String,
        guid: String,
        orderNumber: String
    ): Observable<GetRepairPublishDetailsResponse> {
        return bidService.fetchRepairPublishDetails(method, guid, orderNumber)
    }

    override fun fetchVersionUpdate(
        serviceno: String,
        customerno: String,
        flag: String
    ): Observable<CheckUpdateResp> {
        // The version check through commonService requires a non-null customerno.
        return commonService.fetchVersionUpdate(serviceno, customerno, flag)
    }

    /**
     * The only call here routed to washService.
     */
    override fun fetchWashOrder(method: String, guid: String, orderNum: String) =
        washService.fetchWashOrder(method, guid, orderNum)

    override fun getAllInsuranceCompany(method: String) =
        bidService.getAllInsuranceCompany(method)

    override fun getCheckCodeByPhone(method: String, tel: String) =
        bidService.getCheckCodeByPhone(method, tel)

    override fun getEmployeeList(method: String, guid: String) =
        bidService.getEmployeeList(method, guid)

    override fun getFeature(method: String, guid: String, serviceModule: String?) =
        bidService.getFeature(method, guid, serviceModule)

    override fun getInsuranceItems(method: String, guid: String, orderNumber: String?) =
        bidService.getInsuranceItems(method, guid, orderNumber)

    override fun getMaintainSchemeList(method: String, guid: String, state: String) =
        bidService.getMaintainSchemeList(method, guid, state)

    override fun getMaterialCategoryList(method: String, guid: String, category: String?) =
        bidService.getMaterialCategoryList(method, guid, category)

    override fun getMaterialGoodsFromBusiness(method: String, guid: String, barCode: String) =
        bidService.getMaterialGoodsFromBusiness(method, guid, barCode)

    override fun getMaterialList(method: String, guid: String, category: String?) =
        bidService.getMaterialList(method, guid, category)

    override fun getOrderTractDetail(method: String, guid: String, orderNum: String) =
        bidService.getOrderTractDetail(method, guid, orderNum)

    /**
     * No guid is sent, and businessId may be null.
     */
    override fun getOtherBusinessInfo(method: String, businessId: String?) =
        bidService.getOtherBusinessInfo(method, businessId)

    /**
     * Looked up by user name alone, with no guid.
     */
    override fun getPhoneByUserName(method: String, username: String) =
        bidService.getPhoneByUserName(method, username)

    /**
     * Goes to insuranceService, as uploadPolicy does, not to bidService.
     */
    override fun getPolicy(method: String, guid: String, orderNum: String?) =
        insuranceService.getPolicy(method, guid, orderNum)

    override fun getPriceLabels(method: String, guid: String) =
        bidService.getPriceLabels(method, guid)

    override fun getProductFromPlate(method: String, guid: String, barCode: String) =
        bidService.getProductFromPlate(method, guid, barCode)

    override fun getRefundDetail(method: String, guid: String, orderNum: String) =
        bidService.getRefundDetail(method, guid, orderNum)

    override fun getRefundRecords(method: String, guid: String, orderNum: String) =
        bidService.getRefundRecords(method, guid, orderNum)

    override fun getRoleList(method: String, guid: String) =
        bidService.getRoleList(method, guid)

    override fun getSchemeAllVehicle(method: String, guid: String, number: String?) =
        bidService.getSchemeAllVehicle(method, guid, number)

    override fun getSchemeDetail(method: String, guid: String, number: String?) =
        bidService.getSchemeDetail(method, guid, number)

    /**
     * page is a required string and pageSize a nullable one, unlike the Int paging of the bidding
     * lists.
     */
    override fun getSelfSchemeVehicleLimit(
        method: String,
        guid: String,
        number: String,
        page: String,
        pageSize: String?
    ) =
        bidService.getSelfSchemeVehicleLimit(method, guid, number, page, pageSize)

    override fun getShopBannerRecordList(
        method: String,
        guid: String,
        page: String,
        pageSize: String,
        state: String
    ) =
        bidService.getShopBannerRecordList(method, guid, page, pageSize, state)

    /**
     * Same shape as getSelfSchemeVehicleLimit but keyed by schemeNumber; it is a separate service
     * method.
     */
    override fun getSpraintSelfSchemeVehicleLimit(
        method: String,
        guid: String,
        schemeNumber: String,
        page: String,
        pageSize: String?
    ) =
        bidService.getSpraintSelfSchemeVehicleLimit(method, guid, schemeNumber, page, pageSize)

    override fun getStoreList(method: String, guid: String) =
        bidService.getStoreList(method, guid)

    /**
     * The argument order here is labelId then guid, unlike most calls, which take guid second.
     */
    override fun getVehiclesByPriceLabel(method: String, labelId: String?, guid: String) =
        bidService.getVehiclesByPriceLabel(method, labelId, guid)

    override fun getWashServiceSettings(method: String, guid: String) =
        bidService.getWashServiceSettings(method, guid)

    /**
     * offerInfo and items are sent as preformatted strings built by the caller.
     */
    override fun postBiddingOffer(
        method: String,
        guid: String,
        orderNumber: String,
        offerInfo: String,
        items: String
    ) =
        bidService.postBiddingOffer(method, guid, orderNumber, offerInfo, items)

    override fun postBiddingOfferCancel(
        method: String,
        guid: String,
        offerId: String,
        mark: String
    ): Observable<OfferCancelResponse> {
        return bidService.postBiddingOfferCancel(method, guid, offerId, mark)
    }

    /**
     * This does not touch unReadCount(). In this class the stored count changes only when
     * fetchUnreadCount succeeds.
     */
    override fun readAllMessage(method: String, guid: String): Observable<BaseV4Resp> {
        return bidService.readAllMessage(method, guid)
    }

    override fun refundAgree(
        method: String,
        guid: String,
        orderNum: String
    ): Observable<BaseV4Resp> {
        // Agree, change and refuse are separate service calls; only change and refuse carry a
        // result text.
        return bidService.refundAgree(method, guid, orderNum)
    }


    override fun refundChange(
        method: String,
        guid: String,
        orderNum: String,
        result: String,
        state: String
    ): Observable<BaseV4Resp> {
        // Both result and state are sent as given strings.
        return bidService.refundChange(method, guid, orderNum, result, state)
    }

    override fun refundRefuse(
        method: String,
        guid: String,
        orderNum: String,
        result: String
    ): Observable<BaseV4Resp> {
        return bidService.refundRefuse(method, guid, orderNum, result)
    }

    override fun setMaintainSchemeState(
        method: String,
        guid: String,
        number: String,
        state: String
    ): Observable<BaseV4Resp> {
        // The scheme is chosen by number and the state is a caller-supplied string.
        return bidService.setMaintainSchemeState(method, guid, number, state)
    }

    override fun staffManagerCreateUser(
        method: String,
        guid: String,
        role: String,
        nickName: String,
        userName: String
    ): Observable<BaseV4Resp> {
        // Create and edit take the same five parameters but reach different service methods.
        return bidService.staffManagerCreateUser(method, guid, role, nickName, userName)
    }

    override fun staffManagerEditUser(
        method: String,
        guid: String,
        role: String,
        nickName: String,
        userName: String
    ): Observable<BaseV4Resp> {
        return bidService.staffManagerEditUser(method, guid, role, nickName, userName)
    }

    override fun submitBusinessCertified(
        method: String,
        guid: String,
        businessLicense: String,
        idCardFront: String,
        idCardReverse: String
    ): Observable<GetBusinessCertifiedInfoResp> {
        // The response type is the same one the certified-info fetch returns. The three document
        // fields are sent as the caller's strings.
        return commonService.submitBusinessCertified(
            method,
            guid,
            businessLicense,
            idCardFront,
            idCardReverse
        )
    }

    override fun submitFinishDetect(
        method: String,
        guid: String,
        reservationId: String,
        reservationCode: String
    ): Observable<FinishDetectResp> {
        // Both the reservation id and its code go in one request.
        return commonService.submitFinishDetect(method, guid, reservationId, reservationCode)
    }

    override fun submitGrabAccept(
        method: String,
        guid: String,
        orderNum: String
    ): Observable<GrabOrderAcceptResponse> {
        // Accept, cancel and delete each target one order number. Only cancel carries a reason.
        return bidService.submitGrabAccept(method, guid, orderNum)
    }

    override fun submitGrabOrderCancel(
        method: String,
        guid: String,
        orderNum: String,
        reason: String
    ): Observable<GrabOrderCancelResponse> {
        return bidService.submitGrabOrderCancel(method, guid, orderNum, reason)
    }

    override fun submitGrabOrderDelete(
        method: String,
        guid: String,
        orderNum: String
    ): Observable<GrabOrderDeleteResponse> {
        return bidService.submitGrabOrderDelete(method, guid, orderNum)
    }

    /**
     * Marks one message by msgId through commonService. The stored unread count is not changed
     * here.
     */
    override fun submitReadMessage(
        method: String,
        guid: String,
        msgId: String
    ): Observable<BaseV1Resp> {
        return commonService.submitReadMessage(method, guid, msgId)
    }

    override fun submitShopInfoUpdate(
        method: String,
        abbreviation: String,
        shop_hours: String,
        linkman: String,
        province: String,
        city: String,
        region: String,
        tel: String,
        street: String,
        address: String,
        level: String,
        brand: String,
        company: String,
        category: String,
        repair_mode: String,
        scope: String,
        guid: String
    ): Observable<ShopInfoUpdateResp> {
        // guid is the last parameter, so submitShopInfoUpdateAndRefresh can leave it out and rely
        // on the interface default.
        return commonService.submitShopInfoUpdate(
            method, abbreviation, shop_hours, linkman,
            province, city, region, tel, street, address,
            level, brand, company, category, repair_mode, scope,
            guid
        )
    }

    override fun switchShop(
        method: String,
        guid: String,
        businessId: String,
        isChange: Int
    ): Observable<BaseV4Resp> {
        // isChange is an Int. Neither businessInfo() nor the personal store is refreshed by this
        // call.
        return bidService.switchShop(method, guid, businessId, isChange)
    }

    override fun updateBusinessStyle(
        method: String,
        guid: String,
        storeDisplay: String,
        storeDoor: String?,
        workPosition: String?,
        storeEnvironment: String?,
        customerRestArea: String?
    ): Observable<BaseV4Resp> {
        // Only storeDisplay is required; the other four image fields may be null and are passed on
        // as such.
        return commonService.updateBusinessStyle(
            method, guid, storeDisplay, storeDoor, workPosition,
            storeEnvironment, customerRestArea
        )
    }

    override fun updateCarWash(
        method: String,
        guid: String,
        carWashJson: String
    ): Observable<BaseV1Resp> {
        // Takes the same arguments as addCarwashInfo but calls a separate update method, returning
        // BaseV1Resp.
        return bidService.updateCarWash(method, guid, carWashJson)
    }

    override fun updatePassword(
        method: String,
        username: String,
        password: String
    ): Observable<BaseV4Resp> {
        // Keyed by username with no guid, unlike changeTel, which needs a guid and check code.
        return bidService.updatePassword(method, username, password)
    }

    override fun updateSetting(
        method: String,
        guid: String,
        supportAppointment: Int,
        supportJbtcard: Int,
        queuedState: Int,
        queued: Int
    ): Observable<BaseV1Resp> {
        // The four Int settings are positional, so their order must match the service method.
        return bidService.updateSetting(
            method,
            guid,
            supportAppointment,
            supportJbtcard,
            queuedState,
            queued
        )
    }

    override fun updateShopBannerRecordList(
        method: String,
        guid: String,
        advertisementId: String,
        state: String
    ): Observable<BaseBidServiceResp> {
        // Returns BaseBidServiceResp, a different base response from the other bid calls here.
        return bidService.updateShopBannerRecordList(method, guid, advertisementId, state)
    }

    override fun uploadPolicy(
        method: String,
        guid: String,
        orderNumber: String?,
        commercialMonadUrl: String?,
        commercialInvoiceUrl: String?,
        trafficMonadUrl: String,
        trafficInvoiceUrl: String?
    ): Observable<BaseV1Resp> {
        // Only trafficMonadUrl is required; every other policy field may be null.
        return insuranceService.uploadPolicy(
            method, guid, orderNumber, commercialMonadUrl, commercialInvoiceUrl,
            trafficMonadUrl, trafficInvoiceUrl
        )
    }

    override fun washCarList(method: String, guid: String): Observable<WashCardListResp> {
        // Routed to bidService, although the response type comes from the model package.
        return bidService.washCarList(method, guid)
    }
}
