/*
 * Shows the details of one shop banner application record and lets the user act on it according to
 * its review state. The host must call setData before the lazy view init runs, because initData
 * and the click handlers dereference dataBean with !!. initData fills the texts and image, then
 * getStateDesc sets the state icon and the confirm button's label or hides it. tvConfirmClick
 * later branches on that label text to choose a dialog, and a revoke goes through the presenter,
 * whose success or error callback dismisses the progress dialog.
 */
package com.belvevia.formaintenance.v4.personal.stroe

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.constant.Event
import com.belvevia.formaintenance.dialog.CommonDialogHelper
import com.belvevia.formaintenance.module.common.repository.bean.AdvertisementGetCheckListResponse
import com.belvevia.formaintenance.util.image.ImageLoader
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.view.CustomProgress
import com.jallalor.arch.ui.widget.CenterToolBar
import org.greenrobot.eventbus.EventBus

class ShopBannerRecordDetailsActivity:ShopBannerRecordDetailContract.View,BaseFragmentV4<ShopBannerRecordDetailContract.Presenter>(){
    private var dataBean:AdvertisementGetCheckListResponse.DataBean?=null

    /**
     * Nothing else in this class assigns dataBean, so this must run before onLazyInitView.
     */
    fun setData(dataBean:AdvertisementGetCheckListResponse.DataBean){
        this.dataBean=dataBean
    }

    override fun createPresenter(): ShopBannerRecordDetailContract.Presenter? {
        return ShopBanneDetailPresenter()
    }
    override fun initRootView(): Any {
        return R.layout.ac_shop_banner_record_detail
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // initData runs before setListener; both need the inflated layout, and initData also needs
        // dataBean.
        initData()
        setListener()
    }

    @SuppressLint("SetTextI18n")
    fun initData() {
        view.findViewById<CenterToolBar>(R.id.toolBar)?.setTitle("详情")

        view.findViewById<TextView>(R.id.tvNotice).text=dataBean!!.describe
        view.findViewById<TextView>(R.id.tvName).text=dataBean!!.title
        view.findViewById<TextView>(R.id.tvMediaVal).text=dataBean!!.putMediaDescribe
        view.findViewById<TextView>(R.id.tvAdLocationVal).text=dataBean!!.placeDescribe

        // Appending "" yields a non-null String, so a null URL becomes the text "null"; the
        // default banner drawable serves as both placeholder and error image.
        ImageLoader.build().load(dataBean!!.imageUrl+"").context(activity).error(R.drawable.img_ad_banner_def).placeholder(R.drawable.img_ad_banner_def).into(view.findViewById<ImageView>(R.id.imgAd))

        getStateDesc(dataBean!!.state)
    }

    fun setListener() {
        view.findViewById<CenterToolBar>(R.id.toolBar)?.setNavigationOnClickListener { pop() }
        view.findViewById<ImageView>(R.id.imgDelete).setOnClickListener { imgDeleteClick() }
        view.findViewById<TextView>(R.id.tvConfirm).setOnClickListener { tvConfirmClick() }
    }

