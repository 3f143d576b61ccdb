package com.jaltelio.QDReader.readerengine.view.pager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.core.view.GestureDetectorCompat;

import com.jaltelio.QDReader.core.cache.ImageCache;
import com.jaltelio.QDReader.callback.ReaderCallback;
import com.jaltelio.QDReader.framework.network.qd.QDHttpClient;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.readerengine.entity.QDSpannableStringBuilder;
import com.jaltelio.QDReader.readerengine.entity.qd.QDBookAuthorItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDBookImageItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichLineItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageType;
import com.jaltelio.QDReader.readerengine.view.interaction.QDInteractionBarView;
import com.jaltelio.QDReader.repository.api.legeacy.Urls;

import java.util.Vector;

public class QDScrollFlipContainerView extends ScrollView {

    public interface ScrollListener {
        public void onScrolled(int currentScroll, int deltaScroll);
    }

    /**
     * Size given to every page view created here; setHeight changes the height for the current
     * view and later ones.
     */
    private int width = 0;
    private int height = 0;

    private long bookId;
    private String bookName;

    private QDRichPageItem pageItem;
    private BasePageView pageView;
    private Vector<QDRichPageItem> pageItems;
    private QDSpannableStringBuilder chapterContent;
    private QDRichPageType pageType;
    private GestureDetectorCompat gestureDetector;

    private ReaderCallback pageViewCallBack;

    /**
     * Kept until applyPageData forwards them, so they reach the page view only on the next
     * setPageItem or rebuild.
     */
    private float pagePercent;
    private float batterPercent;
    private int currentPageIndex;
    private int pageCount;
    /**
     * Returned by onTouchEvent as whether this view consumed the touch.
     */
    private boolean canScroll;

    /**
     * Set by setPageItem and read by updatePageView to choose between replacing the page view and
     * reusing it.
     */
    private boolean needsRebuild;
    private Bitmap coverBitmap;

    private QDInteractionBarView pageFooterView;

    private ScrollListener scrollListener;

    private String algInfo;

    public QDScrollFlipContainerView(Context context, int width, int height) {
        super(context);

        this.width = width;
        this.height = height;

        setBackgroundColor(Color.TRANSPARENT);
        setVerticalScrollBarEnabled(true);
        setFillViewport(true);
    }

    public void setPageViewCallBack(ReaderCallback callback) {
        pageViewCallBack = callback;
    }

    private void createPageView() {
        // A null or volume page type, or a type the switch below does not list, creates no view.
        if (this.pageType == null || this.pageType == QDRichPageType.PAGE_TYPE_VOLUME) {
            return;
        }
        switch (pageType) {
            case PAGE_TYPE_LOADING:
                this.pageView = new ChapterHeaderPager(getContext(), width, height);
                break;
            case PAGE_TYPE_CONTENT:
                // The content pager gets pageFooterView as its interaction view, so
                // setPageFooterView must be called before a content page is set.
                this.pageView = new ScrollPager(getContext(), width, height);
                ((ScrollPager) this.pageView).setInteractionView(pageFooterView);
                break;
            case PAGE_TYPE_COPYRIGHT:
                this.pageView = new CopyrightPager(getContext(), width, height);
                break;
            case PAGE_TYPE_ERROR:
                this.pageView = new ErrorPager(getContext(), width, height);
                break;
            case PAGE_TYPE_BUY: {
                BuyPageView2 buyPageView = new BuyPageView2(getContext(), width, height);
                this.pageView = buyPageView;
                break;
            }
            default:
                return;
        }

        // Every new view gets this container's size, book data, tag and callback;
        // setIsScrollFlip(true) must precede initViews, whose ContentPageView version reads that
        // flag to skip the header and footer views.
        this.pageView.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
        this.pageView.setBookName(bookName);
        this.pageView.setQDBookId(bookId);
        this.pageView.setTag(getTag());
        this.pageView.setPageViewCallBack(pageViewCallBack);
        this.pageView.setIsScrollFlip(true);
        this.pageView.initViews();
        this.addView(this.pageView);
    }

