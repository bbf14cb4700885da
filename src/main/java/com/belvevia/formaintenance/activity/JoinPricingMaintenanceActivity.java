/*
 * Lets the user send a quote for a repair order handed over by the calling screen. initData reads
 * the RepairOrder from the intent and shows its price. Pressing the button checks the typed text
 * and passes the order id, that text, the user name and the guid to
 * ForRecordPresenter.joinMaintenanceUp. The presenter answers through the IMvpView callbacks, and
 * a successful SubmitBiddingResp opens a confirmation dialog whose button sets result code 1 and
 * closes the screen. Both alert helpers store their dialog in the shared infoAlert field.
 */
package com.belvevia.formaintenance.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.app.AppProperty;
import com.belvevia.formaintenance.base.BaseActivity;
import com.belvevia.formaintenance.dialog.WaitDlg;
import com.belvevia.formaintenance.interfaceclass.IMvpView;
import com.belvevia.formaintenance.module.common.repository.bean.SubmitBiddingResp;
import com.belvevia.formaintenance.persenter.ForRecordPresenter;
import com.belvevia.formaintenance.v4.base.repository.service.repair.bean.RepairOrder;
import com.belvevia.formaintenance.view.CustomProgress;
import com.belvevia.formaintenance.view.MultiEditInputView;

/**
 * 报价页面
 */
public class JoinPricingMaintenanceActivity extends BaseActivity  implements IMvpView{

    private static String TAG = JoinPricingMaintenanceActivity.class.getName();

    private MultiEditInputView multedit;
    private TextView         text1;
    private Button button;

    /**
     * Holds whichever dialog infoAlert or confirmAlert built last. The button handlers of both
     * dialogs dismiss through this field, so it is assigned before show().
     */
    private WaitDlg infoAlert = null;

    /**
     * Order taken from the intent extra "databean". Its id is sent with the quote, so it must be
     * non-null before confirmClick runs.
     */
    private RepairOrder data;

    private ForRecordPresenter presenter;


    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_join_pric_maintenance);

        text1=(TextView) findViewById(R.id.join_pric_text1_1);
        button=(Button) findViewById(R.id.join_pric_button);
        multedit=(MultiEditInputView) findViewById(R.id.join_pric_multiedit);

        setTitle(getString(R.string.join_pric_title));
        setTitleListener();
        setLeftButtonVisibility();
        setBackButtonground(R.drawable.return_new);

        // The presenter is also stored in the base-class field basePresenter and attached to this
        // view, so its results arrive in onSuccess and onError.
        presenter = new ForRecordPresenter();
        basePresenter = presenter;
        presenter.attachView(this);
    }

    @Override
    public void setListener() {
        button.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The cast expects the extra to be a RepairOrder. If the extra is absent, data is null and
        // getPrice() on the next line throws; text1 must already be bound by initView.
        data = (RepairOrder) getIntent().getSerializableExtra("databean");
        text1.setText(data.getPrice());
    }

    @Override
    public void onSuccess(Object data) {
        if (data != null) {
            if (data instanceof SubmitBiddingResp) {
                SubmitBiddingResp resp = (SubmitBiddingResp) data;

                // Only a successful response opens the confirmation; otherwise the response's
                // isGuidInvalid() is invoked.
                if (resp.isSuccess()) {
                    confirmAlert(getString(R.string.join_confirm_success));

                } else {
                    resp.isGuidInvalid();
                }
            }
        }
    }

    @Override
    public void onError(String error, int code) {

    }

    @Override
    public void showLoading() {
        CustomProgress.show(this,"",true,false,null);
    }

    @Override
    public void hideLoading() {
        CustomProgress.dismissDialog();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // When DelayClick() returns false the click is dropped before the id is checked, so the
        // back control is affected as well.
        if (!DelayClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.join_pric_button) {
            if (!WifiNet())
                return;
            confirmClick();
        } else if (id == R.id.linearBack) {
            finish();
        }
    }

    private void confirmClick(){
        // The text is trimmed, so input of only spaces counts as empty and shows the
        // join_project_null alert instead of reaching the presenter.
        String content = multedit.getContentText().toString().trim();
        if (content.length()<=0){
            infoAlert(getString(R.string.join_project_null));
            return;
        }

        // The numeric order id becomes a string by concatenation with an empty string; the third
        // argument is passed empty.
        presenter.joinMaintenanceUp(data.getId()+"",content,"", AppProperty.Companion.getUserName(),AppProperty.Companion.getGuid());

    }

    //信息提示窗口
    private void infoAlert(String message) {
        WaitDlg.Builder builder = new WaitDlg.Builder(this);
        builder.setGravity(Gravity.CENTER);
        builder.setTitle(getResources().getString(
                R.string.str_alert_info_caption));
        builder.setMessage(message);
        builder.setNegativeButton(getResources().getString(
                R.string.str_alert_info_confirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Dismisses through the field rather than the dialog parameter; both are
                        // the same dialog as long as no other alert was created meanwhile.
                        infoAlert.dismiss();
                    }
                });
        infoAlert = builder.create();
        infoAlert.setOwnerActivity(this);
        // Not cancelable, so the dialog closes only through its button.
        infoAlert.setCancelable(false);
        infoAlert.show();
    }

    //信息提示窗口
    private void confirmAlert(String message) {
        WaitDlg.Builder builder = new WaitDlg.Builder(this);
        builder.setGravity(Gravity.CENTER);
        builder.setTitle(getResources().getString(
                R.string.str_alert_info_caption));
        builder.setMessage(message);
        builder.setNegativeButton(getResources().getString(
                R.string.str_alert_info_confirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        infoAlert.dismiss();
                        // Result code 1 is set before finish() so the calling screen receives it;
                        // this path is reached only after a successful submission.
                        setResult(1);
                        finish();
                    }
                });
        infoAlert = builder.create();
        infoAlert.setOwnerActivity(this);
        infoAlert.setCancelable(false);
        infoAlert.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back key press closes the screen and consumes the event; every other key goes to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
