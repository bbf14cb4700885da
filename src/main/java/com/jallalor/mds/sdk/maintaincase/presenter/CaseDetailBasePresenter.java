/*
 * Drives the case detail screen. getCaseDetail sends the kept CaseDetailRequestModel, passes the
 * CaseDetail to the view on a success result, and calls onError on transport failure. The
 * collection and follow requests are each created once per presenter. getCollectionRequest or
 * getAttentionRequest must run before addCollection or addAttentionUser, which otherwise only log
 * and return. The add and remove calls ignore every reply. mCommentList starts empty and is only
 * returned.
 */
package com.jallalor.mds.sdk.maintaincase.presenter;

import com.jallalor.mds.sdk.maintaincase.api.ApiHttpService;
import com.jallalor.mds.sdk.maintaincase.base.MaintainCaseBasePresenter;
import com.jallalor.mds.sdk.maintaincase.model.CommentData;
import com.jallalor.mds.sdk.maintaincase.model.request.CaseAttentionRequest;
import com.jallalor.mds.sdk.maintaincase.model.request.CaseCollectionRequest;
import com.jallalor.mds.sdk.maintaincase.model.request.CaseDetailRequestModel;
import com.jallalor.mds.sdk.maintaincase.model.response.CaseDetailResponseModel;
import com.jallalor.mds.sdk.maintaincase.view.ICaseDetailView;
import com.jallalor.mds.sdk.okhttp.request.HttpRespondCode;
import com.jallalor.mds.sdk.utils.LogMds;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

public class CaseDetailBasePresenter extends MaintainCaseBasePresenter<ICaseDetailView> {

    /**
     * Uses the runtime class's simple name, so subclasses log under their own name.
     */
    private String TAG = getClass().getSimpleName();

    /**
     * Created up front so callers can fill it through getRequestModel before getCaseDetail;
     * setRequestModel swaps it for later calls.
     */
    private CaseDetailRequestModel mRequestModel = new CaseDetailRequestModel();

    private List<CommentData> mCommentList = new ArrayList<>();

    private CaseCollectionRequest mCollectionRequest;

    private CaseAttentionRequest mAttentionRequest;

    public CaseDetailBasePresenter(ICaseDetailView mView) {
        super(mView);
    }

    public void getCaseDetail() {

        // onNext casts the emitted object to CaseDetailResponseModel, so the detail observable
        // must emit that type or the cast throws.
        addSubscription(ApiHttpService.getInstance().getCaseDetail(mRequestModel.toParam()), new DisposableObserver() {
            @Override
            public void onNext(Object o) {

                CaseDetailResponseModel model = (CaseDetailResponseModel) o;

                // Any result other than success is dropped without telling the view; only
                // transport errors reach onError.
                if (model != null && HttpRespondCode.RESPONSE_SUCCESS.equals(model.getResult())) {
                    mView.onGetNewsDetailSuccess(model.getPostsDetails());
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

    public CaseDetailRequestModel getRequestModel() {
        return mRequestModel;
    }

    public void setRequestModel(CaseDetailRequestModel requestModel) {
        this.mRequestModel = requestModel;
    }

    /**
     * Returns the live list, not a copy, so changes made by callers are seen by this presenter.
     */
    public List<CommentData> getCommentList() {
        return mCommentList;
    }

    /**
     * The request is made on the first call and then kept, with its guid; each call sets the
     * method for the given flag.
     */
    public CaseCollectionRequest getCollectionRequest(boolean isCollected) {
        String method = isCollected ? "ims.repair.collection.add" : "ims.repair.collection.cancel";
        // For example, calling with true and then false returns one object whose method changes
        // from collection.add to collection.cancel.
        if (mCollectionRequest == null) {
            mCollectionRequest = new CaseCollectionRequest(method);
        }
        mCollectionRequest.setMethod(method);
        return mCollectionRequest;
    }

    /**
     * Same rule as getCollectionRequest: the kept request carries the method for the given flag.
     */
    public CaseAttentionRequest getAttentionRequest(boolean isAttention) {
        String method = isAttention? "ims.repair.attention.add" : "ims.repair.attention.unsubscribe";
        if(mAttentionRequest == null) {
            mAttentionRequest = new CaseAttentionRequest(method);
        }
        mAttentionRequest.setMethod(method);
        return mAttentionRequest;
    }

    /**
     * The id is turned into text, so 42 becomes "42", and written into the kept request. The
     * method left by the last getAttentionRequest call decides between add and unsubscribe.
     */
    public void addAttentionUser(int id) {
        if(mAttentionRequest == null) {
            LogMds.i(TAG, "please call getAttentionRequest() first");
            return;
        }
        mAttentionRequest.setUserId(id + "");
        // All three callbacks are empty, so neither success nor failure reaches the view.
        addSubscription(ApiHttpService.getInstance().setAttentionUser(mAttentionRequest.toParam()), new DisposableObserver() {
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

    /**
     * Follows the same pattern as addAttentionUser: the id goes into the kept collection request,
     * whose last method decides between add and cancel, and the reply is ignored.
     */
    public void addCollection(int id) {
        if(mCollectionRequest == null) {
            LogMds.i(TAG, "please call getCollectionRequest() first");
            return;
        }
        mCollectionRequest.setId(id + "");
        addSubscription(ApiHttpService.getInstance().setCollectionId(mCollectionRequest.toParam()), new DisposableObserver() {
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
}
