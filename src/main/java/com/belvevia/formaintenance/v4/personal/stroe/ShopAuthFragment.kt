/*
 * Screen for a shop's certification. It loads the current certification info, shows the business
 * license and the front and back ID card pictures, and sets up the submit button according to the
 * review state. Picker results come back through onActivityResult and are passed to
 * ImagePickerManager. On submit, any picture that is still a local file is uploaded first. The
 * business license is also compressed before upload. The uploads run together under zip, and only
 * after all of them finish are the three paths sent to submitBusinessCertified. On success the
 * screen shows the returned info and moves on to ShopAuthSubmitedFragment.
 */
package com.belvevia.formaintenance.v4.personal.stroe

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.module.common.kt.isLocalFile
import com.belvevia.formaintenance.module.common.kt.safeSubscribe
import com.belvevia.formaintenance.module.common.repository.bean.UploadImageResp
import com.belvevia.formaintenance.module.common.repository.service.uploadImage
import com.belvevia.formaintenance.module.common.util.ImageCompress
import com.belvevia.formaintenance.module.common.widget.AuthPicInfo
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.observer.UiObserver
import com.belvevia.formaintenance.v4.base.repository.repository
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BusinessCertifiedInfo
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.GetBusinessCertifiedInfoResp
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.net.exception.ResultCodeException
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.manager.GlideImageLoader
import com.lzy.imagepicker.manager.IPicker
import com.lzy.imagepicker.manager.ImagePickerManager
import com.lzy.imagepicker.view.CropImageView
import io.reactivex.Observable
import io.reactivex.exceptions.Exceptions
import kotlinx.android.synthetic.main.personal_fragment_shop_auth_qd.view.*
import java.io.File
import java.io.IOException
import java.util.concurrent.atomic.AtomicReference

/**
 * The fragment implements IPicker, so it passes itself to each picture view's setPicInfo.
 */
