/*
 * Adapts the helper's callback interface to an RxJava ObservableEmitter, turning one HTTP result
 * into a single-item stream. Success emits the object then completes; HTTP errors and transport
 * failures end the stream with onError, and the before and complete hooks do nothing.
 */
package com.belvevia.formaintenance.okhttp;

import io.reactivex.ObservableEmitter;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

public class SimpleRxCallBack<T> extends BaseCallback<T> {

    private ObservableEmitter<? super T> subscriber;

    public SimpleRxCallBack(ObservableEmitter<? super T> subscriber) {
        this.subscriber = subscriber;
    }

    @Override
    public void onError(Response response, int errorCode, Exception e) {
        // Without an exception the status code is wrapped, e.g. 404 gives "Request failed with
        // code 404".
        subscriber.onError(e != null ? e : new Exception("Request failed with code " + errorCode));
    }

    @Override
    public void onFailure(Request request, IOException e) {
        subscriber.onError(e);
    }

    @Override
    public void onRequestBefore(Request request) {
    }

    @Override
    public void onRequestComplete(Response response) {
    }

    @Override
    public void onSuccess(Response response, T object) {
        subscriber.onNext(object);
        subscriber.onComplete();
    }
}