    /**
     * Maps the state code to a status text while adjusting the views. 0 hides the icon and the
     * button, 1 shows the pending icon with the revoke label, 2 shows the failed icon with the
     * view-reason label, and 3 shows the success icon and hides the button. Any other code leaves
     * the layout defaults and returns an empty string.
     */
    private fun getStateDesc(state: Int): String {
        var desc = ""
        when (state) {
            0 ->{
                desc = "已撤销"

                view.findViewById<ImageView>(R.id.imgState)?.visibility=View.INVISIBLE

                //隐藏button
                view.findViewById<TextView>(R.id.tvConfirm)?.visibility=View.GONE
            }
            1 -> {
                view.findViewById<ImageView>(R.id.imgState)?.setImageDrawable(ContextCompat.getDrawable(activity!!,R.drawable.icon_red_ad_very))
                desc = "正在审核"

                // tvConfirmClick compares against this exact text to open the revoke dialog, so
                // both strings must stay identical.
                view.findViewById<TextView>(R.id.tvConfirm)?.text="撤销申请"
            }
            2 ->{
                view.findViewById<ImageView>(R.id.imgState)?.setImageDrawable(ContextCompat.getDrawable(activity!!,R.drawable.icon_red_ad_failed))
                desc = "未通过"

                // This must also match the text compared in tvConfirmClick.
                view.findViewById<TextView>(R.id.tvConfirm)?.text="查看原因"
            }
            3 ->{
                view.findViewById<ImageView>(R.id.imgState)?.setImageDrawable(ContextCompat.getDrawable(activity!!,R.drawable.icon_red_ad_success))
                desc = "已通过"

                //隐藏button
                view.findViewById<TextView>(R.id.tvConfirm)?.visibility=View.GONE

            }
            else -> {
            }
        }
        return desc
    }

    override fun updateAdvertisementCheckStateSuccess() {
        CustomProgress.dismissDialog()
        showToast("已撤销")
        // The event is posted before popping so that subscribers can refresh after the revoke.
        EventBus.getDefault().post(Event.REFRESH_BANNER_CANCLE)
        pop()
    }

    /**
     * The screen stays open, so the user can try again after reading the message.
     */
    override fun updateAdvertisementCheckStateError(msg: String) {
        CustomProgress.dismissDialog()
        showToast(msg)
    }

    private fun updateAdvertisementCheckState() {
        if (null != mPresenter) {
            // The record id is sent as a string; the progress dialog shown next is closed only by
            // the success or error callback.
            mPresenter!!.updateAdvertisementCheckState(dataBean!!.id.toString() + "")
        }
        CustomProgress.show(activity, "", true, false, null)
    }

    private fun imgDeleteClick() {
        // Hides the notice layout and shows the divider line in its place.
        view.findViewById<View>(R.id.viewLine)?.visibility = View.VISIBLE
        view.findViewById<RelativeLayout>(R.id.layoutNotice)?.visibility = View.GONE
    }

    private fun tvConfirmClick() {
        // The action depends on the trimmed button label that getStateDesc set. States 0 and 3
        // hide the button, so only 1 and 2 reach here.
        if ( "撤销申请" == view.findViewById<TextView>(R.id.tvConfirm)?.text.toString().trim { it <= ' ' }) {//撤销申请

            CommonDialogHelper
                    .builder()
                    .withTitleWords("提示")
                    .withContentWords("撤销后申请该广告图将从系统删除，是否确定撤销申请。")
                    .withContext(activity)
                    .withRightWordsColor(R.color.companyOrange)
                    .withContentWordsInCenter(true)
                    .withRightClickListener {
                        // Only the dialog's right button sends the revoke request.
                        updateAdvertisementCheckState()
                    }
                    .build().showAuthDialog()
        }else if ("查看原因" == view.findViewById<TextView>(R.id.tvConfirm)?.text.toString().trim { it <= ' ' }) {//查看原因
            CommonDialogHelper
                    .builder()
                    .withTitleWords("提示")
                    .withContentWords(dataBean!!.describe.toString()+ "")
                    .withContext(activity)
                    .withRightWordsColor(R.color.companyOrange)
                    .withContentWordsInCenter(true)
                    .withRightClickListener {
                        // Posts FINISH_BANNER_LIST_DETAIL and pops this screen, then opens
                        // ShopBannerFragment as the new root with commitInfo = 1 and this record
                        // in dataBeanReview.
                        EventBus.getDefault().post(Event.FINISH_BANNER_LIST_DETAIL)
                        pop()
                        val fragment = ShopBannerFragment()
                        fragment.commitInfo = 1
                        fragment.dataBeanReview = dataBean
                        startWithRoot(fragment)
                    }
                    .build().showAuthDialog()

        }

    }
}
