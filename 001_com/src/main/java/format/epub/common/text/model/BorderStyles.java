package format.epub.common.text.model;

/**
 * The line styles a border side can have.
 */
public final class BorderStyles {
    public static final byte BS_NONE = 0;
    public static final byte BS_SOLID = 1;
    public static final byte BS_DASHED = 2;
    public static final byte BS_DOTTED = 3;
    public static final byte BS_DOUBLE = 4;

    private BorderStyles() {
    }

    /**
     * The style for a CSS border-style keyword; unknown keywords and "none" give BS_NONE.
     */
    public static byte fromName(String name) {
        if (name == null) {
            return BS_NONE;
        }
        switch (name.trim().toLowerCase()) {
            case "solid":
                return BS_SOLID;
            case "dashed":
                return BS_DASHED;
            case "dotted":
                return BS_DOTTED;
            case "double":
                return BS_DOUBLE;
            default:
                return BS_NONE;
        }
    }
}
