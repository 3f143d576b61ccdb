/*
 * Holds six compile-time int constants named after images; Java copies static final primitive
 * constants into each place that uses them.
 */
package com.jaltelio.QDReader.audiobook;

public final class AudioBookDrawables {
    public static final int gt3logogray = 2131623936;
    public static final int gt3logogreen = 2131623937;
    public static final int gt3logored = 2131623938;
    public static final int ic_launcher = 2131623939;
    public static final int ic_launcher_round = 2131623940;
    public static final int ywlogin_broswer_close_icon = 2131623956;
}
