/*
 * Application entry point that hands lifecycle work to a base application object. That object is
 * created in onCreate and given this context, the build's client id and an empty system callback.
 * The system calls attachBaseContext before onCreate, so the delegate is still null at that point
 * and the null check skips forwarding; later lifecycle calls reach it once it exists.
 */
package com.belvevia.formaintence_shell;

import android.content.Context;
import android.content.res.Configuration;
import android.support.multidex.MultiDexApplication;

import com.belvevia.formaintenance.module.common.base.AppBaseApplication;
import com.belvevia.formaintenance_shell.BuildConfig;

public class App extends MultiDexApplication {
    private AppBaseApplication application;

    @Override
    public void onCreate() {
        super.onCreate();
        application = new AppBaseApplication();
        application.onCreate(this);
        application.setClientId(BuildConfig.CLIENT_ID);
        application.setQDSystemCallBack(() -> {
        });
    }

    @Override
    protected void attachBaseContext(Context base) {
        // MultiDexApplication installs the extra dex files during this super call, so it must run
        // first.
        super.attachBaseContext(base);
        if (null != application) {
            application.attachBaseContext(base);
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (null != application) {
            application.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        if (null != application) {
            application.onTerminate();
        }
    }
}
