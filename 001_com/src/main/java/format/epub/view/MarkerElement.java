package format.epub.view;

import library.core.image.ImageData;

/**
 * An image in the text. Its display style is a list of CSS-like declarations separated by ';'
 * ("width:50%;height:3em;float:right;align:center") and plain keywords ("fullscreen",
 * "crosspage", "border", "zoom").
 */
public final class MarkerElement extends ElementBase {
    /** The image's path in the book, such as "images/a.png". */
    public final String imagePath;
    public final String fileName;
    /** The key of the image's bytes, usable as a URI by an image viewer. */
    public final String uri;
    public final ImageData imageData;
    public final boolean floating;
    public final String style;
    public final boolean hasLink;
    public final boolean embedded;

    public int spacing = 3;
    public String caption;
    public String altText;

    /** CSS width and height as written, or null. */
    public String widthValue;
    public String heightValue;
    /** Resolved width and height in pixels; 0 until resolved. */
    public int cachedWidth;
    public int cachedHeight;

    public boolean fullScreen;
    public boolean centered;
    public boolean hasBorder;
    public boolean zoomable;
    /** True when the image is laid out on its own, not inside a line of text. */
    public boolean standalone = true;
    /** Horizontal placement: 1 left, 2 right, 3 centre, 0 as the line flows. */
    public int alignment;
    /** Set once the layout has given the image its place in the line. */
    public boolean initialized;

    private boolean floatRight;
    private boolean alignLeft;
    private boolean alignRight;
    private boolean crossPage;
    private int baselineOffset;
    private byte kind;
    private String href;

    public MarkerElement(String imagePath, ImageData imageData, String uri, boolean floating, String style,
                         boolean hasLink, boolean embedded) {
        this.imagePath = imagePath;
        this.fileName = imagePath;
        this.uri = uri;
        this.imageData = imageData;
        this.floating = floating;
        this.style = style != null ? style : "";
        this.hasLink = hasLink;
        this.embedded = embedded;
        parseStyle(this.style);
    }

    private void parseStyle(String style) {
        for (String part : style.split(";")) {
            String declaration = part.trim();
            if (declaration.length() == 0) {
                continue;
            }
            int colon = declaration.indexOf(':');
            if (colon < 0) {
                switch (declaration.toLowerCase()) {
                    case "fullscreen":
                        fullScreen = true;
                        break;
                    case "crosspage":
                        crossPage = true;
                        break;
                    case "border":
                        hasBorder = true;
                        break;
                    case "zoom":
                        zoomable = true;
                        break;
                    default:
                        break;
                }
                continue;
            }
            String name = declaration.substring(0, colon).trim().toLowerCase();
            String value = declaration.substring(colon + 1).trim();
            switch (name) {
                case "width":
                    widthValue = value;
                    break;
                case "height":
                    heightValue = value;
                    break;
                case "float":
                    floatRight = "right".equalsIgnoreCase(value);
                    break;
                case "align":
                    if ("left".equalsIgnoreCase(value)) {
                        alignLeft = true;
                    } else if ("right".equalsIgnoreCase(value)) {
                        alignRight = true;
                    } else if ("center".equalsIgnoreCase(value)) {
                        centered = true;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 0 for an image in the flow, 1 floating left, 2 floating right.
     */
    public byte getFloatType() {
        if (!floating) {
            return 0;
        }
        return floatRight ? (byte) 2 : (byte) 1;
    }

    public boolean isFloatingRight() {
        return getFloatType() == 2;
    }

    public boolean isLeftAligned() {
        return alignLeft || isFullWidth();
    }

    public boolean isRightAligned() {
        return alignRight || isFullWidth();
    }

    public boolean isFullWidth() {
        return fullScreen || "100%".equals(widthValue);
    }

    public boolean isFullHeight() {
        return fullScreen || "100%".equals(heightValue);
    }

    public boolean hasWidth() {
        return widthValue != null;
    }

    public boolean hasHeight() {
        return heightValue != null;
    }

    public boolean isCrossPage() {
        return crossPage;
    }

    /**
     * An image that fills the page, is centred on it or runs across pages ends its paragraph.
     */
    public boolean breaksParagraph() {
        return fullScreen || centered || crossPage;
    }

    public boolean hasAction() {
        return hasLink || href != null;
    }

    public boolean isClickable() {
        return hasAction() || zoomable || (caption != null && caption.trim().length() > 0);
    }

    /**
     * Places the image in its line: offset is how far it sits below the text's baseline.
     */
    public void setStyle(int offset) {
        baselineOffset = offset;
        initialized = true;
    }

    public int getBaselineOffset() {
        return baselineOffset;
    }

    public void setFitsInline(boolean fitsInline) {
        standalone = !fitsInline;
    }

    public void setVerticalAlign(int alignment) {
        this.alignment = alignment;
    }

    public byte getKind() {
        return kind;
    }

    public void setKind(byte kind) {
        this.kind = kind;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }
}
