/*
 * Sets up a RecyclerArrayAdapter with a classic load-more footer and a load-more error footer. It
 * also wires a SmartRefreshLayout's pull-to-refresh to onRefresh.
 */
package com.belvevia.formaintenance.module.common.kt

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.v4.base.widget.ClassicsMoreView
import com.jallalor.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout

fun <T> RecyclerArrayAdapter<T>.classicsStyle(
    refreshLayout: SmartRefreshLayout,
    pageSize: Int = 10,
    onRefresh: (() -> Unit)? = null, onLoadMore: (() -> Unit)? = null
) {
    // onLoadMore fires when the adapter reports that the more footer is shown. Clicking that
    // footer does nothing.
    setMore(ClassicsMoreView(context!!), object : RecyclerArrayAdapter.OnMoreListener {
        override fun onMoreShow() {
            onLoadMore?.invoke()
        }

        override fun onMoreClick() {
        }
    })
    setError(R.layout.view_more_error, object : RecyclerArrayAdapter.OnErrorListener {
        override fun onErrorClick() {
            // Tapping the error footer calls resumeMore on this adapter to retry loading more.
            this@classicsStyle.resumeMore()
        }

        override fun onErrorShow() {
        }
    })
    refreshLayout.apply {
        eventDelegate.pageSize = pageSize
        // The refresh layout's own load-more is switched off, so paging relies only on the adapter
        // footer. With no onRefresh, no refresh listener is set.
        setEnableLoadMore(false)
        onRefresh?.run {
            setOnRefreshListener {
                this.invoke()
            }
        }
    }
}
