/*
 * Declares the Retrofit calls the app makes for version checks, technician login, shop and
 * certification info, detection bookings, messages, location, shop edits, statistics and store
 * style, each returning an RxJava Observable of its reply type. Every endpoint has an absolute
 * URL, which Retrofit uses in place of any base URL. All calls except the version check go to one
 * shared endpoint, where the "method" value picks the operation. Most calls fill the session guid
 * from getRepository() by default, while updateBusinessStyle reads it from AppProperty.
 */
package com.belvevia.formaintenance.v4.base.repository.service.common

import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.constant.Config
import com.belvevia.formaintenance.module.common.repository.bean.BusinessInfoConstraintResponse
import com.belvevia.formaintenance.module.common.repository.bean.CheckUpdateResp
import com.belvevia.formaintenance.module.common.repository.bean.LoginResp
import com.belvevia.formaintenance.v4.base.repository.getRepository
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BusinessInfoResp
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BusinessReservationResp
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BusinessStatisticalResp
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.FinishDetectResp
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.GetBusinessCertifiedInfoResp
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.ShopInfoUpdateResp
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.UnreadCountResp

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface ICommonApi {
	//检查更新
	@FormUrlEncoded
	@POST("http://api.example/ims_new/ClientServlet")
	fun fetchVersionUpdate(@Field("serviceno") serviceno: String = "37",
	                       @Field("customerno") customerno: String = Config.CLIENT_ID,
	                       @Field("flag") flag: String = "0"
	): Observable<CheckUpdateResp>

	//技师端接单端登录接口
	@FormUrlEncoded
	@POST("http://api.example/v1")
	fun login(@Field("method") method: String = "ims.bid.grab.user.technicianLogin",
	          @Field("clientNum") clientNum: String = Config.CLIENT_ID,
	          @Field("username") userName: String,
	          @Field("password") password: String
	): Observable<LoginResp>

	//获取商户信息
	@FormUrlEncoded
	@POST("http://api.example/v1")
	fun fetchBusinessInfo(@Field("method") method: String = "ims.bid.business.getBusinessInfo",
	                      @Field("guid") guid: String = getRepository().guid
	): Observable<BusinessInfoResp>

	//获取商户认证信息
	@FormUrlEncoded
	@POST("http://api.example/v1")
	fun fetchBusinessCertifiedInfo(@Field("method") method: String = "ims.bid.certified.getBusinessCertifiedInfo",
	                               @Field("guid") guid: String = getRepository().guid
	): Observable<GetBusinessCertifiedInfoResp>

	//提交商户认证信息
	@FormUrlEncoded
	@POST("http://api.example/v1")
	fun submitBusinessCertified(@Field("method") method: String = "ims.bid.certified.businessCertified",
	                            @Field("guid") guid: String = getRepository().guid,
	                            @Field("businessLicense") businessLicense: String,
	                            @Field("idCardFront") idCardFront: String,
	                            @Field("idCardReverse") idCardReverse: String
	): Observable<GetBusinessCertifiedInfoResp>

	//提交完成检测
	@FormUrlEncoded
	@POST("http://api.example/v1")
	fun submitFinishDetect(@Field("method") method: String = "ims.bid.detect.finishDetect",
	                       @Field("guid") guid: String = getRepository().guid,
	                       @Field("reservationId") reservationId: String,
	                       @Field("reservationCode") reservationCode: String
	): Observable<FinishDetectResp>

	//获取未读消息数量
	@GET("http://api.example/v1")
	fun fetchUnreadCount(@Query("method") method: String = "ims.bid.business.unreadCount",
	                     @Query("guid") guid: String = getRepository().guid,
	                     @Query("city") city: String?
	): Observable<UnreadCountResp>

	//标记消息已读
	@FormUrlEncoded
	@POST("http://api.example/v1")
	fun submitReadMessage(@Field("method") method: String = "ims.bid.business.readMessage",
	                      @Field("guid") guid: String = getRepository().guid,
	                      @Field("msgId") msgId: String
	): Observable<BaseV1Resp>

	//提交当前位置
	@FormUrlEncoded
	@POST("http://api.example/v1")
	fun submitCurrentCity(@Field("method") method: String = "ims.bid.business.currentCity",
	                      @Field("guid") guid: String = getRepository().guid,
	                      @Field("city") city: String
	): Observable<BaseV1Resp>

	//获取预约检测列表
	@FormUrlEncoded
	@POST("http://api.example/v1")
	fun fetchBusinessReservation(@Field("method") method: String = "ims.bid.detect.businessReservation",
	                             @Field("guid") guid: String = getRepository().guid,
	                             @Field("page") page: Int,
	                             @Field("pageSize") pageSize: Int
	): Observable<BusinessReservationResp>

	//是否强制完善商户信息
	@FormUrlEncoded
	@POST("http://api.example/v1")
	fun fetchCoerceCompleteBusinessInfo(@Field("method") method: String = "ims.bid.isCoerceCompleteBusinessInfo",
	                                    @Field("guid") guid: String = getRepository().guid
	): Observable<BusinessInfoConstraintResponse>

	//修改门店信息
	@FormUrlEncoded
	@POST("http://api.example/v1")
	fun submitShopInfoUpdate(@Field("method") method: String = "ims.bid.business.updateBusinessInfo",
	                         @Field("abbreviation") abbreviation: String,
	                         @Field("shopHours") shop_hours: String,
	                         @Field("linkman") linkman: String,
	                         @Field("province") province: String,
	                         @Field("city") city: String,
	                         @Field("region") region: String,
	                         @Field("tel") tel: String,
	                         @Field("street") street: String,
	                         @Field("address") address: String,
	                         @Field("level") level: String,
	                         @Field("brand") brand: String,
	                         @Field("company") company: String,
	                         @Field("category") category: String,
	                         @Field("repairMode") repair_mode: String,
	                         @Field("scope") scope: String,
	                         @Field("guid") guid: String = getRepository().guid
	): Observable<ShopInfoUpdateResp>

	//获取经营数据
	@FormUrlEncoded
	@POST("http://api.example/v1")
	fun fetchBusinessStatistical(@Field("method") method: String = "ims.bid.businessStatistical",
	                             @Field("guid") guid: String = getRepository().guid,
	                             @Field("startDate") startDate: String,
	                             @Field("endDate") endDate: String
	): Observable<BusinessStatisticalResp>

	/**
	 * 门店风格
	 */
	@FormUrlEncoded
	@POST(value = "http://api.example/v1")
	fun updateBusinessStyle(@Field("method") method: String = "ims.bid.business.updateBusinessStyle",
	                        @Field("guid") guid: String = AppProperty.guid,
	                        @Field("storeDisplay") storeDisplay: String,
	                        @Field("storeDoor") storeDoor: String? = null,
	                        @Field("workPosition") workPosition: String? = null,
	                        @Field("storeEnvironment") storeEnvironment: String? = null,
	                        @Field("customerRestArea") customerRestArea: String? = null
	): Observable<BaseV4Resp>
}
