package com.belvevia.formaintenance.v4.personal.stroe

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.dialog.ShopBannerDialog
import com.belvevia.formaintenance.interfaceclass.IGetBannerDataCallBack
import com.belvevia.formaintenance.module.common.kt.realMetrics
import com.belvevia.formaintenance.module.common.repository.bean.AdvertisementGetCheckListResponse
import com.belvevia.formaintenance.module.common.repository.bean.banner.AdvertisementGetTemplateResponse
import com.belvevia.formaintenance.module.common.repository.bean.banner.AdvertisementGetTemplateResponse.DataBean.AdvertisementPlaceDtoListBean
import com.belvevia.formaintenance.module.common.repository.bean.banner.GrabUploadFileResponse
import com.belvevia.formaintenance.module.personal.tech.ReplaceFragmentV4
import com.belvevia.formaintenance.okhttp.BaseCallback
import com.belvevia.formaintenance.okhttp.OkHttpHelper
import com.belvevia.formaintenance.util.CommonUtils
import com.belvevia.formaintenance.util.permission.JBTPermissionUtils
import com.belvevia.formaintenance.util.permission.listener.PermissionListener
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp
import com.belvevia.formaintenance.view.CustomProgress
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.jallalor.utils.toast.ToastUtils
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.manager.CallBack
import com.lzy.imagepicker.manager.IPicker
import com.lzy.imagepicker.manager.ImagePickerManager

import kotlinx.android.synthetic.main.qd_fragment_banner_shop_qd.*

import okhttp3.Request
import okhttp3.Response

/**
 * Lets a shop create or edit a banner advertisement in four steps: pick a media from the fetched
 * template, pick a place within that media, pick and crop an image, then submit. The view is built
 * by onViewCreated, which pre-fills the form from dataBeanReview when commitInfo is 1 and then
 * loads the template. Commit runs as a chain of callbacks: upLoadImage, then
 * shopIconupLoadCommitResult, then addAdvertisement, then shopBannerCommitResult. Shared state in
 * mDataBean, mAdvertisementPlateDtoListBean and imageItem is what checkParms validates before each
 * step.
 */
