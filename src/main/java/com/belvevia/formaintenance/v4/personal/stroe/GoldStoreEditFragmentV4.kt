/*
 * Shows a store-profile form, fills it from the cached business info when editing, and saves it
 * through the repository. Pickers, dialogs and child screens write their results into the form's
 * text fields or into the fragment's own fields (header image, style images, address parts, gps,
 * visit cost), and submit() reads both back. On save, the form is checked first, then each style
 * image that is still a local file is uploaded. Only after those uploads finish is the edit
 * request sent. A successful save may offer to make the store the default, then refetches the
 * business info, posts an update event and closes the screen. EventBus is registered when the view
 * is set up and unregistered when it is destroyed, so brand and scope results from other screens
 * can reach the form.
 */
package com.belvevia.formaintenance.v4.personal.stroe

import android.annotation.SuppressLint
import android.arch.lifecycle.Observer
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View

import cn.qqtheme.framework.pickers.TimePicker

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.activity.MeBrandKindActivity
import com.belvevia.formaintenance.activity.common.map.LocationAddress
import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.constant.Event
import com.belvevia.formaintenance.dialog.CommonDialogHelper
import com.belvevia.formaintenance.dialog.StoreCategoryDialog
import com.belvevia.formaintenance.dialog.StoreLevelRadioDialog
import com.belvevia.formaintenance.model.StoreMessage
import com.belvevia.formaintenance.model.StoreMessageInfo
import com.belvevia.formaintenance.module.common.kt.getValue
import com.belvevia.formaintenance.module.common.repository.bean.UploadImageResp
import com.belvevia.formaintenance.module.common.repository.service.uploadImage
import com.belvevia.formaintenance.module.common.transferdata.StoreScopeChangeEvent
import com.belvevia.formaintenance.util.StringUtils
import com.belvevia.formaintenance.util.evenbus.EvenTag
import com.belvevia.formaintenance.util.image.ImageLoader
import com.belvevia.formaintenance.util.permission.JBTPermissionUtils
import com.belvevia.formaintenance.util.permission.listener.PermissionListener
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.observer.UiObserver
import com.belvevia.formaintenance.v4.base.repository.repository
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BusinessInfo
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BusinessInfoParams
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.StyleImageParams
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.SubmitBusinessInfoResp
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.VisitCost
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.buildStyleImageList
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.buildStyleImageParams
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.countStyleImages
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.categoryInt
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.levelInt
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.rePairModeInt
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.shopEnv
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.shopMain
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.shopRest
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.shopStation
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.shopTitle
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.toAuthPicInfo
import com.belvevia.formaintenance.v4.personal.stroe.scope.StoreScopeFragment
import com.belvevia.formaintenance.view.CustomProgress
import com.baidu.mapapi.model.LatLng
import com.jallalor.arch.common.extension.isLocalFile
import com.jallalor.arch.common.extension.safeDouble
import com.jallalor.arch.common.extension.setThrottleOnClickListener
import com.jallalor.arch.common.extension.textTrim
import com.jallalor.arch.common.extension.toJson
import com.jallalor.arch.common.extension.toast
import com.lzy.imagepicker.manager.IPicker
import com.lzy.imagepicker.manager.ImagePickerManager

import io.reactivex.Observable
import io.reactivex.functions.Function

import java.io.File

import kotlinx.android.synthetic.main.qd_frag_goldstore_edit.view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 金粉店铺编辑
 */

