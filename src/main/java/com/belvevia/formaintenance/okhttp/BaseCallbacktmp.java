/*
 * Abstract callback contract with no default behavior: implementers must supply every lifecycle
 * hook, including onProgressSize with total and current sizes, while mType is a public field that
 * nothing here sets.
 */
package com.belvevia.formaintenance.okhttp;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.Request;
import okhttp3.Response;

public abstract class BaseCallbacktmp<T>
{
    public abstract void onRequestBefore(Request request);


    public abstract void onFailure(Request request, IOException e);


    public abstract void onSuccess(Response response, T t);

    public abstract void onProgressSize(final long total, final long current);

    public abstract void onError(Response response, int errorCode, Exception e);

    public abstract void onRequestComplete(Response response);

    public Type mType;

}
