/*
 * Holds ten string keys as public, non-final static fields, so any code can reassign them at run
 * time; readers receive the current text of a value, not the field's name.
 */
package com.jaltelio.QDReader.tts;

public class TtsModelNames {
    public static String textModel = "TEXT_MODEL";
    /**
     * 男声语音模型
     */
    public static String voiceMaleModel = "VOICE_MALE_MODEL";
    /**
     * 女声语音模型
     */
    public static String voiceFemaleModel = "VOICE_FEMALE_MODEL";

    public static String voiceDuxyModel = "VOICE_DUXY_MODEL";
    public static String voiceDuyyModel = "VOICE_DUYY_MODEL";
    public static String soBdTts = "SO_BD_TTS";
    public static String soBdDecoder = "SO_BD_DECODER";
    public static String soBdShared = "SO_BD_SHARED";

    public static String soHwTts = "SO_HW_TTS";
    public static String soHwTtsOffline = "SO_HW_TTS_OFFLIE";
}
