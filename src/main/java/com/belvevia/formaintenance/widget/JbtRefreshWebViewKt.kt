/*
 * Animates a ProgressBar toward a new value and hides it once it reaches max. The ObjectAnimator
 * is kept in the view's tag, so later calls reuse it, restarting from the current progress,
 * instead of stacking new animators.
 */
@file:JvmName("JbtRefreshWebViewKt")

package com.belvevia.formaintenance.widget

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.widget.ProgressBar

fun ProgressBar.smoothProgress(newProgress: Int) {
    val anim = this.tag as? ObjectAnimator
    anim?.let {
        it.cancel()
        // Cancelling and restarting from the current value means a fast series of updates, such as
        // 30 then 60, always continues from wherever the bar has got to.
        it.setIntValues(this.progress, newProgress)
        it.start()
    } ?: run {
        // The property name "Progress" makes ObjectAnimator call setProgress. For example, going
        // from 40 to 100 takes 500 ms.
        val progressAnim = ObjectAnimator.ofInt(this, "Progress", this.progress, newProgress)
        progressAnim.duration = 500
        progressAnim.start()
        progressAnim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {}

            override fun onAnimationCancel(animation: Animator?) {}

            override fun onAnimationEnd(animation: Animator?) {
                // With max 100, an animation ending at 100 resets the bar to 0 and hides it, ready
                // for the next load.
                if (this@smoothProgress.max == this@smoothProgress.progress) {
                    this@smoothProgress.progress = 0
                    this@smoothProgress.visibility = View.GONE
                }
            }


            override fun onAnimationStart(animation: Animator?) {
                this@smoothProgress.visibility = View.VISIBLE
            }

        });
        this.tag = progressAnim
    }
}