class ShopBannerFragment : ReplaceFragmentV4(), IPicker {
    /**
     * Record being edited. It is read only when commitInfo is 1, and initUi reads it during
     * onViewCreated, so it must be set before the view is created. It is nulled if pre-filling
     * throws.
     */
    var dataBeanReview: AdvertisementGetCheckListResponse.DataBean? = null
    private var imageItem: ImageItem? = null
    /**
     * Media chosen in the media dialog, or rebuilt from dataBeanReview when editing. Its
     * advertisementPlaceDtoList feeds the place dialog.
     */
    private var mDataBean: AdvertisementGetTemplateResponse.DataBean? = null
    /**
     * Place chosen in the place dialog. It is reset to null whenever a new media is picked, so a
     * place from another media can never survive. Its ratio fields size the crop.
     */
    private var mAdvertisementPlateDtoListBean: AdvertisementPlaceDtoListBean? = null
    /**
     * Full template from getAdvertisementTemplate; null until that request succeeds, so the media
     * dialog is empty before then.
     */
    private var advertisementGetTemplateResponse: AdvertisementGetTemplateResponse? = null
    /**
     * 0 means a new advertisement: submit with no id, then pop. 1 means edit: pre-fill, submit
     * with dataBeanReview's id, then popTo GoldStoreFragmentV4. Any other value behaves like 1
     * except for pre-filling.
     */
    var commitInfo: Int? = 0
    var mShopBannerDialog: ShopBannerDialog? = null
    /**
     * Holds at most one image, the current pick. Empty means the image view opens the picker, and
     * non-empty means it opens a preview.
     */
    private var listImage: ArrayList<ImageItem?>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.qd_fragment_banner_shop_qd, container, false)
    }


    /**
     * Order matters: listeners need the views, and initData's template result may rely on
     * mDataBean already rebuilt by initUi in edit mode.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUi()
        setListener()
        initData()
    }

    /**
     * Creates listImage before any click can reach it, wires the toolbar, and in edit mode copies
     * the stored record into a fresh media bean and place bean. The media bean has no place list
     * here; shopBannerResult fills it in later from the template.
     */
    private fun initUi() {
        listImage = ArrayList<ImageItem?>()
        toolBar?.setTitle(getString(R.string.store_item_banner))
        toolBar.inflateMenu(R.menu.menu_record_banner_shop)
        toolBar?.setNavigationOnClickListener { pop() }
        toolBar?.menu?.findItem(R.id.menu_item_record_banner_shop)?.setOnMenuItemClickListener {
            onOptionsItemSelected(it)
            true
        }

        // Any exception while pre-filling drops dataBeanReview, so the form stays as far as it got
        // and later edit-mode code sees no record.
        try {
            if (commitInfo == 1 && dataBeanReview != null) {
                mDataBean = AdvertisementGetTemplateResponse.DataBean()
                mDataBean!!.putMedia = dataBeanReview!!.putMedia
                mDataBean!!.putMediaDescribe = dataBeanReview!!.putMediaDescribe
                mDataBean!!.title = dataBeanReview!!.title
                etNameBannerShop!!.setText(dataBeanReview!!.title)
                tvMediaChooseKeyBannerShop!!.text = dataBeanReview!!.putMediaDescribe
                mAdvertisementPlateDtoListBean = AdvertisementPlaceDtoListBean()
                mAdvertisementPlateDtoListBean!!.imageLayout = dataBeanReview!!.imageLayout
                mAdvertisementPlateDtoListBean!!.place = dataBeanReview!!.place
                mAdvertisementPlateDtoListBean!!.placeDescribe = dataBeanReview!!.placeDescribe
                mAdvertisementPlateDtoListBean!!.ratioLong = dataBeanReview!!.ratioLong
                mAdvertisementPlateDtoListBean!!.ratioWidth = dataBeanReview!!.ratioWidth
                tvPlaceCChooseKeyBannerShop!!.text = dataBeanReview!!.placeDescribe
                // Same label rule as the media dialog: putMedia 2 gets its own label, and every
                // other value, including 1, gets the default one.
                if (mDataBean!!.putMedia == 1) {
                    tvPlaceCKeyBannerShop!!.text = "广告位置"
                } else if (mDataBean!!.putMedia == 2) {
                    tvPlaceCKeyBannerShop!!.text = "全屏广告"
                } else {
                    tvPlaceCKeyBannerShop!!.text = "广告位置"
                }
                // Shows the placeholder matching the stored layout until a real image is picked.
                showIconAuto(dataBeanReview!!.imageLayout)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            dataBeanReview = null
        }
    }

    /**
     * The record menu item opens the banner record list via startWithRoot; every other item goes
     * to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when (item?.getItemId()) {
            R.id.menu_item_record_banner_shop -> {
                startWithRoot(ShopBannerRecordListActivity())
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Shows a blocking progress dialog that stays up until the template request succeeds or fails;
     * both paths call dismissDialog.
     */
    fun initData() {
        CustomProgress.show(context!!, "", false, false, null)
        getAdvertisementTemplate(context)
    }

    /**
     * The two choose labels get a 20-pixel touch expansion on every side, so they are easier to
     * hit than their text size suggests.
     */
    fun setListener() {
        tvMediaChooseKeyBannerShop!!.setOnClickListener(onClick)
        CommonUtils.expandViewTouchDelegate(tvMediaChooseKeyBannerShop, 20, 20, 20, 20)
        tvPlaceCChooseKeyBannerShop!!.setOnClickListener(onClick)
        CommonUtils.expandViewTouchDelegate(tvPlaceCChooseKeyBannerShop, 20, 20, 20, 20)
        ivIconResultBS!!.setOnClickListener(onClick)
        tvNoticeDelete!!.setOnClickListener(onClick)
        bnCommitBS!!.setOnClickListener(onClick)
    }

    /**
     * A single listener dispatches on view id for the notice close, media, place, image and commit
     * views.
     */
    private val onClick = View.OnClickListener { view ->
        when (view.id) {
            R.id.tvNoticeDelete -> {
                layoutNotice!!.visibility = View.GONE
            }
            R.id.tvMediaChooseKeyBannerShop -> {
                showMediaDialogView()
            }
            R.id.tvPlaceCChooseKeyBannerShop -> {
                showPlaceDialogView()
            }

            R.id.ivIconResultBS -> {
                // Pick a new image when none is chosen yet, otherwise preview the chosen one
                if (listImage == null || listImage!!.size == 0) {
                    // Validates without the image check, because the place's imageLayout and ratio
                    // fields must exist before the picker can size the crop.
                    if (checkParms(false)) {
                        getHeadImg(mAdvertisementPlateDtoListBean!!.imageLayout, mAdvertisementPlateDtoListBean!!.ratioWidth, mAdvertisementPlateDtoListBean!!.ratioLong)
                    }
                } else {
                    // Preview starts at index 0, the only item. Deleting it there comes back
                    // through onPreviewed.
                    ImagePickerManager.showPreview(this, listImage, 0, false)
                }
            }
            R.id.bnCommitBS -> {

                try {
                    // The progress dialog is shown before validation, so the failure branch must
                    // dismiss it. On success it stays up through upload and submit.
                    CustomProgress.show(context!!, "正在提交申请", false, false, null)
                    if (checkParms(true)) {
                        // checkParms(true) has confirmed that imageItem and its path are set. Any
                        // exception thrown while encoding the file is swallowed by the empty catch
                        // below.
                        upLoadImage(imageItem!!.path, context)
                    } else {
                        dismissDialog()
                    }

                } catch (e: Exception) {
                }

            }
        }
    }

    /**
     * Builds the media list from the template's dataX. If the template is missing or empty, no
     * items are set.
     */
    private fun showMediaDialogView() {
        val builder = ShopBannerDialog.Builder(context)
        if (advertisementGetTemplateResponse != null && advertisementGetTemplateResponse?.dataX != null && advertisementGetTemplateResponse?.dataX?.size != 0) {
            builder.setItems(CommonUtils.dataBeanToArray(advertisementGetTemplateResponse?.dataX!!))
        }
        builder.setClickItemCallBack(object : IGetBannerDataCallBack {
            // Picking a media clears the place and resets the place label to the choose text, so
            // checkParms fails until a new place is chosen. It also relabels the place row by
            // putMedia.
            override fun getBannerOnItemclick(position: Int) {
                mShopBannerDialog!!.dismiss()
                mDataBean = advertisementGetTemplateResponse!!.dataX.get(position)
                mAdvertisementPlateDtoListBean = null
                if (mDataBean!!.putMedia == 1) {
                    tvPlaceCKeyBannerShop!!.text = "广告位置"
                } else if (mDataBean!!.putMedia == 2) {
                    tvPlaceCKeyBannerShop!!.text = "全屏广告"
                } else {
                    tvPlaceCKeyBannerShop!!.text = "广告位置"
                }
                tvPlaceCChooseKeyBannerShop!!.text = "选择"
                tvMediaChooseKeyBannerShop!!.text = mDataBean!!.putMediaDescribe
            }

        })
        mShopBannerDialog = builder.create()
        mShopBannerDialog!!.setCancelable(false)
        mShopBannerDialog!!.setCanceledOnTouchOutside(true)
        mShopBannerDialog!!.show()
    }

    /**
     * Requires a media first, because places come from mDataBean's advertisementPlaceDtoList.
     */
    private fun showPlaceDialogView() {
        if (mDataBean == null) {
            showToast("请先选择投放媒体")
            return
        }
        val builder = ShopBannerDialog.Builder(context)
        // In edit mode this list is non-null only after shopBannerResult has found a template
        // media with the same putMedia.
        if (mDataBean != null && mDataBean?.advertisementPlaceDtoList != null && mDataBean?.advertisementPlaceDtoList?.size != 0) {
            builder.setItems(CommonUtils.dataBeanPlaceToArray(mDataBean?.advertisementPlaceDtoList!!))
        }
        builder.setClickItemCallBack(object : IGetBannerDataCallBack {
            override fun getBannerOnItemclick(position: Int) {
                mShopBannerDialog!!.dismiss()
                // The index comes from the dialog, whose items were built from this same list.
                mAdvertisementPlateDtoListBean = this@ShopBannerFragment.mDataBean!!.advertisementPlaceDtoList.get(position)
                // Switches the placeholder to the new place's layout. An already picked image is
                // not cleared here.
                showIconAuto(mAdvertisementPlateDtoListBean!!.imageLayout)
                tvPlaceCChooseKeyBannerShop!!.text = mAdvertisementPlateDtoListBean!!.placeDescribe
            }

        })
        mShopBannerDialog = builder.create()
        mShopBannerDialog!!.setCancelable(false)
        mShopBannerDialog!!.setCanceledOnTouchOutside(true)
        mShopBannerDialog!!.show()
    }


    /**
     * Checks run in a fixed order: name, media, place, then optionally the image. Only the first
     * failure is toasted. For example, an empty name with no media toasts only about the name.
     */
    private fun checkParms(isCheckIcon: Boolean): Boolean {
        if (TextUtils.isEmpty(etNameBannerShop!!.text.toString())) {
            ToastUtils.showToast("请输入广告名称")
            return false
        }
        if (mDataBean == null) {
            ToastUtils.showToast("请选择投放媒体")
            return false
        }
        if (mAdvertisementPlateDtoListBean == null) {
            ToastUtils.showToast("请选择广告位置")
            return false
        }
        // Only the commit path asks for an image; the image-click path passes false.
        if (isCheckIcon) {
            if (imageItem == null || TextUtils.isEmpty(imageItem?.path)) {
                ToastUtils.showToast("请上传图片")
                return false
            }
        }
        return true
    }

    /**
     * Only a success stores the template. Failures go through shopBannerResultFail instead.
     */
    fun shopBannerResult(success: Boolean, value: AdvertisementGetTemplateResponse) {
        if (success) {
            advertisementGetTemplateResponse = value
            if (commitInfo == 1) {
                // When editing, take the place list of the matching media from the template
                if (mDataBean != null && advertisementGetTemplateResponse != null && advertisementGetTemplateResponse?.dataX != null) {
                    // The first dataX with an equal putMedia wins. If none matches, mDataBean
                    // keeps a null place list and the place dialog opens empty.
                    for (dataX in advertisementGetTemplateResponse?.dataX!!) {
                        if (dataX.putMedia == mDataBean?.putMedia) {
                            mDataBean?.advertisementPlaceDtoList = dataX.advertisementPlaceDtoList
                            break
                        }
                    }
                }
            }
        }
    }

    /**
     * Shared failure handler for the template request: closes the progress dialog and toasts the
     * message.
     */
    fun shopBannerResultFail(message: String?) {
        dismissDialog()
        ToastUtils.showToast(message)
    }

    /**
     * Called only when the submit response reports success. It toasts the server message, then
     * leaves the fragment.
     */
    fun shopBannerCommitResult(success: Boolean, value: BaseV1Resp) {
        dismissDialog()
        ToastUtils.showToast(value.message)

        // New adverts return one step back. Edits return to GoldStoreFragmentV4 without popping
        // it.
        if (commitInfo == 0) {
            pop()
        } else {
            popTo(GoldStoreFragmentV4::class.java, false)
        }
    }

    fun shopBannerCommitResultFail(message: String?) {
        dismissDialog()
        ToastUtils.showToast(message)
    }

    /**
     * Sends media and place as strings built from their numbers. In edit mode, the id of the
     * record being edited is added; for new adverts an empty id is passed and then dropped by
     * addAdvertisement.
     */
    fun shopIconupLoadCommitResult(success: Boolean, value: GrabUploadFileResponse) {
        if (success) {
            if (commitInfo == 0) {
                addAdvertisement(value.url, mDataBean!!.putMedia.toString() + "", mAdvertisementPlateDtoListBean!!.place.toString() + "", etNameBannerShop!!.text.toString(), "", true, context)
            } else {
                addAdvertisement(value.url, mDataBean!!.putMedia.toString() + "", mAdvertisementPlateDtoListBean!!.place.toString() + "", etNameBannerShop!!.text.toString(), dataBeanReview!!.id.toString(), false, context)
            }
        }
    }

    fun shopIconupLoadResultFail(message: String?) {
        dismissDialog()
        ToastUtils.showToast(message)
    }

    /**
     * Registers the picker callback before opening the picker, so a result always reaches the
     * current callback. Permission is checked before the picker opens.
     */
    private fun getHeadImg(imageLayout: Int, ratioWidth: Int, ratioLong: Int) {
        ImagePickerManager.setCallBack(object : CallBack {
            // Only the first image is kept. listImage is cleared and refilled, so it never holds
            // more than one item. Glide shows the store icon if loading fails.
            override fun onSelected(images: ArrayList<ImageItem>?) {
                if (images != null && images.size > 0) {
                    imageItem = images[0]
                    listImage!!.clear()
                    listImage!!.add(imageItem)
                    Glide.with(this@ShopBannerFragment).load(imageItem!!.path)
                            .apply(RequestOptions().error(R.drawable.store_icon))
                            .into(ivIconResultBS!!)
                }
            }

            // An empty result means the user removed the image in preview. The selection is
            // cleared and the place's placeholder is restored.
            override fun onPreviewed(images: ArrayList<ImageItem>?) {
                if (images == null || images.size == 0) {
                    listImage!!.clear()
                    imageItem = null
                    if (mAdvertisementPlateDtoListBean != null) {
                        showIconAuto(mAdvertisementPlateDtoListBean!!.imageLayout)
                    }
                }
            }
        })
        val permissions = arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Crop size follows the aspect ratio of the chosen place
        val ratio = ratioLong.toDouble() / ratioWidth
        // For example, with ratioWidth 750 and ratioLong 300 the ratio is 0.4, and on a
        // 1080-pixel-wide screen the default branch passes 1080, 432, 300 and 120.
        JBTPermissionUtils.checkPermission(activity, permissions, object : PermissionListener {
            override fun onSucceed(requestCode: Int, grantPermissions: Array<String>) {
                // Layouts 0 and anything other than 1 share one sizing. The two branches are
                // identical.
                if (imageLayout == 0) {
                    ImagePickerManager.showSinglePicker(this@ShopBannerFragment, realMetrics.widthPixels, (realMetrics.widthPixels * ratio).toInt(), ratioLong, (ratioLong * ratio).toInt())
                } else if (imageLayout == 1) {
                    // For layout 1, every size is scaled by 0.8 and based on screen height. With
                    // ratioWidth 750, ratio 0.4 and a height of 1920, the call passes 600, 240,
                    // 1536 and 614.
                    ImagePickerManager.showSinglePicker(this@ShopBannerFragment, (ratioWidth * 0.8).toInt(), (ratioWidth * ratio * 0.8).toInt(), (realMetrics.heightPixels * 0.8).toInt(), (realMetrics.heightPixels * 0.8 * ratio).toInt())
                } else {
                    ImagePickerManager.showSinglePicker(this@ShopBannerFragment, realMetrics.widthPixels, (realMetrics.widthPixels * ratio).toInt(), ratioLong, (ratioLong * ratio).toInt())
                }
            }

            override fun onFailed(requestCode: Int, deniedPermissions: Array<String>) {
                ToastUtils.showToast("没有授权无法使用该功能")
            }
        })
    }


    /**
     * Layout 1 gets its own placeholder, and every other value gets the default one.
     */
    private fun showIconAuto(value: Int) {
        if (value == 1) {
            ivIconResultBS!!.setImageResource(R.drawable.banner_start_auto_1)
        } else {
            ivIconResultBS!!.setImageResource(R.drawable.banner_auto_1)
        }
    }



    /**
     * Forwards every activity result to ImagePickerManager, which is how the onSelected and
     * onPreviewed callbacks fire.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        ImagePickerManager.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * GET request carrying a method name and guid. The response is routed to shopBannerResult or
     * shopBannerResultFail.
     */
    fun getAdvertisementTemplate(context: Context?) {
        val paramsJSONObject: MutableMap<String, Any> = HashMap(2)
        paramsJSONObject["method"] = "ims.bid.certified.getAdvertisementTemplate"
        paramsJSONObject["guid"] = AppProperty.guid
        OkHttpHelper.getInstance().get("http://banner-service.example/v1",
                paramsJSONObject, object : BaseCallback<AdvertisementGetTemplateResponse>(true, context) {

            override fun onSuccess(response: Response, advertisementGetTemplateResponse: AdvertisementGetTemplateResponse) {
                super.onSuccess(response, advertisementGetTemplateResponse)
                dismissDialog()
                // A parsed response can still report failure through isSuccess. In that case its
                // message is toasted.
                if (advertisementGetTemplateResponse.isSuccess) {
                    shopBannerResult(true, advertisementGetTemplateResponse)
                } else {
                    shopBannerResultFail(advertisementGetTemplateResponse.message)
                }
            }

            override fun onRequestBefore(request: Request) {
                super.onRequestBefore(request)
            }

            override fun onRequestComplete(response: Response) {
                super.onRequestComplete(response)
            }

            override fun onError(response: Response, code: Int, e: Exception) {
                super.onError(response, code, e)
                dismissDialog()
                shopBannerResultFail("网络异常")
            }
        })
    }

    /**
     * Reading and Base64-encoding the file happens before the request is sent, so a read failure
     * throws to the caller.
     */
    @Throws(Exception::class)
    fun upLoadImage(filePath: String, context: Context?) {
        val paramsJSONObject: MutableMap<String, Any> = HashMap(2)
        paramsJSONObject["method"] = "ims.bid.base.uploadImage"
        // The whole image is sent inline as Base64 in the POST parameters.
        paramsJSONObject["base64Image"] = CommonUtils.encodeBase64File(filePath)
        OkHttpHelper.getInstance().post("http://banner-service.example/v1",
                paramsJSONObject, object : BaseCallback<GrabUploadFileResponse>(true, context) {

            override fun onSuccess(response: Response, advertisementGetTemplateResponse: GrabUploadFileResponse) {
                super.onSuccess(response, advertisementGetTemplateResponse)
                if (advertisementGetTemplateResponse.isSuccess) {
                    shopIconupLoadCommitResult(true, advertisementGetTemplateResponse)
                } else {
                    shopIconupLoadResultFail(advertisementGetTemplateResponse.message)
                }
            }

            override fun onError(response: Response, code: Int, e: Exception) {
                super.onError(response, code, e)
                shopBannerResultFail("网络异常")
            }
        })
    }

    /**
     * Builds the submit request from the uploaded image URL and the form values. The HashMap
     * capacity of 2 is only an initial size, and the map grows as keys are added.
     */
    fun addAdvertisement(imageUrl: String, putMedia: String, place: String, advertisementName: String, advertisementId: String, isAdd: Boolean, context: Context?) {
        val paramsJSONObject: MutableMap<String, Any> = HashMap(2)
        paramsJSONObject["method"] = "ims.bid.certified.addAdvertisement"
        paramsJSONObject["guid"] = AppProperty.guid
        paramsJSONObject["styleImage"] = imageUrl
        paramsJSONObject["putMedia"] = putMedia
        paramsJSONObject["place"] = place
        paramsJSONObject["advertisementName"] = advertisementName
        // The advertisementId key is present only for edits, and its presence is what separates an
        // update from a create in this request.
        if (!isAdd) {
            paramsJSONObject["advertisementId"] = advertisementId
        }
        OkHttpHelper.getInstance().get("http://banner-service.example/v1",
                paramsJSONObject, object : BaseCallback<BaseV1Resp>(true, context) {

            override fun onSuccess(response: Response, advertisementGetTemplateResponse: BaseV1Resp) {
                super.onSuccess(response, advertisementGetTemplateResponse)
                if (advertisementGetTemplateResponse.isSuccess) {
                    shopBannerCommitResult(true, advertisementGetTemplateResponse)
                } else {
                    shopBannerCommitResultFail(advertisementGetTemplateResponse.message)
                }
            }

            override fun onError(response: Response, code: Int, e: Exception) {
                super.onError(response, code, e)
                shopBannerCommitResultFail("网络异常")
            }
        })
    }

    /**
     * Closes the shared CustomProgress dialog opened by initData or the commit click.
     */
    fun dismissDialog() {
        CustomProgress.dismissDialog()
    }

}
