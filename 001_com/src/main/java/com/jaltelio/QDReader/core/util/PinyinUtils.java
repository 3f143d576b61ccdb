/*
 * Turns Chinese text into toneless lowercase pinyin by two routes, each with its own memo map:
 * getPinyin joins tokens from PinyinTokenizer, lowercasing those of type 2, while convertToPinyin
 * looks up each character above code 128 with pinyin4j. Both keep their results for the life of
 * the process, keyed by the input string, with no eviction.
 */
package com.jaltelio.QDReader.core.util;

import android.text.TextUtils;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinUtils {
    /**
     * Holds getPinyin results keyed by input text; it is public, so callers can read or clear it.
     */
    public static final HashMap<String, String> cache;
    /**
     * Holds convertToPinyin results; failed conversions are never stored.
     */
    private static final HashMap<String, String> convertCache = new HashMap<>();
    private static final HanyuPinyinOutputFormat outputFormat;

    static {
        AppMethodBeat.i(60167);
        cache = new HashMap<>();
        outputFormat = new HanyuPinyinOutputFormat();
        outputFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        outputFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        AppMethodBeat.o(60167);
    }

    public static String getPinyin(String text) {
        AppMethodBeat.i(60156);
        // Null or empty text returns "" without touching the cache or the tokenizer.
        if (TextUtils.isEmpty(text)) {
            AppMethodBeat.o(60156);
            return "";
        }
        if (cache.containsKey(text)) {
            String cached = cache.get(text);
            AppMethodBeat.o(60156);
            return cached;
        }
        List<PinyinTokenizer.Token> tokens = PinyinTokenizer.getInstance().tokenize(text);
        StringBuilder sb = new StringBuilder();
        Iterator<PinyinTokenizer.Token> it = tokens.iterator();
        while (it.hasNext()) {
            PinyinTokenizer.Token next = it.next();
            if (next.type == 2) {
                sb.append(next.text.toLowerCase());
            } else {
                sb.append(next.text);
            }
        }
        String sb2 = sb.toString();
        // Stores the result so a repeated string skips tokenizing.
        cache.put(text, sb2);
        AppMethodBeat.o(60156);
        return sb2;
    }

    public static String convertToPinyin(String str) {
        AppMethodBeat.i(60160);
        try {
            // A null str misses this lookup, then toCharArray throws, and the outer catch returns
            // "" without caching anything.
            if (convertCache.containsKey(str)) {
                String str2 = convertCache.get(str);
                AppMethodBeat.o(60160);
                return str2;
            }
            char[] charArray = str.toCharArray();
            HanyuPinyinOutputFormat hanyuPinyinOutputFormat = new HanyuPinyinOutputFormat();
            hanyuPinyinOutputFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
            hanyuPinyinOutputFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < charArray.length; i++) {
                // Characters up to code 128 are copied as they are and higher ones are looked up,
                // so "a1" passes through unchanged.
                if (charArray[i] > 128) {
                    try {
                        String[] hanyuPinyinStringArray = PinyinHelper.toHanyuPinyinStringArray(charArray[i], hanyuPinyinOutputFormat);
                        if (hanyuPinyinStringArray != null && hanyuPinyinStringArray.length > 0) {
                            // Polyphonic characters have several readings and only the first is
                            // kept; characters with no reading add nothing.
                            sb.append(hanyuPinyinStringArray[0]);
                        }
                    } catch (BadHanyuPinyinOutputFormatCombination e) {
                        // A bad format combination only logs and drops that character; the rest of
                        // the string is still converted.
                        Logger.exception(e);
                    }
                } else {
                    sb.append(charArray[i]);
                }
            }
            String sb2 = sb.toString();
            convertCache.put(str, sb2);
            AppMethodBeat.o(60160);
            return sb2;
        } catch (Exception unused) {
            AppMethodBeat.o(60160);
            return "";
        }
    }
}
