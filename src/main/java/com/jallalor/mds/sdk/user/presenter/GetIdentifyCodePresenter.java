/*
 * Requests a verification code by phone number or by username, depending on the type the view
 * reports. It can also drive a 60-second countdown on the view's button: a Timer ticks once a
 * second, and the Handler counts down on the thread that created the presenter and updates the
 * button. The countdown starts before the request is sent and is cancelled and reset when the
 * request fails, returns a non-success code or hits a token error. setStartCountDown switches the
 * countdown off, which leaves both start and reset alone.
 */
package com.jallalor.mds.sdk.user.presenter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.Toast;

import com.jallalor.mds.sdk.R;
import com.jallalor.mds.sdk.base.BasePresenter;
import com.jallalor.mds.sdk.common.utils.PhoneNumUtils;
import com.jallalor.mds.sdk.common.utils.ToastUtils;
import com.jallalor.mds.sdk.httpbean.IdentifyCode;
import com.jallalor.mds.sdk.okhttp.request.HttpRespondCode;
import com.jallalor.mds.sdk.okhttp.request.SimpleOkHttpCallback;
import com.jallalor.mds.sdk.user.view.IGetIdentifyCodeView;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Request;
import okhttp3.Response;

public class GetIdentifyCodePresenter extends BasePresenter implements
        IGetIdentifyCodePresenter {

    /**
     * Created anew by each startCount call; cancelCountAndReset acts only once it is non-null.
     */
    private Timer mTimer;
    private TimerTask mTimerTask;

    private IGetIdentifyCodeView mView;
    /**
     * Button taken from the view at construction; every button update is skipped when it is null.
     */
    private Button mGetIdentifyCodeBtn;
    /**
     * When false, getIdentifyCode neither starts nor resets the countdown.
     */
    private boolean isStartCountDown = true;

    public GetIdentifyCodePresenter(IGetIdentifyCodeView mView) {
        this.mView = mView;
        mGetIdentifyCodeBtn = this.mView.getIdentifyCodeBtn();
    }

    /**
     * Read at request time and again in the callbacks, so changing it while a request is running
     * changes whether the reset happens.
     */
    public  void setStartCountDown(boolean isStart){
        isStartCountDown = isStart;
    }

    /**
     * Checks the input, starts the countdown if enabled, then sends a GET request.
     */
    @Override
    public void getIdentifyCode(String url, String customerno, int serviceno, String hardwareCode) {
        String identifyCodeParam = mView.getIdentifyCodeParam();
        int identifyCodeParamType = mView.getGetIdentifyCodeParamType();

        Map<String, Object> pamams = new HashMap<String, Object>(2);
        // 0 表示参数为手机号，否则为用户名
        if(identifyCodeParamType == 0){
            // Phone mode needs PhoneNumUtils.isMobilePhone to accept the value, which is then sent
            // as telno.
            if (!PhoneNumUtils.isMobilePhone(identifyCodeParam)) {
                ToastUtils.show(mView.getActivity(), R.string.input_phone_num_is_unvalid, Toast.LENGTH_SHORT);
                return;
            }
            pamams.put("telno", identifyCodeParam);
        }else{
            // Username mode needs a non-empty value of at least 6 characters, which is sent as
            // username.
            if (TextUtils.isEmpty(identifyCodeParam) || identifyCodeParam.length() < 6) {
                ToastUtils
                        .show(mView.getActivity(), R.string.hint_register_username, 0);
                return;
            }
            pamams.put("username", identifyCodeParam);
        }
        // customerno and serviceno are always sent; hardwarecode is added only when it is
        // non-empty.
        pamams.put("customerno", customerno);
        pamams.put("serviceno", serviceno);
        if(!TextUtils.isEmpty(hardwareCode)){
            pamams.put("hardwarecode", hardwareCode);
        }

        // The countdown starts before the request, so the button is disabled while the request is
        // in flight.
        if(isStartCountDown) {
            startCount();
        }

        mOkHttpRequest.get(url, pamams,
                new SimpleOkHttpCallback<IdentifyCode>(
                        mView.getActivity()) {

                    @Override
                    public void onSuccess(Response response,
                                          IdentifyCode entity) {
                        String resultCode = entity.getResultcode();
                        // On success the countdown keeps running so the user must wait before
                        // asking again.
                        if (resultCode.equals(HttpRespondCode.RESPOND_SUCCESS)) {
                            mView.getIdentifyCodeResult(entity);
                        } else {
                            HttpRespondCode.handleRespond(mView.getActivity(), resultCode);
                            // On a non-success code the button is re-enabled at once so the user
                            // can retry.
                            if(isStartCountDown) {
                                cancelCountAndReset();
                            }
                        }
                    }

                    // Token error: base handling, then a re-login request, then the countdown
                    // reset if enabled.
                    @Override
                    public void onTokenError(Response response, int code) {
                        super.onTokenError(response, code);
                        mView.loginAgain();
                        if(isStartCountDown) {
                            cancelCountAndReset();
                        }
                    }

                    // Network failure resets the countdown after the base failure handling.
                    @Override
                    public void onRequestFailure(Request request,
                                                 IOException e) {
                        super.onRequestFailure(request, e);
                        if(isStartCountDown) {
                            cancelCountAndReset();
                        }
                    }
                });
    }

    @Override
    public void cancelCountAndReset() {
        if (mTimer != null) {
            mTimer.cancel();
            // Drops queued ticks so a pending tick cannot overwrite the reset text or count the
            // button down again.
            handler.removeMessages(1);
            if(mGetIdentifyCodeBtn != null){
                mGetIdentifyCodeBtn.setEnabled(true);
                mGetIdentifyCodeBtn.setText("获取验证码");
            }
        }
    }

    /**
     * Seconds left; each tick lowers it by one, and startCount resets it to 60.
     */
    private int mTimerCount = 60;
    public void startCount() {
        // Resets the count so each countdown starts at 60 no matter where the last one stopped.
        mTimerCount = 60;
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer thread, so it only posts a message and leaves the button
                // updates to the Handler.
                handler.sendEmptyMessage(1);
            }
        };
        if(mGetIdentifyCodeBtn != null){
            mGetIdentifyCodeBtn.setEnabled(false);
        }
        // First tick fires at once and then every 1000 ms. For example, the count goes from 60 to
        // 59, so the button shows 59s straight away, and the 60th tick brings it to 0.
        mTimer.schedule(mTimerTask, 0, 1000);
    }

    /**
     * Created without a Looper argument, so it handles messages on the thread that built the
     * presenter, which must therefore have a Looper.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // Counts down on each tick even when the button is null, but the Timer is only
                // cancelled inside the button branch.
                mTimerCount--;
                if(mGetIdentifyCodeBtn != null){
                    // From 59 down to 1 the button shows the seconds left; at 0 it shows the retry
                    // text.
                    if (mTimerCount > 0) {
                        // 设置按钮文字
                        mGetIdentifyCodeBtn.setText(mTimerCount + "s");
                    } else {
                        // 倒计时结束，设置为重新获取；取消定时，并设置按钮可点击
                        mGetIdentifyCodeBtn.setText("重新获取");
                        // Stops further ticks once the count reaches zero, then re-enables the
                        // button.
                        mTimer.cancel();
                        mGetIdentifyCodeBtn.setEnabled(true);
                    }
                }
            }
        }
    };
}
