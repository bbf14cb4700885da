/*
 * Shows five shop style images (display, door, work station, environment, rest area) in
 * PicAuthView widgets, lets the user replace them through the image picker, and submits the
 * result. In edit mode the images come from the repository's business info; on submit, local files
 * are uploaded, their paths are swapped for the returned URLs, and updateBusinessStyle is called.
 * Otherwise the images start from businessStyle, and submit hands the current paths to
 * onStyleImageSubmit and closes. The five AuthPicInfo objects built in onEnterAnimationEnd are
 * shared between the widgets and the submit click handler.
 */
package com.belvevia.formaintenance.v4.personal.stroe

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
import com.belvevia.formaintenance.module.common.kt.isLocalFile
import com.belvevia.formaintenance.module.common.kt.safeSubscribe
import com.belvevia.formaintenance.module.common.repository.bean.UploadImageResp
import com.belvevia.formaintenance.module.common.repository.service.uploadImage
import com.belvevia.formaintenance.module.common.widget.AuthPicInfo
import com.belvevia.formaintenance.module.common.widget.PicAuthView
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.observer.UiObserver
import com.belvevia.formaintenance.v4.base.repository.getRepository
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.StyleImage
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.StyleImageParams
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.buildStyleImageList
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.shopEnv
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.shopMain
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.shopRest
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.shopStation
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.shopTitle
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.toAuthPicInfo
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.net.exception.ResultCodeException
import com.jallalor.arch.ui.widget.CenterToolBar
import com.lzy.imagepicker.manager.IPicker
import com.lzy.imagepicker.manager.ImagePickerManager
import io.reactivex.Observable
import java.io.File
import java.util.concurrent.atomic.AtomicReference

class ShopMineFragment : BaseFragmentV4<IPresenter>(), IPicker {
    /**
     * Selects the mode for the whole fragment and is read in onViewCreated, onEnterAnimationEnd
     * and submitShopMine, so it must be set before the fragment is shown.
     */
    var isEditBusinessInfo = false
    /**
     * Starting images, used only when isEditBusinessInfo is false; when null, all five widgets
     * start empty.
     */
    var businessStyle: StyleImageParams? = null

    /**
     * Called only when isEditBusinessInfo is false, with the paths as they stand at submit time,
     * which may still be local file paths because no upload is run in that mode.
     */
    var onStyleImageSubmit: ((StyleImageParams) -> Unit)? = null

    /**
     * Inflates with a null root, so the layout's root layout params are not applied; the lint
     * annotation silences that warning.
     */
    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.personal_fragment_shop_mine_qd, null, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        this.requireView().findViewById<CenterToolBar>(R.id.toolBar).setTitle("金粉店风采")
        this.requireView().findViewById<CenterToolBar>(R.id.toolBar).setNavigationOnClickListener {
            pop()
        }

