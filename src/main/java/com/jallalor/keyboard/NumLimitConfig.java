package com.jallalor.keyboard;

import java.math.BigDecimal;

/**
 * The range an EditText bound to a {@link NumberLimitKeyBoard} must stay in, bounds included,
 * and how many decimals it may have.
 */
public class NumLimitConfig {
    private final BigDecimal min;
    private final BigDecimal max;
    private final int decimalDigit;

    /**
     * E.g. min 0, max 99.99 and decimalDigit 2 allow 0 to 99.99 with up to two decimals.
     */
    public NumLimitConfig(BigDecimal min, BigDecimal max, int decimalDigit) {
        this.min = min;
        this.max = max;
        this.decimalDigit = decimalDigit;
    }

    public BigDecimal getMin() {
        return min;
    }

    public BigDecimal getMax() {
        return max;
    }

    public int getDecimalDigit() {
        return decimalDigit;
    }
}
