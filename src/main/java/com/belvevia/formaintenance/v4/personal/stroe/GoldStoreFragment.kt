/*
 * Shows a store's profile screen with details, rating and level badges, and links to the pages
 * where those details are edited or managed. Store data reaches the screen through the
 * repository's businessInfo LiveData, which is observed once the enter animation ends and which
 * showShopInfo draws from. Pull-to-refresh calls fetchBusinessInfo, and its callbacks only close
 * the refresh spinner. The head image flow registers a picker callback, asks for camera and
 * storage permissions, opens the picker, and relies on onActivityResult to pass results back to
 * ImagePickerManager.
 */
package com.belvevia.formaintenance.v4.personal.stroe

import android.Manifest
import android.arch.lifecycle.Observer
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.dialog.NoticeDialogHelper
import com.belvevia.formaintenance.util.permission.JBTPermissionUtils
import com.belvevia.formaintenance.util.permission.listener.PermissionListener
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.observer.UiObserver
import com.belvevia.formaintenance.v4.base.repository.getRepository
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BusinessInfo
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BusinessInfoResp
import com.belvevia.formaintenance.v4.personal.employee.GoldStoreListManagerFragment
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.jallalor.arch.common.extension.setThrottleOnClickListener
import com.jallalor.arch.framework.prestenter.IPresenter
import com.lzy.imagepicker.manager.IPicker
import com.lzy.imagepicker.manager.ImagePickerManager
import io.reactivex.Observable
import kotlinx.android.synthetic.main.qd_fragment_store_data_info_qd.*

