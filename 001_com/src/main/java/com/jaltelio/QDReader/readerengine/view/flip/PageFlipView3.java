/*
 * Renders reader pages into two page-sized off-screen bitmaps, one for the current page and one
 * for the next, and hands that pair to a PageCurlView2 child that draws the page-curl effect.
 * setCurrentPageContent and setNextPageContent choose a drawing routine by page type and paint
 * into the matching canvas; resetPageOverlays then passes both bitmaps to the curl view. Gesture
 * callbacks move a shared pointer (pointerX/pointerY), a cached drag direction and the
 * hasPrevPage/hasNextPage flags. On release, handleTouch picks settleFlip or settleAfterTouch,
 * which start a 300 ms Scroller run that computeScroll replays frame by frame until startAnimation
 * clears the state again. A separate vertical-drag mode, and a mark-line editing mode that redraws
 * the current page while a selection is dragged, share the same touch path.
 */
package com.jaltelio.QDReader.readerengine.view.flip;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.jaltelio.QDReader.component.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.core.image.BitmapUtil;
import com.jaltelio.QDReader.core.cache.ImageCache;
import com.jaltelio.QDReader.core.util.CallbackUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.callback.ReaderCallback;
import com.jaltelio.QDReader.framework.network.qd.QDHttpClient;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.readerengine.entity.QDSpannableStringBuilder;
import com.jaltelio.QDReader.readerengine.entity.qd.QDBookAuthorItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDBookCopyrightItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDBookImageItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDParaItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichLineItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageType;
import com.jaltelio.QDReader.readerengine.theme.QDReaderThemeManager;
import com.jaltelio.QDReader.readerengine.utils.BookCopyrightDrawer;
import com.jaltelio.QDReader.readerengine.utils.ReaderPageDrawer;
import com.jaltelio.QDReader.readerengine.utils.RichPageRenderer;
import com.jaltelio.QDReader.readerengine.utils.TouchZoneUtils;
import com.jaltelio.QDReader.readerengine.utils.render.BitmapPageRenderer;
import com.jaltelio.QDReader.readerengine.manager.ReaderLayoutConfig;
import com.jaltelio.QDReader.readerengine.view.SelectionControllerView;
import com.jaltelio.QDReader.readerengine.view.buychapter.ChapterBuyBase;
import com.jaltelio.QDReader.readerengine.view.buychapter.DownloadingView;
import com.jaltelio.QDReader.repository.api.legeacy.Urls;
import com.jaltelio.QDReader.repository.entity.QDBookMarkItem;
import com.jaltelio.QDReader.res.DrawableIds;
import com.ixlefen.readercore.PageRenderer;
import com.ixlefen.readercore.ReaderCore;
import com.ixlefen.readercore.ReaderSettingsHolder;

import org.json.JSONException;
import org.json.JSONObject;

public class PageFlipView3 extends BasePageView {
    /**
     * Y of the point the curl is drawn at; set by onDown, onScroll and each computeScroll frame,
     * and zeroed by startAnimation.
     */
    private float pointerY;
    /**
     * X of the last down event, or the synthetic corner used by animateNextPage/animatePrevPage;
     * handleTouch treats a value <= 0 as having no real down point.
     */
    private float downX;
    /**
     * X at which updateFlipDirection last saw the drag reverse; it stays 0 from startAnimation
     * until a reversal happens.
     */
    private float lastTouchX;
    private float pointerX;
    /**
     * lastTouchX minus the release x; a negative value makes settleFlip turn forward, any other
     * value turns backward.
     */
    private float dragDeltaX;
    private Bitmap coverBitmap;
    private ReaderPageDrawer volumeRenderer;
    private PageCurlView2 flipView;
    /**
     * Page-sized ARGB_8888 bitmap holding the rendered current page; clearPages recycles it and
     * restorePageBitmaps makes it again.
     */
    private Bitmap currentBitmap = null;
    /**
     * Second bitmap of the pair, holding the page that setNextPageContent drew.
     */
    private Bitmap nextBitmap = null;

    /**
     * Wraps currentBitmap; stays null if the first allocation fails, and drawPage then draws
     * nothing.
     */
    private Canvas currentCanvas;
    private Canvas nextCanvas;
    private float currentPercent;
    private float batteryPercent;
    /**
     * Copied directly from setCurrentPageBlocked; on content pages only, true lets the page number
     * be drawn.
     */
    private boolean drawEnabled = true;
    private boolean ttsStarting;
    private RichPageRenderer pageDrawer;
    private ReaderLayoutConfig readerManager;
    private BookCopyrightDrawer copyrightRenderer;
    /**
     * Passed with currentPercent to the header and page-number drawing.
     */
    private int pageCount;
    /**
     * Supplied through setBuyView; while it is null, buy pages get only header, background and
     * page number.
     */
    private ChapterBuyBase buyView;

