/*
 * Shows one maintenance scheme's details: its current vehicle, the other vehicles it applies to,
 * and its project items, all in one recycler list whose header holds the vehicle section.
 * onCreateView builds the views and adapters through initView, and onViewCreated then fills them
 * from a MaintainDetailsData taken out of Params, so that order must hold. Tapping an edit icon
 * sends the scheme's sn to the presenter, and the contract callbacks gotoVehicleSelect and
 * gotoEditCycle open the next screens. A vehicle choice comes back as an EventBus event while the
 * view exists and is forwarded to the presenter.
 */
package com.belvevia.formaintenance.module.maintain.details

import android.arch.lifecycle.Lifecycle
import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.activity.maintenance.VehicleSelectActivity
import com.belvevia.formaintenance.app.Params
import com.belvevia.formaintenance.app.consume
import com.belvevia.formaintenance.app.postSticky
import com.belvevia.formaintenance.module.common.adapter.MaintainSchemeProjectDetailsAdapter
import com.belvevia.formaintenance.module.common.adapter.VehicleAdapter
import com.belvevia.formaintenance.module.common.divider.DefaultDividerDecoration
import com.belvevia.formaintenance.module.common.repository.bean.GetSchemeCategoryResp
import com.belvevia.formaintenance.module.common.repository.bean.LoadSchemeVehicleDetailsResp
import com.belvevia.formaintenance.module.common.repository.bean.SchemeVehicleBean
import com.belvevia.formaintenance.module.common.repository.bean.VehicleSelectEvent
import com.belvevia.formaintenance.module.common.transferdata.MaintainDetailsData
import com.belvevia.formaintenance.module.maintain.editcycle.EditCycleFragment
import com.belvevia.formaintenance.module.personal.tech.ReplaceFragmentV4
import com.jallalor.arch.framework.fragment.style
import com.jallalor.arch.ui.widget.CenterToolBar
import com.jallalor.easyrecyclerview.EasyRecyclerView
import com.jallalor.easyrecyclerview.adapter.RecyclerArrayAdapter

