/*
 * Callbacks for a book shelf entering or leaving edit mode, and for refresh requests.
 */
package com.jaltelio.QDReader.view.bookshelfview;

public interface BookShelfActionListener
{

    public abstract void onEditEnd();

    public abstract void onEditStart();

    public abstract void onRefresh();
}
