package com.jaltelio.QDReader.readerengine.view.pageflip.scrollpage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.jaltelio.QDReader.callback.ReaderCallback;
import com.jaltelio.QDReader.component.config.QDAppConfigHelper;
import com.jaltelio.QDReader.core.cache.ImageCache;
import com.jaltelio.QDReader.framework.network.qd.QDHttpClient;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.readerengine.controller.ReaderController;
import com.jaltelio.QDReader.readerengine.entity.QDSpannableStringBuilder;
import com.jaltelio.QDReader.readerengine.entity.qd.QDBookAuthorItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDBookImageItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichLineItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageType;
import com.jaltelio.QDReader.readerengine.view.interaction.QDInteractionBarView;
import com.jaltelio.QDReader.readerengine.view.pager.BasePageView;
import com.jaltelio.QDReader.readerengine.view.pager.BuyPageView;
import com.jaltelio.QDReader.readerengine.view.pager.BuyPageView2;
import com.jaltelio.QDReader.readerengine.view.pager.ChapterHeaderPager;
import com.jaltelio.QDReader.readerengine.view.pager.CopyrightPager;
import com.jaltelio.QDReader.readerengine.view.pager.ErrorPager;
import com.jaltelio.QDReader.readerengine.view.pager.ScrollPager;
import com.jaltelio.QDReader.repository.api.legeacy.Urls;
import com.tencent.matrix.trace.core.AppMethodBeat;

import com.jaltelio.QDReader.core.log.QDLog;

import java.util.Vector;

public class PageViewBuilder {
    /**
     * This is the cover from the latest cache lookup or successful download. Every loadCoverBitmap
     * call, and every network callback it starts, overwrites it.
     */
    private Bitmap coverBitmap;

