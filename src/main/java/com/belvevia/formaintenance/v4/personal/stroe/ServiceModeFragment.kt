/*
 * Shows the two service modes as a checkable list and returns the checked labels as one
 * comma-separated string via onServiceModeChange, with visitCost passed through unchanged.
 * Selection is tracked three ways that must stay in step. checkNum counts the checks, currentItems
 * maps a row position to its label or to "" once unchecked, and the adapter's shared selection map
 * drives the checkbox display. selectedData, set before the view is created, preselects the
 * matching rows.
 */
package com.belvevia.formaintenance.v4.personal.stroe

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.ListView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.adapter.ServerKindAdapter
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.VisitCost
import com.jallalor.arch.common.extension.toast
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.ui.widget.CenterToolBar

class ServiceModeFragment : BaseFragmentV4<IPresenter>() {

    var onServiceModeChange: ((String?, VisitCost?) -> Unit)? = null

    /**
     * Running count kept by the click listener and the preselection loop; saving is refused while
     * it is zero or below.
     */
    private var checkNum = 0//选中个数
    private lateinit var serviceModes: ArrayList<String>
    private lateinit var itemsCheckState: HashMap<Int, Boolean>
    private lateinit var currentItems: HashMap<Int, String>
    private lateinit var adapter: ServerKindAdapter
    var selectedData: Array<String>? = null
    var visitCost : VisitCost? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.qd_fragment_server_kind, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<CenterToolBar>(R.id.toolBar).setTitle(getString(R.string.store_item9))
        requireView().findViewById<CenterToolBar>(R.id.toolBar).setNavigationOnClickListener { pop() }
        requireView().findViewById<LinearLayout>(R.id.layoutToolbarV4).visibility = View.VISIBLE
        requireView().findViewById<CenterToolBar>(R.id.toolBar).inflateMenu(R.menu.menu_sure)
        requireView().findViewById<CenterToolBar>(R.id.toolBar).menu.findItem(R.id.menu_item_sure).setOnMenuItemClickListener {
            saveSercieMode()
            true
        }
        currentItems = HashMap()
        itemsCheckState = HashMap()
        serviceModes = ArrayList()
        serviceModes.add(getString(R.string.store_server_1))
        serviceModes.add(getString(R.string.store_server_2))
        adapter = ServerKindAdapter(serviceModes, context)
        requireView().findViewById<ListView>(R.id.lvServiceMode).adapter = adapter
        // Casts the row's tag to the adapter's ViewHolder, so every row view must carry one.
        requireView().findViewById<ListView>(R.id.lvServiceMode).onItemClickListener = AdapterView.OnItemClickListener { _, view2, position, _ ->
            val holder: ServerKindAdapter.ViewHolder = view2.tag as ServerKindAdapter.ViewHolder
            // 改变CheckBox的状态
            holder.cb.toggle()
            // 将CheckBox的选中状况记录下来
            ServerKindAdapter.getIsSelected()[position] = holder.cb.isChecked
            if (holder.cb.isChecked) {
                currentItems[position] = holder.tv.text.toString()
                checkNum++
            } else {
                // Unchecking stores "" rather than removing the key, which is why saveSercieMode
                // filters out empty values. Example: checking row 0 and then unchecking it leaves
                // currentItems {0=""} and checkNum 0, so saving only shows a toast.
                currentItems[position] = ""
                checkNum--
            }
        }
        for (i in serviceModes.indices) {
            itemsCheckState[i] = false
        }
        // return@forEach leaves the inner scan at the first matching mode and moves on to the next
        // selected entry; entries that match no mode are ignored.
        selectedData?.forEach { data ->
            serviceModes.forEachIndexed { index, mode ->
                if (data == mode) {
                    this.currentItems[index] = mode
                    this.itemsCheckState[index] = true
                    checkNum++
                    return@forEach
                }
            }
        }
        // The adapter's shared selection map is replaced only when preselection data was given.
        if (selectedData != null) {
            ServerKindAdapter.setIsSelected(itemsCheckState)
        }
    }

    private fun saveSercieMode() {
        if (checkNum <= 0) {
            toast(R.string.store_selectserver_toast)
            return
        }
        // Example: with both rows checked, the two labels are joined as "label1,label2" in the
        // map's iteration order.
        val strBuffer = currentItems.values
                .filterNot { it.isNullOrEmpty() }
                .joinToString(",")
        onServiceModeChange?.invoke(strBuffer, visitCost)
        pop()
    }

    override fun createPresenter(): IPresenter? =null
}
