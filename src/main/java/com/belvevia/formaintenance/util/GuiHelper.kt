package com.belvevia.formaintenance.util

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import cn.qqtheme.framework.utils.JBTSharedPreference
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.dialog.IndexTimeSelectHelper
import com.belvevia.formaintenance.interfaceclass.OnTimeSelectListener
import com.belvevia.formaintenance.module.common.divider.DefaultDividerDecoration

/**
 * Small UI helpers shared by the screens.
 */
object GuiHelper {

    /**
     * True when the app runs inside a host client (any channel other than the standalone one);
     * those screens use the platform layouts.
     */
    @JvmStatic
    fun isPlat(): Boolean =
            JBTSharedPreference.getCustomAppIntProfile(AppProperty.CLIENT, AppProperty.CLIENT_QD) != AppProperty.CLIENT_QD

    /** Focuses [editText] and opens the soft keyboard for it. */
    @JvmStatic
    fun showSoftInputFromWindow(editText: EditText) {
        // The view must be focusable before requestFocus, otherwise the request is ignored.
        editText.isFocusable = true
        editText.isFocusableInTouchMode = true
        editText.requestFocus()
        val imm = editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // SHOW_IMPLICIT asks for the keyboard without forcing it; the system may decline.
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
    }

    /** Gives a pull-to-refresh layout the app's colour for its spinner. */
    @JvmStatic
    fun initRefreshLayout(layout: SwipeRefreshLayout?) {
        layout?.setColorSchemeResources(R.color.qd_companyOrange)
    }

    /**
     * Each call returns a new builder, which keeps no state between lists.
     */
    @JvmStatic
    fun builder(): RecyclerViewBuilder = RecyclerViewBuilder()

    /**
     * Sets up a vertical list: layout manager, adapter and, depending on the variant, dividers.
     */
    class RecyclerViewBuilder {

        /** Plain vertical list. */
        fun initRecycleView(context: Context?, recyclerView: RecyclerView, adapter: RecyclerView.Adapter<*>?) {
            recyclerView.layoutManager = LinearLayoutManager(context)
            recyclerView.adapter = adapter
        }

        /** Vertical list with the default 1px divider between items. */
        fun initRecycleView2(context: Context?, recyclerView: RecyclerView, adapter: RecyclerView.Adapter<*>?) {
            initRecycleView(context, recyclerView, adapter)
            recyclerView.addItemDecoration(DefaultDividerDecoration(context))
        }

        /** List nested in a scrolling page: it does not scroll itself. */
        fun initRecycleView3(context: Context?, recyclerView: RecyclerView, adapter: RecyclerView.Adapter<*>?) {
            // Refusing vertical scroll leaves every drag to the outer scrolling page. With nested
            // scrolling off, flings go to the page as well.
            recyclerView.layoutManager = object : LinearLayoutManager(context) {
                override fun canScrollVertically(): Boolean = false
            }
            recyclerView.isNestedScrollingEnabled = false
            recyclerView.adapter = adapter
        }

        /** Vertical list with 10px gaps between items. */
        fun initRecycleViewWith10Divider(context: Context?, recyclerView: RecyclerView, adapter: RecyclerView.Adapter<*>?) {
            initRecycleView(context, recyclerView, adapter)
            // A 10px gap, as opposed to the default decoration used by initRecycleView2.
            recyclerView.addItemDecoration(DefaultDividerDecoration(context, height = 10))
        }

        /** Vertical list with a 1px divider, also under the first row. */
        fun initRecycleViewWith1DividerWithHeaderDivider(context: Context?, recyclerView: RecyclerView, adapter: RecyclerView.Adapter<*>?) {
            initRecycleView(context, recyclerView, adapter)
            recyclerView.addItemDecoration(DefaultDividerDecoration(context, height = 1))
        }
    }

    /** The home tab's time-range picker (yesterday, today, week, month, all). */
    @JvmStatic
    fun newIndexTimeSelectDialog(activity: Activity?, listener: OnTimeSelectListener): Dialog? =
            activity?.let { IndexTimeSelectHelper.newBaseDialogInstance(it, listener) }
}
