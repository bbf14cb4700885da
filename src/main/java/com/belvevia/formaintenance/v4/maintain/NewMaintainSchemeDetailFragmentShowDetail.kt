/*
 * Builds the scheme detail view on the main thread from the data that
 * NewMaintainSchemeDetailFragmentPrepareDetail prepared, reached through task. It shows the page
 * and turns the toolbar's complete item into an edit entry that opens the create screen. It also
 * fills the name fields and sets up a popup whose vehicle list is loaded page by page from the
 * presenter. Finally it expands the first category and adds the items to the fragment's datas
 * list.
 */
package com.belvevia.formaintenance.v4.maintain

import android.support.v7.widget.LinearLayoutManager
import android.view.ViewGroup
import android.widget.PopupWindow

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.adapter.SelfSchemeVehicleAdapter
import com.belvevia.formaintenance.module.common.kt.drawableRight
import com.belvevia.formaintenance.util.DimenUtils
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.SelfSchemeVehicles
import com.belvevia.formaintenance.view.divider.BaseDecoration
import com.chad.library.adapter.base.BaseQuickAdapter
import kotlinx.android.synthetic.main.qd_frag_maintain_scheme_detail.*

import android.support.v4.content.ContextCompat

/**
 *@Description: 显示方案详情 Action
 */
internal class NewMaintainSchemeDetailFragmentShowDetail(private val task: NewMaintainSchemeDetailFragmentPrepareDetail) : (() -> Unit) {

    override fun invoke() {

        // 显示详情内容
        task.fragment.layoutSmart.showNormal()

        // 初始化 Menu
        task.fragment.toolBar?.inflateMenu(R.menu.menu_complete)
        // The shared complete menu item is relabelled to act as the edit entry.
        task.fragment.toolBar?.menu?.findItem(R.id.menu_item_complete)?.title = "编辑"
        // Each tap builds a new create fragment using task.data.number as it is at tap time, so a
        // number changed by an earlier edit is used on the next tap.
        task.fragment.toolBar?.menu?.findItem(R.id.menu_item_complete)?.setOnMenuItemClickListener {
            var instance = NewMaintainCreateFragment()
            instance?.schemeNumber = "${task.data.number}"
            // After an edit, the stored number is updated and the change is passed on to whoever
            // listens on the fragment.
            instance?.onMaintainSchemeEditSuccess = { number ->
                task.data.number = number
                task.fragment.onMaintainSchemeEditSuccess?.invoke(number)
            }
            task.fragment.startWithRoot(instance)
            // Returning false leaves the menu event unconsumed.
            false
        }

        // Basic Info
        task.fragment.tvSchemeName?.text = task.data.name
        // This shows the trimmed names, so the text is at most 100 characters.
        task.fragment.tvVehicleName?.text = task.fragment.vehicleNames

        val popView = task.fragment.layoutInflater.inflate(R.layout.qd_dialog_new_maintain_detail_vechicle, null, false)
        // The popup and its vehicle list are built every time the detail is shown, but the popup
        // appears only through the name click below.
        task.fragment.popupWindow = PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        task.fragment.rvVehicle = popView.findViewById(R.id.rvVehicle)
        task.fragment.rvVehicle?.addItemDecoration(BaseDecoration.create(ContextCompat.getColor(task.fragment.activity!!,R.color.qd_page_bg), 0))
        task.fragment.rvVehicle?.layoutManager = LinearLayoutManager(task.fragment.activity)
        task.fragment.vehicleAdapter = SelfSchemeVehicleAdapter()
        // Load-more starts disabled until the first page request below has replied.
        task.fragment.vehicleAdapter?.loadMoreEnd(true)
        task.fragment.vehicleAdapter?.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            // This code never changes page; every load-more passes whatever value the fragment
            // holds at that moment. schemeNumber must be non-null here and at the first request.
            task.fragment.presenter?.getSelfSchemeVehicleLimit(task.fragment.schemeNumber!!, task.fragment.page)
        }, task.fragment.rvVehicle)

        // 加载第一页数据
        task.fragment.presenter?.getSelfSchemeVehicleLimit(task.fragment.schemeNumber!!, task.fragment.page)
        task.fragment.rvVehicle?.adapter = task.fragment.vehicleAdapter

        var vehicles: MutableList<SelfSchemeVehicles>? = task.data.selfSchemeVehicles
        // The popup arrow and click are only added when the joined names reach 18 characters or
        // more and there is more than one vehicle.
        if (vehicles != null && task.fragment.vehicleNames != null && task.fragment.vehicleNames!!.length >= 18 && vehicles.size > 1) {
            // Example: two vehicles whose joined names are 20 characters long get the arrow and
            // the click. A single vehicle never does, whatever the length of its name.
            task.fragment.tvVehicleName?.drawableRight(R.drawable.qd_icon_next)
            task.fragment.tvVehicleName?.setOnClickListener {
                // Dismissing first means each tap shows the popup afresh below the name.
                task.fragment.popupWindow?.dismiss()
                var screenWidth = DimenUtils.getScreenPixWidth(task.fragment.activity)
                // The x offset is the screen width in pixels to the left, and the drop-down sits
                // 4dp below the name.
                task.fragment.popupWindow?.showAsDropDown(task.fragment.tvVehicleName, -screenWidth, DimenUtils.dip2px(task.fragment.activity,4f))
            }
        }

        // 展开第一个分类
        val items = task.data.items
        if (null != items) {
            if (items.size > 0)
                // Only the first category starts expanded; an empty list is still added so the
                // adapter refreshes.
                items[0].openList = true
            // The items are appended to whatever datas already holds; nothing is cleared first.
            task.fragment.datas.addAll(items)
            task.fragment.adapter?.notifyDataSetChanged()
        }
    }
}
