/*
 * Starts one-shot Android animations on views and on numeric values. The `rotate` overloads either
 * spin a view about its centre with the view-animation framework, or drive `setRotation` from a
 * `ValueAnimator`. `animInt` and `animFloat` run a `ValueAnimator` between two numbers and pass
 * each frame to a listener, and their `TextView` overloads write the current value as text. Every
 * method starts its animation at once and keeps no reference to it, so a caller cannot cancel or
 * query it through this class.
 */
package com.jallalor.utils.anim;

import android.animation.ValueAnimator;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

public class AnimUtils {
    /**
     * 旋转view
     * @param target
     * @param duration
     */
    public static void rotate(View target,long duration) {
        // `Animation.INFINITE` makes the spin repeat until the view's animation is cleared or
        // replaced.
        rotate(target,duration,Animation.INFINITE);
    }
    /**
     * 旋转view
     * @param target
     * @param duration
     * @param repeatCount
     */
    public static void rotate(View target,long duration,int repeatCount) {
        // A pivot of 0.5f relative to the view on both axes puts the rotation centre in the middle
        // of the view, and 0 to 360 degrees is one full turn per duration.
        RotateAnimation rotateAnimation = new RotateAnimation(
                0, 360,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f
        );
        rotateAnimation.setDuration(duration);//设置动画持续时间
        rotateAnimation.setRepeatCount(repeatCount);
        // A constant angular speed means each repeat starts at the same speed the previous one
        // ended with.
        rotateAnimation.setInterpolator(new LinearInterpolator());//不停顿
        target.startAnimation(rotateAnimation);//给组件播放动画效果
    }

    /**
     * 旋转view
     * @param view
     * @param startAngle 开始旋转角
     * @param endAngle 结束时旋转角
     * @param duration
     */
    public static void rotate(final View view, float startAngle, float endAngle, long duration)
    {
        // `ValueAnimator` and `View.setRotation` exist only from Honeycomb on, so on older devices
        // this call does nothing.
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.HONEYCOMB)
        {
            return;
        }
        ValueAnimator valueanimator = ValueAnimator.ofFloat(startAngle, endAngle);
        valueanimator.setDuration(duration);
        // With deceleration most of the turn happens early; for example, going from 0 to 90 over
        // 1000 ms, the view covers well over half the angle in the first half of the time.
        valueanimator.setInterpolator(new DecelerateInterpolator());
        ValueAnimator.AnimatorUpdateListener animatorupdatelistener = new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                // Each frame sets an absolute angle, so the view always ends at `endAngle`,
                // whatever its rotation was before the call.
                view.setRotation((Float) animation.getAnimatedValue());
            }
        };
        valueanimator.addUpdateListener(animatorupdatelistener);


        valueanimator.start();

    }

    /**
     * 数字更新动画
     * @param start
     * @param end
     * @param duration
     * @param animatorupdatelistener
     */
    public static void animInt(int start, int end, long duration,ValueAnimator.AnimatorUpdateListener animatorupdatelistener) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(start, end);
        valueAnimator.setDuration(duration);
        valueAnimator.addUpdateListener(animatorupdatelistener);
        valueAnimator.start();
    }
    /**
     * 数字更新动画
     * @param start
     * @param end
     * @param duration
     */
    public static void animInt(final TextView view, int start, int end, long duration) {
        animInt(start, end, duration,new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueanimator) {
                // The animated value is an `Integer` here, so the text shows plain digits, e.g.
                // "0" up to "100".
                view.setText((valueanimator.getAnimatedValue().toString()));
            }
        });
    }

    /**
     * 数字更新动画
     * @param start
     * @param end
     * @param duration
     * @param animatorupdatelistener
     */
    public static void animFloat(float start, float end, long duration,ValueAnimator.AnimatorUpdateListener animatorupdatelistener) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(start, end);
        valueAnimator.setDuration(duration);
        valueAnimator.addUpdateListener(animatorupdatelistener);
        valueAnimator.start();
    }
    /**
     * 数字更新动画
     * @param start
     * @param end
     * @param duration
     */
    public static void animFloat(final TextView view, float start, float end, long duration) {
        animFloat(start, end, duration,new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueanimator) {
                // The animated value is a `Float`, so whole numbers show a trailing ".0", e.g.
                // "12.0".
                view.setText((valueanimator.getAnimatedValue().toString()));
            }
        });
    }
}
