/*
 * View helpers for hit-testing a touch against the view's window bounds and for hiding or showing
 * the soft keyboard through InputMethodManager.
 */
package com.belvevia.formaintenance.module.common.kt

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager

    fun View.isTouchInRect(event: MotionEvent):Boolean{
        //获取控件当前在窗口中的location位置
        val leftTop = intArrayOf(0, 0)
        getLocationInWindow(leftTop)
        val left = leftTop[0]
        val top = leftTop[1]
        val bottom = top + height
        val right = left + width
        // Bounds come from window coordinates while event.x and event.y are relative to the view
        // that received the event, so the test only holds when that view's origin is the window's;
        // edge points count as outside.
        return event.x > left && event.x < right
                && event.y > top && event.y < bottom
    }

    fun View.hideKeyBoard(){
        try {
            // A null context makes the cast throw, which the catch below absorbs, so the call then
            // does nothing.
            val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(windowToken,0)
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    fun View.showKeyBoard(){
        try {
            val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // SHOW_FORCED keeps the keyboard up until it is hidden explicitly.
            imm.showSoftInput(this,InputMethodManager.SHOW_FORCED)
        }catch (e:Exception){
            e.printStackTrace()
        }
    }
