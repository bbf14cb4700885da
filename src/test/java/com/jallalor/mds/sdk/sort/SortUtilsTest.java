package com.jallalor.mds.sdk.sort;

import static org.junit.Assert.assertEquals;

import com.jallalor.mds.sdk.httpbean.VehicleData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SortUtilsTest {

    @Test
    public void brandsGetThePinyinInitialOrHash() {
        List<VehicleData> list = new ArrayList<>();
        for (String brand : new String[]{"奔驰", "大众", "宝马", "Audi", "丰田", "雪佛兰", "123"}) {
            VehicleData data = new VehicleData();
            data.setVehicleBrand(brand);
            list.add(data);
        }
        SortUtils.getSortBrandList(list);
        StringBuilder letters = new StringBuilder();
        for (VehicleData data : list) {
            letters.append(data.getSortLetter());
        }
        assertEquals("BDBAFX#", letters.toString());
    }
}
