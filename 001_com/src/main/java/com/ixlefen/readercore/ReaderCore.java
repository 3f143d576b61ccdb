/*
 * Singleton front end for an EPUB reader view that turns taps, back presses and host calls into
 * work on a lazily created PageRenderer and the current page of a BookView. A tap first looks for
 * a nearby link region and follows it through the book model and marks. Failing that, the renderer
 * gets the tap, then the element under the point is checked for a caption popup or an image to
 * open. The static instance is replaced by initialize, which releases the old one. The static
 * clickState is shared with the popup paths: handleBack and dismissPopup read it and then reset
 * it. Paint, padding and spacing are read from ReaderSettingsHolder each time they are needed.
 */
package com.ixlefen.readercore;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextPaint;
import android.util.SparseArray;
import android.view.View;

import app.display.ScreenUtils;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.readercore.epubengine.db.handle.BookmarkHandle;
import com.ixlefen.readercore.epubengine.kernel.PageIndex;
import com.ixlefen.readercore.epubengine.kernel.QTextPosition;
import com.ixlefen.readercore.epubengine.kernel.TextExtractor;
import com.ixlefen.readercore.epubengine.kernel.epub.EpubBookModel;
import com.ixlefen.readercore.epubengine.model.BookModelBase;
import com.ixlefen.readercore.epubengine.model.IBook;
import com.ixlefen.readercore.epubengine.model.Mark;
import com.ixlefen.readercore.epubengine.model.PageAnchor;
import com.ixlefen.readercore.epubengine.model.TextRange;
import com.ixlefen.readercore.r.PopupController;
import com.ixlefen.readercore.r.ReaderEventListener;
import com.ixlefen.readercore.reader.link.LinkCallback;
import com.ixlefen.readercore.reader.link.LinkHandler;
import com.ixlefen.readercore.reader.popup.LinkSpan;
import com.ixlefen.readercore.popup.NotePopup;
import com.ixlefen.readercore.PageRenderer;
import com.ixlefen.readercore.punctuation.TextHolder;

