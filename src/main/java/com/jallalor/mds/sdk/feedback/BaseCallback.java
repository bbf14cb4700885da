/*
 * Base for OkHttp upload callbacks that are typed by a result T. The constructor reflects on the
 * concrete subclass and stores T as a canonical Gson Type in mType. onSuccess then receives the
 * response together with a value of type T.
 */
package com.jallalor.mds.sdk.feedback;

import com.google.gson.internal.$Gson$Types;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Request;
import okhttp3.Response;

/**
 * @description:上传回调接口
 */
public abstract class BaseCallback<T> {
    /**
     * Canonical form of T, set once per instance in the constructor.
     */
    public Type mType;

    /**
     * Reads only the direct generic superclass. A subclass declared as BaseCallback<Foo> yields
     * Foo, while a raw subclass throws.
     */
    static Type getSuperClassTypeParameter(Class<?> subclass) {
        Type superclass = subclass.getGenericSuperclass();
        if (superclass instanceof Class) {
            throw new RuntimeException("Missing type parameter");
        }
        ParameterizedType parameterized = (ParameterizedType) superclass;
        return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
    }

    /**
     * 构造函数,获取类T。
     */
    public BaseCallback() {
        mType = getSuperClassTypeParameter(getClass());
    }

    public abstract void onRequestBefore(Request request);

    public abstract void onRequestComplete(Response response);

    public abstract void onFailure(Request request, IOException e);


    public abstract void onError(Response response, int errorCode, Exception e);

    /**
     * @param response 响应信息。
     * @param t        泛型数据。
     */
    public abstract void onSuccess(Response response, T t);
}
