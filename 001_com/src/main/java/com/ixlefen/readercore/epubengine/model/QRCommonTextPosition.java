package com.ixlefen.readercore.epubengine.model;

/**
 * A position in a chapter's text model: paragraph, element in the paragraph, character in the
 * element.
 */
public abstract class QRCommonTextPosition {

    public abstract int getParagraphIndex();

    public abstract int getElementIndex();

    public abstract int getCharIndex();
}
