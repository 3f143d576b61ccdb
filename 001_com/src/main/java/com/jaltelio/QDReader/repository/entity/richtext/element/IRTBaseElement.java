package com.jaltelio.QDReader.repository.entity.richtext.element;

/**
 * An element placed in rich text (a mention, topic, book, emoji, link or action), which a click
 * handles by its type.
 */
public interface IRTBaseElement {

    RTElementType getElementType();
}
