/*
 * Base for the app's fragments. onCreateView stores the host activity as context and builds the
 * view through initView. onActivityCreated then runs initData and setListener and registers with
 * EventBus, and onDestroyView unregisters and detaches the presenter. Title-bar helpers look up
 * views in the root passed to them on every call. A single IModel is created lazily and shared by
 * all fragments.
 */
package com.belvevia.formaintenance.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.constant.Event;
import com.belvevia.formaintenance.interfaceclass.AddingSetFragmentListener;
import com.belvevia.formaintenance.interfaceclass.IModel;
import com.belvevia.formaintenance.interfaceclass.IMvpView;
import com.belvevia.formaintenance.interfaceclass.okhttpModel;
import com.belvevia.formaintenance.util.CommonUtils;
import com.belvevia.formaintenance.util.SharedFileUtils;
import com.belvevia.formaintenance.view.CustomProgress;
import com.jallalor.arch.ui.widget.ClassicProgressDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.Nullable;

public abstract class BaseFragment extends com.jallalor.framework.mvp.BaseFragment implements View.OnClickListener,IMvpView {
    /**
     * Set to getActivity() in onCreateView; WifiNet and setBackButtonground read it, so neither
     * works before the view is created.
     */
    public Context context;
    private  long lastClick = 0L;
    protected SharedFileUtils mSharedFileUtils;
    public View rootView;
    private ClassicProgressDialog classicProgressDialog;

    //标题
    private LinearLayout linearBack,linearRight;
    private TextView tvMainTitle,tvCancle;
    private RelativeLayout relativelayout_header;
    private Button bnRight;
    private View drivr_line;
    protected  AddingSetFragmentListener addingSetFragmentListener;

    //presenter
    public BasePresenter basePresenter;
    /**
     * Static, so every fragment in the process gets the same instance through getModel.
     */
    private static IModel model;

    public static IModel getModel() {
        // The first check skips the lock once the model exists. The second, inside the lock, makes
        // sure that threads racing on the first call create only one okhttpModel.
        if (model == null) {
            synchronized (BaseFragment.class) {
                if (model == null) {
                    model = new okhttpModel();
                }
            }
        }
        return model;
    }
    /************* 生命周期函数 ************/
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // context is assigned before initView, so subclasses can use it while building their
        // layout.
        context=getActivity();
        mSharedFileUtils = SharedFileUtils.getInstance(context);
        rootView=initView(inflater,container);
        //添加View视图

        return rootView;
    }
    public abstract View initView(LayoutInflater inflater, ViewGroup container);
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData(savedInstanceState);
        setListener();
        // Registering here and unregistering in onDestroyView keeps the pair balanced each time
        // the view is destroyed and created again.
        EventBus.getDefault().register(this);
    }
    public abstract void initData(@android.support.annotation.Nullable Bundle savedInstanceState);

    public abstract void setListener();
    @Override
    public abstract boolean onBackPressed();

    protected void setTitleBarTitle(String name,View view)
    {
        tvMainTitle=(TextView)view.findViewById(R.id.tvMainTitle);
        tvMainTitle.setText(name);
    }
    protected void setLinearMainBackground(int bgresid,View view)
    {
        relativelayout_header=(RelativeLayout)view.findViewById(R.id.relativelayout_header);
        relativelayout_header.setBackgroundResource(bgresid);
    }
    protected  void setDrivr_lineGone(View view){
        drivr_line = view.findViewById(R.id.divider_line);
        drivr_line.setVisibility(View.GONE);
    }
    protected void setTitle(String name,View view)
    {
        tvMainTitle=(TextView)view.findViewById(R.id.tvMainTitle);
        tvMainTitle.setText(name);
    }
    protected  void setTitlecolor(View view)
    {
        tvMainTitle=(TextView)view.findViewById(R.id.tvMainTitle);
        tvMainTitle.setTextColor(getResources().getColor(R.color.black));//设置颜色
    }
    protected void setBackButton(String name,View view)
    {
        tvCancle=(TextView)view.findViewById(R.id.tvCancle);
        tvCancle.setText(name);
        // getDimension returns pixels, so the size is passed to setTextSize in pixels.
        float von=this.getResources().getDimension(R.dimen.for_title_center_text_size);
        tvCancle.setTextSize(TypedValue.COMPLEX_UNIT_PX, von);//设置字体大小
    }
    protected void setBackButtonground(int resid,View view)
    {
        tvCancle=(TextView)view.findViewById(R.id.tvCancle);
        Drawable drawable=context.getResources().getDrawable(resid);
        // setCompoundDrawables draws a drawable only within the bounds already set on it, so
        // without setBounds the icon would not appear. Here it is sized to its minimum width and
        // height and placed to the left of the text.
        drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());//此处必设
        tvCancle.setCompoundDrawables(drawable, null, null, null);//设置
    }
    protected void setLeftButtonVisibility(View view)
    {
        tvCancle =(TextView) view.findViewById(R.id.tvCancle);
        tvCancle.setVisibility(View.VISIBLE);
    }
    protected void setRightButton(String name,View view)
    {
        bnRight = (Button)view.findViewById(R.id.bnRight);
        bnRight.setText(name);
    }
    protected void setRightButtonground(int resid,View view){

            bnRight = (Button) view.findViewById(R.id.bnRight);
            bnRight.setBackgroundResource(resid);
    }
    protected void setTitleListener(View view)
    {
        linearBack =(LinearLayout) view.findViewById(R.id.linearBack);
        linearBack.setOnClickListener(this);
        linearRight =(LinearLayout)view.findViewById(R.id.linearRight);
        linearRight.setOnClickListener(this);
    }
    protected void setRightButtonVisibility(View view)
    {
            bnRight = (Button) view.findViewById(R.id.bnRight);
            bnRight.setVisibility(View.VISIBLE);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (basePresenter != null) {
            basePresenter.detachView(this);
        }
    }
    /**
     * Accepts a click only after more than 1000 ms since the last accepted one. lastClick belongs
     * to each fragment and is shared with DelayClick2s.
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
        // Only 0 from isNetworkAvailable counts as offline and shows the toast.
        int isworked = CommonUtils.isNetworkAvailable(context);
        if (isworked == 0) {
            Toast.makeText(context, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event event) {

    }

    @Override
    public void onClick(View v) {

    }
    @Override
    public void onError(String requestUrl, int id) {

    }
    @Override
    public void showLoading() {

    }

    @Override
    public void onSuccess(Object result) {

    }

    /**
     * Kept in a protected field for subclasses to call.
     */
    public void setAddingSetFragmentListener(AddingSetFragmentListener AddingSetFragmentListener) {
        this.addingSetFragmentListener = AddingSetFragmentListener;
    }
    @Nullable
    @Override
    public Dialog showProgressDialog(@Nullable CharSequence title, @Nullable CharSequence message) {
        // Only the message is shown. The dialog is kept so that dismissDialog and hideLoading can
        // close it.
        classicProgressDialog= ClassicProgressDialog.show(getContext(), message, false, false, null);
        return classicProgressDialog;
    }

    public void dismissDialog(){
        // Same steps as hideLoading.
        CustomProgress.dismissDialog();
        if (classicProgressDialog != null){
            classicProgressDialog.dismiss();
        }
    }
    @Override
    public void hideLoading() {
        CustomProgress.dismissDialog();
        if (classicProgressDialog != null){
            classicProgressDialog.dismiss();
        }
    }
}
