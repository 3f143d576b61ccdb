/*
 * Single callback signalling that book shelf content has changed.
 */
package com.jaltelio.QDReader.view.bookshelfview;

public interface BookShelfUpdateListener
{

    public abstract void onChanged();
}
