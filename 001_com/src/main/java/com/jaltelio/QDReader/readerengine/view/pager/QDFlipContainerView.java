/*
 * Hosts one reader page inside a flip container. setPageItem records the page's type and item and
 * decides whether the inner page view must be rebuilt. reloadPage then recreates the layers and
 * the page view through createPageView, and bindPageData pushes the shared state into it: item,
 * item list, chapter content, counts, percents and index. Depending on the page type, binding also
 * starts image fetches for content lines or the book cover; these go through ImageCache and redraw
 * the page through drawHighlight once a network fetch succeeds. After binding, setPageItem clears
 * the content layer and overlays optional widgets on top.
 */
package com.jaltelio.QDReader.readerengine.view.pager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.qd.ui.component.util.CommonUtils;
import com.jaltelio.QDReader.abtest.ABTestSwitches;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.component.config.QDAppConfigHelper;
import com.jaltelio.QDReader.core.cache.ImageCache;
import com.jaltelio.QDReader.framework.network.qd.QDHttpClient;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.newuser.cache.RecommendBookWidgetPool;
import com.jaltelio.QDReader.readerengine.entity.qd.AuthorAskMonthData;
import com.jaltelio.QDReader.readerengine.entity.qd.QDBookAuthorItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDBookImageItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDReadViewExtraConcat;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichLineItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageType;
import com.jaltelio.QDReader.readerengine.entity.qd.RewardVideoInfo;
import com.jaltelio.QDReader.readerengine.midpage.view.QDMidPageView;
import com.jaltelio.QDReader.readerengine.widget.AuthorAskTicketWidget;
import com.jaltelio.QDReader.readerengine.widget.ReadBaseWidget;
import com.jaltelio.QDReader.readerengine.widget.ReadRewardVideoWidget;
import com.jaltelio.QDReader.repository.api.legeacy.Urls;
import com.jaltelio.QDReader.repository.entity.QDBookMarkItem;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.Iterator;
import java.util.Vector;

/**
 * The fields this class reads and writes (pageView, pageItem, pageType, contentLayer, bookId,
 * isAnimating and others) are not declared here and come from QDBaseFlipContainerView.
 */
public class QDFlipContainerView extends QDBaseFlipContainerView {
    private Bitmap coverBitmap;

    public QDFlipContainerView(Context context, int width, int height) {
        super(context, width, height);
    }

    /**
     * Walks the current page's lines in order and asks loadImageBitmap to fill the cache for each
     * non-empty image URL on a line's book image or author item, so one line can start two
     * fetches. A null page, null line list, null line or empty URL is skipped. Only bindPageData
     * calls this, and only for content pages.
     */
    private void loadLineImages() {
        // Every AppMethodBeat.i call is matched by an AppMethodBeat.o with the same id on each
        // return path, so any new early return needs its own o call.
        AppMethodBeat.i(86485);
        if (this.pageItem != null && this.pageItem.getRichLineItems() != null) {
            for (int i = 0; i < this.pageItem.getRichLineItems().size(); i++) {
                QDRichLineItem qDRichLineItem = this.pageItem.getRichLineItems().get(i);
                if (qDRichLineItem != null) {
                    QDBookImageItem bookImage = qDRichLineItem.getBookImage();
                    if (bookImage != null) {
                        String imgUrl = bookImage.getImgUrl();
                        if (!TextUtils.isEmpty(imgUrl)) {
                            loadImageBitmap(imgUrl);
                        }
                    }
                    QDBookAuthorItem authorItem = qDRichLineItem.getAuthorItem();
                    if (authorItem != null) {
                        String imgUrl2 = authorItem.getImgUrl();
                        if (!TextUtils.isEmpty(imgUrl2)) {
                            loadImageBitmap(imgUrl2);
                        }
                    }
                }
            }
        }
        AppMethodBeat.o(86485);
    }

