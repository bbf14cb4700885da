/*
 * Shows a technician's front photo and four work photos, taken from the shared technician info,
 * and submits the chosen set. onViewCreated observes AppProperty.techInfo and, on each emission,
 * builds five AuthPicInfo objects, binds them to five PicAuthView widgets and wires the submit
 * button to those same objects. submitTechMine uploads every photo whose path is a local file and
 * writes each returned url into both a local variable and the matching AuthPicInfo. Only after all
 * uploads succeed does it send all five paths in one updateTechnicianStyle call. On success it
 * re-fetches technician info and pops the fragment.
 */
package com.belvevia.formaintenance.module.personal.tech

import android.annotation.SuppressLint
import android.arch.lifecycle.Observer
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
import com.belvevia.formaintenance.module.common.kt.safeSubscribe
import com.belvevia.formaintenance.module.common.repository.bean.TechnicianInfo
import com.belvevia.formaintenance.module.common.repository.bean.UploadImageResp
import com.belvevia.formaintenance.module.common.repository.service.uploadImage
import com.belvevia.formaintenance.module.common.widget.AuthPicInfo
import com.belvevia.formaintenance.module.common.widget.PicAuthView
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.techFront
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.techWork1
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.techWork2
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.techWork3
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.techWork4
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.toAuthPicInfo
import com.jallalor.arch.net.exception.ResultCodeException
import com.jallalor.arch.ui.widget.CenterToolBar
import com.lzy.imagepicker.manager.IPicker
import com.lzy.imagepicker.manager.ImagePickerManager
import io.reactivex.Observable
import java.io.File

/**
 * Implements IPicker so the fragment itself can be handed to each PicAuthView as the picker host.
 */
