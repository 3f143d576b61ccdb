/*
 * Builds one reader page from a full-size content view plus, outside scroll-flip mode, a header
 * info view, a header extra group and a footer battery view, placed with RelativeLayout rules.
 * initViews must run first: it creates the children, and every later setter forwards data only to
 * the children that exist, skipping null ones. setPageItem stores the page and hands it to each
 * child, while setPageCount turns the total page count into an "index/count" label that leaves out
 * the volume page and mid pages. Page show, hide and bookmark touches go to the content view's
 * marking methods.
 */
package com.jaltelio.QDReader.readerengine.view.pager;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.jaltelio.QDReader.readerengine.cache.QDRichPageCache;
import com.jaltelio.QDReader.readerengine.entity.QDPageCategory;
import com.jaltelio.QDReader.readerengine.entity.QDRichPageCacheItem;
import com.jaltelio.QDReader.readerengine.entity.QDSpannableStringBuilder;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageType;
import com.jaltelio.QDReader.readerengine.view.content.QDBaseContentView;
import com.jaltelio.QDReader.readerengine.view.content.QDHeaderViewExtraGroup;
import com.jaltelio.QDReader.readerengine.view.content.ReadFooterView;
import com.jaltelio.QDReader.readerengine.view.content.ReaderHeaderView;
import com.jaltelio.QDReader.readerengine.view.content.SimpleContentView;
import com.jaltelio.QDReader.repository.entity.QDBookMarkItem;

import java.util.Vector;

public class ContentPageView extends BasePageView {

    /**
     * Created by initViews in every mode; the three views below are created only when isScrollFlip
     * is false, so they stay null in scroll-flip mode.
     */
    private QDBaseContentView contentView;
    private ReaderHeaderView infoView;
    private ReadFooterView batteryView;
    private QDHeaderViewExtraGroup headerGroup;

    public ContentPageView(Context context, int width, int height) {
        super(context, width, height);
    }

