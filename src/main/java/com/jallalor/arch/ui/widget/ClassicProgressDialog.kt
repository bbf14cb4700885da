/*
 * Builds a busy dialog in code. The constructor lays out a centred vertical column holding a
 * spinner and a white message line, set on a rounded, translucent black panel. show creates a
 * dialog, applies the message and cancel settings, and displays it.
 */
package com.jallalor.arch.ui.widget

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * A small busy dialog: a spinner with an optional message under it.
 */
class ClassicProgressDialog(context: Context) : Dialog(context) {

    private val messageView = TextView(context)

    init {
        val density = context.resources.displayMetrics.density
        // Converts 16 dp of padding and 8 dp of corner radius to pixels by screen density. At
        // density 2 these become 32 and 16 pixels.
        val padding = (16 * density).toInt()
        val content = LinearLayout(context)
        content.orientation = LinearLayout.VERTICAL
        content.gravity = Gravity.CENTER
        content.setPadding(padding, padding, padding, padding)
        content.background = GradientDrawable().apply {
            setColor(Color.parseColor("#CC000000"))
            cornerRadius = 8 * density
        }
        content.addView(ProgressBar(context))
        messageView.setTextColor(Color.WHITE)
        messageView.gravity = Gravity.CENTER
        content.addView(messageView)
        setContentView(content)
        // Clearing the window background means only the rounded panel is drawn, with no default
        // window frame behind its corners.
        window?.setBackgroundDrawableResource(android.R.color.transparent)
    }

    fun setMessage(message: CharSequence?) {
        messageView.text = message
        // A null or empty message hides the text line, so the spinner stands alone instead of
        // sitting above a blank row.
        messageView.visibility = if (message.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    companion object {
        /**
         * Shows the dialog at once; touching outside closes it only when [cancelOnTouchOutside] is
         * set, the back key only when [cancelable] is set.
         */
        @JvmStatic
        fun show(
                context: Context,
                message: CharSequence?,
                cancelable: Boolean,
                cancelOnTouchOutside: Boolean,
                cancelListener: DialogInterface.OnCancelListener?
        ): ClassicProgressDialog {
            val dialog = ClassicProgressDialog(context)
            dialog.setMessage(message)
            dialog.setCancelable(cancelable)
            dialog.setCanceledOnTouchOutside(cancelOnTouchOutside)
            dialog.setOnCancelListener(cancelListener)
            dialog.show()
            return dialog
        }
    }
}
