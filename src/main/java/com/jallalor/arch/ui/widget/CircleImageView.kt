/*
 * Clips the image view's drawing to a centred circle whose radius is half the shorter side. A 200
 * by 100 view shows a circle of radius 50 centred at (100, 50).
 */
package com.jallalor.arch.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.support.v7.widget.AppCompatImageView
import android.util.AttributeSet

/**
 * An ImageView that shows its image clipped to the largest centred circle.
 */
open class CircleImageView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private val clip = Path()

    override fun onDraw(canvas: Canvas) {
        val radius = Math.min(width, height) / 2f
        clip.reset()
        clip.addCircle(width / 2f, height / 2f, radius, Path.Direction.CW)
        // Restoring to the saved count after drawing keeps the clip off anything drawn later on
        // this canvas.
        val save = canvas.save()
        canvas.clipPath(clip)
        super.onDraw(canvas)
        canvas.restoreToCount(save)
    }
}