    /**
     * Synchronized on this view, and wrapped in a catch so that an exception while iterating, such
     * as a Vector iterator failing fast on a concurrent change, is logged and the count reached so
     * far is returned. Null input gives 0.
     */
    private synchronized int countMidPages(Vector<QDRichPageItem> items) {
        int count = 0;
        try {
            if (items != null) {
                for (QDRichPageItem item : items) {
                    if (item.getPageType() == QDRichPageType.PAGE_TYPE_MID_PAGE) {
                        count++;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return count;
    }

    private void addContentView() {
        // Fills the whole page (-1 is MATCH_PARENT for width and height) and shares this view's
        // tag and book id; it is added first, so the header and footer views added later draw over
        // it.
        contentView = new SimpleContentView(getContext(), width, height, readerManager);
        contentView.setTag(this.getTag());
        contentView.setQDBookId(qdBookId);
        this.addView(contentView, -1, -1);
    }

    private void addBatteryView() {
        if (isScrollFlip) {
            return;
        }
        // The footer is a strip heightB high pinned to the page bottom, with paint and left and
        // bottom margins taken from readerManager.
        int heightB = dp(30.0F);
        float leftB = readerManager.getLeftMargin();
        float bottomB = readerManager.getBottomSpacing();
        batteryView = new ReadFooterView(getContext(), width, heightB);
        batteryView.setPaint(readerManager.getFooterPaint());
        batteryView.setMarginLeft(leftB);
        batteryView.setMarginBottom(bottomB);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, heightB);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        this.addView(batteryView, lp);
    }

    private void addInfoView() {
        if (isScrollFlip) {
            return;
        }
        // The header strip is topOffset high and pinned to the top, with paint, margins and book
        // name from readerManager and this view.
        int heightT = this.topOffset;
        float leftT = readerManager.getLeftMargin();
        float marginTop = readerManager.getTopMargin();

        infoView = new ReaderHeaderView(getContext());
        // When the header draws its hot-comment area it reports that width, which
        // updateHeaderMargin applies as the header group's right margin.
        infoView.setDrawHotCommentListener((hotCommentWidth) -> updateHeaderMargin(hotCommentWidth));
        infoView.setPaint(readerManager.getHeaderPaint());
        infoView.setMarginLeft(leftT);
        infoView.setMarginTop(marginTop);
        infoView.setBookName(bookName);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, heightT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        this.addView(infoView, lp);
    }

    private void addHeaderView() {
        if (isScrollFlip) {
            return;
        }
        // Takes the same top strip as the info view; since it is added after it, the group is
        // drawn above it.
        int heightT = this.topOffset;
        readerManager.getTopMargin();

        headerGroup = new QDHeaderViewExtraGroup(getContext());
        headerGroup.setPaint(readerManager.getHeaderPaint());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, heightT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        this.addView(headerGroup, lp);
    }

    /**
     * Reached only through the info view's hot-comment listener; a null group just skips the
     * margin before recycleChildren runs.
     */
    private void updateHeaderMargin(int rightMargin) {
        if (this.headerGroup != null) {
            this.headerGroup.setMarginRight(rightMargin);
        }
        recycleChildren();
    }

    @Override
    public void onPageShow() {
        // Showing the page calls endMarking and hiding it calls startMarking; both do nothing
        // before initViews.
        if (contentView != null) {
            contentView.endMarking();
        }
    }

    @Override
    public void onPageHide() {
        if (contentView != null) {
            contentView.startMarking();
        }
    }

    @Override
    public void setPageScrolling(boolean isScroll) {
        if (batteryView != null) {
            // The footer is shown only while the page scrolls; INVISIBLE rather than GONE keeps
            // its layout space while hidden.
            batteryView.setVisibility(isScroll ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void initViews() {
        // This order is also the drawing order: content at the bottom, then info view, header
        // group and battery view on top.
        this.addContentView();
        this.addInfoView();
        this.addHeaderView();
        this.addBatteryView();
    }

    @Override
    public void onBookmarkDown(float x, float y, QDBookMarkItem markItem) {
        if (contentView != null) {
            contentView.enterMarkMode(x, y, markItem);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        if (contentView != null) {
            contentView.release();
        }
    }

    @Override
    public void onBookmarkUp(float x, float y, QDBookMarkItem markItem) {
        if (contentView != null) {
            contentView.updateMarkItem(x, y, markItem);
        }
    }

    @Override
    public void setBatterPercent(float batteryPercent) {
        if (batteryView != null) {
            batteryView.setBatteryPercent(batteryPercent);
        }
    }

    @Override
    public void setChapterContent(QDSpannableStringBuilder chapterContent) {
        if (contentView != null) {
            contentView.setChapterContent(chapterContent);
        }
    }

    @Override
    public void setCurrentPageIndex(int index) {
        if (contentView != null) {
            contentView.setCurrentPageIndex(index);
        }
    }

    @Override
    public void setIsStartTTS(boolean isStartTTS) {
        if (contentView != null) {
            contentView.setIsStartTTS(isStartTTS);
        }
    }

    @Override
    public void setPageCount(int pageCount) {
        // Only QD and QD_EPUB pages get a label; other categories hide it, and a null pageItem or
        // missing header and footer leave everything untouched.
        if (this.batteryView != null || this.infoView != null) {
            if (this.pageItem != null) {
                if (this.pageItem.getPageCategory() == QDPageCategory.PAGE_CATEGORY_QD || this.pageItem.getPageCategory() == QDPageCategory.PAGE_CATEGORY_QD_EPUB) {
                    int currPageIndex = 0;
                    // With a volume page the page index is shown as is, without one it is shown
                    // plus 1: index 5 shows as 5 or 6.
                    if (this.pageItem.isHasVolumePage()) {
                        currPageIndex = this.pageItem.getPageIndex();
                    } else {
                        currPageIndex = this.pageItem.getPageIndex() + 1;
                    }
                    // Mid pages are counted in the cached page list for this chapter and book; no
                    // cache entry or page list means 0 is subtracted.
                    QDRichPageCacheItem cacheItem = QDRichPageCache.getInstance().getCacheItem(this.pageItem.getChapterId(), this.pageItem.getQdBookId());
                    int midPageCount = 0;
                    if (cacheItem != null) {
                        Vector<QDRichPageItem> pageItems = cacheItem.getPageItems();
                        if (pageItems != null) {
                            midPageCount = countMidPages(pageItems);
                        }
                    }
                    // The volume page and mid pages are not counted as chapter pages.
                    if (this.pageItem.isHasVolumePage()) {
                        pageCount = pageCount - 1;
                    }
                    pageCount = pageCount - midPageCount;


                    // Example: pageCount 12 with a volume page and 2 mid pages gives 12 - 1 - 2 =
                    // 9, so index 5 shows "5/9"; without a volume page the same input gives
                    // "6/10".
                    String countStr = currPageIndex + "/" + pageCount;
                    if (this.batteryView != null) {
                        this.batteryView.setPagerCountStr(countStr);
                        this.batteryView.setIsShowPageCount(true);
                    }

                    if (this.infoView != null) {
                        this.infoView.setPagerCountStr(countStr);
                        this.infoView.setIsShowPageCount(true);
                    }

                } else {
                    if (this.batteryView != null) {
                        this.batteryView.setIsShowPageCount(false);
                    }

                    if (this.infoView != null) {
                        this.infoView.setIsShowPageCount(false);
                    }
                }
            }
        }
    }

    @Override
    public void setPageItem(QDRichPageItem pageItem) {
        // Stored even when null, which makes a later setPageCount do nothing; the children are
        // only given a non-null item.
        this.pageItem = pageItem;

        if (contentView != null) {
            if (pageItem != null) {
                contentView.setPageItem(pageItem);
            }
        }
        if (this.infoView != null) {
            if (this.pageItem != null) {
                this.infoView.setChapterName(this.pageItem.getChapterName());
                this.infoView.setPagerIndex(this.pageItem.getPageIndex());
                this.infoView.setPageItem(this.pageItem);
                this.infoView.setWidth(this.width);
            }
        }
        if (this.batteryView != null) {
            if (this.pageItem != null) {
                this.batteryView.setPageItem(this.pageItem);
                this.batteryView.setPageHeight(this.height);
            }
        }
    }

    @Override
    public void setPagePercent(float pagePercent) {
        if (this.batteryView != null) {
            this.batteryView.setPercent(pagePercent);
        }
        if (this.infoView != null) {
            this.infoView.setPercent(pagePercent);
        }
    }
}
