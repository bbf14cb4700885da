/*
 * Resets a forgotten password in three server steps run through LoginPresenter, whose replies all
 * come back through onSuccess. Requesting a code starts a countdown: a Timer posts
 * Event.FINDPWD_PHONE_CODE every second, and onEventMainThread shows the seconds left on the
 * button until it re-enables it. Confirm validates the form and checks the code. Only an accepted
 * CodeCheckResp sends the new password, and an accepted FindPwdDataResp shows a dialog and, two
 * seconds later, returns the username with RESULT_OK. Tapping the right-hand icon of either
 * password field toggles masking on both fields and stores that choice.
 */
package com.belvevia.formaintenance.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.base.BaseActivity;
import com.belvevia.formaintenance.constant.Event;
import com.belvevia.formaintenance.dialog.LoginRegisterDialog;
import com.belvevia.formaintenance.dialog.WaitDlg;
import com.belvevia.formaintenance.interfaceclass.IMvpView;
import com.belvevia.formaintenance.model.CodeCheckResp;
import com.belvevia.formaintenance.model.FindPwdDataResp;
import com.belvevia.formaintenance.persenter.LoginPresenter;
import com.belvevia.formaintenance.util.CommonUtils;
import com.belvevia.formaintenance.v4.base.repository.service.user.GetPhoneResponse;
import com.belvevia.formaintenance.view.CustomProgress;
import com.jallalor.utils.toast.ToastUtils;