    /**
     * Each call builds a new client and fetches one image; success redraws the page through
     * invalidateContent(null), and an error does nothing.
     */
    private void loadImage(String url) {
        QDHttpClient client = new QDHttpClient.Builder().build();
        client.getBitmap(getContext().toString(), url, new ResultCallback() {
            @Override
            public void onError(QDHttpResp qdHttpResp) {

            }

            @Override
            public void onSuccess(QDHttpResp qdHttpResp) {
                invalidateContent(null);
            }
        });
    }

    /**
     * Does nothing when no page view exists, as for a volume page; otherwise every stored field is
     * pushed on each call, so a reused view also gets the latest values.
     */
    private void applyPageData() {
        if (this.pageView != null) {
            this.pageView.setPageItem(this.pageItem);
            this.pageView.setPageItems(this.pageItems);
            this.pageView.setChapterContent(this.chapterContent);
            this.pageView.setPageCount(pageCount);
            this.pageView.setPagePercent(pagePercent);
            this.pageView.setBatterPercent(batterPercent);
            this.pageView.setCurrentPageIndex(currentPageIndex);

            // pageType is not null here, because a page view is only created after setPageItem
            // stored a non-null type.
            switch (this.pageType) {
                case PAGE_TYPE_CONTENT:
                    loadImages();
                    break;
                case PAGE_TYPE_COPYRIGHT:
                    loadCover();
                    break;
                case PAGE_TYPE_BUY: {
                    // algInfo goes to whichever buy view class is present, so setAlgInfo must come
                    // before setPageItem.
                    if (this.pageView instanceof BuyPageView2) {
                        ((BuyPageView2) pageView).setAlgInfo(algInfo);
                    } else if (this.pageView instanceof BuyPageView) {
                        ((BuyPageView) pageView).setAlgInfo(algInfo);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    // A new page type always needs a new page view; for the same type the current view decides.
    private boolean shouldRebuildPageView(QDRichPageItem pageItem) {
        // Compared with the previous type, since setPageItem calls this before storing the new
        // one; with the same type and no page view the result is false and nothing is built.
        if (this.pageType == null || this.pageType != pageItem.getPageType())
            return true;
        return this.pageView != null && this.pageView.isContentFit();
    }

    private void loadImages() {
        // Walks every line of every page, not only the current one, and sends one request per
        // non-empty image or author URL it meets, including repeats.
        if (pageItems == null || pageItems.size() == 0) {
            return;
        }

        for (QDRichPageItem item : pageItems) {
            if (item == null || item.getRichLineItems() == null) {
                continue;
            }

            for (int j = 0; j < item.getRichLineItems().size(); j++) {
                QDRichLineItem lineItem = item.getRichLineItems().get(j);
                if (lineItem != null) {
                    QDBookImageItem bookImageItem = lineItem.getBookImage();
                    if (bookImageItem != null) {
                        String url = bookImageItem.getImgUrl();
                        if (!TextUtils.isEmpty(url)) {
                            loadImage(url);
                        }
                    }
                    QDBookAuthorItem authorItem = lineItem.getAuthorItem();
                    if (authorItem != null) {
                        String url = authorItem.getImgUrl();
                        if (!TextUtils.isEmpty(url)) {
                            loadImage(url);
                        }
                    }
                }
            }
        }
    }

    private void loadCover() {
        final String url = com.jaltelio.QDReader.component.api.Urls.getBookCoverUrlDefault(this.bookId);
        // A missing or recycled cached bitmap counts as a miss and triggers a download.
        coverBitmap = ImageCache.get(url);
        if (coverBitmap == null || coverBitmap.isRecycled()) {
            QDHttpClient client = new QDHttpClient.Builder().build();
            client.getBitmap(getContext().toString(), url, new ResultCallback() {
                @Override
                public void onError(QDHttpResp qdHttpResp) {

                }

                @Override
                public void onSuccess(QDHttpResp qdHttpResp) {
                    if (qdHttpResp != null) {
                        coverBitmap = qdHttpResp.getBitmap();
                        if (coverBitmap != null && pageView != null) {
                            pageView.setCoverBitmap(coverBitmap);
                            invalidateContent(null);
                            ImageCache.put(url, coverBitmap);
                        }
                    }
                }
            });
        } else {
            if (this.pageView != null) {
                this.pageView.setCoverBitmap(coverBitmap);
            }
        }
    }

    /**
     * Like updatePageView, destroys and removes the current view before creating a new one.
     */
    public void rebuild() {
        if (this.pageView != null) {
            this.pageView.destroy();
            this.pageView = null;
        }
        // ScrollView accepts only one direct child, so all views are removed before createPageView
        // adds the new one.
        removeAllViews();
        createPageView();
        applyPageData();
    }

    public BasePageView getPageView() {
        return this.pageView;
    }

    public void recycle() {
        // Destroys the page view but keeps both the field and the child view in place.
        if (this.pageView != null) {
            this.pageView.destroy();
        }
    }

    public void invalidateContent(Rect rect) {
        // Callbacks in this class pass null as the rect.
        if (this.pageView != null) {
            this.pageView.refreshContent(rect);
        }
    }

    protected void updatePageView() {
        // With needsRebuild false the current view is kept and only its data refreshed;
        // applyPageData runs either way.
        if (needsRebuild) {
            if (this.pageView != null) {
                this.pageView.destroy();
                this.pageView = null;
            }
            removeAllViews();
            createPageView();
        }
        applyPageData();
    }

    // Down and cancel events are fed to the scroll view so it can track the gesture; nothing is intercepted.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                super.onTouchEvent(ev);
                break;
            case MotionEvent.ACTION_CANCEL:
                super.onTouchEvent(ev);
                break;
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            default:
                break;
        }
        // Returning false leaves each event to the child page view; this ScrollView scrolls
        // through its own onTouchEvent only when no child consumes the event.
        return false;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Example: scrolling from offset 300 to 250 reports onScrolled(250, 50), and back to 300
        // reports onScrolled(300, -50); a listener must be set before the first scroll.
        scrollListener.onScrolled(t, oldt - t);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The ScrollView handles the event before the gesture detector, which must be set first;
        // returning false on ACTION_DOWN means the rest of that gesture does not reach this
        // method.
        super.onTouchEvent(ev);
        gestureDetector.onTouchEvent(ev);
        return canScroll;
    }

    public void setAlgInfo(String algInfo) {
        this.algInfo = algInfo;
    }

    public void setBatterPercent(float f) {
        this.batterPercent = f;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public void setChapterContent(QDSpannableStringBuilder chapterContent) {
        this.chapterContent = chapterContent;
    }

    public void setCurrentPageIndex(int index) {
        this.currentPageIndex = index;
    }

    public void setGestureDetector(GestureDetectorCompat detector) {
        this.gestureDetector = detector;
    }

    public void setHeight(int height) {
        // Stores the height for later views and resizes the current one, also resetting its layout
        // width to the stored width.
        this.height = height;
        if (this.pageView != null) {
            this.pageView.setHeight(height);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) pageView.getLayoutParams();
            layoutParams.width = this.width;
            layoutParams.height = this.height;

            this.pageView.setLayoutParams(layoutParams);
        }
    }

    public void setIsShowHongBaoMsgView(boolean isShow) {

    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setPageFooterView(QDInteractionBarView pageFooterView) {
        this.pageFooterView = pageFooterView;
    }

    public void setPageItem(QDRichPageItem pageItem) {
        // A null item is ignored, keeping the current view and data.
        if (pageItem == null) {
            return;
        }
        this.needsRebuild = shouldRebuildPageView(pageItem);
        this.pageType = pageItem.getPageType();
        this.pageItem = pageItem;
        updatePageView();
    }

    public void setPageItems(Vector<QDRichPageItem> items) {
        this.pageItems = items;
    }

    public void setPagePercent(float percent) {
        this.pagePercent = percent;
    }

    public void setQDBookId(long bookId) {
        this.bookId = bookId;
    }

    public void setScrollListener(ScrollListener listener) {
        this.scrollListener = listener;
    }
}
