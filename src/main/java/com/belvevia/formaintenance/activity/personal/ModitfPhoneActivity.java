/*
 * Lets the user change the bound phone number in two steps through LoginPresenter: request an SMS
 * code for the number in edit2, then submit the number with the code from edit3. Both replies come
 * back to onSuccess and are told apart by response type. After a code is sent, a Timer posts
 * TELNO_PHONE_CODE over EventBus once a second, and onEventMainThread drives the button countdown
 * until it resets. A successful change updates the cached user info, shows a non-cancelable dialog
 * and, 2 seconds later, posts TELNO_GOTO_ACCOUNT, which finishes the activity. onDestroy dismisses
 * the dialog and cancels the countdown task.
 */
package com.belvevia.formaintenance.activity.personal;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.app.AppProperty;
import com.belvevia.formaintenance.base.BaseActivity;
import com.belvevia.formaintenance.constant.Event;
import com.belvevia.formaintenance.dialog.LoginRegisterDialog;
import com.belvevia.formaintenance.dialog.WaitDlg;
import com.belvevia.formaintenance.interfaceclass.IMvpView;
import com.belvevia.formaintenance.model.PhoneCodeResp;
import com.belvevia.formaintenance.module.common.repository.bean.LoginResp;
import com.belvevia.formaintenance.module.common.repository.bean.TecherInfoResp;
import com.belvevia.formaintenance.persenter.LoginPresenter;
import com.belvevia.formaintenance.util.CommonUtils;
import com.belvevia.formaintenance.view.CustomProgress;
import com.jallalor.utils.toast.ToastUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class ModitfPhoneActivity extends BaseActivity implements IMvpView {

    private EditText edit2;
    private EditText edit3;
    private EditText edit4;
    private Button code_btn;
    private Button button;

    private LoginPresenter presenter;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Seconds left on the code button; restored to 60 by setGetCodeState.
     */
    private int count = 60;
    /**
     * Success dialog, kept so back and onDestroy can dismiss it.
     */
    private Dialog dialog = null;
    private WaitDlg infoAlert = null;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_moditf_phone);
        edit2 = (EditText) findViewById(R.id.phone_edit2);
        edit3 = (EditText) findViewById(R.id.phone_edit3);
        edit4 = (EditText) findViewById(R.id.phone_edit4);
        code_btn = (Button) findViewById(R.id.phone_code);
        button = (Button) findViewById(R.id.phone_button);
        setTitleListener();
        findViewById(R.id.divider_line).setVisibility(View.GONE);
        setTitle(getString(R.string.title_phone));
        setLeftButtonVisibility();
        setBackButtonground(R.drawable.return_new);
        // The same instance is stored in the base class field and in the typed field; attachView
        // routes presenter callbacks to onSuccess and onError here.
        basePresenter = presenter = new LoginPresenter();
        presenter.attachView(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void setListener() {
        code_btn.setOnClickListener(this);
        button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // When DelayClick returns false the click is dropped before any case runs.
        if (!DelayClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.phone_code:
                if (!WifiNet()) {
                    return;
                }
                String inputMobile = edit2.getText().toString();
                // Sending a code requires CommonUtils.isMobilePhone to accept the number, while
                // btConfirm checks only that the length is 11.
                if (CommonUtils.isMobilePhone(inputMobile)) {
                    // The progress dialog opened here is closed in onSuccess or onError.
                    CustomProgress.show(this, "", false, false, null);
                    presenter.sendCheckCode(inputMobile);
                } else {
                    ToastUtils.showToast(R.string.toast_set_phoneele);
                }
                break;
            case R.id.phone_button:
                if (!WifiNet()) {
                    return;
                }
                btConfirm();
                break;
            case R.id.linearBack:
                if(dialog != null) {
                    dialog.dismiss();
                }
                finish();
                break;
        }
    }

    @Override
    public void onError(String errorMsg, int requestType) {
        CustomProgress.dismissDialog();
        showToast("" + errorMsg);
    }

    @Override
    public void onSuccess(Object result) {
        CustomProgress.dismissDialog();
        if (result instanceof PhoneCodeResp) {
            PhoneCodeResp resp = (PhoneCodeResp) result;
            if (resp.isSuccess()) {
                showToast("验证码已发送");
                // The button stays disabled until the countdown reaches zero and setGetCodeState
                // re-enables it.
                code_btn.setEnabled(false);
                startCount();
            } else {
                showToast(resp.getMessage());
            }
        } else if (result instanceof TecherInfoResp) {
            TecherInfoResp resp = (TecherInfoResp) result;
            if (resp.isSuccess()) {
                LoginResp auth_info = AppProperty.Companion.getUserInfo();
                if (auth_info != null) {
                    // The cached user's phone is replaced with the trimmed field text, and only
                    // when a cached user exists.
                    auth_info.setTelno(edit2.getText().toString().trim());
                    AppProperty.Companion.setUserInfo(auth_info);
                }
                showSuccessInfo();
            } else {
                resp.isGuidInvalid();
            }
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

    /**
     * 校验输入并提交修改手机号
     */
    private void btConfirm() {
        String phone = edit2.getText().toString();
        String code = edit3.getText().toString();
        // Exactly 11 characters are required; for example, a 10-digit entry shows the toast and
        // returns without contacting the presenter.
        if ("".equals(phone) || phone.length() != 11) {
            ToastUtils.showToast(R.string.toast_set_phoneele);
            return;
        }
        if (code.equals("")) {
            ToastUtils.showToast(R.string.toast_regeist_phonecode);
            return;
        }
        presenter.updatePhone(phone, code);
    }

    /**
     * 开始验证码倒计时
     */
    public void startCount() {
        // schedule with delay 0 and period 1000 fires the first tick at once and then every second
        // on the Timer's own thread. The tick posts an EventBus event rather than touching the
        // button, so the UI is updated in onEventMainThread.
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                EventBus.getDefault().post(Event.TELNO_PHONE_CODE);
            }
        };
        timer.schedule(timerTask, 0, 1000);
    }

    /***
     * 设置获取验证码的初始状态
     */
    private void setGetCodeState() {
        code_btn.setText(R.string.bn_phone_code);
        count = 60;
        code_btn.setEnabled(true);
        // Cancelling the task stops further ticks, and clearing it makes a repeat call a no-op.
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }


    @Override
    public void onEventMainThread(Event event) {
        super.onEventMainThread(event);
        switch (event) {
            case TELNO_PHONE_CODE:
                // Ticks show "60s" down to "1s"; on the tick where count has reached 0, the button
                // text, the counter and the enabled state are restored.
                if (count > 0) {
                    code_btn.setText(count + "s");
                } else {
                    setGetCodeState();
                }
                count--;
                break;
            case TELNO_GOTO_ACCOUNT:
                finish();
                break;
        }
    }

    /**
     * 修改手机号成功后弹出提示框
     */
    private void showSuccessInfo() {
        LoginRegisterDialog.Builder builder = new LoginRegisterDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.str_alert_modifiphone));
        dialog = builder.create();
        dialog.setOwnerActivity(this);
        dialog.setCancelable(false);
        dialog.show();
        // After 2000 ms TELNO_GOTO_ACCOUNT is posted, and onEventMainThread finishes this
        // activity, so the dialog shows for about two seconds.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(Event.TELNO_GOTO_ACCOUNT);
            }
        }, 2000);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes immediately, without the back-stack check used elsewhere.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed so its window does not outlive the activity.
        if(dialog != null) {
            dialog.dismiss();
        }
        // This also cancels the countdown task, so no ticks are posted after the screen is gone.
        setGetCodeState();
        super.onDestroy();
    }
}
