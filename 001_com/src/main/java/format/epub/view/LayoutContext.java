package format.epub.view;

import android.content.res.Resources;

import format.epub.common.text.model.TextElement;
import format.epub.paint.ZLPaintContext;
import format.epub.view.style.ElementStyleNode;
import format.epub.view.style.RoundedBorderStyle;
import format.epub.view.style.StyleEntry;
import format.epub.view.style.StyleManager;

/**
 * What the paginator lays text out with: the paint context (viewport) that measures, the style
 * stack it walks as style elements open and close, and the page measures lengths resolve
 * against. Each style change sets the paint context's font, colour and word spacing.
 */
public final class LayoutContext {
    public final ZLPaintContext viewport;
    private StyleNode currentNode;
    private TextElement textElement;

    public LayoutContext(ZLPaintContext viewport) {
        this.viewport = viewport;
    }

    public ZLPaintContext getContext() {
        return viewport;
    }

    /**
     * The page measures: screen density, text area width and height, and the base font size.
     */
    public TextElement getTextElement() {
        int fontSize = StyleManager.getInstance().getContainer().getDefaultBounds();
        int width = viewport.getContentWidth();
        int height = viewport.getContentHeight();
        if (textElement == null || textElement.baseFontSize != fontSize || textElement.fullWidth != width
                || textElement.fullHeight != height) {
            int dpi = Resources.getSystem().getDisplayMetrics().densityDpi;
            textElement = new TextElement(dpi, width, height, fontSize);
        }
        return textElement;
    }

    public StyleNode getCurrentNode() {
        if (currentNode == null) {
            reset();
        }
        return currentNode;
    }

    public void setCurrentNode(StyleNode node) {
        currentNode = node;
        applyFont();
    }

    /**
     * Goes back to the base style.
     */
    public void reset() {
        setCurrentNode(StyleManager.getInstance().getContainer());
    }

    private void applyFont() {
        TextElement metrics = getTextElement();
        StyleNode node = currentNode;
        // The style stack carries no bold, italic or line decorations of its own.
        viewport.applyFont(node.getStyleName(), node.getFontSize(metrics), false, false, false, false,
                node.getCssStyle());
        viewport.setTextColor(node.getColor());
        viewport.setSpacing(node.getWordSpacing(metrics));
    }

    public boolean isStyleChange(ElementBase element) {
        return element instanceof StyleTag || element instanceof ContentElement || element == ElementBase.STYLE_CLOSE;
    }

    /**
     * Opens or closes the style an element stands for. A style tag opens the sheet's entry for
     * its id, when there is one, and a closing tag or STYLE_CLOSE goes back to the parent.
     */
    public void applyStyleChange(ElementBase element) {
        StyleNode node = getCurrentNode();
        if (element == ElementBase.STYLE_CLOSE) {
            setCurrentNode(node.parent != null ? node.parent : node);
        } else if (element instanceof ContentElement) {
            setCurrentNode(new RoundedBorderStyle(node, ((ContentElement) element).mark));
        } else if (element instanceof StyleTag) {
            StyleTag tag = (StyleTag) element;
            if (tag.opening) {
                StyleEntry entry = StyleManager.getInstance().getEntry(tag.styleId);
                if (entry != null) {
                    StyleData data = tag instanceof StyleTagWithData ? ((StyleTagWithData) tag).styleData : null;
                    setCurrentNode(new ElementStyleNode(node, entry, data));
                }
            } else {
                setCurrentNode(node.parent != null ? node.parent : node);
            }
        }
    }

    /**
     * Applies the style changes among elements from (inclusive) to to (exclusive).
     */
    public void prepareElements(ElementList elements, int from, int to) {
        for (int i = from; i < to; i++) {
            ElementBase element = elements.getElement(i);
            if (isStyleChange(element)) {
                applyStyleChange(element);
            }
        }
    }

    /**
     * Width of characters start (inclusive) to end (exclusive) of a word, with a hyphen after them
     * when asked.
     */
    public float measureText(TextData text, int start, int end, boolean hyphen) {
        float width = 0.0F;
        if (end > start) {
            String key = getCurrentNode().getStyleName() + '\u0000' + viewport.getFontSize() + '\u0000'
                    + new String(text.data, text.offset + start, end - start);
            Float cached = MeasureCache.get(key);
            if (cached != null) {
                width = cached;
            } else {
                width = viewport.measureChars(text.data, text.offset + start, end - start);
                MeasureCache.put(key, width);
            }
        }
        if (hyphen) {
            width += viewport.measureChars(new char[]{'-'}, 0, 1);
        }
        return width;
    }

    /**
     * Width of an element from the given character on.
     */
    public float getElementWidth(ElementBase element, int charIndex) {
        if (element instanceof TextData) {
            TextData text = (TextData) element;
            return measureText(text, charIndex, text.length, false);
        }
        if (element instanceof MarkerElement) {
            MarkerElement marker = (MarkerElement) element;
            return viewport.getImageWidth(marker, getTextElement(), getScaling(marker), getCurrentNode());
        }
        if (element == ElementBase.SPACE) {
            return viewport.getSpaceWidth();
        }
        if (element instanceof SpaceElement) {
            return ((SpaceElement) element).length * viewport.getSpaceWidth();
        }
        return 0.0F;
    }

    /**
     * Height a word or image takes in its line; 0 for other elements.
     */
    public float getElementHeight(ElementBase element) {
        if (element instanceof TextData) {
            return viewport.getLineHeight() + getCurrentNode().getLineSpacing(getTextElement());
        }
        if (element instanceof MarkerElement) {
            MarkerElement marker = (MarkerElement) element;
            return viewport.getImageHeight(marker, getTextElement(), getScaling(marker));
        }
        return 0.0F;
    }

    public float getElementAscent(ElementBase element) {
        if (element instanceof TextData || element == ElementBase.SPACE) {
            return -viewport.getAscent();
        }
        if (element instanceof MarkerElement) {
            return getElementHeight(element);
        }
        return 0.0F;
    }

    public float getElementDescent(ElementBase element) {
        if (element instanceof TextData) {
            return viewport.getDescent();
        }
        return 0.0F;
    }

    /**
     * The part of a word's height above its ascent: the extra line spacing.
     */
    public float getElementLeading(ElementBase element) {
        if (element instanceof TextData) {
            return getElementHeight(element) - getElementAscent(element);
        }
        return 0.0F;
    }

    /**
     * The usual first-line indent: two characters of the current font size.
     */
    public int getIndentWidth() {
        return 2 * viewport.getFontSize();
    }

    private static ZLPaintContext.ScalingType getScaling(MarkerElement marker) {
        if (marker.fullScreen) {
            return ZLPaintContext.ScalingType.FULLSCREEN;
        }
        if (marker.hasWidth() && marker.hasHeight()) {
            return ZLPaintContext.ScalingType.SCALEWIDTH;
        }
        if (!marker.standalone) {
            return ZLPaintContext.ScalingType.IntegerCoefficient;
        }
        return ZLPaintContext.ScalingType.FitMaximum;
    }
}