    /**
     * The book, id and callback fields are set before initViews; the error text is set only after
     * initViews has run.
     */
    public ErrorPager createTextPage(Context context,
                                     ReaderCallback pageCallBack,
                                     int pageWidth, int pageHeight,
                                     String bookName,
                                     long qdBookId,
                                     String errorContent) {
        AppMethodBeat.i(117205);
        ErrorPager textPageView = new ErrorPager(context, pageWidth, pageHeight);
        textPageView.setLayoutParams(new RelativeLayout.LayoutParams(pageWidth, pageHeight));
        textPageView.setBookName(bookName);
        textPageView.setQDBookId(qdBookId);
        textPageView.setPageViewCallBack(pageCallBack);
        textPageView.setIsScrollFlip(true);
        textPageView.initViews();
        textPageView.setTxvError(errorContent);
        AppMethodBeat.o(117205);
        return textPageView;
    }
    /**
     * PageScrollAdapter uses this as its placeholder for a chapter page that is not loaded yet,
     * passing an empty book name.
     */
    public ChapterHeaderPager createChapterPage(Context context,
                                                int pageWidth, int pageHeight,
                                                String bookName,
                                                long qdBookId,
                                                String chapterName) {
        AppMethodBeat.i(117197);
        ChapterHeaderPager pageView = new ChapterHeaderPager(context, pageWidth, pageHeight);
        pageView.setLayoutParams(new RelativeLayout.LayoutParams(pageWidth, pageHeight));
        pageView.setBookName(bookName);
        pageView.setQDBookId(qdBookId);
        pageView.setChapterName(chapterName);
        pageView.setIsScrollFlip(true);
        pageView.initViews();
        AppMethodBeat.o(117197);
        return pageView;
    }
    public BasePageView createPageForType(Context context,
                                          ReaderController readerController,
                                          QDSpannableStringBuilder pageContent,
                                          QDRichPageType pageType,
                                          Vector<QDRichPageItem> pageList,
                                          ReaderCallback pageCallBack,
                                          int pageWidth, int pageHeight,
                                          String abTestInfo,
                                          QDInteractionBarView pageFooterView,
                                          float pagePercent, float batterPercent,
                                          ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener) {
        AppMethodBeat.i(117193);
        BasePageView pageView = null;
        String bookName = readerController.getTitle();
        long qdBookId = readerController.getCharOffset();
        // A null type or a volume type returns null before any view is built.
        if ((pageType == null) || (pageType == QDRichPageType.PAGE_TYPE_VOLUME)) {
            AppMethodBeat.o(117193);
            return null;
        }
        switch (pageType) {
            case PAGE_TYPE_BUY:
                // The buy-page class depends on a config flag. The second switch below uses
                // instanceof to call the refresh method of the class actually built.
                if (QDAppConfigHelper.isReadBuyPagePlanB()) {
                    pageView = new BuyPageView2(context, pageWidth, pageHeight);
                } else {
                    pageView = new BuyPageView(context, pageWidth, pageHeight);
                }
                break;
            case PAGE_TYPE_ERROR:
                pageView = new ErrorPager(context, pageWidth, pageHeight);
                break;
            case PAGE_TYPE_CONTENT:
                // Only content pages receive the interaction footer view.
                ScrollPager phonePageView = new ScrollPager(context, pageWidth, pageHeight);
                phonePageView.setInteractionView(pageFooterView);
                pageView = phonePageView;
                break;
            case PAGE_TYPE_COPYRIGHT:
                pageView = new CopyrightPager(context, pageWidth, pageHeight);
                break;
            case PAGE_TYPE_LOADING:
                pageView = new ChapterHeaderPager(context, pageWidth, pageHeight);
                break;
            // Any type not listed above leaves pageView null, so the method returns null and no
            // setup runs.
            default:
                break;
        }
        if (pageView != null) {
            // Unlike the two builders above, initViews runs here before the other properties are
            // set.
            pageView.initViews();
            pageView.setPageViewCallBack(pageCallBack);
            pageView.setBookName(bookName);
            pageView.setQDBookId(qdBookId);
            // A non-null list must contain at least one item, because get(0) on an empty Vector
            // throws. With three items, the view gets the first item and a page count of 3.
            if (pageList != null) {
                pageView.setPageItem(pageList.get(0));
                pageView.setPageCount(pageList.size());
            }
            pageView.setPageItems(pageList);
            pageView.setLayoutParams(new RelativeLayout.LayoutParams(pageWidth, pageHeight));
            pageView.setChapterContent(pageContent);
            pageView.setPagePercent(pagePercent);
            pageView.setBatterPercent(batterPercent);
            // The page index is set from readerController.getChapterCount().
            pageView.setCurrentPageIndex(readerController.getChapterCount());
            pageView.setIsScrollFlip(true);
            switch (pageType) {
                case PAGE_TYPE_CONTENT:
                    // Downloads start only after all properties are set, so every success callback
                    // refreshes a fully configured view.
                    downloadPageImages(context, pageView, pageList);
                    break;
                case PAGE_TYPE_BUY:
                    if (pageView instanceof BuyPageView) {
                        BuyPageView phonePage = (BuyPageView) pageView;
                        phonePage.setAlgInfo(abTestInfo);
                        phonePage.refreshBuyView();
                    } else if (pageView instanceof BuyPageView2) {
                        BuyPageView2 phonePage = (BuyPageView2) pageView;
                        phonePage.setAlgInfo(abTestInfo);
                        phonePage.refresh();
                    }
                    break;
                case PAGE_TYPE_COPYRIGHT:
                    loadCoverBitmap(context, qdBookId, pageView);
                    break;
                default:
                    break;
            }
        }
        AppMethodBeat.o(117193);
        return pageView;
    }