class TechMineFragment : ReplaceFragmentV4(), IPicker {

    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflating with a null parent and attachToRoot false means the root view's layout_
        // attributes are not resolved against the container.
        return inflater.inflate(R.layout.personal_fragment_tech_mine_qd, null, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // view is non-null here because onViewCreated runs only after onCreateView has returned a
        // view.
        this.view!!.findViewById<CenterToolBar>(R.id.toolBar)?.setTitle("技师风采")
        this.view!!.findViewById<CenterToolBar>(R.id.toolBar)?.setNavigationOnClickListener { pop() }

        // The observer runs again on every techInfo change while the fragment is active. Each run
        // rebuilds the five AuthPicInfo objects and replaces the button listener, so a submit
        // always uses the objects from the latest emission. A null info or null style list still
        // reaches toAuthPicInfo, with a null receiver.
        AppProperty.techInfo.observe(this, Observer<TechnicianInfo> { techInfo ->
            val styleImages = techInfo?.styleList
            val front = styleImages?.techFront.toAuthPicInfo()
            val work1 = styleImages?.techWork1.toAuthPicInfo()
            val work2 = styleImages?.techWork2.toAuthPicInfo()
            val work3 = styleImages?.techWork3.toAuthPicInfo()
            val work4 = styleImages?.techWork4.toAuthPicInfo()
            this.view!!.findViewById<PicAuthView>(R.id.pavFront).setPicInfo(this, front, false)
            this.view!!.findViewById<PicAuthView>(R.id.pavWork1).setPicInfo(this, work1, false)
            this.view!!.findViewById<PicAuthView>(R.id.pavWork2).setPicInfo(this, work2, false)
            this.view!!.findViewById<PicAuthView>(R.id.pavWork3).setPicInfo(this, work3, false)
            this.view!!.findViewById<PicAuthView>(R.id.pavWork4).setPicInfo(this, work4, false)

            this.view!!.findViewById<PicAuthView>(R.id.pavFront).isShowAuthed = false
            this.view!!.findViewById<PicAuthView>(R.id.pavWork1).isShowAuthed = false
            this.view!!.findViewById<PicAuthView>(R.id.pavWork2).isShowAuthed = false
            this.view!!.findViewById<PicAuthView>(R.id.pavWork3).isShowAuthed = false
            this.view!!.findViewById<PicAuthView>(R.id.pavWork4).isShowAuthed = false

            // The listener captures these exact instances, so submitTechMine reads their path
            // values as they stand when the button is pressed.
            this.view!!.findViewById<Button>(R.id.btSubmit).setOnClickListener { submitTechMine(front, work1, work2, work3, work4) }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every activity result is forwarded to ImagePickerManager; this is the route by which
        // picks started through IPicker come back.
        ImagePickerManager.onActivityResult(requestCode, resultCode, data)
    }

    fun submitTechMine(front: AuthPicInfo, work1: AuthPicInfo, work2: AuthPicInfo, work3: AuthPicInfo, work4: AuthPicInfo) {
        // The front photo is required: with a null path a toast is shown and no request is made.
        // The four work photos are optional and may stay null.
        var localFront = front.path ?: run {
            showToast("请上传技师正面照")
            return
        }

        // These are vars because the upload callbacks overwrite them with remote urls before
        // updateTechnicianStyle reads them. For example, with a local front file, a remote work1
        // url and a null work2, only one upload is queued. work1 is then sent unchanged and work2
        // is sent as null.
        var localWork1 = work1.path
        var localWork2 = work2.path
        var localWork3 = work3.path
        var localWork4 = work4.path

        // Local images are uploaded first; their remote urls replace the local paths
        val observables: MutableList<Observable<UploadImageResp>> = mutableListOf()

        // A path that isLocalFile rejects is passed to the update as is, without uploading.
        if (localFront.isLocalFile())
            observables.add(AppProperty.repository.uploadImage(File(localFront))
                    .flatMap { resp ->
                        if (resp.isSuccess) {
                            // Assigning inside the closure lets the deferred update call below see
                            // the url. Setting front.path means a later submit through the same
                            // button starts from the url rather than the file.
                            localFront = resp.url!!
                            front.path = resp.url
                            Observable.just(resp)
                        } else {
                            // A failed upload turns into an error, which ends the zip, so
                            // updateTechnicianStyle is never called.
                            Observable.error(ResultCodeException(resp))
                        }
                    })

        if (localWork1 != null && localWork1.isLocalFile())
            observables.add(AppProperty.repository.uploadImage(File(localWork1))
                    .flatMap { resp ->
                        if (resp.isSuccess) {
                            localWork1 = resp.url
                            work1.path = resp.url
                            Observable.just(resp)
                        } else {
                            Observable.error(ResultCodeException(resp))
                        }
                    })

        if (localWork2 != null && localWork2.isLocalFile())
            observables.add(AppProperty.repository.uploadImage(File(localWork2))
                    .flatMap { resp ->
                        if (resp.isSuccess) {
                            localWork2 = resp.url
                            work2.path = resp.url
                            Observable.just(resp)
                        } else {
                            Observable.error(ResultCodeException(resp))
                        }
                    })

        if (localWork3 != null && localWork3.isLocalFile())
            observables.add(AppProperty.repository.uploadImage(File(localWork3))
                    .flatMap { resp ->
                        if (resp.isSuccess) {
                            localWork3 = resp.url
                            work3.path = resp.url
                            Observable.just(resp)
                        } else {
                            Observable.error(ResultCodeException(resp))
                        }
                    })

        if (localWork4 != null && localWork4.isLocalFile())
            observables.add(AppProperty.repository.uploadImage(File(localWork4))
                    .flatMap { resp ->
                        if (resp.isSuccess) {
                            localWork4 = resp.url
                            work4.path = resp.url
                            Observable.just(resp)
                        } else {
                            Observable.error(ResultCodeException(resp))
                        }
                    })

        // zip waits until every upload has emitted once and ignores the combined value, so it only
        // acts as a barrier. The flatMap lambda evaluates the five vars at that moment, after the
        // url assignments. The branch exists because zip over an empty list completes without
        // emitting, which would skip the update entirely.
        val updateStyleServiceObs = (if (!observables.isEmpty()) {
            Observable.zip(observables) { result -> true }
                    .flatMap { AppProperty.repository.updateTechnicianStyle(frontView = localFront, workPhotoOne = localWork1, workPhotoTwo = localWork2, workPhotoThree = localWork3, workPhotoFour = localWork4) }
        } else {
            // With nothing to upload, the vars are read immediately, and they still hold the
            // original paths.
            AppProperty.repository.updateTechnicianStyle(frontView = localFront, workPhotoOne = localWork1, workPhotoTwo = localWork2, workPhotoThree = localWork3, workPhotoFour = localWork4)
        })

        // The subscription is tied to bindLifecycle(), and error handling is left to BaseObserver.
        updateStyleServiceObs.subscribeLifecycle(bindLifecycle(), object : BaseObserver<BaseV1Resp>() {
            override fun onNext(t: BaseV1Resp) {
                super.onNext(t)
                showToast("提交成功")
                // The technician info is re-fetched without waiting for the result, and then the
                // screen is left.
                AppProperty.repository.getTechnicianInfo().safeSubscribe()
                pop()
            }
        })

    }

}
