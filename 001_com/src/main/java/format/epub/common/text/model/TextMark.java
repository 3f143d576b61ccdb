package format.epub.common.text.model;

import format.epub.common.formats.css.CssAttributes.BorderStyle;
import format.epub.common.formats.css.CssAttributes.CssStyle;
import format.epub.options.ZLBoolean3;

/**
 * The style a CSS rule gives a block or a run of words. Each feature is present only when its
 * bit in the feature mask is set: features 0 to 11 are lengths, 12 to 26 single values (12
 * alignment, 13 font family, 14 font modifiers, 15 vertical align, 16 text decoration, 18 to 21
 * the top, right, bottom and left borders, 22 line height, 23 background colour, 24 background
 * image, 25 text shadow, 26 colour).
 */
public abstract class TextMark {
    public static final byte SIZE_UNIT_PIXEL = 0;
    public static final byte SIZE_UNIT_POINT = 1;
    public static final byte SIZE_UNIT_EM_100 = 2;
    public static final byte SIZE_UNIT_EX_100 = 3;
    public static final byte SIZE_UNIT_PERCENT = 4;

    public static final int LENGTH_COUNT = 12;

    /**
     * A size and the unit it is given in; em and ex sizes are in hundredths.
     */
    public static final class Length {
        public final short size;
        public final byte unit;

        public Length(short size, byte unit) {
            this.size = size;
            this.unit = unit;
        }
    }

    public final Length[] lengths = new Length[LENGTH_COUNT];
    public BorderStyle[] borders = new BorderStyle[]{
            new BorderStyle(), new BorderStyle(), new BorderStyle(), new BorderStyle()
    };
    public byte fontModifierMask;
    public byte fontModifiers;
    /** How a block's border box relates to its parent: 0 nested, 2 the whole page. */
    public byte layoutMode;
    /** Nesting level; blocks of one level are siblings in a page's style tree. */
    public int level;

    private int featureMask;
    private byte displayMode;
    private byte alignmentType;
    private String fontFamily;
    private byte verticalAlign;
    private byte textDecoration;
    private int lineHeight;
    private String backgroundColor;
    private String backgroundImageUrl;
    private Object backgroundImage;
    private String color;
    private CssStyle cssStyle;
    private byte kind;
    private byte entryKind;
    private byte fixedLayout;
    private byte floatType;
    private byte breakMode;

    public int getFeatureMask() {
        return featureMask;
    }

    public void setFeatureMask(int featureMask) {
        this.featureMask = featureMask;
    }

    public boolean hasProperty(int feature) {
        return (featureMask & (1 << feature)) != 0;
    }

    private void setFeature(int feature) {
        featureMask |= 1 << feature;
    }

    public byte getDisplayMode() {
        return displayMode;
    }

    public void setDisplayMode(byte displayMode) {
        this.displayMode = displayMode;
    }

    public void setLength(int feature, short size, byte unit) {
        lengths[feature] = new Length(size, unit);
        setFeature(feature);
    }

    /**
     * Length feature resolved to pixels; see resolveLength.
     */
    public int resolveValue(int feature, TextElement textElement, int base) {
        return resolveLength(lengths[feature], textElement, base, feature);
    }

    /**
     * A border side's width (features 18 to 21) resolved to pixels; a length feature otherwise.
     */
    public int resolveOffset(int feature, TextElement textElement, int base) {
        if (feature >= 18 && feature <= 21) {
            BorderStyle border = borders[feature - 18];
            return resolveLength(new Length(border.width, border.widthUnit), textElement, base, feature);
        }
        return resolveValue(feature, textElement, base);
    }

    /**
     * A border side's corner radius (features 18 to 21) resolved to pixels.
     */
    public int getBorderWidth(int feature, TextElement textElement, int base) {
        BorderStyle border = borders[feature - 18];
        return resolveLength(new Length(border.radius, border.radiusUnit), textElement, base, feature);
    }

    /**
     * A border side's line style (features 18 to 21), BorderStyles.BS_NONE when the side is not
     * set.
     */
    public byte getBorderStyle(int feature) {
        if (!hasProperty(feature)) {
            return BorderStyles.BS_NONE;
        }
        return borders[feature - 18].style;
    }

