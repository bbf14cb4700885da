/*
 * Base activity that builds its presenter from the subclass hook and attaches to it before the
 * parent's onCreate runs, so the presenter already exists during that setup. It also recolours the
 * status bar and detaches the presenter in onDestroy.
 */
package com.belvevia.formaintenance.activity.wash;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.base.BaseActivity;
import com.belvevia.formaintenance.base.BasePresenter;
import com.jallalor.utils.statusbar.StatusBarCompat;

public abstract class WashBaseActivity<P extends BasePresenter> extends BaseActivity {

    public P mPrensenter;
    public BaseActivity mBaseActivity;

   public  abstract  P onCreatePresenter();
    public void onGetBunlde(Bundle bundle){}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mBaseActivity=this;
        // A null presenter is allowed, and then attach and detach are both skipped.
        if((mPrensenter=onCreatePresenter())!=null){
            mPrensenter.attachView(this);
        }
        onGetBunlde(savedInstanceState);
        super.onCreate(savedInstanceState);

        // Lollipop (API 21) and later get a white status bar; earlier versions use qd_text_label3
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarCompat.setStatusBarColor(mBaseActivity, ContextCompat.getColor(mBaseActivity,R.color.white));
        } else {
            StatusBarCompat.setStatusBarColor(mBaseActivity, ContextCompat.getColor(mBaseActivity,R.color.qd_text_label3));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mPrensenter!=null){mPrensenter.detachView(this);}
    }
}
