package format.epub.view;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

/**
 * One laid-out line of a paragraph: the elements from (startElement, startChar) up to
 * (endElement, endChar), its measures, its float state and, once placed on a page, its items.
 */
public final class LineBox {
    public final ElementList elements;
    public final int paragraphLength;
    public int startElement;
    public int startChar;
    public int endElement;
    public int endChar;
    /** The style in force at the line's start. */
    public StyleNode styleNode;

    public float width;
    public float lineHeight;
    public float ascent;
    public float descent;
    /** Space kept below the line. */
    public float trailingSpace;
    public float spacingAfter;
    /** Space above the text, added to the first line of a block. */
    public int textIndent;
    public int leftIndent;
    public int rightIndent;
    /** First-line indent of the paragraph. */
    public int indentSpace;
    public int spaceCount;
    /** Style elements in the line, which take no part in justification. */
    public int styleCount;

    /** 0 for a text line, 1 or 2 for a float on the left or right. */
    public byte floatType;
    /** Horizontal extent of the float the line belongs to or runs beside. */
    public float floatHeight;
    /** The float the line runs beside: 0 none, 1 left, 2 right. */
    public byte clearFloat;
    /** The floats the line clears: 0 none, 1 left, 2 right, 3 both. */
    public byte breakMode;
    public byte markType;

    public boolean hasContent;
    public boolean hasText;
    public boolean hasMarker;
    public boolean justify = true;
    public boolean dropCap;
    public boolean pageBreak;
    public boolean endsPage;
    public boolean flagged;
    public boolean lastOnPage;
    /**
     * Read by the renderer (com.ixlefen.readercore.PageRenderer): a bar is drawn down the left of the
     * line, the line is clipped to its block and shifted, and the space kept under its text. The
     * layout here sets none of them, so they stay off and 0.
     */
    public boolean leftBar;
    public boolean clipped;
    public float bottomPadding;

    /** Where the page stands after this line. */
    public final PageCursor endCursor = new PageCursor();

    private final List<LineItem> items = new ArrayList<>();

    /** Links in the line: their targets, and where each starts and how long it is in the text. */
    private boolean hasLink;
    private String[] linkUrls;
    private int[] linkOffsets;
    private int[] linkLengths;

    public LineBox(ElementList elements, int startElement, int startChar, StyleNode styleNode) {
        this.elements = elements;
        this.paragraphLength = elements.size();
        this.startElement = startElement;
        this.startChar = startChar;
        this.endElement = startElement;
        this.endChar = startChar;
        this.styleNode = styleNode;
    }

    public List<LineItem> getItems() {
        return items;
    }

    public boolean isHasLink() {
        return hasLink;
    }

    public void setHasLink(boolean hasLink) {
        this.hasLink = hasLink;
    }

    public String[] getLinkUrls() {
        return linkUrls;
    }

    public void setLinkUrls(String[] linkUrls) {
        this.linkUrls = linkUrls;
    }

    public int[] getLinkOffsets() {
        return linkOffsets;
    }

    public void setLinkOffsets(int[] linkOffsets) {
        this.linkOffsets = linkOffsets;
    }

    public int[] getLinkLengths() {
        return linkLengths;
    }

    public void setLinkLengths(int[] linkLengths) {
        this.linkLengths = linkLengths;
    }

    /**
     * The top of the line's highest item, moved by offset; offset alone when the line has no
     * item.
     */
    public float getTop(float offset) {
        if (items.isEmpty()) {
            return offset;
        }
        float top = Float.MAX_VALUE;
        for (LineItem item : items) {
            top = Math.min(top, item.top);
        }
        return top + offset;
    }

    /**
     * The bottom of the line's lowest item, moved by offset; offset alone when the line has no
     * item.
     */
    public float getBottom(float offset) {
        if (items.isEmpty()) {
            return offset;
        }
        float bottom = -Float.MAX_VALUE;
        for (LineItem item : items) {
            bottom = Math.max(bottom, item.bottom);
        }
        return bottom + offset;
    }

    /**
     * The running number of the line's first numbered element, or -1 when it has none.
     */
    public int getStartPos() {
        for (LineItem item : items) {
            if (item.element.charIndex >= 0) {
                return item.element.charIndex;
            }
        }
        return -1;
    }

    /**
     * One past the running number of the line's last numbered element, or -1 when it has none.
     */
    public int getEndPos() {
        for (int i = items.size() - 1; i >= 0; i--) {
            int charIndex = items.get(i).element.charIndex;
            if (charIndex >= 0) {
                return charIndex + 1;
            }
        }
        return -1;
    }

    /**
     * The boxes of the line's pictures (its marker items), in item order.
     */
    public Rect[] getPictureRects() {
        List<Rect> rects = new ArrayList<>();
        for (LineItem item : items) {
            if (item.element instanceof MarkerElement) {
                rects.add(new Rect((int) item.left, (int) item.top, (int) item.right, (int) item.bottom));
            }
        }
        return rects.toArray(new Rect[0]);
    }

    /**
     * The box of each of the line's links, in link order: the union of the items whose element numbers
     * fall in the link's range. RoleLinker counts a link's offset from getStartPos() and its length in
     * elements. A link with no item on the line gets null; a line without links gives null.
     */
    public Rect[] getLinkRects() {
        if (linkOffsets == null || linkLengths == null) {
            return null;
        }
        int base = getStartPos();
        Rect[] rects = new Rect[linkOffsets.length];
        for (int i = 0; i < linkOffsets.length && i < linkLengths.length; i++) {
            int from = base + linkOffsets[i];
            int to = from + linkLengths[i];
            for (LineItem item : items) {
                int number = item.element.charIndex;
                if (number >= from && number < to) {
                    Rect box = new Rect((int) item.left, (int) item.top, (int) item.right, (int) item.bottom);
                    if (rects[i] == null) {
                        rects[i] = box;
                    } else {
                        rects[i].union(box);
                    }
                }
            }
        }
        return rects;
    }

    /**
     * True once the line has been given its items on a page.
     */
    public boolean isRendered() {
        return !items.isEmpty();
    }

    public PageCursor getStartPosition() {
        PageCursor cursor = new PageCursor(elements);
        cursor.setPosition(startElement, startChar);
        return cursor;
    }

    public boolean isParagraphEnd() {
        return endElement == paragraphLength;
    }

    /**
     * True for a text line laid out beside a float.
     */
    public boolean isFloatingLine() {
        return clearFloat != 0;
    }

    /**
     * True for a line that ends its paragraph or ends at a forced line break.
     */
    public boolean isSpecialBreak() {
        return isParagraphEnd()
                || (endElement < paragraphLength && elements.getElement(endElement) == ElementBase.LINE_BREAK);
    }
}
