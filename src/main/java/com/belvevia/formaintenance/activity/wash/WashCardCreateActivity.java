/*
 * Screen for creating a wash card. launch opens it for a result, and initView inflates the layout,
 * binds its fields and sets the title bar. It has no presenter, so WashBaseActivity attaches and
 * detaches nothing.
 */
package com.belvevia.formaintenance.activity.wash;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.base.BaseActivity;
import com.belvevia.formaintenance.base.BasePresenter;

public class WashCardCreateActivity extends WashBaseActivity<BasePresenter> {

    /**
     * launch passes this code, so the calling activity can match it in onActivityResult.
     */
    public static final int REQUEST_CODE = 10011;

    TextView tvTitle;
    TextView tvRight;
    TextView tvWashType;
    TextView tvTime;
    LinearLayout layoutCarsLable;
    TextView tvWashTimes;
    TextView tvPriceOriginal;
    AppCompatEditText edtCarName;
    AppCompatEditText edtWashCount;
    AppCompatEditText edtOriginalPrice;
    AppCompatEditText edtPrice;
    TextView edtvalidity;
    AppCompatEditText edtDesc;
    TextView tvFontCount;


    public static void launch(BaseActivity baseActivity) {
        baseActivity.startActivityForResult(new Intent(baseActivity, WashCardCreateActivity.class), REQUEST_CODE);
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
        // The layout must be set before the findViewById calls below, which would otherwise return
        // null.
        setContentView(R.layout.act_wash_card_create);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvRight = (TextView) findViewById(R.id.tv_right);
        tvWashType = (TextView) findViewById(R.id.tv_wash_type);
        tvTime = (TextView) findViewById(R.id.tv_time);
        layoutCarsLable = (LinearLayout) findViewById(R.id.layout_cars_lable);
        tvWashTimes = (TextView) findViewById(R.id.tv_wash_times);
        tvPriceOriginal = (TextView) findViewById(R.id.tv_price);
        edtCarName = (AppCompatEditText) findViewById(R.id.edtCarName);
        edtWashCount = (AppCompatEditText) findViewById(R.id.edtWashCount);
        edtOriginalPrice = (AppCompatEditText) findViewById(R.id.edtOriginalPrice);
        edtPrice = (AppCompatEditText) findViewById(R.id.edtPrice);
        edtvalidity = (TextView) findViewById(R.id.edtvalidity);
        edtDesc = (AppCompatEditText) findViewById(R.id.edtDesc);
        tvFontCount = (TextView) findViewById(R.id.tvFontCount);
        // Runs only after binding, because it dereferences tvTitle and tvRight.
        initUi();
    }

    @Override
    public void setListener() {

    }

    private void initUi() {
        tvTitle.setText("创建洗车卡");
        // INVISIBLE keeps the right slot's space in the title bar, whereas GONE would free it.
        tvRight.setVisibility(View.INVISIBLE);
    }

    /**
     * Public with a single View parameter, the signature Android needs for a handler named by
     * android:onClick. Since finish is called without setResult, the caller receives
     * RESULT_CANCELED.
     */
    public void reBack(View v) {
        finish();
    }

    public void btnSaveClick(View v) {

    }

    public void edtvalidityClick(View v) {

    }


}
