/*
 * Changes the account password from three fields: old, new and confirm. btConfirm trims the
 * fields, validates them locally and sends the guid with the old and new passwords through
 * PersonalPresenter. On a successful SetPwdResp the new password is stored in AppProperty and a
 * non-cancelable dialog is shown; 2 seconds later SETPWD_GOTO_ACCOUNT is posted. The handler for
 * that event takes no action here, so the dialog stays until back or onDestroy dismisses it.
 */
package com.belvevia.formaintenance.activity.personal;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.app.AppProperty;
import com.belvevia.formaintenance.base.BaseActivity;
import com.belvevia.formaintenance.constant.Event;
import com.belvevia.formaintenance.dialog.LoginRegisterDialog;
import com.belvevia.formaintenance.interfaceclass.IMvpView;
import com.belvevia.formaintenance.module.common.repository.bean.SetPwdResp;
import com.belvevia.formaintenance.persenter.PersonalPresenter;
import com.belvevia.formaintenance.util.CommonUtils;
import com.belvevia.formaintenance.view.CustomProgress;

import org.greenrobot.eventbus.EventBus;

public class ModitfPwdActivity extends BaseActivity implements IMvpView {
    private EditText edit1;
    private EditText edit2;
    private EditText edit3;
    private Button button;

    private PersonalPresenter presenter;
    private Dialog dialog = null;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_moditf_pwd);
        setTitleListener();
        findViewById(R.id.divider_line).setVisibility(View.GONE);
        edit1 = (EditText) findViewById(R.id.pwd_edit1);
        edit2 = (EditText) findViewById(R.id.pwd_edit2);
        edit3 = (EditText) findViewById(R.id.pwd_edit3);
        button = (Button) findViewById(R.id.pwd_button);
        setTitle(getString(R.string.string_modpwd));
        setLeftButtonVisibility();
        setBackButtonground(R.drawable.return_new);
        // The presenter is shared with the base class field, and attachView sends its callbacks to
        // onSuccess and onError.
        basePresenter = presenter = new PersonalPresenter();
        presenter.attachView(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void setListener() {
        button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Clicks rejected by DelayClick are dropped before any case runs.
        if (!DelayClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.pwd_button:
                if (!WifiNet()) {
                    return;
                }
                btConfirm();
                break;
            case R.id.linearBack:
                finish();
                break;
        }
    }

    @Override
    public void onError(String errorMsg, int requestType) {
        CustomProgress.dismissDialog();
        showToast(errorMsg);
    }

    @Override
    public void onSuccess(Object result) {
        CustomProgress.dismissDialog();
        // Results of any other type are ignored.
        if (result instanceof SetPwdResp) {
            SetPwdResp resp = (SetPwdResp) result;
            if (resp.isSuccess()) {
                showSuccessInfo();
            } else {
                showToast(resp.getMessage());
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
     * 修改密码成功后保存新密码并弹出提示框
     */
    private void showSuccessInfo() {
        // The confirm field is stored, which equals the new password because btConfirm already
        // required both trimmed values to match.
        AppProperty.Companion.setPassWord(edit3.getText().toString().trim());
        LoginRegisterDialog.Builder builder = new LoginRegisterDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.str_alert_modifipwd));
        dialog = builder.create();
        dialog.setOwnerActivity(this);
        dialog.setCancelable(false);
        dialog.show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(Event.SETPWD_GOTO_ACCOUNT);
            }
        }, 2000);
    }

    @Override
    @Deprecated
    public void onEventMainThread(Event event) {
        super.onEventMainThread(event);
        switch (event) {
            case SETPWD_GOTO_ACCOUNT:
                break;
        }
    }

    /**
     * 提交修改PWD信息
     */
    private void btConfirm() {
        // All three values are trimmed, so surrounding spaces never count toward length or
        // comparison. The old password is not checked locally and may be empty.
        String oldPwd = edit1.getText().toString().trim();
        String newPwd = edit2.getText().toString().trim();
        String conPwd = edit3.getText().toString().trim();
        // Checks run in order: length, match, then character rule, and only the first failure is
        // shown. The new password must be 6 to 20 characters inclusive, so "abc12" (5) is
        // rejected.
        if (newPwd.length() < 6 || newPwd.length() > 20) {
            Toast.makeText(context, getResources().getString(R.string.hint_register_input_pwd), Toast.LENGTH_SHORT).show();
        } else if (!newPwd.equals(conPwd)) {
            Toast.makeText(context, getResources().getString(R.string.toast_newpwd_confirmpwd_different), Toast.LENGTH_SHORT).show();
        } else if (!CommonUtils.isCharacter(newPwd)) {
            Toast.makeText(context, getResources().getString(R.string.toast_register_passwordNotMatch), Toast.LENGTH_LONG).show();
        } else {
            // This progress dialog is closed in onSuccess or onError.
            CustomProgress.show(this, "", false, false, null);
            presenter.SetPwd_presenter(AppProperty.Companion.getGuid(), oldPwd, newPwd);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes directly, whether or not the success dialog is showing.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the success dialog so its window does not outlive the activity.
        if(dialog != null) {
            dialog.dismiss();
        }
    }
}
