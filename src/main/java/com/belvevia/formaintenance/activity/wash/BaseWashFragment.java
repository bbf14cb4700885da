/*
 * Keeps a fragment's host activity and its presenter tied to the view lifecycle. When the view is
 * created, the host is stored in activity if it is a BaseActivity, or in _activity otherwise. The
 * presenter comes from the subclass hook and is attached to this fragment, then detached again in
 * onDestroyView. getMyActivity returns whichever host field was filled.
 */
package com.belvevia.formaintenance.activity.wash;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvevia.formaintenance.base.BaseActivity;
import com.belvevia.formaintenance.base.BaseFragment;
import com.belvevia.formaintenance.base.BasePresenter;

public abstract class BaseWashFragment<P extends BasePresenter> extends BaseFragment {
    public BaseActivity activity;
    public Activity _activity;

    public void onGetBundle(Bundle bundle) {
    }

    protected abstract P onCreatePresenter();

    public P mPrensenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This hook is given savedInstanceState, so it sees null on a first creation rather than
        // the fragment's arguments.
        onGetBundle(savedInstanceState);
        if (getActivity() instanceof BaseActivity) {
            activity = (BaseActivity) getActivity();
        } else {
            _activity = getActivity();
        }
        // A subclass may return null here, and then both attach and detach are skipped.
        if((mPrensenter=onCreatePresenter())!=null){mPrensenter.attachView(this);}
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(mPrensenter!=null){mPrensenter.detachView(this);}
    }

    /**
     * Returns the BaseActivity host if there is one, otherwise the plain one; both are null until
     * onCreateView has run.
     */
    public Activity getMyActivity() {
        if (activity != null) {
            return activity;
        } else {
            return _activity;
        }
    }


}
