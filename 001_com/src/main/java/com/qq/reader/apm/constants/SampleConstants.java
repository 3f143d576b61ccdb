/*
 * Sampling levels expressed as whole percentages.
 */
package com.qq.reader.apm.constants;

/**
 * 采样率设置，1/100 = 1%
 *
 * */
public class SampleConstants {
    /**
     * Multiplying before dividing keeps integer division from truncating. 100 * 1 / 100 gives 1,
     * whereas dividing 1 / 100 first would give 0, so each constant equals its percent.
     */
    public static final int SAMPLE_LEVEL_PERCENT_1 = 100 * 1 / 100;
    public static final int SAMPLE_LEVEL_PERCENT_5 = 100 * 5 / 100;
    public static final int SAMPLE_LEVEL_PERCENT_10 = 100 * 10 / 100;
    public static final int SAMPLE_LEVEL_PERCENT_20 = 100 * 20 / 100;
    public static final int SAMPLE_LEVEL_PERCENT_50 = 100 * 50 / 100;
    public static final int SAMPLE_LEVEL_PERCENT_100 = 100 * 100 / 100;
}
