package com.jallalor.mds.sdk.jobs;

import android.app.Application;

import com.jallalor.mds.sdk.common.Config;
import com.jallalor.mds.sdk.dbutils.x;
import com.jallalor.mds.sdk.okhttp.JbtOkHttp;
import com.jallalor.mds.sdk.vin.network.interceptor.TokenInterceptor;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import standin.server.StandInServer;

/**
 * The stand-in backend for one test, used as the HTTP proxy of every SDK client, with the SDK's
 * HTTP client and database layer set up on the application as a host app's start does.
 */
class Backend extends ExternalResource {
    StandInServer server;

    @Override
    protected void before() throws Throwable {
        server = StandInServer.start(0);
        server.useAsHttpProxy();
        // a new backend: the platform token of an earlier one is not known to it
        TokenInterceptor.setToken(null);
        Application app = RuntimeEnvironment.getApplication();
        // The SDK's HTTP client and database layer are set up on the application, as a host app's
        // start does.
        JbtOkHttp.getInstance().init(app);
        x.Ext.init(app);
    }

    @Override
    protected void after() {
        // Stops the server after every test, so no backend outlives its test.
        server.stop();
    }

    /** The session a host app gets from its own login of the shop manager. */
    String signIn() throws Exception {
        // Uses a plain OkHttpClient, outside the SDK, to post the login form to the backend.
        FormBody form = new FormBody.Builder().add("method", "ims.user.login").add("clientNum", "019021")
                .add("username", "shop_manager").add("password", "Passw0rd!").build();
        String body = new OkHttpClient().newCall(new Request.Builder().url(Config.NEW_CLIENT_SERVER_BASE).post(form).build())
                .execute().body().string();
        // The session is the guid field of the JSON reply.
        return new com.google.gson.JsonParser().parse(body).getAsJsonObject().get("guid").getAsString();
    }
}
