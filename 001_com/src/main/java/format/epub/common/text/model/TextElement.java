package format.epub.common.text.model;

/**
 * The measures that relative lengths resolve against: screen density, the page's full width and
 * height, and the font size. Styles cache their values per TextElement and recompute them when
 * handed one that is not equal.
 */
public final class TextElement {
    public final int dpi;
    public final int fullWidth;
    public final int fullHeight;
    /** The default font size given at construction. */
    public final int baseFontSize;
    /**
     * The font size that em and percent lengths resolve against. A style may set it for one
     * resolution and put the old value back.
     */
    public int fontSize;

    public TextElement(int dpi, int fullWidth, int fullHeight, int fontSize) {
        this.dpi = dpi;
        this.fullWidth = fullWidth;
        this.fullHeight = fullHeight;
        this.baseFontSize = fontSize;
        this.fontSize = fontSize;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof TextElement)) {
            return false;
        }
        final TextElement other = (TextElement) o;
        return dpi == other.dpi && fullWidth == other.fullWidth && fullHeight == other.fullHeight
                && fontSize == other.fontSize;
    }

    @Override
    public int hashCode() {
        return dpi + 13 * (fullHeight + 13 * (fullWidth + 13 * fontSize));
    }
}
