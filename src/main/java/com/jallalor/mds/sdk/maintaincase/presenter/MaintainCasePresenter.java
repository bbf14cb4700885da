/*
 * Builds the fixed channel list and clears the case cache. The constructor fills list through
 * getListValue, which rebuilds the field on each call and returns the new list. deleteCache
 * subscribes to an observable that runs FileUtil.delAllFile on WorkPath.mCaseCache, and every
 * observer callback is empty.
 */
package com.jallalor.mds.sdk.maintaincase.presenter;

import com.jallalor.mds.sdk.common.WorkPath;
import com.jallalor.mds.sdk.maintaincase.base.MaintainCaseBasePresenter;
import com.jallalor.mds.sdk.maintaincase.model.ChannelChild;
import com.jallalor.mds.sdk.maintaincase.view.IMaintainCase;
import com.jallalor.mds.sdk.utils.FileUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

public class MaintainCasePresenter extends MaintainCaseBasePresenter<IMaintainCase> {

    private List<ChannelChild> list;

    public MaintainCasePresenter(IMaintainCase mView) {
        super(mView);

        list = getListValue();
    }

    /**
     * Adds six entries in this order, three of which share the first value 3. Calling it again
     * replaces the field, so a list returned earlier is no longer the one held.
     */
    public List<ChannelChild> getListValue() {
        list = new ArrayList<ChannelChild>();
        list.add(new ChannelChild(0, "1"));
        list.add(new ChannelChild(1, "0"));
        list.add(new ChannelChild(3, "2"));
        list.add(new ChannelChild(3, "3"));
        list.add(new ChannelChild(3, "4"));
        list.add(new ChannelChild(2, "5"));
        return list;
    }

    public void deleteCache() {
        addSubscription(deleteFile(), new DisposableObserver() {
            @Override
            public void onNext(Object o) {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    private Observable<Boolean> deleteFile() {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {

                if (e.isDisposed()) {
                    return;
                }

                FileUtil.delAllFile(WorkPath.mCaseCache);
            }
        });
    }
}
