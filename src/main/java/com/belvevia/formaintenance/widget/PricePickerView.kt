/*
 * Shows price labels as a four-column grid and reports taps through three optional callbacks. The
 * label list is shared with the adapter: setNewData refills it and calls notifyDataSetChanged, and
 * the tap handler updates selection state in the same list. Setup runs from the three-argument
 * constructor, which the two-argument constructor delegates to, so inflating the view from XML
 * inflates the layout, then sets up the adapter and tap handling in that order.
 */
package com.belvevia.formaintenance.widget

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.adapter.PriceLabelAdapter
import com.belvevia.formaintenance.v4.base.repository.service.vehicle.PriceLabelType
import com.belvevia.formaintenance.v4.base.repository.service.vehicle.resetState
import com.jallalor.arch.common.extension.getColor
import com.jallalor.arch.common.extension.getDimensionPixelSize
import com.jallalor.easyrecyclerview.decoration.DividerGridDecoration
import kotlinx.android.synthetic.main.qd_view_price_picker.view.*

class PricePickerView : LinearLayout {

    private var adapter: PriceLabelAdapter? = null


    // Called when a label other than the "价格不限" entry becomes selected.
    var onPicker: ((PriceLabelType) -> Unit)? = null

    // Receives the id, as a string, of the "价格不限" entry when it becomes selected.
    var onPickerAll: ((String) -> Unit)? = null

    var onPickerReset: ((String) -> Unit)? = null


    // The adapter is built on this same list object, so any change to it only shows after
    // notifyDataSetChanged.
    private var datas: ArrayList<PriceLabelType> = ArrayList()


    private var mContext: Context? = null


    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        mContext = context
        initView()
        setListener()
        initData()

    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    private fun initView() {
        LayoutInflater.from(mContext).inflate(R.layout.qd_view_price_picker, this)
        adapter = PriceLabelAdapter(datas)
        val manager = GridLayoutManager(context,4)
        // The grid decoration leaves no padding on the outer edges and draws no divider after the
        // last item.
        recycleView.addItemDecoration(DividerGridDecoration(getColor(R.color.qd_bg_white), getDimensionPixelSize(R.dimen.x18), getDimensionPixelSize(R.dimen.y24)).apply {
            setPaddingEdgeSide(false)
            setDrawLastItem(false)
        })
        recycleView.layoutManager = manager
        recycleView.adapter = adapter

    }

    private fun setListener() {
        adapter?.apply {
            //setting bind listener
            setOnPicker{
                // The selection state is read before datas.resetState() runs. A label that was
                // unselected is then set to selected, and the whole grid is redrawn.
                val select = it.select
                datas.resetState()
                if (!select) it.select = true
                adapter?.notifyDataSetChanged()
                // For example, tapping the "价格不限" entry (id 0) while it is unselected calls
                // onPickerAll with "0". If the tapped label is left unselected, onPickerReset gets
                // its id instead.
                if (it.select) {
                    if(it.content == "价格不限"){
                        onPickerAll?.invoke(it.id.toString())
                    }else{
                        onPicker?.invoke(it)
                    }
                } else {
                    onPickerReset?.invoke(it.id.toString())
                }

            }
        }
    }

    // Replaces the existing list with a "价格不限" entry with id 0 followed by the given labels.
    fun setNewData(dataList: List<PriceLabelType>) {
        // This entry always sits at index 0, so it shows in the first grid cell.
        val type = PriceLabelType(0,"价格不限",0,false)
        datas.clear()
        datas.add(type)
        datas.addAll(dataList)
        adapter?.notifyDataSetChanged()
    }

    private fun initData() {

    }

}