import io.reactivex.subjects.BehaviorSubject

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MaintainDetailsFragment : ReplaceFragmentV4() , IMaintainDetailsContract.IView,
        View.OnClickListener {

    /**
     * Assigned once in onViewCreated; showVehicle, the click handlers and both navigation
     * callbacks read it, and showVehicle also writes to it.
     */
    private lateinit var mData: MaintainDetailsData

    val iPresenter = MaintainDetailsPresenter(this)

    private lateinit var mRecycleViewProject: EasyRecyclerView

    private lateinit var mHeaderView: View
    private lateinit var mTvModelCurrent: TextView
    private lateinit var mRecycleViewAdaptationModels: EasyRecyclerView

    private lateinit var mIvModelOtherEdit: ImageView
    private lateinit var mRlModelOther: RelativeLayout
    private lateinit var mIvProjectEdit: ImageView
    private lateinit var mRlProject: RelativeLayout

    private lateinit var mDetailsAdapter: MaintainSchemeProjectDetailsAdapter
    private lateinit var mVehicleAdapter: VehicleAdapter

    /**
     * Only ON_DESTROY is pushed into it by this class, from onDestroy.
     */
    private val lifecycleSubject: BehaviorSubject<Lifecycle.Event> = BehaviorSubject.create()

    override fun getLifecycleSubject(): BehaviorSubject<Lifecycle.Event> {
        return lifecycleSubject
    }

    override fun onDestroy() {
        // Sent before super.onDestroy, so anything holding getLifecycleSubject learns of the
        // destroy before the base class tears down.
        lifecycleSubject.onNext(Lifecycle.Event.ON_DESTROY)
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater,
            container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // With a null parent the root layout's XML layout params are not applied; initView must
        // run here so the later show calls find their views and adapters.
        val view = inflater.inflate(R.layout.maintain_fragment_details, null, false)
        initView(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<CenterToolBar>(R.id.toolBar)?.title =
                getString(R.string.title_maintain_case)
        view.findViewById<CenterToolBar>(R.id.toolBar)?.setNavigationOnClickListener { pop() }

        // Paired with unregister in onDestroyView, so onVehicleSelect is delivered only while this
        // view exists.
        EventBus.getDefault().register(this)

        // The details are handed over through Params and only displayed here
        val data = Params.consume()?.getParam("maintain_details") as MaintainDetailsData?
        mData = data!!
        showVehicle(mData.applyVehicleTypes)
        showProjectDetails(mData.detailItemsList)
    }

    override fun showVehicle(vehicles: List<SchemeVehicleBean>?) {
        // The list is stored even when null, but a null list leaves every view as it was.
        mData.applyVehicleTypes = vehicles
        vehicles?.let { v ->
            val currentVehicle = mData.getCurrentVehicle()
            val adaptationVehicle = mData.getAdaptationVehicle()
            currentVehicle?.let {
                mTvModelCurrent.setText(it.name)
            }
            mVehicleAdapter.clear()
            // If getAdaptationVehicle yields two vehicles, the row and list become visible and
            // show those two; with none, both are hidden.
            if (adaptationVehicle.size > 0) {
                mRlModelOther.visibility = View.VISIBLE
                mRecycleViewAdaptationModels.visibility = View.VISIBLE
                mVehicleAdapter.addAll(adaptationVehicle)
            } else {
                // Both the row and its list are hidden when nothing else applies; a later
                // non-empty result makes both visible again.
                mRlModelOther.visibility = View.GONE
                mRecycleViewAdaptationModels.visibility = View.GONE
            }
        }
    }

    private fun showProjectDetails(details: List<LoadSchemeVehicleDetailsResp.DataBean.DetailItemsListBean>?) {
        // Clearing first makes each call replace the items rather than append to them; a null list
        // leaves only the header.
        mDetailsAdapter.clear()
        details?.let {
            mDetailsAdapter.addAll(details)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    private fun initView(view: View) {

        // Inflated once and kept in a field, because the header ItemView hands back this same
        // instance instead of building a new one.
        mHeaderView = LayoutInflater.from(context)
                .inflate(R.layout.maintain_recycle_header_details, null)

        mTvModelCurrent = mHeaderView.findViewById(R.id.tv_model_current) as TextView
        mRecycleViewAdaptationModels =
                mHeaderView.findViewById(R.id.recycle_view_adaptation_models) as EasyRecyclerView

        mIvModelOtherEdit = mHeaderView.findViewById(R.id.iv_model_other_edit) as ImageView
        mIvModelOtherEdit.setOnClickListener(this)
        mRlModelOther = mHeaderView.findViewById(R.id.rl_model_other) as RelativeLayout
        mRlModelOther.setOnClickListener(this)
        mIvProjectEdit = mHeaderView.findViewById(R.id.iv_project_edit) as ImageView
        mIvProjectEdit.setOnClickListener(this)
        mRlProject = mHeaderView.findViewById(R.id.rl_project) as RelativeLayout
        mRlProject.setOnClickListener(this)

        mDetailsAdapter = MaintainSchemeProjectDetailsAdapter(context)
        // The header takes the first position of the project list; onBindView does nothing because
        // the header's views are updated directly through the fields.
        mDetailsAdapter.addHeader(object : RecyclerArrayAdapter.ItemView {
            override fun onCreateView(parent: ViewGroup): View? {
                return mHeaderView
            }

            override fun onBindView(headerView: View) {

            }
        })
        mRecycleViewProject = view.findViewById(R.id.recycle_view_project) as EasyRecyclerView
        mRecycleViewProject.layoutManager = LinearLayoutManager(context)
        mRecycleViewProject.addItemDecoration(DefaultDividerDecoration(context))
        mRecycleViewProject.itemAnimator = DefaultItemAnimator()
        mRecycleViewProject.adapter = mDetailsAdapter

        // This inner list sits inside the header, so it has its own layout manager and adapter,
        // separate from the project list.
        mRecycleViewAdaptationModels.layoutManager = LinearLayoutManager(context)
        mRecycleViewAdaptationModels.addItemDecoration(DefaultDividerDecoration(context))

        mVehicleAdapter = VehicleAdapter(context)
        mRecycleViewAdaptationModels.adapter = mVehicleAdapter
    }

    override fun onClick(v: View) {
        // Only the two edit-icon ids lead to a presenter call, each passing the scheme's sn.
        when (v.id) {
            R.id.iv_model_other_edit -> {
                iPresenter.loadOtherSchemeSelectedVehicle(mData.sn)
            }
            R.id.iv_project_edit -> {
                iPresenter.getSchemeCategory(mData.sn)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVehicleSelect(data: VehicleSelectEvent) {
        // A null selection becomes an empty list, so the presenter always gets a non-null list of
        // ids.
        iPresenter.editSchemeVehicle(data.getSelectVehiclesIds() ?: ArrayList(), mData.getSn())
    }

    override fun gotoEditCycle(getSchemeCategoryResp: GetSchemeCategoryResp) {
        // Passes on the same MaintainDetailsData reference, together with the scheme type and
        // categories from the response.
        startWithRoot(EditCycleFragment().apply {
            data = mData
            schemeType = getSchemeCategoryResp.data.schemeType
            categorys = getSchemeCategoryResp.data.maintainCategory
            style { }
        })
    }

    override fun gotoVehicleSelect(selfSchemeVehicles: List<String?>?,
            otherSchemeVehicles: List<String?>?
    ) {

        // The vehicle lists and the current vn travel as a sticky Params post, the same channel
        // this fragment used to receive its own data.
        val params = Params()
        params.putParam("selfSchemeVehicles", selfSchemeVehicles)
        params.putParam("otherSchemeVehicles", otherSchemeVehicles)
        params.putParam("currentVn", mData.getVn())
        params.postSticky()

        startWithRoot(VehicleSelectActivity().apply {
            style { }
        })
    }


}
