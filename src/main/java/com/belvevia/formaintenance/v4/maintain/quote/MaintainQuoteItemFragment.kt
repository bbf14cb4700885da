/*
 * Shows and edits one quote item: a project name field plus a list of material rows with an add
 * button in the list footer. The fragment works on the MaintainOfferItemDto held in quoteItem,
 * which must be set before the view is created. Each edit changes that object in place and then
 * passes it to onQuoteItemChanged. Choosing a project opens a picker fragment whose callback
 * writes item, type, typeDesc and add. Adding or removing a material changes quoteItem.materials
 * and the adapter together, so positions in the two lists stay in step.
 */
package com.belvevia.formaintenance.v4.maintain.quote

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.adapter.maintain.MaintainQuoteItemAdapter
import com.belvevia.formaintenance.module.common.kt.cannotEdit
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.params.MaintainOfferItemDto
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.params.MaintainOfferItemMaterialsDto
import com.jallalor.arch.common.extension.hideVerticalScrollBar
import com.jallalor.arch.common.extension.setTextChangedListener
import com.jallalor.arch.common.extension.setThrottleOnClickListener
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.jallalor.easyrecyclerview.decoration.DividerDecoration
import kotlinx.android.synthetic.main.v4_repair_fragment_quote_item.*
import kotlinx.android.synthetic.main.v4_repair_view_quote_item_footer.view.*

class MaintainQuoteItemFragment: BaseFragmentV4<IPresenter>() {

    lateinit var adapter: MaintainQuoteItemAdapter
    private lateinit var layoutManager: LinearLayoutManager

    // Read only in onViewCreated to fill the project field and the list; if it is null, edits
    // still change the screen and the callback gets null.
    var quoteItem: MaintainOfferItemDto? = null

    // Shown in the project field only when quoteItem has no item text.
    var defProjectName: String? = null

    /**
     * 报价项变化监听
     */
    var onQuoteItemChanged: ((quoteItem: MaintainOfferItemDto?) -> Unit)? = null

    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.v4_repair_fragment_quote_item, null, false)
    }

    @SuppressLint("InflateParams")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        ivClear.setImageResource(R.drawable.icon_arrow_right)
        etProjectName.setHint("请选择项目")
        etProjectName.cannotEdit()


        etProjectName.setOnClickListener {
            //进入维修项目选择页
            val frag = MaintainProjectListFragment2()
            // Picker result: copies the chosen project's fields into quoteItem, then reports the
            // change.
            frag.onProjectPicker = {
                etProjectName.setText(it.din)


                quoteItem?.item = it.din
                quoteItem?.type = it.maintainSchemeCateBeanMit?.toInt()
                quoteItem?.typeDesc = it.maintainSchemeCateBeanMin
                quoteItem?.add = it.add

                onQuoteItemChanged?.invoke(quoteItem)
            }
            startWithRoot(frag)
        }

        // Inflated once here; the footer view below returns this same view, and its add button is
        // wired after it.
        val footView = LayoutInflater.from(context).inflate(R.layout.v4_repair_view_quote_item_footer, null, false)
        adapter = MaintainQuoteItemAdapter(context!!)
        adapter.clear()
        adapter.addAll(quoteItem?.materials)

        adapter.addFooter(object : RecyclerArrayAdapter.ItemView {
            override fun onCreateView(parent: ViewGroup?): View {
                return footView
            }

            override fun onBindView(headerView: View?) {
            }
        })

        footView.tvAddMaterial.setThrottleOnClickListener {
            addMaterial()
        }

        adapter.apply {
            // Only the whole quote item is reported; the changed material and its position are not
            // used here.
            onMaterialChange = { material, position ->
                onQuoteItemChanged?.invoke(quoteItem)
            }
            onDelete = MaintainQuoteItemFragmentDeleteMaterial(this@MaintainQuoteItemFragment)
            onMaterialPickerAction = MaintainQuoteItemFragmentPickMaterial(this@MaintainQuoteItemFragment)
            parent = view.parent
        }

        ivClear.setOnClickListener {
            // Clearing the text goes through the text listener below, so item becomes empty and
            // the change is reported.
            etProjectName.setText("")
        }

        // An existing item wins over the default; with item empty and defProjectName "A", the
        // field shows "A".
        if (!TextUtils.isEmpty(quoteItem?.item)) {
            etProjectName.setText(quoteItem?.item ?: "")
        } else if (!TextUtils.isEmpty(defProjectName)) {
            etProjectName.setText(defProjectName)
        }

        // Registered after the text is first filled, so that filling does not report a change.
        etProjectName.setTextChangedListener { s ->
            quoteItem?.item = s.toString().trim()
            onQuoteItemChanged?.invoke(quoteItem)
        }

        val decoration = DividerDecoration(
                context!!.resources.getColor(R.color.qd_bg_white), context!!.resources.getDimensionPixelSize(
                R.dimen.y20
        )
        )
        recycler.addItemDecoration(decoration)

        layoutManager = LinearLayoutManager(context)
        recycler.layoutManager = layoutManager

        recycler.adapter = adapter

        recycler.recyclerView.hideVerticalScrollBar()
        recycler.recyclerView.itemAnimator = DefaultItemAnimator()
    }

    private fun addMaterial() {
        // A new row with quantity-like value 1 and "0.00" amounts is appended to the model list
        // and to the adapter.
        val item = MaintainOfferItemMaterialsDto(null, null, 1, "0.00", "0.00", "")
        quoteItem?.materials?.add(item)
        adapter.add(item)
        onQuoteItemChanged?.invoke(quoteItem)

        // Scrolls so the last row sits at the top of the list.
        layoutManager.scrollToPositionWithOffset(adapter.count - 1, 0)
    }

    internal fun removeMaterial(position: Int) {
        // The same index is removed from both lists; this relies on both holding the rows in the
        // same order.
        quoteItem?.materials?.removeAt(position)
        adapter.remove(position)
        onQuoteItemChanged?.invoke(quoteItem)
    }

    // This screen has no presenter.
    override fun createPresenter(): IPresenter? {
        return null
    }
}