@Deprecated(message = "Replace to GoldStoreFragmentV4")
class GoldStoreFragment : BaseFragmentV4<IPresenter>(), IPicker {
    // Returns no presenter, so every data call in this fragment goes straight to getRepository().
    override fun createPresenter(): IPresenter? {
        return null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.qd_fragment_store_data_info_qd, container, false)
    }

    // Wires the toolbar menu, the clickable rows and the refresh layout. Each toolbar call is
    // null-safe, so a missing toolbar skips only the title and menu setup.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolBar?.setTitle(getString(R.string.string_store))
        toolBar?.setNavigationOnClickListener { pop() }
        toolBar?.inflateMenu(R.menu.menu_store_home)
        toolBar?.menu?.findItem(R.id.menu_item_employee_manager)?.setOnMenuItemClickListener {
            val fragment = GoldStoreListManagerFragment()
            startWithRoot(fragment)
            true
        }
        toolBar?.menu?.findItem(R.id.menu_item_edit)?.setOnMenuItemClickListener {
            gotoEdit()
            true
        }
        ivStoreHead.setOnClickListener {
            pickHeadImg()
        }
        llStoreMine.setThrottleOnClickListener { gotoShopMine() }
        llBanner.setThrottleOnClickListener { gotoShopBanner() }
        refreshLayout.setOnRefreshListener {
            onRefresh()
        }
        llAuth.setThrottleOnClickListener {
            gotoAuth()
        }
        // Only pull-down refresh is used, because the screen shows a single record and has no
        // paged list.
        refreshLayout.setEnableLoadMore(false)
    }

    // Loading waits until the enter animation has ended. The observer is tied to this fragment's
    // lifecycle, and the refresh right after it asks for current data.
    override fun onEnterAnimationEnd(savedInstanceState: Bundle?) {
        super.onEnterAnimationEnd(savedInstanceState)
        getRepository().businessInfo().observe(this, Observer {
            showShopInfo(it)
        })
        onRefresh()
    }

    fun gotoShopMine() {
        startWithRoot(ShopMineFragment())
    }

    // Opening the banner page needs business info to be loaded already. If it is not, a notice
    // dialog asks the user to complete the store info.
    fun gotoShopBanner() {
        if (getRepository().businessInfo().value != null) {
            val fragment = ShopBannerFragment()
            fragment.commitInfo = 0
            start(fragment)
        } else
            NoticeDialogHelper.getInstance().showBusinessDialog(context, "请完善店铺信息")
    }

    fun gotoAuth() {
        startWithRoot(ShopAuthFragment())
    }

    fun gotoEdit() {
        startWithRoot(GoldStoreEditFragment())
    }

    // The onNext result is not drawn here. The screen only changes through the businessInfo
    // observer, so these callbacks just end the spinner, passing true on success and false on
    // error. The subscription is bound to the fragment lifecycle.
    fun onRefresh() {
        getRepository().fetchBusinessInfo().subscribeLifecycle(bindLifecycle(), object : UiObserver<BusinessInfoResp>() {
            override fun onNext(t: BusinessInfoResp) {
                super.onNext(t)
                refreshLayout.finishRefresh(true)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                refreshLayout.finishRefresh(false)
            }
        })
    }

    // The image picker's result comes back through this fragment, so it must be forwarded here or
    // the callback set in pickHeadImg never fires.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        ImagePickerManager.onActivityResult(requestCode, resultCode, data)
    }


    // A null record returns early, so the views keep whatever they showed before.
    private fun showShopInfo(data: BusinessInfo?) {
        if (data == null)
            return
        // The head image loads only when headerImage is non-null. If the load fails, the
        // store_icon drawable is shown instead.
        data.headerImage?.run {
            Glide.with(this@GoldStoreFragment).load(this)
                .apply(RequestOptions().error(R.drawable.store_icon)).into(ivStoreHead)
        }
        // The parts are joined with no separator, so province "A", city "B", region "C" and
        // address "D" give "ABCD".
        val address = data.province + data.city + data.region + data.address
        tvCompany.text = data.company
        tvFansAge.text = data.fansAge + "岁"
        tvEvaluateLevel.text = "(" + data.evaluateLevel + ")"
        tvFraction.text = data.fraction
        tvDiagnosisCount.text = data.diagnosisCount
        tvOrderCount.text = data.count
        tvIntegral.text = data.integral
        // A numeric level such as "4.5" gives a rating of 4.5. A null or non-numeric level falls
        // back to 3.
        rbEvaluateLevel.setMark(data.evaluateLevel?.toFloatOrNull() ?: 3f)

        tvAbbreviation.text = data.abbreviation
        tvShopHours.text = data.shopHours
        tvLinkMan.text = data.linkman
        tvTel.text = data.tel
        tvAddress.text = address
        tvLevelStr.text = data.getlevelString()
        tvCategory.text = data.getCategoryString()
        tvRepairMode.text = data.getRepairModeString()
        tvBrand.text = data.brand
        tvScope.text = data.scope
        tvCertifiedState.text = data.getCertifiedStateString()
        // The membership badge is chosen by exact string match. A value that matches no branch
        // leaves the current background unchanged.
        when (data.membershipLevel) {
            "黄金会员" -> {
                ivMembershipLevel.setBackgroundResource(R.drawable.store_leve2)
            }
            "铂金会员" -> {
                ivMembershipLevel.setBackgroundResource(R.drawable.store_leve3)
            }
            "普通会员" -> {
                ivMembershipLevel.setBackgroundResource(R.drawable.store_leve1)
            }
            "钻石会员" -> {
                ivMembershipLevel.setBackgroundResource(R.drawable.store_leve4)
            }
        }
        when (data.membershipLevel) {
            "0" -> {
                ivConsumpitionLevel.setBackgroundResource(R.drawable.v0)
            }
            "1" -> {
                ivConsumpitionLevel.setBackgroundResource(R.drawable.v1)
            }
            "2" -> {
                ivConsumpitionLevel.setBackgroundResource(R.drawable.v2)
            }
            "3" -> {
                ivConsumpitionLevel.setBackgroundResource(R.drawable.v3)
            }
            "4" -> {
                ivConsumpitionLevel.setBackgroundResource(R.drawable.v4)
            }
            "5" -> {
                ivConsumpitionLevel.setBackgroundResource(R.drawable.v5)
            }
            "6" -> {
                ivConsumpitionLevel.setBackgroundResource(R.drawable.v6)
            }
            "7" -> {
                ivConsumpitionLevel.setBackgroundResource(R.drawable.v7)
            }
            "8" -> {
                ivConsumpitionLevel.setBackgroundResource(R.drawable.v8)
            }
            "9" -> {
                ivConsumpitionLevel.setBackgroundResource(R.drawable.v9)
            }
        }

        // The shop level badge is also chosen by exact string match across eight values. Any other
        // value keeps the previous background.
        when (data.shopLevel) {
            "一级亲善" -> {
                ivShopLevel.setBackgroundResource(R.drawable.shop_level_q1)
            }
            "一级友善" -> {
                ivShopLevel.setBackgroundResource(R.drawable.shop_level_y1)
            }
            "三级亲善" -> {
                ivShopLevel.setBackgroundResource(R.drawable.shop_level_q3)
            }
            "三级友善" -> {
                ivShopLevel.setBackgroundResource(R.drawable.shop_level_y3)
            }
            "二级亲善" -> {
                ivShopLevel.setBackgroundResource(R.drawable.shop_level_q2)
            }
            "二级友善" -> {
                ivShopLevel.setBackgroundResource(R.drawable.shop_level_y2)
            }
            "四级亲善" -> {
                ivShopLevel.setBackgroundResource(R.drawable.shop_level_q4)
            }
            "四级友善" -> {
                ivShopLevel.setBackgroundResource(R.drawable.shop_level_y4)
            }
        }
    }

    // The callback is registered before the permission check so that it is already in place when
    // the picker result arrives through onActivityResult.
    fun pickHeadImg() {
        ImagePickerManager.setCallBack(GoldStoreFragmentHeadImgPicked(this))
        val permissions = arrayOf(Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // All three permissions are needed. If the user denies any of them, a toast is shown and
        // the picker stays closed.
        JBTPermissionUtils.checkPermission(activity, permissions, object : PermissionListener {
            override fun onSucceed(requestCode: Int, grantPermissions: Array<out String>) {
                ImagePickerManager.showRectanglePicker(this@GoldStoreFragment)
            }

            override fun onFailed(requestCode: Int, deniedPermissions: Array<out String>) {
                showToast("没有授权无法使用该功能")
            }
        })
    }

    // Observable.create defers running GoldStoreFragmentHeadImgUpload until something subscribes.
    // Each new subscription runs it again with the same path.
    fun uploadShopHeadImg(path: String): Observable<BaseV4Resp> {
        return Observable.create(GoldStoreFragmentHeadImgUpload(this, path))
    }
}
