/*
 * Int ids of array resources that run consecutively from 2130903040, for use with Resources array
 * getters such as getStringArray; each must match the compiled resource table.
 */
package com.jaltelio.QDReader.res;

public final class ArrayRes {
    public static final int email = 2130903040;
    public static final int material_colors = 2130903041;
    public static final int read_image_array = 2130903042;
    public static final int read_tts_time_array = 2130903043;
}