    /**
     * A cache hit that is not recycled goes straight to pageView. Otherwise the cover is fetched
     * by URL, with the request tagged by the context's string form. A failed fetch is ignored, and
     * coverBitmap keeps whatever the cache lookup gave.
     */
    private void loadCoverBitmap() {
        AppMethodBeat.i(86480);
        final String coverUrl = com.jaltelio.QDReader.component.api.Urls.getBookCoverUrlDefault(this.bookId);
        this.coverBitmap = ImageCache.getBitmap(coverUrl);
        // A recycled bitmap cannot be drawn, so it is handled like a cache miss and fetched again.
        if (this.coverBitmap == null || this.coverBitmap.isRecycled()) {
            new QDHttpClient.Builder().build().getBitmap(getContext().toString(), coverUrl, new ResultCallback() {

                @Override
                public void onError(QDHttpResp qDHttpResp) {
                }

                @Override
                public void onSuccess(QDHttpResp qDHttpResp) {
                    AppMethodBeat.i(91813);
                    if (qDHttpResp != null) {
                        // The field is overwritten even when the response holds no bitmap, so a
                        // null result drops the earlier reference.
                        QDFlipContainerView.this.coverBitmap = qDHttpResp.getBitmap();
                        if (QDFlipContainerView.this.coverBitmap != null) {
                            QDFlipContainerView qDFlipContainerView = QDFlipContainerView.this;
                            // The cover is set, the page redrawn and the bitmap cached only while
                            // pageView exists. With no view, the bitmap stays in the field but is
                            // not put in the cache.
                            if (qDFlipContainerView.pageView != null) {
                                qDFlipContainerView.pageView.setCoverBitmap(QDFlipContainerView.this.coverBitmap);
                                QDFlipContainerView.this.drawHighlight(null);
                                ImageCache.putBitmap(coverUrl, QDFlipContainerView.this.coverBitmap);
                            }
                        }
                    }
                    AppMethodBeat.o(91813);
                }
            });
        } else if (this.pageView != null) {
            this.pageView.setCoverBitmap(this.coverBitmap);
        }
        AppMethodBeat.o(86480);
    }

    private void bindPageData() {
        AppMethodBeat.i(86475);
        if (this.pageView != null) {
            this.pageView.setPageItem(this.pageItem);
            this.pageView.setPageItems(this.pageItems);
            this.pageView.setChapterContent(this.chapterContent);
            this.pageView.setPageCount(this.pageCount);
            this.pageView.setPagePercent(this.pagePercent);
            this.pageView.setBatterPercent(this.batterPercent);
            this.pageView.setCurrentPageIndex(this.currentPageIndex);
            // Cover, loading, volume, error, downloading and mid pages need nothing beyond the
            // common setters above.
            switch (this.pageType) {
                case PAGE_TYPE_CONTENT:
                    loadLineImages();
                    break;
                case PAGE_TYPE_COVER:
                case PAGE_TYPE_LOADING:
                case PAGE_TYPE_VOLUME:
                case PAGE_TYPE_ERROR:
                case PAGE_TYPE_DOWNLOADING:
                case PAGE_TYPE_MID_PAGE:
                default:
                    break;
                case PAGE_TYPE_COPYRIGHT:
                    loadCoverBitmap();
                    break;
                case PAGE_TYPE_QD_EPUB_BUY:
                    // Both variants are checked because createPageView picks EpubBuyPageView or
                    // BuyChapterView2 from the read-buy-page config; the same holds for the buy
                    // page below.
                    if (this.pageView instanceof EpubBuyPageView) {
                        ((EpubBuyPageView) this.pageView).setAlgInfo(this.algInfo);
                        break;
                    } else if ((this.pageView instanceof BuyChapterView2)) {
                        ((BuyChapterView2) this.pageView).setAlgInfo(this.algInfo);
                        break;
                    } else {
                        break;
                    }
                // Regular buy pages use BuyPageView by default and BuyPageView2 under plan B. A
                // view of any other class receives no algInfo.
                case PAGE_TYPE_BUY:
                    if (this.pageView instanceof BuyPageView) {
                        ((BuyPageView) this.pageView).setAlgInfo(this.algInfo);
                        break;
                    } else if ((this.pageView instanceof BuyPageView2)) {
                        ((BuyPageView2) this.pageView).setAlgInfo(this.algInfo);
                        break;
                    } else {
                        break;
                    }
            }
        }
        AppMethodBeat.o(86475);
    }

