/*
 * Adapts the callback-based calls of ApiHttpImp into RxJava Observables, one per endpoint, through
 * a lazily created process-wide singleton. Each method returns a cold Observable: no request is
 * sent until something subscribes, and every subscription sends its own request. A success
 * callback emits the typed body once and then completes. A failure callback ends the stream with
 * the callback's exception. Callers obtain the service with getInstance() and apply their own
 * schedulers, since this class never sets any.
 */
package com.jallalor.mds.sdk.maintaincase.api;

import com.jallalor.mds.sdk.maintaincase.model.response.CaseDetailResponseModel;
import com.jallalor.mds.sdk.maintaincase.model.response.CaseListResponse;
import com.jallalor.mds.sdk.maintaincase.model.response.CaseZipUploadResponse;
import com.jallalor.mds.sdk.maintaincase.model.response.DescribeRespone;
import com.jallalor.mds.sdk.okhttp.request.BaseHttpRespond;
import com.jallalor.mds.sdk.okhttp.request.SimpleOkHttpCallback;
import com.jallalor.mds.sdk.repairdata.model.ChooseBrandResponse;
import com.jallalor.mds.sdk.repairdata.model.ChooseSeriesResponse;
import com.jallalor.mds.sdk.repairdata.model.ChooseVehicleResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

public class ApiHttpService {

    /**
     * Volatile so that a thread reading it outside the lock in getInstance() sees a fully
     * constructed service, not just a published reference.
     */
    private static volatile ApiHttpService instance;
    /**
     * Made once by the private constructor; every Observable below delegates to this single
     * ApiHttpImp.
     */
    private ApiHttpImp mApiHttpImp;

    public static ApiHttpService getInstance() {
        // Double-checked locking: the unsynchronized check keeps later calls lock-free, and the
        // second check inside the lock stops two racing first calls from each building a service.
        if (instance == null) {
            synchronized (ApiHttpService.class) {
                if (instance == null) {
                    instance = new ApiHttpService();
                }
            }
        }
        return instance;
    }

    /**
     * Private so getInstance() is the only way in. A service therefore always holds exactly one
     * ApiHttpImp.
     */
    private ApiHttpService() {
        mApiHttpImp = new ApiHttpImp();
    }

    /**
     * 维修资料-品牌选择
     */

    public Observable<ChooseBrandResponse> getBrandResponse(HashMap<String, Object> param) {
        // Observable.create defers the work into subscribe. The param map is held by reference and
        // read only when subscription happens, so changes made to it after this method returns but
        // before subscribing are what get sent.
        return Observable.create(new ObservableOnSubscribe<ChooseBrandResponse>() {
            @Override
            public void subscribe(final ObservableEmitter<ChooseBrandResponse> emitter) throws Exception {
                // Skips sending the request when the subscriber disposed before subscribe ran.
                // Disposal after this point does not cancel the HTTP call. The emitter then drops
                // onNext and onComplete, and RxJava routes a late onError to
                // RxJavaPlugins.onError.
                if (!emitter.isDisposed()) {
                    mApiHttpImp.getBrandResponse(param, new SimpleOkHttpCallback<ChooseBrandResponse>() {

                        @Override
                        public void onSuccess(Response response, ChooseBrandResponse data) {
                            // The base callback's own handling runs before anything reaches the
                            // subscriber, so whatever it does happens first.
                            super.onSuccess(response, data);
                            // RxJava 2 emitters reject null. If data is null, the stream ends with
                            // a NullPointerException instead of a value, and the following
                            // onComplete is ignored.
                            emitter.onNext(data);
                            // Completing right after the single value makes each subscription a
                            // one-shot request: exactly one item, then done.
                            emitter.onComplete();
                        }

                        @Override
                        public void onError(Response response, int code, Exception exception) {
                            super.onError(response, code, exception);
                            // Only the exception is forwarded; the response and the integer code
                            // are dropped, so subscribers cannot see the status code. If exception
                            // is null, RxJava substitutes a NullPointerException.
                            emitter.onError(exception);
                        }
                    });
                }
            }
        });

    }

    /**
     * 维修资料-系列选择
     */

    public Observable<ChooseSeriesResponse> getChooseSeriesResponse(HashMap<String, Object> param) {
        // Same one-shot wrapper as getBrandResponse, fed to ApiHttpImp.getChooseSeriesResponse.
        // Like the other two repair-data methods, it takes a HashMap rather than a Map.
        return Observable.create(new ObservableOnSubscribe<ChooseSeriesResponse>() {
            @Override
            public void subscribe(final ObservableEmitter<ChooseSeriesResponse> emitter) throws Exception {
                if (!emitter.isDisposed()) {
                    mApiHttpImp.getChooseSeriesResponse(param, new SimpleOkHttpCallback<ChooseSeriesResponse>() {

                        @Override
                        public void onSuccess(Response response, ChooseSeriesResponse data) {
                            super.onSuccess(response, data);
                            emitter.onNext(data);
                            emitter.onComplete();
                        }

                        @Override
                        public void onError(Response response, int code, Exception exception) {
                            super.onError(response, code, exception);
                            emitter.onError(exception);
                        }
                    });
                }
            }
        });

    }

