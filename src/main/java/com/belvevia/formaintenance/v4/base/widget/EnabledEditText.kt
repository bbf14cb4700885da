/*
 * EditText that ignores touch while disabled: onTouchEvent skips super when isEnabled is false, so
 * touches cannot focus or edit it; when enabled it behaves normally.
 */
package com.belvevia.formaintenance.v4.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.EditText

/**
 * 方便控制是否触摸的输入框
 */
class EnabledEditText : EditText{
    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return if (isEnabled){
            super.onTouchEvent(event)
        }else{
            // This branch runs only when disabled, so it returns false and reports the event as
            // unhandled.
            isEnabled
        }
    }

}
