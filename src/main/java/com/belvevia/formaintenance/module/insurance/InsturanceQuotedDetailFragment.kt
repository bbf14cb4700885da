/*
 * Shows the details of one insurance quote, fetched by offer id. The caller sets the id through
 * setFrgArgs. Lazy init then asks InsturanceQuotedDetailPresenterV4 to fetch it, and the presenter
 * calls back either fetchOfferDetailSuccess or fetchOfferDetailsError. On success, updateUI fills
 * the header fields and sorts the offer items by type: types 1 and 2 fill fixed fields, while
 * types 3 and 4 add up to one business total. Type 3 items become rows in layoutItems, and type 4
 * items are joined into a single row added after them. Tapping the business total shows or hides
 * that list.
 */
package com.belvevia.formaintenance.module.insurance

import android.annotation.SuppressLint
import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.kt.drawableRight
import com.belvevia.formaintenance.module.common.transferdata.MessageReadedEvent
import com.belvevia.formaintenance.util.NumberUtils
import com.belvevia.formaintenance.util.StringUtils
import com.belvevia.formaintenance.util.TimeUtils
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.CarInsuranceOfferInfoDto
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GetOfferDetailsResponse
import java.math.BigDecimal
import kotlinx.android.synthetic.main.insturance_fragment_qutoed_detail.*
import org.greenrobot.eventbus.EventBus

class InsturanceQuotedDetailFragment: BaseFragmentV4<InsuranceQuotedDetailPresenterV4.Presenter>(), InsuranceQuotedDetailPresenterV4.View{

    /**
     * Must be set through setFrgArgs before onLazyInitView, which passes it to the presenter,
     * where a null id throws.
     */
    var offerId: String? = null

    override fun createPresenter(): InsturanceQuotedDetailPresenterV4? = InsturanceQuotedDetailPresenterV4()

