/*
 * Callback interface reporting page visibility: a shown position, a start–end range, or hiding.
 */
package com.jaltelio.QDReader.comic.ui.view;

public abstract interface ComicPageListener
{
  public abstract void onHide();

  public abstract void onRangeChanged(int start, int end);

  public abstract void onShow(int position);
}
