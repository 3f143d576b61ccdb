/*
 * Listener called with the rich text element that was clicked.
 */
package com.jaltelio.richtext.span;

import com.jaltelio.QDReader.repository.entity.richtext.element.IRTBaseElement;

public interface ElementClickListener
{
    void onElementClick(IRTBaseElement element);
}
