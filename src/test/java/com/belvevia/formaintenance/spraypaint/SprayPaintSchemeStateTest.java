package com.belvevia.formaintenance.spraypaint;

import com.belvevia.formaintenance.app.AppProperty;
import com.belvevia.formaintenance.constant.Config;
import com.belvevia.formaintenance.module.common.repository.IRepository;
import com.belvevia.formaintenance.module.common.repository.bean.BaseJbtResponse;
import com.belvevia.formaintenance.module.common.repository.bean.MetalGetSchemeListResp;
import com.belvevia.formaintenance.module.common.repository.bean.MetalScheme;
import com.belvevia.formaintenance.module.spraypaint.SprayPaintSchemeStateKt;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Spray-paint schemes: unshelving a shelved scheme (SprayPaintFragment's "下架") moves it from
 * the shelved list to the unshelved one on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class SprayPaintSchemeStateTest {

    private static final int SHELVED = 30;
    private static final int UNSHELVED = 20;

    private StandInServer server;
    private IRepository repository;

    @Before
    public void signIn() throws Exception {
        server = StandInServer.start(0);
        server.useAsHttpProxy();
        AppProperty.Companion.setGuid(signInGuid());
        repository = AppProperty.Companion.getRepository();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void unshelvingMovesTheSchemeToTheUnshelvedList() {
        assertEquals(Collections.singletonList("MT0001"), numbers(SHELVED));

        BaseJbtResponse<String> answer = SprayPaintSchemeStateKt
                .metalSetSchemeToState(repository, null, "MT0001", UNSHELVED).blockingFirst();

        assertTrue(answer.isSuccess());
        assertEquals(Collections.emptyList(), numbers(SHELVED));
        assertTrue(numbers(UNSHELVED).contains("MT0001"));
    }

    @Test
    public void anUnknownSchemeIsRefused() {
        BaseJbtResponse<String> answer = SprayPaintSchemeStateKt
                .metalSetSchemeToState(repository, null, "MT9999", UNSHELVED).blockingFirst();

        assertEquals("方案不存在", answer.getMessage());
        assertEquals(Collections.singletonList("MT0001"), numbers(SHELVED));
    }

    /** The shop manager's session, from the stand-in's login (setup only). */
    private static String signInGuid() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://api.example/v1").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(("method=ims.bid.grab.user.technicianLogin&clientNum=" + Config.CLIENT_ID
                + "&username=shop_manager&password=" + URLEncoder.encode("Passw0rd!", "UTF-8")).getBytes(StandardCharsets.UTF_8));
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(in).getAsJsonObject().getAsJsonObject("data").get("guid").getAsString();
        }
    }

    private List<String> numbers(int state) {
        MetalGetSchemeListResp resp = repository.metalGetSchemeList("ims.metal.grab.getSchemeList",
                AppProperty.Companion.getGuid(), 1, 20, state).blockingFirst();
        List<String> numbers = new ArrayList<>();
        if (resp.getData() != null) {
            for (MetalScheme scheme : resp.getData()) {
                numbers.add(scheme.getSchemeNumber());
            }
        }
        return numbers;
    }
}
