/*
 * Hosts a single AutoReportFragment in the autoreport_content container and registers this
 * activity as that fragment's AddingSetFragmentListener. The listener callbacks and the initData
 * and setListener hooks have empty bodies here. A back press finishes the activity when the
 * fragment back stack is empty and otherwise falls through to the default key handling.
 */
package com.belvevia.formaintenance.activity.personal;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.base.BaseActivity;
import com.belvevia.formaintenance.fragment.AutoReport.AutoReportFragment;
import com.belvevia.formaintenance.interfaceclass.AddingSetFragmentListener;

public class AutoReportActivity extends BaseActivity implements AddingSetFragmentListener {

    private FragmentTransaction transaction;
    private FragmentManager fragmentManager;
    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_auto_report);
        // The fragment is created only on a fresh start; on recreation the FragmentManager
        // restores the fragment it already holds, so adding another here would put a second copy
        // in the container.
        if (savedInstanceState == null) {
            fragmentManager = getSupportFragmentManager();
            transaction = fragmentManager.beginTransaction();
            AutoReportFragment autoReportFragment = new AutoReportFragment();
            autoReportFragment.setAddingSetFragmentListener(this);
            transaction.replace(R.id.autoreport_content, autoReportFragment);
            transaction.commit();
        }
    }

    @Override
    public void initData() {

    }
    @Override
    public void setListener() {

    }

    @Override
    public void editContent(int index, String content) {

    }
    @Override
    public void clearLast() {

    }
    @Override
    public void jump_getparam(int index, Bundle object) {

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            FragmentManager manager = getSupportFragmentManager();
            // Finishes only when no fragment transactions are on the back stack and consumes the
            // key; with entries present the event goes to the superclass instead.
            if (manager.getBackStackEntryCount() == 0) {
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
