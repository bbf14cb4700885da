/*
 * Loads case lists into the list view. setClassType picks the request model, the post-list bean
 * for 0 and the mine bean for 1. It has to run before setPage, getRequestModel or getCaseList,
 * since mRequestModel starts null. getCaseList sets the method from the channel code, sends the
 * request, and passes the matching list to the view. The view gets an empty message when the list
 * is null or empty. mCaseList starts empty and is only returned.
 */
package com.jallalor.mds.sdk.maintaincase.presenter;

import com.jallalor.mds.sdk.maintaincase.api.ApiHttpService;
import com.jallalor.mds.sdk.maintaincase.base.MaintainCaseBasePresenter;
import com.jallalor.mds.sdk.maintaincase.model.request.CaseListForRequestModel;
import com.jallalor.mds.sdk.maintaincase.model.request.CaseListMineForRequestModel;
import com.jallalor.mds.sdk.maintaincase.model.response.CaseBaseFunction;
import com.jallalor.mds.sdk.maintaincase.model.response.CaseListResponse;
import com.jallalor.mds.sdk.maintaincase.view.ICaseListView;
import com.jallalor.mds.sdk.okhttp.request.BaseHttpRespond;
import com.jallalor.mds.sdk.okhttp.request.HttpRespondCode;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

public class CaseListPresenter extends MaintainCaseBasePresenter<ICaseListView> {

    /**
     * @Description 存放了case的集合
     */
    private List<CaseBaseFunction> mCaseList;

    private CaseListMineForRequestModel mRequestModel;

    /**
     * @Description 标注当前页面的状态
     * 分类
     */
    private int mClassType;

    public CaseListPresenter(ICaseListView mView) {
        super(mView);
        mCaseList = new ArrayList<>();
    }

    /**
     * Any other value keeps the model already set, or null if none was set.
     */
    public void setClassType(int classType) {
        mClassType = classType;
        if (mClassType == 0){
            mRequestModel = new CaseListForRequestModel();
        } else if (mClassType == 1) {
            mRequestModel = new CaseListMineForRequestModel();
        }
    }

    public CaseListMineForRequestModel getRequestModel() {
        return mRequestModel;
    }

    public List<CaseBaseFunction> getCaseDataList() {
        return mCaseList;
    }

    /**
     * The page is stored as text; for example, setPage(3) stores "3".
     */
    public void setPage(int page) {
        mRequestModel.setPage("" + page);
    }

    public void getCaseList(final String channelCode) {

        // Only collect, history and myRelease change the method, and the change stays on the kept
        // model for later calls. Any other code sends whatever method the model holds, such as the
        // post-list method set by CaseListForRequestModel's constructor.
        if ("collect".equals(channelCode)){
            mRequestModel.setMethod("ims.repair.collection.list");
        } else if ("history".equals(channelCode)){
            mRequestModel.setMethod("ims.repair.history.list");
        } else if ("myRelease".equals(channelCode)){
            mRequestModel.setMethod("ims.repair.posts.user.list");
        }

        addSubscription(ApiHttpService.getInstance().getCaseList(mRequestModel.toParam()), new DisposableObserver() {
            @Override
            public void onNext(Object o) {

                // Each reply is read as a BaseHttpRespond, and its result code picks the branch.
                // Codes other than success and no-content are dropped without telling the view.
                String respondResult = ((BaseHttpRespond) o).getResult();

                // On success the channel selects the list, and unknown channels read
                // postsList.
                if (HttpRespondCode.RESPONSE_SUCCESS.equals(respondResult)){
                    CaseListResponse response = (CaseListResponse) o;
                    if ("collect".equals(channelCode)){
                        updateList(response.getCollectionList());
                    } else if ("history".equals(channelCode)){
                        updateList(response.getHistoryList());
                    } else {
                        updateList(response.getPostsList());
                    }
                } else if (HttpRespondCode.RESPONSE_NO_CONTENT.equals(respondResult)){
                    // A no-content reply always reads postsList, whatever the channel.
                    CaseListResponse response = (CaseListResponse) o;
                    updateList(response.getPostsList());
                }
            }

            @Override
            public void onError(Throwable e) {
                mView.onError();
            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * A null or empty list is passed on as it is with an empty message; a non-empty list comes
     * with the refresh-success text.
     */
    private void updateList(List<CaseBaseFunction> list){
        if (list == null || list.size() == 0){
            mView.onGetNewsListSuccess(list, "");
        } else {
            mView.onGetNewsListSuccess(list, "刷新成功");
        }
    }
}
