package com.jallalor.mds.sdk.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class VINUtilTest {

    @Test
    public void vinIsValidOnlyWithItsCheckDigitAndSeventeenCharacters() {
        // position 9 is the check digit; here the weighted sum leaves 10, written "X"
        assertTrue(VINUtil.checkVIN("1M8GDM9AXKP042788"));
        assertFalse(VINUtil.checkVIN("1M8GDM9A1KP042788"));
        assertFalse(VINUtil.checkVIN("1M8GDM9AXKP04278"));
        assertFalse(VINUtil.checkVIN(""));
    }
}
