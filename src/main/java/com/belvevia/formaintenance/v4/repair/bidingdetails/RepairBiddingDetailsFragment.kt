/*
 * Shows the details of one repair request, picked by the number set through create, and switches
 * its wording between two modes. onViewCreated wires the back button and a four-column image grid,
 * then shows a loading view. The fetch starts only after the enter animation ends, passing the
 * number to the presenter. The View callbacks then end loading: showBiddingDetailsError shows an
 * error view, while showBiddingDetails marks the message as read and fills every label, row and
 * image from the returned RepairInfoDto. Tapping the report id opens a diagnosis report, and
 * tapping an image opens a preview of all images.
 */
package com.belvevia.formaintenance.v4.repair.bidingdetails

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.transferdata.MessageReadedEvent
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.constant.ServiceMode
import com.belvevia.formaintenance.v4.base.constant.ServiceModule
import com.belvevia.formaintenance.v4.base.observer.UiObserver
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.RepairInfoDto
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GetBiddingDetailsResponse
import com.belvevia.formaintenance.v4.repair.report.DiagnosisReportFragment
import com.belvevia.formaintenance.widget.SmartLayout
import com.jallalor.arch.common.extension.getColor
import com.jallalor.arch.common.extension.getDimensionPixelSize
import com.jallalor.arch.common.extension.toDate
import com.jallalor.arch.ui.widget.CenterToolBar
import com.jallalor.arch.ui.widget.NoPaddingTextView
import com.jallalor.easyrecyclerview.EasyRecyclerView
import com.jallalor.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.jallalor.easyrecyclerview.decoration.DividerGridDecoration
import com.jallalor.msc.database.DatabaseHelper
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.manager.IPicker
import com.lzy.imagepicker.manager.ImagePickerManager

import org.greenrobot.eventbus.EventBus

class RepairBiddingDetailsFragment : BaseFragmentV4<IRepairBiddingDetailsContract.Presenter>(), IRepairBiddingDetailsContract.View,IPicker {

    companion object {

        /**
         * Sets biddingNum on a new instance, so it is already in place by the time
         * onEnterAnimationEnd starts the fetch.
         */
        fun create(biddingNum: String): RepairBiddingDetailsFragment {
            return RepairBiddingDetailsFragment().apply {
                this.biddingNum = biddingNum
            }
        }
    }

    override fun createPresenter(): IRepairBiddingDetailsContract.Presenter? {
        return RepairBiddingDetailsPresenter()
    }

