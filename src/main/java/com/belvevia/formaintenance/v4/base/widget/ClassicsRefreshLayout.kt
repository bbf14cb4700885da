/*
 * Extends SmartRefreshLayout so that every constructor installs a ClassicsHeader as the
 * pull-to-refresh header and sets its height to 60, letting layouts use the widget without
 * configuring a header themselves.
 */
package com.belvevia.formaintenance.v4.base.widget

import android.content.Context
import android.util.AttributeSet
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.header.ClassicsHeader

class ClassicsRefreshLayout : SmartRefreshLayout {
    constructor(context: Context?) : super(context) {
        // getContext() is passed instead of the nullable parameter, because after super it returns
        // the view's context.
        setRefreshHeader(ClassicsHeader(getContext()))
        setHeaderHeight(60f)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs){
        setRefreshHeader(ClassicsHeader(getContext()))
        setHeaderHeight(60f)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        setRefreshHeader(ClassicsHeader(getContext()))
        setHeaderHeight(60f)
    }
}
