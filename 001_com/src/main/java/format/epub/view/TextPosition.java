package format.epub.view;

/**
 * A position in a text model: paragraph, element in the paragraph, character in the element.
 */
public class TextPosition {
    private final int paragraphIndex;
    private final int elementIndex;
    private final int charIndex;

    public TextPosition(int paragraphIndex, int elementIndex, int charIndex) {
        this.paragraphIndex = paragraphIndex;
        this.elementIndex = elementIndex;
        this.charIndex = charIndex;
    }

    public int getParagraphIndex() {
        return paragraphIndex;
    }

    public int getElementIndex() {
        return elementIndex;
    }

    public int getCharIndex() {
        return charIndex;
    }
}
