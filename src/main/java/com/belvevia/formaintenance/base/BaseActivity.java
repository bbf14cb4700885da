/*
 * Base for the app's screens. It runs the subclass hooks initView, initStatusBar, initData and
 * setListener in that order in onCreate, then registers with EventBus. onDestroy unregisters and
 * detaches the presenter. Title-bar helpers find each header view by id on first use and keep it
 * in a field. One lastClick timestamp serves both click throttles. The progress dialog is kept so
 * hideLoading can close it.
 */
package com.belvevia.formaintenance.base;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.constant.Event;
import com.belvevia.formaintenance.interfaceclass.IMvpView;
import com.belvevia.formaintenance.module.common.util.KeyBoardHideManager;
import com.belvevia.formaintenance.util.CommonUtils;
import com.belvevia.formaintenance.util.SharedFileUtils;
import com.belvevia.formaintenance.view.CustomProgress;
import com.jallalor.arch.common.interfacedef.IStartActivityAble;
import com.jallalor.arch.ui.widget.ClassicProgressDialog;
import com.jallalor.framework.activity.ActivityKt;
import com.jallalor.utils.toast.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends com.jallalor.framework.mvp.BaseActivity implements View.OnClickListener
        ,IMvpView,IStartActivityAble {
    /**
     * Set to this in onCreate and returned by getContext, so it is null until onCreate runs.
     */
    public    Context context;
    /**
     * Subclasses assign the presenter; onDestroy detaches it only when it is non-null.
     */
    public    BasePresenter basePresenter ;
    /**
     * Shared by DelayClick and DelayClick2s. Starting at 0 makes the first call always pass,
     * because the current time is far above either window.
     */
    private  long lastClick = 0L;

    //标题属性
    private LinearLayout linearBack;
    private TextView tvMainTitle,tvCancle;
    private RelativeLayout relativelayout_header;
    private Button bnRight;
    private  LinearLayout linearRight;
    protected SharedFileUtils mSharedFileUtils;
    private KeyBoardHideManager keyBoardHideManager;
    private Dialog progressDialog;
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.out.println("#####OnCreate:"+getClass().getSimpleName());
        context=this;
        mSharedFileUtils = SharedFileUtils.getInstance(this);
        // initView runs before initData and setListener, so views found there are ready when those
        // hooks run.
        initView(savedInstanceState);
        initStatusBar();
        initData();
        setListener();
        // Registration comes after all hooks, so no event reaches a half-built screen. It succeeds
        // because onEventMainThread carries @Subscribe, and onDestroy undoes it.
        EventBus.getDefault().register(this);

    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    protected void setLinearMainBackground(int bgresid)
    {
        if(relativelayout_header!=null)
            relativelayout_header.setBackgroundResource(bgresid);
        else {
            relativelayout_header = (RelativeLayout) findViewById(R.id.relativelayout_header);
            relativelayout_header.setBackgroundResource(bgresid);
        }
    }


    /**
     * This is an overload taking String, so a String argument picks it over
     * Activity.setTitle(CharSequence) and changes only the header's TextView.
     */
    protected void setTitle(String name)
    {
        if(tvMainTitle!=null)
            tvMainTitle.setText(name);
        else {
            tvMainTitle = (TextView) findViewById(R.id.tvMainTitle);
            tvMainTitle.setText(name);
        }
    }
    protected  void setTitlecolor()
    {
        if(tvMainTitle!=null)
            tvMainTitle.setTextColor(getResources().getColor(R.color.black));
        else {
            tvMainTitle = (TextView) findViewById(R.id.tvMainTitle);
            tvMainTitle.setTextColor(getResources().getColor(R.color.black));//设置颜色
        }
    }
    protected void setBackButtonground(int resid)
    {
        if(tvCancle!=null)
            tvCancle.setBackgroundResource(resid);
        else {
            tvCancle = (TextView) findViewById(R.id.tvCancle);
            tvCancle.setBackgroundResource(resid);
        }
    }
    protected void setLeftButtonVisibility()
    {
        if(tvCancle!=null)
            tvCancle.setVisibility(View.VISIBLE);
        else {
            tvCancle =(TextView) findViewById(R.id.tvCancle);
            tvCancle.setVisibility(View.VISIBLE);
        }
    }
    protected void setRightButton(String name)
    {
        if(bnRight!=null)
            bnRight.setText(name);
        else {
            bnRight = (Button) findViewById(R.id.bnRight);
            bnRight.setText(name);
        }
    }
    protected void setRightButtonground(int resid){
        if(bnRight!=null)
            bnRight.setBackgroundResource(resid);
        else {
            bnRight = (Button) findViewById(R.id.bnRight);
            bnRight.setBackgroundResource(resid);
        }
    }
    protected   void setTitleListener()
    {
        if(linearBack!=null)
            linearBack.setOnClickListener(this);
        else {
            linearBack =(LinearLayout) findViewById(R.id.linearBack);
            linearBack.setOnClickListener(this);
        }
        if(linearRight!=null)
            linearRight.setOnClickListener(this);
        else {
            linearRight =(LinearLayout) findViewById(R.id.linearRight);
            linearRight.setOnClickListener(this);
        }
    }
    protected void setRightButtonVisibility()
    {
        if(bnRight!=null)
            bnRight.setVisibility(View.VISIBLE);
        else {
            bnRight = (Button) findViewById(R.id.bnRight);
            bnRight.setVisibility(View.VISIBLE);
        }
    }
    protected void setRightButtonListener() {
        if (bnRight != null) {
            bnRight.setOnClickListener(this);
        } else {
            bnRight = (Button) findViewById(R.id.bnRight);
            bnRight.setOnClickListener(this);
        }
    }
    @Override

    protected void onDestroy() {
        super.onDestroy();
        System.out.println("#####onDestroy:"+getClass().getSimpleName());
        EventBus.getDefault().unregister(this);
        if (basePresenter != null) {
            basePresenter.detachView(this);
        }
    }

    /**
     * Accepts a click only when more than 1000 ms have passed since the last accepted one.
     * Accepted at 5000, a call at 5800 gives 800 and returns false with lastClick unchanged; a
     * call at 6001 gives 1001, returns true and stores 6001.
     */
    public boolean DelayClick() {
        long clickDuration = System.currentTimeMillis() - lastClick;
        if (clickDuration <= 1000) {
            return false;
        } else {
            lastClick = System.currentTimeMillis();
            return true;
        }
    }
    /**
     * Same rule with a 2000 ms window. Because it shares lastClick with DelayClick, a click
     * accepted by either one blocks the other.
     */
    public boolean DelayClick2s() {
        long clickDuration = System.currentTimeMillis() - lastClick;
        if (clickDuration <= 2000) {
            return false;
        } else {
            lastClick = System.currentTimeMillis();
            return true;
        }
    }
    public boolean WifiNet() {
        // Only a result of 0 counts as offline; any other value lets the caller go on.
        int isworked = CommonUtils.isNetworkAvailable(this);
        if (isworked == 0) {
            Toast.makeText(getApplicationContext(),getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }


    /**
     * init status bar
     */
    protected void initStatusBar() {
        ActivityKt.setupStatusBar(this);
    }

    /**
     * 用实际屏幕尺寸更新资源的DisplayMetrics
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Resources are read only after super has attached the base context. Their display metrics
        // are replaced with the full-screen size, so later dimension lookups on this activity use
        // it.
        Resources resources = getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics dm = getRealMetrics(newBase);
        resources.updateConfiguration(configuration, dm);
    }

    /**
     * Static, so other code can call it with any Context. On API 17 and up getRealMetrics reports
     * the whole display, including areas used by system decorations; older versions fall back to
     * getMetrics.
     */
    public static DisplayMetrics getRealMetrics(Context mContext) {
        WindowManager wm = (WindowManager) mContext.getSystemService(WINDOW_SERVICE);
        final DisplayMetrics dm = new DisplayMetrics();
        // sdk版本>=17 时获取实际屏幕的大小
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            wm.getDefaultDisplay().getRealMetrics(dm);
        } else {
            wm.getDefaultDisplay().getMetrics(dm);
        }
        return dm;
    }

    @Override
    public int getContentViewLayout() {
        return -1;
    }


    /**
     * 需要重写该方法处理相关逻辑代码
     *
     * @param savedInstanceState
     */
    public abstract void initView(@Nullable Bundle savedInstanceState);


    /**
     * 子类需要重写该方法处理子类的业务逻辑
     */
    public abstract void initData();


    /**
     * 设置各种事件监听器等操作
     */
    public abstract void setListener();

    /**
     * 设置监听按钮
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void onError(String requestUrl, int id) {

    }

    @Override
    public void onSuccess(Object result) {

    }

    @Override
    public Context getContext() {
        return context;
    }

    public void showToast(String tips) {
        ToastUtils.showToast(tips);
    }

    @Override
    public Dialog showProgressDialog(@Nullable CharSequence title, @Nullable CharSequence message){
        // The title is ignored and only the message is shown. The dialog is kept so that
        // hideLoading can dismiss it.
        progressDialog = ClassicProgressDialog.show(getContext(), message, false, false, null);
        return progressDialog;
    }

    @Override
    public void hideLoading() {
        // Closes both the CustomProgress dialog and the one from showProgressDialog. Clearing the
        // field makes a second call skip the stored dialog.
        CustomProgress.dismissDialog();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The manager is created on the first touch and then sees every event before normal
        // dispatch. The result of super is returned unchanged, so views still get their touches.
        if (keyBoardHideManager == null){
            keyBoardHideManager = new KeyBoardHideManager(this);
        }
        keyBoardHideManager.onTouch(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Empty default that EventBus calls on the main thread for each posted Event; subclasses
     * override it to react.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event event) {

    }
}
