/*
 * Toolbar subclass that shows its title in its own centered, single-line, end-ellipsized text view
 * instead of the built-in one. setTitle builds that view once, styles it from the toolbar's
 * private title appearance and color read by reflection, and hands it to setTitleView, which keeps
 * at most one such child. An empty title only detaches the view, and a later title reattaches it.
 * Visibility changes that alter the value are reported to an optional listener.
 */
package com.jallalor.framework.widget

import android.content.Context
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.TextView

import com.jallalor.utils.reflect.FieldUtils

class CustomToolBar : Toolbar {
    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        init(context)
    }

    protected fun init(context: Context) {
        // Zeroes the start content inset so the centered title is not pushed right, keeping the
        // current right inset.
        setContentInsetsAbsolute(0, contentInsetRight)
    }

    private var titleView: View? = null
    override fun setTitle(title: CharSequence?) {
        if (!TextUtils.isEmpty(title)) {
            if (titleView != null && titleView is TextView) {
                // After an empty title removed the view, this reattaches the kept instance rather
                // than building a new one.
                if (titleView!!.getParent() == null) {
                    setTitleView(titleView!!)
                }
                (titleView as TextView).setText(title)
            } else {
                val context = getContext()
                val titleView = AppCompatTextView(context)
                titleView.setSingleLine()
                titleView.ellipsize = TextUtils.TruncateAt.END
                titleView.gravity = Gravity.CENTER
                try {
                    // 读取 Toolbar 私有的标题样式
                    val mTitleTextAppearance =
                            FieldUtils.readField(this, "mTitleTextAppearance") as Int
                    val mTitleTextColor =
                            FieldUtils.readField(this, "mTitleTextColor") as Int

                    // Zero means the private field was never set, so the text view keeps its
                    // default style.
                    if (mTitleTextAppearance != 0) {
                        titleView.setTextAppearance(context, mTitleTextAppearance)
                    }
                    if (mTitleTextColor != 0) {
                        titleView.setTextColor(mTitleTextColor)
                    }
                } catch (e: IllegalAccessException) {
                    e.printStackTrace()
                }

                setTitleView(titleView)
            }
        } else if (this.titleView != null) {
            removeView(this.titleView)
        }

        // This also runs for empty titles. super.setTitle is never called, so storing the text
        // here is what lets getTitle report it.
        try {
            FieldUtils.writeField(this, "mTitleText", title)
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
    }

    public fun setTitleView(view: View) {
        if (titleView != null) {
            removeView(titleView)
        }
        val lp = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        lp.gravity = Gravity.CENTER
        view.layoutParams = lp
        addView(view)
        titleView = view
    }

    interface OnVisibilityChangeListener {
        fun onVisibilityChange(visibility: Int)
    }

    var onVisibilityChangeListener: OnVisibilityChangeListener? = null
    override fun setVisibility(visibility: Int) {
        val old = getVisibility()
        super.setVisibility(visibility)
        // Fires only on a real change, e.g. VISIBLE to GONE, and not when the same value is set
        // again.
        if (old != visibility && onVisibilityChangeListener != null) {
            onVisibilityChangeListener!!.onVisibilityChange(visibility)
        }
    }
}