    public PageFlipView3(Context context, int pageWidth, int pageHeight) {
        super(context, pageWidth, pageHeight);
        // The renderer is sized to the page, and the bitmaps below use the same width and height.
        readerManager = ReaderLayoutConfig.getInstance();

        pageDrawer = new BitmapPageRenderer(readerManager, true, pageWidth, pageHeight);
        pageDrawer.setContext(context);

        // 初始化当前页和下一页的Canvas
        createPageBitmaps();

        // Software layering is applied only on API levels 14 through 18.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            applySoftwareLayer();
        }
        // With mode 0 the vertical-drag branch in onScroll is never entered, and onVerticalScroll
        // moves nothing.
        defaultFlipMode = 0;
    }

    private void applySoftwareLayer() {
        // Calls setLayerType through CallbackUtil; the lint suppression covers the API level that
        // setLayerType needs.
        CallbackUtil.invokeCallback(new CallbackUtil.Callback2() {
            @SuppressLint("NewApi")
            @Override
            public void onCall() {
                setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        });

    }

    /**
     * Each bitmap costs 4 bytes per pixel, so a 1080 x 1920 page needs about 8.3 MB and the pair
     * about 16.6 MB. An OutOfMemoryError is only logged, so any field the failed allocation never
     * reached keeps its earlier value.
     */
    private void createPageBitmaps() {
        try {
            currentBitmap = Bitmap.createBitmap(pageWidth, pageHeight, Bitmap.Config.ARGB_8888);
            if (currentBitmap != null && !currentBitmap.isRecycled()) {
                currentCanvas = new Canvas(currentBitmap);
            }
            nextBitmap = Bitmap.createBitmap(pageWidth, pageHeight, Bitmap.Config.ARGB_8888);
            if (nextBitmap != null && !nextBitmap.isRecycled()) {
                nextCanvas = new Canvas(nextBitmap);
            }
        } catch (OutOfMemoryError e) {
            Logger.exception(e);
        }
    }

    /**
     * Y of the last down event; together with downX, a value <= 0 sends the release into the
     * non-drag branch of handleTouch.
     */
    private float downY;


    /**
     * Returns without drawing if the item, the controller or the canvas is null, which leaves the
     * bitmap's earlier image in place. Apart from the downloading and error pages, each routine
     * draws the page held in pageDrawer rather than pageItem, so setCurrentPage/setSpannable must
     * be called first, as both set*PageContent methods do.
     */
    private void drawPage(QDRichPageItem pageItem, QDSpannableStringBuilder contentBuilder, Canvas canvas) {
        if (pageItem == null || controller == null || canvas == null) {
            return;
        }

        QDRichPageType pageType = pageItem.getPageType();

        switch (pageType) {
            case PAGE_TYPE_LOADING:
                drawLoadingPage(canvas);
                break;
            // Images are requested only after the text is drawn, and a finished download triggers
            // a refresh that redraws the page.
            case PAGE_TYPE_CONTENT:
                drawContentPage(canvas);
                prefetchLineImages(pageItem);
                break;
            case PAGE_TYPE_COPYRIGHT:
                drawCopyrightPage(canvas, contentBuilder);
                break;
            case PAGE_TYPE_ERROR:
                drawErrorPage(canvas, pageItem);
                break;
            case PAGE_TYPE_BUY:
                drawBuyPage(canvas, contentBuilder);
                break;
            case PAGE_TYPE_VOLUME:
                drawVolumePage(canvas, pageItem);
                break;
            case PAGE_TYPE_QD_EPUB_BUY:
                drawBuyPage(canvas, contentBuilder);
                break;
            case PAGE_TYPE_COVER:
                drawCoverPage(canvas);
                break;
            case PAGE_TYPE_DOWNLOADING:
                drawChapterTitle(canvas, pageItem);
                break;
        }
    }

    /**
     * Draws whichever page was last handed to pageDrawer by setCurrentPageContent or
     * setNextPageContent. Layer order is background, highlight, header, body, page number, then
     * the selection handles on top.
     */
    private void drawContentPage(Canvas canvas) {
        PageRenderer.notifyCurrentPage();

        pageDrawer.drawBackground(canvas, 0);

        // 编辑模式下先绘制高亮背景（在文字下方）
        if (isEditMode) {
            QDBookMarkItem markItem = markLineController.getCurrentMark();
            if (markItem != null) {
                RichPageRenderer.drawHighlightRects(canvas, markItem.getMarkLineRectList(), markItem.mIsTitleSelected);
            }
        }

        pageDrawer.drawPageHeader(canvas, controller.getTitle(), controller.getChapterName(),
                pageCount, currentPercent);

        // 绘制页面正文
        pageDrawer.drawPage(canvas, pageWidth, ttsStarting, false);

        // 绘制页码
        if (drawEnabled) {
            pageDrawer.drawPageNumber(canvas, pageCount, currentPercent, batteryPercent);
        }

        // 绘制划线起止指示器
        if (isEditMode && isFlipEnabled) {
            QDBookMarkItem markItem = markLineController.getCurrentMark();
            if (markItem != null && !markItem.mIsTitleSelected) {

                // The returned handle rects are stored on the mark item; a null result keeps the
                // rect stored earlier.
                Rect startRect = pageDrawer.drawBookmarkLeft(canvas,
                        markItem.getMarkLineStartRect());
                Rect endRect = pageDrawer.drawBookmarkRight(canvas,
                        markItem.getMarkLineEndRect());

                if (startRect != null) {
                    markItem.setMarkLineStartIndicatorRect(startRect);
                }
                if (endRect != null) {
                    markItem.setMarkLineEndIndicatorRect(endRect);
                }

            }
        }
    }

    /**
     * The renderer is created only on the first volume page. Later volume pages reuse that same
     * instance, and each page hands it its own page item.
     */
    private void drawVolumePage(Canvas currentCanvas, QDRichPageItem pageItem) {
        PageRenderer.notifyCurrentPage();
        pageDrawer.drawBackground(currentCanvas, 0);
        if (volumeRenderer == null) {
            volumeRenderer = new ReaderPageDrawer(getContext(), readerManager);
        }
        volumeRenderer.setPageItem(pageItem);
        boolean isVertical = QDReaderUserSetting.getInstance().getScreenOrientation() == 1;
        volumeRenderer.draw(currentCanvas, isVertical, false);
    }

    /**
     * Uses the same body drawing as a content page, but with no header, page number or image
     * prefetch.
     */
    private void drawCoverPage(Canvas canvas) {
        PageRenderer.notifyCurrentPage();
        pageDrawer.drawBackground(canvas, 0);
        pageDrawer.drawPage(canvas, pageWidth, ttsStarting, false);
    }

    private void drawLoadingPage(Canvas canvas) {
        PageRenderer.notifyCurrentPage();
        pageDrawer.drawBackground(canvas, 0);
        // Only the background and a loading text built from the controller's chapter name are
        // drawn.
        pageDrawer.drawLoadingText(canvas, controller.getChapterName(), pageHeight, pageWidth, readerManager.getChapterNamePaint());
    }

    /**
     * A new DownloadingView is built on every call, and it shows the page item's chapter name, not
     * the controller's.
     */
    private void drawChapterTitle(Canvas canvas, QDRichPageItem pageItem) {
        PageRenderer.notifyCurrentPage();
        pageDrawer.drawBackground(canvas, 0);
        DownloadingView chapterTitle = new DownloadingView(getContext(), bookId);
        chapterTitle.setTypeface(readerManager.getTypeface());
        chapterTitle.setTextColor(readerManager.getThemeColor());
        chapterTitle.draw(canvas, pageItem.getChapterName());
    }

    private void drawCopyrightPage(Canvas canvas, QDSpannableStringBuilder spannable) {
        PageRenderer.notifyCurrentPage();
        pageDrawer.drawBackground(canvas, 0);
        if (spannable != null) {
            QDBookCopyrightItem copyrightItem = new QDBookCopyrightItem(spannable.toString());
            String coverUrl = com.jaltelio.QDReader.component.api.Urls.getBookCoverUrlDefault(bookId);
            boolean isVertical = QDReaderUserSetting.getInstance().getScreenOrientation() == 1;
            if (copyrightRenderer == null) {
                copyrightRenderer = new BookCopyrightDrawer(getContext(), pageWidth, pageHeight, readerManager.getSubtitlePaint(), readerManager);
                copyrightRenderer.setCopyrightItem(copyrightItem);
                loadCoverImage(coverUrl);
            }
            // The bitmap is chosen in order: the downloaded coverBitmap, then the cached bitmap
            // for the URL, then the bundled default cover.
            Bitmap bookBitmap;
            if (this.coverBitmap != null && !this.coverBitmap.isRecycled()) {
                bookBitmap = this.coverBitmap;
            } else {
                bookBitmap = ImageCache.get(coverUrl);
                if (bookBitmap == null || bookBitmap.isRecycled()) {
                    bookBitmap = BitmapUtil.getBitmap(getResources(), "CoverDefault", DrawableIds.defaultcover);
                }
            }
            if (bookBitmap != null && !bookBitmap.isRecycled()) {
                copyrightRenderer.setTextColor(readerManager.getThemeColor(), readerManager.getFontColor());
                copyrightRenderer.drawCopyright(canvas, bookBitmap, isVertical);
            }
        }
    }

    /**
     * The spannable must hold JSON text. If parsing fails, the error is logged, the buy content is
     * skipped, and the header and page number are still drawn.
     */
    private void drawBuyPage(Canvas canvas, QDSpannableStringBuilder spannable) {
        PageRenderer.notifyCurrentPage();
        pageDrawer.drawBackground(canvas, 0);
        pageDrawer.drawPageHeader(canvas, controller.getTitle(), controller.getChapterName(),
                pageCount, currentPercent);
        if (buyView != null && spannable != null) {
            try {
                JSONObject jsonObject = new JSONObject(spannable.toString());
                buyView.setTypeface(readerManager.getTypeface());
                buyView.setThemeColor(readerManager.getThemeColor());
                // The buy view's text color is the theme's highlight color, not the normal font
                // color.
                buyView.setTextColor(QDReaderThemeManager.getInstance().getHighLightColor());
                buyView.draw(canvas, controller.getChapter(), jsonObject);
            } catch (JSONException e) {
                Logger.exception(e);
            }
        }
        pageDrawer.drawPageNumber(canvas, pageCount, currentPercent, batteryPercent);
    }

    private void drawErrorPage(Canvas canvas, QDRichPageItem pageItem) {
        PageRenderer.notifyCurrentPage();
        pageDrawer.drawBackground(canvas, 0);
        pageDrawer.drawPageHeader(canvas, controller.getTitle(), controller.getChapterName(),
                pageCount, currentPercent);
        if (pageItem != null) {
            // A null or empty error string becomes "", so the retry view always gets a non-null
            // string.
            String error = TextUtils.isEmpty(pageItem.getErrStr()) ? "" : pageItem.getErrStr();
            Rect btnRect = pageDrawer.drawRetryView(canvas, pageItem.getErrCode(), error, controller.getChapterName(),
                    pageWidth, pageHeight, readerManager.getChapterNamePaint(), readerManager.getSelectionPaint(), readerManager.getPageNumberPaint());
            // The retry button rect returned by the drawer is stored on the page item.
            pageItem.setRetryBtnRect(btnRect);
        }
        pageDrawer.drawPageNumber(canvas, pageCount, currentPercent, batteryPercent);
    }

    private void loadCoverImage(String url) {
        Bitmap cachedBitmap = ImageCache.get(url);
        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            this.coverBitmap = cachedBitmap;
        } else {
            QDHttpClient client = new QDHttpClient.Builder().build();
            client.getBitmap(getContext().toString(), url,
                    new ResultCallback() {
                        @Override
                        public void onSuccess(QDHttpResp resp) {
                            if (resp != null) {
                                coverBitmap = resp.getBitmap();
                                if (coverBitmap != null) {
                                    pagerFlipListener.onRefresh();
                                    ImageCache.put(url, coverBitmap);
                                }
                            }
                        }

                        @Override
                        public void onError(QDHttpResp resp) {
                        }
                    });
        }
    }

    /**
     * 预取页面中的图片到缓存
     */
    private void prefetchLineImages(QDRichPageItem pageItem) {
        if (pageItem == null || pageItem.getRichLineItems() == null) {
            return;
        }
        // One line can carry both a book image and an author image, and each non-empty URL is
        // requested separately. Requests are not merged, so the same URL may be fetched twice
        // while its first download is still running.
        for (int i = 0; i < pageItem.getRichLineItems().size(); ++i) {
            QDRichLineItem item = pageItem.getRichLineItems().get(i);
            if (item == null) {
                continue;
            }
            QDBookImageItem bookImageItem = item.getBookImage();
            if (bookImageItem != null) {
                String url = bookImageItem.getImgUrl();
                if (!TextUtils.isEmpty(url)) {
                    prefetchImage(url);
                }
            }
            QDBookAuthorItem authorItem = item.getAuthorItem();
            if (authorItem != null) {
                String url = authorItem.getImgUrl();
                if (!TextUtils.isEmpty(url)) {
                    prefetchImage(url);
                }
            }
        }
    }

    /**
     * On success the bitmap is cached under the URL the response reports, and onRefresh is called
     * even when the response is null. The redraw that follows runs prefetchLineImages again, which
     * stops here once a bitmap is cached for that URL.
     */
    private void prefetchImage(String imageUrl) {
        Bitmap cached = ImageCache.get(imageUrl);
        if (cached != null && !cached.isRecycled()) {
            return;
        }
        QDHttpClient client = new QDHttpClient.Builder().build();
        client.getBitmap(getContext().toString(), imageUrl, new ResultCallback() {
            @Override
            public void onSuccess(QDHttpResp resp) {
                if (resp != null) {
                    ImageCache.put(resp.getUrl(), resp.getBitmap());
                }
                pagerFlipListener.onRefresh();
            }

            @Override
            public void onError(QDHttpResp resp) {
            }
        });
    }

    /**
     * The target comes from getCornerPoint(forward). Scroller.startScroll reads its third and
     * fourth arguments as distances, so the run ends at the pointer moved by those values. Setting
     * animating lets computeScroll run its finishing branch once the scroller stops.
     */
    private void animateFlip(boolean forward) {
        int[] cornerPoint = flipView.getCornerPoint(forward);

        int targetX = cornerPoint[0];
        int targetY = cornerPoint[1];

        animating = true;
        flipView.setExistPage(true);
        pagerFlipListener.notifyDataChanged();
        int animationDuration = 300;
        scroller.startScroll((int) pointerX, (int) pointerY, targetX, targetY, animationDuration);
        invalidate();
    }

    /**
     * Same as animateFlip, but the target is the curl view's origin point for the current
     * hasPrevPage value.
     */
    protected void animateFlipToEnd() {
        int[] originPoint = flipView.getOriginPoint(hasPrevPage);
        int destX = originPoint[0];
        int destY = originPoint[1];

        animating = true;
        flipView.setExistPage(true);
        pagerFlipListener.notifyDataChanged();

        int releaseFlipDuration = 300;
        scroller.startScroll((int) pointerX, (int) pointerY, destX, destY, releaseFlipDuration);
        invalidate();
    }

    /**
     * After this, both canvases still point at recycled bitmaps, so restorePageBitmaps must make
     * the pair again before anything is drawn.
     */
    @Override
    public void clearPages() {
        if (flipView != null) {
            flipView.recycleBitmaps();
        }
        if (buyView != null) {
            buyView.release();
        }
        recycleBitmap(currentBitmap);
        recycleBitmap(nextBitmap);
        super.clearPages();
    }


    /**
     * The x and y arguments are not read; the current page is redrawn from pageDrawer's state and
     * handed to the curl view again.
     */
    @Override
    protected void updateMarkLinePage(float x, float y) {
        drawContentPage(currentCanvas);
        flipView.startFlip();
        resetPageOverlays();
    }

    /**
     * 刷新翻页视图
     */
    @Override
    public void resetPageOverlays() {

        // Reapplies the theme background and gives the curl view the pair in current/next order,
        // which undoes any swap made by showNextPage. It does nothing while flipView is null.
        Logger.e("refresh RealFlipView");
        if (flipView != null) {
            flipView.setBgColor(QDReaderThemeManager.getInstance().getBackgroundColor());
            flipView.setBitmaps(currentBitmap, nextBitmap);
            flipView.invalidate();
        }
    }

    /**
     * Clears the touch state rather than starting anything: pointer, down point and lastTouchX go
     * to 0, the cached direction goes to 0 and the page flags go to false. onDown and the end of
     * every scroller run call it, so each gesture starts from this state.
     */
    @Override
    public void startAnimation() {
        flipView.setExistPage(false);
        flipView.resetTouch();
        downX = 0;
        pointerX = 0;
        downY = 0;
        pointerY = 0;
        lastTouchX = 0;
        cachedPageIndex = 0;
        hasPrevPage = false;
        hasNextPage = false;
        isAutoFlip = false;
    }

    @Override
    public void finishAnimation() {
        // Clears the touch state, parks the curl's touch point at (0,0) and asks the listener to
        // refresh.
        startAnimation();
        flipView.setTouchPoint(0, 0);
        pagerFlipListener.onRefresh();
    }


    /**
     * Leaves edit mode and text-select mode, cancels the curl's flip state and clears any
     * selection in the selection view.
     */
    @Override
    public void clearSelection() {
        isEditMode = false;
        isTextSelectMode = false;
        flipView.cancelFlip();
        if (selectionView != null) {
            selectionView.clearSelection();
        }
    }

    @Override
    public void setCurrentPageBlocked(boolean blocked) {
        drawEnabled = blocked;
    }

    /**
     * compareWithThreshold returns 0 when there is no usable movement, and 1 or 2 for the two
     * directions. The first block handles a reversal in mid-drag: it records lastTouchX and
     * toggles hasNextPage. With one reversal hasNextPage is true, with two it is false again.
     */
    protected void updateFlipDirection(float x, float y) {
        int direction = TouchZoneUtils.compareWithThreshold(pointerX, x);
        if (direction == 0) {
            return;
        }
        // Runs only after the second block below has already cached a direction during this
        // gesture.
        if (cachedPageIndex != direction && cachedPageIndex > 0) {
            cachedPageIndex = direction;
            if (direction == 1) {
                hasPrevPage = true;
            } else if (direction == 2) {
                hasPrevPage = false;
            }
            lastTouchX = x;
            if (!hasNextPage) {
                hasNextPage = true;
            } else {
                hasNextPage = false;
            }
        }
        // Runs once per gesture. Until a direction is cached, onScroll does not move pointerX, so
        // the 5 px are measured from the down point; for example, a down at 500 and a move to 494
        // starts the turn.
        if (!isPageTurning && Math.abs(pointerX - x) > 5) {
            cachedPageIndex = direction;
            pagerFlipListener.onDetach();
            if (direction == 1) {
                hasPrevPage = true;
                flipView.dragTo(x, y);
                pagerFlipListener.refreshLayout();
                isPageTurning = true;
            } else if (direction == 2) {
                hasPrevPage = false;
                // For direction 2 the curl is dragged to a point 0.09 px inside the bottom-left
                // corner rather than to the finger.
                flipView.dragTo(0.09f, pageHeight - 0.09f);
                pagerFlipListener.clearSelection();
                isPageTurning = true;
            }
        }
    }

    /**
     * While the scroller runs, each frame moves either the curl view's layout (vertical mode) or
     * its touch point, then posts another invalidate. The finishing branch clears animating first,
     * so it runs only once per animation.
     */
    @Override
    public void computeScroll() {
        super.computeScroll();
        if (scroller.computeScrollOffset()) {
            if (verticalFlip) {
                int y = scroller.getCurrY();
                flipView.layout(0, y, pageWidth, y + pageHeight);
            } else {
                float x2 = scroller.getCurrX();
                float y2 = scroller.getCurrY();
                pointerX = x2;
                pointerY = y2;
                flipView.setTouchPoint(x2, y2);
                flipView.invalidate();
            }
            postInvalidate();
        } else if (scroller.isFinished() && animating) {
            animating = false;
            isScrolling = false;
            startAnimation();
            flipView.setExistPage(false);
            pagerFlipListener.setNightMode(true);
        }
    }

    /**
     * Set by onScroll for a downward drag while the menu is showing; cleared on every up or
     * cancel.
     */
    boolean verticalFlip = false;
    /**
     * True once a horizontal scroll has moved the curl; it stops the gesture from switching to
     * vertical mode partway through.
     */
    boolean pageScrolling = false;
    int verticalOffset = 0;
    /**
     * Fractional part of the scaled scroll distance, carried over so that small steps are not lost
     * when converted to whole pixels.
     */
    private float verticalRemainder = 0.0f;
    /**
     * Makes sure the haptic feedback fires at most once per gesture.
     */
    boolean hapticFired = false;

    @Override
    public boolean handleTouch(MotionEvent event, boolean isPageLoaded) {
        this.isPageLoaded = isPageLoaded;
        // GestureDetector calls onDown, onScroll and onSingleTapUp synchronously here, so flags
        // such as isSwipePending are already set when the up handling below reads them. The method
        // always returns true and so consumes every event.
        gestureDetector.onTouchEvent(event);
        float x = event.getX();
        float y = event.getY();
        int action = event.getAction();


        if (action == MotionEvent.ACTION_MOVE && isEditMode) {
            handleMarkLineMove(x, y);
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if(verticalFlip){
                resetVerticalOffset();
                if(pagerFlipListener != null){
                    // Reads verticalOffset before it is zeroed below; the listener gets the
                    // absolute offset of the drag.
                    pagerFlipListener.setPageMode(Math.abs(verticalOffset));
                }
            } else {
                // Any gesture flag, or a missing down point, leads to tap, selection or
                // pending-flip handling instead of the drag settle. A touch exactly at x = 0 or y
                // = 0 counts as missing too.
                if (isSwipePending || pageEdgeHinted || isLongPressDone || isEditMode || isPendingFlip
                        || downY <= 0 || downX <= 0) {
                    if (isEditMode) {
                        if (isLongPressDone || (isTextSelectMode && !isSwipePending)) {
                            startSelection(x, y);
                        } else if (ReaderSettingsHolder.getInstance().isNightMode()) {
                            clearSelection();
                        }
                    } else if (!isSwipePending && !pageEdgeHinted && hasNextPage) {
                        settleFlip();
                    }
                    if (isSwipePending) {
                        if (isShowMarkPop && isPageLoaded) {
                            pagerFlipListener.resetState();
                        }
                    }
                } else {
                    // Example: after one reversal at x = 400, a release at 350 gives a delta of
                    // 50, which is more than 20, and with hasNextPage true that leads to
                    // settleFlip. Without a reversal, lastTouchX is 0 and hasNextPage is false, so
                    // settleAfterTouch runs.
                    dragDeltaX = lastTouchX - x;
                    if (Math.abs(downX - x) < 1000 && Math.abs(dragDeltaX) > 20 && hasNextPage) {
                        settleFlip();
                    } else {
                        settleAfterTouch();
                    }
                }

            }
            // These per-gesture fields are reset on every up or cancel, whichever branch ran.
            verticalFlip = false;
            pageScrolling = false;
            verticalOffset = 0;
            verticalRemainder = 0.0f;
            hapticFired = false;
            resetFlags();
        }
        return true;
    }

    @Override
    public void setCurrentPageContent(QDRichPageItem nextPageItem, QDSpannableStringBuilder contentBuilder, ReaderCallback callback) {
        if (pageDrawer != null) {
            pageDrawer.setCurrentPage(nextPageItem);
            pageDrawer.setSpannable(contentBuilder);
            // Only the current page sets the read line index, using the page index, or 0 for a
            // null item.
            pageDrawer.setReadLineIndex(nextPageItem == null ? 0 : nextPageItem.getPageIndex());
        }
        drawPage(nextPageItem, contentBuilder, currentCanvas);
    }

    @Override
    public void setNextPageContent(QDRichPageItem nextPageItem, QDSpannableStringBuilder contentBuilder, ReaderCallback callback) {
        // This also replaces the page held by pageDrawer, so a later
        // drawContentPage(currentCanvas) draws the next page's content until setCurrentPageContent
        // runs again.
        if (pageDrawer != null) {
            pageDrawer.setCurrentPage(nextPageItem);
            pageDrawer.setSpannable(contentBuilder);
        }
        drawPage(nextPageItem, contentBuilder, nextCanvas);
    }

    /**
     * Does nothing without a controller and a selected rect. The anchor uses the touch x and the
     * vertical center of the selected rect, and markStartPoint is a copy, so later changes to the
     * controller's start point do not move it.
     */
    @Override
    protected void startMarkLineDrag(float x, float y) {
        if (markLineController == null) {
            return;
        }
        Rect selectedRect = markLineController.getSelectedRect();
        if (selectedRect == null) {
            return;
        }
        isEditMode = true;
        isTextSelectMode = true;
        int rectY = selectedRect.centerY();
        this.markStartPoint = new Point(markLineController.getStartPoint());
        new Point(markLineController.getEndPoint());
        touchDownPoint = new Point((int) x, rectY);
        flipView.showBookmark(x, rectY, markLineController.getCurrentMark());
        drawContentPage(currentCanvas);
        resetPageOverlays();
    }

    /**
     * When the night-mode setting is on, the selection view supplies the rects and paragraph, and
     * the method returns whether or not a selection exists. Otherwise it uses the mark-line
     * controller's points.
     */
    @Override
    protected void startSelection(float offsetPointX, float offsetPointY) {
        isLongPressDone = false;
        if (ReaderSettingsHolder.getInstance().isNightMode()) {
            if (selectionView != null && selectionView.hasSelection()) {
                setIsShowMarkPop(true);
                setIsEditMode(true);
                QDParaItem paraItem = selectionView.getSelectedParaItem();
                pagerFlipListener.drawParagraph(offsetPointX, offsetPointY, isMarkLineDragging, selectionView.getSelectedStartRect(), selectionView.getSelectedEndRect(), paraItem);
            }
            return;
        }

        isShowMarkPop = true;
        flipView.startFlip();
        resetPageOverlays();
        isShowMarkPop = true;
        Point startPoint = markLineController.getStartPoint();
        Point endPoint = markLineController.getEndPoint();
        // The fallback rects have zero size and sit at the start and end points; the current
        // mark's rects replace them when a mark exists.
        Rect start = new Rect(startPoint.x, startPoint.y, startPoint.x, startPoint.y);
        Rect end = new Rect(endPoint.x, endPoint.y, endPoint.x, endPoint.y);
        if (markLineController.getCurrentMark() != null) {
            start = markLineController.getCurrentMark().getMarkLineStartRect();
            end = markLineController.getCurrentMark().getMarkLineEndRect();
        }
        QDParaItem paraItem = markLineController != null && startPoint != null
                ? markLineController.getParaItemAt(startPoint.x, startPoint.y, controller.getCurrentPageItem())
                : null;
        pagerFlipListener.drawParagraph(offsetPointX, offsetPointY, isMarkLineDragging, start, end, paraItem);
    }

    @Override
    public void onPageTurnEnd() {
    }

    @Override
    public void updateFlipState() {
        // Removing all children first is required, because addView throws for a child that still
        // has a parent. The existing curl and selection views are added again.
        removeAllViews();
        initCurrentView();
    }

    private void recycleBitmap(Bitmap bitmap) {
        // Null or already-recycled bitmaps are skipped, so calling clearPages a second time
        // recycles nothing more.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Clears the touch state and stops any running animation before recording the new down
        // point for the pointer, the curl view and mark-line handling.
        startAnimation();
        abortAnimation();

        float x = e.getX();
        float y = e.getY();
        pointerY = y;
        pointerX = x;
        downX = x;
        downY = y;
        flipView.startTouch(x, y);
        handleMarkLineDown(x, y);
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Set before any early return, so handleTouch's release handling treats the gesture as a
        // tap even when the tap is consumed here.
        isSwipePending = true;
        if (isEditMode) {
            return true;
        }
        if (!isPageLoaded || isShowMarkPop) {
            return true;
        }
        float x = e.getX();
        float y = e.getY();
        // With the night-mode or auto-page setting on, the reader core gets the tap first, and a
        // handled tap ends here. Otherwise the tap zone chooses the flip action.
        if (ReaderSettingsHolder.getInstance().isNightMode() || ReaderSettingsHolder.getInstance().isAutoPage()) {
            if (controller.isInitialized() && ReaderCore.getInstance() != null) {
                boolean handled = ReaderCore.getInstance().onSingleTap(controller.getChapterId(), x, y);
                if (handled) {
                    return true;
                }
            }
        }
        int tapZone = TouchZoneUtils.getTouchZone(x, y, pageWidth, pageHeight);
        handleFlipEvent(tapZone);
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float vX, float vY) {
        if (e1 == null || e2 == null) return false;
        float x = e2.getX();
        float y = e2.getY();
        if (isEditMode || !isLayoutDone) {
            return true;
        }

        // GestureDetector passes the distance moved since the last call (previous minus current),
        // so vY < 0 is a downward move. Vertical mode needs a nonzero flip mode, no horizontal
        // scroll yet, under 50 px sideways, more vertical than horizontal movement, and an open
        // menu.
        if (!pageScrolling && (defaultFlipMode != 0)) {
            if (vY < 0 && Math.abs(vX) < 50 && Math.abs(vY) > Math.abs(vX)) {
                if(pagerFlipListener != null && pagerFlipListener.isMenuShowing()){
                    verticalFlip = true;
                }
            }
        }

        if (verticalFlip) {
            onVerticalScroll(vY);
        } else {
            if (pageEdgeHinted) {
                return false;
            }
            if (isPendingFlip) {
                return false;
            }
            if (controller == null) {
                return false;
            }
            boolean isFullScreen = controller.isFullScreen();
            // Compares against the gesture's first point. If release() or open() fails for the
            // chosen direction, or both fail, isPendingFlip is set, and later scroll calls and the
            // release skip the curl.
            if (isFullScreen && !isPageReady && !isPageTurning) {
                int direction = TouchZoneUtils.compareDirection(e1.getX(), x);
                if (direction == 1) {
                    if (!controller.release()) {
                        isPendingFlip = true;
                        return false;
                    }
                } else if (direction == 2) {
                    if (!controller.open()) {
                        isPendingFlip = true;
                        return false;
                    }
                }
                if (!controller.release() && !controller.open()) {
                    isPendingFlip = true;
                    return false;
                }
                isPageReady = true;
            }
            // Before the turn starts, a move at an edge is dropped when the try call returns true
            // and the controller cannot move that way.
            if (!isPageTurning) {
                int direction = TouchZoneUtils.compareDirection(pointerX, x);
                if (direction == 2) {
                    if (tryShowLastPage() && !controller.open()) {
                        return false;
                    }
                } else if (direction == 1) {
                    if (tryShowFirstPage() && !controller.release()) {
                        return false;
                    }
                }
            }

            isScrolling = true;
            flipView.setExistPage(true);
            updateFlipDirection(x, y);
            if (cachedPageIndex != 0) {
                pointerX = x;
                // Slide directions 0 and 2 pin the pointer 0.09 px above the bottom edge, so the
                // curl follows only the finger's x; other directions follow the finger fully.
                int slideDir = TouchZoneUtils.getSlideDirection(x, y, downX, downY, pageWidth);
                if (slideDir == 2 || slideDir == 0) {
                    pointerY = pageHeight - 0.09f;
                } else {
                    pointerY = y;
                }
                updateFlipPosition(vX);
                pageScrolling = true;
            }
        }


        return true;
    }


    /**
     * The distance is divided by 3 and accumulated, and only whole pixels are applied. Example: vY
     * = -10 gives a remainder of -3.33, a step of -3 and a carry of -0.33; the next -10 gives
     * -3.67, another step of -3 and a carry of -0.67.
     */
    protected void onVerticalScroll(float vY) {
        if (!isLayoutDone) {
            return;
        }
        verticalRemainder += vY / 3.0F;
        int delta = (int) verticalRemainder;
        verticalRemainder -= delta;
        verticalOffset += delta;
        boolean shouldEnd;
        // Mode 1 stops moving once the total offset is more than a quarter of the page (integer
        // division, 1920 / 4 = 480). Mode 2 stops once the curl view's top reaches that quarter.
        // The offset keeps accumulating after the stop.
        if (defaultFlipMode == 1) {
            shouldEnd = Math.abs(verticalOffset) > pageHeight / 4;
        } else {
            shouldEnd = defaultFlipMode == 2 && currentView.getTop() >= pageHeight / 4;
        }
        if (Math.abs(verticalOffset) >= HAPTIC_DRAG_THRESHOLD && !hapticFired) {
            performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
            hapticFired = true;
        }
        if (shouldEnd) {
            return;
        }
        if (defaultFlipMode == 1) {
            // The offset is negative for a downward drag, so negating it moves the view down.
            flipView.setTranslationY(-verticalOffset);
        } else if (defaultFlipMode == 2) {
            flipView.offsetTopAndBottom(-delta);
        }
    }

    /**
     * Undoes the movement of the active mode: the translation in mode 1, the layout top in mode 2.
     */
    public void resetVerticalOffset() {
        if (defaultFlipMode == 1) {
            flipView.setTranslationY(0);
        } else if (defaultFlipMode == 2) {
            flipView.setTop(0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The curl view fills this view, and isLayoutDone lets onScroll and onVerticalScroll act
        // from now on.
        flipView.layout(0, 0, right - left, bottom - top);
        isLayoutDone = true;

    }

    @Override
    protected void handleMarkLineMove(float x, float y) {
        if (controller == null) {
            return;
        }
        QDRichPageItem currentPageItem = controller.getCurrentPageItem();
        if (touchDownPoint == null || markLineController == null || currentPageItem == null) {
            return;
        }
        // Moves that stay within 45 px of the anchor on both axes, a 90 x 90 box, are ignored.
        if (Math.abs(touchDownPoint.x - x) < 45 && Math.abs(touchDownPoint.y - y) < 45) {
            return;
        }
        if (markLineController.getCurrentMark() != null && markLineController.getCurrentMark().mIsTitleSelected) {
            return;
        }

        // Snaps y to the center of the line under it; a result <= 0 means there is no line there
        // and the move is ignored.
        float offsetY = markLineController.getLineCenterYAt(y, currentPageItem);
        if (offsetY <= 0) {
            return;
        }
        // The x test is checked first. Example: anchor (200, 500) and a move to x = 150 on a line
        // centered at 790 give side 2, although the move is below the anchor.
        if (x < touchDownPoint.x || offsetY < touchDownPoint.y) {
            markLineDragSide = 2;
        } else if (x > touchDownPoint.x || offsetY > touchDownPoint.y) {
            markLineDragSide = 1;
        } else {
            markLineDragSide = 0;
            markLineController.setUseEndAnchor(false);
        }
        if (markLineDragSide > 0) {
            isMarkLineDragging = true;
            // The end anchor is used when the finger is above the start line, or on the same line
            // and left of the start point.
            if (offsetY < markStartPoint.y) {
                markLineController.setUseEndAnchor(true);
            } else if (offsetY > markStartPoint.y) {
                markLineController.setUseEndAnchor(false);
            } else if (x < markStartPoint.x) {
                markLineController.setUseEndAnchor(true);
            } else {
                markLineController.setUseEndAnchor(false);
            }
            markLineController.updateEndPoint(x, offsetY);
            markLineController.buildMarkLineRects(currentPageItem);
            flipView.setDragPosition(x, offsetY);
            drawContentPage(currentCanvas);
            resetPageOverlays();
        }

    }

    /**
     * A negative delta means the release was to the right of the last reversal point; that case
     * sets auto-scroll and flips forward. Any other value flips backward. Both cases start the
     * curl drag at the current pointer.
     */
    protected void settleFlip() {
        if (dragDeltaX < 0) {
            pagerFlipListener.setAutoScroll(true);
            flipView.startDrag(pointerX, pointerY, 0);
            hasPrevPage = false;
            animateFlip(true);
        } else {
            pagerFlipListener.setAutoScroll(false);
            flipView.startDrag(pointerX, pointerY, 0);
            hasPrevPage = true;
            animateFlip(false);
        }
    }

    /**
     * When the curl view reports that the drag is not far enough, the forward corner animation
     * runs regardless of hasPrevPage.
     */
    protected void settleAfterTouch() {
        if (flipView.isDragEnough()) {
            if (!hasPrevPage) {
                animateFlip(true);
            } else {
                animateFlipToEnd();
            }
        } else {
            animateFlip(true);
        }
    }

    protected void updateFlipPosition(float vX) {
        flipView.setTouchPoint(pointerX, pointerY);
        flipView.invalidate();
    }

    /**
     * Simulates a touch 0.09 px inside the bottom-right corner, then animates to the origin point
     * that hasPrevPage = true selects.
     */
    @Override
    public void animateNextPage() {
        float targetX = pageWidth - 0.09f;
        float targetY = pageHeight - 0.09f;
        flipView.startTouch(targetX, targetY);
        downX = targetX;
        pointerX = targetX;
        downY = targetY;
        pointerY = targetY;
        hasPrevPage = true;
        animateFlipToEnd();
    }

    @Override
    public void animatePrevPage() {
        // Mirror of animateNextPage, starting from the bottom-left corner with hasPrevPage false.
        float targetX = 0.09f;
        float targetY = pageHeight - 0.09f;
        flipView.startTouch(targetX, targetY);
        downX = targetX;
        pointerX = targetX;
        downY = targetY;
        pointerY = targetY;
        hasPrevPage = false;
        animateFlipToEnd();
    }

    @Override
    protected void initCurrentView() {
        // The curl view and the selection view are each created only once. The selection view is
        // added last, so it is drawn above the curl view.
        if (flipView == null) {
            flipView = new PageCurlView2(getContext(), pageWidth, pageHeight);
            flipView.setLayoutParams(new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            flipView.setBgColor(QDReaderThemeManager.getInstance().getBackgroundColor());
        }
        addView(flipView);
        if (selectionView == null) {
            selectionView = new SelectionControllerView(getContext());
        }
        addView(selectionView);
    }

    public void showCurrentPage() {
        flipView.setBitmaps(currentBitmap, nextBitmap);
    }

    public void showNextPage() {
        // Swaps the pair so the curl view gets the next page first; resetPageOverlays restores the
        // normal order.
        flipView.setBitmaps(nextBitmap, currentBitmap);
    }

    /**
     * After the reader moved to the next page (clearPages recycled the bitmap pair): the pair is
     * made again and handed to the curl view in its normal order.
     */
    public void afterNextPage() {
        restorePageBitmaps();
    }

    /** After the reader moved back a page: the curl view gets the pair in its normal order again. */
    public void afterPrevPage() {
        restorePageBitmaps();
    }

    private void restorePageBitmaps() {
        // If either bitmap is missing or recycled, both are made again with fresh canvases; they
        // stay blank until the set*PageContent methods draw into them.
        if (currentBitmap == null || currentBitmap.isRecycled() || nextBitmap == null || nextBitmap.isRecycled()) {
            createPageBitmaps();
        }
        resetPageOverlays();
    }


    @Override
    public void setBatteryPercent(int batteryPercent) {
        // The int percentage is stored as a float for the page-number drawing.
        this.batteryPercent = batteryPercent;
    }

    @Override
    public void setCurrentPercent(float currentPercent) {
        this.currentPercent = currentPercent;
    }

    @Override
    public void setIsStartTTS(boolean isStartTTS) {
        this.ttsStarting = isStartTTS;
    }

    @Override
    public void setPageCount(int totalCount) {
        this.pageCount = totalCount;
    }

    public void setBuyView(ChapterBuyBase buyView) {
        this.buyView = buyView;
    }

    @Override
    public void setAlgInfo(String info) {
        // Info that arrives while no buy view is set is not kept.
        if (buyView != null) {
            buyView.setSource(info);
        }
    }

    public void moveFlip(float x, float y) {
        // Only moves the curl's touch point; the curl view is not invalidated here, so the change
        // shows on its next redraw.
        flipView.setTouchPoint(x, y);
    }
}
