/*
 * Sends two delete requests, one for history entries and one for the user's own cases, through the
 * same deleteCase service call. Each request bean is created lazily by its getter, which callers
 * must call and fill before deleteHistory or deleteMyCase. On a success result, the view, cast to
 * IMaintainCase, is told to refresh. The waiting state is hidden on error and on completion.
 */
package com.jallalor.mds.sdk.maintaincase.presenter;

import com.jallalor.mds.sdk.maintaincase.api.ApiHttpService;
import com.jallalor.mds.sdk.maintaincase.base.MaintainCaseBasePresenter;
import com.jallalor.mds.sdk.maintaincase.model.request.CaseDeleteHistory;
import com.jallalor.mds.sdk.maintaincase.model.request.CaseDeleteMyCase;
import com.jallalor.mds.sdk.maintaincase.view.IMaintainCase;
import com.jallalor.mds.sdk.okhttp.request.BaseHttpRespond;
import com.jallalor.mds.sdk.okhttp.request.HttpRespondCode;

import io.reactivex.observers.DisposableObserver;

/**
 * The view type is not bound here, so every callback casts mView to IMaintainCase; a view of any
 * other type fails at that cast.
 */
public class CaseReleasePresenter extends MaintainCaseBasePresenter {

    private CaseDeleteHistory mCaseDeleteHistory;

    private CaseDeleteMyCase mCaseDeleteMyCase;

    public CaseReleasePresenter(Object mView) {
        super(mView);
    }


    /**
     * Returns the same bean on each call, so ids set on it stay until they are changed.
     */
    public CaseDeleteHistory getCaseDeleteHistory() {
        if (mCaseDeleteHistory == null){
            mCaseDeleteHistory = new CaseDeleteHistory();
        }
        return mCaseDeleteHistory;
    }

    public CaseDeleteMyCase getCaseDeleteMyCase() {
        if (mCaseDeleteMyCase == null){
            mCaseDeleteMyCase = new CaseDeleteMyCase();
        }
        return mCaseDeleteMyCase;
    }

    public void deleteHistory(){
        addSubscription(ApiHttpService.getInstance().deleteCase(mCaseDeleteHistory.toParam()), new DisposableObserver() {
            @Override
            public void onNext(Object o) {

                // Only a success result refreshes the view; other results change nothing in
                // onNext.
                String result = ((BaseHttpRespond)o).getResult();

                if (HttpRespondCode.RESPONSE_SUCCESS.equals(result)){
                    ((IMaintainCase)mView).notifyChanged();
                }
            }

            @Override
            public void onError(Throwable e) {
                ((IMaintainCase) mView).showView(IMaintainCase.WAITING_HIDE);
            }

            // showView(WAITING_HIDE) runs both on error and on completion, so the view leaves its
            // busy state either way.
            @Override
            public void onComplete() {
                ((IMaintainCase) mView).showView(IMaintainCase.WAITING_HIDE);
            }
        });
    }

    /**
     * Same flow as deleteHistory, using the bean from getCaseDeleteMyCase.
     */
    public void deleteMyCase(){
        addSubscription(ApiHttpService.getInstance().deleteCase(mCaseDeleteMyCase.toParam()), new DisposableObserver() {
            @Override
            public void onNext(Object o) {

                String result = ((BaseHttpRespond)o).getResult();

                if (HttpRespondCode.RESPONSE_SUCCESS.equals(result)){
                    ((IMaintainCase)mView).notifyChanged();
                }
            }

            @Override
            public void onError(Throwable e) {
                ((IMaintainCase) mView).showView(IMaintainCase.WAITING_HIDE);
            }

            @Override
            public void onComplete() {
                ((IMaintainCase) mView).showView(IMaintainCase.WAITING_HIDE);
            }
        });
    }
}