        // Only the non-edit mode relabels the submit button; edit mode keeps the label from the
        // layout.
        if (!isEditBusinessInfo) {
            requireView().findViewById<Button>(R.id.btSubmit).text = "确定"
        }
    }

    /**
     * The five AuthPicInfo values created here are captured by the submit listener, so any path
     * the picker writes into them is what submitShopMine later reads.
     */
    override fun onEnterAnimationEnd(savedInstanceState: Bundle?) {
        super.onEnterAnimationEnd(savedInstanceState)

        val buildList = mutableListOf<StyleImage>()
        if (isEditBusinessInfo) {
            getRepository().businessInfo().observe(this, Observer {
                it?.styleList?.let(buildList::addAll)
            })
        } else {
            businessStyle?.let { style ->
                style.buildStyleImageList().let(buildList::addAll)
            }
        }

        val envList: List<StyleImage> = buildList
        // Each extension property picks one image category out of the combined list, and that
        // image is then converted into the info a PicAuthView displays.
        val shopMain = envList.shopMain.toAuthPicInfo()
        val shopTitle = envList.shopTitle.toAuthPicInfo()
        val shopStation = envList.shopStation.toAuthPicInfo()
        val shopEnv = envList.shopEnv.toAuthPicInfo()
        val shopRest = envList.shopRest.toAuthPicInfo()
        
        // Passing this as the IPicker lets the widget start the image picker from this fragment;
        // isShowAuthed is turned off on every widget.
        requireView().findViewById<PicAuthView>(R.id.pavMain).setPicInfo(this, shopMain, false)
        requireView().findViewById<PicAuthView>(R.id.pavMain).isShowAuthed = false
        requireView().findViewById<PicAuthView>(R.id.pavTitle).setPicInfo(this, shopTitle, false)
        requireView().findViewById<PicAuthView>(R.id.pavTitle).isShowAuthed = false
        requireView().findViewById<PicAuthView>(R.id.pavStation).setPicInfo(this, shopStation, false)
        requireView().findViewById<PicAuthView>(R.id.pavStation).isShowAuthed = false
        requireView().findViewById<PicAuthView>(R.id.pavEnv).setPicInfo(this, shopEnv, false)
        requireView().findViewById<PicAuthView>(R.id.pavEnv).isShowAuthed = false
        requireView().findViewById<PicAuthView>(R.id.pavRest).setPicInfo(this, shopRest, false)
        requireView().findViewById<PicAuthView>(R.id.pavRest).isShowAuthed = false

        requireView().findViewById<Button>(R.id.btSubmit).setOnClickListener {
            submitShopMine(shopMain, shopTitle, shopStation, shopEnv, shopRest)
        }
    }

    /**
     * Forwards every activity result to ImagePickerManager so a pick started by a PicAuthView can
     * deliver its image.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        ImagePickerManager.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Validates the required display image, builds one upload per image that is still a local
     * file, then either returns the paths (non-edit mode) or uploads and updates the business
     * style (edit mode).
     */
    fun submitShopMine(main: AuthPicInfo, title: AuthPicInfo,
            station: AuthPicInfo, env: AuthPicInfo, rest: AuthPicInfo) {

        // The display image is mandatory: when it is null the user sees a toast and nothing is
        // uploaded or submitted.
        var shopMainPath: String? = main.path ?: run {
            showToast("请上传店铺展示图片")
            return
        }

        // The other four images are optional; a null path is passed through unchanged as a null
        // field.
        var shopTitlePath: String? = title.path
        var shopStationPath: String? = station.path
        var shopEnvPath: String? = env.path
        // Replaced by the uploaded URL once the rest image has been uploaded
        val shopRestPath = AtomicReference<String?>(rest.path)

        // Holds one upload per local image; paths that are not local files are assumed to be
        // uploaded already and are skipped. Example: display local, door already a URL, others
        // null gives a list with one entry.
        val uploadList = mutableListOf<Observable<UploadImageResp>>()
        // The non-null assertion holds because a null display path returned above.
        if (shopMainPath!!.isLocalFile()) {
            uploadList.add(
                    AppProperty.repository.uploadImage(File(shopMainPath))
                            .flatMap {
                                // A failed response becomes an error, so the zip below fails and
                                // the style update is not sent. On success both the local variable
                                // and the shared AuthPicInfo take the URL, so a second submit will
                                // not upload that image again.
                                if (!it.isSuccess) {
                                    Observable.error<UploadImageResp>(ResultCodeException(it))
                                } else {
                                    shopMainPath = it.url
                                    main.path = it.url
                                    Observable.just(it)
                                }
                            }
            )
        }
        // The same pattern as the display image applies to the optional images, guarded by a
        // null-safe local-file check.
        if (shopTitlePath?.isLocalFile() == true) {
            uploadList.add(
                    AppProperty.repository.uploadImage(File(shopTitlePath))
                            .flatMap {
                                if (!it.isSuccess) {
                                    Observable.error<UploadImageResp>(ResultCodeException(it))
                                } else {
                                    shopTitlePath = it.url
                                    title.path = it.url
                                    Observable.just(it)
                                }
                            }
            )
        }
        if (shopStationPath?.isLocalFile() == true) {
            uploadList.add(
                    AppProperty.repository.uploadImage(File(shopStationPath))
                            .flatMap {
                                if (!it.isSuccess) {
                                    Observable.error<UploadImageResp>(ResultCodeException(it))
                                } else {
                                    shopStationPath = it.url
                                    station.path = it.url
                                    Observable.just(it)
                                }
                            }
            )
        }
        if (shopEnvPath?.isLocalFile() == true) {
            uploadList.add(
                    AppProperty.repository.uploadImage(File(shopEnvPath))
                            .flatMap {
                                if (!it.isSuccess) {
                                    Observable.error<UploadImageResp>(ResultCodeException(it))
                                } else {
                                    shopEnvPath = it.url
                                    env.path = it.url
                                    Observable.just(it)
                                }
                            }
            )
        }
        // The rest-area path is held in an AtomicReference and read through get() both here and
        // when the request is built.
        if (shopRestPath.get()?.isLocalFile() == true) {
            uploadList.add(
                    AppProperty.repository.uploadImage(File(shopRestPath.get()))
                            .flatMap(ShopMineFragmentRestImageUploaded(shopRestPath, rest))
            )
        }

        // In this mode the upload Observables are never subscribed, so the callback gets the paths
        // exactly as the user left them.
        if (!isEditBusinessInfo) {
            onStyleImageSubmit?.invoke(StyleImageParams(shopMainPath, shopTitlePath,
                    shopStationPath, shopEnvPath, shopRestPath.get()))
            pop()
            return
        }

        // With nothing to upload, the update request is sent at once with the existing URLs.
        if (uploadList.isEmpty()) {
            getRepository().updateBusinessStyle(storeDisplay = shopMainPath!!, storeDoor = shopTitlePath, workPosition = shopStationPath, storeEnvironment = shopEnvPath, customerRestArea =
                    shopRestPath.get())
        } else {
            // Update the style only after every local image has been uploaded
            io.reactivex.Observable.zip(uploadList) {
                // The zipped result values are ignored; zip emits once after every upload has
                // emitted, and any upload error ends the chain.
                true
            }.flatMap {
                // The paths are read inside this lambda, after the upload callbacks have replaced
                // the local paths with URLs, which is why they are vars and are not captured
                // earlier.
                getRepository().updateBusinessStyle(storeDisplay = shopMainPath!!, storeDoor = shopTitlePath, workPosition = shopStationPath, storeEnvironment = shopEnvPath, customerRestArea =
                        shopRestPath.get())
            }
        }.subscribeLifecycle(bindLifecycle(), object : UiObserver<BaseV4Resp>(this) {
            // After a successful update, business info is fetched again so observers of the
            // repository see the new images; that refresh is fire-and-forget and is not awaited.
            override fun onNext(t: BaseV4Resp) {
                super.onNext(t)
                showToast("提交成功")
                getRepository().fetchBusinessInfo().safeSubscribe()
            }

        })
    }

    /**
     * No presenter is created for this screen.
     */
    override fun createPresenter(): IPresenter? {
        return null
    }
}
