package com.jallalor.mds.sdk.maintaincase.presenter;

import com.jallalor.mds.sdk.maintaincase.base.MaintainCaseBasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the fault text list; the list starts empty and callers fill it through getFault.
 */
public class FaultDescribeChoosePresenter extends MaintainCaseBasePresenter{

    private List<String> mFault;

    public FaultDescribeChoosePresenter(Object mView) {
        super(mView);

        mFault = new ArrayList<>();

    }

    public List<String> getFault() {
        return mFault;
    }
}
