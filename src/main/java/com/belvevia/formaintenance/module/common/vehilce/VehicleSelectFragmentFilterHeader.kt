/*
 * Wraps an already built filter view as a RecyclerArrayAdapter header item, so the list shows the
 * filter controls above its rows without creating or binding anything itself.
 */
package com.belvevia.formaintenance.module.common.vehilce

import android.view.View
import android.view.ViewGroup
import com.jallalor.easyrecyclerview.adapter.RecyclerArrayAdapter

/**
 * 筛选标签
 */
class VehicleSelectFragmentFilterHeader(private val filterView: View) :
    RecyclerArrayAdapter.ItemView {
    /**
     * Always returns the same prebuilt view, so this item must be added to only one adapter.
     */
    override fun onCreateView(parent: ViewGroup?): View {
        return filterView
    }

    /**
     * Nothing to bind; the filter view manages its own state.
     */
    override fun onBindView(headerView: View?) {}

}
