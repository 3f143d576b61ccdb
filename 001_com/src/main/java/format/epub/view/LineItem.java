package format.epub.view;

import com.ixlefen.readercore.epubengine.kernel.QTextPosition;

import format.epub.common.utils.OffsetUtils;

/**
 * One placed element of a line: the element, the style it is drawn with and its box on the page.
 * The hit box starts as the box and may be widened for touch.
 */
public final class LineItem {
    public final QTextPosition startPosition;
    /** Characters of a word shown here; the whole word when it is not cut. */
    public final int length;
    /** A hyphen is drawn after the characters. */
    public final boolean hyphen;
    /** The style changes at this item. */
    public final boolean hasStyle;
    public final StyleNode styleNode;
    public final ElementBase element;
    /** The packed position (OffsetUtils) of the element. */
    public final long position;
    /** The element's running number in its chapter. */
    public final int offset;
    /** The index of the element's paragraph. */
    public final int paraNo;

    public float left;
    public float right;
    public float top;
    public float bottom;
    public final float baseTop;
    public final float baseBottom;
    public float hitLeft;
    public float hitRight;
    public float hitTop;
    public float hitBottom;

    private int flags;
    private boolean lineEnd;
    private boolean paragraphEnd;
    /**
     * The item's type; ReaderCore.dispatchTap takes a tap on a type-1 item as handled. The layout here
     * makes type-0 items only.
     */
    private int type;
    /** Cleared by the renderer once it has placed the item for the page being drawn. */
    private boolean dirty = true;

    public LineItem(QTextPosition startPosition, int length, boolean hyphen, boolean hasStyle, StyleNode styleNode,
                    ElementBase element, float left, float right, float top, float bottom, long position) {
        this.startPosition = startPosition;
        this.length = length;
        this.hyphen = hyphen;
        this.hasStyle = hasStyle;
        this.styleNode = styleNode;
        this.element = element;
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
        this.baseTop = top;
        this.baseBottom = bottom;
        this.hitLeft = left;
        this.hitRight = right;
        this.hitTop = top;
        this.hitBottom = bottom;
        this.position = position;
        this.offset = OffsetUtils.getCharIndex(position);
        this.paraNo = OffsetUtils.getParagraphIndex(position);
    }

    /**
     * The element's index in its paragraph.
     */
    public int getElementIndex() {
        return OffsetUtils.getElementIndex(position);
    }

    /**
     * The character the item starts at in its element; items start at the element's first
     * character.
     */
    public int getCharIndex() {
        return 0;
    }

    public int getType() {
        return type;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void addFlags(int flags) {
        this.flags |= flags;
    }

    public boolean isLineEnd() {
        return lineEnd;
    }

    public void setLineEnd(boolean lineEnd) {
        this.lineEnd = lineEnd;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public boolean isParagraphEnd() {
        return paragraphEnd;
    }

    public void setParagraphEnd(boolean paragraphEnd) {
        this.paragraphEnd = paragraphEnd;
    }
}
