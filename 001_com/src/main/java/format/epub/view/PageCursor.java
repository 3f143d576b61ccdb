package format.epub.view;

/**
 * A position in a text model: a paragraph's element list, an element index in it and a character
 * index inside that element. A cursor without a list is null.
 */
public final class PageCursor {
    private ElementList elements;
    private int elementIndex;
    private int charIndex;

    public PageCursor() {
    }

    public PageCursor(ElementList elements) {
        this.elements = elements;
    }

    public PageCursor(PageCursor cursor) {
        setFrom(cursor);
    }

    public ElementList getElements() {
        return elements;
    }

    public void setElements(ElementList elements) {
        this.elements = elements;
        elementIndex = 0;
        charIndex = 0;
    }

    public boolean isNull() {
        return elements == null;
    }

    public boolean isEmpty() {
        return isNull();
    }

    public boolean hasParagraph() {
        return elements != null;
    }

    public ElementList getParagraph() {
        return elements;
    }

    public int getParagraphIndex() {
        return elements != null ? elements.paragraphIndex : 0;
    }

    public int getElementIndex() {
        return elementIndex;
    }

    public int getCharIndex() {
        return charIndex;
    }

    /**
     * The element under the cursor, or null when the cursor is null or at its paragraph's end.
     */
    public ElementBase getElement() {
        if (elements == null || elementIndex >= elements.size()) {
            return null;
        }
        return elements.getElement(elementIndex);
    }

    public boolean isStartOfParagraph() {
        return elementIndex == 0 && charIndex == 0;
    }

    public boolean isEndOfParagraph() {
        return elements != null && elementIndex == elements.size();
    }

    public void setFrom(PageCursor cursor) {
        elements = cursor.elements;
        elementIndex = cursor.elementIndex;
        charIndex = cursor.charIndex;
    }

    public void setPosition(int elementIndex, int charIndex) {
        this.elementIndex = elementIndex;
        this.charIndex = charIndex;
    }

    /**
     * Moves to the element and character given, kept inside the paragraph: an index past the end
     * stops at the paragraph's end, and a character index is kept only inside a word.
     */
    public void moveTo(int elementIndex, int charIndex) {
        if (elements == null) {
            return;
        }
        if (elementIndex <= 0 && charIndex <= 0) {
            this.elementIndex = 0;
            this.charIndex = 0;
            return;
        }
        int size = elements.size();
        if (elementIndex >= size) {
            this.elementIndex = size;
            this.charIndex = 0;
            return;
        }
        this.elementIndex = Math.max(elementIndex, 0);
        ElementBase element = elements.getElement(this.elementIndex);
        if (element instanceof TextData) {
            this.charIndex = Math.max(0, Math.min(charIndex, ((TextData) element).length - 1));
        } else {
            this.charIndex = 0;
        }
    }

    public void moveToParagraphStart() {
        elementIndex = 0;
        charIndex = 0;
    }

    public void moveToParagraphEnd() {
        if (elements != null) {
            elementIndex = elements.size();
            charIndex = 0;
        }
    }

    public void nextElement() {
        elementIndex++;
        charIndex = 0;
    }

    /**
     * Moves to the start of the next paragraph; false, with the cursor unchanged, after the last.
     */
    public boolean nextParagraph() {
        if (elements == null) {
            return false;
        }
        ElementList next = elements.nextParagraph();
        if (next == null) {
            return false;
        }
        elements = next;
        moveToParagraphStart();
        return true;
    }

    /**
     * Moves to the start of the previous paragraph; false, with the cursor unchanged, before the
     * first.
     */
    public boolean previousParagraph() {
        if (elements == null) {
            return false;
        }
        ElementList previous = elements.previousParagraph();
        if (previous == null) {
            return false;
        }
        elements = previous;
        moveToParagraphStart();
        return true;
    }

    /**
     * Orders by paragraph, then element, then character; a null cursor comes first.
     */
    public int compareTo(PageCursor cursor) {
        if (isNull() || cursor.isNull()) {
            return Boolean.compare(!isNull(), !cursor.isNull());
        }
        if (getParagraphIndex() != cursor.getParagraphIndex()) {
            return getParagraphIndex() < cursor.getParagraphIndex() ? -1 : 1;
        }
        if (elementIndex != cursor.elementIndex) {
            return elementIndex < cursor.elementIndex ? -1 : 1;
        }
        return Integer.compare(charIndex, cursor.charIndex);
    }

    public boolean samePositionAs(PageCursor cursor) {
        return cursor != null && getParagraphIndex() == cursor.getParagraphIndex()
                && elementIndex == cursor.elementIndex && charIndex == cursor.charIndex
                && isNull() == cursor.isNull();
    }

    /**
     * Makes the cursor null.
     */
    public void reset() {
        elements = null;
        elementIndex = 0;
        charIndex = 0;
    }
}
