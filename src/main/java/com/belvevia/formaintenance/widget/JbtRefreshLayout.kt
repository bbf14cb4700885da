/*
 * Provides a SmartRefreshLayout subclass that installs a ClassicsHeader with a header height of 60
 * in each constructor, so it has the same header whether it is created in code or inflated from
 * XML.
 */
package com.belvevia.formaintenance.widget

import android.content.Context
import android.util.AttributeSet

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader

class JbtRefreshLayout: SmartRefreshLayout {
    /**
     * All three constructors call the matching super constructor first, then apply the same two
     * header settings.
     */
    constructor(context: Context?) : super(context) {
        setRefreshHeader(ClassicsHeader(this.context))
        setHeaderHeight(60f)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        setRefreshHeader(ClassicsHeader(this.context))
        setHeaderHeight(60f)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr) {
        setRefreshHeader(ClassicsHeader(this.context))
        setHeaderHeight(60f)
    }

}
