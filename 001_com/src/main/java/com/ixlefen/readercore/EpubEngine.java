/*
 * Loads chapter content into book models held in loadedBooks, keyed by the last long argument of
 * the open methods, and splits a loaded chapter into laid-out pages. A chapter is first opened
 * with openSubchapter or openSubchapterBytes, which return 0 on success or when already present
 * and -20001 on any failure. buildChapterPages then reads the model through getBookAt, and
 * closeBook removes and closes it. Font size lives in the StyleManager singleton, and every method
 * brackets its body with AppMethodBeat.i and AppMethodBeat.o under one id, calling o on each
 * return or throw path.
 */
package com.ixlefen.readercore;

import android.util.SparseIntArray;

import com.tencent.matrix.trace.core.AppMethodBeat;

import app.log2.Logger2;

import general.app.content.book.ContentParser;

import com.ixlefen.readercore.epubengine.kernel.epub.EpubBookModel;
import com.ixlefen.readercore.epubengine.kernel.epub.PageLayout;
import com.ixlefen.readercore.epubengine.kernel.rtob.RtobBookModel;

import format.epub.common.book.BookEPub;
import format.epub.common.book.BookRtob;
import format.epub.common.bookmodel.HtmlBook;
import format.epub.common.utils.OffsetUtils;
import format.epub.paint.EpubPaintContext;
import format.epub.view.ElementList;
import format.epub.view.LayoutContext;
import format.epub.view.PageCursor;
import format.epub.view.TextPaginator;
import format.epub.view.TextPosition;
import format.epub.view.MeasureCache;
import format.epub.view.style.StyleManager;

import java.util.List;
import java.util.Vector;

public class EpubEngine extends ChapterLoader
{
  /**
   * Returns an empty list when no model is stored for the id; otherwise it lays out pages from the
   * chapter start until a layout reports isLayoutValid() true, and the list holds every layout
   * produced, including that last one.
   */
  @Override
  public List<PageLayout> buildChapterPages(long paramLong)
  {
    AppMethodBeat.i(61172);
    Vector<PageLayout> localVector = new Vector<PageLayout>();
    TextPaginator localTextPaginator = new TextPaginator();
    int leftPadding = ReaderSettingsHolder.getInstance().getLeftPadding();
    int rightPadding = ReaderSettingsHolder.getInstance().getRightPadding();
    int pageWidth = getPageWidth();
    int pageHeight = getPageHeight();
    int headerHeight = ReaderSettingsHolder.getInstance().getHeaderHeight();
    int footerHeight = ReaderSettingsHolder.getInstance().getFooterHeight();
    EpubPaintContext localPaintContext = new EpubPaintContext(pageWidth, pageHeight, 0, leftPadding, rightPadding, headerHeight, footerHeight);
    localTextPaginator.setLayoutContext(new LayoutContext(localPaintContext));
    int textSize = ReaderSettingsHolder.getInstance().getTextSize();
    // Because font size is a global style option, a new size makes cached measurements stale, so
    // MeasureCache is cleared; recording the size afterwards lets later calls with the same size
    // skip this block.
    if (textSize != this.fontSize)
    {
      StyleManager.getInstance().getContainer().fontSizeOption.setValue(textSize);
      MeasureCache.clear();
      this.fontSize = textSize;
    }
    TextPosition localTextPosition = new TextPosition(OffsetUtils.getParagraphIndex(0L), OffsetUtils.getElementIndex(0L), OffsetUtils.getCharIndex(0L));
    if (getBookAt(paramLong) != null)
    {
      SparseIntArray localSparseIntArray = getBookmarkCounts(paramLong);
      if (localSparseIntArray != null) {
        localSparseIntArray.clear();
      }
      PageLayout localPageLayout = new PageLayout();
      ElementList localElementList = ElementList.create(getBookAt(paramLong).getTextModel(), localTextPosition.getParagraphIndex());
      PageCursor localPageCursor = new PageCursor(localElementList);
      localPageCursor.moveTo(localTextPosition.getElementIndex(), localTextPosition.getCharIndex());
      localPageLayout.resetLayout(localPageCursor);
      float f1 = ReaderSettingsHolder.getInstance().getInitialOffsetY();
      int i3 = 0;
      // each page continues from where the previous one ended
      while (i3 < Integer.MAX_VALUE)
      {
        try
        {
          // Only the first page uses the configured initial offset; each later pass takes
          // getOffsetY() from the last added page, which is the previous layout, because the
          // current one is added only after layoutChapter runs.
          if (localVector.size() > 0) {
            f1 = localVector.get(localVector.size() - 1).getOffsetY();
          }
          localTextPaginator.layoutChapter(localPageLayout, (int)paramLong, f1);
        }
        catch (Exception localException)
        {
          localException.printStackTrace();
        }
        localVector.add(localPageLayout);
        // The loop ends when isLayoutValid() returns true; otherwise the next layout starts from
        // this page's visibleLayout, so pages chain in order.
        if (localPageLayout.isLayoutValid()) {
          break;
        }
        PageLayout localNextLayout = new PageLayout();
        localNextLayout.resetLayout(localPageLayout.visibleLayout);
        i3++;
        localPageLayout = localNextLayout;
      }
    }
    AppMethodBeat.o(61172);
    return localVector;
  }
  
