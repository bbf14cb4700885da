package com.jallalor.arch.common.extension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.google.gson.reflect.TypeToken;
import com.jallalor.arch.common.Common;
import com.jallalor.arch.persistence.preferences.SharePreferencesManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PreferencesAndFiltersTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Common.INSTANCE.setAppContext(app);
    }

    @Test
    public void preferencesKeepValuesAsJsonOfTheirType() {
        Type type = new TypeToken<List<Integer>>() { }.getType();
        SharedPreferences prefs = app.getSharedPreferences("settings", Context.MODE_PRIVATE);

        SharedPreferencesKt.save(prefs, "ids", Arrays.asList(3, 5));
        assertEquals(Arrays.asList(3, 5), SharedPreferencesKt.read(prefs, "ids", type));

        SharedPreferencesKt.save(prefs, "ids", null);
        assertNull(SharedPreferencesKt.read(prefs, "ids", type));

        SharePreferencesManager.INSTANCE.writeData("settings", "city", "杭州");
        assertEquals("杭州", SharedPreferencesKt.read(prefs, "city", String.class));
    }

    @Test
    public void priceInputStaysInRangeWithItsDecimals() {
        EditText edit = new EditText(app);
        AtomicInteger errors = new AtomicInteger();
        EditTextKt.filterPrice(edit, BigDecimal.ZERO, new BigDecimal("100"), 2,
                (view, min, max, scale) -> {
                    errors.incrementAndGet();
                    return kotlin.Unit.INSTANCE;
                });

        edit.append("1");
        edit.append("2");
        edit.append("3");
        assertEquals("12", edit.getText().toString());
        assertEquals(1, errors.get());

        edit.append(".");
        edit.append("5");
        edit.append("5");
        edit.append("5");
        assertEquals("12.55", edit.getText().toString());

        EditText plate = new EditText(app);
        EditTextKt.filterPlate(plate);
        plate.append("浙a-12345");
        assertEquals("浙A12345", plate.getText().toString());
    }
}
