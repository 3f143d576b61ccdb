package com.jaltelio.QDReader.repository.entity.richtext.element;

/**
 * The kinds of element that rich text holds.
 */
public enum RTElementType {
    At,
    QDTopic,
    QDBook,
    QDEmoji,
    QDLink,
    ActionUrl
}
