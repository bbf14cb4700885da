/*
 * Lets the user pick vehicles from a brand list that opens series and model columns, then returns
 * the picks. Flags c and u on brands, series and models are set from checkedIds and disableIds by
 * mergeList. The adapters' onCheckChange callbacks keep those flags in step across levels, and
 * onChooseVehicle walks them top-down to build the result. Vehicle data comes from VehicleData
 * through observer objects, and in MODEL mode a price-label header asks the presenter for IDs that
 * feed a second load. Fields such as mtittle, singleChoice and selectMode are read in
 * onViewCreated, so they must be set before the view is created.
 */
package com.belvevia.formaintenance.module.common.vehilce

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.app.postSticky
import com.belvevia.formaintenance.module.common.base.BaseObserver
import com.belvevia.formaintenance.module.common.kt.safeValue
import com.belvevia.formaintenance.module.common.repository.bean.VehicleBrand
import com.belvevia.formaintenance.module.common.repository.bean.VehicleSelectEvent
import com.belvevia.formaintenance.module.common.repository.bean.VehicleSeries
import com.belvevia.formaintenance.module.common.repository.bean.VehiclesSelectData
import com.belvevia.formaintenance.module.common.repository.bean.childChoose
import com.belvevia.formaintenance.module.common.repository.bean.parent
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.repository.service.vehicle.PriceLabelType
import com.belvevia.formaintenance.view.SideBarNO
import com.belvevia.formaintenance.widget.PricePickerView
import com.jallalor.arch.framework.view.ProgressView
import com.jallalor.arch.ui.widget.CenterToolBar
import com.jallalor.easyrecyclerview.EasyRecyclerView
import com.jallalor.framework.util.appExecutors
import com.jallalor.framework.util.isOnMainThread

import io.reactivex.Observable

class VehicleSelectFragment : BaseFragmentV4<VehicleSelectContract.Presenter>(), VehicleSelectContract.View {

    override fun createPresenter(): VehicleSelectContract.Presenter? {
        return VehicleSelectPresenter()
    }

    /**
     * Toolbar title, used only in onViewCreated; when null the default title "车型选择" is shown
     * instead.
     */
    var mtittle: String? = null
    var headerView: View? = null
    private var openBrand: VehicleBrand? = null
    private var openSeries: VehicleSeries? = null
    var disableIds: List<String>? = null
    /**
     * Besides any use by observers, checkedIds is appended to the price-filter IDs in
     * getEndVehicleByPriceLabelSuccess.
     */
    var checkedIds: List<String>? = null
    /**
     * Called with the chosen list after the sticky VehicleSelectEvent is posted and before the
     * fragment closes.
     */
    var onVehicleSelect: ((List<VehiclesSelectData>) -> Unit)? = null
    /**
     * When false, saving with nothing chosen shows a toast and leaves the fragment open.
     */
    var allowEmpty: Boolean = false

    /**
     * Copied into brandAdapter.singleMode and hides the rlTop bar; both happen only in
     * onViewCreated.
     */
    var singleChoice: Boolean = false

    lateinit var brandAdapter: BrandAdapter
    lateinit var seriesAdapter: SeriesAdapter
    lateinit var modelAdapter: ModelAdapter

    //价格筛选
    private var pickerView: PricePickerView? = null
    /**
     * Rebuilt on each price-label result as the returned IDs followed by checkedIds; an ID in both
     * lists appears twice.
     */
    var mFilterPriceIds: ArrayList<String> = ArrayList()

