/*
 * Quantity stepper made of add and subtract buttons around an EditText that holds the count. The
 * count has no backing field: it is parsed from the EditText, and its setter clamps to min..max,
 * writes the text and notifies OnCountChangeListener only when the value changes. Changing min or
 * max re-applies the decimal filter to the EditText. initView runs from the init block, which
 * comes after the min and max initializers, so the first filter uses their defaults.
 */
package com.belvevia.formaintenance.v4.base.widget

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.view.LayoutInflater
import com.belvevia.formaintenance.R
import com.jallalor.arch.common.extension.filterDecimal
import com.jallalor.arch.common.extension.safeInt
import com.jallalor.arch.common.extension.setTextSelectionEnd
import com.jallalor.arch.common.extension.textTrim
import kotlinx.android.synthetic.main.v4_view_count.view.*

/**
 * 数量加减
 */
class CountView : ConstraintLayout {

    var onCountChange: OnCountChangeListener? = null

    fun setOnCountChangeListener(onCountChange: OnCountChangeListener?){
        this.onCountChange = onCountChange
    }

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr)

    fun initView() {
        LayoutInflater.from(context).inflate(R.layout.v4_view_count, this)
        ivAdd.setOnClickListener {
            add()
        }
        ivSub.setOnClickListener {
            sub()
        }
        count = 1
        etCount.filterDecimal(min.toDouble(), max.toDouble(), 0)
    }

    // The getter parses the trimmed text, so reads include what the user typed. With min 1 and max
    // 10, setting 12 stores 10 and setting 0 stores 1.
    var count: Int
        set(value) {
            println("####setCount:$value")
            val oldCount = count
            val newCount = if (value > max) {
                max
            } else if (value < min) {
                min
            } else {
                value
            }
            // An unchanged value leaves the text and listener alone; for example, add() at max
            // clamps back to max and does nothing.
            if (oldCount != newCount) {
                etCount.setTextSelectionEnd(newCount.toString())
                onCountChange?.onCountChange(newCount)
            }
        }
        get() = etCount.textTrim().safeInt()

    var min = 1
    set(min) {
        field = min
        etCount?.filterDecimal(min.toDouble(), max.toDouble(), 0)
    }

    var max = Int.MAX_VALUE
        set(max) {
            field = max
            etCount?.filterDecimal(min.toDouble(), max.toDouble(), 0)
            // The value 0 goes through the count setter, which clamps it up to min.
            if (count > max) {
                count = 0
            }
        }

    // min and max must be initialized before the view is set up
    init {
        initView()
    }

    // The setter does the bounds checking, so sub() at min leaves the count unchanged.
    fun add() {
        count += 1
    }

    fun sub() {
        count -= 1
    }

    interface OnCountChangeListener{
        fun onCountChange(newCount: Int)
    }
}
