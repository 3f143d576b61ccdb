package com.jaltelio.QDReader.audiobook.common;

/**
 * Process-wide player settings. playMode is the player's current play mode; the headset button sets it
 * back to 0 when it stops playback (MediaButtonIntentReceiver).
 */
public class PlayerSettings {
    public static int playMode = 0;
}
