/*
 * Works as a Fragment: it inflates a layout holding a toolbar, a service-type spinner and a
 * container, and swaps one child fragment per service type into that container. onLazyInitView
 * wires the spinner so that each selection calls getOrCreateFragment and shows the result. It also
 * shows position 0 at start to match the spinner's initial selection. getOrCreateFragment caches
 * fragments per position in fragmentMap, and actionCode only decides which repair fragment
 * position 0 gets.
 */
package com.belvevia.formaintenance.module.main.order

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.personal.tech.ReplaceFragmentV4
import com.belvevia.formaintenance.v4.base.widget.ServiceModuleSpinner
import com.belvevia.formaintenance.v4.maintain.order.MaintainOrderFinishV4Fragment
import com.belvevia.formaintenance.v4.repair.complete.RepairCompleteOrderFragment
import com.belvevia.formaintenance.v4.repair.waitstatement.RepairWaitStatementOrderFragment
import com.belvevia.formaintenance.v4.spraypaint.order.SpraypaintOrderFinishV4Fragment
import com.belvevia.formaintenance.v4.wash.order.WashOrderFinishV4Fragment
import com.jallalor.arch.framework.fragment.StyleFragment
import com.jallalor.arch.ui.widget.CenterToolBar
import com.jallalor.framework.fragment.IFragmentManager
import com.jallalor.framework.fragment.showFragment

import java.util.ArrayList
import java.util.HashMap


/**
 * 完成订单
 */
@Deprecated("use CommonOrderController instead")
class FinishOrderActivity : ReplaceFragmentV4(), IFragmentManager {

    /**
     * Spinner labels in display order; their indexes are the positions later passed to
     * getOrCreateFragment.
     */
    lateinit var serviceModuleNames: ArrayList<String>//订单服务类型名称集合
    override var currentShowFragment: Fragment? = null//当前的
    /**
     * Cache keyed by spinner position, so switching back to a service type reuses the same
     * fragment instance and whatever state it holds.
     */
    val fragmentMap = HashMap<Int, StyleFragment>()

    // <editor-fold desc="常量">
    companion object {
        val WAITE_FINISH_ORDER = 1001 // 待完成订单
        val FINISH_ORDER = 1002 // 完成订单
    }

    /**
     * Defaults to WAITE_FINISH_ORDER and is only read when the position-0 fragment is first built.
     */
    private var actionCode = WAITE_FINISH_ORDER
    // </editor-fold>

    // <editor-fold desc="实现功能">

    @SuppressLint("InflateParams")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.act_finish_order, null, false)
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)

        requireView().findViewById<CenterToolBar>(R.id.toolBar).setNavigationOnClickListener { pop() }

        // 服务类型名称集合
        serviceModuleNames = arrayListOf(
                "维修订单",
                "保养订单",
                "洗车订单",
                "钣金订单")
        requireView().findViewById<ServiceModuleSpinner>(R.id.spinner).apply {
            setAnchor(requireView().findViewById(R.id.toolBar))
            attachDataSource(serviceModuleNames)
            setSelectedIndex(0)
            addOnItemClickListener { _, _, position, _ ->
                showFragment(childFragmentManager, getOrCreateFragment(position), R.id.fl_container)
            }
        }

        // Shows position 0 up front so the container matches setSelectedIndex(0) before any
        // spinner item is clicked.
        showFragment(childFragmentManager, getOrCreateFragment(0), R.id.fl_container)
    }
    // </editor-fold>


    // <editor-fold desc="配置参数">
    fun setActionCode(actionCode: Int) {
        // Must be called before the position-0 fragment is built; once it is cached, a later
        // change has no effect on it.
        this.actionCode = actionCode
    }
    // </editor-fold>

    // <editor-fold desc="获取Fragment">
    fun getOrCreateFragment(position: Int): StyleFragment {
        val bundle = Bundle().apply {
            putInt("actionCode", actionCode)
        }
        // Checks the cache first and builds a new fragment only on a miss. For example, position 0
        // with actionCode FINISH_ORDER (1002) builds RepairCompleteOrderFragment, and every later
        // call for position 0 returns that same object even if actionCode has changed since.
        var styleFragment = fragmentMap[position]
        if (styleFragment == null) {
            // Positions 1 to 3 map one-to-one to the spinner labels after the repair entry; any
            // other position gets a new SpraypaintOrderFinishV4Fragment, cached under that
            // position's own key.
            styleFragment = when (position) {
                0 -> // 维修订单
                    if (actionCode == WAITE_FINISH_ORDER) RepairWaitStatementOrderFragment().apply { }
                    else RepairCompleteOrderFragment().apply { }
                1 -> MaintainOrderFinishV4Fragment().apply { } // 保养订单
                2 -> WashOrderFinishV4Fragment().apply { } // 洗车订单
                3 -> SpraypaintOrderFinishV4Fragment().apply { } // 喷漆订单
                else -> SpraypaintOrderFinishV4Fragment().apply { } // 喷漆订单
            }
            fragmentMap[position] = styleFragment
        }
        return styleFragment
    }
    // </editor-fold>

}
