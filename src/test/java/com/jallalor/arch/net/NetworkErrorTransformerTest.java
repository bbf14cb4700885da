/*
 * Passes single Resp values and failures through NetworkErrorTransformer and checks what reaches a
 * TestObserver. A success code passes through unchanged. Other codes and the token code become the
 * module's exceptions. A socket timeout is wrapped as a network error, while a plain IOException
 * is left as it is. Resp builds its message from its code, so the test can see that message
 * carried into the exception.
 */
package com.jallalor.arch.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.jallalor.arch.common.Common;
import com.jallalor.arch.net.bean.IBaseResp;
import com.jallalor.arch.net.exception.NetworkErrorException;
import com.jallalor.arch.net.exception.ResultCodeException;
import com.jallalor.arch.net.exception.TokenErrorException;
import com.jallalor.arch.net.rxjava.transformer.NetworkErrorTransformer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkErrorTransformerTest {

    /**
     * A minimal response whose code alone decides the outcome: "0" is success, "401" is a token
     * error, and any other code is a business failure.
     */
    static class Resp implements IBaseResp {
        final String code;

        Resp(String code) {
            this.code = code;
        }

        @Override
        public String resultCode() {
            return code;
        }

        @Override
        public String resultMessage() {
            // The message embeds the code, so the exception's message can be traced back to the
            // response it came from.
            return "message " + code;
        }

        @Override
        public boolean isSuccess() {
            return "0".equals(code);
        }

        @Override
        public boolean isTokenError() {
            return "401".equals(code);
        }
    }

    @Before
    public void setUp() {
        Common.INSTANCE.setAppContext(RuntimeEnvironment.getApplication());
    }

    /**
     * compose applies the transformer, and awaitTerminalEvent waits up to five seconds. A
     * transformer that switches threads still finishes before the assertions, and a stream that
     * never ends fails the assertions instead of hanging.
     */
    private static TestObserver<Resp> run(Observable<Resp> source, NetworkErrorTransformer<Resp> transformer) {
        TestObserver<Resp> observer = source.compose(transformer).test();
        observer.awaitTerminalEvent(5, TimeUnit.SECONDS);
        return observer;
    }

    @Test
    public void resultCodesAndNetworkFailuresBecomeTheModuleErrors() {
        Resp ok = new Resp("0");
        // Every transformer here is built with true, so only that constructor argument is
        // exercised.
        run(Observable.just(ok), new NetworkErrorTransformer<Resp>(true)).assertResult(ok);

        Resp failed = new Resp("500");
        TestObserver<Resp> business = run(Observable.just(failed), new NetworkErrorTransformer<Resp>(true));
        business.assertError(ResultCodeException.class);
        ResultCodeException error = (ResultCodeException) business.errors().get(0);
        // The failed response travels as the exception's data, and its message becomes the
        // exception message.
        assertSame(failed, error.getData());
        assertEquals("message 500", error.getMessage());

        // 401 fails as a token error rather than a result-code error.
        run(Observable.just(new Resp("401")), new NetworkErrorTransformer<Resp>(true)).assertError(TokenErrorException.class);
        // Only the socket timeout is mapped to NetworkErrorException; the plain IOException below
        // comes through as itself.
        run(Observable.<Resp>error(new SocketTimeoutException()), new NetworkErrorTransformer<Resp>(true))
                .assertError(NetworkErrorException.class);
        run(Observable.<Resp>error(new IOException("disk")), new NetworkErrorTransformer<Resp>(true))
                .assertError(IOException.class);
    }
}
