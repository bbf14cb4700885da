package com.belvevia.formaintenance.widget

import android.content.Context
import android.util.AttributeSet

/**
 * The app's round head image: the framework's circle-clipped image view under the name the
 * app's layouts and adapters use.
 */
class CircleImageView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : com.jallalor.arch.ui.widget.CircleImageView(context, attrs, defStyleAttr)
