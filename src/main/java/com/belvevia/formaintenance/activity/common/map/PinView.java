/*
 * Draws the centre pin of the address picker: a pin image above a shadow image, inflated from
 * view_pin into this RelativeLayout. startPinAnimation lifts the pin and shows the high shadow,
 * and stopPinAnimation lowers it and restores the low shadow, so callers use them in pairs.
 */
package com.belvevia.formaintenance.activity.common.map;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belvevia.formaintenance.R;

/**
 * 地址选择页面中间定点标志Pin
 * 1. 底部影子
 * 2. 上方的大头针
 */
public class PinView extends RelativeLayout {

    private ImageView endPinImg;
    private ImageView pinShdowImg;

    public PinView(Context context) {
        super(context);
        init(context);
    }

    public PinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PinView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * All three constructors funnel here, so the view gets the same children whether it is created
     * from XML or in code.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_pin, this);

        endPinImg = (ImageView) findViewById(R.id.id_icon_end);
        pinShdowImg = (ImageView) findViewById(R.id.id_icon_shadow);
    }

    public void setEndPinImg(int resId) {
        endPinImg.setImageDrawable(getResources().getDrawable(resId));
    }

    public void startPinAnimation() {
        pinShdowImg.setImageResource(R.drawable.shadow_high);
        // Moves the pin 65 pixels up over 100 ms; translationY is an offset from the laid-out
        // position, so 0 is the resting place.
        ObjectAnimator animator = ObjectAnimator.ofFloat(endPinImg, "translationY", 0, -65);
        animator.setDuration(100);
        animator.start();
    }

    public void stopPinAnimation() {
        pinShdowImg.setImageResource(R.drawable.shadow_low);
        // Always starts from -65, so a call made partway through the lift snaps the pin to full
        // height before it drops.
        ObjectAnimator animator = ObjectAnimator.ofFloat(endPinImg, "translationY", -65, 0);
        animator.setDuration(100);
        animator.start();

    }

}
