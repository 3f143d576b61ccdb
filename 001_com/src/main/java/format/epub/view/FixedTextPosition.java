package format.epub.view;

/**
 * A position given by its three indexes, kept as given (the bounds of a text range).
 */
public final class FixedTextPosition extends TextPosition {
    public FixedTextPosition(int paragraphIndex, int elementIndex, int charIndex) {
        super(paragraphIndex, elementIndex, charIndex);
    }
}
