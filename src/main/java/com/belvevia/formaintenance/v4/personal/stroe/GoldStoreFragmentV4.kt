/*
 * Shows a shop profile screen that starts in an error state, then fills its banner, labels and
 * editable fields from a BusinessInfo once one arrives. Data comes in two ways: the repository's
 * businessInfo LiveData, observed after the enter animation, and the presenter's callbacks for
 * success, empty and error results. The businessInfo field is the shared state. It is set by the
 * observer and cleared on an empty result, and the four field click handlers read it to choose
 * between navigating and showing a prompt dialog. The toolbar menu must be inflated before
 * listeners are attached, because menu items are looked up by id.
 */
package com.belvevia.formaintenance.v4.personal.stroe

import android.annotation.SuppressLint
import android.arch.lifecycle.Observer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.dialog.NoticeDialogHelper
import com.belvevia.formaintenance.module.common.kt.toChinese
import com.belvevia.formaintenance.util.image.ImageLoader
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.repository.getRepository
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BusinessInfo
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.shopLevel as shopRank
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.isManager
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.StyleImage
import com.belvevia.formaintenance.v4.personal.employee.EmployeeQRcoderFragment
import com.belvevia.formaintenance.v4.personal.employee.GoldStoreListManagerFragment
import com.belvevia.formaintenance.widget.BannerImageLoader
import com.jallalor.arch.common.extension.setThrottleOnClickListener
import kotlinx.android.synthetic.main.qd_frag_store_v4.*

