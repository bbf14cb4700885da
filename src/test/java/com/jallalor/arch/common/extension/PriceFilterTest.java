/*
 * Installs the price filter on a plain EditText and types one character per append, checking which
 * keystrokes the filter keeps and how often its error callback fires. Common gets the application
 * context before each test.
 */
package com.jallalor.arch.common.extension;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.EditText;

import com.jallalor.arch.common.Common;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PriceFilterTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Common.INSTANCE.setAppContext(app);
    }

    @Test
    public void priceInputStaysInRangeWithItsDecimals() {
        EditText edit = new EditText(app);
        AtomicInteger errors = new AtomicInteger();
        // The range is 0 to 100 with two decimals, and the lambda counts each refused edit.
        EditTextKt.filterPrice(edit, BigDecimal.ZERO, new BigDecimal("100"), 2,
                (view, min, max, scale) -> {
                    errors.incrementAndGet();
                    return kotlin.Unit.INSTANCE;
                });

        edit.append("1");
        edit.append("2");
        edit.append("3");
        // The 3 would make 123, above the maximum of 100, so that key is dropped and the callback
        // fires once.
        assertEquals("12", edit.getText().toString());
        assertEquals(1, errors.get());

        edit.append(".");
        edit.append("5");
        edit.append("5");
        edit.append("5");
        // A third decimal would exceed the scale of 2, so the last 5 is dropped.
        assertEquals("12.55", edit.getText().toString());
    }
}
