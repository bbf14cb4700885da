/*
 * Keeps a sort key for a filter item that flips between a descending and an ascending value and
 * shows the matching indicator icon. setData stores the two values and the starting one.
 * setSelected and onItemClick then move orderBy between them. With showIcon false the key still
 * changes but the icon is left untouched.
 */
package com.belvevia.formaintenance.v4.base.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.v4.base.constant.OrderBy

class OrderByItemView : FilterItemView {
    var orderBy: OrderBy? = null
    var orderByDesc: OrderBy? = null
    var orderByAsc: OrderBy? = null
    var showIcon: Boolean = true

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * The first argument becomes the current value; if it equals neither direction, the next
     * selection switches it to ascending.
     */
    fun setData(orderBy: OrderBy, orderByDesc: OrderBy, orderByAsc: OrderBy) {
        this.orderByDesc = orderByDesc
        this.orderByAsc = orderByAsc
        this.orderBy = orderBy
    }

    fun desc() {
        this.orderBy = orderByDesc
        if (showIcon) {
            findViewById<ImageView>(R.id.ivOrderByIndicator).setImageResource(R.mipmap.v4_ic_orderby_desc)
        }
    }

    fun asc() {
        this.orderBy = orderByAsc
        if (showIcon) {
            findViewById<ImageView>(R.id.ivOrderByIndicator).setImageResource(R.mipmap.v4_ic_orderby_asc)
        }
    }

    /**
     * 当点击当前项时 升序 降序切换
     */
    fun onItemClick() {
        // Clicks on an unselected item change nothing; selecting it and showing its icon are left
        // to setSelected.
        if (isSelected) {
            if (orderBy == orderByDesc) asc() else desc()
        }
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)

        // A deselected item shows the neutral icon but keeps its orderBy, so reselecting brings
        // back the same direction.
        if (!selected) {
            if (showIcon) {
                findViewById<ImageView>(R.id.ivOrderByIndicator).setImageResource(R.mipmap.v4_ic_orderby)
            }
        } else {
            // Any value other than orderByDesc, null included, ends up ascending here.
            if (orderBy == orderByDesc) {
                desc()
            } else {
                asc()
            }
        }
    }
}
