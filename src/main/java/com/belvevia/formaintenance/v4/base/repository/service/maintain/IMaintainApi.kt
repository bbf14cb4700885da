package com.belvevia.formaintenance.v4.base.repository.service.maintain

import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.MaintainOrderResp

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Describe:
 * 保养相关接口
 */
interface IMaintainApi{
    /**
     * 保养结果页接口
     * @param oid:订单id
     * @param userName:用户名, 默认取当前登录用户
     */
    @GET("http://api-grab.example/v1?method=ims.maintain.getOrderDetails")
    fun fetchMaintainOrderDetails(
        @Query("oid")oid:String, // 订单id
        @Query("userName") userName:String= AppProperty.userName
    ):Observable<MaintainOrderResp>
}
