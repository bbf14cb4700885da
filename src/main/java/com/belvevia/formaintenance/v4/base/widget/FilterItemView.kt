/*
 * Tab view with a text label and an indicator image, inflated from v4_view_filter_item. Each
 * constructor routes to init, which inflates the layout. When XML attributes are present, init
 * reads fivName and fivNameIndicator into the two views. setData fills the same two views from
 * code, and setSelected passes the tab's selection state down to them.
 */
package com.belvevia.formaintenance.v4.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.belvevia.formaintenance.R
import android.graphics.drawable.Drawable
import kotlinx.android.synthetic.main.v4_view_filter_item.view.*

open class FilterItemView : RelativeLayout{
    constructor(context: Context?) : super(context) {
        init(context, null)
    }
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs)
    }

    fun init(context: Context?, attrs: AttributeSet?) {
        // The child views exist only when a non-null context was given, and setData and
        // setSelected depend on them.
        if (context == null){
            return
        }

        LayoutInflater.from(context).inflate(R.layout.v4_view_filter_item, this)
        if (attrs != null){
            val ta = context.obtainStyledAttributes(attrs, R.styleable.FilterItemView)
            val name = ta.getString(R.styleable.FilterItemView_fivName)
            val drawable = ta.getDrawable(R.styleable.FilterItemView_fivNameIndicator)
            tvOrderByName.text = name
            ivOrderByIndicator.setImageDrawable(drawable)
            // The TypedArray is recycled once both values are read, as the platform requires for
            // obtainStyledAttributes.
            ta.recycle()
        }
    }

    fun setData(orderByName: String, indicatorDrawable: Drawable?){
        tvOrderByName.text = orderByName
        ivOrderByIndicator.setImageDrawable(indicatorDrawable)
    }

    // Selection is copied to the label and the indicator, so selector resources on them can follow
    // the tab's state.
    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        tvOrderByName.setSelected(selected)
        ivOrderByIndicator.setSelected(selected)
    }
}
