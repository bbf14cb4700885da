/*
 * Subclasses NiceSpinner without adding behaviour; its three constructors pass context, attributes
 * and default style straight to the parent, so it can be inflated from layouts.
 */
package com.belvevia.formaintenance.v4.base.widget

import android.content.Context
import android.util.AttributeSet
import org.angmarch.views.NiceSpinner

class ServiceModuleSpinner : NiceSpinner {
    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )
}