import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class FindPwdActivity extends BaseActivity implements IMvpView {
    private EditText etUserName, etCheckCode, etNewPwd, etComfirmPwd;
    private Button btGetCheckCode, btConfirm, bnForgotPassServicePhone;
    private LoginPresenter loginPresenter;

    /**
     * Seconds left in the code countdown; it drops by one on every timer event and is set back to
     * 60 by setGetCodeState.
     */
    private int count = 60;//倒计时秒数
    private Timer timer;//计时器
    private TimerTask timerTask;//计时任务
    private Dialog dialog = null;
    private long lastClick;

    private WaitDlg infoAlert = null;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_find_pwd);
        btConfirm = (Button) findViewById(R.id.btConfirm);//确认提交
        btGetCheckCode = (Button) findViewById(R.id.btGetCheckCode);//获取验证码
        etUserName = (EditText) findViewById(R.id.etUserName);//手机
        etCheckCode = (EditText) findViewById(R.id.etCheckCode);//验证码
        etNewPwd = (EditText) findViewById(R.id.etNewPwd);
        etComfirmPwd = (EditText) findViewById(R.id.etComfirmPwd);
        bnForgotPassServicePhone = (Button) findViewById(R.id.bnForgotPassServicePhone);//技术支持电话

        setTitleListener();
        setTitle(getString(R.string.title_find_pwd));
        setLeftButtonVisibility();
        setBackButtonground(R.drawable.return_new);
        setLinearMainBackground(R.color.white);
        setTitlecolor();

        // The presenter is kept both in the inherited basePresenter field and locally, and the
        // view is attached before any request goes out.
        basePresenter = loginPresenter = new LoginPresenter();
        loginPresenter.attachView(this);

        // getExtras is dereferenced directly, so the starting Intent must carry extras; a missing
        // username falls back to an empty field.
        etUserName.setText(getIntent().getExtras().getString("username", ""));//回填传入的用户名
    }

    @Override
    public void initData() {

    }

    @Override
    public void setListener() {
        btConfirm.setOnClickListener(this);
        btGetCheckCode.setOnClickListener(this);
        bnForgotPassServicePhone.setOnClickListener(this);

        etNewPwd.setOnTouchListener(pwdEditTouchListener);
        etComfirmPwd.setOnTouchListener(pwdEditTouchListener);
    }

    @Override
    public void onError(String errorMsg, int errorCode) {
        showToast(errorMsg);
    }

    @Override
    public void onSuccess(Object o) {

        // The finished step is told apart by the response type. An accepted code request disables
        // the button and starts the countdown, and unsuccessful replies leave the UI as it is.
        if (o instanceof GetPhoneResponse) {
            GetPhoneResponse infoResponse = (GetPhoneResponse) o;
            if (infoResponse.isSuccess()) {
                btGetCheckCode.setEnabled(false);
                startCount();
            }
        } else if (o instanceof CodeCheckResp) {
            CodeCheckResp infoResponse = (CodeCheckResp) o;
            if (infoResponse.isSuccess()) {
                // The password is sent only after the server accepts the code. Username and
                // password are read from the fields again at this point and URL-encoded, so edits
                // made while the check ran are what gets sent.
                loginPresenter.FindPwd_Presenter(URLEncoder.encode(etUserName.getText().toString().trim()),
                        URLEncoder.encode(etNewPwd.getText().toString().trim()));
            }
        } else if (o instanceof FindPwdDataResp) {
            FindPwdDataResp infoResponse = (FindPwdDataResp) o;
            if (infoResponse.isSuccess()) {
                showRegisterSuccessInfo();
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

    @Override
    public void onEventMainThread(Event event) {
        super.onEventMainThread(event);
        switch (event) {
            case FINDPWD_PHONE_CODE:
                // Each tick shows the seconds left, for example "60s" on the first tick, which
                // runs at once; once count reaches 0, the next tick restores the button instead.
                if (count > 0) {
                    btGetCheckCode.setText(count + "s");
                } else {
                    setGetCodeState();
                }
                count--;
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // When DelayClick returns false, the tap is dropped before any button is handled.
        if (!DelayClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.btGetCheckCode:

                // Both network actions stop here without a message when WifiNet returns false.
                if (!WifiNet())
                    return;
                // 判断用户名是否输入
                String username = etUserName.getText().toString();
                // A username that is empty or shorter than 6 characters gets a hint toast instead
                // of a code request.
                if ("".equals(username) || username.length() < 6) {
                    ToastUtils.showToast(R.string.hint_register_input_user_name);
                } else {
                    loginPresenter.Register_GetCode(username);//获取手机验证码
                }

                break;
            case R.id.btConfirm:
                if (!WifiNet())
                    return;
                pwdConfirm();
                break;
            case R.id.linearBack:
                finish();
                break;
        }
    }


    //开始计时
    public void startCount() {
        // A new Timer is created on each call, and its task fires at once and then every 1000 ms;
        // the task only posts the event, and the button is updated in onEventMainThread.
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                EventBus.getDefault().post(Event.FINDPWD_PHONE_CODE);
            }
        };
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * Restores the button text, resets count to 60, re-enables the button and cancels the timer
     * task so no more ticks are posted; when no task exists, the null check skips the cancel.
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

    /**
     * 右侧输入密码提示图片点击切换
     */
    private View.OnTouchListener pwdEditTouchListener = new View.OnTouchListener() {

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            EditText pwdEdit = (EditText) v;
            // Index 2 of getCompoundDrawables is the right-hand drawable, and a field without one
            // ignores the touch.
            Drawable drawableEnd = pwdEdit.getCompoundDrawables()[2];
            if (drawableEnd == null) {
                return false;
            }
            if (event.getAction() != MotionEvent.ACTION_UP) {
                return false;
            }
            // Only an ACTION_UP inside the icon's area counts: with width 600, right padding 20
            // and a 48px icon, x above 532 toggles. The listener always returns false, so the
            // field still handles the touch itself.
            if (event.getX() > pwdEdit.getWidth() - pwdEdit.getPaddingRight() - drawableEnd.getIntrinsicWidth()) {
                changePswVisiblity(pwdEdit);
            }
            return false;
        }
    };

    private void changePswVisiblity(final EditText pwdEdit) {
        // The masking state is read from and written back to mSharedFileUtils, and it is applied
        // to both fields, not only the tapped one.
        boolean isVisible = mSharedFileUtils.getLoginPswVisibleState();//口令是否可见
        mSharedFileUtils.setLoginPswVisibleState(!isVisible);//切换口令可见状态
        setPswIsVisable(!isVisible);

        // The cursor moves to the end only in the touched field, and only when that field has
        // text.
        if (pwdEdit.getText().toString().length() == 0) {
            return;
        }

        pwdEdit.setSelection(pwdEdit.getText().toString().length());
    }

    private void setPswIsVisable(boolean isVisible) {
        Drawable drawableEnd;
        // Passing true masks both fields and sets the password_notsee icon, while false shows
        // plain text with password_see.
        if (isVisible) {
            drawableEnd = getResources().getDrawable(R.drawable.password_notsee);
            etNewPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            etComfirmPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            drawableEnd = getResources().getDrawable(R.drawable.password_see);
            etNewPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            etComfirmPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        // setCompoundDrawables draws with each drawable's own bounds, so the end icon and any
        // existing start icon get bounds from their minimum size before being set again, which
        // keeps the start icon in place.
        drawableEnd.setBounds(0, 0, drawableEnd.getMinimumWidth(), drawableEnd.getMinimumHeight());

        Drawable newPwdDrawableStart = etNewPwd.getCompoundDrawables()[0];
        if (newPwdDrawableStart != null) {
            newPwdDrawableStart.setBounds(0, 0, newPwdDrawableStart.getMinimumWidth(), newPwdDrawableStart.getMinimumHeight());
        }
        etNewPwd.setCompoundDrawables(newPwdDrawableStart, null, drawableEnd, null);

        Drawable comfirmPwdDrawableStart = etComfirmPwd.getCompoundDrawables()[0];
        if (comfirmPwdDrawableStart != null) {
            comfirmPwdDrawableStart.setBounds(0, 0, comfirmPwdDrawableStart.getMinimumWidth(), comfirmPwdDrawableStart.getMinimumHeight());
        }
        etComfirmPwd.setCompoundDrawables(comfirmPwdDrawableStart, null, drawableEnd, null);
    }


    //修改密码
    private void pwdConfirm() {
        String username = etUserName.getText().toString().trim();
        String newPwd = etNewPwd.getText().toString().trim();
        String comfirmPwd = etComfirmPwd.getText().toString().trim();
        String phoneCheckCode = etCheckCode.getText().toString().trim();

        // The checks run in order and stop at the first failure with its own toast: a username of
        // at least 6 characters, a code of exactly 4, a new password of at least 6 that passes
        // CommonUtils.isCharacter, and a matching confirmation.
        if ("".equals(username) || username.length() < 6) {
            ToastUtils.showToast(R.string.hint_register_input_user_name);
            return;
        }
        if ("".equals(phoneCheckCode) || phoneCheckCode.length() != 4) {
            ToastUtils.showToast(R.string.toast_regeist_phonecode);
            return;
        }
        if ("".equals(newPwd) || newPwd.length() < 6) {
            ToastUtils.showToast(R.string.hint_register_input_pwd);
            return;
        }
        if (!CommonUtils.isCharacter(newPwd)) {
            ToastUtils.showToast(R.string.toast_register_passwordNotMatch);
            return;
        }
        if (!newPwd.equals(comfirmPwd)) {
            ToastUtils.showToast(R.string.toast_newpwd_confirmpwd_different);
            return;
        }
        // Only the code is sent here, paired with the stored match code; the password follows in
        // onSuccess once the check passes.
        loginPresenter.Register_CodeCheck(mSharedFileUtils.getMatchCode(), phoneCheckCode);
    }

    private void showRegisterSuccessInfo() {
        LoginRegisterDialog.Builder register_dialog = new LoginRegisterDialog.Builder(this);
        register_dialog.setMessage(getResources().getString(R.string.str_alert_modifipwd));
        // The dialog cannot be cancelled, so it stays until the delayed task below dismisses it.
        dialog = register_dialog.create();
        dialog.setOwnerActivity(this);
        dialog.setCancelable(false);
        dialog.show();

        Handler handler = new Handler();//延时2000毫秒后执行括号内的Runnable
        // After 2000 ms the dialog is closed, the username is put in the result under the key
        // username, and the screen finishes.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dialog != null) {
                    dialog.dismiss();
                }

                Bundle bundle = new Bundle();
                bundle.putString("username", etUserName.getText().toString());
                Intent intent = new Intent();
                intent.putExtras(bundle);
                //设置返回的请求值以及携带的数据值
                setResult(RESULT_OK, intent);
                finish();
            }
        }, 2000);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //截取系统后退事件
        int action = event.getAction();
        // The back key closes the screen without calling setResult, so the caller receives no
        // username.
        if (keyCode == KeyEvent.KEYCODE_BACK && action == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialog and cancels the countdown task, so no further tick events are
        // posted after destruction.
        if (null != dialog) {
            dialog.dismiss();
        }
        setGetCodeState();
        super.onDestroy();
    }
}