    /**
     * Pixels for a length. Points use the screen density; em and ex are hundredths of the base
     * size (ex taken as half an em). Percentages are of the base for the font size (9), of the
     * text element's font size for vertical shift and width (10, 11), of the page height for
     * heights and vertical spacing (5, 7, 8, 18, 20), and of the page width otherwise.
     */
    public static int resolveLength(Length length, TextElement textElement, int base, int feature) {
        if (length == null) {
            return 0;
        }
        switch (length.unit) {
            default:
            case SIZE_UNIT_PIXEL:
                return length.size;
            case SIZE_UNIT_POINT:
                return length.size * textElement.dpi / 72;
            case SIZE_UNIT_EM_100:
                return (length.size * base + 50) / 100;
            case SIZE_UNIT_EX_100:
                return (length.size * base / 2 + 50) / 100;
            case SIZE_UNIT_PERCENT:
                switch (feature) {
                    case 9:
                        return (length.size * base + 50) / 100;
                    case 10:
                    case 11:
                        return (length.size * textElement.fontSize + 50) / 100;
                    case 5:
                    case 7:
                    case 8:
                    case 18:
                    case 20:
                        return (length.size * textElement.fullHeight + 50) / 100;
                    default:
                        return (length.size * textElement.fullWidth + 50) / 100;
                }
        }
    }

    public byte getAlignmentType() {
        return alignmentType;
    }

    public void setAlignmentType(byte alignmentType) {
        this.alignmentType = alignmentType;
        setFeature(12);
    }

    public String getFontFamily() {
        return fontFamily;
    }

    public void setFontFamily(String fontFamily) {
        this.fontFamily = fontFamily;
        setFeature(13);
    }

    public void setFontModifiers(byte mask, byte modifiers) {
        fontModifierMask = mask;
        fontModifiers = modifiers;
        setFeature(14);
    }

    /**
     * The font modifier or flag of the given bit: undefined unless the mask holds it.
     */
    public ZLBoolean3 getTriState(byte modifier) {
        if ((fontModifierMask & modifier) == 0) {
            return ZLBoolean3.B3_UNDEFINED;
        }
        return (fontModifiers & modifier) != 0 ? ZLBoolean3.B3_TRUE : ZLBoolean3.B3_FALSE;
    }

    public byte getVerticalAlign() {
        return verticalAlign;
    }

    public void setVerticalAlign(byte verticalAlign) {
        this.verticalAlign = verticalAlign;
        setFeature(15);
    }

    /**
     * The vertical-align mode: 0 subscript, 1 superscript, other values none.
     */
    public byte getAlignMode() {
        return verticalAlign;
    }

    public byte getTextDecoration() {
        return textDecoration;
    }

    public void setTextDecoration(byte textDecoration) {
        this.textDecoration = textDecoration;
        setFeature(16);
    }

    public BorderStyle[] getBorders() {
        return borders;
    }

    public void setBorders(BorderStyle[] borders) {
        this.borders = borders;
    }

    public int getLineHeight() {
        return lineHeight;
    }

    public void setLineHeight(int lineHeight) {
        this.lineHeight = lineHeight;
        setFeature(22);
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
        setFeature(23);
    }

    public String getBackgroundImageUrl() {
        return backgroundImageUrl;
    }

    public void setBackgroundImageUrl(String backgroundImageUrl) {
        this.backgroundImageUrl = backgroundImageUrl;
        setFeature(24);
    }

    /**
     * The decoded background image, or null when none was loaded.
     */
    public Object getBackgroundImage() {
        return backgroundImage;
    }

    public void setBackgroundImage(Object backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public CssStyle getCssStyle() {
        return cssStyle;
    }

    public void setCssStyle(CssStyle cssStyle) {
        this.cssStyle = cssStyle;
        setFeature(25);
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
        setFeature(26);
    }

    /**
     * The kind of the tag the mark comes from.
     */
    public byte getKind() {
        return kind;
    }

    public void setKind(byte kind) {
        this.kind = kind;
    }

    /**
     * The kind of model entry: 6 a mark on a run of words, others a block.
     */
    public byte getEntryKind() {
        return entryKind;
    }

    public void setEntryKind(byte entryKind) {
        this.entryKind = entryKind;
    }

    /**
     * 1 when the block keeps a fixed layout.
     */
    public byte getFixedLayout() {
        return fixedLayout;
    }

    public void setFixedLayout(byte fixedLayout) {
        this.fixedLayout = fixedLayout;
    }

    /**
     * 0 for no float, 1 left, 2 right.
     */
    public byte getFloatType() {
        return floatType;
    }

    public void setFloatType(byte floatType) {
        this.floatType = floatType;
    }

    /**
     * Which floats the block clears: 0 none, 1 left, 2 right, 3 both.
     */
    public byte getBreakMode() {
        return breakMode;
    }

    public void setBreakMode(byte breakMode) {
        this.breakMode = breakMode;
    }
}
