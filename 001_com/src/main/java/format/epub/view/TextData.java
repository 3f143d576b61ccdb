package format.epub.view;

import com.ixlefen.readercore.punctuation.PunctuationUtil;

/**
 * A word: length characters of data starting at offset. The array may be shared by several
 * words.
 */
public final class TextData extends ElementBase {
    public final char[] data;
    public final int offset;
    public final int length;
    /** Position of the word within the text run it was cut from. */
    public final int sourceOffset;

    /**
     * Whether a line may break right after this word; the layout clears it to keep a punctuation
     * mark on the line of the word before it.
     */
    private boolean breakAllowed = true;
    private Highlight mark;

    public TextData(char[] data, int offset, int length, int sourceOffset) {
        this.data = data;
        this.offset = offset;
        this.length = length;
        this.sourceOffset = sourceOffset;
    }

    /**
     * The first character of the word, or '\uffff' for an empty word.
     */
    public char getChar() {
        return length > 0 ? data[offset] : '\uffff';
    }

    /**
     * True for a one-character word that is a punctuation mark, which the layout may squeeze.
     */
    public boolean hasPunctuation() {
        if (length != 1) {
            return false;
        }
        char c = data[offset];
        return PunctuationUtil.isEndPunctuation(c) || PunctuationUtil.isLineStartForbidden(c)
                || PunctuationUtil.isOpeningBracket(c) || PunctuationUtil.isIdeographicStop(c);
    }

    public boolean isBreakAllowed() {
        return breakAllowed;
    }

    public void setBreakAllowed(boolean breakAllowed) {
        this.breakAllowed = breakAllowed;
    }

    /**
     * The highlighted part of this word, or null when nothing in it is highlighted.
     */
    public Highlight getMark() {
        return mark;
    }

    public void setMark(Highlight mark) {
        this.mark = mark;
    }

    @Override
    public String toString() {
        return new String(data, offset, length);
    }

    /**
     * A highlighted range inside a word: length characters from start, counted from the word's
     * first character.
     */
    public static final class Highlight {
        public final int start;
        public final int length;

        /** Set once the renderer has drawn the highlight. */
        private boolean consumed;

        public Highlight(int start, int length) {
            this.start = start;
            this.length = length;
        }

        public void consume() {
            consumed = true;
        }
    }
}