    /**
     * Returns true when no type is set yet or the new item's type differs, because each type needs
     * its own view class. For the same type it returns pageView.isContentFit(). Example: current
     * PAGE_TYPE_CONTENT and new PAGE_TYPE_BUY gives true without touching pageView. Only
     * setPageItem calls this, after it has already rejected a null item.
     */
    private boolean needsRebuild(QDRichPageItem qDRichPageItem) {
        AppMethodBeat.i(86556);
        if (this.pageType == null || this.pageType != qDRichPageItem.getPageType()) {
            AppMethodBeat.o(86556);
            return true;
        }
        boolean isContentFit = this.pageView.isContentFit();
        AppMethodBeat.o(86556);
        return isContentFit;
    }

    /**
     * When setPageItem has set isAnimating to ask for a rebuild, the old view is destroyed and
     * every child removed. The layers are then added again in order (background, pag wrapper, page
     * view, content layer), and later children draw above earlier ones. Binding runs in both
     * cases, so a reused view still receives the new item.
     */
    protected void reloadPage() {
        AppMethodBeat.i(86509);
        if (this.isAnimating) {
            if (this.pageView != null) {
                this.pageView.destroy();
            }
            removeAllViews();
            initBackgroundLayer();
            initPagWrapper();
            createPageView();
            initContentLayer();
        }
        bindPageData();
        AppMethodBeat.o(86509);
    }

    /**
     * Only asks pageView to recycle its children. Nothing is rebound here.
     */
    @Override
    public void refresh() {
        AppMethodBeat.i(86506);
        if (this.pageView != null) {
            this.pageView.recycleChildren();
        }
        AppMethodBeat.o(86506);
    }

    @Override
    public void onPageShown() {
        AppMethodBeat.i(86495);
        if (this.pageView != null) {
            this.pageView.onPageShow();
        }
        AppMethodBeat.o(86495);
    }

    @Override
    public void onPageHidden() {
        AppMethodBeat.i(86498);
        if (this.pageView != null) {
            this.pageView.onPageHide();
        }
        AppMethodBeat.o(86498);
    }

    @Override
    public void onFocusChanged(boolean isScrolling) {
        AppMethodBeat.i(86554);
        if (this.pageView != null) {
            this.pageView.setPageScrolling(isScrolling);
        }
        AppMethodBeat.o(86554);
    }

    /**
     * Builds a new page view for the stored pageType and binds the stored state to it. If pageType
     * is null, createPageView returns without building one, and binding then targets whatever
     * pageView is still held.
     */
    @Override
    public void onPageRecycled() {
        AppMethodBeat.i(86451);
        createPageView();
        bindPageData();
        AppMethodBeat.o(86451);
    }

    @Override
    public void handleBookmarkDown(float x, float y, QDBookMarkItem qDBookMarkItem) {
        AppMethodBeat.i(86493);
        if (this.pageView != null) {
            this.pageView.onBookmarkDown(x, y, qDBookMarkItem);
        }
        AppMethodBeat.o(86493);
    }

    /**
     * The destroyed view stays referenced by pageView until a later createPageView replaces it.
     */
    @Override
    public void onPageDetached() {
        AppMethodBeat.i(86512);
        if (this.pageView != null) {
            this.pageView.destroy();
        }
        AppMethodBeat.o(86512);
    }

    /**
     * The rect goes straight to refreshContent. The image callbacks pass null here to redraw after
     * a download.
     */
    @Override
    public void drawHighlight(Rect rect) {
        AppMethodBeat.i(86502);
        if (this.pageView != null) {
            this.pageView.refreshContent(rect);
        }
        AppMethodBeat.o(86502);
    }

