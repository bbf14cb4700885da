/*
 * Shows a three-page first-run guide and then moves on to login. buildGuideContent supplies two
 * full-image pages followed by a page that hosts EntryFragment. The base class places these pages
 * in the pager with id guide_container and draws page dots from the two bitmaps returned below.
 */
package com.belvevia.formaintenance.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.fragment.EntryFragment;
import com.belvevia.formaintenance.v4.login.LoginActivity;
import com.chechezhi.ui.guide.AbsGuideActivity;
import com.chechezhi.ui.guide.SinglePage;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends AbsGuideActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public List<SinglePage> buildGuideContent() {
        // Pages appear in list order, so the EntryFragment page is always last.
        List<SinglePage> content = new ArrayList<>();
        SinglePage singlePage1 = new SinglePage();
        singlePage1.mBackground = getResources().getDrawable(R.drawable.lead_01);
        content.add(singlePage1);

        SinglePage singlePage2 = new SinglePage();
        singlePage2.mBackground = getResources().getDrawable(R.drawable.lead_02);
        content.add(singlePage2);

        SinglePage singlePage3 = new SinglePage();
        singlePage3.mCustomFragment = new EntryFragment();
        content.add(singlePage3);
        return content;
    }

    @Override
    public int getPagerId() {
        return R.id.guide_container;
    }

    @Override
    public boolean drawDot() {
        return true;
    }

    @Override
    public Bitmap dotDefault() {
        return BitmapFactory.decodeResource(getResources(), R.drawable.ic_dot_default);
    }

    @Override
    public Bitmap dotSelected() {
        return BitmapFactory.decodeResource(getResources(), R.drawable.ic_dot_selected);
    }

    /**
     * Opens LoginActivity and finishes this activity, so the back button does not return to the
     * guide.
     */
    public void entryApp() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

}
