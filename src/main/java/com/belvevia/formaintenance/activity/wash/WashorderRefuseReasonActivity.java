package com.belvevia.formaintenance.activity.wash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.base.BasePresenter;
import com.belvevia.formaintenance.util.TimeUtils;
import com.belvevia.formaintenance.v4.base.repository.service.wash.bean.WashOrderBean;

public class WashorderRefuseReasonActivity extends WashBaseActivity<BasePresenter> {
    private WashOrderBean orderListBean;
    TextView tvTime;
    TextView tvReason;

    public static void launch(Activity act, WashOrderBean orderListBean){
        Intent intent = new Intent(act, WashorderRefuseReasonActivity.class);
        intent.putExtra("orderListBean", orderListBean);
        act.startActivity(intent);
    }

    @Override
    public void onGetBunlde(Bundle bundle) {
        super.onGetBunlde(bundle);
        orderListBean = (WashOrderBean) getIntent().getSerializableExtra("orderListBean");
    }

    @Override
    public BasePresenter onCreatePresenter() {
        return null;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.act_wash_order_refuse_reason);
        tvTime = findViewById(R.id.tvTime);
        tvReason = findViewById(R.id.tvReason);
    }

    @Override
    public void initData() {
        if(orderListBean != null){
            tvTime.setText(TimeUtils.formatData(orderListBean.getRefundTime(), 0));
            tvReason.setText(orderListBean.getReason());
        }
    }

    @Override
    public void setListener() {

    }
}
