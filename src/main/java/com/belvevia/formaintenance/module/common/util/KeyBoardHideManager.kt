/*
 * Hides the soft keyboard when the user taps outside the focused text field. The owner must pass
 * touch events to onTouch, and the gesture detector routes them to this listener. Only a single
 * tap up acts, and every callback returns false, so nothing is reported as consumed.
 */
package com.belvevia.formaintenance.module.common.util

import android.app.Activity
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.EditText

import com.belvevia.formaintenance.module.common.kt.hideKeyBoard
import com.belvevia.formaintenance.module.common.kt.isTouchInRect

/**
 * 用于界面失焦时关闭软键盘输入法的辅助类
 */
class KeyBoardHideManager(val actvivty: Activity) : GestureDetector.OnGestureListener {
    val mGestureDetector: GestureDetector = GestureDetector(actvivty, this)

    fun onTouch(e: MotionEvent) {
        mGestureDetector.onTouchEvent(e);
    }

    override fun onDown(e: MotionEvent?): Boolean {
        return false;
    }

    override fun onShowPress(e: MotionEvent?) {

    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {

        //触屏关闭输入法
        val view = actvivty.currentFocus
        if (view != null) {
            if (view is EditText) {
                // A tap inside the focused field keeps the keyboard open, while taps elsewhere
                // close it.
                if (!view.isTouchInRect(e)) {
                    view.hideKeyBoard()
                }
            }
        }

        // The result is discarded by onTouch anyway.
        return false;
    }

    override fun onScroll(
        e1: MotionEvent?,
        e2: MotionEvent?,
        distanceX: Float,
        distanceY: Float
    ): Boolean {

        return false;
    }

    override fun onLongPress(e: MotionEvent?) {
    }

    override fun onFling(
        e1: MotionEvent?,
        e2: MotionEvent?,
        velocityX: Float,
        velocityY: Float
    ): Boolean {
        return false;
    }
}
