/*
 * Shows the details of one bidding request, found by its number. create() stores the number,
 * onViewCreated builds a four-column image grid and shows the loading state, and the presenter
 * fetch starts only after the enter animation ends. The presenter then calls back either
 * showBiddingDetailsError, which swaps in the error view, or showBiddingDetails. On success, the
 * fragment posts a read event, updates the stored push-message record and fills every label from
 * the returned MaintainInfoDto.
 */
package com.belvevia.formaintenance.v4.maintain.bindingdetail

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.transferdata.MessageReadedEvent
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.constant.ServiceMode
import com.belvevia.formaintenance.v4.base.constant.ServiceModule
import com.belvevia.formaintenance.v4.base.observer.UiObserver
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.MaintainInfoDto
import com.belvevia.formaintenance.v4.repair.bidingdetails.RepairImageAdapter
import com.belvevia.formaintenance.v4.repair.report.DiagnosisReportFragment
import com.jallalor.arch.common.extension.getColor
import com.jallalor.arch.common.extension.getDimensionPixelSize
import com.jallalor.arch.common.extension.toDate
import com.jallalor.easyrecyclerview.decoration.DividerGridDecoration
import com.jallalor.msc.database.DatabaseHelper
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.manager.IPicker
import com.lzy.imagepicker.manager.ImagePickerManager
import kotlinx.android.synthetic.main.v4_maintain_fragment_bidding_details.*
import org.greenrobot.eventbus.EventBus