class GoldStoreFragmentV4 : BaseFragmentV4<GoldStoreContract.Presenter>(), GoldStoreContract.View {
    // Last shop data delivered by the repository observer. Null means no shop profile is loaded,
    // which blocks navigation from the field rows and lets a fetch error show the error view.
    private var businessInfo: BusinessInfo? = null
    override fun createPresenter(): GoldStoreContract.Presenter {
        return GoldStorePresenter()
    }

    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout is inflated without a parent, so the container's layout params are not
        // applied; the lint warning for this is suppressed above.
        return inflater.inflate(R.layout.qd_frag_store_v4, null, false)
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // The screen stays in the error state until showShopInfo or fetchBusinessInfoEmpty
        // switches it to normal.
        layoutRefresh.showErrorView()
        toolBar?.setTitle("金粉店资料")
        // This must run before setListener, which silently skips any menu item that findItem
        // cannot resolve.
        toolBar?.inflateMenu(R.menu.menu_store_home)
        setListener()
    }

    private fun setListener() {
        toolBar?.setNavigationOnClickListener { pop() }
        toolBar?.let { it ->
            it.menu?.let {
                it.findItem(R.id.menu_item_employee_manager)?.let {
                    it.setOnMenuItemClickListener {
                        // The flag is evaluated when the item is tapped, so it reflects whatever
                        // data has arrived by then.
                        startWithRoot(GoldStoreListManagerFragment().apply {
                            businessEmpty = businessInfo == null
                        })
                        true
                    }
                }
            }
        }

        toolBar?.let { it ->
            it.menu?.let {
                it.findItem(R.id.menu_item_edit)?.let {
                    it.setOnMenuItemClickListener {
                        startWithRoot(GoldStoreEditFragmentV4().apply {
                            // "0" is passed when no shop profile is loaded and "1" when one is,
                            // read at tap time.
                            isEdit = if (businessInfo == null) "0" else "1"
                        })
                        true
                    }
                }
            }
        }
        // The banner, shop style, QR code and verification rows share one rule: open the next
        // screen only when businessInfo is loaded, otherwise show a dialog asking the user to
        // complete the shop info.
        edtADVal.setThrottleOnClickListener {
            if (businessInfo != null) {
                start(ShopBannerFragment().apply { commitInfo = 0 })
            } else {
                NoticeDialogHelper.getInstance()
                        .showBusinessDialog(context, "请完善店铺信息")
            }
        }
        edtShopStyleVal.setThrottleOnClickListener {
            if (businessInfo != null) {
                startWithRoot(ShopMineFragment().apply {
                    isEditBusinessInfo = true
                })
            } else {
                NoticeDialogHelper.getInstance()
                        .showBusinessDialog(context, "请完善店铺信息")
            }
        }
        tvQRCoder.setThrottleOnClickListener {
            if (businessInfo != null) {
                startWithRoot(EmployeeQRcoderFragment().apply {
                    titleStr = "金粉店二维码"
                })
            } else {
                NoticeDialogHelper.getInstance()
                        .showBusinessDialog(context, "请完善店铺信息")
            }
        }
        edtVerifyStateVal.setThrottleOnClickListener {
            if (businessInfo != null) {
                startWithRoot(ShopAuthFragment())
            } else {
                NoticeDialogHelper.getInstance()
                        .showBusinessDialog(context, "请完善店铺信息")
            }
        }
    }

    override fun onEnterAnimationEnd(savedInstanceState: Bundle?) {
        super.onEnterAnimationEnd(savedInstanceState)
        // The observer is tied to this fragment's lifecycle. Null emissions are ignored, so the
        // profile already on screen stays visible.
        getRepository()
            .businessInfo()
            .observe(this, Observer {
                it?.let {
                    businessInfo = it
                    showShopInfo(it)
                }
            })
        // The fetch starts after the observer is registered, and its outcome returns through
        // fetchBusinessInfoSuccss, fetchBusinessInfoEmpty or fetchBusinessInfoError.
        mPresenter?.fetchBusinessInfo()
    }

    @SuppressLint("SetTextI18n")
    private fun showShopInfo(businessInfo: BusinessInfo) {
        layoutRefresh.showNormal()
        // Here only managers see the edit item, whereas fetchBusinessInfoEmpty shows it to
        // everyone so a profile can be created.
        toolBar?.let { verifyBar ->
            verifyBar.menu?.let { verifyMenu ->
                verifyMenu.findItem(R.id.menu_item_edit)?.let { verifyMenuItem ->
                    verifyMenuItem.isVisible = businessInfo.isManager
                }
            }
        }
        // The banner is updated only when styleList is non-null; otherwise it keeps its previous
        // images.
        businessInfo.styleList?.let { list ->
            banner.setImageLoader(BannerImageLoader())
            banner.update(list)
        }

        businessInfo.headerImage?.let { img ->
            ImageLoader.build().load(img)
                .placeholder(R.drawable.img_ad_banner_def)
                .error(R.drawable.img_ad_banner_def)
                .context(activity)
                .into(imgHeader)
        }
        tvCompanyName.text=businessInfo.company
        // The evaluateLevel string is parsed for the rating bar, so "4.5" gives 4.5 stars, and a
        // null value gives 0.
        rbCompanyStarLevel.rating = businessInfo.evaluateLevel?.toFloat() ?: 0F
        tvCompanyStarLevel.text=businessInfo.evaluateLevel
        tvIntegral.text=businessInfo.integral
        tvFraction.text=businessInfo.fraction
        tvDiagnosisCount.text=businessInfo.diagnosisCount
        tvCount.text=businessInfo.count
        // Membership codes "0" to "3" map to four icon and label pairs. Any other value, including
        // null, leaves both views as they were.
        when(businessInfo.membershipLevel){
            "0"->{
                imgMemberVal.setImageResource(R.drawable.qd_icon_store_menber_1)
                tvMemberVal.text="普工会员"
            }
            "1"->{
                imgMemberVal.setImageResource(R.drawable.qd_icon_store_menber_2)
                tvMemberVal.text="黄金会员"
            }
            "2"->{
                imgMemberVal.setImageResource(R.drawable.qd_icon_store_menber_3)
                tvMemberVal.text="铂金会员"
            }
            "3"->{
                imgMemberVal.setImageResource(R.drawable.qd_icon_store_menber_4)
                tvMemberVal.text="砖石会员"
            }
        }
        tvConsumeVal.text=businessInfo.consumptionLevel

        tvRankVal.text=businessInfo.shopRank.toString()
        // The rank is shown as digits on one label and on the other is converted by toChinese,
        // followed by a fixed suffix.
        tvRank.text=businessInfo.shopRank.toChinese()+"级亲善"
        tvAgeVal.text="${businessInfo.fansAge}岁"
        edtAbbreviationVal.setText(businessInfo.abbreviation)
        edtShopHoursVal.setText(businessInfo.shopHours)
        // The image count is written only when styleList exists; otherwise the field keeps its
        // earlier text.
        if(businessInfo.styleList!=null){
            edtShopStyleVal.setText("${businessInfo.styleList?.size}张图片")
        }
        edtLinkmanVal.setText(businessInfo.linkman)
        edtTelKeyVal.setText(businessInfo.tel)

        // Province, city, region and street address are joined with no separator.
        edtAddressVal.setText("${businessInfo.province}${businessInfo.city}${businessInfo.region}${businessInfo.address}")

        edtLevelVal.setText(businessInfo.getlevelString())
        edtCategoryVal.setText(businessInfo.getCategoryString())
        edtRepairModeVal.setText(businessInfo.getRepairModeString())
        edtBrandKeyVal.setText(businessInfo.brand)
        edtScopeVal.setText(businessInfo.scope)
        tvFeatureVal.text=businessInfo.highlight
        edtVerifyStateVal.setText(businessInfo.getCertifiedStateString())
        // The verification, banner and QR code rows are shown only to managers, which also hides
        // their click targets from everyone else.
        if (businessInfo.isManager) {
            layoutVerifyStateKey.visibility = View.VISIBLE
            layoutADKey.visibility = View.VISIBLE
            layoutRQCoderKey.visibility = View.VISIBLE
        } else {
            layoutVerifyStateKey.visibility = View.GONE
            layoutADKey.visibility = View.GONE
            layoutRQCoderKey.visibility = View.GONE
        }
    }

    // The presenter's result is rendered directly; the businessInfo field itself is assigned only
    // by the repository observer.
    override fun fetchBusinessInfoSuccss(businessInfo: BusinessInfo) {
        showShopInfo(businessInfo)
    }

    @SuppressLint("SetTextI18n")
    override fun fetchBusinessInfoEmpty() {
        layoutRefresh.showNormal()
        // Clearing the field makes the row click handlers show the prompt dialog. It also lets a
        // later fetch error switch to the error view.
        this.businessInfo = null
        toolBar?.let { verifyBar ->
            verifyBar.menu?.let { verifyMenu ->
                verifyMenu.findItem(R.id.menu_item_edit)?.let { verifyMenuItem ->
                    verifyMenuItem.isVisible = true
                }
            }
        }

        // Single empty entry so the banner shows its placeholder
        val list:ArrayList<StyleImage> = ArrayList()
        list.add(StyleImage(0,"",0,"",0,0,0))
        // This path uses setImages followed by start, while showShopInfo calls update on the
        // banner with the real list.
        banner.setImages(list)
        banner.start()


        // The remaining views are reset to fixed defaults so nothing from a previously shown shop
        // stays on screen.
        imgHeader.setImageResource(R.drawable.img_ad_banner_def)
        tvCompanyName.text="公司名称"
        rbCompanyStarLevel.rating = 0F
        tvCompanyStarLevel.text="0"
        tvIntegral.text="0"
        tvFraction.text="0"
        tvDiagnosisCount.text="0"
        tvCount.text="0"

        imgMemberVal.setImageResource(R.drawable.qd_icon_store_menber_1)
        tvMemberVal.text="普工会员"

        tvConsumeVal.text="1"

        tvRankVal.text="1"
        tvRank.text="1级亲善"
        tvAgeVal.text="0岁"
        edtAbbreviationVal.setText("")
        edtShopHoursVal.setText("")
        edtShopStyleVal.setText("")
        edtLinkmanVal.setText("")
        edtTelKeyVal.setText("")

        edtAddressVal.setText("")

        edtLevelVal.setText("")
        edtCategoryVal.setText("")
        edtRepairModeVal.setText("")
        edtBrandKeyVal.setText("")
        edtScopeVal.setText("")
        edtVerifyStateVal.setText("")
        tvFeatureVal.text=""
    }

    override fun fetchBusinessInfoError(message: String) {
        // The error view appears only when no data is loaded, so a failed refresh keeps an already
        // displayed profile.
        if (businessInfo == null)
            layoutRefresh.showErrorView()
    }
}
