/*
 * Holds one shared static string, empty until setText replaces it for every caller.
 */
package com.ixlefen.readercore.punctuation;

public class TextHolder {
    private static String text = "";

    public static String getText() {
        return text;
    }

    public static void setText(String text) {
        TextHolder.text = text;
    }
}
