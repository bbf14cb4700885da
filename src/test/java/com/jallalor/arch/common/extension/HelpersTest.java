package com.jallalor.arch.common.extension;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jallalor.utils.date.DateUtils;

import org.junit.Test;

import java.math.BigDecimal;

public class HelpersTest {

    @Test
    public void dateDistancesAndDurationsSplitIntoDaysHoursMinutes() {
        assertEquals(2 * 24 * 60 * 60 * 1000L, DateUtils.getDistance("2024-01-01", "2024-01-03"));
        assertEquals(0, DateUtils.getDistance("2024-01-01", "soon"));
        assertNull(DateUtils.parse("not a date"));
        assertEquals("2024-01-05", DateUtils.format(2024, 0, 5));

        long span = 90_061_000L; // 1 day, 1 hour, 1 minute, 1 second
        assertEquals(1, LongKtKt.day(span));
        assertEquals(1, LongKtKt.hour(span));
        assertEquals(1, LongKtKt.min(span));
        assertEquals(1, LongKtKt.second(span));
    }

    @Test
    public void pricesAndNumbersParseSafelyAndRoundHalfUp() {
        assertEquals(new BigDecimal("0.00"), StringKt.safeBigDecimal(null));
        assertEquals(new BigDecimal("0.00"), StringKt.safeBigDecimal("12元"));
        assertEquals(new BigDecimal("12.5"), StringKt.safeBigDecimal("12.5"));
        assertEquals(0, StringKt.safeInt("x"));

        assertTrue(StringKt.isPrice("0.5"));
        assertTrue(StringKt.isPrice("12."));
        assertFalse(StringKt.isPrice("01"));
        assertFalse(StringKt.isPrice("1.234"));

        assertEquals(new BigDecimal("2.35"), BigDecimalKtKt.scale(new BigDecimal("2.345"), 2));
        assertArrayEquals(new byte[]{0x34, 0x12}, StringKt.toBCD8421LE("1234", 2));
    }

    @Test
    public void wholeNumbersReadAsChineseNumeralsAndBack() {
        assertEquals("一", IntKtKt.toChinese(1));
        assertEquals("一十二", IntKtKt.toChinese(12));
        assertEquals("一百零五", IntKtKt.toChinese(105));
        assertEquals("一万零二十", IntKtKt.toChinese(10020));
        assertEquals(12, StringKt.chineseToInt("一十二"));
        assertEquals(105, StringKt.chineseToInt("一百零五"));
        assertEquals(10020, StringKt.chineseToInt("一万零二十"));
    }
}
