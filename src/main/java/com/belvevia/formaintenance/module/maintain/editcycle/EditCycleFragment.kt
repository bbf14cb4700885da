/*
 * Shows and edits the mileage and time cycles of the first, small and big maintenance for one
 * vehicle's scheme, plus a checkbox that picks scheme type 0 or 1. The caller must set categorys,
 * schemeType and data before the view is created, because onViewCreated fills the fields from
 * them. On save, the inputs are checked by CheckUtils and compared with the cached m* values. Only
 * a real change is sent to the presenter; either way the user's scheme items are then requested.
 * gotoEditProject opens the project editor, and an EditSchemeDoneEvent on the EventBus pops this
 * fragment.
 */
package com.belvevia.formaintenance.module.maintain.editcycle

import android.arch.lifecycle.Lifecycle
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
import cn.qqtheme.framework.pickers.OptionPicker

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.module.common.repository.bean.MaintainCategoryBean
import com.belvevia.formaintenance.module.common.repository.bean.MaintainItemBean
import com.belvevia.formaintenance.module.common.transferdata.EditSchemeDoneEvent
import com.belvevia.formaintenance.module.common.transferdata.MaintainDetailsData
import com.belvevia.formaintenance.module.common.util.CheckUtils
import com.belvevia.formaintenance.module.maintain.editproject.EditProjectFragment
import com.belvevia.formaintenance.module.personal.tech.ReplaceFragmentV4
import com.jallalor.arch.framework.fragment.style
import com.jallalor.arch.ui.widget.CenterToolBar