    /**
     * 维修资料-车型选择
     */
    public Observable<ChooseVehicleResponse> getChooseModelResponse(HashMap<String, Object> param) {
        // Same pattern again, emitting ChooseVehicleResponse from
        // ApiHttpImp.getChooseModelResponse.
        return Observable.create(new ObservableOnSubscribe<ChooseVehicleResponse>() {
            @Override
            public void subscribe(final ObservableEmitter<ChooseVehicleResponse> emitter) throws Exception {
                if (!emitter.isDisposed()) {
                    mApiHttpImp.getChooseModelResponse(param, new SimpleOkHttpCallback<ChooseVehicleResponse>() {

                        @Override
                        public void onSuccess(Response response, ChooseVehicleResponse data) {
                            super.onSuccess(response, data);
                            emitter.onNext(data);
                            emitter.onComplete();
                        }

                        @Override
                        public void onError(Response response, int code, Exception exception) {
                            super.onError(response, code, exception);
                            emitter.onError(exception);
                        }
                    });
                }
            }
        });
    }

    /**
     * 图文发布
     */
    public Observable<BaseHttpRespond> postPicTextRelease(Map<String, Object> param) {
        // One of the two POST-backed Observables. Each subscription posts again, so subscribing
        // twice submits the release twice.
        return Observable.create(new ObservableOnSubscribe<BaseHttpRespond>() {
            @Override
            public void subscribe(final ObservableEmitter<BaseHttpRespond> emitter) throws Exception {
                if (!emitter.isDisposed()) {
                    mApiHttpImp.postPicTextRelease(param, new SimpleOkHttpCallback<BaseHttpRespond>() {

                        @Override
                        public void onSuccess(Response response, BaseHttpRespond data) {
                            super.onSuccess(response, data);
                            emitter.onNext(data);
                            emitter.onComplete();
                        }

                        @Override
                        public void onError(Response response, int code, Exception exception) {
                            super.onError(response, code, exception);
                            emitter.onError(exception);
                        }
                    });
                }
            }
        });
    }

    /**
     * 图文发布描述相关
     */
    public Observable<DescribeRespone> getPicTextReleaseDescribe(Map<String, Object> param) {
        // Also POST-backed underneath. Repeated subscriptions repeat the post rather than reusing
        // an earlier DescribeRespone.
        return Observable.create(new ObservableOnSubscribe<DescribeRespone>() {
            @Override
            public void subscribe(final ObservableEmitter<DescribeRespone> emitter) throws Exception {
                if (!emitter.isDisposed()) {
                    mApiHttpImp.getPicTextReleaseDescribe(param, new SimpleOkHttpCallback<DescribeRespone>() {

                        @Override
                        public void onSuccess(Response response, DescribeRespone data) {
                            super.onSuccess(response, data);
                            emitter.onNext(data);
                            emitter.onComplete();
                        }

                        @Override
                        public void onError(Response response, int code, Exception exception) {
                            super.onError(response, code, exception);
                            emitter.onError(exception);
                        }
                    });
                }
            }
        });
    }

    /**
     * 案例列表
     */

    public Observable<CaseListResponse> getCaseList(Map<String, Object> param) {
        // Emits a single CaseListResponse per subscription. A new page or filter needs a new param
        // map and a new subscription, since nothing is cached here.
        return Observable.create(new ObservableOnSubscribe<CaseListResponse>() {
            @Override
            public void subscribe(final ObservableEmitter<CaseListResponse> emitter) throws Exception {
                if (!emitter.isDisposed()) {
                    mApiHttpImp.getCaseList(param, new SimpleOkHttpCallback<CaseListResponse>() {

                        @Override
                        public void onSuccess(Response response, CaseListResponse data) {
                            super.onSuccess(response, data);
                            emitter.onNext(data);
                            emitter.onComplete();
                        }

                        @Override
                        public void onError(Response response, int code, Exception exception) {
                            super.onError(response, code, exception);
                            emitter.onError(exception);
                        }
                    });
                }
            }
        });
    }

