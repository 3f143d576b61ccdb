package com.jaltelio.QDReader.core.util;

/**
 * Readable text made fit for an event key: Chinese characters become their pinyin.
 */
public class TextNormalizer {

    public static String normalize(String text) {
        return StringUtil.buildEventKey(text);
    }
}
