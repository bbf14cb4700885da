/*
 * Shows the technician certification form: two ID-card photo slots and a submit button, filled
 * from the certification info that the repository returns when the view is created. Submit uploads
 * any photo that is still a local file, writes the returned URLs back into the slot data, and then
 * posts both paths. On success it redraws the form from the response, opens
 * TechAuthSubmitedFragment and pops itself. The two AuthPicInfo objects built in showCertifiedInfo
 * are shared by the picture views and the submit click handler, so paths changed in either place
 * are what submit reads.
 */
package com.belvevia.formaintenance.module.personal.tech

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.module.common.base.BaseObserver
import com.belvevia.formaintenance.module.common.kt.isLocalFile
import com.belvevia.formaintenance.module.common.repository.bean.GetTechnicianCertifiedInfoResp
import com.belvevia.formaintenance.module.common.repository.bean.TechnicianCertifiedInfo
import com.belvevia.formaintenance.module.common.repository.bean.UploadImageResp
import com.belvevia.formaintenance.module.common.repository.service.uploadImage
import com.belvevia.formaintenance.module.common.widget.AuthPicInfo
import com.belvevia.formaintenance.module.common.widget.PicAuthView
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.jallalor.arch.net.exception.ResultCodeException
import com.jallalor.arch.ui.widget.CenterToolBar
import com.lzy.imagepicker.manager.IPicker
import com.lzy.imagepicker.manager.ImagePickerManager

import io.reactivex.Observable

import java.io.File

//金粉技师认证页
class  TechAuthFragment : ReplaceFragmentV4(), IPicker {

    /**
     * The layout is inflated with no parent, so its root layout params are not resolved against
     * the container.
     */
    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(
            R.layout.personal_fragment_tech_auth_qd, null, false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<CenterToolBar?>(R.id.toolBar)?.setTitle("金粉技师认证")
        requireView().findViewById<CenterToolBar?>(R.id.toolBar)?.setNavigationOnClickListener {
            pop()
        }
        // The form is drawn only after this request succeeds; until then the slots and button keep
        // whatever state the layout sets.
        AppProperty.repository.getTechnicianCertifiedInfo()
            .subscribeLifecycle(bindLifecycle(),object : BaseObserver<GetTechnicianCertifiedInfoResp>(){
                override fun onNext(t: GetTechnicianCertifiedInfoResp) {
                    super.onNext(t)
                    showCertifiedInfo(t.data)
                }
            })
    }


    /**
     * A null info still builds both slots, with state 0 and null text and path, and reaches the
     * else branch, so a first-time user gets an empty form with a visible submit button.
     */
    fun showCertifiedInfo(info: TechnicianCertifiedInfo?) {
        val state = info?.state
        val authPicInfoFronte = AuthPicInfo(
            info?.cardFrontState ?: 0, info?.getCardFrontStateString(), info?.idCardFront
        )
        // The same AuthPicInfo instance is handed to the view and captured by the button listener,
        // so a picture chosen in the view is the path submit later reads.
        requireView().findViewById<PicAuthView>(R.id.pavIdCardFronte).setPicInfo(
            this,
            authPicInfoFronte, true
        )

        val authPicInfoReverse = AuthPicInfo(
            info?.cardReverseState ?: 0, info?.getCardReverseStateString(), info?.idCardReverse
        )
        requireView().findViewById<PicAuthView>(R.id.pavIdCardReverse)
            .setPicInfo(this, authPicInfoReverse, true)

        // Only the numeric state picks the button setup: 1 and 3 hide it, 2 shows it with the
        // resubmit label, and any other value, null included, shows it with the plain submit
        // label.
        when (state) {
            1 -> {
                requireView().findViewById<Button>(R.id.btSubmit).visibility = View.GONE
            }
            2 -> {
                requireView().findViewById<Button>(R.id.btSubmit).visibility = View.VISIBLE
                requireView().findViewById<Button>(R.id.btSubmit).text = "重新提交"
                requireView().findViewById<Button>(R.id.btSubmit).setOnClickListener {
                    submit(authPicInfoFronte, authPicInfoReverse)
                }
            }
            3 -> {
                requireView().findViewById<Button>(R.id.btSubmit).visibility = View.GONE
            }
            else -> {
                requireView().findViewById<Button>(R.id.btSubmit).visibility = View.VISIBLE
                requireView().findViewById<Button>(R.id.btSubmit).text = "提交"
                requireView().findViewById<Button>(R.id.btSubmit).setOnClickListener {
                    submit(authPicInfoFronte, authPicInfoReverse)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every activity result is forwarded to ImagePickerManager so that picks started from this
        // fragment, which passes itself as the IPicker, are delivered.
        ImagePickerManager.onActivityResult(requestCode, resultCode, data)
    }

    fun submit(authPicInfoFronte: AuthPicInfo, authPicInfoReverse: AuthPicInfo) {

        // A null path on either side stops submission with a toast; the front is checked first, so
        // with both missing only the front message shows.
        var frontPath: String? = authPicInfoFronte.path
        if (null == frontPath) {
            showToast("请上传手持身份证正面")
            return;
        }

        var reversePath: String? = authPicInfoReverse.path
        if (null == reversePath) {
            showToast("请上传手持身份证反面")
            return
        }
        val observables = ArrayList<Observable<UploadImageResp>>()
        // Only local files are uploaded; a path that is already remote is sent unchanged.
        if (frontPath!!.isLocalFile()){
            observables.add(AppProperty.repository.uploadImage(File(frontPath))
                .flatMap{
                    // An unsuccessful upload response becomes an error, so the zip below fails and
                    // the certification request is never sent.
                    if (it.isSuccess){
                        frontPath  = it.url
                        // Storing the URL in the shared AuthPicInfo means a later retry sends the
                        // remote URL instead of uploading the same file again.
                        authPicInfoFronte.path = it.url
                        Observable.just(it)
                    }else{
                        Observable.error(ResultCodeException(it))
                    }
                }
            )
        }
        if (reversePath!!.isLocalFile()){
            observables.add(AppProperty.repository.uploadImage(File(reversePath))
                .flatMap{
                    if (it.isSuccess){
                        reversePath  = it.url
                        authPicInfoReverse.path = it.url
                        Observable.just(it)
                    }else{
                        Observable.error(ResultCodeException(it))
                    }
                }
            )
        }
        var observable : Observable<GetTechnicianCertifiedInfoResp>
        if (observables.isNotEmpty()){
            // upload local images first, then submit with the uploaded urls
            observable = Observable.zip(observables) {
                return@zip true
            }.flatMap {
                // frontPath and reversePath are read here, after the uploads have replaced them,
                // not when the chain was built.
                AppProperty.repository.technicianCertifiedInfo(idCardFront = frontPath!!, idCardReverse = reversePath!!)
            }
        }else{
            observable = AppProperty.repository
                .technicianCertifiedInfo(idCardFront = frontPath!!, idCardReverse = reversePath!!)
        }
        observable.subscribeLifecycle(bindLifecycle(),object : BaseObserver<GetTechnicianCertifiedInfoResp>(){
            override fun onNext(t: GetTechnicianCertifiedInfoResp) {
                super.onNext(t)
                showCertifiedInfo(t.data)

                // The submitted page is started before this fragment is popped.
                start(TechAuthSubmitedFragment())
                pop()
            }
        })
    }
}
