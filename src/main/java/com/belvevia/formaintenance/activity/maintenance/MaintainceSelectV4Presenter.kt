/*
 * Implements the presenter for that screen by turning each contract call into one backend request
 * and passing its outcome to the view. AddSchemeItem goes through the repository as an RxJava
 * stream tied to the view lifecycle. The other five calls build a query map whose "method" entry,
 * taken from Config, selects the server operation, then send a GET through OkHttpHelper to one
 * shared address. In every call, success hands the typed response object to iView.onSuccess and
 * failure calls iView.onError with an empty message. The calls share no state besides iView and
 * iModel, so they may be made in any order.
 */
package com.belvevia.formaintenance.activity.maintenance

import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.constant.Config
import com.belvevia.formaintenance.module.common.base.AbsPresenter
import com.belvevia.formaintenance.module.common.base.BaseObserver
import com.belvevia.formaintenance.module.common.repository.IRepository
import com.belvevia.formaintenance.module.common.repository.bean.AddSchemeItemResp
import com.belvevia.formaintenance.module.common.repository.bean.EditSchemeItemResp
import com.belvevia.formaintenance.module.common.repository.bean.LoadCachItemsResp
import com.belvevia.formaintenance.module.common.repository.bean.LoadGeneralStituationDataResp
import com.belvevia.formaintenance.module.common.repository.bean.LoadItemResp
import com.belvevia.formaintenance.module.common.repository.bean.MaintainItemBean
import com.belvevia.formaintenance.module.common.repository.bean.TakeEffectSchemeResp
import com.belvevia.formaintenance.module.common.repository.service.addSchemeItem
import com.belvevia.formaintenance.okhttp.BaseCallback
import com.belvevia.formaintenance.okhttp.OkHttpHelper

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.HashMap

import okhttp3.Request
import okhttp3.Response

/**
 * The model defaults to AppProperty.repository, so callers usually pass only the view;
 * AbsPresenter exposes the two as iView and iModel.
 */
