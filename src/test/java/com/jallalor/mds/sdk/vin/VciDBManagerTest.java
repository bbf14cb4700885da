package com.jallalor.mds.sdk.vin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.jallalor.mds.sdk.common.WorkPath;
import com.jallalor.mds.sdk.vin.bean.RouteInfo;
import com.jallalor.mds.sdk.vin.bean.RouteRow;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VciDBManagerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        WorkPath.mProjectPath = tmp.newFolder("project").getPath() + File.separator;
    }

    @Test
    public void vinFindsTheCountryAndBrandOfItsVds() {
        assertNull(VciDBManager.checkContainsVin("LSVAB2188E2123456"));
        RouteRow row = new RouteRow();
        row.setVds("LSVAB218");
        row.setName("China_VW");
        VciDBManager.saveRouteRow(row);

        RouteRow found = VciDBManager.checkContainsVin("LSVAB2188E2123456");
        assertEquals("China", found.getCountry());
        assertEquals("VW", found.getBrand());
        assertNull(VciDBManager.checkContainsVin("LFV3A23C8E3000001"));
        assertNull(VciDBManager.checkContainsVin("LSVAB21"));
    }

    @Test
    public void savingRouteInfosReplacesTheStoredList() {
        VciDBManager.saveRouteInfos(Arrays.asList(route("VW", "1.0"), route("BENZ", "2.0")));
        VciDBManager.saveRouteInfos(Arrays.asList(route("BMW", "3.1")));

        List<RouteInfo> infos = VciDBManager.getRouteInfos();
        assertEquals(1, infos.size());
        assertEquals("BMW", infos.get(0).getName());
        assertEquals("3.1", infos.get(0).getVersion());
    }

    private static RouteInfo route(String name, String version) {
        RouteInfo info = new RouteInfo();
        info.setName(name);
        info.setVersion(version);
        return info;
    }
}
