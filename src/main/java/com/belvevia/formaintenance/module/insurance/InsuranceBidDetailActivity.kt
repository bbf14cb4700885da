/*
 * Shows one car-insurance bid's details inside a lazily initialised fragment. The caller must set
 * the bid number with setBidNumber before the view initialises, because onLazyInitView shows the
 * loading layer, wires the click handlers and at once asks the presenter for that order's detail.
 * The answer arrives through getInsuranceDetailSuccess, which hides the loading layer and fills
 * either the new-car block or the renewal block with licence images. It then renders the city, the
 * insurer, the coverage rows and the bid header. getInsuranceDetailError reveals the error layout
 * instead, and the front and reverse thumbnails open previews from imageItems.
 */
package com.belvevia.formaintenance.module.insurance

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.util.ListUtils
import com.belvevia.formaintenance.util.TimeUtils
import com.belvevia.formaintenance.util.image.ImageLoader
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.CarInsuranceInfoDto
import com.jallalor.msc.database.DatabaseHelper
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.manager.IPicker
import com.lzy.imagepicker.manager.ImagePickerManager
import java.util.ArrayList

class InsuranceBidDetailActivity : BaseFragmentV4<InsuranceBidDetailViewV4.Presenter>(), InsuranceBidDetailViewV4.View, IPicker {

    /**
     * Stays null until setBidNumber is called, and is passed unchanged to both the presenter
     * request and DatabaseHelper.updateJpushMessageRecord.
     */
    private var bidNumber: String? = null

    /**
     * Filled only in the renewal branch, front image first and reverse second, so index 0 and
     * index 1 match the imgFront and imgReverse click handlers.
     */
    private val imageItems = ArrayList<ImageItem>()

    override fun createPresenter(): InsuranceBidDetailViewV4.Presenter? {
        return InsuranceBidDetailPresenterV4()
    }

    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout is inflated without a parent and is not attached, so the container's layout
        // params are not applied to its root; the suppression silences lint's warning about that.
        return inflater.inflate(R.layout.act_insurance_bid_detail, null, false)
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        // setListener and initData run after super, where the fragment's view exists, because each
        // of them dereferences view with !!.
        super.onLazyInitView(savedInstanceState)

