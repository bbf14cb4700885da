/*
 * Uploads a local image file to the image method as base64 text, in two styles. GetUploadImage
 * checks the path, posts through DialogOkhttpCallback with the view's activity, and reports to the
 * view only when the result is 10000. UploadImage wraps the same post in an RxJava Observable that
 * emits the response bean and completes, or fails on an error or token error. Neither request
 * sends the guid.
 */
package com.jallalor.mds.sdk.technicianinformation.presenter;

import android.text.TextUtils;
import android.widget.Toast;

import com.jallalor.mds.sdk.base.BasePresenter;
import com.jallalor.mds.sdk.common.utils.SharedFileUtils;
import com.jallalor.mds.sdk.common.utils.ToastUtils;
import com.jallalor.mds.sdk.okhttp.request.DialogOkhttpCallback;
import com.jallalor.mds.sdk.okhttp.request.HttpRespondCode;
import com.jallalor.mds.sdk.okhttp.request.SimpleOkHttpCallback;
import com.jallalor.mds.sdk.technicianinformation.FileKt;
import com.jallalor.mds.sdk.technicianinformation.bean.UploadImageBean;
import com.jallalor.mds.sdk.technicianinformation.views.IGetUploadImageView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

public class GetUploadImagePresenter extends BasePresenter {

    private static final String METHOD = "ims.bid.base.uploadImage";
    private IGetUploadImageView mView;
    private SharedFileUtils mSharedFileUtils;

    public GetUploadImagePresenter(IGetUploadImageView mView) {
        this.mView = mView;
        mSharedFileUtils = mView.getSharedFileUtils();
    }

    /**
     * Leaves mView and mSharedFileUtils null. Only UploadImage works on an instance built this
     * way, because GetUploadImage reads mView.
     */
    public GetUploadImagePresenter() {
    }

    public void GetUploadImage(String serverAddress, String path) {
        // A null or empty path only shows a toast. A path to a file that does not exist returns
        // silently, with no request and no message.
        if (TextUtils.isEmpty(path)) {
            ToastUtils.show(mView.getActivity(), "请上传图片！", Toast.LENGTH_SHORT);
        } else {
            File file = new File(path);
            if (!file.exists()) {
                return;
            }
            Map<String, Object> map = new HashMap<>();
            // FileKt.toBase64MultipartFile turns the file into the base64Image value on the
            // calling thread, before the post starts.
            String s = FileKt.toBase64MultipartFile(file);
            map.put("method", METHOD);
            map.put("base64Image", s);

            mOkHttpRequest.post(serverAddress, map, new DialogOkhttpCallback<UploadImageBean>(mView.getActivity(), "") {
                @Override
                public void onSuccess(Response response, UploadImageBean bean) {
                    super.onSuccess(response, bean);
                    String result = bean.getResult();
                    // Only 10000 counts as success here, unlike the certification presenters,
                    // which also accept 24024.
                    if ("10000".equals(result)) {
                        mView.getImageUrlResult(bean);
                    } else {
                        HttpRespondCode.handleRespond(mView.getActivity(), result);
                    }

                }

                @Override
                public void onError(Response response, int errorCode, Exception e) {
                    super.onError(response, errorCode, e);
                }

                @Override
                public void onTokenError(Response response, int resultCode) {
                    super.onTokenError(response, resultCode);
                }

            });
        }
    }

    public Observable<UploadImageBean> UploadImage(final String serverAddress, final File file) {
        // Observable.create is lazy: nothing is encoded or posted until something subscribes, and
        // each subscription posts again.
        return Observable.create(new ObservableOnSubscribe<UploadImageBean>() {
            @Override
            public void subscribe(final ObservableEmitter<UploadImageBean> emitter) {
                Map<String, Object> map = new HashMap<>();
                // Unlike GetUploadImage, there is no existence check; the file goes straight to
                // the encoder.
                String s = FileKt.toBase64MultipartFile(file);
                map.put("method", METHOD);
                map.put("base64Image", s);
                mOkHttpRequest.post(serverAddress, map, new SimpleOkHttpCallback<UploadImageBean>() {
                    @Override
                    public void onSuccess(Response response, UploadImageBean bean) {
                        // Emits the bean whatever its result code, so subscribers must check
                        // getResult themselves.
                        emitter.onNext(bean);
                        emitter.onComplete();
                    }

                    @Override
                    public void onError(Response response, int errorCode, Exception e) {
                        emitter.onError(e);
                    }

                    // A token error ends the stream with onError.
                    @Override
                    public void onTokenError(Response response, int resultCode) {
                        // The resultCode survives only inside the message text.
                        emitter.onError(new Exception("token error: " + resultCode));
                    }
                });
            }
        });
    }

}
