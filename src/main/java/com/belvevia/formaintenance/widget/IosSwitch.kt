package com.belvevia.formaintenance.widget

import android.content.Context
import android.support.v7.widget.SwitchCompat
import android.util.AttributeSet

/**
 * The on/off switch of the settings screens (fault content, message kinds, voice broadcast).
 */
class IosSwitch @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = android.support.v7.appcompat.R.attr.switchStyle
) : SwitchCompat(context, attrs, defStyleAttr)
