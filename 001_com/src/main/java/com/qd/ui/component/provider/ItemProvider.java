package com.qd.ui.component.provider;

/**
 * An adapter that can hand out the data item shown at a position (a page of a pager, a cell of a
 * grid).
 */
public interface ItemProvider {

    /** The item shown at the position. */
    Object getItem(int position);
}
