/*
 * Holds one process-wide mutable switch, enabled, which starts false.
 */
package com.jaltelio.QDReader.audiobook.constant;

public class PlaybackFlags {
    public static boolean enabled = false;
}
