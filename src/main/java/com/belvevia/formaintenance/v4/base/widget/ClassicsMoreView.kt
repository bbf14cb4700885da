package com.belvevia.formaintenance.v4.base.widget

import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * The load-more footer of the lists in the classic style (with [ClassicsRefreshLayout]): a small
 * spinner beside "正在加载...", shown while the next page loads.
 */
class ClassicsMoreView(context: Context) : LinearLayout(context) {
    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        // The 12dp and 20dp values are converted to pixels, e.g. at density 3.0 the padding is 36
        // px and the spinner 60 px square.
        val padding = (12 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        val size = (20 * resources.displayMetrics.density).toInt()
        addView(ProgressBar(context), LayoutParams(size, size))
        addView(TextView(context).apply {
            text = "正在加载..."
            // The text starts half the padding after the spinner, 18 px at density 3.0.
            setPadding(padding / 2, 0, 0, 0)
        })
    }
}