class ShopAuthFragment : BaseFragmentV4<IPresenter>(), IPicker {
    override fun initRootView(): Any
            = R.layout.personal_fragment_shop_auth_qd

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().toolBar?.title = "金粉店认证"
        requireView().toolBar?.setNavigationOnClickListener { pop() }
    }

    /**
     * The fetch starts only after the enter animation ends, and bindLifecycle ties it to this
     * fragment's lifecycle. Its data goes to showCertifiedInfo, which may receive null.
     */
    override fun onEnterAnimationEnd(savedInstanceState: Bundle?) {
        super.onEnterAnimationEnd(savedInstanceState)
        repository.fetchBusinessCertifiedInfo().subscribeLifecycle(
                bindLifecycle(),
                object : UiObserver<GetBusinessCertifiedInfoResp>(this) {
                    override fun onNext(t: GetBusinessCertifiedInfoResp) {
                        super.onNext(t)

                        showCertifiedInfo(t.data)
                    }
                })
    }

    /**
     * A null info gives each picture state 0 with a null label and path, and it shows the
     * not-certified branch of the switch below.
     */
    fun showCertifiedInfo(info: BusinessCertifiedInfo?) {
        val businessPicInfo = AuthPicInfo(info?.businessState ?: 0,
                info?.getBusinessStateString(),
                info?.businessLicense)
        // Only the business license view gets this picker setup: one image, camera allowed, no
        // crop, rectangle style.
        requireView().pavBusinessLicense.onPrePicker = {
            with(ImagePicker.getInstance()) {
                imageLoader = GlideImageLoader()
                isShowCamera = true
                isCrop = false
                isMultiMode = false
                isSaveRectangle = true
                selectLimit = 1
                style = CropImageView.Style.RECTANGLE
            }
        }
        requireView().pavBusinessLicense.setPicInfo(this@ShopAuthFragment, businessPicInfo, true)

        val cardFrontPicInfo = AuthPicInfo(info?.cardFrontState ?: 0,
                info?.getCardFrontStateString(),
                info?.idCardFront)
        requireView().pavIdCardFronte.setPicInfo(this@ShopAuthFragment, cardFrontPicInfo, true)

        val cardReversePicInfo = AuthPicInfo(info?.cardReverseState ?: 0,
                info?.getCardReverseStateString(),
                info?.idCardReverse)
        requireView().pavIdCardReverse.setPicInfo(this@ShopAuthFragment, cardReversePicInfo, true)


        // Example: state 1 or 3 hides the button; state 2 shows it as a resubmit; null or any
        // other value shows it as a first submit.
        when (info?.state) {
            1 -> {
                // 已通过
                requireView().btSubmit.visibility = View.GONE
            }
            2 -> {
                // 不通过,再次提交
                requireView().btSubmit.visibility = View.VISIBLE
                // The click captures these same AuthPicInfo objects, so submit reads their path
                // when clicked, not when bound.
                requireView().btSubmit.setOnClickListener { submit(businessPicInfo, cardFrontPicInfo, cardReversePicInfo) }
                requireView().btSubmit.text = "重新提交"
            }
            3 -> {
                // 审核中
                requireView().btSubmit.visibility = View.GONE
            }
            else -> {
                // 未认证
                requireView().btSubmit.visibility = View.VISIBLE
                requireView().btSubmit.setOnClickListener { submit(businessPicInfo, cardFrontPicInfo, cardReversePicInfo) }
                requireView().btSubmit.text = "提交"
            }
        }
    }

    /**
     * Passing the result on lets ImagePickerManager handle results from pickers that were started
     * from this fragment.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        ImagePickerManager.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * All three paths must be non-null. Otherwise a toast is shown and nothing is uploaded or
     * sent. Paths that are not local files are sent unchanged.
     */
    fun submit(businessPicInfo: AuthPicInfo, cardFrontPicInfo: AuthPicInfo, cardReversePicInfo: AuthPicInfo) {
        // The return inside run leaves submit itself, not just the lambda.
        var pathBusiness: String? = businessPicInfo.path ?: run { showToast("请上传营业执照"); return }
        // These AtomicReference holders are handed to the flatMap functions below, together with
        // their AuthPicInfo.
        val pathIdCardFronte = AtomicReference<String?>(cardFrontPicInfo.path ?: run { showToast("请上传法人身份证正面"); return })
        val pathIdCardReverse = AtomicReference<String?>(cardReversePicInfo.path ?: run { showToast("请上传法人身份证反面"); return })

        val uploadTasks = ArrayList<Observable<*>>()
        if (pathBusiness != null && pathBusiness!!.isLocalFile()) {
            // The cache file is named by the current time in milliseconds and created outside map,
            // so the later step can delete it.
            val saveFile = File(context!!.cacheDir, "${System.currentTimeMillis()}.jpg")
            uploadTasks.add(Observable.just(pathBusiness).map {
                val options = ImageCompress.CompressOptions()
                options.imgFormat = Bitmap.CompressFormat.JPEG
                // The image is written as JPEG with maxWidth 800 and maxHeight 480 as the
                // compression options.
                options.maxWidth = 800
                options.maxHeight = 480
                options.uri = Uri.fromFile(File(pathBusiness))
                options.destFile = saveFile
                if (!ImageCompress.compressAndSave(context, options))
                    // A failed compression throws here, so the IOException reaches the observer
                    // and no upload takes place.
                    Exceptions.propagate(IOException("图片压缩失败!"))
                println("file size:${saveFile.length()}")
                saveFile
            }.flatMap {
                AppProperty.repository.uploadImage(it)
            }.flatMap {
                // the compressed copy is no longer needed once uploaded
                if (saveFile.exists()) {
                    // The temporary file is deleted before the response is checked, so it is
                    // removed whether the server accepts the upload or not.
                    saveFile.delete()
                }
                if (it.isSuccess) {
                    // The returned URL replaces the local path in both places. The submission
                    // below sends it, and a later submit sees the URL instead of the local file.
                    pathBusiness = it.url
                    businessPicInfo.path = it.url
                    Observable.just(it)
                } else {
                    // A failed response becomes an error, which fails the zip and skips the
                    // submission.
                    Observable.error<UploadImageResp>(ResultCodeException(it))
                }
            })
        }
        if (pathIdCardFronte.get() != null && pathIdCardFronte.get()!!.isLocalFile()) {
            uploadTasks.add(AppProperty.repository.uploadImage(File(pathIdCardFronte.get()))
                    .flatMap(ShopAuthFragmentIdCardFrontUploaded(pathIdCardFronte, cardFrontPicInfo)))
        }
        if (pathIdCardReverse.get() != null && pathIdCardReverse.get()!!.isLocalFile()) {
            uploadTasks.add(AppProperty.repository.uploadImage(File(pathIdCardReverse.get()))
                    .flatMap(ShopAuthFragmentIdCardReverseUploaded(pathIdCardReverse, cardReversePicInfo)))
        }
        var task: Observable<GetBusinessCertifiedInfoResp>
        = if (uploadTasks.isNotEmpty()) {
            // zip waits for one emission from each upload and ignores their values. Because the
            // submission is built inside flatMap, it reads the paths only after the uploads
            // finish. Example: if only the front ID card is local, uploadTasks holds one element.
            Observable.zip(uploadTasks) { true }
                    .flatMap {
                        repository.submitBusinessCertified(businessLicense = pathBusiness!!,
                                idCardFront = pathIdCardFronte.get()!!,
                                idCardReverse = pathIdCardReverse.get()!!)
                    }
        } else {
            // When nothing is local, the existing paths are submitted right away.
            repository.submitBusinessCertified(businessLicense = pathBusiness!!,
                    idCardFront = pathIdCardFronte.get()!!,
                    idCardReverse = pathIdCardReverse.get()!!)
        }
        task.subscribeLifecycle(
                bindLifecycle(),
                object : UiObserver<GetBusinessCertifiedInfoResp>(this) {
                    override fun onNext(t: GetBusinessCertifiedInfoResp) {
                        super.onNext(t)
                        // The screen is redrawn from the response before it navigates away.
                        showCertifiedInfo(t.data)
                        // The shop info refresh is started and left to run; its result is not
                        // waited on.
                        repository.fetchBusinessInfo().safeSubscribe() //刷新店铺状态
                        startWithRoot(ShopAuthSubmitedFragment().apply {
                            // The submitted screen's submit callback pops this fragment.
                            submit = { this@ShopAuthFragment.pop() }
                        })
                    }
                }
        )
    }

    /**
     * No presenter is used; all calls go through repository directly.
     */
    override fun createPresenter(): IPresenter? {
        return null
    }
}