class MaintainBiddingDetailsFragment
    :BaseFragmentV4<IMaintainBiddingDetailsContract.Presenter>(),
    IMaintainBiddingDetailsContract.View, IPicker {

    // Part of the view contract. The presenter calls it with a diagnostic id, and it opens
    // DiagnosisReportFragment through startWithRoot.
    override fun gotoDiagnosisReport(diagnosticId: String) {
        startWithRoot(DiagnosisReportFragment.create(diagnosticId))
    }

    companion object {
        /**
         * The number is written straight to the field, so a fragment built with the constructor
         * instead of create keeps the empty default.
         */
        fun create(biddingNum:String):MaintainBiddingDetailsFragment{
            val fragment = MaintainBiddingDetailsFragment()
            fragment.biddingNum = biddingNum
            return fragment
        }
    }

    // If the value is null, it is sent to the presenter as an empty string when the fetch starts.
    var biddingNum:String? = ""

    lateinit var imageAdapter:RepairImageAdapter

    // Prefix for the toolbar title and section labels. showBiddingDetails reassigns it from the
    // service module before it sets any label text.
    var keyWord = "报价"

    override fun createPresenter(): IMaintainBiddingDetailsContract.Presenter? {
        return MaintainBiddingDetailsPresenter()
    }

    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // The view is inflated with no parent, which is why the InflateParams lint warning is
        // suppressed.
        return inflater.inflate(R.layout.v4_maintain_fragment_bidding_details,null,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolBar.setNavigationOnClickListener { pop() }
        // The non-null assertion relies on the fragment being attached, which holds while
        // onViewCreated runs.
        imageAdapter = RepairImageAdapter(context!!)
        val layoutManager = GridLayoutManager(context,4)
        recyclerImgs.addItemDecoration(DividerGridDecoration(getColor(R.color.qd_bg_white),getDimensionPixelSize(R.dimen.x15),getDimensionPixelSize(R.dimen.x15))
            .apply {
                setPaddingEdgeSide(false)
                setDrawLastItem(false)
            })
        recyclerImgs.layoutManager = layoutManager
        recyclerImgs.adapter = imageAdapter
        // Turns every adapter path into an ImageItem in the same order, so the tapped position
        // points at the same image in the preview list.
        imageAdapter.setOnItemClickListener { _, _, position, _ ->
            val dataList = imageAdapter.allData.map {
                ImageItem().apply {
                    path = it
                }
            }
            ImagePickerManager.showPreview(this,ArrayList(dataList),position,false)
        }
        // The loading view stays until one of the presenter callbacks replaces it.
        layoutSmart.showLoadingView()
    }

    override fun onEnterAnimationEnd(savedInstanceState: Bundle?) {
        super.onEnterAnimationEnd(savedInstanceState)
        // The fetch waits for the enter animation so the request and its UI updates do not overlap
        // the transition.
        mPresenter?.fetchBiddingDetails(biddingNum?:"",UiObserver())
    }

    // The message is ignored; only the error view is shown.
    override fun showBiddingDetailsError(message: String) {
        layoutSmart.showErrorView()
    }

    @SuppressLint("SetTextI18n")
    override fun showBiddingDetails(info:MaintainInfoDto) {
        // These side effects run only when details load successfully.
        EventBus.getDefault().post(MessageReadedEvent(null))
        layoutSmart.showNormal()
        DatabaseHelper.updateJpushMessageRecord(biddingNum)
        val biddingBase = info.biddingBase
        val vehicleInfoDto = info.biddingBase?.vehicleInfoDto
        val maintainInfo = info.maintainInfo
        val serviceModule = biddingBase?.serviceModule ?:""
        // Example: if isBid returns true for the module, the title and labels use the first
        // prefix, otherwise the second.
        if(ServiceModule.isBid(serviceModule)) keyWord= "询价" else keyWord = "定价"
        toolBar.setTitle("${keyWord}详情")

        tvFaultLabel.text="${keyWord}信息"
        tvOrderInfoLabel.text="${keyWord}单信息"
        tvOrderNumLabel.text="${keyWord}编号"
        tvOrderTypeLabel.text="${keyWord}类型"


        tvPlate.text = vehicleInfoDto?.plateNum
        tvCarModel.text = vehicleInfoDto?.vehicleName
        tvTel.text = biddingBase?.contact
        //权限控制
        if(info.biddingBase?.allowContact=="1"){
            tvTel.text = biddingBase?.contact
        }else{
            if((info.biddingBase?.biddingState?:0)>=50){
                tvTel.setText(biddingBase?.contact)
            }else{
                val content = "${biddingBase?.contact}<font color='#999999'>（车主支付后，才能看到完整的手机号码）</font>"
                tvTel.text = Html.fromHtml(content)
            }
        }
        // The service mode is matched to a ServiceMode entry by its value; if nothing matches, the
        // text is empty.
        val serviceMode = ServiceMode.values().find { it.value==biddingBase?.serviceMode }
        tvSeviceMode.text = serviceMode?.description?:""
        if(biddingBase?.serviceMode == ServiceMode.HomeDelivery.value){
            llAddress.visibility = View.VISIBLE
            // The address parts are joined in order from province to street to detail, with no
            // separators.
            tvAddress.text = "${biddingBase.userAddress?.province}${biddingBase.userAddress?.city}${biddingBase.userAddress?.region}${biddingBase.userAddress?.street}${biddingBase.userAddress?.address}"
        }else{
            llAddress.visibility = View.GONE
        }
        tvKilometres.text = "${maintainInfo?.mileage}km"
        tvBuyCarTime.text = maintainInfo?.buyCarTime
        tvLastMaintainKilometre.text = "${maintainInfo?.lastMileage}km"
        tvLastMaintainTime.text = maintainInfo?.lastTime
        tvDesc.text = info.maintainInfo?.description

        tvOrderNum.text = biddingBase?.orderNumber
        tvCreateTime.text = biddingBase?.createTime?.toDate()
        // A missing module is looked up as "0".
        tvType.text = ServiceModule.serviceModuleName(biddingBase?.serviceModule ?:"0")
        val images = maintainInfo?.images
        // The label and grid are hidden together when the list is null or empty. Clearing before
        // addAll stops a repeated callback from adding the images twice.
        if(images.isNullOrEmpty()){
            recyclerImgs.visibility = View.GONE
            labelImgs.visibility = View.GONE
        }else{
            labelImgs.visibility = View.VISIBLE
            recyclerImgs.visibility = View.VISIBLE
            imageAdapter.apply {
                clear()
                addAll(images)
            }
        }
        // The content container is revealed only after every field has been filled.
        llContent.visibility = View.VISIBLE

    }
}
