/*
 * A fragment that shows a single-choice list of insurance companies and returns the chosen one to
 * the fragment that launched it. Opening the page starts a refresh, and the refresh listener asks
 * the presenter for every company. The presenter answers through the success or error callback,
 * which either refills the shared data list and redraws the adapter, or hides the list and shows
 * the empty layout. Tapping a row moves the one selection flag to that row. The confirm button
 * packs the flagged company into a PublishServiceItem, sets it as the fragment result and pops
 * back.
 */
package com.belvevia.formaintenance.module.insurance

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.adapter.InsuranceCompanyAdapterL
import com.belvevia.formaintenance.util.GuiHelper
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.PublishServiceItem
import com.belvevia.formaintenance.v4.base.repository.service.insurance.bean.InsuranceCompanyBean
import com.belvevia.formaintenance.v4.base.widget.ClassicsRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.jallalor.arch.framework.fragment.SkinSupportFragment
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener

class InsuranceCompanyActivity: BaseFragmentV4<InsuranceCompanyViewV4.Presenter>(),InsuranceCompanyViewV4.View {

    /**
     * Stays null until onLazyInitView creates it; every later use throws NullPointerException if
     * that has not run yet.
     */
    private var adapter: InsuranceCompanyAdapterL?=null
    /**
     * The adapter holds this same list instance, so updates must change it in place and then call
     * notifyDataSetChanged rather than replace it.
     */
    private val data = ArrayList<InsuranceCompanyBean>()

    companion object {
        // The launching fragment receives the result bundle from tvConfirm under this request
        // code.
        const val REQUEST_CODE = 1001
        fun launch(fromFrag: SkinSupportFragment) {
            fromFrag.startForResult(InsuranceCompanyActivity(), REQUEST_CODE)
        }
    }

    /**
     * Clearing every flag before setting the tapped one keeps at most one company selected, which
     * is the one tvConfirm picks.
     */
    private val mOnItemTouchListener : OnItemClickListener = object : OnItemClickListener(){
        override fun onSimpleItemClick(holder: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
            data.forEach {
                it.isSelect = false
            }
            data[position].isSelect = true
            // Throws if the adapter is not built yet, so the `!!` on the next line cannot fail.
            adapter?:throw NullPointerException()
            adapter!!.notifyDataSetChanged()
        }

    }

    override fun createPresenter(): InsuranceCompanyViewV4.Presenter? {
        return InsuranceCompanyPresenterV4()
    }

    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view is inflated with no parent, which is why the lint warning is suppressed.
        return inflater.inflate(R.layout.act_insurance_company, null, false)
    }

    @SuppressLint("InflateParams")
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)

        view!!.findViewById<TextView>(R.id.tv_title).text = "保险公司列表"
        view!!.findViewById<TextView>(R.id.tv_right).text = getString(R.string.confirm)
        adapter = InsuranceCompanyAdapterL(data)
        val headView = layoutInflater.inflate(R.layout.divider_10dp, null)
        adapter?:throw NullPointerException()
        adapter!!.addHeaderView(headView)
        GuiHelper.builder()
            .initRecycleView2(activity, view!!.findViewById<RecyclerView>(R.id.recycleView), adapter)

        // Listeners must be attached before initData, because autoRefresh fires onRefresh on
        // mSimpleMultiPurposeListener; in the other order, no request would be sent.
        setListener()
        initData()
    }

    fun initData() {
        view!!.findViewById<ClassicsRefreshLayout>(R.id.layoutRefresh).autoRefresh()
    }

    fun setListener() {
        view!!.findViewById<RecyclerView>(R.id.recycleView).addOnItemTouchListener(mOnItemTouchListener)
        // Auto load-more is turned on, but onLoadMore only ends the load and marks that there is
        // no more data.
        view!!.findViewById<ClassicsRefreshLayout>(R.id.layoutRefresh).setEnableAutoLoadMore(true)
        view!!.findViewById<ClassicsRefreshLayout>(R.id.layoutRefresh).setOnMultiPurposeListener(mSimpleMultiPurposeListener)
        view!!.findViewById<ImageView>(R.id.ivMaintainBack).setOnClickListener { reBack() }
        view!!.findViewById<TextView>(R.id.tv_right).setOnClickListener { tvConfirm() }
    }

    /**
     * A property initializer, so it is built when the object is constructed and is already set
     * when setListener runs, even though it is declared lower in the file.
     */
    private val mSimpleMultiPurposeListener=object : SimpleMultiPurposeListener() {
        override fun onRefresh(refreshLayout: RefreshLayout) {
            super.onRefresh(refreshLayout)
            mPresenter?.getAllInsuranceCompany()
        }

        override fun onLoadMore(refreshLayout: RefreshLayout) {
            super.onLoadMore(refreshLayout)
            // The whole list comes in one request, so loading more only ends with "no more data"
            refreshLayout.layout.postDelayed({
                refreshLayout.finishRefresh()
                refreshLayout.finishLoadMore()
                refreshLayout.setNoMoreData(true)
            }, 2000)
        }
    }


    /**
     * Both indicators are stopped first so the spinner ends whatever started the load.
     */
    override fun getAllInsuranceCompanySuccess(success: List<InsuranceCompanyBean>) {
        view!!.findViewById<ClassicsRefreshLayout>(R.id.layoutRefresh).finishLoadMore()
        view!!.findViewById<ClassicsRefreshLayout>(R.id.layoutRefresh).finishRefresh()
        // Preselecting the first company means confirm without a tap returns it. With an empty
        // list nothing is flagged.
        if(success.size>0){
            success[0].isSelect = true
        }
        data.clear()
        data.addAll(success)
        adapter?:throw NullPointerException()
        adapter!!.notifyDataSetChanged()
    }

    override fun getAllInsuranceCompanyError(error: String?) {
        view!!.findViewById<ClassicsRefreshLayout>(R.id.layoutRefresh).finishLoadMore()
        view!!.findViewById<ClassicsRefreshLayout>(R.id.layoutRefresh).finishRefresh()
        view!!.findViewById<ClassicsRefreshLayout>(R.id.layoutRefresh).setVisibility(View.GONE)
        view!!.findViewById<RelativeLayout>(R.id.layoutEmpty).setVisibility(View.VISIBLE)
    }

    private fun reBack() {
        pop()
    }

    private fun tvConfirm() {
        // For example, tapping the second of three rows leaves the flags as false, true, false, so
        // the second company is chosen. With no flagged row this is null and every field taken
        // from it is null.
        val selectBean = data.firstOrNull { it.isSelect }
        // The company number fills both the second and fifth arguments, and the image and name
        // fill the third and fourth. The first argument is an empty string and the last four are
        // null.
        val publishServiceItem = PublishServiceItem("",selectBean?.number,selectBean?.img,selectBean?.name,selectBean?.number,null,null,null,null)
        val bundle = Bundle()

        // The receiver must read the item back with this exact key.
        bundle.putSerializable("PublishServiceItem", publishServiceItem)

        // The result is set before pop so that it goes back to the launcher along with
        // REQUEST_CODE.
        setFragmentResult(Activity.RESULT_OK, bundle)
        pop()
    }
}
