package com.jallalor.mds.sdk.maintaincase.base;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * Base of the case-library presenters: holds the view and runs their requests on the IO thread,
 * delivering results on the main thread; onUnsubscribe() drops the requests still running.
 */
public class MaintainCaseBasePresenter<V> {
    protected V mView;
    private CompositeDisposable mCompositeDisposable;

    public MaintainCaseBasePresenter(V view) {
        mView = view;
    }

    /**
     * observer must really be a DisposableObserver<T> for the observable's T; the unchecked cast
     * fails only when an item is delivered.
     */
    @SuppressWarnings("unchecked")
    protected <T> void addSubscription(Observable<T> observable, DisposableObserver observer) {
        // Created lazily; clear() in onUnsubscribe keeps it usable, so requests added afterwards
        // still run.
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith((DisposableObserver<T>) observer));
    }

    public void onUnsubscribe() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
    }
}
