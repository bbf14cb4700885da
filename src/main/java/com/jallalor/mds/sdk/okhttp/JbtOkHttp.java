/*
 * Lazily created process-wide singleton that owns one OkHttpClient, the Application context and a
 * Handler on the main looper. The client is built once in the private constructor. The context
 * exists only after init is called, so init must run before getContext. init also initializes the
 * download database singleton.
 */
package com.jallalor.mds.sdk.okhttp;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jallalor.mds.sdk.okhttp.db.OkHttpDownloadDB;
import com.jallalor.mds.sdk.okhttp.utils.HttpUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class JbtOkHttp {

    /**
     * Read only when the singleton is constructed, so changing it after the first getInstance call
     * does not affect the existing client.
     */
    public static long DEFAULT_TIMEOUT_SECONDS=60;
    public static long REFRESH_TIME=5*60;
    private static JbtOkHttp mJbtOkHttp;
    private Application context;

    /**
     * The outer null check skips locking once the instance exists. The inner check stops two
     * threads that both saw null from each creating an instance.
     */
    public static JbtOkHttp getInstance() {
        if (mJbtOkHttp == null) {
            synchronized (JbtOkHttp.class) {
                if (mJbtOkHttp == null) {
                    mJbtOkHttp = new JbtOkHttp();
                }
            }
        }
        return mJbtOkHttp;
    }

    private JbtOkHttp() {
        OkHttpClient.Builder b = new OkHttpClient.Builder();
        b.readTimeout(DEFAULT_TIMEOUT_SECONDS, TimeUnit.SECONDS);
        b.writeTimeout(DEFAULT_TIMEOUT_SECONDS, TimeUnit.SECONDS);
        b.connectTimeout(DEFAULT_TIMEOUT_SECONDS, TimeUnit.SECONDS);
        // certificate and hostname checks use OkHttp's platform defaults
        b.retryOnConnectionFailure(true);
        mOkHttpClient = b.build();
    }


    /**
     * Returns this so it can be chained after getInstance(). Calling it again replaces the context
     * and runs the database init again.
     */
    public JbtOkHttp init(Application context){
        this.context=context;
        OkHttpDownloadDB.getInstance().init();
        return this;
    }

    public Context getContext() {
        HttpUtils.checkNotNull(context, "please call JbtOkHttp.getInstance().init() first in application!");
        return context;
    }

    /**
     * Field initializers run before the constructor body, so this Handler exists as soon as the
     * singleton does.
     */
    private Handler mMainLooperHandler = new Handler(Looper.getMainLooper());

    public Handler getMainLooperHandler(){
        return mMainLooperHandler;
    }

    public OkHttpClient getOkHttpClient() {
        HttpUtils.checkNotNull(mOkHttpClient, "please call JbtOkHttp.getInstance().init() first in application!");
        return mOkHttpClient;
    }
    private OkHttpClient mOkHttpClient;
}
