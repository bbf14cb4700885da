/*
 * Stand-in for the guide library's com.chechezhi.ui.guide.SinglePage: one intro page, either a
 * background drawable or a fragment of the app's own.
 */
package com.chechezhi.ui.guide;

import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;

public class SinglePage {
    public Drawable mBackground;
    public Fragment mCustomFragment;
}
