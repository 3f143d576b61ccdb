// Stands in for the epub engine's page offset (a page's horizontal shift), which the first commit does not hold.
package com.ixlefen.readercore.epubengine.kernel;

public final class PageOffset {
    private final int index;

    public PageOffset(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PageOffset && ((PageOffset) o).index == index;
    }

    @Override
    public int hashCode() {
        return index;
    }
}
