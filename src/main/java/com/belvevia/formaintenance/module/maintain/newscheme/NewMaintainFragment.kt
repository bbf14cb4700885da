/*
 * A screen where the user picks vehicle models and sets mileage and time values for the first,
 * small and big maintenance services, then passes them to NewMaintainSchemePresenter to add a
 * scheme. When the view is created it registers with EventBus, wires the click handlers, asks the
 * presenter to load any unfinished scheme, and observes VehicleLiveData to refresh the
 * selected-vehicle count. The presenter calls back through the INewMaintainSchemeContract.IView
 * overrides to offer resuming, fill the fields or move to the project step. Vehicle choices come
 * back as a VehicleSelectEvent that overwrites presenter.selfSchemeVehicles, which both the count
 * label and the next-step submission read.
 */
package com.belvevia.formaintenance.module.maintain.newscheme

import android.annotation.SuppressLint
import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.Observer
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import cn.qqtheme.framework.pickers.NumberPicker

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.activity.maintenance.MaintenanceSelectActivity
import com.belvevia.formaintenance.activity.maintenance.VehicleSelectActivity
import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.app.Params
import com.belvevia.formaintenance.app.postSticky
import com.belvevia.formaintenance.module.common.livedata.VehicleLiveData
import com.belvevia.formaintenance.module.common.repository.bean.LoadUnfinishedSchemeData
import com.belvevia.formaintenance.module.common.repository.bean.MaintainCategoryBean
import com.belvevia.formaintenance.module.common.repository.bean.VehicleSelectEvent
import com.belvevia.formaintenance.module.common.repository.bean.getBigCategory
import com.belvevia.formaintenance.module.common.repository.bean.getFirstCategory
import com.belvevia.formaintenance.module.common.repository.bean.getSmallCategory
import com.belvevia.formaintenance.module.common.transferdata.EditSchemeDoneEvent
import com.belvevia.formaintenance.module.common.util.DialogUtils
import com.belvevia.formaintenance.module.personal.tech.ReplaceFragmentV4
import com.jallalor.arch.framework.fragment.style
import com.jallalor.arch.ui.widget.CenterToolBar

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NewMaintainFragment : ReplaceFragmentV4() , INewMaintainSchemeContract.IView , View.OnClickListener{

    /**
     * Built with this fragment as its view. selfSchemeVehicles, otherSchemeVehicles and
     * schemeNumber are kept on the presenter, and this class reads and writes them there rather
     * than holding its own copies.
     */
    val presenter = NewMaintainSchemePresenter(this)

    /**
     * Exposed through getLifecycleSubject. The only event this class pushes into it is ON_DESTROY,
     * sent in onDestroy before the superclass teardown runs.
     */
    private val lifecycleSubject: BehaviorSubject<Lifecycle.Event> = BehaviorSubject.create()

    override fun getLifecycleSubject(): BehaviorSubject<Lifecycle.Event> {
        return lifecycleSubject
    }

    override fun onDestroy() {
        lifecycleSubject.onNext(Lifecycle.Event.ON_DESTROY)
        super.onDestroy()
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout is inflated with a null parent and is not attached, so the fragment framework
        // adds the returned view itself.
        return inflater.inflate(R.layout.maintain_fragment_new_maintain_scheme,null,false)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registration here is paired with unregistering in onDestroyView, so the MAIN-thread
        // handlers below, which call requireView(), only receive events while a view exists.
        EventBus.getDefault().register(this)
        requireView().findViewById<CenterToolBar>(R.id.toolBar)?.setTitle("车型选择与周期设置")
        requireView().findViewById<CenterToolBar>(R.id.toolBar)?.setNavigationOnClickListener { pop() }
        requireView().findViewById<LinearLayout>(R.id.llVehicle).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.llVehicle).setOnClickListener (this)
        requireView().findViewById<TextView>(R.id.etKmFirst).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.etTimeFirst).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.etKmSmall).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.etTimeSmall).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.etKmBig).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.etTimeBig).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.rlClear).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btNext).setOnClickListener(this)
        requireView().findViewById<CheckBox>(R.id.cbStartZero).setOnClickListener(this)
        // Runs only after every listener is set, so any dialog or field filling it leads to acts
        // on a fully wired view.
        presenter.loadUnfinishedScheme()
        //监听车型是否更新
        var vehicleLiveData = VehicleLiveData(AppProperty.repository)
        // The emitted value is ignored. The label is always recomputed from
        // presenter.selfSchemeVehicles. A new LiveData is created each time the view is created,
        // and it is observed with the fragment as owner.
        vehicleLiveData.observe(this, Observer {
            showVehicleCount(presenter.selfSchemeVehicles)
        })
        vehicleLiveData.updateVehicle()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }
    override fun onClick(v:View) {
        when(v.id){
            R.id.llVehicle -> {
                gotoVehicleSelect(presenter.selfSchemeVehicles,presenter.otherSchemeVehicles)
            }
            R.id.btNext -> {
                val mileFirst = requireView().findViewById<TextView>(R.id.etKmFirst).text.toString()
                val timeFirst = requireView().findViewById<TextView>(R.id.etTimeFirst).text.toString()
                val mileSmall = requireView().findViewById<TextView>(R.id.etKmSmall).text.toString()
                val timeSmall = requireView().findViewById<TextView>(R.id.etTimeSmall).text.toString()
                val mileBig = requireView().findViewById<TextView>(R.id.etKmBig).text.toString()
                val timeBig = requireView().findViewById<TextView>(R.id.etTimeBig).text.toString()
                // A checked box is sent as 0 and an unchecked box as 1.
                val isNeedStartCategory = if(requireView().findViewById<CheckBox>(R.id.cbStartZero).isChecked) 0 else 1
                // Blank fields are passed as empty strings. A null vehicle list becomes an empty
                // list, and a missing scheme number becomes "0".
                presenter.addScheme(isNeedStartCategory,mileFirst,timeFirst,mileSmall,timeSmall,mileBig,timeBig,presenter.selfSchemeVehicles?:ArrayList(), presenter.schemeNumber ?: "0")
            }
            R.id.rlClear -> {
                clear()
            }
            R.id.etKmFirst -> {
                var picker = NumberPicker(activity)
                // Offers 500 to 100000 in steps of 500, so the choices are 500, 1000, … 100000.
                picker.setRange(500,100000,500)
                picker.setOnOptionPickListener { option ->
                    requireView().findViewById<TextView>(R.id.etKmFirst).text = option
                }
                picker.show()
            }
            R.id.etKmSmall -> {
                var picker = NumberPicker(activity)
                val bigKm = requireView().findViewById<TextView>(R.id.etKmBig).text.toString()
                // The small-service mileage goes up to half the big-service mileage when that is
                // set, so the big one stays at least twice the small one. For example, big 10000
                // gives a ceiling of 5000. With the big field empty the ceiling is 50000.
                picker.setRange(500,if(TextUtils.isEmpty(bigKm)) 50000 else bigKm.toInt() / 2,500)
                picker.setOnOptionPickListener { option ->
                    requireView().findViewById<TextView>(R.id.etKmSmall).text = option
                }
                picker.show()
            }
            R.id.etKmBig -> {
                var picker = NumberPicker(activity)
                val smallKm = requireView().findViewById<TextView>(R.id.etKmSmall).text.toString()
                // The big-service mileage starts at twice the small one, which mirrors the small
                // picker's ceiling. For example, a small value of 3000 gives a minimum of 6000.
                // With the small field empty, the minimum is 1000. The toInt call expects the
                // field to hold a plain integer string.
                picker.setRange(if(TextUtils.isEmpty(smallKm)) 1000 else smallKm.toInt() * 2,100000,500)
                picker.setOnOptionPickListener { option ->
                    requireView().findViewById<TextView>(R.id.etKmBig).text = option
                }
                picker.show()
            }
            R.id.etTimeFirst -> {
                var picker = NumberPicker(activity)
                // Offers whole numbers from 1 to 60.
                picker.setRange(1,60,1)
                picker.setOnOptionPickListener { option ->
                    requireView().findViewById<TextView>(R.id.etTimeFirst).text = option
                }
                picker.show()
            }
            R.id.etTimeSmall -> {
                var picker = NumberPicker(activity)
                val bigTime = requireView().findViewById<TextView>(R.id.etTimeBig).text.toString()
                // The small-service interval is kept at no more than half the big interval, the
                // same rule as for mileage. For example, big 12 gives a ceiling of 6. With the big
                // field empty the ceiling is 30.
                picker.setRange(1,if(TextUtils.isEmpty(bigTime)) 30 else bigTime.toInt() / 2,1)
                picker.setOnOptionPickListener { option ->
                    requireView().findViewById<TextView>(R.id.etTimeSmall).text = option
                }
                picker.show()
            }
            R.id.etTimeBig -> {
                var picker = NumberPicker(activity)
                val smallTime = requireView().findViewById<TextView>(R.id.etTimeSmall).text.toString()
                // Same doubling rule as mileage. For example, a small value of 6 gives a minimum
                // of 12, and an empty small field gives 2. The upper end stays at 60.
                picker.setRange(if(TextUtils.isEmpty(smallTime)) 2 else smallTime.toInt() * 2,60,1)
                picker.setOnOptionPickListener { option ->
                    requireView().findViewById<TextView>(R.id.etTimeBig).text = option
                }
                picker.show()
            }
        }
    }

    /**
     * Resets only the checkbox and the six value fields. The vehicle selection and the presenter's
     * state are left unchanged.
     */
    fun clear(){
        requireView().findViewById<CheckBox>(R.id.cbStartZero).isChecked = false
        requireView().findViewById<TextView>(R.id.etKmFirst).text=""
        requireView().findViewById<TextView>(R.id.etTimeFirst).text=""
        requireView().findViewById<TextView>(R.id.etKmSmall).text=""
        requireView().findViewById<TextView>(R.id.etTimeSmall).text=""
        requireView().findViewById<TextView>(R.id.etKmBig).text=""
        requireView().findViewById<TextView>(R.id.etTimeBig).text=""
    }
    @SuppressLint("CheckResult")
    override fun showVehicleCount(vehicleNum: List<String>?) {
        // Emits the list size once, with null counted as 0, and then completes. It is bound to the
        // lifecycle and observed on the main thread, so the label is set on the UI thread
        // whichever thread calls this.
        Observable.create<Int> {
                    it.onNext(vehicleNum?.size ?: 0)
                    it.onComplete()
                }
                .compose(bindToLifecycle<Int>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // The count is an Int formatted with %s, which prints it in decimal.
                    requireView().findViewById<TextView>(R.id.tvVehicleCount).text = String.format("已选择%s款车型",it)
                }
    }

    override fun showCategory(schemeType :Int ,categorys: List<MaintainCategoryBean>?) {
        // The box is checked only when schemeType is 1. For each field, a null list or a missing
        // category gives a null value, and the TextView then shows empty.
        requireView().findViewById<CheckBox>(R.id.cbStartZero).isChecked = schemeType == 1
        requireView().findViewById<TextView>(R.id.etKmFirst).text = categorys?.run { getFirstCategory() }?.mileage
        requireView().findViewById<TextView>(R.id.etTimeFirst).text = categorys?.run { getFirstCategory() }?.intervals
        requireView().findViewById<TextView>(R.id.etKmSmall).text = categorys?.run { getSmallCategory() }?.mileage
        requireView().findViewById<TextView>(R.id.etTimeSmall).text = categorys?.run { getSmallCategory() }?.intervals
        requireView().findViewById<TextView>(R.id.etKmBig).text = categorys?.run { getBigCategory() }?.mileage
        requireView().findViewById<TextView>(R.id.etTimeBig).text = categorys?.run { getBigCategory() }?.intervals
    }

    override fun gotoVehicleSelect(selfSchemeVehicles: List<String>?, otherSchemeVehicles: List<String>?) {
        // Three steps run in order. The static helper receives both lists, a sticky Params
        // carrying the same lists under these two keys is posted, and a new instance is started
        // with startWithRoot. Because the post is sticky, a receiver that subscribes later still
        // gets the lists. The keys must match what the reader looks up.
        VehicleSelectActivity.gotoVehicleSelect(context!!,selfSchemeVehicles,otherSchemeVehicles)
        Params().also {
            it.putParam("selfSchemeVehicles",selfSchemeVehicles)
            it.putParam("otherSchemeVehicles",otherSchemeVehicles)
        }.postSticky()
        startWithRoot(VehicleSelectActivity().apply { style { } })
    }

    override fun gotoMaintainProject(schemeNumber: String) {
        // The scheme number is set on the new instance before startWithRoot, so it is present when
        // that screen starts.
        startWithRoot(MaintenanceSelectActivity().apply {
            style { }
            setSchemenumberData(schemeNumber)
        })
    }

    override fun tipUnFinishScheme(data: LoadUnfinishedSchemeData) {
        // The first option hands the saved data to presenter.loadScheme, and the second hands it
        // null. Both options then dismiss the dialog.
        DialogUtils.showTwoOptionsDialog(context,null,"是否继续上次未完成的方案新增操作?","继续",DialogInterface.OnClickListener { dialog, which ->
                presenter.loadScheme(data)
                dialog.dismiss()
            } , "取消" , DialogInterface.OnClickListener{ dialog , which ->
                presenter.loadScheme(null)
                dialog.dismiss()
            })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVehicleSelect(data:VehicleSelectEvent){
        // The new ids are stored on the presenter before the label is updated, so a later
        // next-step submission uses this selection. Null ids are stored as null, while the label
        // shows 0.
        presenter.selfSchemeVehicles = data.getSelectVehiclesIds()
        showVehicleCount(data.getSelectVehiclesIds()?: ArrayList())
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEditSchemeDoneEvent(event: EditSchemeDoneEvent){
        // When an EditSchemeDoneEvent arrives, this fragment closes itself.
        pop()
    }
}
