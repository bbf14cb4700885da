/*
 * Base for typed HTTP callbacks: each constructor reads the concrete subclass's generic argument T
 * into mType, and the hooks decide how results are shown. Failures go from onFailure into onError,
 * which toasts the exception and then calls onRequestComplete. onSuccess either shows business or
 * auth dialogs on the given context, or toasts the failure message of an unsuccessful IResp.
 */
package com.belvevia.formaintenance.okhttp;

import android.content.Context;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.dialog.NoticeDialogHelper;
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.IResp;
import com.google.gson.internal.$Gson$Types;
import com.jallalor.arch.common.configurator.JBT;
import com.jallalor.framework.context.ContextKt;
import com.jallalor.framework.exception.ExceptionKt;
import com.jallalor.framework.exception.NetworkErrorException;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Request;
import okhttp3.Response;

public abstract class BaseCallback<T>
{
    public Type mType;
    private boolean isShowErrorMsg = true;
    private boolean isShowAuthDialog = false;
    private Context context;

    public BaseCallback()
    {
        mType = getSuperClassTypeParameter(getClass());
    }

    public BaseCallback(boolean isShowErrorMsg)
    {
        this.isShowErrorMsg = isShowErrorMsg;
        mType = getSuperClassTypeParameter(getClass());
    }

    /**
     * isShowErrorMsg stays true here, but onSuccess ignores it whenever auth-dialog mode is on and
     * context is non-null.
     */
    public BaseCallback(boolean isShowAuthDialog, Context context)
    {
        this.isShowAuthDialog = isShowAuthDialog;
        this.context = context;
        mType = getSuperClassTypeParameter(getClass());
    }

    /**
     * 通过反射得到泛型类型
     */
    static Type getSuperClassTypeParameter(Class<?> subclass)
    {
        Type superclass = subclass.getGenericSuperclass();
        // A raw subclass, or one extending a non-generic intermediate class, yields a plain Class
        // here; new BaseCallback<List<Foo>>(){} instead gives a ParameterizedType whose first
        // argument is List<Foo>.
        if (superclass instanceof Class)
        {
            throw new RuntimeException("Missing type parameter");
        }
        ParameterizedType parameterized = (ParameterizedType) superclass;
        return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
    }

    public void onRequestBefore(Request request)
    {
    }

    public void onRequestComplete(Response response)
    {
    }

    public void onFailure(Request request, IOException e)
    {
        // Code -1 and a null response mark a transport failure; that null is passed on to
        // onRequestComplete.
        onError(null, -1, new NetworkErrorException());
    }

    public void onSuccess(Response response, T t)
    {
        if (isShowAuthDialog && context != null)
        {
            // In this mode t is cast without a check, so T must implement IResp; a
            // business-invalid result takes precedence over a guid-invalid one.
            IResp iResp = (IResp) t;
            if (iResp.isBusinessInvalid())
            {
                String message = context.getResources().getString(R.string.for_techer_null);
                NoticeDialogHelper.getInstance().showBusinessDialog(context, message);
            }
            else if (iResp.isGuidInvalid())
            {
                NoticeDialogHelper.getInstance().showAuthDialog(context);
            }
        }
        else
        {
            if (isShowErrorMsg && t instanceof IResp)
            {
                IResp iResp = (IResp) t;
                if (!iResp.isSuccess())
                {
                    // Concatenating with an empty string turns a null message into the text
                    // "null".
                    String tips = ((IResp) t).getResultCodeMessage(JBT.getApplicationContext()) + "";
                    ContextKt.showToast(JBT.getApplicationContext(), tips);
                }
            }
        }
    }

    public void onError(Response response, int code, Exception e)
    {
        ExceptionKt.toastThrowable(e, JBT.getApplicationContext());
        // Runs after the toast, so every error ends in onRequestComplete unless onError is
        // overridden.
        onRequestComplete(response);
    }


}
