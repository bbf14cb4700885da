package com.jallalor.mds.sdk.jobs;

import com.jallalor.mds.sdk.vin.network.interceptor.TokenInterceptor;

import org.junit.rules.ExternalResource;

import standin.server.StandInServer;

/** The stand-in backend for one test, used as the HTTP proxy of every SDK client. */
class Backend extends ExternalResource {
    StandInServer server;

    @Override
    protected void before() throws Throwable {
        server = StandInServer.start(0);
        server.useAsHttpProxy();
        // a new backend: the platform token of an earlier one is not known to it
        TokenInterceptor.setToken(null);
    }

    @Override
    protected void after() {
        server.stop();
    }
}
