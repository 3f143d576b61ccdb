package com.jaltelio.QDReader.framework.widget.grouplayout;

/**
 * The data behind the children of a GroupLayout: child i shows item i.
 */
public abstract class GroupLayoutAdapter {

    public abstract Object getItem(int position);
}
