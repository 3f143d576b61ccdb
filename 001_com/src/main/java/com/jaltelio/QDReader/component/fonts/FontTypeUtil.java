package com.jaltelio.QDReader.component.fonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.SparseArray;

import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.config.PathConfig;
import com.jaltelio.QDReader.core.log.QDLog;

import java.io.File;
import java.util.Arrays;

/**
 * The app's fonts by number. 0 to 2 are the reading fonts (Hanyi song, kai and qihei) kept as
 * "HY...18030F.ttf" files in the font folder, in name order; 3 and 4 are the app's text font and
 * its bold (medium) face from the assets, which text views use unless they ask for the system
 * font. A font that cannot be had is the system default face. Faces are cached until the cache is
 * cleared.
 */
public class FontTypeUtil {

    public static final int READ_FONT_COUNT = 3;
    public static final int TEXT = 3;
    public static final int TEXT_BOLD = 4;

    private static final String TEXT_FONT = "fonts/DFPKingGothicGB_Light.ttf";
    private static final String TEXT_BOLD_FONT = "fonts/DFPKingGothicGB_Medium.ttf";

    private static final FontTypeUtil INSTANCE = new FontTypeUtil();

    private final SparseArray<Typeface> cache = new SparseArray<>();

    public static FontTypeUtil getInstance() {
        return INSTANCE;
    }

    public static FontTypeUtil i() {
        return INSTANCE;
    }

    public synchronized Typeface getTypeface(int type) {
        Typeface typeface = cache.get(type);
        if (typeface == null) {
            typeface = load(type);
            cache.put(type, typeface);
        }
        return typeface;
    }

    public Typeface k(int type) {
        return getTypeface(type);
    }

    /** The number font of counts and prices. */
    public Typeface getTypeface() {
        return FontHelper.getTypeface(ApplicationContext.getInstance());
    }

    /** The names of the font files in the font folder, in name order; empty when there are none. */
    public String[] getFontFileNames() {
        String[] names = new File(PathConfig.getFontPath()).list();
        if (names == null) {
            return new String[0];
        }
        Arrays.sort(names);
        return names;
    }

    private Typeface load(int type) {
        Context context = ApplicationContext.getInstance();
        try {
            if (type == TEXT) {
                return Typeface.createFromAsset(context.getAssets(), TEXT_FONT);
            }
            if (type == TEXT_BOLD) {
                return Typeface.createFromAsset(context.getAssets(), TEXT_BOLD_FONT);
            }
            if (type >= 0 && type < READ_FONT_COUNT) {
                int found = 0;
                for (String name : getFontFileNames()) {
                    if (name.startsWith("HY") && name.endsWith(".ttf") && name.contains("18030F")) {
                        if (found == type) {
                            return Typeface.createFromFile(new File(PathConfig.getFontPath(), name));
                        }
                        found++;
                    }
                }
            }
        } catch (RuntimeException e) {
            QDLog.exception(e);
        }
        return Typeface.DEFAULT;
    }

    /** Drops the cached app faces, so the next use loads them again. */
    public synchronized void downloadAppFonts() {
        cache.remove(TEXT);
        cache.remove(TEXT_BOLD);
    }

    /** Loads the reading fonts again now, so fonts put into the font folder are picked up. */
    public synchronized void downloadReadFonts() {
        for (int type = 0; type < READ_FONT_COUNT; type++) {
            cache.put(type, load(type));
        }
    }
}
