package format.epub.common.text.model;

import format.epub.common.text.model.entry.TextModelVisitor;

/**
 * A text model that a book reader fills: paragraphs are opened with addParagraph, and every other
 * add call appends to the last one.
 */
public interface TextModel extends ZLTextModel {
    void addParagraph(byte kind);

    void addText(char[] text, int offset, int length);

    void addBreak(boolean isHard);

    void addSpace(short length);

    void addImage(String imageId, short dimension);

    /**
     * Opens (isEnabled true) or closes the style of the given kind.
     */
    void addStyle(byte kind, boolean isEnabled);

    /**
     * Opens a style that carries data, such as a link of the given kind to url.
     */
    void addEntry(byte tag, byte kind, String url);

    /**
     * Opens a block or a run of words styled by control; offset is where a run starts.
     */
    void addStyledElement(TextMark control, int offset);

    void addCustomElement(TextModelVisitor visitor);

    /**
     * Called once the whole text has been added.
     */
    void finish();
}