    /**
     * 获取上传图片列表zip包
     */
    public Observable<CaseZipUploadResponse> getUploadZip(Map<String, Object> param) {
        // The public name differs from the delegate: this calls ApiHttpImp.getZipUrlList and emits
        // its CaseZipUploadResponse.
        return Observable.create(new ObservableOnSubscribe<CaseZipUploadResponse>() {
            @Override
            public void subscribe(final ObservableEmitter<CaseZipUploadResponse> emitter) throws Exception {
                if (!emitter.isDisposed()) {
                    mApiHttpImp.getZipUrlList(param, new SimpleOkHttpCallback<CaseZipUploadResponse>() {

                        @Override
                        public void onSuccess(Response response, CaseZipUploadResponse data) {
                            super.onSuccess(response, data);
                            emitter.onNext(data);
                            emitter.onComplete();
                        }

                        @Override
                        public void onError(Response response, int code, Exception exception) {
                            super.onError(response, code, exception);
                            emitter.onError(exception);
                        }
                    });
                }
            }
        });
    }

    /**
     * 获取案例详情数据
     */
    public Observable<CaseDetailResponseModel> getCaseDetail(Map<String, Object> param) {
        // One GET per subscription, emitting the CaseDetailResponseModel. Resubscribing, for
        // example through retry, fetches the detail again.
        return Observable.create(new ObservableOnSubscribe<CaseDetailResponseModel>() {
            @Override
            public void subscribe(final ObservableEmitter<CaseDetailResponseModel> emitter) throws Exception {
                if (!emitter.isDisposed()) {
                    mApiHttpImp.getCaseDetail(param, new SimpleOkHttpCallback<CaseDetailResponseModel>() {

                        @Override
                        public void onSuccess(Response response, CaseDetailResponseModel data) {
                            super.onSuccess(response, data);
                            emitter.onNext(data);
                            emitter.onComplete();
                        }

                        @Override
                        public void onError(Response response, int code, Exception exception) {
                            super.onError(response, code, exception);
                            emitter.onError(exception);
                        }
                    });
                }
            }
        });
    }

    /**
     * 关注或取消关注某人
     */
    public Observable<BaseHttpRespond> setAttentionUser(Map<String, Object> param) {
        // Only a BaseHttpRespond comes back. Whether the call follows or unfollows depends
        // entirely on the param map, so resubscribing repeats that same action.
        return Observable.create(new ObservableOnSubscribe<BaseHttpRespond>() {
            @Override
            public void subscribe(final ObservableEmitter<BaseHttpRespond> emitter) throws Exception {
                if (!emitter.isDisposed()) {
                    mApiHttpImp.setAttentionUser(param, new SimpleOkHttpCallback<BaseHttpRespond>() {

                        @Override
                        public void onSuccess(Response response, BaseHttpRespond data) {
                            super.onSuccess(response, data);
                            emitter.onNext(data);
                            emitter.onComplete();
                        }

                        @Override
                        public void onError(Response response, int code, Exception exception) {
                            super.onError(response, code, exception);
                            emitter.onError(exception);
                        }
                    });
                }
            }
        });
    }

    /**
     * 维修案例收藏或取消收藏
     */
    public Observable<BaseHttpRespond> setCollectionId(Map<String, Object> param) {
        // Same shape as setAttentionUser. Collect versus uncollect is carried by the param map,
        // not chosen by this method.
        return Observable.create(new ObservableOnSubscribe<BaseHttpRespond>() {
            @Override
            public void subscribe(final ObservableEmitter<BaseHttpRespond> emitter) throws Exception {
                if (!emitter.isDisposed()) {
                    mApiHttpImp.setCollectionId(param, new SimpleOkHttpCallback<BaseHttpRespond>() {

                        @Override
                        public void onSuccess(Response response, BaseHttpRespond data) {
                            super.onSuccess(response, data);
                            emitter.onNext(data);
                            emitter.onComplete();
                        }

                        @Override
                        public void onError(Response response, int code, Exception exception) {
                            super.onError(response, code, exception);
                            emitter.onError(exception);
                        }
                    });
                }
            }
        });
    }

    /**
     * 删除案例
     */
    public Observable<BaseHttpRespond> deleteCase(Map<String, Object> param) {
        // Deletion is issued as a GET through ApiHttpImp.deleteCase. A retry or a second
        // subscriber sends the delete again.
        return Observable.create(new ObservableOnSubscribe<BaseHttpRespond>() {
            @Override
            public void subscribe(final ObservableEmitter<BaseHttpRespond> emitter) throws Exception {
                if (!emitter.isDisposed()) {
                    mApiHttpImp.deleteCase(param, new SimpleOkHttpCallback<BaseHttpRespond>() {

                        @Override
                        public void onSuccess(Response response, BaseHttpRespond data) {
                            super.onSuccess(response, data);
                            emitter.onNext(data);
                            emitter.onComplete();
                        }

                        @Override
                        public void onError(Response response, int code, Exception exception) {
                            super.onError(response, code, exception);
                            emitter.onError(exception);
                        }
                    });
                }
            }
        });
    }
}
