/*
 * Draws the pages of a scrolling text view on a canvas, either all at once through the content
 * drawer's drawPages or one rich page item at a time. It relies on the pageInfo, pageItems,
 * contentDrawer and drawConfig fields inherited from its base view.
 */
package com.jaltelio.QDReader.readerengine.view.content;

import android.content.Context;
import android.graphics.Canvas;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageItem;
import com.jaltelio.QDReader.readerengine.config.ContentConfig;

public class QDScrollTextContentView extends QDBaseContentView
{
  public QDScrollTextContentView(Context paramContext, int paramInt1, int paramInt2, ContentConfig paramContentConfig)
  {
    super(paramContext, paramInt1, paramInt2, paramContentConfig);
    // never true; only keeps a reference to Predicate
    if (Boolean.FALSE)
      System.out.println(Predicate.class);
  }

  @Override
  protected void drawContent(Canvas paramCanvas)
  {
    contentDrawer.drawPages(paramCanvas, pageItems);
  }

  @Override
  protected void drawRichPageItems(Canvas paramCanvas)
  {
    // Nothing is drawn until both page info and the item list exist; null entries inside the list
    // are skipped one by one by drawPageItem.
    if ((pageInfo == null) || (pageItems == null))
      return;
    for (int i = 0; ; i++)
    {
      if (i >= pageItems.size())
        break;
      drawPageItem(paramCanvas, pageItems.get(i));
    }
  }

  private void drawPageItem(Canvas paramCanvas, QDRichPageItem paramQDRichPageItem)
  {
    if (paramQDRichPageItem == null)
      return;
    // The drawer holds a single current item, so it must be set before each drawPage call renders
    // it.
    contentDrawer.setPageItem(paramQDRichPageItem);
    contentDrawer.drawPage(paramCanvas, drawConfig, false, true);
  }
}