    fun setFrgArgs(offerId: String) {
        this.offerId = offerId
    }
    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.insturance_fragment_qutoed_detail, null,false)
    }

    /**
     * Sets up toolbar back navigation and the list toggle, then starts the fetch.
     */
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        toolBar.title = "报价详情"
        toolBar.setNavigationOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                pop()
            }
        })
        setListener()
        mPresenter?.fetchOfferDetails(offerId)
    }

    override fun fetchOfferDetailSuccess(data: GetOfferDetailsResponse?) {
        EventBus.getDefault().post(MessageReadedEvent(null)) //已读
        layoutLoading.visibility = View.GONE
        layoutError.visibility = View.GONE

        // A response without data or carInsuranceOfferDetailsBase throws here, so updateUI only
        // receives a non-null bean.
        var offerBean = data?.data?.carInsuranceOfferDetailsBase?:throw NullPointerException()
        updateUI(offerBean)
    }

    override fun fetchOfferDetailsError(error: String?) {
        layoutLoading.visibility = View.GONE
        layoutError.visibility = View.VISIBLE
        showToast("$error")
    }

    @SuppressLint("SetTextI18n", "InflateParams")
    private fun updateUI(offerBean: CarInsuranceOfferInfoDto){
        // The price strings go through BigDecimal and back to text before formatting, so a
        // non-numeric price throws NumberFormatException here.
        val price = BigDecimal(offerBean.biddingOfferBase.price)
        tvTotalPriceVal.text = "¥${NumberUtils.sacleNumber(price.toString())}"   //总直接服务费
        val originalPrice = BigDecimal(offerBean.biddingOfferBase.originalPrice)
        tvOriginalPrice.text = "¥${NumberUtils.sacleNumber(originalPrice.toString())}" //原价
        tvOriginalPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG //中划线
        tvInsuranceCompanyVal.text = offerBean.biddingOfferBase.serviceItemBean.name
        // Type 10 shows the plate number; any other type shows the VIN under the other label.
        if (offerBean.carInsuranceOrder.type == 10){
            tvPlateNoKey.text = "车牌号码"
            tvPlateNoVal.text = offerBean.carInsuranceOrder.plateNum
        }else{
            tvPlateNoKey.text = "车架号码"
            tvPlateNoVal.text = offerBean.carInsuranceOrder.vin
        }
        tvCarBranchVal.text = offerBean.carInsuranceOrder.vehicleName
        StringUtils.autoSplitText(tvCarBranchVal)

        // Types 3 and 4 both add to this total, so an item of type 3 priced "100.50" and an item
        // of type 4 priced "20" give 120.50.
        var totalType3Price = BigDecimal("0.00")
        var type4 = StringBuilder("")
        var isExitType3 = false //是否存在商业险 (type=3 或 type=4)
        // updateUI only appends rows, so without this clear a second call would list every item
        // twice.
        layoutItems.removeAllViews()  //先移除View再添加
        // Items of any type other than 1 to 4 match no branch and are skipped.
        for (item in offerBean.offerItemList){
            when (item.type){
                1->{  //交强险
                    tvTrafficPrice.text = "¥${NumberUtils.sacleNumber(item.price)}"
                }
                2->{   //车船税
                    tvVehicleTax.text = "¥${NumberUtils.sacleNumber(item.price)}"
                }
                3->{
                    isExitType3 = true
                    totalType3Price = totalType3Price.add(BigDecimal(item.price))
                    val view = layoutInflater.inflate(R.layout.insturance_view_busines_item, null)
                    val  tvName = view.findViewById<TextView>(R.id.tvName)
                    tvName.text = item.insuranceItem
                    val tvPrice = view.findViewById<TextView>(R.id.tvPrice)
                    // The row shows the raw price string, while the totals go through
                    // NumberUtils.sacleNumber.
                    tvPrice.text = "￥${item.price}"
                    layoutItems.addView(view)
                }
                4->{  //不计免赔type=4
                    isExitType3 = true
                    totalType3Price = totalType3Price.add(BigDecimal(item.price))
                    // Each item appends its name, a label and its price, ending in a comma, so the
                    // builder always ends in a comma when it is not empty.
                    type4.append(item.insuranceItem)
                    type4.append("不计免赔 (")
                    type4.append(item.price)
                    type4.append("元),")
                }
            }
        }
        //存在商业险
        if (isExitType3){
            tvBusinessInsurance.text = "¥${NumberUtils.sacleNumber(totalType3Price.toString())}"
        }else{
            // With no type 3 or 4 items, the whole business price row is hidden, so its toggle
            // cannot be tapped.
            layoutBusinessPrice.visibility = View.GONE
        }
        if (!TextUtils.isEmpty(type4.toString())){
            // Drops the trailing comma left by the last type-4 item, then adds this one row after
            // all type-3 rows.
            val result = type4.substring(0, type4.length-1)      //type=4的险种  "不计免赔"
            val view = layoutInflater.inflate(R.layout.insturance_view_busines_item_type4, null)
            val tvType4 = view.findViewById<TextView>(R.id.tvType4)
            tvType4.text =result
            layoutItems.addView(view)
        }
        if (!TextUtils.isEmpty(offerBean.biddingOfferBase.description)){
            tvDesc.text = offerBean.biddingOfferBase.description  //描述
        }else{
            tvDesc.text =  "没有填写项目描述"  //没有描述
        }

        tvOrderNumVal.text = offerBean.biddingOfferBase.orderNumber  //order num
        // The creation time is formatted by TimeUtils.longToTime, with -1 as its second argument.
        tvOrderTimeVal.text = TimeUtils.longToTime(offerBean.biddingOfferBase.createTime, -1)
    }

    private fun setListener(){
       tvBusinessInsurance.setOnClickListener(object : View.OnClickListener{  //展开 收起
            override fun onClick(p0: View?) {
                // The next state is read from the current visibility, so the first tap depends on
                // how the layout declares layoutItems. The divider is shown only while the list is
                // collapsed.
                if (layoutItems.visibility == View.VISIBLE){ //收起
                    layoutItems.visibility = View.GONE
                    tvBusinessInsurance.drawableRight(R.drawable.icon_arrow_down)
                    viewDivider.visibility = View.VISIBLE

                }else{   //展开
                    layoutItems.visibility = View.VISIBLE
                    tvBusinessInsurance.drawableRight(R.drawable.icon_arrow_up)
                    viewDivider.visibility = View.GONE
                }
            }
        })
    }




}
