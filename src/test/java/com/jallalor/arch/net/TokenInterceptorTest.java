/*
 * Sends requests through an OkHttpClient whose first interceptor is TokenInterceptor and whose
 * second records the request and answers it locally, so no server is contacted. The recorded
 * request shows what TokenInterceptor changed. The stored guid is saved first, then query, form
 * and guid-free requests are checked.
 */
package com.jallalor.arch.net;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.jallalor.arch.net.https.OkHttpBuilderHelper;
import com.jallalor.arch.net.https.TokenInterceptor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

import cn.qqtheme.framework.utils.JBTSharedPreference;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TokenInterceptorTest {

    /** Sends the request through TokenInterceptor and returns what would go on the wire. */
    private static Request send(Request request) throws IOException {
        // The recording interceptor runs after TokenInterceptor because application interceptors
        // run in the order they are added, so it sees the rewritten request.
        final AtomicReference<Request> sent = new AtomicReference<>();
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new TokenInterceptor())
                .addInterceptor(chain -> {
                    sent.set(chain.request());
                    // generateResponse gives the chain a reply, so execute returns without any
                    // network.
                    return OkHttpBuilderHelper.generateResponse(chain.request(), "ok");
                })
                .build();
        // The response is closed at once; only the recorded request is examined.
        client.newCall(request).execute().close();
        return sent.get();
    }

    @Test
    public void aGuidInTheRequestIsReplacedByTheStoredOne() throws IOException {
        JBTSharedPreference.addCustomAppProfile("guid", "stored-guid");

        Request get = send(new Request.Builder().url("https://api.example/bid?guid=old&page=2").build());
        assertEquals("stored-guid", get.url().queryParameter("guid"));
        // Other query parameters are kept as they were.
        assertEquals("2", get.url().queryParameter("page"));

        Request post = send(new Request.Builder().url("https://api.example/bid")
                .post(new FormBody.Builder().add("guid", "old").add("name", "a b").build()).build());
        FormBody form = (FormBody) post.body();
        assertEquals("stored-guid", OkHttpBuilderHelper.getParams(post).get("guid"));
        // The form still has two fields, so guid was replaced in place rather than added as a
        // second one.
        assertEquals(2, form.size());

        Request anonymous = send(new Request.Builder().url("https://api.example/bid?page=1").build());
        // A request that carries no guid gets none added.
        assertEquals(null, anonymous.url().queryParameter("guid"));
    }
}
