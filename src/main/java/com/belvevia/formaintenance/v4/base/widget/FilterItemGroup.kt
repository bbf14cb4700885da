/*
 * Horizontal bar of sort tabs plus one filter tab for a list screen. setStyle must be called to
 * build it: it replaces all children with equal-weight OrderByItemView tabs and a
 * MultipleFilterItemView, selects the first tab and makes this group every child's click listener.
 * A sort tab click updates orderBy, and the filter popup updates the four filter fields. Both
 * paths report the whole current state through onFilterChange. Selection is exclusive, so only the
 * clicked child stays selected.
 */
package com.belvevia.formaintenance.v4.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.v4.base.constant.AllowContact
import com.belvevia.formaintenance.v4.base.constant.Client
import com.belvevia.formaintenance.v4.base.constant.Customer
import com.belvevia.formaintenance.v4.base.constant.OrderBy
import com.belvevia.formaintenance.v4.base.constant.ServiceMode

class FilterItemGroup : LinearLayout,View.OnClickListener{
    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    var orderBy: OrderBy? = null
    var serviceMode: ServiceMode? = null
    var allowContact: AllowContact? = null
    var customer: Customer? = null
    var client: Client? = null
    /**
     * Gets the full sort and filter state on every change; orderBy is non-null here because
     * setStyle sets it before any child has a click listener.
     */
    var onFilterChange: ((orderBy: OrderBy, serviceMode: ServiceMode?, allowContact: AllowContact?, customer: Customer?, client: Client?) -> Unit)? = null


    fun setStyle(isBid: Boolean) {
        removeAllViews()
        orientation = HORIZONTAL

        // One params object is shared by all children; MATCH_PARENT width with weight 1 in a
        // horizontal layout gives each tab the same width.
        val params = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.weight = 1f

        OrderByItemView(context).run {
            showIcon = false
            setData("默认", null)
            setData(OrderBy.CreateTimeDesc, OrderBy.CreateTimeDesc, OrderBy.CreateTimeDesc)
            this@FilterItemGroup.addView(this, params)
        }
        OrderByItemView(context).run {
            setData("距离", context.resources.getDrawable(R.mipmap.v4_ic_orderby))
            setData(OrderBy.DistanceDesc, OrderBy.DistanceDesc, OrderBy.DistanceAsc)
            this@FilterItemGroup.addView(this, params)
        }

        // isBid picks the third tab, time sorting in bid mode and budget sorting otherwise, so the
        // bar has five children either way.
        if (isBid){
            OrderByItemView(context).run {
                setData("时间", context.resources.getDrawable(R.mipmap.v4_ic_orderby))
                setData(OrderBy.CreateTimeDesc, OrderBy.CreateTimeDesc, OrderBy.CreateTimeAsc)
                this@FilterItemGroup.addView(this, params)
            }
        }else{
            OrderByItemView(context).run {
                setData("预算", context.resources.getDrawable(R.mipmap.v4_ic_orderby))
                setData(OrderBy.PriceDesc, OrderBy.PriceDesc, OrderBy.PriceAsc)
                this@FilterItemGroup.addView(this, params)
            }
        }

        OrderByItemView(context).run {
            setData("等级", context.resources.getDrawable(R.mipmap.v4_ic_orderby))
            setData(OrderBy.DistanceDesc, OrderBy.DistanceDesc, OrderBy.DistanceAsc)
            this@FilterItemGroup.addView(this, params)
        }
        MultipleFilterItemView(context).run {
            setData("筛选", context.resources.getDrawable(R.drawable.qd_v4_selector_drawable_filter))
            // Stores the four chosen filters, then reports them with the current orderBy; the !!
            // relies on setStyle having assigned orderBy.
            setOnMultipleFilter { serviceMode, allowContact, customer, client ->
                this@FilterItemGroup.serviceMode = serviceMode
                this@FilterItemGroup.allowContact = allowContact
                this@FilterItemGroup.customer = customer
                this@FilterItemGroup.client = client
                this@FilterItemGroup.onFilterChange?.invoke(this@FilterItemGroup.orderBy!!, serviceMode, allowContact, customer, client)
            }
            this@FilterItemGroup.addView(this, params)
        }

        // The starting state matches the default tab, with the first child selected and
        // CreateTimeDesc as the sort. onFilterChange is not called here.
        getChildAt(0).setSelected(true)
        orderBy = OrderBy.CreateTimeDesc


        // Listeners are attached only once all five children exist, so onClick handles both kinds
        // of tab.
        for (i in 0 until childCount) {
            getChildAt(i).setOnClickListener(this)
        }

    }

    override fun onClick(v: View) {
        if (v is OrderByItemView){
            v.onItemClick()
            // v.orderBy is read after onItemClick, so the reported order is the one the tab holds
            // after handling the click.
            this.orderBy = v.orderBy
            this.onFilterChange?.invoke(orderBy!!, serviceMode, allowContact, customer, client)
        }else if (v is MultipleFilterItemView){
            // Opening the popup does not call onFilterChange; that happens later in the
            // setOnMultipleFilter callback.
            v.show(this)
        }

        // Every click, including one on the filter tab, marks the clicked child as selected and
        // clears all the others.
        for (i in 0 until childCount){
            val view = getChildAt(i)
            view.setSelected(v == view)
        }
    }
}
