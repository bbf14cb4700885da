/*
 * Lets the user tick vehicles in a three-level cascade of brand, series and year model, then
 * returns the picks to the screen that opened it. A caller uses gotoVehicleSelect, which posts a
 * Params bundle as sticky; initData consumes it to learn which ids this scheme and other schemes
 * already hold. onCreateView inflates the layout, and onLazyInitView then sets up the header,
 * setListener and initData in that order, since all of them use view. Clicking a brand refills
 * seriesData, clicking a series refills yearData, and the check callbacks push tick state down to
 * children and up to parents. onChooseVehicle walks the tree, posts the result as a sticky event
 * and pops.
 */
package com.belvevia.formaintenance.activity.maintenance

import android.annotation.SuppressLint
import android.arch.lifecycle.Lifecycle
import android.content.Context
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.adapter.BrandResoiurce
import com.belvevia.formaintenance.adapter.MultiBrandKindAdapter
import com.belvevia.formaintenance.adapter.MultiVehicleKindAdapter
import com.belvevia.formaintenance.adapter.MultiYearKindAdapter
import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.app.Params
import com.belvevia.formaintenance.app.consume
import com.belvevia.formaintenance.app.postSticky
import com.belvevia.formaintenance.interfaceclass.IMultiSelect
import com.belvevia.formaintenance.interfaceclass.IMultiSelectContract
import com.belvevia.formaintenance.module.common.kt.safeValue
import com.belvevia.formaintenance.module.common.livedata.VehicleLiveData
import com.belvevia.formaintenance.module.common.repository.bean.CascadeGetYearBrand
import com.belvevia.formaintenance.module.common.repository.bean.CascadeGetYearSeries
import com.belvevia.formaintenance.module.common.repository.bean.CascadeGetYearVehicle
import com.belvevia.formaintenance.module.common.repository.bean.VehicleSelectEvent
import com.belvevia.formaintenance.module.common.repository.bean.VehiclesSelectData
import com.belvevia.formaintenance.module.personal.tech.ReplaceFragmentV4
import com.belvevia.formaintenance.view.CustomProgress
import com.jallalor.arch.framework.fragment.style

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

/**
 * 车型选择
 */

class VehicleSelectActivity : ReplaceFragmentV4(), IMultiSelect, IMultiSelectContract.IView {

    /**
     * Root view inflated in onCreateView; updateUI hands it to BrandResoiurce, which builds the
     * brand list inside it.
     */
    internal var mView: View? = null
    private var tvCancle: TextView? = null //左上角取消
    private var tvMainTitle: TextView? = null //中部title区域
    private var bnRight: TextView? = null //右侧操作按钮，文字显示
    private var linearBack: LinearLayout? = null //左上角返回区域
    private var linearRight: LinearLayout? = null //右上角确定区域
    /**
     * Handed to the brand, series and year adapters through setCurrentVn.
     */
    internal var currentVn: String? = null//车辆VIN码

    /**
     * Replaced on every updateUI call; GetBrandData uses its adapter to highlight the tapped brand
     * row.
     */
    private var resoiurce: BrandResoiurce? = null  //车型展示

    /**
     * Id of the brand last opened in GetBrandData; the series click handler passes it to the year
     * adapter.
     */
    internal var brandID: String? = null
    /**
     * Top of the tree: each brand holds series via getData(), and each series holds year models in
     * data. initData sets it to an empty list, and updateUI gives whatever it holds to
     * BrandResoiurce.
     */
    internal var brandData: List<CascadeGetYearBrand>? = null
    /**
     * Series of the opened brand. GetBrandData clears and refills this list in place instead of
     * assigning a new one, and also passes it to updateListView.
     */
    internal var seriesData: ArrayList<CascadeGetYearSeries>? = null
    /**
     * Year models of the opened series, refilled in place by the series click handler.
     */
    internal var yearData: ArrayList<CascadeGetYearVehicle>? = null
    private var brandAdapter: MultiBrandKindAdapter? = null
    internal var seriesAdapter: MultiVehicleKindAdapter? = null
    internal var yearAdapter: MultiYearKindAdapter? = null

