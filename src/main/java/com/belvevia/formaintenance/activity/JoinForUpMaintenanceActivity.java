/*
 * Collects and submits a price quote for a list of repair items, either as a first quote or as a
 * re-quote depending on the launching intent's action. initView binds the widgets and attaches the
 * presenter, and initData, which writes into those widgets and so relies on initView having run
 * first, takes the item list and id from Params and shows the work, material and overall totals.
 * Two mutually exclusive modes, an amount off or a discount in tenths, feed text watchers and
 * click handlers that keep the final price in textPut current. The submit click reads textPut
 * back, validates it and hands everything to bidding or reBidding, whose success path posts a
 * BiddingSuccessEvent.
 */
package com.belvevia.formaintenance.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.app.EventBusKt;
import com.belvevia.formaintenance.app.Params;
import com.belvevia.formaintenance.base.BaseActivity;
import com.belvevia.formaintenance.dialog.WaitDlg;
import com.belvevia.formaintenance.interfaceclass.IMvpView;
import com.belvevia.formaintenance.module.bidding.record.BiddingRecordActivity;
import com.belvevia.formaintenance.module.common.base.BaseObserver;
import com.belvevia.formaintenance.module.common.repository.bean.SubmitBiddingResp;
import com.belvevia.formaintenance.module.common.repository.service.IServiceKt;
import com.belvevia.formaintenance.module.common.transferdata.BiddingSuccessEvent;
import com.belvevia.formaintenance.module.common.util.DialogUtils;
import com.belvevia.formaintenance.persenter.ForRecordPresenter;
import com.belvevia.formaintenance.util.CommonUtils;
import com.belvevia.formaintenance.util.LogMds;
import com.belvevia.formaintenance.v4.base.errortransformer.BaseErrorTransformer;
import com.belvevia.formaintenance.v4.base.repository.service.repair.bean.RepairProjectItem;
import com.belvevia.formaintenance.v4.base.repository.service.repair.bean.RepairProjectItemKt;
import com.belvevia.formaintenance.view.CustomProgress;
import com.belvevia.formaintenance.view.MultiEditInputView;
import com.jallalor.utils.app.AppUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class JoinForUpMaintenanceActivity extends BaseActivity implements IMvpView {
    private TextView timeTotal;
    private TextView materialsTotal;
    private TextView projectTotal;
    private CheckBox checkPric;
    private CheckBox checkDiscount;
    private EditText editpreferentialTotal;
    private TextView textPut;
    private EditText editDiscount;
    private MultiEditInputView mMultiEditInputView;
    private Button joinUpButton;
    /**
     * Holds the most recent alert built by confirmAlert so that its button listener can dismiss
     * it; each new alert replaces the reference.
     */
    private WaitDlg infoAlert = null;
    /**
     * Overall total of the items, set in initData; every final-price calculation starts from this
     * value.
     */
    private float totalPrice;
    private float timePrice;
    private float materialsPrice = 0;
    private TextView textPric;
    private TextView text1Total;
    private TextView totalYuan;
    private TextView text_discount;
    private TextView textDiscount;
    private TextView discountYuan;
    private ScrollView mScrollView;
    private LinearLayout llPrice;
    private LinearLayout llDiscount;
    /**
     * Default action, overwritten in initView by the intent's action; only the value
     * "com.jallalor.maintain.rebidding" switches the screen to re-quote behaviour.
     */
    private String action = "com.jallalor.maintain.bidding";
    private ForRecordPresenter presenter;


    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_join_for_up_maintenance);
        timeTotal = findViewById(R.id.time_total);
        materialsTotal = findViewById(R.id.materials_total);
        projectTotal = findViewById(R.id.project_total);
        checkPric = findViewById(R.id.check_pric);
        checkDiscount = findViewById(R.id.check_discount);
        editpreferentialTotal = findViewById(R.id.editpreferential_total);
        textPut = findViewById(R.id.Textput);
        editDiscount = findViewById(R.id.editDiscount);
        mMultiEditInputView = findViewById(R.id.multiEditBidding);
        joinUpButton = findViewById(R.id.joinupbutton);
        textPric = findViewById(R.id.text_pric);
        text1Total = findViewById(R.id.Text1_total);
        totalYuan = findViewById(R.id.total_yuan);
        text_discount = findViewById(R.id.text_discount);
        textDiscount = findViewById(R.id.textDiscount);
        discountYuan = findViewById(R.id.discount_yuan);
        mScrollView = findViewById(R.id.scrollView);
        llPrice = findViewById(R.id.llPrice);
        llDiscount = findViewById(R.id.llDiscount);
        // If the intent carries no action this becomes null, and the equals checks below then
        // treat the screen as a first quote.
        action = getIntent().getAction();
        setTitle("com.jallalor.maintain.rebidding".equals(action) ? "重新报价" : "立即报价");
        setTitleListener();
        setLeftButtonVisibility();
        setBackButtonground(R.drawable.return_new);
        presenter = new ForRecordPresenter();
        // Also stored as basePresenter, presumably so BaseActivity can manage it; attachView then
        // connects this activity as the presenter's view.
        basePresenter = presenter;
        presenter.attachView(this);
    }

    private List<RepairProjectItem> mData;
    private String mId;

    @Override
    public void initData() {
        // Params is obtained through EventBusKt.consume and read by key; "maintanenceProject" must
        // hold a List of RepairProjectItem and "mId" a String, or the casts below fail.
        Params instance = EventBusKt.consume(Params.Companion);
        mData = (List<RepairProjectItem>) instance.getParam("maintanenceProject");
        // The three totals come from the item list through RepairProjectItemKt helpers and are
        // kept as floats for the later price calculations.
        materialsPrice = RepairProjectItemKt.getMaterialPriceTotal(mData);
        timePrice = RepairProjectItemKt.getWorkPriceTotal(mData);
        totalPrice = RepairProjectItemKt.getPriceTotal(mData);
        mId = (String) instance.getParam("mId");

        timeTotal.setText(String.valueOf(timePrice));
        materialsTotal.setText(String.valueOf(materialsPrice));
        projectTotal.setText(String.valueOf(totalPrice));
        // Starts the final price at the full project total, so submitting with neither mode chosen
        // quotes the undiscounted total.
        textPut.setText(projectTotal.getText());
        mScrollView.smoothScrollTo(0, 0);
    }

    @Override
    public void setListener() {
        llPrice.setOnClickListener(this);
        llDiscount.setOnClickListener(this);
        joinUpButton.setOnClickListener(this);
        // Amount-off mode: the final price is totalPrice minus the entered amount, and input is
        // limited to at most two decimal places and to no more than totalPrice.
        editpreferentialTotal.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String s = editable.toString().trim();

                // Clearing the field resets the final price to the full total.
                if (TextUtils.isEmpty(editable)) {
                    textPut.setText(String.valueOf(totalPrice));
                } else if (s.equals(".")) {
                    confirmAlert(getString(R.string.join_style_error));
                    editpreferentialTotal.setText("");
                } else if (Float.parseFloat(s) > totalPrice) {
                    confirmAlert(getString(R.string.join_preferential_morethan));
                    String tmpStr = s.substring(0, s.length() - 1);
                    // Removing the last character can leave an empty string, which counts as 0
                    // here rather than being parsed.
                    float tmpPut = tmpStr.isEmpty() ? 0 : Float.parseFloat(tmpStr);
                    // 去掉最后输入的字符
                    editpreferentialTotal.setText(s.substring(0, s.length() - 1));
                    // 计算立即报价总价
                    tmpPut = totalPrice - tmpPut;
                    textPut.setText(String.valueOf(tmpPut));
                } else if (s.contains(".")) {
                    // tmpleng is the substring from the dot onward, so ".34" has length 3 and
                    // allows two decimals. For "12.345" the length is 4, the text is cut back to
                    // "12.34" and the price becomes totalPrice - 12.34.
                    String tmpleng = s.substring(s.indexOf("."));
                    LogMds.d("joinforup", "==tmpleng" + tmpleng.length());
                    if (tmpleng.length() > 3) {
                        confirmAlert(getString(R.string.join_decimal_morethan));
                        float tmpPut = Float.parseFloat(s.substring(0, s.length() - 1));
                        // 去掉最后输入的字符
                        editpreferentialTotal.setText(s.substring(0, s.length() - 1));
                        tmpPut = totalPrice - tmpPut;
                        // 确保tmpPut是四舍五入后的值
                        tmpPut = CommonUtils.turnDecimal(tmpPut);
                        textPut.setText(String.valueOf(tmpPut));
                    } else {
                        // Within the decimal limit the price is totalPrice minus the entry, passed
                        // through CommonUtils.turnDecimal like the other decimal results.
                        float tmpPut = Float.parseFloat(s);
                        tmpPut = totalPrice - tmpPut;
                        // 确保tmpPut是四舍五入后的值
                        tmpPut = CommonUtils.turnDecimal(tmpPut);
                        textPut.setText(String.valueOf(tmpPut));
                    }
                } else {
                    // A whole-number amount is subtracted without the turnDecimal step.
                    float tmpPut = Float.parseFloat(s);
                    tmpPut = totalPrice - tmpPut;
                    textPut.setText(String.valueOf(tmpPut));
                }
            }
        });

        // Discount mode: the entry is read in tenths, so the final price is totalPrice * entry *
        // 0.1. With totalPrice 100, "8" gives 80.0 and "9.5" gives 95.0.
        editDiscount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String s = editable.toString().trim();
                if (TextUtils.isEmpty(editable)) {
                    textPut.setText(String.valueOf(totalPrice));
                } else if (s.equals(".")) {
                    confirmAlert(getString(R.string.join_style_error));
                    editDiscount.setText("");
                } else if (Float.parseFloat(s) > 9.9) {
                    confirmAlert(getString(R.string.join_discount_morethan));
                    float tmpPut = Float.parseFloat(s.substring(0, s.length() - 1));
                    editDiscount.setText(s.substring(0, s.length() - 1));
                    //计算立即报价总价
                    tmpPut = (float) (totalPrice * tmpPut * 0.1);
                    tmpPut = CommonUtils.turnDecimal(tmpPut);
                    textPut.setText(String.valueOf(tmpPut));
                } else {
                    float tmpPut = Float.parseFloat(s);
                    tmpPut = (float) (totalPrice * tmpPut * 0.1);
                    tmpPut = CommonUtils.turnDecimal(tmpPut);
                    textPut.setText(String.valueOf(tmpPut));
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Choosing amount-off mode unchecks discount mode and disables its widgets, so at most one
        // mode is checked when the quote is submitted.
        if (id == R.id.llPrice) {
            if (checkDiscount.isChecked()) {
                checkDiscount.setChecked(false);
                editDiscount.setEnabled(false);
                text_discount.setEnabled(false);
                discountYuan.setEnabled(false);
                textDiscount.setEnabled(false);
            }
            checkPric.setChecked(true);
            editpreferentialTotal.setEnabled(true);
            textPric.setEnabled(true);
            totalYuan.setEnabled(true);
            text1Total.setEnabled(true);

            // Recomputes from whatever is already in the amount field, because switching modes
            // does not fire the text watcher.
            String price_put = editpreferentialTotal.getText().toString().trim();

            // An empty field restores the full total, and otherwise the entry is subtracted and
            // passed through turnDecimal.
            if (price_put.equals("") || price_put == null) {
                textPut.setText(String.valueOf(totalPrice));
            } else {
                float tmpPut = Float.parseFloat(price_put);
                float tmpprice1 = totalPrice - tmpPut;
                // 确保tmpprice1是四舍五入后的值
                tmpprice1 = CommonUtils.turnDecimal(tmpprice1);
                textPut.setText(String.valueOf(tmpprice1));
            }
            // Focus and the keyboard move to the amount field so the user can type straight away.
            editpreferentialTotal.requestFocus();
            AppUtils.showKeyboard(editpreferentialTotal);

        } else if (id == R.id.llDiscount) {
            // This is the mirror of the amount branch: choosing discount mode unchecks amount-off
            // mode and disables its widgets.
            if (checkPric.isChecked()) {
                checkPric.setChecked(false);
                editpreferentialTotal.setEnabled(false);
                textPric.setEnabled(false);
                totalYuan.setEnabled(false);
                text1Total.setEnabled(false);
            }
            checkDiscount.setChecked(true);
            editDiscount.setEnabled(true);
            text_discount.setEnabled(true);
            discountYuan.setEnabled(true);
            textDiscount.setEnabled(true);
            // As in the amount branch, the current discount text is applied at once, with an empty
            // field meaning the full total.
            String discount_put = editDiscount.getText().toString().trim();
            if ("".equals(discount_put)) {
                textPut.setText(String.valueOf(totalPrice));
            } else {
                float discountPut = Float.parseFloat(discount_put);
                float tmpprice = (float) (totalPrice * discountPut * 0.1);
                tmpprice = CommonUtils.turnDecimal(tmpprice);
                textPut.setText(String.valueOf(tmpprice));
            }
            editDiscount.requestFocus();
            AppUtils.showKeyboard(editDiscount);
        } else if (id == R.id.joinupbutton) {
            String quoted_type_code = ""; // 报价方式(0 无, 1 优惠金额, 2 折扣)
            Float quoted_value = 0f;  // 报价优惠
            float aforPrice;
            // The chosen mode sets the quote type and value, and a checked mode with an empty
            // field stops the submit with an alert.
            if (checkPric.isChecked()) {
                if ("".equals(editpreferentialTotal.getText().toString())) {
                    confirmAlert(getString(R.string.join_preferential_null));
                    return;
                }
                quoted_type_code = "1";
                // The raw entry, not the computed price, is sent as the quoted value for mode "1".
                quoted_value = Float.parseFloat(editpreferentialTotal.getText().toString());

            } else if (checkDiscount.isChecked()) {
                editDiscount.getText().toString();
                if ("".equals(editDiscount.getText().toString())) {
                    confirmAlert(getString(R.string.join_preferential_null));
                    return;
                }
                quoted_type_code = "2";
                // For mode "2" the quoted value is the discount as typed, in tenths, such as 8 for
                // 80 percent.
                quoted_value = Float.parseFloat(editDiscount.getText().toString());
            } else if (!checkDiscount.isChecked() && !checkPric.isChecked()) {
                quoted_type_code = "0";
            }

            // The repair description from the multi-line input is required, and an empty or
            // whitespace-only text blocks the submit.
            String repairs_item = mMultiEditInputView.getContentText().toString().trim();
            if ("".equals(repairs_item)) {
                confirmAlert(getString(R.string.join_multEdit_null));
                return;
            }

            // The submitted price is read back from textPut, which the watchers and mode clicks
            // keep up to date. A value of 0, for example an amount equal to the total, is
            // rejected.
            aforPrice = Float.parseFloat(textPut.getText().toString().trim()); // 立即报价总价格
            if (aforPrice == 0) {
                confirmAlert(getString(R.string.join_preferential_null2));
                return;
            }

            // The intent action chosen in initView decides which service call is made, and both
            // calls receive totalPrice as quoted_work_price.
            if ("com.jallalor.maintain.rebidding".equals(action)) {
                // 调取接口进行重新报价
                reBidding(mId, repairs_item, aforPrice, mData, totalPrice, quoted_type_code, quoted_value);
            } else {
                bidding(mId, repairs_item, aforPrice, mData, totalPrice, quoted_type_code, quoted_value);
            }
        } else if (id == R.id.linearBack) {
            finish();
        }
    }

    @Override
    public void showLoading() {
        CustomProgress.show(this, "", true, false, null);
    }

    @Override
    public void hideLoading() {
        CustomProgress.dismissDialog();
    }

    @Override
    public void onSuccess(Object o) {

    }

    @Override
    public void onError(String msg, int code) {

    }

    /**
     * Shows a centred, non-cancelable message whose only button dismisses it through the infoAlert
     * field, so the user has to tap that button to continue.
     */
    private void confirmAlert(String info) {
        WaitDlg.Builder builder = new WaitDlg.Builder(this);
        builder.setGravity(Gravity.CENTER);
        builder.setTitle(getResources().getString(R.string.str_alert_info_caption));
        builder.setMessage(info);
        builder.setNegativeButton(getResources().getString(R.string.join_iknow),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface,
                                        int i) {
                        infoAlert.dismiss();
                    }
                });
        infoAlert = builder.create();
        infoAlert.setOwnerActivity(this);
        infoAlert.setCancelable(false);
        infoAlert.show();
    }


    // 提交报价
    public void bidding(String mId, final String repairs_item, final float price, final List<RepairProjectItem> mData, float quoted_work_price, String quoted_type_code, Float quoted_value) {
        // 调取报价接口
        IServiceKt.biddingMaintain(presenter.getIModel(), mId, repairs_item, price, mData, quoted_work_price, quoted_type_code, quoted_value)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(new BaseErrorTransformer<>())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<SubmitBiddingResp>(this, "", null) {
                    @Override
                    public void onNext(SubmitBiddingResp response) {
                        super.onNext(response);
                        // Only a successful response opens the confirmation dialog, and any other
                        // response is left to BaseObserver.
                        if (response.isSuccess()) {
                            DialogUtils.showSingleOptionDialog(JoinForUpMaintenanceActivity.this,
                                    getResources().getString(R.string.str_alert_info_caption),
                                    getString(R.string.join_confirm_success),
                                    getResources().getString(R.string.str_alert_info_confirm), (dialog, which) -> {
                                        dialog.dismiss();
                                        // The event is built with this activity's mId field rather
                                        // than the parameter; the two hold the same value when
                                        // called from onClick.
                                        BiddingSuccessEvent message = new BiddingSuccessEvent(JoinForUpMaintenanceActivity.this.mId);
                                        message.setProjectItems(mData);
                                        message.setPrice(price);
                                        message.setRepairs_item(repairs_item);
                                        // 发送报价成功事件
                                        EventBus.getDefault().post(message);

                                        // After the event is posted, the record list is opened and
                                        // this screen is finished, in that order, so the list
                                        // starts after the event is sent.
                                        Intent intent = new Intent(context, BiddingRecordActivity.class);
                                        startActivity(intent);
                                        finish();
                                    });
                        }
                    }
                });
    }

    // 提交重新报价
    public void reBidding(String mId, final String repairs_item, final float price, final List<RepairProjectItem> mData, float quoted_work_price, String quoted_type_code, float quoted_value) {
        IServiceKt.reBiddingMaintain(presenter.getIModel(), mId, repairs_item, price, mData, quoted_work_price, quoted_type_code, quoted_value)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(new BaseErrorTransformer<>())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<SubmitBiddingResp>(this, "", null) {
                    @Override
                    public void onNext(SubmitBiddingResp response) {
                        super.onNext(response);
                        // On success the same event is posted, but the screen only finishes and no
                        // record list is started.
                        if (response.isSuccess()) {
                            DialogUtils.showSingleOptionDialog(JoinForUpMaintenanceActivity.this,
                                    getResources().getString(R.string.str_alert_info_caption),
                                    getString(R.string.join_confirm_success),
                                    getResources().getString(R.string.str_alert_info_confirm), (dialog, which) -> {
                                        dialog.dismiss();
                                        BiddingSuccessEvent message = new BiddingSuccessEvent(JoinForUpMaintenanceActivity.this.mId);
                                        message.setProjectItems(mData);
                                        message.setRepairs_item(repairs_item);
                                        message.setPrice(price);
                                        // 发送报价成功事件
                                        EventBus.getDefault().post(message);
                                        finish();
                                    });
                        }
                    }
                });
    }
}
