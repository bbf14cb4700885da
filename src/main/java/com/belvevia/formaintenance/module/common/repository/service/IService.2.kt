@file:JvmName("IServiceKt")
package com.belvevia.formaintenance.module.common.repository.service

import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.module.common.enumdef.MaintainOrderStateFilter
import com.belvevia.formaintenance.module.common.kt.toBase64MultipartFile
import com.belvevia.formaintenance.module.common.repository.bean.AddEditSchemeItemResp
import com.belvevia.formaintenance.module.common.repository.bean.AddSchemeItemResp
import com.belvevia.formaintenance.module.common.repository.bean.AddSchemeResp
import com.belvevia.formaintenance.module.common.repository.bean.ApplyOtherVehicleToSchemeResp
import com.belvevia.formaintenance.module.common.repository.bean.BusinessListOrderResp
import com.belvevia.formaintenance.module.common.repository.bean.EditSchemeCategoryResp
import com.belvevia.formaintenance.module.common.repository.bean.EditSchemeItemResp
import com.belvevia.formaintenance.module.common.repository.bean.EditSchemeVehicleResp
import com.belvevia.formaintenance.module.common.repository.bean.LoadItemResp
import com.belvevia.formaintenance.module.common.repository.bean.MaintainCategoryBean
import com.belvevia.formaintenance.module.common.repository.bean.MaintainItemBean
import com.belvevia.formaintenance.module.common.repository.bean.MaintainItemCategoryBean
import com.belvevia.formaintenance.module.common.repository.bean.toCategoryJson
import com.belvevia.formaintenance.module.common.repository.bean.SchemeVehicleBean
import com.belvevia.formaintenance.module.common.repository.bean.idsToVhicleNum
import com.belvevia.formaintenance.module.common.repository.bean.beansToVehicleNum
import com.belvevia.formaintenance.module.common.repository.bean.SubmitBiddingResp
import com.belvevia.formaintenance.module.common.repository.bean.UploadFileResp
import com.belvevia.formaintenance.module.common.repository.bean.UploadImageResp
import com.belvevia.formaintenance.module.common.repository.bean.banner.AdvertisementGetTemplateResponse
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.CarInsuranceInfoDto
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp
import com.belvevia.formaintenance.v4.base.repository.service.insurance.bean.QuotedInfo
import com.belvevia.formaintenance.v4.base.repository.service.repair.bean.RepairProjectItem
import com.jallalor.utils.gson.GsonUtils

import io.reactivex.Observable

import java.io.File

fun IService.addSchemeItem(schemeNumber: String, items: List<MaintainItemCategoryBean>): Observable<AddSchemeItemResp> {
    return addSchemeItem(schemeNumber = schemeNumber, items = items.toCategoryJson())
}

fun IService.addScheme(schemeType: String, vehicles: List<String>, maintainCategory: List<MaintainCategoryBean>, schemeNumber: String): Observable<AddSchemeResp> {
    // Vehicle ids are converted to the vehicle-number form the endpoint expects, while categories
    // are sent as plain Gson JSON.
    val json = vehicles.idsToVhicleNum()
    val json3 = GsonUtils.toJson(maintainCategory)
    return addScheme(schemeType = schemeType, vehicleNum = json, maintainCategory = json3, schemeNumber = schemeNumber)
}

fun IService.loadUserSchemeItem(guid: String = AppProperty.guid, schemeNumber: String): Observable<LoadItemResp> {
    // The result emits only when both loadItems and loadSchemeItem have emitted, pairing their
    // emissions in order; if either fails, the whole stream fails.
    return Observable.zip(loadItems(guid), loadSchemeItem(guid, schemeNumber), IServiceLoadUserSchemeItemClosure)
}

fun IService.editSchemeVehicle(vehicles: List<String>, schemeNumber: String): Observable<EditSchemeVehicleResp> {
    return editSchemeVehicle(vehicleNum = vehicles.idsToVhicleNum(), schemeNumber = schemeNumber)
}

fun IService.editSchemeCategory(guid: String = AppProperty.guid, schemeType: Int, schemeNumber: String, categorys: List<MaintainCategoryBean>): Observable<EditSchemeCategoryResp> {
    val json = GsonUtils.toJson(categorys)
    return editSchemeCategory(guid = guid, schemeType = schemeType, schemeNumber = schemeNumber, maintainCategory = json)
}

fun IService.addEditSchemeItem(guid: String = AppProperty.guid, schemeNumber: String, items: List<MaintainItemCategoryBean>): Observable<AddEditSchemeItemResp> {
    return addEditSchemeItem(guid = guid, schemeNumber = schemeNumber, items = items.toCategoryJson())
}

fun IService.editSchemeItem(guid: String = AppProperty.guid, schemeNumber: String, itemDetails: MaintainItemBean): Observable<EditSchemeItemResp> {
    val itemJson = GsonUtils.toJson(itemDetails)
    // Mileage and intervals are sent only when the item applies to a custom scheme; otherwise null
    // is passed for both, even though the serialized itemDetails still carries them.
    return editSchemeItem(guid = guid, schemeNumber = schemeNumber, itemDetails = itemJson, mileage = if (itemDetails.isApplyToCustom()) itemDetails.mileage else null,
            intervals = if (itemDetails.isApplyToCustom()) itemDetails.intervals else null)
}

fun IService.applyOtherVehicleToScheme(guid: String = AppProperty.guid,
                                       schemeNumber: String,
                                       unSyncVehicles: List<SchemeVehicleBean>)
        : Observable<ApplyOtherVehicleToSchemeResp> {
    return applyOtherVehicleToScheme(guid = guid, schemeNumber = schemeNumber, vehicleNum = unSyncVehicles.beansToVehicleNum())
}

fun IService.businessListOrder(userName: String = AppProperty.userName, page: Int, state: MaintainOrderStateFilter): Observable<BusinessListOrderResp> {
    // Only the filter's value is sent, not the enum itself.
    return businessListOrder(userName = userName, page = page, state = state.value)
}


//竞价
fun IService.biddingMaintain(rid: String, repairs_item: String, price: Float, maintanence_project: List<RepairProjectItem>, original_price: Float, discount_type: String, discount: Float) : Observable<SubmitBiddingResp> {
    val s = GsonUtils.toJson(maintanence_project)
    // The project list goes as a JSON string in one parameter; the other fields pass through
    // unchanged.
    return bidding(rid = rid, repairs_item = repairs_item, price = price, maintanence_project = s, original_price = original_price, discount_type = discount_type, discount = discount)
}

fun IService.reBiddingMaintain(rid: String, repairs_item: String, price: Float, maintanence_project: List<RepairProjectItem>, original_price: Float, discount_type: String, discount: Float) : Observable<SubmitBiddingResp> {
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
    return Observable.just(file).flatMap { uploadImageBase64(base64Image = file.toBase64MultipartFile()) }
}

fun IService.uploadStyleImage(type: String,images: List<String>): Observable<BaseV1Resp> {
    // The image list is sent as one JSON array string.
    return uploadStyleImage(type = type, images = GsonUtils.toJson(images))
}

fun IService.getAdvertisementTemplate(method: String,guid:String = AppProperty.guid): Observable<AdvertisementGetTemplateResponse> {
    return getAdvertisementTemplate(method,guid)
}
