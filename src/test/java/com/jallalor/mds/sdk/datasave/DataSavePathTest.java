/*
 * Checks DataSavePathPresenter.initDataSavePath against a temporary root set in WorkPath.mMdsPath.
 * With a logged-in user it returns the directory DATASAVE/<car>/<username>/ under that root and
 * creates it; with an empty login it returns null. viewWithUser saves the login JSON in a shared
 * preference file and hands that file to the presenter through FakeBaseView.
 */
package com.jallalor.mds.sdk.datasave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jallalor.mds.sdk.base.FakeBaseView;
import com.jallalor.mds.sdk.base.IBaseView;
import com.jallalor.mds.sdk.common.WorkPath;
import com.jallalor.mds.sdk.common.utils.SharedFileUtils;
import com.jallalor.mds.sdk.datasave.presenter.DataSavePathPresenter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DataSavePathTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The preference file name is the same in every call, so each test overwrites the login saved
     * by an earlier one.
     */
    private IBaseView viewWithUser(final String loginUserJson) {
        final SharedFileUtils prefs = SharedFileUtils.getInstance(RuntimeEnvironment.getApplication(), "sdk_test");
        prefs.saveLoginUser(loginUserJson);
        return new FakeBaseView(prefs);
    }

    @Test
    public void savedDataGoesToDataSaveCarUser() throws Exception {
        // mMdsPath is a static field, so each test points it at its own temporary folder before
        // calling the presenter.
        WorkPath.mMdsPath = tmp.newFolder("MDS").getPath();

        String path = new DataSavePathPresenter().initDataSavePath(viewWithUser("{\"username\":\"tom\"}"), "BENZ");

        // The expected path ends with a separator, and its last part is the username field of the
        // saved login JSON.
        String expected = WorkPath.mMdsPath + File.separator + "DATASAVE" + File.separator + "BENZ"
                + File.separator + "tom" + File.separator;
        assertEquals(expected, path);
        // The call must create the directory, not only return its path.
        assertTrue(new File(path).isDirectory());
    }

    @Test
    public void noLoggedInUserGivesNoPath() {
        WorkPath.mMdsPath = tmp.getRoot().getPath();
        // An empty login string gives null instead of a path.
        assertNull(new DataSavePathPresenter().initDataSavePath(viewWithUser(""), "BENZ"));
    }
}
