/*
 * Robolectric tests of VIN and platform calls; VinUtils is initialised with the application before
 * each test, and the Backend rule wraps every test. The first checks model years read from a VIN's
 * tenth character. The second asks GetVehicleModelPresenter for one brand's models and waits on
 * whichever callback fires. The third asks the TokenUtils singleton twice for the same platform
 * code and expects the same token back.
 */
package com.jallalor.mds.sdk.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jallalor.mds.sdk.presenter.GetVehicleModelPresenter;
import com.jallalor.mds.sdk.presenter.IGetVehicleModelPresenter;
import com.jallalor.mds.sdk.scan.bean.ModelCaptionInfo;
import com.jallalor.mds.sdk.utils.VINUtil;
import com.jallalor.mds.sdk.token.TokenInfoBean;
import com.jallalor.mds.sdk.token.TokenUtils;
import com.jallalor.mds.sdk.vin.VinParser;
import com.jallalor.mds.sdk.vin.VinUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.List;

/** A VIN's model year, then the vehicle models from the diagnostics platform; a platform's token. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class VinJobTest {

    @Rule
    public Backend backend = new Backend();

    /**
     * Set only by the callbacks, which may come later; the test waits until one of the two is set.
     */
    private List<ModelCaptionInfo> models;
    private boolean failed;

    @Before
    public void setUp() throws Exception {
        VinUtils.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void modelYearComesFromTheTenthCharacter() {
        // In the VIN year code, 'A' stands for 1980 or 2010, and 2010 is expected. The tenth
        // character '9' stands for 2009, and the Sub variant is expected to give it as the text
        // "09", with its leading zero.
        assertEquals(2010, VinParser.getCarProductionDate("LFV3A23C0A3000001"));
        assertEquals("09", VinParser.getCarProductionDateSub("LFV3A23C093000001"));
        // a 2000 car ('Y') is never dated after next year; 'I' is no year character
        assertTrue(VINUtil.getCarProductionDate("LFV3A23C0Y3000001") <= Calendar.getInstance().get(Calendar.YEAR) + 1);
        // VIN year codes leave out I, so -1 is expected for a character that names no year.
        assertEquals(-1, VINUtil.getCarProductionDate("LFV3A23C0I3000001"));
    }

    @Test
    public void vehicleModelsAreFetchedWithAPlatformToken() throws Exception {
        new GetVehicleModelPresenter().getVehicleModelDatas("大众", new IGetVehicleModelPresenter() {
            @Override
            public void getVehicleModelSuccess(List<ModelCaptionInfo> list) {
                models = list;
            }

            @Override
            public void getVehicleModelFailure() {
                failed = true;
            }
        });
        // Either callback ends the wait. failed is asserted first, so a failure is reported as
        // such rather than as a null models list.
        Wait.until(() -> models != null || failed);
        assertFalse(failed);
        assertEquals(2, models.size());
        assertEquals("迈腾", models.get(0).getModelName());
        assertEquals("VS11", models.get(0).getModelNum());
    }

    @Test
    public void tokenOfTheAskedPlatformIsAppliedForOnceAndKept() throws Exception {
        // The lambdas may only capture effectively final locals, so they store the tokens in this
        // array.
        final TokenInfoBean[] tokens = new TokenInfoBean[2];
        TokenUtils.getInstance().getToken(6665002, RuntimeEnvironment.getApplication(), t -> tokens[0] = t);
        Wait.until(() -> tokens[0] != null);
        assertEquals(6665002, tokens[0].getPlatformCode());
        // The second request for the same code must return the first request's token. Only the
        // token strings are compared below.
        TokenUtils.getInstance().getToken(6665002, RuntimeEnvironment.getApplication(), t -> tokens[1] = t);
        Wait.until(() -> tokens[1] != null);
        assertEquals(tokens[0].getToken(), tokens[1].getToken());
    }
}
