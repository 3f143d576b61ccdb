package com.jaltelio.QDReader.core.converter;

import android.content.Context;
import android.os.Build;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Simplified-to-traditional Chinese converter used when the reader's Big5 setting ("1") is on:
 * book text, chapter names and summaries are shown in traditional characters.
 *
 * The conversion is done by the platform ICU transliterator "Hans-Hant" (android.icu, API 24+).
 * Where the platform has no such transliterator (older systems or a trimmed ICU data set), the
 * text is returned unchanged, so the reader still shows the book in its original characters.
 */
public class ChineseConverter {

    private static final String TRANSLITERATOR_ID = "Hans-Hant";
    private static final String REVERSE_TRANSLITERATOR_ID = "Hant-Hans";

    /** android.icu.text.Transliterator, held as Object so the class loads on systems without it. */
    private static Object sTransliterator;
    /** The reverse "Hant-Hans" transliterator, for text typed in traditional characters. */
    private static Object sReverseTransliterator;
    private static boolean sResolved;

    private static final int CACHE_SIZE = 64;

    /**
     * The texts this converter converted last (at most CACHE_SIZE), so a text that comes again is not
     * transliterated again; a caller that stops converting may clear it.
     */
    public final Map<String, String> cache = Collections.synchronizedMap(new LinkedHashMap<String, String>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, String> eldest) {
            return size() > CACHE_SIZE;
        }
    });

    public ChineseConverter(Context context) {
        resolve();
    }

    private static synchronized void resolve() {
        if (sResolved) {
            return;
        }
        sResolved = true;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return;
        }
        try {
            sTransliterator = android.icu.text.Transliterator.getInstance(TRANSLITERATOR_ID);
        } catch (Throwable e) {
            sTransliterator = null;
        }
        try {
            sReverseTransliterator = android.icu.text.Transliterator.getInstance(REVERSE_TRANSLITERATOR_ID);
        } catch (Throwable e) {
            sReverseTransliterator = null;
        }
    }

    /** Whether this system can convert at all (otherwise convert() hands the text back as is). */
    public boolean isAvailable() {
        return sTransliterator != null;
    }

    /** Returns the text in traditional characters; null and empty text are returned as given. */
    public String convert(String text) {
        if (text == null || text.length() == 0 || sTransliterator == null) {
            return text;
        }
        String converted = cache.get(text);
        if (converted != null) {
            return converted;
        }
        try {
            converted = ((android.icu.text.Transliterator) sTransliterator).transliterate(text);
        } catch (Throwable e) {
            return text;
        }
        cache.put(text, converted);
        return converted;
    }

    /**
     * The reverse of convert: text in traditional characters (such as a search typed while the
     * Big5 setting is on) back in the book's simplified characters; null, empty text, or a system
     * without the transliterator give the text back as is.
     */
    public String toBookText(String text) {
        if (text == null || text.length() == 0 || sReverseTransliterator == null) {
            return text;
        }
        try {
            return ((android.icu.text.Transliterator) sReverseTransliterator).transliterate(text);
        } catch (Throwable e) {
            return text;
        }
    }
}
