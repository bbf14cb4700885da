/*
 * Builds a recycler divider that takes its colour and thickness from app resources, using gray and
 * 1 pixel when the context is null.
 */
package com.belvevia.formaintenance.module.common.divider

import android.content.Context
import android.graphics.Color
import android.support.annotation.ColorInt

import com.belvevia.formaintenance.R
import com.jallalor.easyrecyclerview.decoration.DividerDecoration

class DefaultDividerDecoration(context: Context?,
                               @ColorInt color: Int = context?.resources?.getColor(R.color.qd_color_divider) ?: Color.GRAY,
                               height: Int = context?.resources?.getDimensionPixelSize(R.dimen.y1) ?: 1,
                               paddingLeft: Int = 0,
                               paddingRight: Int = 0) :
        DividerDecoration(color, height, paddingLeft, paddingRight) {

    init {
        // Sets the base class's drawLastItem to false for every instance, whatever constructor
        // arguments are passed.
        drawLastItem = false
    }
}
