/*
 * Shows one car wash order and drives its two state changes through WashOrderInfoPresenter.
 * onGetBunlde reads the order from a Serializable extra, initView binds the views and initData
 * fills them, so onGetBunlde must run before initData. showState is the only place that maps
 * orderState to a label and decides whether the check code field and the action button are shown.
 * Both result callbacks call it again after changing the state locally.
 */
package com.belvevia.formaintenance.activity.wash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.app.AppProperty;
import com.belvevia.formaintenance.persenter.wash.WashOrderInfoPresenter;
import com.belvevia.formaintenance.v4.base.repository.service.wash.bean.WashOrderBean;

import java.util.HashMap;

/**
 * 洗车订单详情: the order passed as "orderBean" (from the order list or a message). A new order
 * (20) can be accepted; an accepted one (30) is finished with the customer's check code. After
 * either succeeds the screen returns RESULT_OK with the order number as "oid", so the list
 * reloads that order.
 */
public class WashOrderInfoActivity extends WashBaseActivity<WashOrderInfoPresenter> implements WashOrderInfoView {

    /**
     * launch stores the order under this key and onGetBunlde reads it back, so both must use the
     * same key.
     */
    private static final String KEY_ORDER = "orderBean";
    private static final String KEY_OID = "oid";

    /**
     * Null when the screen opens without the extra. initData then fills nothing, and the action
     * click does nothing.
     */
    private WashOrderBean orderBean;
    private TextView tvOrderNum;
    private TextView tvState;
    private TextView tvVehicle;
    private TextView tvArriveTime;
    private TextView tvPrice;
    private TextView tvTel;
    private EditText etCheckCode;
    private Button btnAction;

    /**
     * Starts the screen for a result, so the caller receives RESULT_OK and the order number.
     * WashOrderBean must be Serializable to travel through putExtra and getSerializableExtra.
     */
    public static void launch(Activity act, WashOrderBean orderBean, int requestCode) {
        Intent intent = new Intent(act, WashOrderInfoActivity.class);
        intent.putExtra(KEY_ORDER, orderBean);
        act.startActivityForResult(intent, requestCode);
    }

    @Override
    public WashOrderInfoPresenter onCreatePresenter() {
        return new WashOrderInfoPresenter();
    }

    @Override
    public void onGetBunlde(Bundle bundle) {
        super.onGetBunlde(bundle);
        orderBean = (WashOrderBean) getIntent().getSerializableExtra(KEY_ORDER);
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.legacy_act_wash_order_info);
        setTitleListener();
        setTitle(getString(R.string.legacy_wash_order_info_title));
        setLeftButtonVisibility();
        tvOrderNum = findViewById(R.id.tvOrderNum);
        tvState = findViewById(R.id.tv_order_status);
        tvVehicle = findViewById(R.id.tv_car_type);
        tvArriveTime = findViewById(R.id.tv_time);
        tvPrice = findViewById(R.id.tv_total_price);
        tvTel = findViewById(R.id.tv_phone);
        etCheckCode = findViewById(R.id.etCheckCode);
        btnAction = findViewById(R.id.btnAction);
    }

    @Override
    public void initData() {
        if (orderBean == null) {
            return;
        }
        tvOrderNum.setText(orderBean.getOrdernum());
        if (orderBean.getVehicleInfo() != null) {
            // The vehicle number and vehicle type are joined by a space. Without vehicle info, the
            // field keeps its layout text.
            tvVehicle.setText(orderBean.getVehicleInfo().getVehicleNum() + " " + orderBean.getVehicleInfo().getVehicleType());
        }
        // An empty arrive time means the customer comes with no booking, so a fixed note is shown
        // in its place.
        tvArriveTime.setText(TextUtils.isEmpty(orderBean.getArriveTime()) ? "无需预约直接到店排队洗车" : orderBean.getArriveTime());
        tvPrice.setText("¥" + orderBean.getPrice());
        tvTel.setText(orderBean.getTel());
        showState();
    }

    private void showState() {
        Integer state = orderBean.getOrderState();
        // Both controls are hidden first, so each state turns on only what it needs. A repeat call
        // after a state change cannot leave the old button showing.
        etCheckCode.setVisibility(View.GONE);
        btnAction.setVisibility(View.GONE);
        // Only 20 and 30 show the button. 40, -12 and -14 get a label only, and null or any other
        // value falls to the generic label.
        if (state == null) {
            tvState.setText("其他状态");
        } else if (state == 20) {
            tvState.setText("待接单");
            btnAction.setText("确认接单");
            btnAction.setVisibility(View.VISIBLE);
        } else if (state == 30) {
            tvState.setText("已接单");
            etCheckCode.setVisibility(View.VISIBLE);
            btnAction.setText("确认结单");
            btnAction.setVisibility(View.VISIBLE);
        } else if (state == 40) {
            tvState.setText("已完结");
        } else if (state == -12) {
            tvState.setText("已取消");
        } else if (state == -14) {
            tvState.setText("已拒接");
        } else {
            tvState.setText("其他状态");
        }
    }

    @Override
    public void setListener() {
        btnAction.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.linearBack) {
            finish();
        } else if (v.getId() == R.id.btnAction && orderBean != null) {
            Integer state = orderBean.getOrderState();
            if (state != null && state == 20) {
                HashMap<String, Object> params = new HashMap<>(3);
                params.put("method", "ims.bid.carwash.acceptOrder");
                params.put("guid", AppProperty.Companion.getGuid());
                params.put("orderNum", orderBean.getOrdernum());
                showProgressDialog(null, "正在接单...");
                mPrensenter.acceptOrder(params);
            } else if (state != null && state == 30) {
                String checkCode = etCheckCode.getText().toString().trim();
                // Because the code is trimmed, a blank code, even one made only of spaces, stops
                // here with a toast and sends no request.
                if (TextUtils.isEmpty(checkCode)) {
                    showToast("请输入验证码");
                    return;
                }
                showProgressDialog(null, "正在结单...");
                mPrensenter.finishOrder(orderBean.getOrdernum(), checkCode);
            }
        }
    }

    @Override
    public void acceptOrderResult(boolean isSuccess, String msg) {
        hideLoading();
        if (isSuccess) {
            // On success the state is moved to 30 locally instead of being reloaded, so showState
            // switches to the check code form at once.
            orderBean.setOrderState(30);
            showState();
            setResult(RESULT_OK, new Intent().putExtra(KEY_OID, orderBean.getOrdernum()));
        } else {
            showToast(msg);
        }
    }

    @Override
    public void finishOrderResult(boolean isSuccess, String msg, String orderNum) {
        hideLoading();
        if (isSuccess) {
            orderBean.setOrderState(40);
            showState();
            // Here the order number comes from the callback, not from orderBean as on the accept
            // path.
            setResult(RESULT_OK, new Intent().putExtra(KEY_OID, orderNum));
        } else {
            showToast(msg);
        }
    }
}
