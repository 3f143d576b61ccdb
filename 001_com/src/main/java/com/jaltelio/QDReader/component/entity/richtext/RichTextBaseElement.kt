package com.jaltelio.QDReader.component.entity.richtext

/**
 * 富文本控件元素基类
 * @param type 元素类型；
 */
open class RichTextBaseElement(val type: RichTextElementType)
