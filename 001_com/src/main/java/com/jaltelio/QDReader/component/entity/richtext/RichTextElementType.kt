/*
 * Names the two element kinds, QDEmoji and At, held by RichTextBaseElement.type.
 */
package com.jaltelio.QDReader.component.entity.richtext

enum class RichTextElementType {
    QDEmoji,
    At,
}
