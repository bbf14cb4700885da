package com.belvevia.formaintenance.personal;

import android.os.Looper;

import com.belvevia.formaintenance.app.AppProperty;
import com.belvevia.formaintenance.constant.Config;
import com.belvevia.formaintenance.v4.base.repository.RepositoryKt;
import com.google.gson.JsonParser;

import cn.qqtheme.framework.utils.JBTSharedPreference;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import standin.server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/** The stand-in backend for the account, message and store tests, with a signed-in shop manager. */
public final class Backend {
    public final StandInServer server;

    private Backend(StandInServer server) {
        this.server = server;
    }

    /** Starts the stand-in and stores the session of the given user as a login would. */
    public static Backend signedIn(String user, String password) throws Exception {
        StandInServer server = StandInServer.start(0);
        server.useAsHttpProxy();
        String guid = guid(user, password);
        AppProperty.Companion.setGuid(guid);
        AppProperty.Companion.setUserName(user);
        RepositoryKt.getRepository().setGuid(guid);
        // the repository's client (TokenInterceptor) sends the guid the login keeps in the app profile
        JBTSharedPreference.addCustomAppProfile(AppProperty.GUID, guid);
        return new Backend(server);
    }

    public static Backend shopManager() throws Exception {
        return signedIn("shop_manager", "Passw0rd!");
    }

    public void stop() {
        server.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** The guid the stand-in's login answers for this user (setup only). */
    public static String guid(String user, String password) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://api.example/v1").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(("method=ims.bid.grab.user.technicianLogin&clientNum=" + Config.CLIENT_ID
                + "&username=" + user + "&password=" + URLEncoder.encode(password, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(in).getAsJsonObject().getAsJsonObject("data").get("guid").getAsString();
        }
    }

    /** Runs the main looper until the condition holds (requests run on io threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