  @Override
  public EpubBookModel getBookAt(long paramLong)
  {
    AppMethodBeat.i(61175);
    EpubBookModel localEpubBookModel = this.loadedBooks.get(paramLong);
    AppMethodBeat.o(61175);
    return localEpubBookModel;
  }
  
  /**
   * Always throws IllegalStateException, so this engine cannot open a whole book by path and
   * chapters must go through the subchapter methods.
   */
  @Override
  public int openBookByPath(String paramString, int paramInt)
  {
    AppMethodBeat.i(61150);
    IllegalStateException localIllegalStateException = new IllegalStateException("按章的子类不可调用此方法");
    AppMethodBeat.o(61150);
    throw localIllegalStateException;
  }
  
  @Override
  public int openSubchapter(long paramLong1, long paramLong2, long paramLong3, String paramString)
  {
    AppMethodBeat.i(61164);
    // Any stored model, loaded or not, counts as already open here, unlike openSubchapterBytes,
    // which also checks isLoaded; the first two ids are not read by this method.
    if (getBookAt(paramLong3) != null)
    {
      AppMethodBeat.o(61164);
      return 0;
    }
    try
    {
      RtobBookModel localObject1 = new RtobBookModel(paramString, "");
      Object localObject2 = (BookRtob)localObject1.getBook();
      localObject2 = BookEPub.createFromContent(((BookRtob)localObject2).getContent(), 0L);
      if (localObject2 == null)
      {
        AppMethodBeat.o(61164);
        return -20001;
      }
      localObject2 = HtmlBook.createHtmlBook((BookEPub)localObject2);
      if (localObject2 == null)
      {
        AppMethodBeat.o(61164);
        return -20001;
      }
      localObject1.setModelHolder((HtmlBook)localObject2);
      localObject1.setLoaded(true);
      this.loadedBooks.put(paramLong3, localObject1);
    }
    catch (Exception localException)
    {
      // On any exception the key is removed, so getBookAt returns null afterwards and a later open
      // starts over.
      Logger2.logException(localException);
      this.loadedBooks.remove(Long.valueOf(paramLong3));
      AppMethodBeat.o(61164);
      return -20001;
    }
    AppMethodBeat.o(61164);
    return 0;
  }
  
  @Override
  public int openSubchapterBytes(long paramLong1, long paramLong2, long paramLong3, byte[] paramArrayOfByte)
  {
    AppMethodBeat.i(61158);
    EpubBookModel localObject1 = getBookAt(paramLong3);
    // An entry that exists but is not yet loaded does not return early; it is rebuilt and replaced
    // below.
    if ((localObject1 != null) && (localObject1.isLoaded()))
    {
      AppMethodBeat.o(61158);
      return 0;
    }
    try
    {
      localObject1 = new RtobBookModel(paramLong1, paramLong2, ContentParser.parse(paramArrayOfByte, "html"), "");
      BookEPub localBookEPub = BookEPub.createFromBytes(paramArrayOfByte, paramLong1, "html");
      if (localBookEPub == null)
      {
        AppMethodBeat.o(61158);
        return -20001;
      }
      HtmlBook localHtmlBook = HtmlBook.createHtmlBook(localBookEPub);
      if (localHtmlBook == null)
      {
        AppMethodBeat.o(61158);
        return -20001;
      }
      localObject1.setModelHolder(localHtmlBook);
      localObject1.setLoaded(true);
      this.loadedBooks.put(paramLong3, localObject1);
    }
    catch (Exception localException)
    {
      Logger2.logException(localException);
      this.loadedBooks.remove(Long.valueOf(paramLong3));
      AppMethodBeat.o(61158);
      return -20001;
    }
    AppMethodBeat.o(61158);
    return 0;
  }
  
  @Override
  public void closeBook(long paramLong)
  {
    AppMethodBeat.i(61178);
    // Removal happens before close, so the entry is gone from the map whatever close does; an
    // unknown id does nothing.
    EpubBookModel localEpubBookModel = this.loadedBooks.remove(Long.valueOf(paramLong));
    if (localEpubBookModel != null) {
      localEpubBookModel.close();
    }
    AppMethodBeat.o(61178);
  }
}
