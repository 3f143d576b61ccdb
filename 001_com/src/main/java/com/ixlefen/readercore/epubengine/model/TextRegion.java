/*
 * Rectangle on a page tied to an indexed text position. It also carries flags, a span, a style
 * node and an index.
 */
package com.ixlefen.readercore.epubengine.model;

import format.epub.view.StyleNode;

public final class TextRegion extends IndexedPosition {

    public float left;
    public float right;
    public float top;
    public float bottom;

    public int flags;

    public PositionPool span;
    public StyleNode element;

    int index;

    /**
     * 是否包含坐标
     */
    boolean containsPoint(float x, float y) {
        // Edges count as inside. With left 0, right 10, top 0 and bottom 20, the point (10, 20) is
        // contained.
        return y >= this.top && y <= this.bottom && x >= this.left && x <= this.right;
    }
}
