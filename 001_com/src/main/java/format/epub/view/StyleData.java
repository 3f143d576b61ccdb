package format.epub.view;

/**
 * Data attached to a styled range: its type (1 a link handed to the caller, 2 a link opened
 * directly, 0 none) and its value, such as the link's URL.
 */
public class StyleData {
    public static final StyleData DEFAULT = new StyleData((byte) 0, null);

    public final byte type;
    public final String value;

    public StyleData(byte type, String value) {
        this.type = type;
        this.value = value;
    }
}
