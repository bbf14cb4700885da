/*
 * Extends SlidingTabLayout so that each tab carries a delete icon that reports the tab's position
 * through onDelete when clicked. The icon shows only on the current tab. createTabView sets its
 * first visibility, and the select and unselect overrides keep it in step as the current tab
 * moves.
 */
package com.belvevia.formaintenance.v4.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import com.belvevia.formaintenance.R
import com.flyco.tablayout.SlidingTabLayout

class RepairQuoteItemTabLayout : SlidingTabLayout {

    private var onDelete: ((position: Int) -> Unit)? = null
    // Kotlin callers set it as setOnDelete(...); a private property makes no clashing setter.
    fun setOnDelete(onDelete: ((position: Int) -> Unit)?) { this.onDelete = onDelete }

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun createTabView(context: Context?, position: Int): View {
        val view = View.inflate(context, R.layout.v4_repair_view_quote_tab, null)
        // The position is captured when the tab view is built, so the callback gets the index the
        // tab had at that time.
        view.findViewById<ImageView>(R.id.ivDelete).setOnClickListener {
            onDelete?.invoke(position)
        }
        // INVISIBLE rather than GONE keeps the icon's space, so a tab's width does not change as
        // the selection moves.
        if (currentTab == position) {
            view.findViewById<ImageView>(R.id.ivDelete).visibility = View.VISIBLE
        } else {
            view.findViewById<ImageView>(R.id.ivDelete).visibility = View.INVISIBLE
        }
        return view
    }

    override fun onTabSelect(position: Int) {
        super.onTabSelect(position)
        // The null checks cover a missing child at that position and a tab view without the icon.
        mTabsContainer.getChildAt(position)?.let {
            val ivDelete = it.findViewById<ImageView>(R.id.ivDelete)
            if (ivDelete != null) {
                ivDelete.visibility = View.VISIBLE
            }
        }
    }

    override fun onTabUnSelect(position: Int) {
        super.onTabUnSelect(position)
        mTabsContainer.getChildAt(position)?.let {
            val ivDelete = it.findViewById<ImageView>(R.id.ivDelete)
            if (ivDelete != null) {
                ivDelete.visibility = INVISIBLE
            }
        }
    }
}
