package format.epub.view;

/**
 * An opening style tag that carries data, such as a link: its kind and its target.
 */
public final class StyleTagWithData extends StyleTag {
    public final StyleData styleData;

    public StyleTagWithData(byte styleId, byte kind, String value) {
        super(styleId, true);
        this.styleData = new StyleData(kind, value);
    }
}
