/*
 * Shows a summary of one maintenance scheme: its applicable vehicles and its maintenance items
 * that have a count above zero. onCreateView finds the views, and onLazyInitView sets the title
 * and back icon, attaches the click listener and starts the presenter request. Presenter results
 * come back through onSuccess, which chooses what to do by response type. The plan button asks the
 * presenter to put the scheme into effect; on success it posts an EditSchemeDoneEvent on the
 * default EventBus and pops the screen.
 */
package com.belvevia.formaintenance.activity.maintenance

import android.annotation.SuppressLint
import android.app.Dialog
import android.arch.lifecycle.Lifecycle
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.adapter.PlanVehicleAdapter
import com.belvevia.formaintenance.adapter.SummaryAdapter
import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.module.common.repository.bean.ItemGengeralSituation
import com.belvevia.formaintenance.module.common.repository.bean.LoadGeneralStituationDataResp
import com.belvevia.formaintenance.module.common.repository.bean.SchemeVehicleBean
import com.belvevia.formaintenance.module.common.repository.bean.TakeEffectSchemeResp
import com.belvevia.formaintenance.module.common.transferdata.EditSchemeDoneEvent
import com.belvevia.formaintenance.module.personal.tech.ReplaceFragmentV4
import com.belvevia.formaintenance.util.CommonUtils
import com.belvevia.formaintenance.view.CustomProgress
import com.jallalor.framework.lifecycle.LifecycleTransformer

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

import org.greenrobot.eventbus.EventBus

/**
 * 方案概况
 */
class PlanSummaryActivity:ReplaceFragmentV4(),IMaintainSelectV4Contract.IView {

    private var linearBack:LinearLayout?=null
    private var tvCancle:TextView?=null
    private var tvMainTitle:TextView?=null
    private var listVehicle:ListView?=null
    private var listItem:ListView?=null
    private var btnPlan:Button?=null
    private var mVehiclesList:List<SchemeVehicleBean>?=null
    private var itemGeneralList:MutableList<ItemGengeralSituation>?=null
    /**
     * Must be set through setSchemeNumberData before onLazyInitView runs, because initData and the
     * plan button both read it with !! and throw if it is still null.
     */
    private var schemeNumber:String?=null

    private var mPlanVehicleAdapter:PlanVehicleAdapter?=null
    private var mSummaryAdapter:SummaryAdapter?=null

    public fun setSchemeNumberData(schemeNumber: String) {
        this.schemeNumber = schemeNumber
    }

    /**
     * Built with this view at construction, so the presenter's results arrive here through
     * onSuccess and onError.
     */
    val presenter = MaintainceSelectV4Presenter(this)

    override fun <T, R> bind(lifecycle: Observable<R>): LifecycleTransformer<T> {
        return super.bind(lifecycle)
    }

    public override fun <T> bindToLifecycle(): LifecycleTransformer<T> {
        return super.bindToLifecycle()
    }

    public override fun <T> bindUntilEvent(event: Lifecycle.Event): LifecycleTransformer<T> {
        return super<IMaintainSelectV4Contract.IView>.bindUntilEvent(event)
    }

    public override fun <T, R> bindUntilEvent(lifecycle: Observable<R>, event: R): LifecycleTransformer<T> {
        return super<IMaintainSelectV4Contract.IView>.bindUntilEvent(lifecycle, event)
    }

    public override fun lifecycle(): Observable<Lifecycle.Event> {
        return super.lifecycle()
    }

    public override fun onNext(t: Lifecycle.Event) {
        super.onNext(t)
    }

    public override fun showProgressDialog(message: CharSequence?, level: CharSequence?): Dialog? {
        return super.showProgressDialog(message, level)
    }

    /**
     * Creates a new BehaviorSubject on every call, so separate callers never share one subject or
     * its last event.
     */
    override fun getLifecycleSubject(): BehaviorSubject<Lifecycle.Event> {
        return BehaviorSubject.create()
    }

    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated with a null parent, which is why InflateParams is suppressed; the root's XML
        // layout params are therefore not resolved against the container.
        val rootView = inflater.inflate(R.layout.activity_plan_summary, null, false)
        linearBack = rootView.findViewById<LinearLayout>(R.id.linearBack)
        tvCancle = rootView.findViewById<TextView>(R.id.tvCancle)
        tvMainTitle = rootView.findViewById<TextView>(R.id.tvMainTitle)

