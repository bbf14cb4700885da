/*
 * Registers a new account by phone. The user requests a check code, which LoginPresenter sends. A
 * successful PhoneCodeResp disables the code button and starts a 60-second countdown shown on that
 * button. Registration validates the name, password, phone and code locally before calling
 * Register_Presenter. A successful RegisterDataResp shows a dialog for two seconds and then
 * returns the user name to the caller with RESULT_OK. A progress indicator is shown before each
 * request and dismissed in onSuccess and onError. The password visibility flag is kept in
 * mSharedFileUtils.
 */
package com.belvevia.formaintenance.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.activity.personal.ClauseActivity;
import com.belvevia.formaintenance.base.BaseActivity;
import com.belvevia.formaintenance.dialog.CommonDialogHelper;
import com.belvevia.formaintenance.interfaceclass.IMvpView;
import com.belvevia.formaintenance.model.PhoneCodeResp;
import com.belvevia.formaintenance.model.RegisterDataResp;
import com.belvevia.formaintenance.persenter.LoginPresenter;
import com.belvevia.formaintenance.util.CommonUtils;
import com.belvevia.formaintenance.view.CustomProgress;
import com.jallalor.mds.sdk.common.utils.InputCheck;
import com.jallalor.utils.toast.ToastUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 注册页面
 */
public class RegisterPhoneActivity extends BaseActivity implements IMvpView {
    /**
     * Request code passed to ClauseActivity.launch when the agreement text is tapped.
     */
    private static final int REQUEST_ATTACHMENT_CHOICE = 1001;


    private EditText etPhoneNum, etCheckCode,etUserName,etPassword;
    private ImageView imgBack,imgUserNameClear,imgUserPasswordEye;

    private TextView btGetCheckCode, btRegisterLogin;

    private TextView textview_agreement;

    private Timer    timer;
    private TimerTask   timerTask;
    /**
     * Seconds left in the resend countdown. Each timer tick lowers it by one, and setGetCodeState
     * resets it to 60.
     */
    private int      count = 60;


    private LoginPresenter loginPresenter;

    /**
     * Dismissed on back and in onDestroy when not null. showRegisterSuccessInfo uses its own local
     * Dialog, not this field.
     */
    private Dialog dialog = null;

    @Override
    public void initView(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_register_phone);
        imgBack = findViewById(R.id.imgBack);
        etPhoneNum = findViewById(R.id.etPhoneNum);
        imgUserNameClear=findViewById(R.id.imgUserNameClear);
        btGetCheckCode = findViewById(R.id.btGetCheckCode);
        etCheckCode = findViewById(R.id.etCheckCode);
        etUserName = findViewById(R.id.etUserName);
        etPassword = findViewById(R.id.etPassword);
        btRegisterLogin = findViewById(R.id.btRegisterLogin);
        textview_agreement = findViewById(R.id.textview_agreement);
        imgUserPasswordEye=findViewById(R.id.imgUserPasswordEye);

        // The stored flag is reset to false and the field is then set from its negation, so the
        // password starts readable with the eye-on icon.
        mSharedFileUtils.setLoginPswVisibleState(false);
        setPswIsVisable(!mSharedFileUtils.getLoginPswVisibleState());

