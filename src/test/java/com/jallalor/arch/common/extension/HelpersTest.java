/*
 * Calls the Kotlin extension helpers for Long, String, BigDecimal and Int through their generated
 * Kt classes from Java. Each check pairs a fixed input with its expected output.
 */
package com.jallalor.arch.common.extension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.math.BigDecimal;

public class HelpersTest {

    @Test
    public void durationsSplitIntoDaysHoursMinutes() {
        // 86,400,000 + 3,600,000 + 60,000 + 1,000 ms = 90,061,000 ms. Each helper gives 1, so each
        // returns the remainder within its own unit rather than the whole total, which would be 25
        // hours.
        long span = 90_061_000L; // 1 day, 1 hour, 1 minute, 1 second
        assertEquals(1, LongKtKt.day(span));
        assertEquals(1, LongKtKt.hour(span));
        assertEquals(1, LongKtKt.min(span));
        assertEquals(1, LongKtKt.second(span));
    }

    @Test
    public void pricesAndNumbersParseSafelyAndRoundHalfUp() {
        assertEquals(new BigDecimal("0.00"), StringKt.safeBigDecimal(null));
        // Text that is not a number falls back to 0.00 like null, with scale two. BigDecimal
        // equality compares scale, so the valid "12.5" keeps its own scale of one.
        assertEquals(new BigDecimal("0.00"), StringKt.safeBigDecimal("12元"));
        assertEquals(new BigDecimal("12.5"), StringKt.safeBigDecimal("12.5"));
        assertEquals(0, StringKt.safeInt("x"));

        assertTrue(StringKt.isPrice("0.5"));
        assertTrue(StringKt.isPrice("12."));
        // A leading zero on the whole part and a third decimal are rejected, while a trailing
        // point is accepted.
        assertFalse(StringKt.isPrice("01"));
        assertFalse(StringKt.isPrice("1.234"));

        // 2.345 rounds half up to 2.35.
        assertEquals(new BigDecimal("2.35"), BigDecimalKtKt.scale(new BigDecimal("2.345"), 2));
    }

    @Test
    public void wholeNumbersReadAsChineseNumerals() {
        assertEquals("一", IntKtKt.toChinese(1));
        // A leading one is still read with its ten (12 reads as one-ten-two), and a run of zeros
        // between digits becomes a single zero numeral.
        assertEquals("一十二", IntKtKt.toChinese(12));
        assertEquals("一百零五", IntKtKt.toChinese(105));
        assertEquals("一万零二十", IntKtKt.toChinese(10020));
    }
}