        view!!.findViewById<TextView>(R.id.tv_title).text = "询价详情"
        view!!.findViewById<TextView>(R.id.tv_right).visibility = View.INVISIBLE
        view!!.findViewById<RelativeLayout>(R.id.layoutLoading).visibility = View.VISIBLE
        setListener()
        initData()
    }

    /**
     * Must be called before onLazyInitView runs, or initData sends a null number to the presenter.
     */
    fun setBidNumber(bidNumber: String) {
        this.bidNumber = bidNumber
    }

    fun initData() {
        // If mPresenter is null, the safe call skips the request, so no callback arrives and the
        // loading layer stays visible.
        mPresenter?.getInsuranceOrderDetail(bidNumber)
    }

    fun setListener() {
        view!!.findViewById<ImageView>(R.id.ivMaintainBack).setOnClickListener {
            pop()
        }
        view!!.findViewById<ImageView>(R.id.imgFront).setOnClickListener {
            // Before a renewal response, or for a new-car bid, imageItems is empty, so the tap
            // does nothing; imgReverse also needs a second entry.
            if (imageItems.size > 0) {
                ImagePickerManager.showPreview(this@InsuranceBidDetailActivity, imageItems, 0, false)
            }
        }
        view!!.findViewById<ImageView>(R.id.imgReverse).setOnClickListener {
            if (imageItems.size > 1) {
                ImagePickerManager.showPreview(this@InsuranceBidDetailActivity, imageItems, 1, false)
            }
        }
    }

    @SuppressLint("InflateParams", "SetTextI18n")
    override fun getInsuranceDetailSuccess(data: CarInsuranceInfoDto?) {
        // Runs before the null check, so the push record for this bid number is updated even when
        // data is null.
        DatabaseHelper.updateJpushMessageRecord(bidNumber)
        // This hides the loading layer that onLazyInitView made visible, on the success path only.
        view!!.findViewById<RelativeLayout>(R.id.layoutLoading).visibility = View.GONE

        if (data == null) {
            throw NullPointerException()
        } else {
            // Type 20 is a new car; anything else is a renewal with licence images
            if (data.carInsuranceFile.type == 20) {
                view!!.findViewById<TextView>(R.id.tvInsuranceTypeVal).text = "新车"
                view!!.findViewById<RelativeLayout>(R.id.layoutLicenseMessage).visibility = View.GONE
                view!!.findViewById<RelativeLayout>(R.id.layoutCarInfoMessage).visibility = View.VISIBLE

                view!!.findViewById<TextView>(R.id.tvGetCarTimeKeyVal).text = data.carInsuranceFile.getCarTime
                // The price gets a unit suffix; for example, a carPrices of 12.5 is shown as 12.5
                // followed by that character.
                view!!.findViewById<TextView>(R.id.tvGetCarPriceKeyVal).text = data.carInsuranceFile.carPrices.toString() + "万"
                view!!.findViewById<TextView>(R.id.tvGetCarVinKeyVal).text = data.carInsuranceFile.vin
            } else {
                view!!.findViewById<TextView>(R.id.tvInsuranceTypeVal).text = "续保"
                view!!.findViewById<RelativeLayout>(R.id.layoutLicenseMessage).visibility = View.VISIBLE
                view!!.findViewById<RelativeLayout>(R.id.layoutCarInfoMessage).visibility = View.GONE

                // String concatenation turns a null image path into the text null, so load always
                // receives a non-null string.
                ImageLoader.build().load("" + data.carInsuranceFile.frontImg).context(context).placeholder(R.drawable.img_ad_banner_def).error(R.drawable.img_ad_banner_def).into(view!!.findViewById<ImageView>(R.id.imgFront))
                ImageLoader.build().load("" + data.carInsuranceFile.reverseImg).context(context).placeholder(R.drawable.img_ad_banner_def).error(R.drawable.img_ad_banner_def).into(view!!.findViewById<ImageView>(R.id.imgReverse))

                // The preview items keep the raw image paths, in the same front-then-reverse order
                // as the thumbnails.
                val frontItem = ImageItem()
                val reverseItem = ImageItem()
                frontItem.path = data.carInsuranceFile.frontImg
                reverseItem.path = data.carInsuranceFile.reverseImg
                imageItems.add(frontItem)
                imageItems.add(reverseItem)

                view!!.findViewById<TextView>(R.id.tvPlateVal).text = data.carInsuranceFile.plateNum
                view!!.findViewById<TextView>(R.id.tvNameVal).text = data.carInsuranceFile.ownerName
                view!!.findViewById<TextView>(R.id.tvRegisterVal).text = data.carInsuranceFile.registerTime
            }

            view!!.findViewById<TextView>(R.id.tvCityVal).text = data.carInsuranceBase.city
            view!!.findViewById<TextView>(R.id.tvInsuranceCompanyVal).text = data.carInsuranceFile.insuranceCompany
            // Old rows are cleared first, so a repeated success callback replaces the coverage
            // rows rather than appending to them.
            view!!.findViewById<LinearLayout>(R.id.layoutServiceItems).removeAllViews()

            // The rows are built from the list that ListUtils returns, not from the raw
            // carInsuranceItems.
            val newItemList = ListUtils.removeDuppliccateInsuranceItem(data.carInsuranceItems)

            for (item in newItemList) {
                // Each item inflates its own row view, and the rows are added to
                // layoutServiceItems in list order.
                val itemView = layoutInflater.inflate(R.layout.item_insurances, null).apply {
                    this.findViewById<TextView>(R.id.tvInsuranceCompany).text = item.insuranceItem
                    if (item.type == 4) {
                        this.findViewById<TextView>(R.id.tvInsuranceType4).visibility = View.VISIBLE
                    } else {
                        // INVISIBLE keeps the marker's space in the layout, so rows without type 4
                        // stay aligned with rows that show it.
                        this.findViewById<TextView>(R.id.tvInsuranceType4).visibility = View.INVISIBLE
                    }
                    this.findViewById<TextView>(R.id.tvProperty).text = item.property
                }
                view!!.findViewById<LinearLayout>(R.id.layoutServiceItems).addView(itemView)
            }
            view!!.findViewById<TextView>(R.id.tvBidNumberVal).text = data.carInsuranceBase.orderNumber
            view!!.findViewById<TextView>(R.id.tvBidCreateTimeVal).text = TimeUtils.longToTime(data.carInsuranceBase.createTime, -1)
            view!!.findViewById<TextView>(R.id.tvBidTypeVal).text = "车险竞价"
        }
    }

    override fun getInsuranceDetailError(error: String?) {
        // The error text is not used here; only the error layout is made visible.
        view!!.findViewById<RelativeLayout>(R.id.layoutError).visibility = View.VISIBLE
    }
}
