package format.epub.view;

/**
 * Opens (opening true) or closes the style with the given id. Plain tags are shared: get hands
 * out one instance per id and direction until clear drops them.
 */
public class StyleTag extends ElementBase {
    private static StyleTag[] openTags = new StyleTag[256];
    private static StyleTag[] closeTags = new StyleTag[256];

    public final byte styleId;
    public final boolean opening;

    protected StyleTag(byte styleId, boolean opening) {
        this.styleId = styleId;
        this.opening = opening;
    }

    public static synchronized StyleTag get(byte styleId, boolean opening) {
        StyleTag[] tags = opening ? openTags : closeTags;
        int slot = styleId & 0xFF;
        StyleTag tag = tags[slot];
        if (tag == null) {
            tag = new StyleTag(styleId, opening);
            tags[slot] = tag;
        }
        return tag;
    }

    /**
     * Drops the shared tags, so the next chapter starts with fresh instances.
     */
    public static synchronized void clear() {
        openTags = new StyleTag[256];
        closeTags = new StyleTag[256];
    }
}