        loginPresenter = new LoginPresenter();
        basePresenter = loginPresenter;
        loginPresenter.attachView(this);

    }
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void setListener() {
        // The top-left image closes the screen directly, bypassing the DelayClick check in
        // onClick.
        imgBack.setOnClickListener(v -> finish());
        imgUserNameClear.setOnClickListener(v -> etUserName.setText(""));
        etUserName.addTextChangedListener(metUserNameWatcher);
        btRegisterLogin.setOnClickListener(this);
        btGetCheckCode.setOnClickListener(this);
        textview_agreement.setOnClickListener(this);
        imgUserPasswordEye.setOnClickListener(v -> changePswVisiblity());
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        if (!DelayClick())
            return;

        if (v.getId() == R.id.btRegisterLogin) {
            if (!WifiNet())
                return;

            RegisterAndLogin();
        } else if (v.getId() == R.id.btGetCheckCode) {
            if (!WifiNet())
                return;
            // A code is requested only for a number that CommonUtils.isMobilePhone accepts;
            // otherwise the toast_set_phoneele message is shown.
            if (CommonUtils.isMobilePhone(etPhoneNum.getText().toString())) {
                CustomProgress.show(getContext(), "", false, false, null);
                loginPresenter.sendCheckCode(etPhoneNum.getText().toString());
            } else {
                ToastUtils.showToast(R.string.toast_set_phoneele);
            }
        } else if (v.getId() == R.id.linearBack) {
            if (dialog != null) {
                dialog.dismiss();
            }
            finish();
        } else if (v.getId() == R.id.textview_agreement) {
            ClauseActivity.launch(this, REQUEST_ATTACHMENT_CHOICE);
        }
    }
    private void setPswIsVisable(boolean isVisable) {
        if (isVisable) {
            imgUserPasswordEye.setImageResource(R.drawable.qd_icon_eye_on);
            etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            imgUserPasswordEye.setImageResource(R.drawable.qd_icon_eye_off);
            etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }
    private void changePswVisiblity(){
        boolean loginPswVisibleState = mSharedFileUtils.getLoginPswVisibleState();
        mSharedFileUtils.setLoginPswVisibleState(!loginPswVisibleState);
        // The view follows the negation of the old flag, which equals the new flag. For example,
        // an old value of true becomes false and the password is masked with the eye-off icon.
        setPswIsVisable(!loginPswVisibleState);

        // Puts the cursor back at the end of the text after the switch; skipped when the field is
        // empty.
        if (etPassword.getText().toString().length() != 0) {
            etPassword.setSelection(etPassword.getText().toString().length());
        }
    }

    private TextWatcher metUserNameWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The clear icon shows only when the trimmed user name is non-empty. INVISIBLE keeps
            // its space in the layout.
            if(!TextUtils.isEmpty(etUserName.getText().toString().trim())){
                imgUserNameClear.setVisibility(View.VISIBLE);
            }else {
                imgUserNameClear.setVisibility(View.INVISIBLE);
            }
        }
    };


    private void RegisterAndLogin() {

        String userName = etUserName.getText().toString();
        String userPSW = etPassword.getText().toString();
        String phoneNum = etPhoneNum.getText().toString();
        String checkCode = etCheckCode.getText().toString();

        // Checks run in order and stop at the first failure, each with its own toast: user name of
        // at least 6 characters passing isCharacterRegister, password characters via isCharacter,
        // password length of at least 6, phone length of exactly 11, then a non-empty code. For
        // example, a 5-character name goes straight to the hint_register_input_user_name toast.
        if (!"".equals(userName) && userName.length() >=6) {
            if (!InputCheck.isCharacterRegister(userName)) {
                ToastUtils.showToast(R.string.toast_register_usernameNotMatch);
                return;
            }
            if (!CommonUtils.isCharacter(userPSW)) {
                ToastUtils.showToast(R.string.toast_register_passwordNotMatch);
                return;
            }
            if ("".equals(userPSW) || userPSW.length() <6) {
                ToastUtils.showToast(R.string.hint_register_input_pwd);
                return;
            }

            if ("".equals(phoneNum) || phoneNum.length() != 11) {
                ToastUtils.showToast(R.string.toast_set_phoneele);
                return;
            }
            if ("".equals(checkCode)) {
                ToastUtils.showToast(R.string.toast_regeist_phonecode);
                return;
            }

            // The progress indicator is dismissed by onSuccess or onError when the presenter
            // answers.
            CustomProgress.show(getContext(), "", false, false, null);
            loginPresenter.Register_Presenter(userName, userPSW, phoneNum, checkCode);

        } else{
            ToastUtils.showToast(R.string.hint_register_input_user_name);
        }
    }

    public void startCount() {
        timer = new Timer();
        timerTask = new TimerTask() {
            @SuppressLint("SetTextI18n")
            @Override
            public void run() {
                // Timer runs happen off the UI thread, so the button update and the count are
                // posted to the UI thread.
                runOnUiThread(() -> {
                    // Starting at 60, the button shows 60s, 59s and so on down to 1s, one tick per
                    // second. On the next tick count is 0, and setGetCodeState restores the label,
                    // count and enabled state and cancels the task.
                    if (count > 0) {
                        btGetCheckCode.setText(count + "s");
                        count--;
                    } else {
                        setGetCodeState();
                    }
                });
            }
        };
        // First run with no delay, then one every 1000 ms.
        timer.schedule(timerTask, 0, 1000);
    }

    @Override
    public void onError(String error, int code) {
        CustomProgress.dismissDialog();
    }

    @Override
    public void onSuccess(Object data) {
        CustomProgress.dismissDialog();
        if(data instanceof PhoneCodeResp) {
            PhoneCodeResp resp = (PhoneCodeResp) data;
            if (resp.isSuccess()) {
                // Disabled so no new code can be requested while the countdown runs;
                // setGetCodeState enables it again.
                btGetCheckCode.setEnabled(false);
                showToast("验证码发送成功");
                startCount();
            } else {
                showToast(resp.getMessage());
            }
        } else if(data instanceof RegisterDataResp){
            RegisterDataResp resp = (RegisterDataResp) data;
            // Registration responses that are not successful produce no message here.
            if(resp.isSuccess()){
                showRegisterSuccessInfo();
            }
        }
    }

    @Override
    public void showLoading() {
        CustomProgress.show(this,"",true,false,null);
    }

    @Override
    public void hideLoading() {
        CustomProgress.dismissDialog();
    }

    /**
     * Also called from onDestroy, so it checks timerTask for null before cancelling it.
     */
    private void setGetCodeState() {
        btGetCheckCode.setText(R.string.bn_phone_code);
        count = 60;
        btGetCheckCode.setEnabled(true);
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    private void showRegisterSuccessInfo(){
        Dialog dialog = CommonDialogHelper.builder()
                .withContext(context)
                .withContentWords(getResources().getString(R.string.title_relate_info))
                .build()
                .showCommonDialog();

        // After 2000 ms the dialog closes, and the typed user name goes back to the caller in the
        // extra "username" with RESULT_OK.
        new Handler().postDelayed(() -> {
            dialog.dismiss();

            Bundle bundle = new Bundle();
            bundle.putString("username",etUserName.getText().toString());
            Intent intent = new Intent();
            intent.putExtras(bundle);
            setResult(RESULT_OK,intent);
            finish();
        },2000);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back key press closes the screen and consumes the event; other keys get the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if(dialog != null){
            dialog.dismiss();
        }
        // Cancels a running countdown so its task stops posting updates after the screen is
        // destroyed.
        setGetCodeState();
        super.onDestroy();
    }
}
