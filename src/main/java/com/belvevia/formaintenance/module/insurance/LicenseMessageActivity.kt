/*
 * Shows the vehicle license details of one insurance order. launch passes an InsuranceServiceBean
 * through the intent, onGetBunlde reads it back, and initData requests the license using that
 * bean's order number. The result arrives in getLicenseInfoSuccess or getLicenseInfoError. On
 * success the screen shows either the frame number, or the two license photos with the plate,
 * owner and registration time; the photos are kept in licenseImage so the two click handlers can
 * open a full preview. A posted InsuranceQuotedEvent closes the screen.
 */
package com.belvevia.formaintenance.module.insurance

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.activity.wash.WashBaseActivity
import com.belvevia.formaintenance.base.BasePresenter
import com.belvevia.formaintenance.module.common.repository.bean.LicenseBean
import com.belvevia.formaintenance.module.common.repository.bean.LicenseMessageBean
import com.belvevia.formaintenance.module.common.transferdata.InsuranceQuotedEvent
import com.belvevia.formaintenance.util.TimeUtils
import com.belvevia.formaintenance.util.image.ImageLoader
import com.belvevia.formaintenance.v4.base.repository.service.insurance.bean.InsuranceServiceBean
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.manager.IPicker
import com.lzy.imagepicker.manager.ImagePickerManager

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LicenseMessageActivity : WashBaseActivity<BasePresenter<Any>>(), IILicenseMessagePresenter.ILicenseMessagePresenter, IPicker{
    companion object {
        /**
         * The caller must pass a bean whose orderNumber is set, because initData throws without
         * it.
         */
        fun launch(activity: Activity, bean:InsuranceServiceBean){
            val intent = Intent(activity,LicenseMessageActivity::class.java)
            intent.putExtra(INSURANCE_BEAN,bean)
            activity.startActivity(intent)
        }

        /**
         * Shared extra key, so launch and onGetBunlde write and read the same entry.
         */
        private val INSURANCE_BEAN = "insuranceBean"
    }
    private var bean:InsuranceServiceBean?=null
    /**
     * Filled in getLicenseInfoSuccess with the front photo at index 0 and the back photo at index
     * 1. The preview handlers rely on that order.
     */
    private val licenseImage:ArrayList<ImageItem> = arrayListOf()

    override fun onGetBunlde(bundle: Bundle?) {
        super.onGetBunlde(bundle)
        // The nullable cast accepts a missing extra and leaves bean null, which only fails later
        // in initData.
        bean = intent.getSerializableExtra(INSURANCE_BEAN) as InsuranceServiceBean?
    }
    /**
     * No presenter is created; initData makes the license request directly.
     */
    override fun onCreatePresenter(): BasePresenter<Any>?  = null

    override fun initView(bundle: Bundle?) {
        setContentView(R.layout.act_licensemessage)
        val title = findViewById<TextView>(R.id.tv_title)
        title.text="行驶证信息"
        val tvRight = findViewById<TextView>(R.id.tv_right)
        tvRight.visibility = View.GONE
    }
    override fun setListener() {

    }
    override fun initData() {
        // Throws NullPointerException when the activity was started without a bean or the bean has
        // no order number, so launch is the expected entry point.
        getLicenseInfo(bean?.orderNumber?:throw java.lang.NullPointerException())
    }
    override fun getLicenseInfoSuccess(licenseBean: LicenseBean?) {
        // The empty-state layout is hidden as soon as any successful result arrives.
        findViewById<RelativeLayout>(R.id.layoutEmpty).visibility=View.GONE
        // type 20 shows the frame number instead of the license images
        val type = licenseBean?.type?:throw java.lang.NullPointerException()
        if(type == 20){
            // The header text set in initView is replaced for this case.
            findViewById<TextView>(R.id.tv_title).text="车架号信息"
            findViewById<LinearLayout>(R.id.layoutLicense).visibility = View.GONE
            findViewById<LinearLayout>(R.id.layoutCarFrameNumber).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvCarFrameNumber).text = licenseBean.vin
        }else{
            findViewById<LinearLayout>(R.id.layoutLicense).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.layoutCarFrameNumber).visibility = View.GONE

            val image = ImageItem()
            image.path = licenseBean.frontImg
            val imageBack = ImageItem()
            imageBack.path = licenseBean.reverseImg
            // Both items are added even when a path is null, which keeps the 0/1 index layout the
            // click handlers expect.
            licenseImage.add(image)
            licenseImage.add(imageBack)
            ImageLoader.build()
                .load(licenseBean.frontImg)
                .placeholder(R.drawable.img_ad_banner_def)
                .error(R.drawable.img_ad_banner_def)
                .context(mBaseActivity)
                .into(findViewById<ImageView>(R.id.imgLicense))
            ImageLoader.build()
                .load(licenseBean.reverseImg)
                .placeholder(R.drawable.img_ad_banner_def)
                .error(R.drawable.img_ad_banner_def)
                .context(mBaseActivity)
                .into(findViewById<ImageView>(R.id.imgLicenseBack))
            findViewById<TextView>(R.id.tvCarNum).text = licenseBean.plateNum
            findViewById<TextView>(R.id.tvName).text = licenseBean.ownerName
            findViewById<TextView>(R.id.tvTime).text = TimeUtils.longToTime(licenseBean.registerTime,5)
        }

    }

    override fun getLicenseInfoError(error: String?) {
        // On failure the empty-state layout stays as it is and only its gravity is reset. No
        // message is shown and error is ignored.
        findViewById<RelativeLayout>(R.id.layoutEmpty).apply {
            gravity = Gravity.NO_GRAVITY
        }
    }

    override fun getPaperworkInfoSuccess(licenseMessage: LicenseMessageBean?) {

    }

    override fun getPaperworkInfoError(error: String?) {

    }

    override fun getActivity(): Activity {
        return this
    }
    /**
     * Because delivery is sticky, an InsuranceQuotedEvent posted before this subscriber was
     * registered still closes the screen. The event's content is never read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 100, sticky = true)
    fun onEventMainThread(evenTag: InsuranceQuotedEvent?) {
        finish()
    }

    fun reBack(view: View){
        finish()
    }

    fun tvOfferConfirmClick(view: View){
    }

    fun imgLicenseClick(view: View){
        // The guard stops taps made before a photo result, or after a frame-number result, from
        // opening an empty preview. Index 0 starts on the front photo.
        if (licenseImage.size>0){
            ImagePickerManager.showPreview(this,licenseImage,0,false)
        }
    }


    fun imgLicenseBackClick(view: View){
        // Same guard as above; index 1 starts the preview on the back photo.
        if (licenseImage.size>0){
            ImagePickerManager.showPreview(this,licenseImage,1,false)
        }
    }
}
