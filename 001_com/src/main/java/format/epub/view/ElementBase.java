package format.epub.view;

/**
 * One entry of a paragraph's element list: a word, an image, a space, a break or a style change.
 * The shared constants stand for the entries that carry no data of their own.
 */
public abstract class ElementBase {
    /** A space between words; one shared instance, compared by identity. */
    public static final ElementBase SPACE = new SimpleElement();
    /** A forced line break (the model's hard break). */
    public static final ElementBase HARD_BREAK = new SimpleElement();
    /** A break that ends a line only where the text allows it. */
    public static final ElementBase SOFT_BREAK = new SimpleElement();
    /** The layout's name for the forced line break. */
    public static final ElementBase LINE_BREAK = HARD_BREAK;
    /** The text walkers' name for the forced line break. */
    public static final ElementBase NEW_LINE = HARD_BREAK;
    /** Closes the innermost open styled block (a ContentElement). */
    public static final ElementBase STYLE_CLOSE = new SimpleElement();

    /**
     * Running number of a word or image in its chapter, starting at 1. Spaces, breaks and style
     * entries keep −1.
     */
    public int charIndex = -1;

    /**
     * Offset of the word's first character (an image: of the place it stands at) in the text of its
     * chapter model, counted over the paragraphs in order, title first; −1 for entries without text.
     */
    public int textOffset = -1;

    private static final class SimpleElement extends ElementBase {
    }
}