import io.reactivex.subjects.BehaviorSubject

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class EditCycleFragment : ReplaceFragmentV4(), IEditCycleContract.IView, View.OnClickListener {
    val iPresenter: EditCyclePresenter = EditCyclePresenter(this)

    /**
     * BehaviorSubject keeps the latest lifecycle event, so anything that subscribes through
     * getLifecycleSubject still gets the current state. ON_DESTROY is emitted before
     * super.onDestroy, so subscribers see it before the base class tears down.
     */
    private val lifecycleSubject: BehaviorSubject<Lifecycle.Event> = BehaviorSubject.create()

    override fun getLifecycleSubject(): BehaviorSubject<Lifecycle.Event> = lifecycleSubject

    override fun onDestroy() {
        lifecycleSubject.onNext(Lifecycle.Event.ON_DESTROY)
        super.onDestroy()
    }

    // 保养信息
    var data: MaintainDetailsData? = null
    // 保养计划
    var categorys: List<MaintainCategoryBean>? = null
    // 保养方案
    var schemeType: Int = 1

    /**
     * These hold the values last loaded or saved, not what is on screen. saveCategory compares the
     * screen against them to decide whether a save request is needed.
     */
    private var mFirstKm: String? = null
    private var mFirstInterval: String? = null

    private var mSmallKm: String? = null
    private var mSmallInterval: String? = null

    private var mBigKm: String? = null
    private var mBigInterval: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.maintain_fragment_new_maintain_scheme, null, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<CenterToolBar>(R.id.toolBar)?.setTitle("项目周期设置")
        requireView().findViewById<CenterToolBar>(R.id.toolBar)?.setNavigationOnClickListener { pop() }
        // The shared scheme layout has a vehicle row, which this screen hides.
        requireView().findViewById<LinearLayout>(R.id.llVehicle).visibility = View.GONE

        requireView().findViewById<TextView>(R.id.etKmFirst).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.etTimeFirst).setOnClickListener(this)

        requireView().findViewById<TextView>(R.id.etKmSmall).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.etTimeSmall).setOnClickListener(this)

        requireView().findViewById<TextView>(R.id.etKmBig).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.etTimeBig).setOnClickListener(this)

        requireView().findViewById<RelativeLayout>(R.id.rlClear).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btNext).setOnClickListener(this)

        requireView().findViewById<CheckBox>(R.id.cbStartZero).setOnClickListener(this)

        // 保养周期
        showCategory(schemeType, categorys)
        // Registration here is paired with unregister in onDestroyView, so each view instance
        // registers once. EventBus throws if a subscriber is registered twice.
        EventBus.getDefault().register(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btNext -> saveCategory()

            R.id.rlClear -> clear()

            // 项目周期设置 里程 500:100000:500
            R.id.etKmFirst -> {
                val picker = NumberPicker(activity)
                // Choices are 500, 1000, … 100000, in steps of 500.
                picker.setRange(500, 100000, 500)
                picker.setOnOptionPickListener { option -> requireView().findViewById<TextView>(R.id.etKmFirst).text = option }
                picker.show()
            }

            R.id.etKmSmall -> {
                val picker = NumberPicker(activity)
                val bigKm = requireView().findViewById<TextView>(R.id.etKmBig).text.toString()
                // The small-cycle minimum is half the big cycle, when one is set. For example, big
                // 20000 gives choices 10000 to 50000, and big 6000 gives 3000 to 50000. This only
                // holds while picking; editing the big value later can break it.
                picker.setRange(if (TextUtils.isEmpty(bigKm)) 500 else (bigKm.toInt() / 2), 50000, 500)
                picker.setOnOptionPickListener { option -> requireView().findViewById<TextView>(R.id.etKmSmall).text = option }
                picker.show()
            }

            R.id.etKmBig -> {
                val picker = NumberPicker(activity)
                val smallKm = requireView().findViewById<TextView>(R.id.etKmSmall).text.toString()
                // The big-cycle minimum is twice the small cycle. For example, small 10000 gives
                // choices 20000 to 100000, and with no small value the range starts at 1000.
                picker.setRange(if (TextUtils.isEmpty(smallKm)) 1000 else (smallKm.toInt() * 2), 100000, 500)
                picker.setOnOptionPickListener { option -> requireView().findViewById<TextView>(R.id.etKmBig).text = option }
                picker.show()
            }

            // 项目周期设置 时间 1:60:1
            R.id.etTimeFirst -> {
                val picker = NumberPicker(activity)
                // Time intervals are whole numbers from 1 to 60, in steps of 1.
                picker.setRange(1, 60, 1)
                picker.setOnOptionPickListener { option -> requireView().findViewById<TextView>(R.id.etTimeFirst).text = option }
                picker.show()
            }

            R.id.etTimeSmall -> {
                val picker = NumberPicker(activity)
                val bigTime = requireView().findViewById<TextView>(R.id.etTimeBig).text.toString()
                // Same halving rule as mileage: big 24 gives small choices 12 to 30, and with no
                // big value the range is 1 to 30.
                picker.setRange(if (TextUtils.isEmpty(bigTime)) 1 else (bigTime.toInt() / 2), 30, 1)
                picker.setOnOptionPickListener { option -> requireView().findViewById<TextView>(R.id.etTimeSmall).text = option }
                picker.show()
            }

            R.id.etTimeBig -> {
                val picker = NumberPicker(activity)
                val smallTime = requireView().findViewById<TextView>(R.id.etTimeSmall).text.toString()
                // Small 6 gives big choices 12 to 60; with no small value the range is 2 to 60.
                picker.setRange(if (TextUtils.isEmpty(smallTime)) 2 else (smallTime.toInt() * 2), 60, 1)
                picker.setOnOptionPickListener { option -> requireView().findViewById<TextView>(R.id.etTimeBig).text = option }
                picker.show()
            }
        }
    }

    /**
     * Only the widgets are reset. The cached m* values and categorys stay, so a later save
     * compares empty input against them, after CheckUtils has checked it.
     */
    private fun clear() {
        requireView().findViewById<CheckBox>(R.id.cbStartZero).isChecked = false
        requireView().findViewById<TextView>(R.id.etKmFirst).text = ""
        requireView().findViewById<TextView>(R.id.etTimeFirst).text = ""
        requireView().findViewById<TextView>(R.id.etKmSmall).text = ""
        requireView().findViewById<TextView>(R.id.etTimeSmall).text = ""
        requireView().findViewById<TextView>(R.id.etKmBig).text = ""
        requireView().findViewById<TextView>(R.id.etTimeBig).text = ""
    }

    /**
     * Entries whose type is none of the three constants are ignored. If a type appears twice, the
     * last one wins. A null list leaves the cached values as they were, so fields show null, which
     * is blank, on first display. Checkbox checked means scheme type 0.
     */
    override fun showCategory(type: Int, categorys: List<MaintainCategoryBean>?) {
        this.schemeType = type
        categorys?.forEach {
            when {
                it.type == MaintainCategoryBean.TYPE_FIRST -> {
                    mFirstKm = it.mileage
                    mFirstInterval = it.intervals
                }
                it.type == MaintainCategoryBean.TYPE_SMALL -> {
                    mSmallKm = it.mileage
                    mSmallInterval = it.intervals
                }
                it.type == MaintainCategoryBean.TYPE_BIG -> {
                    mBigKm = it.mileage
                    mBigInterval = it.intervals
                }
            }
        }
        requireView().findViewById<CheckBox>(R.id.cbStartZero).isChecked = schemeType == 0
        requireView().findViewById<TextView>(R.id.etKmFirst).text = mFirstKm
        requireView().findViewById<TextView>(R.id.etTimeFirst).text = mFirstInterval
        requireView().findViewById<TextView>(R.id.etKmSmall).text = mSmallKm
        requireView().findViewById<TextView>(R.id.etTimeSmall).text = mSmallInterval
        requireView().findViewById<TextView>(R.id.etKmBig).text = mBigKm
        requireView().findViewById<TextView>(R.id.etTimeBig).text = mBigInterval
    }

    /**
     * 保存保养周期
     */
    private fun saveCategory() {
        // Without a category list there is nothing to update, so the save stops with a toast.
        categorys ?: run { showToast("获取保养周期失败,请重试"); return }
        val mFirstKm = requireView().findViewById<TextView>(R.id.etKmFirst).text.toString()
        val mFirstInterval = requireView().findViewById<TextView>(R.id.etTimeFirst).text.toString()

        val mSmallKm = requireView().findViewById<TextView>(R.id.etKmSmall).text.toString()
        val mSmallInterval = requireView().findViewById<TextView>(R.id.etTimeSmall).text.toString()

        val mBigKm = requireView().findViewById<TextView>(R.id.etKmBig).text.toString()
        val mBigInterval = requireView().findViewById<TextView>(R.id.etTimeBig).text.toString()
        // 保养方案 true -> 0年 false -> 1年
        val newType = if (requireView().findViewById<CheckBox>(R.id.cbStartZero).isChecked) 0 else 1
        // CheckUtils returns an error message for invalid input and null when the input passes. A
        // message is shown and saving stops; null falls through to the change check.
        CheckUtils.checkCategory(context, mFirstKm, mFirstInterval, mSmallKm, mSmallInterval, mBigKm, mBigInterval)?.let {
            showToast(it); return
        } ?: kotlin.run {
            // 检测方案是否有改变
            if ((newType != schemeType || mFirstKm != this.mFirstKm || mFirstInterval != this.mFirstInterval
                            || mSmallKm != this.mSmallKm || mSmallInterval != this.mSmallInterval
                            || mBigKm != this.mBigKm || mBigInterval != this.mBigInterval)) {
                // The beans are changed in place, so any other holder of this same list sees the
                // new values even before the presenter answers. A null data sends an empty sn.
                categorys?.let { list ->
                    list.forEach {
                        when {
                            it.type == MaintainCategoryBean.TYPE_FIRST -> {
                                it.mileage = mFirstKm
                                it.intervals = mFirstInterval
                            }
                            it.type == MaintainCategoryBean.TYPE_SMALL -> {
                                it.mileage = mSmallKm
                                it.intervals = mSmallInterval
                            }
                            it.type == MaintainCategoryBean.TYPE_BIG -> {
                                it.mileage = mBigKm
                                it.intervals = mBigInterval
                            }
                        }
                    }
                    iPresenter.editSchemeCategory(AppProperty.guid, newType, list, data?.sn
                            ?: "")
                }
            } else loadUserSchemeItem()
        }
    }

    /**
     * Does the same as showCategory but leaves the views alone. Run after a successful edit, it
     * moves the baseline to the saved values, so pressing next again with no changes skips the
     * save request.
     */
    private fun updateCategoryValue(type: Int, categorys: List<MaintainCategoryBean>?) {
        this.schemeType = type
        categorys?.forEach {
            when {
                it.type == MaintainCategoryBean.TYPE_FIRST -> {
                    mFirstKm = it.mileage
                    mFirstInterval = it.intervals
                }
                it.type == MaintainCategoryBean.TYPE_SMALL -> {
                    mSmallKm = it.mileage
                    mSmallInterval = it.intervals
                }
                it.type == MaintainCategoryBean.TYPE_BIG -> {
                    mBigKm = it.mileage
                    mBigInterval = it.intervals
                }
            }
        }
    }

    /**
     * After the server accepts the edit, the baseline is refreshed and the item list is loaded.
     * This is the same request saveCategory makes directly when nothing changed.
     */
    override fun onEditSchemeSuccess(schemeType: Int, categorys: List<MaintainCategoryBean>) {
        updateCategoryValue(schemeType, categorys)
        loadUserSchemeItem()
    }

    /**
     * A null data sends an empty sn, as the save request does.
     */
    fun loadUserSchemeItem() {
        iPresenter.loadUserSchemeItem(AppProperty.guid, data?.sn ?: "")
    }

    /**
     * The same data object is passed on with the loaded items. The new fragment uses the
     * EditCycleFragmentEditProjectStyle style.
     */
    override fun gotoEditProject(items: List<MaintainItemBean>) {
        EditProjectFragment().let {
            it.data = data
            it.items = items
            it.style(EditCycleFragmentEditProjectStyle)
            startWithRoot(it)
        }
    }

    /**
     * Runs on the main thread, and only while the view exists, because registration spans
     * onViewCreated to onDestroyView. Each posted event pops this fragment once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEditSchemeDoneEvent(event: EditSchemeDoneEvent) {
        pop()
    }
}
