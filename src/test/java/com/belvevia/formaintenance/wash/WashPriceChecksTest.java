package com.belvevia.formaintenance.wash;

import android.widget.EditText;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.activity.wash.WashCardEditActivity;
import com.belvevia.formaintenance.activity.wash.WashServiceAddActivity;
import com.belvevia.formaintenance.module.common.base.LightActivity;
import com.belvevia.formaintenance.personal.Backend;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.belvevia.formaintenance.personal.Backend.waitFor;
import static org.junit.Assert.assertEquals;

/**
 * J21 car-wash services: editing a service's prices (WashCardEditActivity) refuses what its form
 * refuses and stores the rest; adding a service (WashServiceAddActivity) offers the wash type
 * the shop has no prices for and stores the prices entered.
 */
@RunWith(RobolectricTestRunner.class)
public class WashServicesJobTest {
    @Rule
    public final Backend.Session session = new Backend.Session();

    @Test
    public void editingAServiceChecksThePricesAndStoresThem() {
        WashCardEditActivity edit = new WashCardEditActivity();
        edit.setWashType(1);
        LightActivity host = Backend.openLight(edit);
        EditText carOriginal = host.findViewById(R.id.edt_car_normal_original_price);
        EditText carPrice = host.findViewById(R.id.edt_car_normal_price);
        EditText suvPrice = host.findViewById(R.id.edt_suv_normal_price);
        waitFor(() -> "40".equals(carOriginal.getText().toString()));
        assertEquals("35", carPrice.getText().toString());

        carPrice.setText("45");
        host.findViewById(R.id.btn_save).performClick();
        assertEquals("轿车相关实收不能大于原价", ShadowToast.getTextOfLatestToast());

        carPrice.setText("38");
        suvPrice.setText("");
        host.findViewById(R.id.btn_save).performClick();
        assertEquals("请完善SUV相关价格", ShadowToast.getTextOfLatestToast());

        suvPrice.setText("47");
        host.findViewById(R.id.btn_save).performClick();
        waitFor(() -> "更新成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject car = carInfo(1, 1);
        assertEquals("40", car.get("originalPrice").getAsString());
        assertEquals("38", car.get("price").getAsString());
        assertEquals("47", carInfo(1, 2).get("price").getAsString());
    }

    @Test
    public void addingAServiceOffersTheTypeNotYetPricedAndStoresIt() {
        LightActivity host = Backend.openLight(new WashServiceAddActivity());
        TextView washType = host.findViewById(R.id.tv_person_normal);
        waitFor(() -> "电脑普洗".equals(washType.getText().toString()));

        host.findViewById(R.id.btn_save).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) host.findViewById(R.id.edt_car_normal_original_price)).setText("30");
        ((EditText) host.findViewById(R.id.edt_car_normal_price)).setText("28");
        host.findViewById(R.id.btn_save).performClick();
        String added = host.getString(R.string.qd_wash_service_add_successful);
        waitFor(() -> added.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("28", carInfo(3, 1).get("price").getAsString());
    }

    /** The stored prices of one car type of one wash service. */
    private JsonObject carInfo(int washType, int carType) {
        for (JsonElement s : session.server.store().list("washServices")) {
            JsonObject service = s.getAsJsonObject();
            if (service.get("washType").getAsInt() == washType) {
                JsonArray infos = service.getAsJsonArray("carWashInfo");
                for (JsonElement i : infos) {
                    if (i.getAsJsonObject().get("carType").getAsInt() == carType) {
                        return i.getAsJsonObject();
                    }
                }
            }
        }
        throw new AssertionError("no price for wash type " + washType + ", car type " + carType);
    }
}
