package format.epub.view;

import format.epub.common.text.model.ZLTextElement;
import format.epub.common.text.model.ZLTextModel;
import format.epub.common.text.model.ZLTextParagraph;

import java.util.Collections;
import java.util.List;

/**
 * The elements of one paragraph of a text model, with links to the paragraphs around it.
 */
public final class ElementList {
    /** Kind of a paragraph that marks the end of a chapter. */
    public static final byte END_OF_CHAPTER = 5;

    public final ZLTextModel model;
    public final int paragraphIndex;
    private final List<ElementBase> elements;
    private final byte kind;

    private ElementList(ZLTextModel model, int paragraphIndex) {
        this.model = model;
        this.paragraphIndex = paragraphIndex;
        ZLTextElement paragraph = model.getParagraph(paragraphIndex);
        this.kind = paragraph != null ? paragraph.getKind() : 0;
        if (paragraph instanceof ZLTextParagraph) {
            elements = ((ZLTextParagraph) paragraph).getElements();
        } else {
            elements = Collections.emptyList();
        }
    }

    /**
     * The list of paragraph index of the model, or null when the index is outside the model.
     */
    public static ElementList create(ZLTextModel model, int index) {
        if (model == null || index < 0 || index >= model.getParagraphCount()) {
            return null;
        }
        return new ElementList(model, index);
    }

    public ElementBase getElement(int index) {
        return elements.get(index);
    }

    public ElementBase get(int index) {
        return getElement(index);
    }

    public int getElementCount() {
        return elements.size();
    }

    public int size() {
        return elements.size();
    }

    public boolean isFirst() {
        return paragraphIndex == 0;
    }

    public boolean isLast() {
        return paragraphIndex + 1 >= model.getParagraphCount();
    }

    public boolean isEndOfChapter() {
        return kind == END_OF_CHAPTER;
    }

    /**
     * The next paragraph's list, or null after the last paragraph.
     */
    public ElementList nextParagraph() {
        return isLast() ? null : new ElementList(model, paragraphIndex + 1);
    }

    /**
     * The previous paragraph's list, or null before the first paragraph.
     */
    public ElementList previousParagraph() {
        return isFirst() ? null : new ElementList(model, paragraphIndex - 1);
    }
}
