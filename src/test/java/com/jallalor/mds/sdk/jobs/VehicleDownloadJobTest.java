/*
 * Downloads the program of vehicle 30001 at V10.20 through DownloadVehiclePresenter into temporary
 * download and program folders, then checks that it was unpacked into a VW folder. Progress
 * arrives through the listener; the first status of 4 or 5 ends the wait, and only 5 passes.
 */
package com.jallalor.mds.sdk.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.jallalor.mds.sdk.common.Config;
import com.jallalor.mds.sdk.common.WorkPath;
import com.jallalor.mds.sdk.httpbean.VehicleData;
import com.jallalor.mds.sdk.okhttp.model.Progress;
import com.jallalor.mds.sdk.presenter.DownloadVehiclePresenter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** Vehicle software: a vehicle's program is looked up, downloaded and unpacked. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class VehicleDownloadJobTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Rule
    public Backend backend = new Backend();

    private Progress finished;

    @Test
    public void vehicleProgramIsDownloadedAndUnpackedIntoItsFolder() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The static WorkPath paths are pointed at temporary folders before the presenter runs;
        // each ends with the separator because the program folder is later joined with VW by
        // string concatenation.
        WorkPath.mDownloadPath = tmp.newFolder("Download").getPath() + File.separator;
        WorkPath.mDiagnosisProgramPath = tmp.newFolder("DiagnosisProgram").getPath() + File.separator;
        VehicleData vw = new VehicleData();
        vw.setVehiclenum("30001");
        vw.setMaxver("V10.20");

        new DownloadVehiclePresenter(activity, progress -> {
            // Only status 4 or 5 ends the wait; intermediate progress is ignored.
            if (progress.status == 4 || progress.status == 5) {
                finished = progress;
            }
        }).downloadVehicle(vw, Config.CLIENT_SERVER_URL, "019021");
        Wait.until(() -> finished != null);

        assertEquals(5, finished.status);
        // The program is expected in a folder named VW rather than the vehicle number, with
        // Main.xml at its top.
        assertTrue(new File(WorkPath.mDiagnosisProgramPath + "VW", "Main.xml").isFile());
    }
}
