package com.jaltelio.QDReader.core.converter;

import android.content.Context;
import android.os.Build;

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

    /** android.icu.text.Transliterator, held as Object so the class loads on systems without it. */
    private static Object sTransliterator;
    private static boolean sResolved;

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
        try {
            return ((android.icu.text.Transliterator) sTransliterator).transliterate(text);
        } catch (Throwable e) {
            return text;
        }
    }
}
