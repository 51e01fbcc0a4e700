package com.renvatra.flylamp.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Money typed by the user, to two decimals.
 */
public class DataAccuracyUtils {

    /** The amount's text as a number rounded half up to fen, e.g. "0.005" -> 0.01. */
    public static double getDoubleAccuracy(String amount) {
        return new BigDecimal(amount.trim()).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }
}
