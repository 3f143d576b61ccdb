package com.jaltelio.richtext.state;

/**
 * The size that rich-text spans may take in the editor: the editor's width and the display
 * height. Creating one records it for all spans.
 */
public class SpanSizeConfig {

    private static volatile int maxWidth;
    private static volatile int maxHeight;

    public SpanSizeConfig(int width, int height) {
        maxWidth = width;
        maxHeight = height;
    }

    public static int getMaxWidth() {
        return maxWidth;
    }

    public static int getMaxHeight() {
        return maxHeight;
    }
}
