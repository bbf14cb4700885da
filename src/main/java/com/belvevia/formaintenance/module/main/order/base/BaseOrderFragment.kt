/*
 * Shows a paged list of orders filtered by a row of tabs, and leaves the data source, title and
 * detail action to subclasses. onViewCreated sets up the recycler, the refresh layout and a tab
 * bar built from OrderStateFilter values, then runs the first load. onRefresh and onLoadMore pass
 * filter.value and a page number to loadData, then replace or add to the adapter's items, and page
 * records the last page that loaded. findOrderOrNull, updateOrder and removeOrder find orders by
 * id() in the adapter so single rows can change without a reload. These need onViewCreated to have
 * run first, because it creates the adapter.
 */
package com.belvevia.formaintenance.module.main.order.base

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.base.AppBaseFragment
import com.belvevia.formaintenance.module.common.base.BaseObserver
import com.belvevia.formaintenance.module.common.kt.classicsStyle
import com.belvevia.formaintenance.module.common.kt.simpleSubscribe
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.flyco.tablayout.listener.TabEntity
import com.jallalor.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.jallalor.easyrecyclerview.decoration.DividerGridDecoration
import kotlinx.android.synthetic.main.spraypaint_fragment_order.view.*

abstract class BaseOrderFragment<T : BaseOrder> : AppBaseFragment(),IOrderOption<T> {
    // Assigned only in onViewCreated, so reading it before then throws
    // UninitializedPropertyAccessException.
    private lateinit var adapter: BaseOrderAdapter<T>
    var selectedTabPosition = 0
    // The last page that loaded. onLoadMore asks for page + 1, so after a refresh it requests page
    // 2, and page becomes 2 only when that data arrives.
    var page: Int = 1
    var pageSize: Int = 10
    // Tab positions match indexes in this array, so a selected position reads its filter directly.
    val tabFilters = OrderStateFilter.values()
    // Stays ALL until a tab is selected.
    var filter: OrderStateFilter=OrderStateFilter.ALL

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.spraypaint_fragment_order, null, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //标题
        this.getToolBarConfig()?.title = title()
        this.view.recycler.setLayoutManager(LinearLayoutManager(activity))
        this.view.recycler.setOverScrollMode(View.OVER_SCROLL_NEVER)
        this.view.recycler.setVerticalScrollBarEnabled(false)
        this.view.recycler.addItemDecoration(
            DividerGridDecoration(
                resources.getColor(R.color.qd_divider),
                resources.getDimensionPixelSize(R.dimen.x20),
                resources.getDimensionPixelSize(R.dimen.x20)
            ).apply {
                this.setPaddingEdgeSide(false)
                this.setDrawLastItem(false)
            }
        )

        adapter = BaseOrderAdapter<T>(context!!)
        adapter.onOrderClickListener = this

        //设置刷新
        adapter.classicsStyle(this.view.refreshLayout, pageSize, this::onRefresh, this::onLoadMore)

        //item点击
        adapter.setOnItemClickListener(object : RecyclerArrayAdapter.OnItemClickListener{
            override fun onItemClick(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, position: Int, id: Long) {
                // The clicked position gives the adapter item handed to the subclass's
                // orderDetail.
                val item = adapter.getItem(position)
                orderDetail(item)
            }
        })
        this.view.recycler.setAdapterWithProgress(adapter)


        val mTabEntities = ArrayList<CustomTabEntity>()
        tabFilters.forEach {
            // Each tab gets its filter's string-resource label and no icons.
            mTabEntities.add(TabEntity(context?.getString(it.label), 0, 0))
        }
        this.view.tabLayout.setTabData(mTabEntities)
        this.view.tabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // The progress view hides the old tab's rows while the new filter loads from page
                // 1.
                this@BaseOrderFragment.view.recycler.showProgress()
                selectedTabPosition = position
                filter= tabFilters[selectedTabPosition]
                onRefresh()
            }

            override fun onTabReselect(position: Int) {
            }

            override fun onTabUnSelect(position: Int) {
            }
        })
        //第一次进入刷新
        onRefresh()
    }

    // Always requests page 1 for the current filter; page is reset to 1 only after data arrives, so
    // a failed refresh leaves the old page count and list in place.
    fun onRefresh() {
        loadData(filter.value, 1, pageSize)
            .simpleSubscribe(this, object : BaseObserver<List<T>>(this) {
                override fun onNext(t: List<T>) {
                    super.onNext(t)
                    page = 1
                    adapter.clear()
                    adapter.addAll(t)
                    this@BaseOrderFragment.view.refreshLayout.finishRefresh(true)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    this@BaseOrderFragment.view.refreshLayout.finishRefresh(false)
                    // Only this exact message shows the empty view. Any other message, including a
                    // null one, shows the error view.
                    when (e.message) {
                        "没有完善金粉店信息" -> {
                            this@BaseOrderFragment.view.recycler.showEmpty()
                        }
                        else -> {
                            this@BaseOrderFragment.view.recycler.showError()
                        }
                    }


                }
            })
    }

    fun onLoadMore() {
        loadData(filter.value, page + 1, pageSize)
            .simpleSubscribe(this, object : BaseObserver<List<T>>(this) {
                override fun onNext(t: List<T>) {
                    super.onNext(t)
                    // page only grows on success, so after a failed load the next attempt asks for
                    // the same page again.
                    page++
                    adapter.addAll(t)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // Load-more is paused on failure instead of ending.
                    adapter.pauseMore()
                }

            })
    }
    override fun findOrderOrNull(id:String): T? {
        // Searches only the orders already loaded into the adapter, so an order on a page not yet
        // fetched gives null.
        return adapter.allData.firstOrNull { it.id()==id }
    }

    override fun updateOrder(data: T) {
        val index = adapter.allData.indexOfFirst { it.id()==data.id() }
        // An order that is not in the list is ignored.
        if(index==-1)return
        // Outside the ALL filter an updated order may no longer match it, so it is removed rather
        // than updated in place.
        when (filter) {
            OrderStateFilter.ALL -> adapter.update(data,index)
            else -> adapter.remove(index)
        }

    }
    override fun removeOrder(data: T) {
        val index = adapter.allData.indexOfFirst { it.id()==data.id() }
        if(index!=-1) adapter.remove(index)
        // Checked even when nothing was removed, so an already empty list also shows the empty
        // view.
        if(adapter.count==0){
            this.view.recycler.showEmpty()
        }
    }

    abstract fun orderDetail(data: T)
    abstract fun title():String

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Each activity result goes to handleKnotCodeResult after the superclass has handled it.
        this.handleKnotCodeResult(requestCode, resultCode, data)
    }


}
