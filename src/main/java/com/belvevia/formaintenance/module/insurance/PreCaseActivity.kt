/*
 * Shows a fragment screen, despite the Activity name, that lists the insurance items of a pre-plan
 * for one order, with a header card for the vehicle. launch hands the InsuranceServiceBean over
 * before the screen starts. onLazyInitView then builds the list and header and asks the presenter
 * for items by the bean's orderNumber. The presenter answers through getInsuranceItemsSuccess,
 * which fills the header and appends the items, or through getInsuranceItemsError, which shows the
 * empty layout. A sticky InsuranceQuotedEvent closes the screen.
 */
package com.belvevia.formaintenance.module.insurance

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.adapter.PreCaseAdapter
import com.belvevia.formaintenance.module.common.transferdata.InsuranceQuotedEvent
import com.belvevia.formaintenance.util.image.ImageLoader
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.repository.service.insurance.bean.InsuranceServiceBean
import com.belvevia.formaintenance.v4.base.repository.service.insurance.bean.ItemsBean
import com.belvevia.formaintenance.v4.base.repository.service.insurance.bean.PreCaseBean
import com.jallalor.arch.framework.fragment.SkinSupportFragment
import kotlinx.android.synthetic.main.act_recase.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PreCaseActivity : BaseFragmentV4<PreCaseViewV4.Presenter>(), PreCaseViewV4.View {
    override fun createPresenter(): PreCaseViewV4.Presenter? {
        return PreCasePresenterV4()
    }

    private var bean: InsuranceServiceBean? = null
    private var adapter: PreCaseAdapter? = null
    private var data: ArrayList<ItemsBean> = ArrayList()
    private var headerViewHolder: HeaderViewHolder? = null

    companion object {

        /**
         * The bean is set before start, so it is in place when lazy init reads it; a null bean is
         * accepted here but makes initData throw.
         */
        fun launch(fromFrag: SkinSupportFragment, bean: InsuranceServiceBean?) {
            val frag = PreCaseActivity()
            frag.onGetBunlde(bean)
            fromFrag.start(frag)
        }
    }

    fun onGetBunlde(bean: InsuranceServiceBean?) {
        this.bean = bean
    }

    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without a parent, so the root's XML layout parameters are not resolved against
        // a container, hence the lint suppression.
        return inflater.inflate(R.layout.act_recase, null, false)
    }

    @SuppressLint("InflateParams")
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        val tv_title = view!!.findViewById<TextView>(R.id.tv_title)
        tv_title.text = "预投方案"
        val tv_right = view!!.findViewById<TextView>(R.id.tv_right)
        tv_right.visibility = View.GONE
        // The adapter holds this same data list, so the later addAll plus notifyDataSetChanged
        // updates the rows without replacing the adapter.
        adapter = PreCaseAdapter(data)
        val headerView = layoutInflater.inflate(R.layout.header_recase, null)
        headerViewHolder = HeaderViewHolder(headerView)
        // Header views are cached in headerViewHolder so the success callback can fill them later.
        adapter!!.addHeaderView(headerView)
        recycleView.layoutManager = LinearLayoutManager(context)
        recycleView.adapter = adapter
        // The request starts only after the adapter and header exist, because the success callback
        // writes into both.
        setListener()
        initData()
    }

    fun initData() {
        // Both bean and its orderNumber are forced non-null; if mPresenter is null, no request is
        // made.
        mPresenter?.getInsuranceItems(bean!!.orderNumber!!)
    }

    fun setListener() {
        ivMaintainBack.setOnClickListener { reBack() }
        tvLookLicense.setOnClickListener { tvLookLicenseClick() }
    }

    override fun getInsuranceItemsSuccess(preCaseBean: PreCaseBean?) {
        ImageLoader.build().load(preCaseBean!!.vehicleDetails!!.logo)
                .placeholder(R.drawable.icon_car_logo)
                .context(context)
                .into(headerViewHolder!!.img_car_logo)

        // New cars get a fixed no-plate text instead of plateNum.
        if (bean!!.isNewCar()) {
            headerViewHolder!!.tvCarNum!!.text = "无车牌"
        } else {
            headerViewHolder!!.tvCarNum!!.text = bean!!.plateNum
        }
        headerViewHolder!!.tvCarName!!.text = bean!!.vehicleInfo
        headerViewHolder!!.tvDesc!!.text = bean!!.typeDes
        // Items are appended to the existing list, so each success call adds its rows after any
        // already shown.
        data.addAll(preCaseBean!!.items!!)
        adapter!!.notifyDataSetChanged()
        // The empty layout is hidden on success and shown again by the error callback.
        layoutEmpty!!.visibility = View.GONE
    }

    override fun getInsuranceItemsError(error: String?) {
        layoutEmpty!!.visibility = View.VISIBLE
        // String templating turns a null error into the text "null".
        showToast("$error")
    }

    /**
     * Being sticky, an event posted before this screen subscribed is still delivered once it
     * registers; priority 100 orders it ahead of lower-priority subscribers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true, priority = 100)
    fun onEventMainThread(evenTag: InsuranceQuotedEvent?) {
        pop()
    }

    private fun reBack() {
        pop()
    }

    private fun tvLookLicenseClick() {
        // Opens the price-offer screen for the same order using the push action code.
        InsuranceOfferPriceActivity.launch(this, bean!!.orderNumber!!, InsuranceOfferPriceActivity.ACTION_CODE_PUSH)
    }

    /**
     * Header views are looked up once and kept nullable, matching what findViewById may return.
     */
    class HeaderViewHolder(var view: View) {
        var img_car_logo: ImageView? = view.findViewById<ImageView>(R.id.img_car_logo)
        var tvCarNum: TextView? = view.findViewById<TextView>(R.id.tvCarNum)
        var tvCarName: TextView? = view.findViewById<TextView>(R.id.tvCarName)
        var tvDesc: TextView? = view.findViewById<TextView>(R.id.tvDesc)
    }
}
