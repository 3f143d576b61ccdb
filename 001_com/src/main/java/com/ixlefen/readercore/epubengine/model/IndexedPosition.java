/*
 * Text position whose character, element and paragraph indexes are public fields. They are read
 * through final getters, which subclasses such as TextRegion cannot override.
 */
package com.ixlefen.readercore.epubengine.model;

public class IndexedPosition extends QRCommonTextPosition {

    public int charIndex;

    public int elementIndex;
    public int paragraphIndex;

    @Override
    public final int getCharIndex() {
        return charIndex;
    }

    @Override
    public final int getElementIndex() {
        return elementIndex;
    }

    @Override
    public final int getParagraphIndex() {
        return paragraphIndex;
    }
}
