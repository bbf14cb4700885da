/*
 * Wash order screen: four TextView tabs sit over a pager that cannot be swiped. Taps on any of the
 * tabs go through one listener to switchOrderItem. That method recolours the tabs and jumps the
 * pager to the matching page. The pager's pages come from WashOrderListViewPagerAdapter, built on
 * the support fragment manager. There is no presenter, so the base class attaches nothing.
 */
package com.belvevia.formaintenance.activity.wash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.adapter.wash.WashOrderListViewPagerAdapter;
import com.belvevia.formaintenance.base.BasePresenter;
import com.belvevia.formaintenance.widget.NoScrollViewPager;

public class WashOrderActivity extends WashBaseActivity<BasePresenter> {
    TextView tvTitle;
    TextView tvRight;
    TextView tvAll;
    TextView tvReceive;
    TextView tvWaitReceive;
    TextView tvCancel;
    NoScrollViewPager viewPager;

    private String[] tabs = {"全部", "已接单", "待接单", "已取消"};


    /**
     * Starts the screen with plain startActivity, so no result code is returned to the caller.
     */
    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, WashOrderActivity.class));
    }

    @Override
    public void initData() {

    }

    @Override
    public BasePresenter onCreatePresenter() {
        return null;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        // The layout has to be set first, because every findViewById below reads from it.
        setContentView(R.layout.act_wash_order);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvRight = (TextView) findViewById(R.id.tv_right);
        tvAll = (TextView) findViewById(R.id.tv_all);
        tvReceive = (TextView) findViewById(R.id.tv_receive);
        tvWaitReceive = (TextView) findViewById(R.id.tv_wait_receive);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        viewPager = (NoScrollViewPager) findViewById(R.id.viewPager);
        initUi();
        // Called here after binding, because it dereferences the four tab views, which are null
        // before that.
        setListener();
    }

    private void initUi() {
        tvRight.setVisibility(View.INVISIBLE);
        tvTitle.setText("洗车订单");
        WashOrderListViewPagerAdapter adapter = new WashOrderListViewPagerAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(adapter);
        // Only pages 0 to 3 are selected below, so a limit of 4 keeps every page fragment alive
        // once created. Tab switches therefore do not rebuild them.
        viewPager.setOffscreenPageLimit(4);
    }

    @Override
    public void setListener() {
        tvAll.setOnClickListener(mclick);
        tvReceive.setOnClickListener(mclick);
        tvWaitReceive.setOnClickListener(mclick);
        tvCancel.setOnClickListener(mclick);
    }

    /**
     * One listener shared by all four tabs; it passes on only the tapped view's id.
     */
    private View.OnClickListener mclick = (v) -> {
        int id = v.getId();
        switchOrderItem(id);
    };

    /**
     * Every tab is first reset to qd_text_label, so only the tapped one ends up orange. For
     * example, tapping tv_wait_receive colours that tab and shows page 2. Passing false switches
     * pages without the scroll animation. An id outside the four leaves all tabs grey and the page
     * unchanged.
     */
    private void switchOrderItem(int resourceId) {
        tvAll.setTextColor(ContextCompat.getColor(this, R.color.qd_text_label));
        tvReceive.setTextColor(ContextCompat.getColor(this, R.color.qd_text_label));
        tvWaitReceive.setTextColor(ContextCompat.getColor(this, R.color.qd_text_label));
        tvCancel.setTextColor(ContextCompat.getColor(this, R.color.qd_text_label));
        if (resourceId == R.id.tv_all) {
            tvAll.setTextColor(ContextCompat.getColor(this, R.color.qd_text_content_orange));
            viewPager.setCurrentItem(0, false);
        } else if (resourceId == R.id.tv_receive) {
            tvReceive.setTextColor(ContextCompat.getColor(this, R.color.qd_text_content_orange));
            viewPager.setCurrentItem(1, false);
        } else if (resourceId == R.id.tv_wait_receive) {
            tvWaitReceive.setTextColor(ContextCompat.getColor(this, R.color.qd_text_content_orange));
            viewPager.setCurrentItem(2, false);
        } else if (resourceId == R.id.tv_cancel) {
            tvCancel.setTextColor(ContextCompat.getColor(this, R.color.qd_text_content_orange));
            viewPager.setCurrentItem(3, false);
        }

    }


    /**
     * Handler for a layout onClick; it closes the screen without setting a result.
     */
    public void reBack(View v) {
        finish();
    }
}
