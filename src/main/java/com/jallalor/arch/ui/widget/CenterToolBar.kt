/*
 * Toolbar subclass that shows its title in its own centered, single-line view and tells an
 * optional listener when visibility changes. setTitle reuses or creates that TextView, copying the
 * toolbar's private title appearance and color by reflection, then passes the title to writeField
 * for mTitleText. setTitleView swaps in any view after removing the previous one, and titleView
 * always holds the current one.
 */
package com.jallalor.arch.ui.widget

import android.content.Context
import android.os.Build
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.jallalor.arch.common.extension.readField
import com.jallalor.arch.common.extension.writeField

open class CenterToolBar: Toolbar {

    private var titleView:View? = null

    var onVisibilityChangeListener:OnVisibilityChangeListener? = null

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

    protected fun init(context: Context){
        // Zeroes the start inset so the title view can reach the left edge; the right inset is
        // kept.
        setContentInsetsAbsolute(0,contentInsetRight)
    }

    override fun setTitle(title: CharSequence?) {
        // An empty or null title detaches the view but keeps the reference, so a later non-empty
        // title re-adds it.
        if(TextUtils.isEmpty(title)){
            if(titleView != null)removeView(titleView!!)
        }else{
            if(titleView != null
                    && titleView is TextView){
                // A view detached by an earlier empty title is re-added before its text is set.
                if(titleView!!.parent == null){
                    setTitleView(titleView!!)
                }
                (titleView as TextView).text = title
            }else {
                // Reached when no view exists or the current one, set through setTitleView, is not
                // a TextView; setTitleView then replaces it.
                val textView = AppCompatTextView(context)
                textView.setSingleLine()
                textView.ellipsize = TextUtils.TruncateAt.END
                textView.gravity = Gravity.CENTER
                textView.layoutParams = Toolbar.LayoutParams(-2,-2)

                // copy the toolbar's own title styling onto the centered title
                val textAppearance = readField<Int?>("mTitleTextAppearance")
                val textColor = readField<Int?>("mTitleTextColor")
                if(textAppearance != null && textAppearance != 0){
                    // Below API 23 only the context-taking setTextAppearance exists.
                    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
                        textView.setTextAppearance(context,textAppearance)
                    }else{
                        textView.setTextAppearance(textAppearance)
                    }
                }
                if(textColor != null && textColor != 0){
                    textView.setTextColor(textColor)
                }
                textView.text = title
                setTitleView(textView)
            }
        }
        writeField("mTitleText",title)
    }

    fun setTitleView(view:View){
        if(titleView != null)removeView(titleView!!)
        val layoutParams = Toolbar.LayoutParams(-2,-2)
        layoutParams.gravity = Gravity.CENTER
        view.layoutParams = layoutParams
        addView(view)
        titleView = view
    }

    override fun setVisibility(visibility: Int) {
        val oldVisibility = getVisibility()
        super.setVisibility(visibility)
        // The listener fires only on an actual change, not on repeated calls with the same value.
        if(oldVisibility != visibility){
            onVisibilityChangeListener?.onVisibilityChange(visibility)
        }
    }

    interface OnVisibilityChangeListener{
        fun onVisibilityChange(visibility:Int)

    }


}
