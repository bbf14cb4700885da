/*
 * A Handler that holds its owner only weakly, so queued messages do not keep the owner alive.
 */
package com.jallalor.mds.sdk.base;

import android.os.Handler;

import java.lang.ref.WeakReference;

public class BaseHandler<T> extends Handler{

    protected WeakReference<T> ref;

    public BaseHandler(T activity){
        ref=new WeakReference<T>(activity);
    }

    /**
     * Returns null once the owner has been collected.
     */
    protected T getRef(){
        T result=null;
        if(ref!=null){
            result=ref.get();
        }
        return result;
    }
}
