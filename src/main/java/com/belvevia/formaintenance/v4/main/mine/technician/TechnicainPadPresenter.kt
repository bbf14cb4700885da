/*
 * Sends four kinds of technician-account request: a password change, an image upload, a brand-list
 * fetch and a profile update. Each method builds a parameter map keyed by serviceno and guid, then
 * hands it to the OkHttpHelper singleton with an anonymous BaseCallback. Every callback drives the
 * attached view the same way: it shows loading before the request and hides it on completion. A
 * success result goes to the view's onSuccess, and any error becomes the generic server-failed
 * toast. The view from BasePresenterV4 must be attached when a method is called, because the
 * callback is built from its context with a non-null assertion.
 */
package com.belvevia.formaintenance.v4.main.mine.technician

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.constant.Config
import com.belvevia.formaintenance.model.BrandInfoResp
import com.belvevia.formaintenance.module.common.repository.bean.SetPwdResp
import com.belvevia.formaintenance.module.common.repository.bean.TecherInfoPutResp
import com.belvevia.formaintenance.module.common.repository.bean.UploadImgResp
import com.belvevia.formaintenance.okhttp.BaseCallback
import com.belvevia.formaintenance.okhttp.OkHttpHelper
import com.belvevia.formaintenance.v4.base.BasePresenterV4

import okhttp3.Request
import okhttp3.Response

/**
 * SetPwd_presenter and uploadImg_presenter override ITechnicianPad.Presenter, while
 * GetBrandList_presenter and TecherInfo_put_presenter exist only on this class, so callers of
 * those two need the concrete type.
 */
class TechnicainPadPresenter : BasePresenterV4<ITechnicianPad.View>(),ITechnicianPad.Presenter {
    /**
     * This is the only request that also sends Config.CLIENT_ID as customerno, and it posts to a
     * different servlet path from the other three methods.
     */
    override fun SetPwd_presenter(guid: String, oldpsw: String,newpsw: String) {
        val params: HashMap<String, Any> = HashMap(1)
        params["serviceno"] = Config.MODIFY_PWD
        params["customerno"] = Config.CLIENT_ID
        params["guid"] = guid
        params["oldpsw"] = oldpsw
        params["newpsw"] = newpsw
        // The true flag and the view's context are passed to BaseCallback; the context is read
        // once here, while the callbacks below read mView again when they run.
        OkHttpHelper.getInstance().post("https://api.repair-platform.example/ims_new/ClientServlet", params, object : BaseCallback<SetPwdResp>(true,
                mView!!.context) {
            override fun onRequestBefore(request: Request) {
                mView!!.showLoading()
            }

            override fun onRequestComplete(response: Response) {
                mView!!.hideLoading()
            }

            override fun onSuccess(response: Response, resp: SetPwdResp) {
                // The base handling runs first, then the typed response goes to the view
                // unchanged.
                super.onSuccess(response, resp)
                mView!!.onSuccess(resp)
            }
            override fun onError(response: Response, code: Int, e: Exception) {
                super.onError(response, code, e)
                // The HTTP code and exception are not forwarded; the view always gets an empty
                // message plus the toast_server_failed resource.
                mView!!.onError( "", R.string.toast_server_failed)
            }
        })
    }


    /**
     * Unlike the other methods, serviceno comes from the caller rather than Config, so one method
     * can serve different upload services.
     */
    override fun uploadImg_presenter(guid: String,path:String,username:String,serviceno: Int) {

        val params: HashMap<String, Any> = HashMap(1)
        params["serviceno"] = serviceno
        params["guid"] = guid
        params["username"] = username
        // The helper's uploadImg takes a list of file paths, so the single path is wrapped in a
        // one-element list.
        val files: MutableList<String> = ArrayList()
        files.add(path)

        OkHttpHelper.getInstance().uploadImg("http://api.repair-platform.example/bid/Service", files,params, object :BaseCallback<UploadImgResp>(true,mView!!.context){
            override fun onRequestBefore(request: Request) {
                mView!!.showLoading()
            }

            override fun onRequestComplete(response: Response) {
                mView!!.hideLoading()
            }

            override fun onSuccess(response: Response, resp: UploadImgResp) {
                super.onSuccess(response, resp)
                mView!!.onSuccess(resp)
            }
            override fun onError(response: Response, code: Int, e: Exception) {
                super.onError(response, code, e)
                mView!!.onError( "", R.string.toast_server_failed)
            }
        })
    }

    /**
     * Only serviceno and guid are sent, with no paging or filter parameters.
     */
    fun GetBrandList_presenter(guid: String){
        val params: HashMap<String, Any> = HashMap(1)
        params["serviceno"] = Config.FOR_VEHICLE_LIST_GET
        params["guid"] = guid
        OkHttpHelper.getInstance().post("http://api.repair-platform.example/bid/Service", params, object : BaseCallback<BrandInfoResp>(true,
                mView!!.context) {
            override fun onRequestBefore(request: Request) {
                mView!!.showLoading()
            }

            override fun onRequestComplete(response: Response) {
                mView!!.hideLoading()
            }

            override fun onSuccess(response: Response, brandInfo: BrandInfoResp) {
                super.onSuccess(response, brandInfo)
                // All four requests report through the same view onSuccess, so the view has to
                // tell results apart by their response type.
                mView!!.onSuccess(brandInfo)
            }
            override fun onError(response: Response, code: Int, e: Exception) {
                super.onError(response, code, e)
                mView!!.onError( "", R.string.toast_server_failed)
            }
        })
    }

    /**
     * Each of the sixteen string arguments is sent under a form key of the same name with no
     * checks, so empty strings go to the server as they are.
     */
    fun TecherInfo_put_presenter(guid:String,username:String, nickname: String, sex: String, age: String, province: String, city: String, region: String, contact: String, email: String, autograph: String, grade: String, brand: String, maintenance_type: String, repair_age: String, specialty: String){
        val params: HashMap<String, Any> = HashMap(1)
        params["serviceno"] = Config.FOR_TECH_DATA_PUT
        params["guid"] = guid
        params["username"] = username
        params["nickname"] = nickname
        params["sex"] = sex
        params["age"] = age
        params["province"] =province
        params["city"] =city
        params["region"] = region
        params["contact"] = contact
        params["email"] = email
        params["autograph"] = autograph
        params["grade"] = grade
        params["brand"] = brand
        params["maintenance_type"] = maintenance_type
        params["repair_age"] = repair_age
        params["specialty"] = specialty
        OkHttpHelper.getInstance().post("http://api.repair-platform.example/bid/Service", params, object : BaseCallback<TecherInfoPutResp>(true,
                mView!!.context) {
            override fun onRequestBefore(request: Request) {
                mView!!.showLoading()
            }

            override fun onRequestComplete(response: Response) {
                // The view's hideLoading call sits in onRequestComplete rather than in the success
                // or error handlers, so each request that reaches onRequestBefore is expected to
                // end with the spinner dismissed whichever result follows.
                mView!!.hideLoading()
            }

            override fun onSuccess(response: Response, resp: TecherInfoPutResp) {
                super.onSuccess(response, resp)
                mView!!.onSuccess(resp)
            }
            override fun onError(response: Response, code: Int, e: Exception) {
                super.onError(response, code, e)
                mView!!.onError( "", R.string.toast_server_failed)
            }
        })
    }
}
