package com.jaltelio.QDReader.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Decimal arithmetic for amounts shown to the user.
 */
public class NumberUtils {

    /** value / divisor, rounded half up to scale decimal places. */
    public static double divide(double value, double divisor, int scale) {
        return new BigDecimal(String.valueOf(value))
                .divide(new BigDecimal(String.valueOf(divisor)), scale, RoundingMode.HALF_UP)
                .doubleValue();
    }
}
