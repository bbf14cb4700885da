/*
 * Base for typed request callbacks. At construction it reads the type argument the subclass
 * supplied, so a response can be deserialized into that type. Subclasses implement the hooks that
 * run before the request, on completion, on success with the parsed value, on a server error, on a
 * transport failure and on a token failure.
 */
package com.jallalor.mds.sdk.okhttp.request;

import com.google.gson.internal.$Gson$Types;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 回调接口。
 */
public abstract class BaseOkHttpCallback<T> {
    // 反序列化实体类类型
    public Type mType;

    public BaseOkHttpCallback() {
        mType = getSuperClassTypeParameter(getClass());
    }

    /**
     * 获取泛型类型
     */
    static Type getSuperClassTypeParameter(Class<?> subClass) {
        Type superClass = subClass.getGenericSuperclass();
        // A subclass that extends the raw type has a plain Class as its superclass and no argument
        // to read, so construction throws here.
        if (superClass instanceof Class) {
            throw new RuntimeException("Missing type parameter");
        }
        ParameterizedType parameterized = (ParameterizedType) superClass;
        // Only the first type argument of the direct superclass is read; for example, an anonymous
        // new BaseOkHttpCallback<User>() {...} yields User.
        return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
    }

    // 请求前回调方法
    public abstract boolean onRequestBefore(Request request);

    /**
     * 请求完成时回调
     */
    public abstract void onRequestComplete(Response respond);

    /**
     * 请求成功时回调
     */
    public abstract void onSuccess(Response response, T t);

    /**
     * 请求出错时回调
     */
    public abstract void onError(Response response, int errorCode, Exception e);

    /**
     * 请求失败时回调此方法
     */
    public abstract void onRequestFailure(Request request, IOException e);

    /**
     * token过期或者失效时回调
     */
    public abstract void onTokenError(Response response, int resultCode);

}
