/*
 * Defines four punctuation sets for text layout and checks membership by a linear scan of the
 * matching array. The sets overlap: '，' is both end punctuation and forbidden at line start. '。'
 * and '、' are end punctuation and ideographic stops but are not forbidden at line start.
 */
package com.ixlefen.readercore.punctuation;

public class PunctuationUtil {
    /**
     * The check methods read these arrays directly, so changing an entry changes the matching
     * check.
     */
    public static final char[] END_PUNCTUATION = {'。', '，', ',', '.', '！', '!', '？', '?', '、', '”', '》', '）', '：', '…', '；',
            ';', '’', '】'};
    public static final char[] LINE_START_FORBIDDEN = {'，', '！', '!', ',', '.', '？', '?', '》', '）', '：', '；', ';', '】'};
    public static final char[] IDEOGRAPHIC_STOPS = {'。', '、'};
    public static final char[] OPENING_BRACKETS = {'“', '（', '《', '‘', '【', '('};

    /**
     * Returns false for any character not listed, including spaces and letters.
     */
    public static boolean isOpeningBracket(char c) {
        boolean result = false;
        for (int i = 0; i < OPENING_BRACKETS.length; i++) {
            if (c == OPENING_BRACKETS[i]) {
                result = true;
                break;
            }
        }
        return result;
    }

    public static boolean isEndPunctuation(char c) {
        boolean result = false;
        for (int i = 0; i < END_PUNCTUATION.length; i++) {
            if (c == END_PUNCTUATION[i]) {
                result = true;
                break;
            }
        }
        return result;
    }

    public static boolean isIdeographicStop(char c) {
        boolean result = false;
        for (int i = 0; i < IDEOGRAPHIC_STOPS.length; i++) {
            if (c == IDEOGRAPHIC_STOPS[i]) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Mirrors the other checks but against LINE_START_FORBIDDEN, which lacks '。', '、', '”' and
     * '…'.
     */
    public static boolean isLineStartForbidden(char c) {
        boolean result = false;
        for (int i = 0; i < LINE_START_FORBIDDEN.length; i++) {
            if (c == LINE_START_FORBIDDEN[i]) {
                result = true;
                break;
            }
        }
        return result;
    }
}
