package com.jallalor.mds.sdk.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jallalor.mds.sdk.base.FakeBaseView;
import com.jallalor.mds.sdk.view.ILoadMenuXmlDataView;
import com.jallalor.mds.sdk.xml.model.VehicleMenu;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LoadMenuXmlDataTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static class View extends FakeBaseView implements ILoadMenuXmlDataView {
        boolean loading;
        List<VehicleMenu> result;

        View() {
            super(null);
        }

        @Override
        public void showMenuLoading() {
            loading = true;
        }

        @Override
        public void onLoadMenuXmlDataResult(List<VehicleMenu> dataSource) {
            result = dataSource;
        }

    }

    private View load(File region) throws Exception {
        View view = new View();
        new LoadMenuXmlData(view).loadMenuXmlData(region.getPath() + File.separator, "", true);
        long end = System.currentTimeMillis() + 10000;
        while (view.result == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return view;
    }

    private File region(String name) throws Exception {
        File region = tmp.newFolder(name);
        Files.write(new File(region, "StrTable.txt").toPath(), "S1\t宝马\tBMW\n".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(region, "Menu.xml").toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<root><menu id=\"1\" caption=\"S1\" path=\"BMW\"></menu></root>\n").getBytes(StandardCharsets.UTF_8));
        return region;
    }

    @Test
    public void plainRegionListsItsVehicles() throws Exception {
        View view = load(region("China"));
        assertTrue(view.loading);
        assertEquals(1, view.result.size());
        assertEquals("BMW", view.result.get(0).getCaptionStrTable().getStrEnglish());
    }

    @Test
    public void regionWithVehicleNumberButNoKeyCannotBeDiagnosed() throws Exception {
        File region = region("Europe");
        Files.write(new File(region, "Car_Type_Num.txt").toPath(), "1,2,30001\n".getBytes(StandardCharsets.UTF_8));
        View view = load(region);
        assertFalse(view.loading);
        assertTrue(view.result.isEmpty());
    }
}
