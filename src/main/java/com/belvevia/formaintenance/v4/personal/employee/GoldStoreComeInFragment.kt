/*
 * Shows a business's profile and lets the user confirm switching to it. onLazyInitView shows a
 * loading view, wires the toolbar and confirm listeners, and asks the presenter for the business
 * in businessId. The presenter answers through getBusnissInfoSuccess or getBusnissInfoError, which
 * replace the loading view with content or an error view. Confirm sends the receive switch state
 * through switchShop. The presenter then refetches business info, and fetchBusinessInfoSuccss
 * closes the progress dialog, posts an update event and pops this fragment.
 */
package com.belvevia.formaintenance.v4.personal.employee

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.enumdef.MemberShipLevel
import com.belvevia.formaintenance.module.common.kt.toChinese
import com.belvevia.formaintenance.util.evenbus.EvenTag
import com.belvevia.formaintenance.util.image.ImageLoader
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BusinessInfo
import com.belvevia.formaintenance.view.CustomProgress
import com.belvevia.formaintenance.widget.BannerImageLoader
import com.youth.banner.Transformer
import kotlinx.android.synthetic.main.qd_frag_store_add.*

import org.greenrobot.eventbus.EventBus

class GoldStoreComeInFragment : BaseFragmentV4<GoldStoreComeInContract.Presenter>(), GoldStoreComeInContract.View {

    override fun createPresenter(): GoldStoreComeInContract.Presenter? {
        return GoldStoreComeInPresenter()
    }

    /**
     * This must be assigned before onLazyInitView runs. That call requests this business's info,
     * and submitForm later sends the same id to switchShop.
     */
    var businessId: String? = null

    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout is inflated with no parent, which is why the lint warning is suppressed
        // above.
        return inflater.inflate(R.layout.qd_frag_store_add, null, false)
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        toolBar?.setTitle("加入金粉店")
        // The loading view stays until one of the presenter callbacks replaces it with content or
        // an error view.
        layoutRefresh.showLoadingView()
        setListener()
        mPresenter?.getBusnissInfo("$businessId")
    }

    private fun setListener() {
        toolBar?.setNavigationOnClickListener {
            this.pop()
        }
        tvConfirm?.setOnClickListener {
            submitForm()
        }
    }

    override fun getBusnissInfoError(message: String) {
        layoutRefresh.showErrorView()
    }

    @SuppressLint("SetTextI18n")
    override fun getBusnissInfoSuccess(data: BusinessInfo) {
        layoutRefresh.showNormal()
        // The banner is set up and started only when there are style images; otherwise it is left
        // untouched.
        if (!data.styleList.isNullOrEmpty()) {
            banner.setImageLoader(BannerImageLoader())
            banner.setImages(data.styleList)
            banner.setBannerAnimation(Transformer.DepthPage)
            banner.start()
        }
        ImageLoader.build()
                .load("${data.headerImage}")
                .context(activity)
                .placeholder(R.drawable.img_ad_banner_def)
                .error(R.drawable.img_ad_banner_def)
                .into(imgHeader)
        tvCompanyName.text = data.company
        // The level is truncated through a float, so a value of 4.5 shows as rating progress 4 and
        // the text "4".
        data.evaluateLevel?.let {
            rbCompanyStarLevel.progress = it.toFloat().toInt()
            tvCompanyStarLevel.text = it.toFloat().toInt().toString()
        }

        tvIntegral.text = data.integral
        tvFraction.text = data.fraction
        tvDiagnosisCount.text = data.diagnosisCount
        tvCount.text = data.count
        // Each enum entry's values is compared with membershipLevel. With no match, the level text
        // becomes null and the icon keeps whatever it had.
        val memberData = MemberShipLevel.values().find {
            it.values == data.membershipLevel
        }
        tvMemberVal.text = memberData?.desc
        memberData?.run {
            when (this) {
                MemberShipLevel.MEMBER_NORMAL -> {
                    imgMemberVal.setImageResource(R.drawable.qd_icon_store_menber_1)
                }
                MemberShipLevel.MEMBER_GOLD -> {
                    imgMemberVal.setImageResource(R.drawable.qd_icon_store_menber_2)
                }
                MemberShipLevel.MEMBER_PT -> {
                    imgMemberVal.setImageResource(R.drawable.qd_icon_store_menber_3)
                }
                MemberShipLevel.MEMBER_DM -> {
                    imgMemberVal.setImageResource(R.drawable.qd_icon_store_menber_4)
                }
            }
        }


        tvConsumeVal.text = data.consumptionLevel

        // For example, shop level "7" gives 7 / 20 = 0, so the rank is 1 + 7 % 10 = 8. Level "25"
        // gives 25 / 20 = 1, so the rank is 1 + 25 % 20 = 6.
        var levels: Int = getShopsCategoryStateGoldShops(data.shopLevel)

        tvRankVal.text = "$levels"
        tvRank.text = "${levels.toChinese()}级亲善"



        tvAgeVal.text = "${data.fansAge}岁"
    }

    /**
     * This is reached when the switch request fails, so the progress dialog shown in submitForm is
     * closed here.
     */
    override fun switchShopError(message: String) {
        CustomProgress.dismissDialog()
        showToast( message)
    }

    override fun fetchBusinessInfoSuccss(businessInfo: BusinessInfo) {
        CustomProgress.dismissDialog()
        // The "UpdateStore" event is posted before popping so that subscribers can refresh their
        // store data.
        EventBus.getDefault().post(EvenTag.build("UpdateStore", null))
        showToast("加入金粉店成功")
        pop()
    }

    // Maps the shop level to a rank starting at 1; missing or unparsable levels give 1
    fun getShopsCategoryStateGoldShops(category : String?): Int {
        if (category == null || category == "") {
            return 1
        }
        var levels = 1
        try {
            var shopLevel = category.toInt()
            if (shopLevel / 20 <= 0) {
                levels += shopLevel % 10
            } else {
                levels += shopLevel % 20
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return levels
    }
    private fun submitForm() {
        // The switch maps to the receive flag sent with the request: 1 when checked, 0 when not.
        val receive = if (swithReceiveState.isChecked) {
            1
        } else {
            0
        }
        // This dialog stays up until switchShopError or fetchBusinessInfoSuccss dismisses it.
        CustomProgress.show(activity, "", false, false, null)
        mPresenter?.switchShop(businessId!!, receive)
    }
}