class GoldStoreEditFragmentV4 : BaseFragmentV4<EditStoreFragmentContract.Presenter>(), EditStoreFragmentContract.View,
    IPicker {

    /**
     * Values for isEdit. isEdit is passed as the first field of BusinessInfoParams and on to
     * editBusinessInfo. ACTION_CREATE also stops onEnterAnimationEnd from loading existing info
     * into the form.
     */
    companion object {
        /**
         * 新增
         */
        const val ACTION_CREATE = "0"

        /**
         * 编辑
         */
        const val ACTION_EDIT = "1"
    }

    /**
     * 门头照片
     */
    internal var headImage: String? = null

    /**
     * 店铺风采
     */
    internal var businessStyle: StyleImageParams? = null
    /**
     * Save menu item, kept after the toolbar menu is inflated; clicking it runs submit().
     */
    private var item: MenuItem? = null

    /**
     * Each dialog field is replaced every time its dialog is shown. The dialog's click handler
     * dismisses whatever the field holds at click time, so the field is assigned before show().
     */
    internal var storeLevelRadioDialog: StoreLevelRadioDialog? = null
    internal var storeCategoryDialog: StoreCategoryDialog? = null
    /**
     * Address parts come from showShopInfo or onShopAddressChange and are read by addressPicker
     * and submit(). submit() dereferences province, city, region and address with !!, so they must
     * be set by loading or picking an address before saving.
     */
    private var province: String? = null
    private var city: String? = null
    private var region: String? = null
    private var street: String? = null
    private var address: String? = null
    /**
     * Stored as "latitude,longitude". addressPicker splits it on the comma to rebuild a LatLng,
     * and submit() sends it with orEmpty().
     */
    internal var gps: String? = null //经纬度地址
    /**
     * Public so the caller can choose create or edit mode before the fragment is shown; defaults
     * to edit.
     */
    var isEdit: String = ACTION_EDIT
    /**
     * Only copied from the loaded info; nothing on this screen changes it. It is serialized to
     * JSON on submit.
     */
    internal var visitCost: VisitCost? = null


    override fun createPresenter(): EditStoreFragmentContract.Presenter? {
        return EditStoreFragmentPresenter()
    }

    override fun initRootView(): Any {
        return R.layout.qd_frag_goldstore_edit;
    }

    /**
     * Toolbar setup: the back arrow pops this fragment, and the inflated save menu item triggers
     * submit().
     */
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        view.toolBar?.setTitle("店铺资料编辑")
        view.toolBar?.setNavigationOnClickListener {
            pop()
        }

        view.toolBar?.inflateMenu(R.menu.menu_save)

        item = view.toolBar?.menu?.findItem(R.id.menu_item_save)
        item?.setOnMenuItemClickListener {
            submit()
            true
        }
        // The click listeners are wired first. Then EventBus registration follows, which
        // onDestroyView undoes; brand and scope results arrive through the @Subscribe methods at
        // the end of the class.
        setListener()
        //通过EventBus getMessage
        EventBus.getDefault().register(this)
    }

    override fun onEnterAnimationEnd(savedInstanceState: Bundle?) {
        super.onEnterAnimationEnd(savedInstanceState)
        // Create mode has no existing store, so the form starts empty.
        if (ACTION_CREATE == isEdit) return
        // LiveData observed with this fragment as owner. Every non-null emission, not only the
        // first, reruns showShopInfo, which overwrites the form fields and the stored values.
        repository.businessInfo().observe(this, Observer<BusinessInfo?> { info ->
            info?.let {
                showShopInfo(info)
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * All clicks are throttled. Several handlers are separate classes that receive this fragment,
     * which is why fields such as businessStyle and the dialogs are internal rather than private.
     */
    private fun setListener() {
        //头像
        view.layoutHeaderImage.setThrottleOnClickListener {
            pickHeadImg()
        }

        //营业时间选择
        view.edtShopHoursVal.setThrottleOnClickListener {
            onTimePicker()
        }
        //门店风采
        view.edtShopStyleVal.setThrottleOnClickListener(GoldStoreEditFragmentV4ShopStyleClick(this))

        //选择地址
        view.edtAddressVal.setThrottleOnClickListener {
            addressPicker()
        }

        //店铺级别
        view.edtLevelVal.setThrottleOnClickListener {
            // Three level labels go to the radio dialog. The chosen label's text is what ends up
            // in edtLevelVal.
            showStoreLevelDialog(
                R.string.store_level_title, R.string.store_level_1, R.string.store_level_2, R.string.store_level_3
            )
        }

        //店铺类型
        view.edtCategoryVal.setThrottleOnClickListener {
            // Seven category labels go to the category dialog, and the chosen text ends up in
            // edtCategoryVal.
            showStoreCategoryDialog(
                R.string.store_level_title2,
                R.string.store_category_1,
                R.string.store_category_2,
                R.string.store_category_3,
                R.string.store_category_4,
                R.string.store_category_5,
                R.string.store_category_6,
                R.string.store_category_7
            )
        }
        //服务方式
        view.edtRepairModeVal.setThrottleOnClickListener(GoldStoreEditFragmentV4RepairModeClick(this))

        // The brand screen gets the "store" flag and the current brand text. The chosen value
        // comes back through STORE_BRAND_KIND_CONFIRM in onStoreMessageEvent, not through a return
        // value.
        view.edtBrandKeyVal.setThrottleOnClickListener {
            val activity = MeBrandKindActivity()
            activity.setBranchFlag("store", view.edtBrandKeyVal.textTrim())
            startWithRoot(activity)
        }

        view.edtFeature.setThrottleOnClickListener(GoldStoreEditFragmentV4FeatureClick(this))

        // The scope screen starts from the current scope text. The result comes back as a
        // StoreScopeChangeEvent handled by onStoreScopeChange.
        view.edtScopeVal.setThrottleOnClickListener {
            val storeScopeFragment = StoreScopeFragment()
            storeScopeFragment.scope = view.edtScopeVal.textTrim()
            startWithRoot(storeScopeFragment)
        }


    }

    /**
     * 设置店铺资料
     */
    @SuppressLint("SetTextI18n")
    private fun showShopInfo(businessInfo: BusinessInfo) {
        // Keeping the loaded URL means submit() sends the existing header image unless a new one
        // is picked.
        headImage = businessInfo.headerImage
        ImageLoader.build().load(headImage + "").context(activity).into(view.imgHeader)

        //门店风采
        val businessStyle = businessInfo.styleList?.let {
            it.buildStyleImageParams()
        }
        // Only a present style list replaces businessStyle. Without one, the previously held value
        // is kept and the count text is left unchanged.
        businessStyle?.let {
            // The field shows the image count built from the params, not the images themselves.
            view.edtShopStyleVal.text = (businessStyle.countStyleImages())
            this.businessStyle = businessStyle
        }
        //店铺名称
        view.edtCompanyVal.setText(businessInfo.company)
        //店名简称
        view.edtAbbreviationVal.setText(businessInfo.abbreviation)
        //营业时间
        view.edtShopHoursVal.setText(businessInfo.shopHours)
        //联系人
        view.edtLinkmanVal.setText(businessInfo.linkman)
        //店铺电话
        view.edtTelKeyVal.setText(businessInfo.tel)
        //店铺地址
        province = businessInfo.province
        // Address parts are stored separately because the display text below joins them and cannot
        // be split back.
        city = businessInfo.city
        region = businessInfo.region
        street = businessInfo.street
        address = businessInfo.address
        gps = businessInfo.gps

        // The display string joins province, city, region and address; street is kept only in the
        // field.
        view.edtAddressVal.setText(businessInfo.province + businessInfo.city + businessInfo.region + businessInfo.address)

        //店铺级别
        view.edtLevelVal.setText(businessInfo.getlevelString())

        //店铺类型
        view.edtCategoryVal.setText(businessInfo.getCategoryString())

        //店铺服务方式
        view.edtRepairModeVal.setText(businessInfo.getRepairModeString())

        //店铺精修
        view.edtBrandKeyVal.setText(businessInfo.brand)

        //店铺特色
        view.edtFeature.setText(businessInfo.highlight)
        //经营范围
        view.edtScopeVal.setText(businessInfo.scope)

        // Carried through unchanged to the save request.
        visitCost = businessInfo.visitCost
    }


    /**
     * 编辑商家信息提交实现
     */
    private fun submit() {
        // Validation runs first, so no progress dialog or upload starts for an incomplete form.
        if (!checkForm()) return
        // Collects one upload chain per local style image. Each chain's flatMap mapper also
        // receives this list.
        var uploadObs = ArrayList<Observable<*>>()

        // Snapshot of the form at save time. Shop hours come from the raw text; the other fields
        // use getValue().
        val businessInfoParams = BusinessInfoParams(
            isEdit,
            view.edtAbbreviationVal.getValue(),
            headImage, businessStyle,
            view.edtBrandKeyVal.getValue(),
            view.edtCategoryVal.getValue(),
            province,
            city,
            region,
            street,
            address,
            view.edtCompanyVal.getValue(),
            view.edtLevelVal.getValue(),
            view.edtLinkmanVal.getValue(),
            view.edtRepairModeVal.getValue(),
            view.edtScopeVal.getValue(),
            view.edtShopHoursVal.text.toString().trim(),
            view.edtTelKeyVal.getValue(),
            view.edtFeature.getValue(),
            visitCost, gps
        )


        // Blocking progress dialog; the success path in onNext dismisses it.
        CustomProgress.show(activity, "", false, false, null)

        // The style images are split into five slots, each converted with toAuthPicInfo and handed
        // to the upload mapper for that slot. storeDisplay pairs with shopMain, storeDoor with
        // shopTitle, workPosition with shopStation, storeEnvironment with shopEnv, and
        // customerRestArea with shopRest.
        val styleImages = businessInfoParams.businessStyle?.buildStyleImageList()
        val sMain = styleImages?.shopMain.toAuthPicInfo()
        val sTitle = styleImages?.shopTitle.toAuthPicInfo()
        val sStation = styleImages?.shopStation.toAuthPicInfo()
        val sEnv = styleImages?.shopEnv.toAuthPicInfo()
        val sRest = styleImages?.shopRest.toAuthPicInfo()


        // Only images still pointing at a local file are uploaded. Images already held as remote
        // values are sent as they are.
        if (businessInfoParams.businessStyle?.storeDisplay?.isLocalFile() == true) {
            val storeDisplayObservable =
                AppProperty.repository.uploadImage(File(businessInfoParams.businessStyle?.storeDisplay))
                    .flatMap(GoldStoreEditFragmentV4MainImageUploaded(businessInfoParams, sMain, uploadObs))
            uploadObs.add(storeDisplayObservable)
        }

        if (businessInfoParams.businessStyle?.storeDoor?.isLocalFile() == true) {
            val storeDoorObservable =
                AppProperty.repository.uploadImage(File(businessInfoParams.businessStyle?.storeDoor))
                    .flatMap(GoldStoreEditFragmentV4DoorImageUploaded(businessInfoParams, sTitle, uploadObs))
            uploadObs.add(storeDoorObservable)
        }

        if (businessInfoParams.businessStyle?.workPosition?.isLocalFile() == true) {
            val workPositionObservable =
                AppProperty.repository.uploadImage(File(businessInfoParams.businessStyle?.workPosition))
                    .flatMap(GoldStoreEditFragmentV4StationImageUploaded(businessInfoParams, sStation, uploadObs))
            uploadObs.add(workPositionObservable)
        }

        if (businessInfoParams.businessStyle?.storeEnvironment?.isLocalFile() == true) {
            val storeEnvironmentObservable =
                AppProperty.repository.uploadImage(File(businessInfoParams.businessStyle?.storeEnvironment))
                    .flatMap(GoldStoreEditFragmentV4EnvImageUploaded(businessInfoParams, sEnv, uploadObs))
            uploadObs.add(storeEnvironmentObservable)
        }

        if (businessInfoParams.businessStyle?.customerRestArea?.isLocalFile() == true) {
            val customerRestAreaObservable =
                AppProperty.repository.uploadImage(File(businessInfoParams.businessStyle?.customerRestArea))
                    .flatMap(GoldStoreEditFragmentV4RestImageUploaded(businessInfoParams, sRest, uploadObs))
            uploadObs.add(customerRestAreaObservable)
        }
        // The edit request is built inside apply(), after zip has one result from every upload.
        // businessStyle is therefore serialized at that point, not when submit() starts. With
        // RxJava zip, an error from any upload ends the chain before the request is sent.
        var obs: Observable<*>? = null
        if (!uploadObs.isEmpty()) {
            obs = Observable.zip(uploadObs, GoldStoreEditFragmentV4AllImagesUploaded).flatMap(object : Function<Boolean, Observable<*>> {
                override fun apply(t: Boolean): Observable<*> {
                    return repository.editBusinessInfo(
                        isEdit = businessInfoParams.isEdit,
                        abbreviation = businessInfoParams.abbreviation!!,
                        headerImage = businessInfoParams.headerImage,
                        businessStyle = businessInfoParams.businessStyle?.toJson(),
                        brand = businessInfoParams.brand,
                        category = businessInfoParams.categoryInt,
                        province = businessInfoParams.province!!,
                        city = businessInfoParams.city!!,
                        region = businessInfoParams.region!!,
                        street = businessInfoParams.street,
                        address = businessInfoParams.address!!,
                        gps = gps.orEmpty(),
                        company = businessInfoParams.company!!,
                        level = businessInfoParams.levelInt,
                        linkman = businessInfoParams.linkman!!,
                        repairMode = businessInfoParams.rePairModeInt,
                        scope = businessInfoParams.scope!!,
                        shopHours = businessInfoParams.shopHours!!,
                        tel = businessInfoParams.tel,
                        highlight = businessInfoParams.highlight,
                        visitCost = businessInfoParams.visitCost?.toJson()
                    )
                }

            })

        } else {
            // No local images, so the request is sent at once with the same arguments as the
            // upload path.
            obs = repository.editBusinessInfo(
                isEdit = businessInfoParams.isEdit,
                abbreviation = businessInfoParams.abbreviation!!,
                headerImage = businessInfoParams.headerImage,
                businessStyle = businessInfoParams.businessStyle?.toJson(),
                brand = businessInfoParams.brand,
                category = businessInfoParams.categoryInt,
                province = businessInfoParams.province!!,
                city = businessInfoParams.city!!,
                region = businessInfoParams.region!!,
                street = businessInfoParams.street,
                address = businessInfoParams.address!!,
                gps = gps.orEmpty(),
                company = businessInfoParams.company!!,
                level = businessInfoParams.levelInt,
                linkman = businessInfoParams.linkman!!,
                repairMode = businessInfoParams.rePairModeInt,
                scope = businessInfoParams.scope!!,
                shopHours = businessInfoParams.shopHours!!,
                tel = businessInfoParams.tel,
                highlight = businessInfoParams.highlight,
                visitCost = businessInfoParams.visitCost?.toJson()
            )
        }

        // Both branches are cast to the save-response type. The subscription is bound to the
        // fragment lifecycle through bindLifecycle().
        @Suppress("UNCHECKED_CAST")
        (obs as Observable<SubmitBusinessInfoResp>).subscribeLifecycle(
            bindLifecycle(),
            object : UiObserver<SubmitBusinessInfoResp>(this) {
                override fun onNext(t: SubmitBusinessInfoResp) {
                    super.onNext(t)
                    // The dialog is closed before the follow-up, because editBusinessSuccess may
                    // open another dialog.
                    CustomProgress.dismissDialog()
                    // The response data, as a string, is treated as the saved store's id.
                    editBusinessSuccess(t.data.toString())
                }
            })

    }


    /**
     * Checks fields in a fixed order and stops at the first empty one, passing that field's
     * message. Feature text, header image and style images are not required.
     */
    private fun checkForm(): Boolean {
        StringUtils.isTextViewEmpty(view.edtCompanyVal, "请输入店铺名称").run { if (this) return false }
        StringUtils.isTextViewEmpty(view.edtAbbreviationVal, "请输入店铺简称").run { if (this) return false }
        StringUtils.isTextViewEmpty(view.edtShopHoursVal, "请选择营业时间").run { if (this) return false }
        StringUtils.isTextViewEmpty(view.edtLinkmanVal, "请输入联系人").run { if (this) return false }
        StringUtils.isTextViewEmpty(view.edtTelKeyVal, "请输入店铺电话").run { if (this) return false }
        StringUtils.isTextViewEmpty(view.edtAddressVal, "请选择店铺地址").run { if (this) return false }
        StringUtils.isTextViewEmpty(view.edtLevelVal, "请选择店铺类别").run { if (this) return false }
        StringUtils.isTextViewEmpty(view.edtCategoryVal, "请选择店铺类型").run { if (this) return false }
        StringUtils.isTextViewEmpty(view.edtRepairModeVal, "请选择服务方式").run { if (this) return false }
        StringUtils.isTextViewEmpty(view.edtBrandKeyVal, "请选择精修车型").run { if (this) return false }
        StringUtils.isTextViewEmpty(view.edtScopeVal, "请选择经营范围").run { if (this) return false }
        return true
    }


    /**
     * The saved id is compared with the id in the cached business info. A mismatch, including when
     * no info is cached, asks whether to make this store the default: "later" only refetches,
     * "confirm" calls switchShop with the id and 1. A match refetches directly.
     */
    override fun editBusinessSuccess(businessId: String) {
        if (businessId != repository.businessInfo().value?.businessId) {
            CommonDialogHelper.builder().withContext(activity).withTitleWords("提示")
                .withContentWords("该金粉店未设置未默认，需要设置为默认吗？").withLeftWords("以后再说")
                .withRightWords("确定").withLeftClickListener {
                    mPresenter?.fetchBusinessInfo()
                }.withRightClickListener {
                    mPresenter?.switchShop(businessId, 1)
                }.build()
                .showAuthDialog()

        } else {
            mPresenter?.fetchBusinessInfo()
        }
    }

    /**
     * 完成编辑后重新获取商家信息
     */
    override fun fetchBusinessInfoSuccss(businessInfo: BusinessInfo) {
        // Runs after the refetch. The "UpdateStore" event tells other subscribers to refresh; the
        // screen then shows a toast and closes.
        EventBus.getDefault().post(EvenTag.build("UpdateStore", null))
        toast("金粉店资料保存成功");
        pop()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results must be forwarded so the ImagePickerManager callback set in pickHeadImg can
        // fire.
        ImagePickerManager.onActivityResult(requestCode, resultCode, data)
    }

    private fun pickHeadImg() {
        // The callback is set on the shared manager before the permission check, so each call
        // replaces any earlier callback.
        ImagePickerManager.setCallBack(GoldStoreEditFragmentV4HeadImgPicked(this))
        val permissions = arrayOf(
            android.Manifest.permission.CAMERA,
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        // Camera and storage access are requested together. Only when all are granted does the
        // rectangle picker open, with this fragment as the IPicker; otherwise a toast is shown.
        JBTPermissionUtils.checkPermission(
            activity, permissions,
            object : PermissionListener {
                override fun onSucceed(requestCode: Int, grantPermissions: Array<out String>) {
                    ImagePickerManager.showRectanglePicker(this@GoldStoreEditFragmentV4)
                }

                override fun onFailed(requestCode: Int, deniedPermissions: Array<out String>) {
                    showToast("没有授权无法使用该功能")
                }

            }
        )
    }


    /**
     * 上传店头图
     */
    fun uploadShopHeadImg(path: String): Observable<UploadImageResp> {
        // The upload runs only when the returned Observable is subscribed, and each subscription
        // starts a new upload. The inner observer passes its result to the emitter, and the inner
        // subscription is tied to this fragment's lifecycle.
        return Observable.create { emitter ->
            AppProperty.repository.uploadImage(File(path)).subscribeLifecycle(
                bindLifecycle(),
                GoldStoreEditFragmentV4HeadImgUploadObserver(emitter)
            )

        }

    }

    /**
     * 营业时间选择
     */
    private fun onTimePicker() {
        val picker = TimePicker(activity, 0)
        // 初始值构造不合法，会导致弹窗时不显示选中对象，提前进行内审一遍
        val shopHours = view.edtShopHoursVal?.text.toString().trim()
        if (!TextUtils.isEmpty(shopHours)) {
            val aSplit = shopHours.split("-")
            // Only text with exactly one "-" is used. For any other shape no selection is set, and
            // the picker keeps its own default.
            if (aSplit.isNotEmpty() && aSplit.size == 2) {
                var startMinutes = "00"
                val startHour = aSplit[0].split(":")[0]
                // The start part is read strictly, with [1] and toInt(). The end part below uses
                // getOrElse and toIntOrNull, so missing or non-numeric end minutes count as empty
                // or 0.
                val startMin = aSplit[0].split(":")[1]
                if (!TextUtils.isEmpty(startMin) && startMin.toInt() >= 30) {
                    startMinutes = "30"
                }
                val endHour = aSplit[1].split(":")[0]

                var endMinutes = "00"
                val endMin = aSplit[1].split(":").getOrElse(1) { "" }
                if (!TextUtils.isEmpty(endMin) && (endMin.toIntOrNull() ?: 0) >= 30) {
                    endMinutes = "30"
                }

                // The minute strings are always "00" or "30", so only an empty hour falls back to
                // the 09:00-18:00 default.
                if (TextUtils.isEmpty(startHour) ||
                    TextUtils.isEmpty(startMinutes) ||
                    TextUtils.isEmpty(endHour) ||
                    TextUtils.isEmpty(endMinutes)
                ) {
                    picker.setSelectedItem("09", "00", "18", "00")
                } else {
                    picker.setSelectedItem(
                        startHour,
                        startMinutes,
                        endHour,
                        endMinutes
                    )
                }
            }
        } else {
            // An empty field starts at 09:00-18:00.
            picker.setSelectedItem("09", "00", "18", "00")
        }

        // Half-hour steps match the 00/30 rounding above.
        picker.setShowHalfHour(true)
        picker.setTopLineVisible(false)
        picker.setTitleText("开始时间", "结束时间")

        /**
         * 时间选择回调
         * void onTimePicked(String startH, String startM, String endH, String endM);
         */
        picker.setOnTimePickListener(TimePicker.OnTimePickListener { startH, startM, endH, endM ->
            val shopHour = "$startH:$startM-$endH:$endM"
            // Written in the same "HH:mm-HH:mm" form that the parsing above reads back.
            view.edtShopHoursVal.text = shopHour
        })
        picker.show()
    }

    /**
     *  地址选择
     */
    private fun addressPicker() {
        // The address screen receives the current parts and, when gps is set, a LatLng. Its result
        // comes back through onServiceAreaDone.
        val serviceAreaFragment = ServiceAreaFragment()
        val locationAddress = LocationAddress()
        locationAddress.province = province
        locationAddress.city = city
        locationAddress.region = region
        locationAddress.address = address
        // gps is split on the comma, with the latitude first, and each half is converted with
        // safeDouble().
        if (!TextUtils.isEmpty(gps)) {
            locationAddress.latLng =
                LatLng(gps!!.split(",")[0].safeDouble(), gps!!.split(",")[1].safeDouble())
        }
        serviceAreaFragment.setEditStoreMessageInfo(locationAddress)
        serviceAreaFragment.onServiceAreaDone = { info ->
            onShopAddressChange(info)
        }
        startWithRoot(serviceAreaFragment)
    }

    /**
     * Replaces every address part, including street, with the picked values. A null result changes
     * nothing.
     */
    fun onShopAddressChange(info: LocationAddress?) {
        info?.let {
            val addressStr = info.province + info.city + info.region + info.address
            province = info.province
            city = info.city
            region = info.region
            street = info.street
            address = info.address
            // Example: latitude 31.2 and longitude 121.5 give "31.2,121.5", the form addressPicker
            // splits back.
            gps = "" + info.latLng.latitude + "," + info.latLng.longitude

            // As in showShopInfo, the display text omits street.
            view.edtAddressVal.setText(addressStr)
        }
    }

    /**
     * Each of the three radio rows writes its label text into the field and closes the dialog.
     * submit() later passes that text through levelInt.
     */
    private fun showStoreLevelDialog(text: Int, items0: Int, items1: Int, items2: Int) {
        val builder = StoreLevelRadioDialog.Builder(context)
        builder.setTitle(text)
        builder.setItems(items0, items1, items2)
        builder.updatePeriodDialogOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                when (v.id) {
                    R.id.radio_linear1 -> {
                        storeLevelRadioDialog?.dismiss()
                        view.edtLevelVal!!.setText(R.string.store_level_1)
                    }
                    R.id.radio_linear2 -> {
                        storeLevelRadioDialog?.dismiss()
                        view.edtLevelVal!!.setText(R.string.store_level_2)
                    }
                    R.id.radio_linear3 -> {
                        storeLevelRadioDialog?.dismiss()
                        view.edtLevelVal!!.setText(R.string.store_level_3)
                    }
                }
            }

        })

        // Assigned before show() so the click handler can dismiss this dialog.
        storeLevelRadioDialog = builder.create()
        storeLevelRadioDialog?.ownerActivity = activity!!
        // Back does not close the dialog, but a touch outside does.
        storeLevelRadioDialog?.setCancelable(false)
        storeLevelRadioDialog?.setCanceledOnTouchOutside(true)
        storeLevelRadioDialog?.show()
    }

    /**
     * Same pattern as the level dialog, with seven rows; the text is later passed through
     * categoryInt.
     */
    private fun showStoreCategoryDialog(
        text: Int, items0: Int, items1: Int, items2: Int, items3: Int, items4: Int, items5: Int, items6: Int
    ) {
        val builder = StoreCategoryDialog.Builder(context)
        builder.setTitle(text)
        builder.setItems(items0, items1, items2, items3, items4, items5, items6)
        builder.updatePeriodDialogOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                when (v.id) {
                    R.id.radio_linear1 -> {
                        storeCategoryDialog?.dismiss()
                        view.edtCategoryVal.setText(R.string.store_category_1)
                    }
                    R.id.radio_linear2 -> {
                        storeCategoryDialog?.dismiss()
                        view.edtCategoryVal.setText(R.string.store_category_2)
                    }
                    R.id.radio_linear3 -> {
                        storeCategoryDialog?.dismiss()
                        view.edtCategoryVal.setText(R.string.store_category_3)
                    }
                    R.id.radio_linear4 -> {
                        storeCategoryDialog?.dismiss()
                        view.edtCategoryVal.setText(R.string.store_category_4)
                    }
                    R.id.radio_linear5 -> {
                        storeCategoryDialog?.dismiss()
                        view.edtCategoryVal.setText(R.string.store_category_5)
                    }
                    R.id.radio_linear6 -> {
                        storeCategoryDialog?.dismiss()
                        view.edtCategoryVal.setText(R.string.store_category_6)
                    }
                    R.id.radio_linear7 -> {
                        storeCategoryDialog?.dismiss()
                        view.edtCategoryVal.setText(R.string.store_category_7)
                    }
                }
            }

        })

        // Assigned before show() so the handler's dismiss() reaches this dialog; back is ignored,
        // and an outside touch closes it.
        storeCategoryDialog = builder.create()
        storeCategoryDialog?.ownerActivity = activity!!
        storeCategoryDialog?.setCancelable(false)
        storeCategoryDialog?.setCanceledOnTouchOutside(true)
        storeCategoryDialog?.show()
    }


    /**
     * Delivered on the main thread so the view can be updated directly. Only the brand-confirm
     * event is handled; other StoreMessage events are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStoreMessageEvent(event: StoreMessage) {
        val message: StoreMessageInfo = event.message
        when (event.event) {
            Event.STORE_BRAND_KIND_CONFIRM -> {
                view.edtBrandKeyVal.setText(message.message)
            }
            else -> {}
        }
    }


    /**
     * Result of the scope screen opened from edtScopeVal; it replaces the field's text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStoreScopeChange(event: StoreScopeChangeEvent) {
        //店铺经营范围改变
        view.edtScopeVal.setText(event.storeScope)
    }

}
