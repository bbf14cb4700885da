/*
 * Loads the post-title list and keeps it sorted for the view. getDescribe sends a request whose
 * only parameter is the method name. On a success result, setData replaces mData with the returned
 * list, sorts it and calls notifyChanged. Errors, other results and a missing list leave mData
 * unchanged, and the view is not told.
 */
package com.jallalor.mds.sdk.maintaincase.presenter;

import com.jallalor.mds.sdk.maintaincase.api.ApiHttpService;
import com.jallalor.mds.sdk.maintaincase.base.MaintainCaseBasePresenter;
import com.jallalor.mds.sdk.maintaincase.model.response.DescribeForResponseModel;
import com.jallalor.mds.sdk.maintaincase.model.response.DescribeRespone;
import com.jallalor.mds.sdk.maintaincase.view.IVehicleCommonUsedView;
import com.jallalor.mds.sdk.okhttp.request.HttpRespondCode;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DescribeChoosePresenter extends MaintainCaseBasePresenter<IVehicleCommonUsedView> {

    private List<DescribeForResponseModel> mData;

    public DescribeChoosePresenter(IVehicleCommonUsedView mView) {
        super(mView);
        mData = new ArrayList<>();
    }

    public void getDescribe(){
        Map<String, Object> map = new HashMap<>();
        map.put("method", "ims.repair.postsTitle.list");
        addSubscription(ApiHttpService.getInstance().getPicTextReleaseDescribe(map), new DisposableObserver() {
            @Override
            public void onNext(Object resp) {
                if(resp != null) {
                    DescribeRespone describeResponse = (DescribeRespone) resp;
                    if(describeResponse.getResult().equals(HttpRespondCode.RESPONSE_SUCCESS)) {
                        setData(describeResponse);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Collections.sort uses the natural order of DescribeForResponseModel, so that type must be
     * Comparable. Clearing happens only once a list is present, so a reply with no list keeps the
     * old data.
     */
    private void setData(DescribeRespone response){
        if (response != null && response.getTitleList() != null){
            mData.clear();
            mData.addAll(response.getTitleList());
            Collections.sort(mData);
            mView.notifyChanged();
        }
    }

    /**
     * The same list object is returned each time and refilled in place, so a holder of it sees new
     * data after notifyChanged.
     */
    public List<DescribeForResponseModel> getData() {
        return mData;
    }
}
