package format.epub.view.style;

import com.ixlefen.readercore.ReaderSettingsHolder;

import format.epub.common.formats.css.CssAttributes.CssStyle;
import format.epub.common.text.model.TextElement;
import format.epub.common.utils.ColorValue;
import format.epub.view.StyleData;
import format.epub.view.StyleNode;

/**
 * The root of a style stack: the reader's base font, size and colour, justified text and no box
 * spacing. It is its own parent.
 */
public final class StyleContainer extends StyleNode {
    /**
     * A size setting.
     */
    public static final class SizeOption {
        private int value;

        SizeOption(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }

    public static final byte ALIGN_JUSTIFY = 4;
    static final int DEFAULT_FONT_SIZE = 18;

    public final SizeOption fontSizeOption = new SizeOption(DEFAULT_FONT_SIZE);

    StyleContainer() {
        super(null, StyleData.DEFAULT);
        parent = this;
    }

    /**
     * The base font size.
     */
    public int getDefaultBounds() {
        return fontSizeOption.getValue();
    }

    @Override
    public String getStyleName() {
        String family = ReaderSettingsHolder.getInstance().getFontFamily();
        return family != null ? family : "sans-serif";
    }

    @Override
    public float getFontScale() {
        return 1.0F;
    }

    @Override
    public int getFontSize(TextElement element) {
        return fontSizeOption.getValue();
    }

    @Override
    public int getContentHeight(TextElement element) {
        return 0;
    }

    @Override
    public int getTextAlign() {
        return 0;
    }

    @Override
    public int getWidth(TextElement element) {
        return 0;
    }

    @Override
    public CssStyle getCssStyle() {
        return null;
    }

    @Override
    public ColorValue getColor() {
        return new ColorValue(ReaderSettingsHolder.getInstance().getTextColor());
    }

    @Override
    public boolean isFloat() {
        return false;
    }

    @Override
    public boolean isBlock() {
        return true;
    }

    @Override
    public boolean isBreakBefore() {
        return false;
    }

    @Override
    public boolean isBreakAfter() {
        return false;
    }

    @Override
    public boolean hasBackground() {
        return false;
    }

    @Override
    public boolean isFeatureSupported(int feature) {
        return false;
    }

    @Override
    public byte getTextAlign2() {
        return ALIGN_JUSTIFY;
    }

    @Override
    public int getLineSpacing(TextElement element) {
        return 0;
    }

    @Override
    public int getFirstLineIndent(TextElement element) {
        return 0;
    }

    @Override
    public int getAlignment(TextElement element) {
        return 0;
    }

    @Override
    public int getWordSpacing(TextElement element) {
        return 0;
    }

    @Override
    public int getTextIndent(TextElement element) {
        return 0;
    }

    @Override
    public int getVerticalAlign(TextElement element) {
        return 0;
    }

    @Override
    public int getRightOffset(TextElement element) {
        return 0;
    }

    @Override
    public int getPaddingLeft() {
        return 0;
    }

    @Override
    public int getPaddingRight() {
        return 0;
    }

    @Override
    public int getMarginLeft() {
        return 0;
    }

    @Override
    public int getMarginRight() {
        return 0;
    }

    @Override
    public int getBorderLeft() {
        return 0;
    }

    @Override
    public int getBorderRight() {
        return 0;
    }

    @Override
    public int getBorderTop() {
        return 0;
    }

    @Override
    public int getBorderBottom() {
        return 0;
    }

    @Override
    public int getTotalTopSpace() {
        return 0;
    }

    @Override
    public int getTotalBottomSpace() {
        return 0;
    }

    @Override
    public float getLeftBound() {
        return 0;
    }

    @Override
    public float getRightBound() {
        return 0;
    }

    @Override
    public void setLeftBound(float x) {
    }

    @Override
    public void setRightBound(float x) {
    }
}
