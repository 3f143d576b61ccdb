package format.epub.common.utils;

/**
 * A colour as one ARGB value.
 */
public final class ColorValue {
    public final int argb;

    public ColorValue(int argb) {
        this.argb = argb;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ColorValue && ((ColorValue) o).argb == argb;
    }

    @Override
    public int hashCode() {
        return argb;
    }
}
