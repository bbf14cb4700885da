/*
 * Edits one repair quote item: a project-name field above a list of material rows, with a footer
 * button that adds a row and a delete action that removes one after confirmation. The quoteItem
 * object is edited in place: typing a name, editing a material, and adding or removing a material
 * all write into it, then pass it to onQuoteItemChanged. The host must set quoteItem, thePrice and
 * the default name before the view is created, because onViewCreated reads them only once.
 */
package com.belvevia.formaintenance.v4.repair.quote

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.util.DialogUtils
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.constant.ThePrice
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.RepairOfferItemDto
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.RepairOfferItemMaterialsDto
import com.jallalor.arch.common.extension.hideVerticalScrollBar
import com.jallalor.arch.common.extension.setTextChangedListener
import com.jallalor.arch.common.extension.setThrottleOnClickListener
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.easyrecyclerview.EasyRecyclerView
import com.jallalor.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.jallalor.easyrecyclerview.decoration.DividerDecoration

class RepairQuoteItemFragment : BaseFragmentV4<IPresenter>() {

    /**
     * Changed in place by every edit. When null, the list still changes on screen, but nothing is
     * stored and the callback receives null.
     */
    var quoteItem: RepairOfferItemDto? = null

    /**
     * Copied into the adapter only in onViewCreated, so changing it later does not affect a list
     * that already exists.
     */
    var thePrice = ThePrice.BID

    /**
     * 外部传入的项目名称
     */
    private var defProjectName: String? = null

    var onQuoteItemChanged: ((RepairOfferItemDto?) -> Unit)? = null

    /**
     * Assigned in onViewCreated. Calling addMaterial or removeMaterial before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: RepairQuoteItemAdapter

    lateinit var layoutManager: LinearLayoutManager

    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.v4_repair_fragment_quote_item, null, false)
    }

    @SuppressLint("InflateParams")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Inflated once and returned on every footer onCreateView call, so the add-material click
        // listener set below stays attached to the view that is shown.
        val footView = LayoutInflater.from(context).inflate(R.layout.v4_repair_view_quote_item_footer, null, false)
        adapter = RepairQuoteItemAdapter(context!!).also {
            it.thePrice = thePrice
            it.clear()
            // The adapter holds the same material objects as quoteItem.materials, so edits to a
            // row change quoteItem directly and onMaterialChange only needs to notify.
            it.addAll(quoteItem?.materials)
            it.addFooter(object : RecyclerArrayAdapter.ItemView {
                override fun onCreateView(parent: ViewGroup?): View {
                    return footView
                }

                override fun onBindView(headerView: View?) {
                }
            })
            footView.findViewById<TextView>(R.id.tvAddMaterial).apply {
                setThrottleOnClickListener {
                    addMaterial()
                }
            }
            it.onMaterialChange = { _, _ ->
                onQuoteItemChanged?.invoke(quoteItem)
            }
            // Deleting the last remaining material is refused. Otherwise the position captured
            // here is removed only after the user confirms.
            it.setOnDelete { _, position ->
                if (adapter.allData.size == 1) {
                    showToast("至少需要保留一个项目材料")
                } else {
                    DialogUtils.showTwoOptionsDialog(context, "提示", "确认要删除该材料吗?"
                            , "是", DialogInterface.OnClickListener { dialog, which ->
                        adapter.closeAllItems()
                        dialog?.dismiss()
                        removeMaterial(position)
                    },
                            "否", DialogInterface.OnClickListener { dialog, which ->
                        dialog?.dismiss()
                    })
                }
            }
            it.parent = view.parent
        }

        view.findViewById<ImageView>(R.id.ivClear).setOnClickListener {
            view.findViewById<EditText>(R.id.etProjectName).setText("")
        }

        // The name is chosen in this order: item, then name, then defProjectName. For example, a
        // blank item with name "A" shows "A".
        if (!TextUtils.isEmpty(quoteItem?.item)) {
            view.findViewById<EditText>(R.id.etProjectName).setText(quoteItem?.item ?: quoteItem?.name ?: "")
        } else if (!TextUtils.isEmpty(quoteItem?.name)) {
            view.findViewById<EditText>(R.id.etProjectName).setText(quoteItem?.name)
        } else if (!TextUtils.isEmpty(defProjectName)) {
            view.findViewById<EditText>(R.id.etProjectName).setText(defProjectName)
        }

        // Attached after the initial setText, so filling the field does not fire the callback.
        // Typed text is trimmed and stored in item, never in name.
        view.findViewById<EditText>(R.id.etProjectName).setTextChangedListener {
            quoteItem?.item = it.trim().toString()
            onQuoteItemChanged?.invoke(quoteItem)
        }

        val dividerDecoration = DividerDecoration(context!!.resources.getColor(R.color.qd_bg_white), context!!.resources.getDimensionPixelSize(R.dimen.y20))
        view.findViewById<EasyRecyclerView>(R.id.recycler).addItemDecoration(dividerDecoration)
        layoutManager = LinearLayoutManager(context)
        view.findViewById<EasyRecyclerView>(R.id.recycler).layoutManager = layoutManager
        view.findViewById<EasyRecyclerView>(R.id.recycler).adapter = adapter
        view.findViewById<EasyRecyclerView>(R.id.recycler).recyclerView.hideVerticalScrollBar()
        view.findViewById<EasyRecyclerView>(R.id.recycler).recyclerView.itemAnimator = DefaultItemAnimator()
    }

    fun setDefProjectName(defProjectName: String?) {
        this.defProjectName = defProjectName
    }

    override fun createPresenter(): IPresenter? = null

    fun addMaterial() {
        // The new row goes into both quoteItem.materials and the adapter so the two lists keep
        // matching indexes. The view then scrolls to the new row.
        RepairOfferItemMaterialsDto(null, null, "", "1", "", "", "").also {
            quoteItem?.materials?.add(it)
            adapter.add(it)
            onQuoteItemChanged?.invoke(quoteItem)
            layoutManager.scrollToPositionWithOffset(adapter.count - 1, 0)
        }
    }

    /**
     * The position must be valid in both lists, because the same index is removed from each. If
     * materials is null, only the adapter changes.
     */
    fun removeMaterial(position: Int) {
        quoteItem?.materials?.removeAt(position)
        adapter.remove(position)
        onQuoteItemChanged?.invoke(quoteItem)
    }

}