    /**
     * Key used both for the fetch and for updating the stored push message record; a null value is
     * sent to the presenter as an empty string.
     */
    var biddingNum: String? = ""
    /**
     * Built in onViewCreated and reused by showBiddingDetails, so details can only be bound after
     * the view exists.
     */
    lateinit var imageAdapter: RepairImageAdapter
    /**
     * Prefix for the toolbar title and four section labels; showBiddingDetails always replaces it
     * with one of two other strings, so this initial value is never shown in those labels.
     */
    var keyWord = "报价"
    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated with no parent, so the fragment machinery attaches the view; the lint
        // suppression covers that null root.
        return inflater.inflate(R.layout.v4_repair_fragment_bidding_details, null, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<CenterToolBar>(R.id.toolBar).setNavigationOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                pop()
            }

        })
        imageAdapter = RepairImageAdapter(context!!)
        // Images are laid out in rows of four.
        val gridLayoutManager = GridLayoutManager(context,4)
        val dataColor = getColor(R.color.qd_bg_white)
        val x15 = getDimensionPixelSize(R.dimen.x15)
        // Both gaps read the same x15 dimension, so horizontal and vertical spacing match.
        val y15 = getDimensionPixelSize(R.dimen.x15)
        val dividerGridDecoration = DividerGridDecoration(dataColor, x15, y15)
        // Outer edges get no padding and no divider is drawn after the last item.
        dividerGridDecoration.isPaddingEdgeSide = false
        dividerGridDecoration.isDrawLastItem = false
        requireView().findViewById<EasyRecyclerView>(R.id.recyclerImgs).addItemDecoration(dividerGridDecoration)
        requireView().findViewById<EasyRecyclerView>(R.id.recyclerImgs).layoutManager = gridLayoutManager
        requireView().findViewById<EasyRecyclerView>(R.id.recyclerImgs).adapter = imageAdapter
        imageAdapter.setOnItemClickListener(object : RecyclerArrayAdapter.OnItemClickListener{
            override fun onItemClick(view: RecyclerView?, p1: RecyclerView.ViewHolder?, i: Int, l: Long) {
                // Each stored path string becomes an ImageItem so the whole list can be previewed,
                // opening at the tapped position i.
                val data = imageAdapter.allData.map { s ->
                    run {
                        ImageItem().apply {
                            path = s
                        }
                    }
                }
                ImagePickerManager.showPreview(
                    this@RepairBiddingDetailsFragment,
                    ArrayList(data), i, false
                )

            }

        })
        // Stays visible until one of the two result callbacks swaps it out.
        requireView().findViewById<SmartLayout>(R.id.layoutSmart).showLoadingView()
    }

    override fun onEnterAnimationEnd(savedInstanceState: Bundle?) {
        super.onEnterAnimationEnd(savedInstanceState)
        // Delaying the request until the transition finishes keeps the UI update from running
        // during the enter animation.
        mPresenter?.fetchBiddingDetails(biddingNum ?: "",UiObserver<GetBiddingDetailsResponse>())
    }

    override fun showBiddingDetailsError(message: String) {
        // The message is not shown; only the generic error view appears.
        requireView().findViewById<SmartLayout>(R.id.layoutSmart).showErrorView()
    }

    @SuppressLint("SetTextI18n")
    override fun showBiddingDetails(info: RepairInfoDto) {
        // The read event and the database update run before any field is bound, so the message
        // counts as read as soon as details arrive.
        EventBus.getDefault().post(MessageReadedEvent(null))
        requireView().findViewById<SmartLayout>(R.id.layoutSmart).showNormal()
        DatabaseHelper.updateJpushMessageRecord(biddingNum)
        val repairBase = info.repairBase
        val vehicleInfoDto = info.repairBase.vehicleInfoDto
        val repairOrderInfo = info.repairOrderInfo
        // In bid mode the fixed-price row is hidden; otherwise it shows the price with a yuan
        // sign, for example a price of 200 shows as "¥200".
        if(ServiceModule.isBid(repairBase.serviceModule)){
            keyWord = "询价"
            requireView().findViewById<LinearLayout>(R.id.layoutFixPrice).visibility = View.GONE
        }else{
            keyWord = "定价"
            requireView().findViewById<LinearLayout>(R.id.layoutFixPrice).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvFixPrice).text = "¥${repairBase.price}"
        }
        // Title and labels are all built from keyWord, so one branch above renames the whole
        // screen.
        requireView().findViewById<CenterToolBar>(R.id.toolBar).title = "${keyWord}详情"
        requireView().findViewById<NoPaddingTextView>(R.id.tvFaultLabel).text = "${keyWord}信息"
        requireView().findViewById<NoPaddingTextView>(R.id.tvOrderInfoLabel).text = "${keyWord}单信息"
        requireView().findViewById<NoPaddingTextView>(R.id.tvOrderNumLabel).text = "${keyWord}编号"
        requireView().findViewById<NoPaddingTextView>(R.id.tvOrderTypeLabel).text = "${keyWord}类型"

        requireView().findViewById<NoPaddingTextView>(R.id.tvPlate).text = vehicleInfoDto?.plateNum
        requireView().findViewById<NoPaddingTextView>(R.id.tvCarModel).text = vehicleInfoDto?.vehicleName
        // This plain value is then set again by the branch below, which decides whether a hint is
        // added.
        requireView().findViewById<NoPaddingTextView>(R.id.tvTel).text = repairBase.contact
        // Without contact permission and before bidding state 50, a hint is appended to the contact
        if (info.repairBase.allowContact == "1") {
            requireView().findViewById<NoPaddingTextView>(R.id.tvTel).text = repairBase.contact
        } else if (info.repairBase.biddingState >= 50) {
            requireView().findViewById<NoPaddingTextView>(R.id.tvTel).text = repairBase.contact
        } else {
            val texTel =
                repairBase.contact + "<font color='#999999'>（车主支付后，才能看到完整的手机号码）</font>"
            requireView().findViewById<NoPaddingTextView>(R.id.tvTel).text =
                Html.fromHtml(texTel)
        }
        // Maps the numeric mode to its description; a value that matches no ServiceMode shows as
        // an empty string.
        val serviceMode = ServiceMode.values().find { it.value == repairBase.serviceMode }?.description ?: ""
        requireView().findViewById<NoPaddingTextView>(R.id.tvSeviceMode).text = serviceMode


        // Only home delivery shows an address, built by joining province, city, region, street and
        // address with no separators.
        if (repairBase.serviceMode == ServiceMode.HomeDelivery.value) {
            requireView().findViewById<LinearLayout>(R.id.llAddress).visibility = View.VISIBLE
            requireView().findViewById<NoPaddingTextView>(R.id.tvAddress).text = "${repairBase.userAddress?.province}${repairBase.userAddress?.city}${repairBase.userAddress?.region}${repairBase.userAddress?.street}${repairBase.userAddress?.address}"
        } else {
            requireView().findViewById<LinearLayout>(R.id.llAddress).visibility = View.GONE
        }
        val diagnosticId = repairOrderInfo.diagnosticId
        // The report row appears only for a non-empty id, and tapping the id opens that report.
        if (diagnosticId.isNullOrEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.llReport).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.llReport).visibility = View.VISIBLE
            requireView().findViewById<NoPaddingTextView>(R.id.tvReport).text = diagnosticId
            requireView().findViewById<NoPaddingTextView>(R.id.tvReport).setOnClickListener {
                gotoDiagnosisReport(diagnosticId)
            }
        }

        // Order number, creation time, module name and description are set whatever the mode.
        requireView().findViewById<NoPaddingTextView>(R.id.tvOrderNum).text = repairOrderInfo.orderNumber
        requireView().findViewById<NoPaddingTextView>(R.id.tvCreateTime).text = repairOrderInfo.createTime.toDate()
        requireView().findViewById<NoPaddingTextView>(R.id.tvType).text = ServiceModule.serviceModuleName(repairBase.serviceModule)
        requireView().findViewById<NoPaddingTextView>(R.id.tvReport).text = repairOrderInfo.diagnosticId
        requireView().findViewById<NoPaddingTextView>(R.id.tvDesc).text = repairOrderInfo.description

        val images = repairOrderInfo.images
        // With no images, both the grid and its label are hidden; otherwise the adapter is cleared
        // before adding, so a repeated callback does not duplicate entries.
        if (images.isNullOrEmpty()) {
            requireView().findViewById<EasyRecyclerView>(R.id.recyclerImgs).visibility = View.GONE
            requireView().findViewById<NoPaddingTextView>(R.id.labelImgs).visibility = View.GONE
        } else {
            requireView().findViewById<NoPaddingTextView>(R.id.labelImgs).visibility = View.VISIBLE
            requireView().findViewById<EasyRecyclerView>(R.id.recyclerImgs).visibility = View.VISIBLE
            imageAdapter.clear()
            imageAdapter.addAll(images)
        }

        // The content container is revealed only after every field has been filled.
        requireView().findViewById<LinearLayout>(R.id.llContent).visibility = View.VISIBLE
    }



    /**
     * Builds the report screen from the id and opens it through startWithRoot.
     */
    override fun gotoDiagnosisReport(diagnosticId: String) {
        startWithRoot(DiagnosisReportFragment.create(diagnosticId))
    }
}
