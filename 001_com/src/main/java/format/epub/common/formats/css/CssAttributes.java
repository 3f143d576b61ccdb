package format.epub.common.formats.css;

/**
 * Parsed CSS values that a text mark carries: one border side, and a text shadow.
 */
public final class CssAttributes {
    private CssAttributes() {
    }

    /**
     * One side of a border: its width and corner radius (each a size with a unit code of
     * TextMark), its line style (BorderStyles) and its colour as written in the CSS.
     */
    public static final class BorderStyle {
        public short width;
        public byte widthUnit;
        public byte style;
        public String color;
        public short radius;
        public byte radiusUnit;
    }

    /**
     * A text shadow: offsets A (x) and B (y) and blur radius C, each a size with a unit code, and
     * the colour as written. The resolved fields hold the pixel values and the ARGB colour once
     * a style has resolved them.
     */
    public static final class CssStyle {
        public short valueA;
        public byte unitA;
        public short valueB;
        public byte unitB;
        public short valueC;
        public byte unitC;
        public String colorString;

        public int resolvedA;
        public int resolvedB;
        public int resolvedC;
        public int colorValue;
    }
}