import format.epub.common.bookmodel.SpineBook;
import format.epub.common.utils.OffsetUtils;
import format.epub.view.ElementBase;
import format.epub.view.ElementRegion;
import format.epub.view.FixedTextPosition;
import format.epub.view.LineItem;
import format.epub.view.MarkerElement;
import format.epub.view.PageController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ReaderCore
{

  public PageController pageController;
  protected PageRenderer pageRenderer;

  private Context context;
  private BookView bookView;
  private View hostView;

  public TextPaint textPaint;
  private int lastTextSize = 0;
  private ReaderEventListener imageListener;
  private PopupController readerListener;

  private ElementRegion currentRegion;
  private List<LineItem> selectedElements = new ArrayList<LineItem>();
  /**
   * Static popup click state shared by every caller. -1 means nothing is active; handleBack treats
   * 1 and 2 as an open popup to dismiss.
   */
  public static int clickState = -1;

  private static ReaderCore instance;
  public int viewWidth;
  public int viewHeight;
  private NotePopup tipPopup = null;
  private android.content.Intent imageIntent = null;
  private long bookId;
  private boolean pageTurnLocked;
  LinkHandler selectionHandler;
  LinkCallback linkListener;

  /**
   * Starts at full screen size. The paint is built and the PageController receives this instance
   * before the link listeners are created.
   */
  private ReaderCore()
  {
    AppMethodBeat.i(46610);
    viewWidth = ScreenUtils.getScreenWidth();
    viewHeight = ScreenUtils.getScreenHeight();
    bookView = new BookView();
    updatePaint();
    pageController = new PageController(this);
    initListeners();
    AppMethodBeat.o(46610);
  }

  /**
   * Releases any previous instance first, so only one core holds a renderer and a context at a
   * time.
   */
  public static void initialize(Context context)
  {
    AppMethodBeat.i(46590);
    if (instance != null)
      instance.release();
    instance = new ReaderCore();
    instance.context = context;
    AppMethodBeat.o(46590);
  }

  /**
   * Returns 0 if nothing handled the tap, 1 for an image element,
   * 2 when a tip popup was shown and 3 for a line item of type 1.
   */
  @SuppressLint("NewApi")
  private int dispatchTap(long bookId, float x, float y, float top, boolean isTouchPage) {
    // The AppMethodBeat i/o pair brackets the method with one id, and o is called before each
    // return so the trace stays balanced.
    AppMethodBeat.i(46802);
    if (context == null) {
      AppMethodBeat.o(46802);
      return 0;
    }
    selectedElements.clear();

    // For a touch page, y is shifted by top into page coordinates before the hit test. For
    // example, y 50 with top 300 searches at 350.
    LineItem element = bookView.getPage().binarySearch(x, isTouchPage ? (y + top) : y);

    if (element != null) {
      ElementBase base = element.element;
      // Marker elements are handled in a fixed order: a non-blank caption wins, then zoom or night
      // mode, then an action. A marker that matches none of these falls through to 0.
      if (base instanceof MarkerElement) {
        MarkerElement pic = (MarkerElement) base;
        if (pic.caption != null && pic.caption.trim().length() > 0) {
          selectedElements.add(element);
          tipPopup = new NotePopup(context, hostView);
          tipPopup.setViewHeight(
            viewWidth - getPaddingLeft() - getPaddingRight(),
            viewHeight - getPaddingBottom() - getPaddingTop());

          // The anchor is shifted back into view coordinates. The bottom works out to
          // element.bottom - top, so element top 300 and bottom 360 with top 100 give a rect of
          // 200 to 260.
          if (isTouchPage) {
            tipPopup.setAnchorRect(
              (int) element.left, (int) (element.top - top),
              (int) element.right, (int) (element.bottom - element.top + (element.top - top)));
          } else {
            tipPopup.setAnchorRect(
              (int) element.left, (int) element.top,
              (int) element.right, (int) element.bottom);
          }

          tipPopup.setShowStr(pic.caption);

          showTipPopup();
          AppMethodBeat.o(46802);
          return 2;
        }
        // This builds the image intent and keeps it in imageIntent for later use; this method does
        // not start it. reportImageView reads the same extras back.
        if (pic.zoomable || ReaderSettingsHolder.getInstance().isNightMode()) {
          int[] pos = new int[4];
          if (isTouchPage) {
            pos[0] = (int) element.left;
            pos[1] = (int) (element.top - top);
            pos[2] = (int) (element.right);
            pos[3] = (int) (element.bottom - element.top + (element.top - top));
          } else {
            pos[0] = (int) element.left;
            pos[1] = (int) element.top;
            pos[2] = (int) (element.right);
            pos[3] = (int) (element.bottom);
          }
          imageIntent = new android.content.Intent();
          imageIntent.setClass(context, ImageViewActivity.class);
          imageIntent.putExtra("EXTRA_IMAGE_VIEW_POSITION", pos);
          imageIntent.putExtra("EXTRA_IMAGE_VIEW_PARAGRAPH_OFFSET", element.paraNo);
          imageIntent.putExtra("zipkey", TextHolder.getText());
          imageIntent.setData(
              Uri.parse(pic.uri));
          imageIntent.putExtra("fileName", pic.fileName);
          // Only has an effect in night mode, and only because imageIntent was filled just above.
          reportImageView(bookId);
          AppMethodBeat.o(46802);
          return 1;
        } else if (pic.hasAction()) {
          AppMethodBeat.o(46802);
          return 1;
        }
      } else if (element.getType() == 1) {
        AppMethodBeat.o(46802);
        return 3;
      }
    }
    AppMethodBeat.o(46802);
    return 0;
  }

  /**
   * False when no PopupController is set; otherwise its own popup-showing state.
   */
  public boolean isCallbackActive()
  {
    AppMethodBeat.i(46869);
    if (readerListener != null) {
        boolean ret = readerListener.isPopupShowing();
        AppMethodBeat.o(46869);
        return ret;
    }
    AppMethodBeat.o(46869);
    return false;
  }
  
  /**
   * 清空MarkElement点击状态
   */
  public static void resetClickState() {
    clickState = -1;
  }
  
  private void showTipPopup()
  {
    AppMethodBeat.i(46805);
    if (tipPopup != null) {
      // The listener's "hide" action runs dismissPopup, which also clears clickState and the
      // renderer's selection. Other action names are ignored.
      tipPopup.show(hostView, new NotePopup.NoteListener() {
        
        @Override
        public void onAction(String actionName) {
          AppMethodBeat.i(71597);
          if ("hide".equals(actionName)) {
            dismissPopup();
          }
          AppMethodBeat.o(71597);
        }
      });
    }
    AppMethodBeat.o(46805);
  }
  
  /**
   * Does nothing outside night mode or before an image intent exists. The rect stays all zero
   * unless exactly four position values were stored.
   */
  private void reportImageView(long bookId) {
    AppMethodBeat.i(46814);
    if (ReaderSettingsHolder.getInstance().isNightMode() && imageIntent != null) {
      int[] position = imageIntent.getIntArrayExtra("EXTRA_IMAGE_VIEW_POSITION");
      int paraLocation = imageIntent.getIntExtra("EXTRA_IMAGE_VIEW_PARAGRAPH_OFFSET", -2);
      Rect rect = new Rect();
      if (position != null && position.length == 4) {
        rect.left = position[0];
        rect.top = position[1];
        rect.right = position[2];
        rect.bottom = position[3];
      }
      String fileName = imageIntent.getStringExtra("fileName");
      // The page key is the font name joined directly to the file name, such as a font name
      // followed by "pic.png".
      String page = ReaderSettingsHolder.getInstance().getFontName() + fileName;
      int i = -1;
      String file = "";
      // Takes the stem before the last dot: "pic.png" gives "pic". A name like ".png" has its dot
      // at index 0, so file stays empty.
      if (fileName != null && (i = fileName.lastIndexOf(".")) > 0) {
        file = fileName.substring(0, i);
      }
      if (imageListener != null) {
        imageListener.onPopupRequested(bookId, page, file, paraLocation, rect);
      }
    }
    AppMethodBeat.o(46814);
  }
  
  /**
   * Reads the book's saved marks and treats each one as covering chapters from its own chapter
   * index up to one before the next mark's index. The last mark runs to the end of the spine. It
   * assumes the marks are ordered by chapter index.
   */
  private int findMarkOffset(int index) {
    AppMethodBeat.i(46895);
    SpineBook book = (SpineBook)(ChapterLoader.getInstance().getBookModel());
    if (book != null) {
      List<Mark> list = BookmarkHandle.getInstance().readMarks(book.book.getBookPath());
      if (list != null && list.size() > 0) {
        for (int i = 0; i < list.size(); i++) {
          Mark mk = list.get(i);
          if (mk != null) {
            // For example, marks at chapters 2, 5 and 9 in a 12-item spine cover 2–4, 5–8 and
            // 9–11. Index 6 returns 5, and index 3 falls in the first range, so it returns 0.
            // Index 0 matches no range and gives -1.
            int min = mk.getChapterIndex();
            int max = book.getSpineSize() - 1;
            if (i < (list.size()-1)) {
              max = list.get(i+1).getChapterIndex() - 1;
            }
            if (index >= min && index <= max) {
              AppMethodBeat.o(46895);
              return i == 0 ? (min > 0 ? 0 : min) : min;
            }
          }
        }
      }
    }
    AppMethodBeat.o(46895);
    return -1;
  }

  /**
   * indexOf matches by equals, so this returns the page's own region equal to the stored one. It
   * returns null once the page no longer holds such a region.
   */
  private ElementRegion findCurrentRegion() {
    AppMethodBeat.i(46707);
    if (bookView != null) {
      ArrayList<ElementRegion> allRegions = bookView.getPage().ElementRegions;
      int index = allRegions.indexOf(currentRegion);
      if (index == -1) {
        AppMethodBeat.o(46707);
        return null;
      } else {
        ElementRegion ret = allRegions.get(index);
        AppMethodBeat.o(46707);
        return ret;
      }
    }
    AppMethodBeat.o(46707);
    return null;
  }

  /**
   * Resolves a link target by file suffix to a spine index, then to a mark offset. The listener is
   * told only when an offset was found.
   */
  public boolean gotoChapterAnchor(String suffix, FixedTextPosition destination, String kL) {
    AppMethodBeat.i(46902);
    try {
      SpineBook book = (SpineBook) ChapterLoader.getInstance().getBookModel();
      String zipSubItem = book.findItemBySuffix(suffix);
      int index = book.indexOf(zipSubItem);

      int pos = -1;
      if (index != -1) {
        pos = findMarkOffset(index);
      }
      // A suffix of "0" with no matching mark still notifies the listener, using the sentinel -100
      // as the position.
      if(pos == -1 && "0".equals(suffix)) {
        pos = -100;
      }
      if (pos != -1)
        imageListener.onSelectionChanged(pos, index, kL);

    } catch (Exception e) {
      // Any exception, such as a missing book model, is printed here, and the method still returns
      // true.
      e.printStackTrace();
    }
    AppMethodBeat.o(46902);
    return true;
  }

  /**
   * Null before initialize and after release.
   */
  public static ReaderCore getInstance()
  {
    return instance;
  }

  public void loadBook(long bookId, int textId, int labelId)
  {
    AppMethodBeat.i(46712);
    this.bookId = bookId;
    // When no model is cached for this id, the renderer is opened with a null book.
    BookModelBase oldMb = ChapterLoader.getInstance().getBookAt(bookId);
    IBook mb = null;
    if (oldMb != null)
      mb = oldMb.getBook();
    getPageRenderer().openBook(mb, bookId, textId, labelId);
    AppMethodBeat.o(46712);
  }

  /**
   * Created lazily at the view's size, with the hostView present at that moment. attachView later
   * passes the view to the renderer as well.
   */
  public PageRenderer getPageRenderer()
  {
    AppMethodBeat.i(46711);
    if (pageRenderer == null) {
      pageRenderer = new PageRenderer(false, viewWidth, viewHeight);
      pageRenderer.attachView(hostView);
    }
    PageRenderer ret = pageRenderer;
    AppMethodBeat.o(46711);
    return ret;
  }

  /**
   * Returns true when a popup was dismissed so the host can consume the back press. A tip popup
   * counts only if its own dismiss reports true.
   */
  public boolean handleBack()
  {
    AppMethodBeat.i(46726);
    if (clickState == 1) {
      dismissPopup();
      AppMethodBeat.o(46726);
      return true;
    } 
    if (clickState == 2) {
      dismissPopup();
      AppMethodBeat.o(46726);
      return true;
    } 
    if (tipPopup != null && tipPopup.dismiss()) {
      dismissPopup();
      AppMethodBeat.o(46726);
      return true;
    }
    
    AppMethodBeat.o(46726);
    return false;
  }

  /**
   * Link regions within 10 units of the tap are tried before any other hit. The raw y is passed
   * both as the renderer's tap coordinate and as the hit-test y, with top 0.
   */
  public boolean onSingleTap(long bookId, float x, float y)
  {
    AppMethodBeat.i(46689);
    if (handleRegionTap(x, y)){
      AppMethodBeat.o(46689);
      return true;
    }
    if (handleTouch(bookId, x, y, y, 0, false)){
      AppMethodBeat.o(46689);
      return true;
    }
    AppMethodBeat.o(46689);
    return false;
  }

  /**
   * Any existing selection is cleared before the tap is routed. The renderer gets the first
   * chance, and only its result 2 consumes the tap. After that, any non-zero dispatchTap result
   * counts as handled.
   */
  public boolean handleTouch(long bookId, float x, float y, float originX2PageO, float top, boolean isTouchPage)
  {
    AppMethodBeat.i(46695);
    if (getPageRenderer().hasSelection())
      getPageRenderer().clearSelection();

    if (getPageRenderer().onTap(bookId, x, originX2PageO) == 2){
      AppMethodBeat.o(46695);
      return true;
    }

    if (dispatchTap(bookId, x, y, top, isTouchPage) != 0){
      AppMethodBeat.o(46695);
      return true;
    }
    AppMethodBeat.o(46695);
    return false;
  }

  /**
   * The nearest accepted link region becomes current before the handler runs, because the handler
   * receives this core and may read it through getCurrentElement.
   */
  public boolean handleRegionTap(float x, float y)
  {
    AppMethodBeat.i(46684);
    if (getPageRenderer().hasSelection())
      getPageRenderer().clearSelection();
    ElementRegion rel = findRegion(x, y, 10, ElementRegion.LINK_FILTER);
    if (rel != null) {
      setCurrentRegion(rel);
      if (selectionHandler != null)
        selectionHandler.handleClick(getContext(), this, linkListener);
      AppMethodBeat.o(46684);
      return true;
    }
    AppMethodBeat.o(46684);
    return false;
  }


  /**
   * Resets the page index and releases the renderer before dropping references. It clears the
   * static instance, so getInstance returns null until the next initialize.
   */
  public void release()
  {
    AppMethodBeat.i(46598);
    resetPageIndex();
    releaseRenderer();
    pageController = null;
    pageRenderer = null;
    if (instance != null)
      instance.context = null;
    instance = null;
    AppMethodBeat.o(46598);
  }

  protected void setCurrentRegion(ElementRegion rel)
  {
    AppMethodBeat.i(46702);
    if (rel != null) {
      rel.equals(currentRegion);
    }
    currentRegion = rel;
    AppMethodBeat.o(46702);
  }

  public void setImageListener(ReaderEventListener imageListener)
  {
    this.imageListener = imageListener;
  }

  public void setReaderListener(PopupController readerListener)
  {
    this.readerListener = readerListener;
  }

  public void setMarks(long bookId, List<PageAnchor> marks)
  {
    AppMethodBeat.i(46851);
    getPageRenderer().setMarks(bookId, marks);
    AppMethodBeat.o(46851);
  }

  public void setPopupListener(LinkSpan.PopupListener listener)
  {
    AppMethodBeat.i(46830);
    getPageRenderer().setPopupListener(listener);
    AppMethodBeat.o(46830);
  }

  public void setTextRanges(long bookId, List<TextRange> toAdd)
  {
    AppMethodBeat.i(46846);
    getPageRenderer().setTextRanges(bookId, toAdd);
    AppMethodBeat.o(46846);
  }

  /**
   * The flag is kept here for isPageTurnLocked and is also forwarded to the renderer.
   */
  public void setLocked(boolean isLocked)
  {
    AppMethodBeat.i(46856);
    pageTurnLocked = isLocked;
    getPageRenderer().setLocked(isLocked);
    AppMethodBeat.o(46856);
  }

  /**
   * True while the core is locked by setLocked: the host then lets no key turn the page.
   */
  public boolean isPageTurnLocked()
  {
    return pageTurnLocked;
  }

  /**
   * Forwards to the image listener with the book id last given to loadBook; it is dropped when no
   * listener is set.
   */
  public void reportEvent(String eventName, String kMessage)
  {
    AppMethodBeat.i(46864);
    if (imageListener != null) {
      imageListener.onNoteChanged(bookId, eventName, kMessage);
    }
    AppMethodBeat.o(46864);
  }

  /**
   * Must be called with a non-null view. It replaces the context passed to initialize with the
   * view's own context.
   */
  public void attachView(View v)
  {
    AppMethodBeat.i(46613);
    hostView = v;
    context = v.getContext();
    getPageRenderer().attachView(v);
    AppMethodBeat.o(46613);
  }

  public void resetPageIndex()
  {
    AppMethodBeat.i(46836);
    bookView.reset(PageIndex.current);
    AppMethodBeat.o(46836);
  }

  public void releaseRenderer()
  {
    AppMethodBeat.i(46714);
    // The null check keeps this call from creating a renderer just to release it.
    if (pageRenderer != null)
      getPageRenderer().release();
    AppMethodBeat.o(46714);
  }

  public void drawPage(Canvas c)
  {
    AppMethodBeat.i(46629);
    // Any Throwable while drawing is printed and swallowed, so a bad page never propagates out of
    // the host's draw pass.
    try {
      getPageRenderer().draw(c);
    } catch (Throwable t) {
      t.printStackTrace();
    }
    AppMethodBeat.o(46629);
  }

  /**
   * Returns the accepted region closest to the point, or null. Because the start bound is
   * maxInterval + 1, distances below that count. With maxInterval 10 and distances 12, 7 and 3, it
   * picks 3. On a tie the earlier region is kept.
   */
  protected ElementRegion findRegion(float x, float y, float maxInterval, ElementRegion.Filter matcher)
  {
    AppMethodBeat.i(46699);
    ElementRegion rel = null;
    float minInterval = maxInterval + 1;
    if (bookView != null) {
      for (ElementRegion candidate : bookView.getPage().ElementRegions) {
        if (matcher.accepts(candidate)) {
          float interval = candidate.distanceTo(x, y);
          if (interval < minInterval) {
            minInterval = interval;
            rel = candidate;
          }
        }
      }
    }
    AppMethodBeat.o(46699);
    return rel;
  }

  public Context getContext()
  {
    return context;
  }

  public int getTextSpacing()
  {
    AppMethodBeat.i(46651);
    int ret = ReaderSettingsHolder.getInstance().getLineSpacing();
    AppMethodBeat.o(46651);
    return ret;
  }

  public PageController getPageController()
  {
    return pageController;
  }

  public int getPaddingTop()
  {
    AppMethodBeat.i(46648);
    int ret = ReaderSettingsHolder.getInstance().getHeaderHeight();
    AppMethodBeat.o(46648);
    return ret;
  }

  public int getPaddingLeft()
  {
    AppMethodBeat.i(46646);
    int ret = ReaderSettingsHolder.getInstance().getLeftPadding();
    AppMethodBeat.o(46646);
    return ret;
  }

  public int getPaddingRight()
  {
    AppMethodBeat.i(46645);
    int ret = ReaderSettingsHolder.getInstance().getRightPadding();
    AppMethodBeat.o(46645);
    return ret;
  }

  public int getPaddingBottom()
  {
    AppMethodBeat.i(46647);
    int ret = ReaderSettingsHolder.getInstance().getFooterHeight();
    AppMethodBeat.o(46647);
    return ret;
  }

  public BookView getBookView()
  {
    return bookView;
  }

  public PopupController getReaderListener()
  {
    return readerListener;
  }

  public SparseArray<LinkSpan> getLinkSpans(long bookId)
  {
    AppMethodBeat.i(46873);
    SparseArray<LinkSpan> spans = getPageRenderer().getLinkSpans(bookId);
    AppMethodBeat.o(46873);
    return spans;
  }

  public List<PageAnchor> getMarks(long bookId)
  {
    AppMethodBeat.i(46853);
    List<PageAnchor> marks = getPageRenderer().getMarks(bookId);
    AppMethodBeat.o(46853);
    return marks;
  }

  public QTextPosition normalizePosition(QTextPosition position)
  {
    return position;
  }

  /**
   * Walks one paragraph of the cached model and returns an empty string when no model is cached
   * for the id.
   */
  public String getParagraphText(long bookId, int paraId)
  {
    AppMethodBeat.i(46673);
    EpubBookModel book = ChapterLoader.getInstance().getBookAt(bookId);
    if (book != null) {
      TextExtractor extractor = new TextExtractor();
      extractor.setContent(book);
      extractor.walkParagraph(paraId);
      String ret = extractor.getText();
      // A paragraph holding only markers yields a fixed bracketed placeholder instead of an empty
      // string.
      if ("".equals(ret) && extractor.isSawMarker()) {
        AppMethodBeat.o(46673);
        return "[\u56fe]";
      }
      AppMethodBeat.o(46673);
      return ret;
    }
    AppMethodBeat.o(46673);
    return "";
  }

  public String getTextBetween(long bookId, QTextPosition startPosition,
      QTextPosition endPosition)
  {
    AppMethodBeat.i(46665);
    EpubBookModel book = ChapterLoader.getInstance().getBookAt(bookId);
    if (book != null) {
      TextExtractor extractor = new TextExtractor();
      extractor.setContent(book);
      // Each absolute offset is split by OffsetUtils into paragraph, element and character indices
      // before the walk.
      extractor.walkRange(new FixedTextPosition(OffsetUtils.getParagraphIndex(startPosition.getAbsoluteOffset()), OffsetUtils.getElementIndex(startPosition.getAbsoluteOffset()), OffsetUtils.getCharIndex(startPosition.getAbsoluteOffset())),
          new FixedTextPosition(OffsetUtils.getParagraphIndex(endPosition.getAbsoluteOffset()), OffsetUtils.getElementIndex(endPosition.getAbsoluteOffset()), OffsetUtils.getCharIndex(endPosition.getAbsoluteOffset())));
      String ret = extractor.getText();
      if ("".equals(ret) && extractor.isSawMarker()) {
        AppMethodBeat.o(46665);
        return "[\u56fe]";
      }
        
      AppMethodBeat.o(46665);
      return ret;
    }
    AppMethodBeat.o(46665);
    return "";
  }

  public ElementRegion getCurrentElement()
  {
    AppMethodBeat.i(46708);
    ElementRegion ret = findCurrentRegion();
    AppMethodBeat.o(46708);
    return ret;
  }

  /**
   * Returns whether a click state was set before this call. It also hides the renderer's popups,
   * clears the selection and redraws the host view when one is attached.
   */
  public boolean dismissPopup() {
    AppMethodBeat.i(46819);
    int lastClickState = clickState;
    resetClickState();
    getPageRenderer().hidePopups();
    getPageRenderer().clearSelection();
    
    if (hostView != null) {
      hostView.invalidate();
    }
    boolean ret = lastClickState != -1;
    AppMethodBeat.o(46819);
    return ret;
  }
  
  /**
   * Creates the link handler and the callback that handleRegionTap passes to it. The constructor
   * calls this once.
   */
  public void initListeners() {
    AppMethodBeat.i(46878);
    selectionHandler = new LinkHandler();
    linkListener = new LinkCallback() {

      @Override
      public void onLink(String link)
      {
        AppMethodBeat.i(74493);
        SpineBook model = (SpineBook) ChapterLoader.getInstance().getBookModel();
        if (model != null) {
          // The link splits at its first '#' only when at least one character follows it.
          // "a.html#p3" becomes suffix "a.html" with destination "p3", while "a.html#" is passed
          // whole as the suffix.
          int index = link.indexOf('#');

          if (index >= 0 && index < link.length() - 1) {
            String suffix = link.substring(0, index);
            String destination = link.substring(index + 1);
            gotoChapterAnchor(suffix, null, destination);
          } else {
            gotoChapterAnchor(link, null, null);
          }
        }
        AppMethodBeat.o(74493);
      }
    };
    AppMethodBeat.o(46878);
  }

  public void updatePaint()
  {
    AppMethodBeat.i(46626);
    int currentSize = ReaderSettingsHolder.getInstance().getLineSpacing();
    // The paint is rebuilt only when missing or when the line-spacing setting changed since the
    // last build. That setting value is also used as the text size.
    if (textPaint == null
        || (currentSize != lastTextSize)) {
      textPaint = new TextPaint();
      textPaint.setAntiAlias(true);
      textPaint.setDither(false);
      File file = OffsetUtils.getDefaultFontFile();
      // Falls back to sans serif when the default font file is absent or cannot be loaded.
      if (file == null || !file.exists()) {
        textPaint.setTypeface(Typeface.SANS_SERIF);
      } else {
        try {
          Typeface typeface = Typeface.createFromFile(file);
          textPaint.setTypeface(typeface);
        } catch (Exception e) {
          textPaint.setTypeface(Typeface.SANS_SERIF);
        }
      }

      textPaint.setColor(Color.BLACK);
      textPaint.setTextAlign(Paint.Align.LEFT);
      textPaint.setTextSize(currentSize);
      lastTextSize = currentSize;
    }
    AppMethodBeat.o(46626);
  }

}