    /**
     * A null page is ignored. The rect is passed through unchanged; the download callbacks in this
     * class pass null.
     */
    public void refreshPageView(BasePageView pageView, Rect rect) {
        AppMethodBeat.i(117227);
        if (pageView != null) {
            pageView.refreshContent(rect);
        }
        AppMethodBeat.o(117227);
    }
    /**
     * Walks every line of every page item and starts a separate download for each non-empty
     * book-image URL and author-image URL. A URL that appears twice is fetched twice. Null items
     * and null lines are skipped.
     */
    private void downloadPageImages(final Context context, final BasePageView pageView, Vector<QDRichPageItem> pageList) {
        AppMethodBeat.i(117212);
        if ((pageList == null) || (pageList.size() == 0)) {
            AppMethodBeat.o(117212);
            return;
        }

        try {
            for (QDRichPageItem pageItem : pageList) {
                if ((pageItem == null) || (pageItem.getRichLineItems() == null)) {
                    continue;
                }
                for (int j = 0; j < pageItem.getRichLineItems().size(); j++) {
                    QDRichLineItem lineItem = pageItem.getRichLineItems().get(j);
                    if (lineItem == null) {
                        continue;
                    }
                    QDBookImageItem imgItem = lineItem.getBookImage();
                    if (imgItem != null) {
                        String strImg = imgItem.getImgUrl();
                        if (!TextUtils.isEmpty(strImg)) {
                            downloadImage(context, strImg, pageView);
                        }
                    }
                    QDBookAuthorItem authorItem = lineItem.getAuthorItem();
                    if (authorItem != null) {
                        String authorImg = authorItem.getImgUrl();
                        if (!TextUtils.isEmpty(authorImg)) {
                            downloadImage(context, authorImg, pageView);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // An exception stops the walk. Downloads already started keep running, and later lines
            // are not visited.
            QDLog.exception(e);
        }
        AppMethodBeat.o(117212);
    }

    /**
     * Each image uses a new client. The response bitmap is not read here: a success only triggers
     * a refresh with a null rect, and an error is ignored.
     */
    private void downloadImage(final Context context, final String strImg, final BasePageView pageView) {
        AppMethodBeat.i(117226);
        final QDHttpClient qdHttpClient = new QDHttpClient.Builder().build();
        qdHttpClient.getBitmap(context.toString(), strImg, new ResultCallback() {
            @Override
            public void onSuccess(QDHttpResp response) {
                AppMethodBeat.i(106748);
                refreshPageView(pageView, null);
                AppMethodBeat.o(106748);
            }

            @Override
            public void onError(QDHttpResp response) {

            }
        });
        AppMethodBeat.o(117226);
    }

    /**
     * The cover URL is derived from the book id. A cached bitmap that is present and not recycled
     * is set on the page at once, with no refresh. Otherwise the cover is fetched.
     */
    private void loadCoverBitmap(final Context context, final long qdBookId, final BasePageView pageView) {
        AppMethodBeat.i(117219);
        final String coverUrl = Urls.getCoverUrl(qdBookId);
        coverBitmap = ImageCache.getBitmap(coverUrl);
        if ((coverBitmap == null) || (coverBitmap.isRecycled())) {
            final QDHttpClient qdHttpClient = new QDHttpClient.Builder().build();
            qdHttpClient.getBitmap(context.toString(), coverUrl, new ResultCallback() {
                @Override
                public void onSuccess(QDHttpResp response) {
                    AppMethodBeat.i(113535);
                    if (response != null) {
                        coverBitmap = response.getBitmap();
                        if (coverBitmap != null) {
                            if (pageView != null) {
                                pageView.setCoverBitmap(coverBitmap);
                                refreshPageView(pageView, null);
                                // The downloaded cover is cached only when a page view exists to
                                // receive it.
                                ImageCache.putBitmap(coverUrl, coverBitmap);
                            }
                        }
                    }
                    AppMethodBeat.o(113535);
                }

                @Override
                public void onError(QDHttpResp response) {

                }
            });
        } else {
            if (pageView != null) {
                pageView.setCoverBitmap(coverBitmap);
            }
        }
        AppMethodBeat.o(117219);
    }
}
