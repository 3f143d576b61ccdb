// Stands in for the epub engine's reading theme (a named pair of text colours), which the first commit does not hold.
package com.ixlefen.readercore.plugin.theme;

import format.epub.common.utils.ColorValue;

import java.util.HashMap;
import java.util.Map;

public final class PunctuationStyle {
    /** One colour of a theme. */
    public static final class Swatch {
        public final int argb;

        public Swatch(int argb) {
            this.argb = argb;
        }

        public ColorValue toColor() {
            return new ColorValue(argb);
        }
    }

    private static final Map<String, PunctuationStyle> THEMES = new HashMap<>();

    static {
        // Plain readable colours: dark text on light pages, light text on dark pages; links stand out.
        THEMES.put("defaultLight", new PunctuationStyle(new Swatch(0xFF222222), new Swatch(0xFF3366CC)));
        THEMES.put("defaultDark", new PunctuationStyle(new Swatch(0xFFBBBBBB), new Swatch(0xFF6699EE)));
    }

    /** Body text colour. */
    public final Swatch primary;
    /** Link text colour. */
    public final Swatch secondary;

    public PunctuationStyle(Swatch primary, Swatch secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }

    /** The theme of that name; the light theme for an unknown name. */
    public static PunctuationStyle of(String name) {
        PunctuationStyle theme = THEMES.get(name);
        return theme != null ? theme : THEMES.get("defaultLight");
    }
}