    @Override
    public void handleBookmarkUp(float x, float y, QDBookMarkItem qDBookMarkItem) {
        AppMethodBeat.i(86500);
        if (this.pageView != null) {
            this.pageView.onBookmarkUp(x, y, qDBookMarkItem);
        }
        AppMethodBeat.o(86500);
    }

    /**
     * The TTS flag is stored in isLocked even when no pageView exists yet.
     */
    @Override
    public void setIsStartTTS(boolean isStartTTS) {
        AppMethodBeat.i(86550);
        this.isLocked = isStartTTS;
        if (this.pageView != null) {
            this.pageView.setIsStartTTS(isStartTTS);
        }
        AppMethodBeat.o(86550);
    }

    /**
     * A null item is ignored and the previous page stays in place. Order matters: needsRebuild
     * must compare against the old pageType before it is replaced, and reloadPage must run after
     * pageItem and pageType are set, because createPageView and bindPageData read them.
     */
    @Override
    public void setPageItem(QDRichPageItem qDRichPageItem) {
        AppMethodBeat.i(86544);
        if (qDRichPageItem == null) {
            AppMethodBeat.o(86544);
            return;
        }
        this.isAnimating = needsRebuild(qDRichPageItem);
        this.pageType = qDRichPageItem.getPageType();
        this.pageItem = qDRichPageItem;
        reloadPage();
        // The pag wrapper is shown only when the item's page index is 0 and hidden for every other
        // index.
        if (qDRichPageItem.getPageIndex() == 0) {
            showPagWrapper();
        } else {
            hidePagWrapper();
        }
        // Overlays from the previous item are removed before new ones are added. Without this,
        // widgets would pile up on a reused container.
        if (this.contentLayer != null) {
            this.contentLayer.removeAllViews();
        }
        QDReadViewExtraConcat readViewExtraConcat = qDRichPageItem.getReadViewExtraConcat();
        // The reward-video banner is built from the item's reward info and passed to
        // addContentView with 44dp and the info's startY. Closing it clears the item's reward
        // info, so binding the same item again shows no banner.
        if (readViewExtraConcat != null && readViewExtraConcat.getRewardVideoInfo() != null) {
            final RewardVideoInfo rewardVideoInfo = readViewExtraConcat.getRewardVideoInfo();
            final ReadRewardVideoWidget readRewardVideoWidget = new ReadRewardVideoWidget(getContext());
            readRewardVideoWidget.setContent(rewardVideoInfo.getRewardText());
            readRewardVideoWidget.setIcon(rewardVideoInfo.getIcon());
            readRewardVideoWidget.render(qDRichPageItem.getQdBookId(), qDRichPageItem.getChapterId());
            readRewardVideoWidget.setViewUpdateListener(new ReadBaseWidget.ViewUpdateListener() {

                @Override
                public void onReceive() {
                    AppMethodBeat.i(82694);
                    // The click is tracked under the same column and ex1 value of 41 as the
                    // exposure below. ex2 picks one of two position ids from the AB switch.
                    AutoTracker.trackClick(new AutoTrackerItem.Builder().setPn("QDReaderActivity").setPdt("1").setPdid(String.valueOf(QDFlipContainerView.this.bookId)).setCol("lastjlvideo")
                            .setBtn("adLayout").setEx1(String.valueOf(41)).setEx2(ABTestSwitches.isVideoLastAdGame() ? "YOUR_AD_POSITION_ID_A" : "YOUR_AD_POSITION_ID_B").buildClick());
                    AppMethodBeat.o(82694);
                }

                @Override
                public void onClose() {
                    AppMethodBeat.i(82686);
                    // The getParent check turns any close after the first into a no-op. The item
                    // is therefore cleared and the close click tracked at most once per attach.
                    if (readRewardVideoWidget.getParent() != null) {
                        QDFlipContainerView.this.contentLayer.removeView(readRewardVideoWidget);
                        qDRichPageItem.setRewardVideoInfo(null);
                        AutoTracker.trackClick(new AutoTrackerItem.Builder().setPn("QDReaderActivity").setPdt("1").setPdid(String.valueOf(QDFlipContainerView.this.bookId)).setCol("lastjlvideo")
                                .setBtn("closeLayout").setEx1(String.valueOf(41)).setEx2(ABTestSwitches.isVideoLastAdGame() ? "YOUR_AD_POSITION_ID_A" : "YOUR_AD_POSITION_ID_B").buildClick());
                    }
                    AppMethodBeat.o(82686);
                }
            });
            addContentView(readRewardVideoWidget, CommonUtils.dpToPxIntWithContext(getContext(), 44), (int) rewardVideoInfo.getStartY());
            // An exposure is tracked once for each setPageItem call that carries reward info.
            AutoTracker.trackColumn(new AutoTrackerItem.Builder().setPn("QDReaderActivity").setPdt("1").setPdid(String.valueOf(this.bookId)).setCol("lastjlvideo").setEx1(String.valueOf(41)).setEx2(ABTestSwitches.isVideoLastAdGame() ? "YOUR_AD_POSITION_ID_A" : "YOUR_AD_POSITION_ID_B").buildCol());
        }
        if (qDRichPageItem != null && qDRichPageItem.getRichLineItems() != null && qDRichPageItem.getRichLineItems().size() > 0) {
            Iterator<QDRichLineItem> it = qDRichPageItem.getRichLineItems().iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                QDRichLineItem next = it.next();
                // Only the first line of type 12 gets a recommendation widget
                if (next.getLineType() == 12) {
                    RecommendBookWidgetPool recommendBookWidgetPool = RecommendBookWidgetPool.INSTANCE;
                    // obtainWidget hands out a widget from the shared singleton pool, and
                    // renderInto attaches it to contentLayer with the book, chapter and matching
                    // line.
                    recommendBookWidgetPool.renderInto(this.contentLayer, recommendBookWidgetPool.obtainWidget(), qDRichPageItem.getQdBookId(), qDRichPageItem.getChapterId(), next, false);
                    break;
                }
            }
        }
        if (readViewExtraConcat != null && readViewExtraConcat.getAuthorAskMonthData() != null) {
            AuthorAskMonthData authorAskMonthData = readViewExtraConcat.getAuthorAskMonthData();
            AuthorAskTicketWidget authorAskTicketWidget = new AuthorAskTicketWidget(getContext());
            authorAskTicketWidget.setAuthorAskMonthData(authorAskMonthData);
            authorAskTicketWidget.render(qDRichPageItem.getQdBookId(), qDRichPageItem.getChapterId());
            // Starts at 68dp and becomes 116dp when hasAuthorComment is anything but 1. For
            // example, hasAuthorComment 1 gives 68dp and 0 gives 116dp.
            int dpToPxIntWithContext = CommonUtils.dpToPxIntWithContext(getContext(), 68);
            if (authorAskMonthData != null) {
                dpToPxIntWithContext = CommonUtils.dpToPxIntWithContext(getContext(), authorAskMonthData.getHasAuthorComment() == 1 ? 68 : 116);
            }
            addContentView(authorAskTicketWidget, dpToPxIntWithContext, (int) authorAskMonthData.getStartY());
        }
        AppMethodBeat.o(86544);
    }

    /**
     * The list is stored by reference and reaches pageView only at the next bindPageData.
     */
    @Override
    public void setPageItems(Vector<QDRichPageItem> vector) {
        this.pageItems = vector;
    }

    /**
     * Fills ImageCache for one URL and returns nothing; the page is expected to read the cache
     * when it draws. A cached bitmap that is not recycled means no work. Otherwise the image is
     * fetched, stored under the same URL, and the page redrawn. Errors are dropped, and the redraw
     * runs on every success callback, even with a null response.
     */
    private void loadImageBitmap(final String str) {
        AppMethodBeat.i(86489);
        Bitmap cachedBitmap = ImageCache.getBitmap(str);
        if (cachedBitmap == null || cachedBitmap.isRecycled()) {
            new QDHttpClient.Builder().build().getBitmap(getContext().toString(), str, new ResultCallback() {

                @Override
                public void onError(QDHttpResp qDHttpResp) {
                }

                @Override
                public void onSuccess(QDHttpResp qDHttpResp) {
                    AppMethodBeat.i(76354);
                    if (qDHttpResp != null) {
                        ImageCache.putBitmap(str, qDHttpResp.getBitmap());
                    }
                    QDFlipContainerView.this.drawHighlight(null);
                    AppMethodBeat.o(76354);
                }
            });
        }
        AppMethodBeat.o(86489);
    }

    /**
     * Picks the view class from pageType. Buy and epub-buy pages switch to other classes when the
     * read-buy-page plan B config is on. Shared settings and initViews are applied before addView.
     * Without a type it returns early and leaves pageView unchanged.
     */
    private void createPageView() {
        AppMethodBeat.i(86465);
        if (this.pageType == null) {
            AppMethodBeat.o(86465);
            return;
        }
        switch (this.pageType) {
            case PAGE_TYPE_CONTENT:
                this.pageView = new ContentPageView(getContext(), this.viewWidth, this.viewHeight);
                break;
            case PAGE_TYPE_COVER:
                this.pageView = new ContentPager(getContext(), this.viewWidth, this.viewHeight);
                break;
            case PAGE_TYPE_COPYRIGHT:
                this.pageView = new CopyrightPager(getContext(), this.viewWidth, this.viewHeight);
                break;
            case PAGE_TYPE_LOADING:
                this.pageView = new ChapterHeaderPager(getContext(), this.viewWidth, this.viewHeight);
                break;
            case PAGE_TYPE_VOLUME:
                this.pageView = new SimplePager(getContext(), this.viewWidth, this.viewHeight);
                break;
            case PAGE_TYPE_ERROR:
                this.pageView = new ErrorPager(getContext(), this.viewWidth, this.viewHeight);
                break;
            case PAGE_TYPE_DOWNLOADING:
                this.pageView = new DownloadingPager(getContext(), this.viewWidth, this.viewHeight);
                break;
            case PAGE_TYPE_BUY:
                if (!QDAppConfigHelper.isReadBuyPagePlanB()) {
                    this.pageView = new BuyPageView(getContext(), this.viewWidth, this.viewHeight);
                    break;
                } else {
                    this.pageView = new BuyPageView2(getContext(), this.viewWidth, this.viewHeight);
                    break;
                }
            case PAGE_TYPE_MID_PAGE:
                this.pageView = new QDMidPageView(getContext(), this.viewWidth, this.viewHeight);
                break;
            case PAGE_TYPE_QD_EPUB_BUY:
                if (!QDAppConfigHelper.isReadBuyPagePlanB()) {
                    this.pageView = new EpubBuyPageView(getContext(), this.viewWidth, this.viewHeight);
                    break;
                } else {
                    this.pageView = new BuyChapterView2(getContext(), this.viewWidth, this.viewHeight);
                    break;
                }
        }
        // The layout params match the container's full width and height, so the page view fills
        // the container.
        this.pageView.setLayoutParams(new RelativeLayout.LayoutParams(this.viewWidth, this.viewHeight));
        this.pageView.setBookName(this.bookName);
        this.pageView.setQDBookId(this.bookId);
        this.pageView.setTag(getTag());
        this.pageView.setPageViewCallBack(this.pageViewCallback);
        this.pageView.setIsScrollFlip(this.isScrollFlip);
        this.pageView.setIsPublication(this.isPublication);
        this.pageView.initViews();
        addView(this.pageView);
        AppMethodBeat.o(86465);
    }
}