        listVehicle = rootView.findViewById<ListView>(R.id.listVehicle)
        listItem = rootView.findViewById<ListView>(R.id.listItem)
        btnPlan = rootView.findViewById<Button>(R.id.btn_plan)
        return rootView
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        tvMainTitle?.setText("方案概况")
        // context!! throws if the fragment has no context. Bounds are set by hand because
        // setCompoundDrawables, unlike its WithIntrinsicBounds variant, draws nothing without
        // bounds.
        val dw = ContextCompat.getDrawable(context!!, R.drawable.return_new)
        dw?.setBounds(0, 0, dw.minimumWidth, dw.minimumHeight)
        tvCancle?.setCompoundDrawables(dw, null, null, null)
        tvCancle?.setVisibility(View.VISIBLE)
        setListener()
        initData()
    }
    fun initData(){
        // Both lists are replaced before each load so repeated calls start empty; onSuccess
        // appends to itemGeneralList rather than replacing it.
        mVehiclesList= mutableListOf()
        itemGeneralList= mutableListOf()
        showLoading()
        presenter.LoadGeneralStituation(AppProperty.guid,schemeNumber!!)

    }

    fun setListener() {
        linearBack?.setOnClickListener(mOnclicListener)
        // btnPlan uses !!, so the layout must contain R.id.btn_plan. linearBack uses a safe call
        // and is simply left unwired if it is missing.
        btnPlan!!.setOnClickListener(mOnclicListener)
    }
    /**
     * One listener serves both views and routes by view id; any other id does nothing.
     */
    private val mOnclicListener = View.OnClickListener { v ->
        when (v.id) {
            R.id.linearBack->{
                pop()
            }
            R.id.btn_plan->{
                // No loading dialog is shown for this request; its result reaches onSuccess as a
                // TakeEffectSchemeResp.
                presenter.TakeEffectScheme(AppProperty.guid,schemeNumber!!)
            }
            else -> {
            }
        }

    }


    /**
     * Only hides the dialog; the message and code are dropped.
     */
    override fun onError(errorMsg: String, errorCode: Int) {
        hideLoading()
    }

    override fun onSuccess(t: Any) {

        // The dialog is hidden only for this response type; a TakeEffectSchemeResp leaves it
        // untouched.
        if(t is LoadGeneralStituationDataResp){
            hideLoading()
            val response=t
            val beanList=response.data
            // If the response is not successful, no adapters are set and both lists stay blank.
            if (response.isSuccess){
                mVehiclesList= beanList.getApplyVehicleType()//车辆类型车系
                val mItemList= beanList.getItemGeneralSituation()
                //项目数目大于0
                for (i in mItemList.indices) {
                    // Keeps only items with a positive count. For example, counts 3, 0, 2 keep the
                    // first and third items. The kept item is read again by the same index.
                    if (mItemList.get(i).getItemCount() > 0) {
                        itemGeneralList!!.add(beanList.getItemGeneralSituation().get(i)) //方案概况项目对象
                   }
                }
                mPlanVehicleAdapter= PlanVehicleAdapter(context, mVehiclesList)
                listVehicle!!.setAdapter(mPlanVehicleAdapter)
                mSummaryAdapter= SummaryAdapter(context, itemGeneralList)
                listItem!!.setAdapter(mSummaryAdapter)
                //根据数据更新listview高度
                CommonUtils.setListViewHeightBasedOnChildren(listItem!!)//更新保养项目listview的高度
                CommonUtils.setListViewHeightBasedOnChildren(listVehicle!!)//更新适用车型listview的高度


            }
        }
        else if(t is TakeEffectSchemeResp){
            val response=t
            // If the response is not successful, nothing is posted and the screen stays open.
            if (response.isSuccess){
                var event: EditSchemeDoneEvent =EditSchemeDoneEvent()
                // Posted before pop so subscribers learn the scheme took effect even as this
                // screen closes.
                EventBus.getDefault().post(event)
                pop()

            }
        }
    }
    override fun showLoading() {
        // Paired with hideLoading, which dismisses the same progress dialog through
        // CustomProgress.dismissDialog.
        CustomProgress.show(context, "正在加载...", true, false, null)

    }

    override fun hideLoading() {
        CustomProgress.dismissDialog()

    }
}
