package com.jallalor.arch.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup

/**
 * A RadioGroup whose checked button can be cleared: tapping the checked button again unchecks it,
 * leaving no choice.
 */
open class ClearRadioGroup @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null
) : RadioGroup(context, attrs) {

    private var lastChecked = View.NO_ID

    /**
     * Every RadioButton added gets this click listener, replacing one set on it before it was
     * added.
     */
    override fun onViewAdded(child: View) {
        super.onViewAdded(child)
        if (child is RadioButton) {
            child.setOnClickListener {
                // The button is already checked when the click arrives, so only a second tap on
                // the same id clears the group.
                if (lastChecked == child.id) {
                    clearCheck()
                    lastChecked = View.NO_ID
                } else {
                    lastChecked = child.id
                }
            }
        }
    }

    override fun check(id: Int) {
        super.check(id)
        // Checks made in code update lastChecked too, so the next tap on that button clears it.
        lastChecked = id
    }
}