    //点击事件管理分发中心
    private val mOnClickListener: View.OnClickListener = View.OnClickListener { view ->
        when (view.id) {
            // The back area closes the whole screen; onBackPressedSupport instead collapses one
            // list level at a time.
            R.id.linearBack -> pop()
            R.id.linearRight -> onChooseVehicle()
            R.id.checkAll -> {
                // By the time the listener runs, the click has already toggled the box, so its
                // current state is applied to every node not held by another scheme.
                if (this@VehicleSelectActivity.view!!.findViewById<CheckBox>(R.id.checkAll).isChecked) ChangeALLState(true) else ChangeALLState(false)
            }
            R.id.delAll -> {
                // Clears every selectable node and unticks the master box so the box matches the
                // lists.
                ChangeALLState(false)
                this@VehicleSelectActivity.view!!.findViewById<CheckBox>(R.id.checkAll).isChecked = false
            }
        }
    }

    override fun getLifecycleSubject(): BehaviorSubject<Lifecycle.Event> {
        return BehaviorSubject.create()
    }

    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without a parent, which the InflateParams suppression allows; header views are
        // looked up once here and cached in fields.
        mView = inflater.inflate(R.layout.activity_multi_select, null, false).apply {
            linearBack = findViewById<LinearLayout>(R.id.linearBack)
            linearBack!!.setOnClickListener(mOnClickListener)//返回按钮区域点击事件
            tvCancle = findViewById<TextView>(R.id.tvCancle)//左上角取消
            tvMainTitle = findViewById<TextView>(R.id.tvMainTitle)//中部title区域
            bnRight = findViewById<TextView>(R.id.bnRight)//右侧操作按钮，文字显示
            linearRight = findViewById<LinearLayout>(R.id.linearRight) //右上角确定区域
            linearRight!!.setOnClickListener(mOnClickListener)
        }
        return mView
    }

    /**
     * Runs after onCreateView, so view is non-null here. setListener and initData both depend on
     * that.
     */
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        //中间主标题设置
        tvMainTitle?.text = "车型选择"
        //取消按钮样式设置
        val drawable = ContextCompat.getDrawable(context!!, R.drawable.return_new)
        // setCompoundDrawables draws a drawable only after its bounds are set, so the intrinsic
        // minimum size is applied first.
        drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        tvCancle?.setCompoundDrawables(drawable, null, null, null)//只放左边
        tvCancle?.visibility = View.VISIBLE //设置可见性，默认隐藏
        //右侧操作按钮设置
        bnRight?.text = getString(R.string.tech_mine_save)
        bnRight?.visibility = View.VISIBLE //设置可见性，默认隐藏
        setListener()
        initData()
    }

    /**
     * The three lists start empty so the adapters built below get non-null lists to show before
     * any data arrives.
     */
    fun initData() {
        brandData = arrayListOf()
        seriesData = arrayListOf()
        yearData = arrayListOf()
        // Reads the Params that gotoVehicleSelect posted. If none is present, both id lists and
        // currentVn stay null, and mergeSelectedList then treats every node as unselected.
        val params = Params.consume()
        // Unchecked casts: the values are stored untyped in Params.
        selfSchemeVehicles = params?.getParam("selfSchemeVehicles") as List<String>?
        otherSchemeVehicles = params?.getParam("otherSchemeVehicles") as List<String>?
        currentVn = params?.getParam("currentVn") as String?
        seriesAdapter = MultiVehicleKindAdapter(seriesData, context, this)
        seriesAdapter!!.setCurrentVn(currentVn)
        view!!.findViewById<ListView>(R.id.listVehicleLine).adapter = seriesAdapter
        yearAdapter = MultiYearKindAdapter(yearData, context, this)
        yearAdapter!!.setCurrentVn(currentVn)
        view!!.findViewById<ListView>(R.id.listYearVehicle).adapter = yearAdapter
        //获取车型数据
        VehicleLiveData(AppProperty.repository).apply {
            observe(this@VehicleSelectActivity, VehicleSelectActivityBrandDataObserver(this@VehicleSelectActivity))
            updateVehicle()
        }
    }

    /**
     * 合并选中离线多页选中状态
     */
    internal fun mergeSelectedList(dataList: List<CascadeGetYearBrand>?, selfSchemeVehicles: List<String>?, otherSchemeVehicles: List<String>?) {
        // Each node gets u when its id is in the other-scheme list, and c when it is in the own
        // list and u is false, so no node has both. Once a brand or series is c or u, its
        // descendants copy its flags without lookup. Example: own list holds series S1 and other
        // list holds year Y under S2. Brand B matches neither list, so its children are checked.
        // All of S1's years take c, and S2's years are looked up one by one, so Y gets u.
        dataList?.let { list ->
            for (brand in list) {
                brand.u = otherSchemeVehicles?.contains(brand.getId())
                        ?: false  // 标记是否被其他方案列表选中
                brand.c = if (brand.u) false else {   // 被其他方案选中，自己方案一定没选中
                    selfSchemeVehicles?.contains(brand.getId()) ?: false
                }
                if (!brand.c && !brand.u) {
                    for (series in brand.getData() ?: emptyList()) {
                        series.u = otherSchemeVehicles?.contains(series.getId()) ?: false
                        series.c = if (series.u) false else {
                            selfSchemeVehicles?.contains(series.getId()) ?: false
                        }
                        if (!series.c && !series.u) {
                            for (vehicle in series.data ?: emptyList()) {
                                vehicle.u = otherSchemeVehicles?.contains(vehicle.getId())
                                        ?: false
                                vehicle.c = if (vehicle.u) false else
                                    selfSchemeVehicles?.contains(vehicle.getId()) ?: false
                            }
                        } else {
                            for (vehicle in series.data ?: emptyList()) {
                                vehicle.c = series.c
                                vehicle.u = series.u
                            }
                        }
                    }
                } else {
                    for (series in brand.getData() ?: emptyList()) {
                        series.c = brand.c
                        series.u = brand.u
                        for (vehicle in series.data ?: emptyList()) {
                            vehicle.c = series.c
                            vehicle.u = series.u
                        }
                    }
                }
            }
        }
        // Reached even when dataList is null, so the lists are still rebuilt and the progress
        // dialog dismissed.
        updateUI()
    }

    /**
     * 刷新车型列表UI
     */
    fun updateUI() {
        // Posted to the UI thread so it can be called from any thread. Nothing happens while the
        // fragment has no activity.
        activity?.let {
            it.runOnUiThread(Runnable {
                resoiurce = BrandResoiurce(context, mView, brandData, this, seriesAdapter, yearAdapter)
                resoiurce!!.initViews()
                brandAdapter = resoiurce!!.getAdapter()
                brandAdapter!!.setCurrentVn(currentVn)
                CustomProgress.dismissDialog()
            })
        }
    }

    /**
     * Needs view to exist, so it is only called from onLazyInitView.
     */
    fun setListener() {
        //车型列表总全选点击事件
        view!!.findViewById<CheckBox>(R.id.checkAll).setOnClickListener(mOnClickListener)

        view!!.findViewById<ImageView>(R.id.delAll).setOnClickListener(mOnClickListener)

        //车系列表点击事件监听
        view!!.findViewById<ListView>(R.id.listVehicleLine).setOnItemClickListener(object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                // Highlights the tapped series row.
                seriesAdapter!!.setSelectedPosition(position)
                seriesAdapter!!.notifyDataSetChanged()
                //车系相对应的年款列表
                val seriesInfo = seriesData!![position]
                //更新年款适配器的数据源
                if (yearData!!.size > 0)
                    yearData!!.clear()
                yearData!!.addAll(seriesInfo.data!!)
                // Passes brandID from the last GetBrandData along with the tapped series id.
                yearAdapter!!.updateListView(yearData, brandID, seriesInfo.getId())
                //显示年款列表
                this@VehicleSelectActivity.view!!.findViewById<LinearLayout>(R.id.linearYearModel).visibility = View.VISIBLE
            }
        })

        //年款列表点击事件
        view!!.findViewById<ListView>(R.id.listYearVehicle).onItemClickListener = VehicleSelectActivityIgnoreYearClick
    }

    /******二级父品牌多选选择框状态改变后的回调*************/
    override fun VehicleCheckOnItemClick(brandId: String, view: View, position: Int, data: List<CascadeGetYearSeries>) {
        //不受其他方案选中影响的选中事件
        val holder = view.tag as MultiVehicleKindAdapter.ViewHolder
        // The adapter is expected to have already toggled holder.cb, so its state is the new state
        // for this series.
        val vehicle = data[position]
        vehicle.setChecked(holder.cb.isChecked)

        if (holder.cb.isChecked) {
            //二级车系被选中时的操作
            seriesData!![position].setChecked(true)

            // state becomes true as soon as one series of the opened brand is still unticked. Only
            // when none is left does the brand whose id equals brandId get ticked. Example: 3
            // series, 2 ticked; ticking the third leaves state false, so the brand is ticked.
            var state = false
            for (i in seriesData!!.indices) {
                if (!seriesData!![i].isChecked()) {
                    state = true
                    break
                }
            }
            if (state) {
                //存在未选中的车系时，父品牌取消选中
                for (j in brandData!!.indices) {
                    if (brandData!![j].getId() == brandId) {
                        brandData!![j].setChecked(false)
                        break
                    }
                }
            } else {
                //当前二级品牌为选中，则其父类品牌也应为选中状态
                for (k in brandData!!.indices) {
                    if (brandData!![k].getId() == brandId) {
                        brandData!![k].setChecked(true)
                        break
                    }
                }
            }

            // Pushes the new state down: every year model of this series follows it.
            val brandYearList = seriesData!![position].data
            for (i in brandYearList!!.indices) {
                //该车系下的年款都被全选
                brandYearList[i].setChecked(true)
            }
        } else {
            //二级车系取消选中时的操作
            seriesData!![position].setChecked(false)
            for (j in brandData!!.indices) {
                if (brandData!![j].getId() == brandId) {
                    brandData!![j].setChecked(false)
                    break
                }
            }
            val childYearList = seriesData!![position].data
            for (i in childYearList!!.indices) {
                //取消选中该车系下的所有年款
                childYearList[i].setChecked(false)
            }
        }
        // Only brand and year lists are refreshed; the series row already shows its own checkbox
        // change.
        brandAdapter!!.notifyDataSetChanged()
        yearAdapter!!.notifyDataSetChanged()
    }


    /*****车系三级年款单项多选选择框状态改变后的回调**********/
    override fun YearCheckOnItemClick(brandId: String, vehicleId: String, view: View, position: Int, data: List<CascadeGetYearVehicle>) {
        // vehicleId here is the id of the series that owns the tapped year model.
        val holder = view.tag as MultiYearKindAdapter.ViewHolder
        val vehicle = data[position]
        vehicle.setChecked(holder.cb.isChecked)
        if (holder.cb.isChecked) {
            //选中时的操作
            yearData!![position].setChecked(true)
            // First roll-up: the series whose id is vehicleId is ticked only when no year in
            // yearData is left unticked.
            var state = false
            for (i in yearData!!.indices) {
                if (!yearData!![i].isChecked()) {
                    state = true
                    break
                }
            }
            if (state) {
                //所有年款中存有未被选中的年款，则其同级二级车系设该二级车系未被选中
                for (j in seriesData!!.indices) {
                    if (seriesData!![j].getId() == vehicleId) {
                        seriesData!![j].setChecked(false)
                        break
                    }
                }
            } else {
                //所有年款均被选中，则其同级二级车系被设为选中状态
                for (j in seriesData!!.indices) {
                    if (seriesData!![j].getId() == vehicleId) {
                        seriesData!![j].setChecked(true)
                        break
                    }
                }
            }
            // Second roll-up runs after the series flag is updated. So ticking the last open year
            // of the last open series ticks the series and then the brand.
            var state2 = false
            for (i in seriesData!!.indices) {
                if (!seriesData!![i].isChecked()) {
                    state2 = true
                    break
                }
            }
            if (state2) {
                //所有车系中存有未被选中的车系，则其父品牌被设为未被选中
                for (j in brandData!!.indices) {
                    if (brandData!![j].getId() == brandId) {
                        brandData!![j].setChecked(false)
                        break
                    }
                }
            } else {
                //所有车系均被选中，则其父品牌被设为选中状态
                for (j in brandData!!.indices) {
                    if (brandData!![j].getId() == brandId) {
                        brandData!![j].setChecked(true)
                        break
                    }
                }
            }
        } else {
            //取消选中时的操作
            yearData!![position].setChecked(false)
            //需要级联修改二级车系的多选选中状态为false
            for (i in seriesData!!.indices) {
                if (seriesData!![i].getId() == vehicleId) {
                    seriesData!![i].setChecked(false)
                    break
                }
            }
            //需要级联修改一级品牌多选框的状态
            for (i in brandData!!.indices) {
                if (brandData!![i].getId() == brandId) {
                    brandData!![i].setChecked(false)
                    break
                }
            }
        }
        // The year list is not refreshed here; its row already shows the change.
        seriesAdapter!!.notifyDataSetChanged()
        brandAdapter!!.notifyDataSetChanged()
    }

    /*****一级品牌获取数据回调********/
    override fun GetBrandData(brandId: String, position: Int, data: List<CascadeGetYearSeries>, adapter: MultiBrandKindAdapter) {
        // Moves the highlight to the tapped brand.
        resoiurce!!.getAdapter().setSelectedPosition(position)
        resoiurce!!.getAdapter().notifyDataSetChanged()

        if (seriesData!!.size > 0) {
            seriesData!!.clear()
        }
        // Refills the shared list in place with the tapped brand's series, then resets the series
        // adapter to position 0.
        seriesData!!.addAll(data)
        brandID = brandId
        //更新适配器的数据源
        seriesAdapter!!.updateListView(seriesData, brandId, 0)
        //显示二级车系列表
        view!!.findViewById<LinearLayout>(R.id.linearVehicleLine).visibility = View.VISIBLE
        //隐藏三级年款列表
        view!!.findViewById<LinearLayout>(R.id.linearYearModel).visibility = View.GONE
    }

    /*****提交选中的车型*******/
    @SuppressLint("CheckResult")
    fun onChooseVehicle() {
        // The tree is walked on an io thread. For each branch, the highest node with c set and u
        // unset becomes one entry, and its children are then skipped. Example: brand Audi is not
        // fully ticked but its series A4 is, so one entry (A4 id, "Audi-A4") is added and A4's
        // years are not listed.
        val observable = Observable.create(ObservableOnSubscribe<List<VehiclesSelectData>> {
            val list = arrayListOf<VehiclesSelectData>()
            brandData?.let {
                for (vehicle in it) {
                    if (vehicle.c && !vehicle.u) {
                        list.add(VehiclesSelectData(vehicle.getId().safeValue(), vehicle.getName().safeValue()))
                    } else {
                        for (controller in vehicle.getData() ?: emptyList()) {
                            if (controller.c && !controller.u) {
                                list.add(VehiclesSelectData(controller.getId().safeValue(), vehicle.getName() + "-" + controller.getName()))
                            } else {
                                for (ecu in controller.data ?: emptyList()) {
                                    if (ecu.c && !ecu.u) {
                                        // Year-level entries are named brand-series-year so the
                                        // receiver can show the full path.
                                        list.add(VehiclesSelectData(ecu.getId().safeValue(), vehicle.getName() + "-" + controller.getName() + "-" + ecu.getName()))
                                    }
                                }
                            }
                        }
                    }
                }
            }
            it.onNext(list)
            it.onComplete()
        })
        bindToLifecycle<List<VehiclesSelectData>>()
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<List<VehiclesSelectData>> {
                    CustomProgress.dismissDialog()
                    // An empty result shows a toast and keeps the screen open. Otherwise the list
                    // is posted as a sticky VehicleSelectEvent before the screen pops.
                    if (it.size <= 0) {
                        showToast("请选择适用车型")
                    } else {
                        VehicleSelectEvent(it).postSticky()
                        pop()
                    }
                }, VehicleSelectActivityIgnoreChooseError, VehicleSelectActivityIgnoreChooseComplete, VehicleSelectActivityDismissProgressOnSubscribe)
    }

    /**
     * Filled from Params in initData, then read by mergeSelectedList.
     */
    var selfSchemeVehicles: List<String>? = null//自己方案列表选中车型
    var otherSchemeVehicles: List<String>? = null//其他方案列表选中车型

    /**
     * Sets all three levels to state, but skips any node whose isU() is true, so vehicles held by
     * another scheme are never toggled. Every brand and series must carry a non-null child list.
     */
    private fun ChangeALLState(state: Boolean) {
        for (i in brandData!!.indices) {
            if (!brandData!![i].isU()) {
                brandData!![i].setChecked(state)
            }
            for (j in brandData!![i].getData()!!.indices) {
                if (!brandData!![i].getData()!![j].isU()) {
                    brandData!![i].getData()!![j].setChecked(state)
                }
                for (z in brandData!![i].getData()!![j].data!!.indices) {
                    if (!brandData!![i].getData()!![j].data!![z].isU()) {
                        brandData!![i].getData()!![j].data!![z].setChecked(state)
                    }
                }
            }
        }
        // All three adapters are refreshed because any visible level may have changed.
        brandAdapter!!.notifyDataSetChanged()
        seriesAdapter!!.notifyDataSetChanged()
        yearAdapter!!.notifyDataSetChanged()
    }

    /**
     * Each press collapses one level: first the year list, then the series list. pop is called
     * only when both are already hidden. The super result is returned in every case.
     */
    override fun onBackPressedSupport(): Boolean {
        //返回按钮操作
        if (view!!.findViewById<LinearLayout>(R.id.linearYearModel).visibility == View.VISIBLE) {
            view!!.findViewById<LinearLayout>(R.id.linearYearModel).visibility = View.GONE
        } else if (view!!.findViewById<LinearLayout>(R.id.linearVehicleLine).visibility == View.VISIBLE) {
            view!!.findViewById<LinearLayout>(R.id.linearVehicleLine).visibility = View.GONE
        } else if (view!!.findViewById<LinearLayout>(R.id.linearVehicleLine).visibility == View.GONE && view!!.findViewById<LinearLayout>(R.id.linearYearModel).visibility == View.GONE) {
            pop()
        }
        return super.onBackPressedSupport()

    }

    companion object {
        /**
         * Stores the three values in Params and posts it as sticky so initData can consume it
         * later. It then builds the fragment and applies VehicleSelectActivityDefaultStyle.
         */
        fun gotoVehicleSelect(context: Context, selfSchemeVehicles: List<String>?, otherSchemeVehicles: List<String>?, currentVn: String? = null) {
            Params().apply {
                putParam("selfSchemeVehicles", selfSchemeVehicles)
                putParam("otherSchemeVehicles", otherSchemeVehicles)
                putParam("currentVn", currentVn)
                this.postSticky()
            }
            VehicleSelectActivity().style(VehicleSelectActivityDefaultStyle)
        }
    }
}