    /**
     * Its ordinal is compared with BRAND and SERISE to decide which columns can open, and MODEL
     * also adds the price header.
     */
    var selectMode: VehicleSelectMode = VehicleSelectMode.MODEL//车型选择方式
    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_vehicle_select, null, false)
    }

    @SuppressLint("InflateParams")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (mtittle != null) {
            requireView().findViewById<CenterToolBar>(R.id.toolBar)?.setTitle(mtittle)

        } else {
            requireView().findViewById<CenterToolBar>(R.id.toolBar)?.setTitle("车型选择")
        }
        // The menu must be inflated here before findItem below can find menu_item_save.
        requireView().findViewById<CenterToolBar>(R.id.toolBar).inflateMenu(R.menu.menu_save)
        requireView().findViewById<CenterToolBar>(R.id.toolBar)?.setNavigationOnClickListener { pop() }
        requireView().findViewById<CenterToolBar>(R.id.toolBar).menu.findItem(R.id.menu_item_save).apply {
            title = getString(R.string.qd_save)
            setOnMenuItemClickListener(MenuItem.OnMenuItemClickListener {
                onChooseVehicle()
                return@OnMenuItemClickListener true
            })
        }
        brandAdapter = BrandAdapter(requireContext())
        seriesAdapter = SeriesAdapter(requireContext())
        modelAdapter = ModelAdapter(requireContext())
        brandAdapter.singleMode = singleChoice
        // Checking or unchecking a brand copies the state to every series and model under it whose
        // u is false; those with u set keep their c.
        brandAdapter.onCheckChange = { t, isChecked ->
            t.s?.forEach {series->
                if (!series.u) {
                    series.c = isChecked
                }
                series.s?.forEach { model ->
                    if (!model.u) {
                        model.c = isChecked
                    }
                }
            }

            seriesAdapter.notifyDataSetChanged()
            modelAdapter.notifyDataSetChanged()
        }
        // openBrand is kept so showVehicle can reopen the same brand's series after a reload.
        brandAdapter.onItemClick = { t, position ->
            openBrand = t
            openBrand(t)
        }
        seriesAdapter.onItemClick = { t, position ->
            openSeries = t
            openSeries(t)
        }
        // Uses seriesAdapter.allData, which holds the open brand's series, to decide the brand's
        // state, then gives every model of this series the same c.
        seriesAdapter.onCheckChange = { t, isChecked ->
            var parent = t.parent(brandAdapter.allData)
            if (parent != null) {
                if (isChecked){
                   // Example: with three series, two already checked and the third just checked,
                   // find returns null, so the brand becomes checked; one unchecked series keeps
                   // it unchecked.
                   parent.c = (seriesAdapter.allData.find { !it.c } == null)
                }else{
                    // Unchecking any series always unchecks its brand.
                    parent.c = isChecked
                }
                brandAdapter.notifyItemChanged(brandAdapter.getPosition(parent))
            }
            t.s?.forEach { model->
                model.c = isChecked
            }
            modelAdapter.notifyDataSetChanged()
        }
        // The series is updated before the brand so the brand check below sees the series' new c.
        modelAdapter.onCheckChange = { t, isChecked ->
            var series = t.parent(brandAdapter.allData)
            var brand : VehicleBrand? =if (series != null) series.parent(brandAdapter.allData) else null
            if (series != null){
                if (isChecked){
                    // The series counts as checked only when every model currently in modelAdapter
                    // is checked.
                    series.c = (modelAdapter.allData.find { !it.c } == null)
                }else{
                    series.c  = isChecked
                }
                seriesAdapter.notifyItemChanged(seriesAdapter.getPosition(series))
            }
            if (brand != null){
                if (isChecked){
                    // Example: after the last unchecked model is checked, its series turns checked
                    // above, so if the other series shown are checked the brand turns checked too.
                    brand.c = (seriesAdapter.allData.find { !it.c } == null)
                }else{
                    brand.c = isChecked
                }
                brandAdapter.notifyItemChanged(brandAdapter.getPosition(brand))
            }
        }
        requireView().findViewById<EasyRecyclerView>(R.id.recyclerBrand).setLayoutManager(LinearLayoutManager(context))
        requireView().findViewById<RecyclerView>(R.id.recyclerSeries).setLayoutManager(LinearLayoutManager(context))
        requireView().findViewById<RecyclerView>(R.id.recyclerModel).setLayoutManager(LinearLayoutManager(context))
        requireView().findViewById<EasyRecyclerView>(R.id.recyclerBrand).setAdapter(brandAdapter)

        //添加价格筛选
        initFilterView()

        // The brand list shows progress until showVehicle calls hideProgress.
        requireView().findViewById<EasyRecyclerView>(R.id.recyclerBrand).showProgress()
        requireView().findViewById<RecyclerView>(R.id.recyclerSeries).setAdapter(seriesAdapter)
        requireView().findViewById<RecyclerView>(R.id.recyclerModel).setAdapter(modelAdapter)
        val data = VehicleData(requireContext(), AppProperty.repository)
        data.observe(this, VehicleSelectFragmentVehicleObserver(this))

        // Off the main thread the update runs in place; otherwise it is handed to the io executor.
        if (!isOnMainThread()) {
            data.updateVehicle()
        } else {
            // updateVehicle must not run on the main thread
            appExecutors.io.execute(VehicleSelectFragmentUpdateVehicleTask(this, data))
        }
        if (singleChoice) {
            requireView().findViewById<RelativeLayout>(R.id.rlTop).setVisibility(View.GONE)
        } else {
            requireView().findViewById<RelativeLayout>(R.id.rlTop).setVisibility(View.VISIBLE)
            // The checkbox has already toggled when the click arrives, so its new state is applied
            // to all rows.
            requireView().findViewById<CheckBox>(R.id.checkAll).setOnClickListener {
                selectAll(requireView().findViewById<CheckBox>(R.id.checkAll).isChecked)
            }
            // Clears both the checkbox and every c flag.
            requireView().findViewById<ImageView>(R.id.delAll).setOnClickListener {
                requireView().findViewById<CheckBox>(R.id.checkAll).setChecked(false)
                selectAll(false)
            }

        }
        requireView().findViewById<SideBarNO>(R.id.sideBar).setTextView(requireView().findViewById<TextView>(R.id.sideText))
        // Scrolls to the first brand whose i equals the touched letter; no match (index -1) leaves
        // the list where it is.
        requireView().findViewById<SideBarNO>(R.id.sideBar).setOnTouchingLetterChangedListener(SideBarNO.OnTouchingLetterChangedListener { s, isTouch ->
            var i = brandAdapter.allData.indexOfFirst { brand ->
                brand.i == s
            }
            if (i != -1) {
                requireView().findViewById<EasyRecyclerView>(R.id.recyclerBrand).recyclerView.scrollToPosition(i)
            }
        })
    }


    /**
     * 初始化筛选项
     */
    @SuppressLint("InflateParams")
    private fun initFilterView() {
        // Must run after brandAdapter exists because the price header is added to it.
        if (selectMode == VehicleSelectMode.MODEL) {
            //车辆选择
            requireView().findViewById<LinearLayout>(R.id.layoutSelectAllHeader).visibility = View.GONE
            val headerView = LayoutInflater.from(requireActivity()).inflate(R.layout.qd_header_vechicle_select, null)
            pickerView = headerView.findViewById(R.id.pickerView)
            val adapter = VehicleSelectFragmentFilterHeader(headerView)
            brandAdapter.addHeader(adapter)

            // The answer arrives through getPriceaLabelSuccess, getPriceLabelEmpty or
            // getPriceLabelError.
            mPresenter?.getPriceLabel()
        } else {
            requireView().findViewById<LinearLayout>(R.id.layoutSelectAllHeader).visibility = View.VISIBLE
        }
    }

    /**
     * The save item is also handled on this options path, with the same result as its click
     * listener.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.menu_item_save -> onChooseVehicle()
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }
    /**
     * Sets u and c on each level from the ID lists: u when disableIds holds r, and c only when u
     * is false and checkedIds holds r. Null ID lists count as not containing anything, and null
     * brands give an empty list.
     */
    fun mergeList(brands:List<VehicleBrand>?,checkedIds:List<String>?,disableIds:List<String>?):List<VehicleBrand>{
        val allData = ArrayList<VehicleBrand>()
        if (brands != null) {
            // The returned list holds the same brand objects, so the flag writes below are seen
            // through it.
            allData.addAll(brands!!)
            brands!!.forEach {
                it.u = disableIds?.contains(it.r) ?: false
                it.c = !it.u && (checkedIds?.contains(it.r) ?: false)
                // A checked or disabled brand passes both flags to its whole subtree without
                // looking up the children's IDs. Example: brand B in checkedIds makes all its
                // series and models c true and u false.
                if (it.c || it.u) {
                    it.s?.forEach { series ->
                        series.c = it.c
                        series.u = it.u
                        series.s?.forEach { model ->
                            model.c = series.c
                            model.u = series.u
                        }
                    }
                } else {
                    // Otherwise each series is looked up itself, and the same rule repeats one
                    // level down for its models.
                    it.s?.forEach { series ->
                        series.u = disableIds?.contains(series.r) ?: false
                        series.c = !series.u && (checkedIds?.contains(series.r) ?: false)
                        if (series.c || series.u) {
                            series.s?.forEach { model ->
                                model.c = series.c
                                model.u = series.u
                            }
                        } else {
                            series.s?.forEach { model ->
                                model.u = disableIds?.contains(model.r) ?: false
                                model.c = !model.u && (checkedIds?.contains(model.r) ?: false)
                            }
                        }
                    }
                }
            }
        }
        return allData
    }
    fun showVehicle(brands: List<VehicleBrand>) {
        try {
            // sortedWith returns a new list of the same objects, so flags changed through brands
            // are visible in list.
            var list = brands.sortedWith(PinyinComparator())
            list.childChoose()
            // The brand list is replaced in full on every call.
            brandAdapter.clear()
            brandAdapter.addAll(list)
            var seriesShown = requireView().findViewById<LinearLayout>(R.id.llSeries).visibility == View.VISIBLE
            var modelShown = requireView().findViewById<LinearLayout>(R.id.llModel).visibility == View.VISIBLE
            // When a column is open, its current flags are copied onto the matching new items by
            // r, so choices made in it survive the reload.
            if (seriesShown) {
                var brand = brands.find { it.r == openBrand?.r }
                if (brand != null) {
                    seriesAdapter.allData.forEach { series ->
                        brand?.s?.find { it.r == series.r }?.apply {
                            c = series.c
                            u = series.u
                            childChoose = series.childChoose
                        }
                    }
                    // openBrand refills the series column and hides the model column, so the model
                    // column is reopened afterwards below.
                    openBrand(brand!!)
                    if (modelShown) {
                        var series = brand?.s?.find {
                            it.r == openSeries?.r
                        }
                        if (series != null) {
                            modelAdapter.allData?.forEach { model ->
                                series.s?.find { it.r == model.r }?.apply {
                                    c = model.c
                                    u = model.u
                                }
                            }
                            // Reopens the model column with the flags copied just above.
                            openSeries(series!!)
                        }
                    }

                }
            }
            hideProgress()
        }catch (e:Exception){
            e.printStackTrace()
        }
    }


    /**
     * Back closes the model column first, then the series column, and only then the fragment; with
     * both columns open it takes three presses to leave.
     */
    override fun pop() {
        if (requireView().findViewById<LinearLayout>(R.id.llModel).visibility == View.VISIBLE) {
            requireView().findViewById<LinearLayout>(R.id.llModel).visibility = View.GONE
        } else if (requireView().findViewById<LinearLayout>(R.id.llSeries).visibility == View.VISIBLE) {
            requireView().findViewById<LinearLayout>(R.id.llSeries).visibility = View.GONE
        } else {
            super.pop()
        }

    }


    /**
     * Walks brands, then series, then models: a brand with c set and u clear yields one entry and
     * its children are skipped, otherwise the same test runs on each series, then on each model.
     * Example: brand A unchecked, series X checked gives one entry with X.r and the name "A-X".
     */
    @SuppressLint("CheckResult")
    private fun onChooseVehicle() {
        showProgress("")
        Observable.create<List<VehiclesSelectData>> {
            var chooseVehicles = ArrayList<VehiclesSelectData>()
            brandAdapter.allData?.forEach { brand ->
                if (brand.c && !brand.u) {
                    chooseVehicles.add(VehiclesSelectData(safeValue(brand.r), safeValue(brand.e)))
                } else {
                    brand.s?.forEach {series->
                        if (series.c && !series.u) {
                            chooseVehicles.add(VehiclesSelectData(safeValue(series.r), brand.e + "-" + series.e))

                        } else {
                            series.s?.forEach { model->
                                if (model.c && !model.u) {
                                    chooseVehicles.add(VehiclesSelectData(safeValue(model.r), brand.e + "-" + series.e + "-" + model.e))
                                }
                            }
                        }
                    }
                }
            }
            it.onNext(chooseVehicles)
            it.onComplete()
        }.subscribeLifecycle(bindLifecycle(), object : BaseObserver<List<VehiclesSelectData>>() {
            override fun onNext(t: List<VehiclesSelectData>) {
                super.onNext(t)
                // An empty result is rejected unless allowEmpty is set, and the progress is
                // cleared so the user can keep choosing.
                if (t.size <= 0 && !allowEmpty) {
                    hideProgress()
                    showToast("请选择适用车型")
                } else {
                    // The sticky event is posted before the callback runs and before the fragment
                    // closes.
                    VehicleSelectEvent(t).postSticky()
                    onVehicleSelect?.invoke(t)
                    hideProgress()
                    // The fragment closes directly, whether or not a model or series column is
                    // open.
                    popFragment()
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                hideProgress()
            }
        })
    }

    /**
     * Calls the base pop, so the column-closing steps in the overridden pop are skipped.
     */
    private fun popFragment() {
        super.pop()
    }

    /**
     * Sets c on every node, including those with u set; onChooseVehicle still leaves u nodes out.
     */
    private fun selectAll(isChecked: Boolean) {
        brandAdapter.allData.forEach { brand->
            brand.c = isChecked
            brand.s?.forEach { series ->
                series.c = isChecked
                series.s?.forEach { model->
                    model.c = isChecked
                }
            }
        }
        // All three adapters are refreshed because open columns show the same objects.
        brandAdapter.notifyDataSetChanged()
        seriesAdapter.notifyDataSetChanged()
        modelAdapter.notifyDataSetChanged()
    }

    /**
     * Does nothing in BRAND mode. A brand with no series hides the series column, and the model
     * column is always hidden because it would show the previous series' models.
     */
    private fun openBrand(brand: VehicleBrand) {
        if (selectMode.ordinal > VehicleSelectMode.BRAND.ordinal) {
            var series = brand.s ?: ArrayList()

            if (series.isNotEmpty()) {
                requireView().findViewById<LinearLayout>(R.id.llSeries).visibility = View.VISIBLE
                // selectedPosition is reset to -1 before the new series are loaded.
                seriesAdapter.selectedPosition = -1
                seriesAdapter.clear()
                seriesAdapter.addAll(series)
            } else {
                requireView().findViewById<LinearLayout>(R.id.llSeries).visibility = View.GONE
            }
            requireView().findViewById<LinearLayout>(R.id.llModel).visibility = View.GONE
        }
    }

    /**
     * Only modes past SERISE open the model column; a series with no models hides it.
     */
    private fun openSeries(series: VehicleSeries) {
        if (selectMode.ordinal > VehicleSelectMode.SERISE.ordinal) {
            var models = series.s ?: ArrayList()
            if (models.isNotEmpty()) {
                requireView().findViewById<LinearLayout>(R.id.llModel).visibility = View.VISIBLE
                modelAdapter.selectedPosition = -1
                modelAdapter.clear()
                modelAdapter.addAll(models)
            } else {
                requireView().findViewById<LinearLayout>(R.id.llModel).visibility = View.GONE
            }
        }
    }

    /**
     * The fragment itself serves as the progress view.
     */
    override fun progressView(): ProgressView {
        return this
    }

    override fun getPriceLabelError() {
        showToast("价格标签加载失败")
    }

    override fun getPriceLabelEmpty() {
        showToast("价格标签为空")
    }

    @SuppressLint("InflateParams")
    override fun getPriceaLabelSuccess(data: List<PriceLabelType>) {
        pickerView?.apply {
            onPicker = {
                showProgress("")
                mPresenter?.getEndVehicleByPriceLabel("${it.id}")
            }
            onPickerReset = {
                resetPriceFilter()
            }
            onPickerAll = {
                selectAll(true)
            }
            // The data is set after the callbacks so they are in place before any pick can happen.
            setNewData(data)
        }
    }

    /**
     * 重置价格变化
     */
    private fun resetPriceFilter() {
        // An empty ID list leaves only checkedIds in mFilterPriceIds.
        getEndVehicleByPriceLabelSuccess(ArrayList())
    }

    override fun getEndVehicleByPriceLabelSuccess(priceFilterIds: List<String>) {
        mFilterPriceIds.clear()
        mFilterPriceIds.addAll(priceFilterIds)
        checkedIds?.let {
            mFilterPriceIds.addAll(it)
        }
        // A new VehicleData is observed with the price-label observer; updateVehicle is not called
        // on it here.
        VehicleData(requireContext(), AppProperty.repository).observe(this, VehicleSelectFragmentPriceLabelVehicleObserver(this))
    }
}