class MaintainceSelectV4Presenter(
        view: IMaintainSelectV4Contract.IView,
        model: IRepository = AppProperty.repository
) : AbsPresenter<IMaintainSelectV4Contract.IView, IRepository>(view, model), IMaintainSelectV4Contract.IPresenter {

    /**
     * 加载维保项目
     */
    override fun LoadItems(guid: String) {
        // The server tells operations apart by the method entry, not by the URL, since all five
        // GET calls here use the same address.
        val params = HashMap<String, Any>(1)
        params["method"] = Config.MAIN_loadItems
        params["guid"] = guid
        // Each override calls super before notifying the view, so whatever BaseCallback does in
        // that handler runs ahead of the view update.
        OkHttpHelper.getInstance().get("http://api-grab.example/v1", params,
                object : BaseCallback<LoadItemResp>() {
                    override fun onSuccess(response: Response, o: LoadItemResp) {
                        super.onSuccess(response, o)
                        iView.onSuccess(o)
                    }

                    override fun onError(response: Response, code: Int, e: Exception) {
                        super.onError(response, code, e)
                        // The view gets an empty message plus the code passed in, so any text
                        // shown to the user has to come from the code.
                        iView.onError("", code)
                    }
                })
    }

    /**
     * 添加项目
     */
    override fun AddSchemeItem(schemeNumber: String, items: List<MaintainItemBean>) {
        // bindToLifecycle ties the subscription to the view lifecycle. subscribeOn io runs the
        // repository call off the main thread, and observeOn mainThread delivers onNext and
        // onError on the thread where the view can touch its UI.
        iModel.addSchemeItem(schemeNumber, items)
                .compose(iView.bindToLifecycle())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<AddSchemeItemResp>() {
                    override fun onNext(t: AddSchemeItemResp) {
                        super.onNext(t)
                        // 添加成功
                        iView.onSuccess(t)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // An Rx error carries no response code, so failures of this call always
                        // reach the view with code 0.
                        iView.onError("", 0)
                    }
                })
    }

    /**
     * 修改项目
     */
    override fun EditSchemeItem(guid: String, schemeNumber: String, itemDetails: String, mileage: String, intervals: String) {
        // Editing sends guid and schemeNumber to pick the item, plus the new details, mileage and
        // intervals.
        val params = HashMap<String, Any>(1)
        params["method"] = Config.MAIN_editSchemeItem
        params["guid"] = guid
        params["schemeNumber"] = schemeNumber
        try {
            // Only itemDetails is form-encoded as UTF-8 before it goes into the map; for example,
            // a space becomes + and each non-ASCII character becomes its %XX bytes. The other
            // fields are added unchanged.
            params["itemDetails"] = URLEncoder.encode(itemDetails, "utf-8")
        } catch (e: UnsupportedEncodingException) {
            // If this catch ever ran, the request would go out without an itemDetails entry. UTF-8
            // is a standard charset on the JVM.
            e.printStackTrace()
        }

        params["mileage"] = mileage
        params["intervals"] = intervals
        OkHttpHelper.getInstance().get("http://api-grab.example/v1", params,
                object : BaseCallback<EditSchemeItemResp>() {
                    override fun onSuccess(response: Response, o: EditSchemeItemResp) {
                        super.onSuccess(response, o)
                        iView.onSuccess(o)
                    }

                    override fun onError(response: Response, code: Int, e: Exception) {
                        super.onError(response, code, e)
                        iView.onError("", code)
                    }
                })
    }

    /**
     * 加载总体情况
     */
    override fun LoadGeneralStituation(guid: String, schemeNumber: String) {
        // The overall-situation query uses the same guid and schemeNumber pair that
        // TakeEffectScheme and LoadLastStepItems take.
        val params = HashMap<String, Any>(1)
        params["method"] = Config.MAIN_loadGeneralStituation
        params["guid"] = guid
        params["schemeNumber"] = schemeNumber
        OkHttpHelper.getInstance().get("http://api-grab.example/v1", params,
                object : BaseCallback<LoadGeneralStituationDataResp>() {
                    override fun onSuccess(response: Response, o: LoadGeneralStituationDataResp) {
                        super.onSuccess(response, o)
                        iView.onSuccess(o)
                    }

                    override fun onError(response: Response, code: Int, e: Exception) {
                        super.onError(response, code, e)
                        iView.onError("", code)
                    }
                })
    }

    /**
     * 生效维保方案
     */
    override fun TakeEffectScheme(guid: String, schemeNumber: String) {
        val params = HashMap<String, Any>(1)
        // Activating a scheme is the only request here that drives the loading indicator.
        params["method"] = Config.MAIN_takeEffectScheme
        params["guid"] = guid
        params["schemeNumber"] = schemeNumber
        OkHttpHelper.getInstance().get("http://api-grab.example/v1", params,
                object : BaseCallback<TakeEffectSchemeResp>() {
                    override fun onSuccess(response: Response, o: TakeEffectSchemeResp) {
                        super.onSuccess(response, o)
                        iView.onSuccess(o)
                    }
                    override fun onError(response: Response, code: Int, e: Exception) {
                        super.onError(response, code, e)
                        iView.onError("", code)
                    }

                    // onRequestBefore shows the indicator before the request is sent, and
                    // onRequestComplete hides it once a response arrives.
                    override fun onRequestBefore(request: Request) {
                        iView.showLoading()
                    }

                    override fun onRequestComplete(response: Response) {
                        iView.hideLoading()
                    }
                })
    }

    /**
     * 上一步是加载接口
     */
    override fun LoadLastStepItems(guid: String, schemeNumber: String) {
        val params = HashMap<String, Any>(1)
        // Loading the previous step's items uses the same guid and schemeNumber pair as the other
        // scheme-level calls.
        params["method"] = Config.MAIN_loadLastStepItems
        params["guid"] = guid
        params["schemeNumber"] = schemeNumber
        OkHttpHelper.getInstance().get("http://api-grab.example/v1", params,
                object : BaseCallback<LoadCachItemsResp>() {
                    // The view gets a LoadCachItemsResp, which it must tell apart from the other
                    // response types arriving through the same onSuccess.
                    override fun onSuccess(response: Response, loadCachItems: LoadCachItemsResp) {
                        super.onSuccess(response, loadCachItems)
                        iView.onSuccess(loadCachItems)
                    }

                    override fun onError(response: Response, code: Int, e: Exception) {
                        super.onError(response, code, e)
                        iView.onError("", code)
                    }
                })
    }
}
