/*
 * Page view for scroll-flip reading: a RichPageContentView on top, an optional 56 dp interaction
 * bar below it, and overlay widgets that setPageItems lays over the content at recorded scroll
 * offsets. Pass the footer to setInteractionView before initViews. initViews adds the content
 * first and then attaches the footer below it by the content's id. setHeight keeps the content
 * height equal to the pager height minus the footer and records in heightChanged whether the last
 * call changed it, which isContentFit reports. The battery, progress, bookmark and TTS hooks do
 * nothing here.
 */
package com.jaltelio.QDReader.readerengine.view.pager;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.qd.ui.component.util.CommonUtils;
import com.jaltelio.QDReader.abtest.ABTestSwitches;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.newuser.cache.RecommendBookWidgetPool;
import com.jaltelio.QDReader.readerengine.entity.QDSpannableStringBuilder;
import com.jaltelio.QDReader.readerengine.entity.qd.AuthorAskMonthData;
import com.jaltelio.QDReader.readerengine.entity.qd.QDReadViewExtraConcat;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichLineItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageItem;
import com.jaltelio.QDReader.readerengine.entity.qd.RewardVideoInfo;
import com.jaltelio.QDReader.readerengine.view.content.QDBaseContentView;
import com.jaltelio.QDReader.readerengine.view.content.RichPageContentView;
import com.jaltelio.QDReader.readerengine.view.interaction.QDInteractionBarView;
import com.jaltelio.QDReader.readerengine.widget.AuthorAskTicketWidget;
import com.jaltelio.QDReader.readerengine.widget.ReadBaseWidget;
import com.jaltelio.QDReader.readerengine.widget.ReadRewardVideoWidget;
import com.jaltelio.QDReader.repository.entity.QDBookMarkItem;
import com.jaltelio.QDReader.res.ViewIds;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.display.DensityUtils;

import java.util.Vector;

public class ScrollPager extends BasePageView {
    private int footerHeight;
    private RichPageContentView contentView;
    private QDInteractionBarView footerView;
    /**
     * True from construction until a setHeight call passes the current height; while true,
     * isContentFit returns true whatever the page height is.
     */
    protected boolean heightChanged;

    public ScrollPager(Context context, int width, int height) {
        super(context, width, height);
        // AppMethodBeat i and o calls bracket each method body with a matching id, so every exit
        // path, early returns included, needs its o call.
        AppMethodBeat.i(114223);
        footerHeight = dp(56);
        heightChanged = true;
        AppMethodBeat.o(114223);
    }

    private void addContentView() {
        AppMethodBeat.i(114229);
        // Example: with height 2000 and footerHeight 168 px, the content view gets 2000 by 1832
        // and the footer fills the remaining 168.
        int contentHeight = height - footerHeight;
        contentView = new RichPageContentView(getContext(), width, contentHeight, readerManager);
        // addFooterView's BELOW rule points at this id, so it must be set before the footer is
        // added.
        contentView.setId(ViewIds.scroll_page_view_content);
        addView(contentView, width, contentHeight);
        AppMethodBeat.o(114229);
    }

    private void addFooterView() {
        AppMethodBeat.i(114234);
        // If no footer has been handed in, none is attached; a later setInteractionView only
        // stores the footer and does not add it.
        if (footerView == null) {
            AppMethodBeat.o(114234);
            return;
        }

        LayoutParams layoutParams = new LayoutParams(width, footerHeight);
        layoutParams.addRule(RelativeLayout.BELOW, ViewIds.scroll_page_view_content);

        addView(footerView, layoutParams);
        AppMethodBeat.o(114234);
    }


    @Override
    public void initViews() {
        AppMethodBeat.i(114226);
        addContentView();
        addFooterView();
        AppMethodBeat.o(114226);
    }

    @Override
    public boolean isContentFit() {
        AppMethodBeat.i(114280);
        // Example: a pager height of 1800 with a layout page height of 1700 gives false once
        // heightChanged is false; a height of 1700, or a pending height change, gives true.
        boolean isContentFit = height <= readerManager.getPageHeight() || heightChanged;
        AppMethodBeat.o(114280);
        return isContentFit;
    }

    @Override
    public void setBatterPercent(float percent) {

    }

    @Override
    public QDBaseContentView getContentView() {
        return contentView;
    }

    @Override
    public void onPageShow() {

    }

    @Override
    public void onPageHide() {

    }

    @Override
    public void setPagePercent(float pagePercent) {

    }

    @Override
    public void setPageCount(int pageCount) {

    }

    public int getFooterHeight() {
        return footerHeight;
    }

    public QDInteractionBarView getFooterView() {
        return footerView;
    }

    @Override
    public void destroy() {
        AppMethodBeat.i(114282);
        super.destroy();
        // Only the footer is detached; the content view and overlay widgets stay as children, but
        // the destroyed flag already makes the base refresh methods skip them.
        removeView(footerView);
        AppMethodBeat.o(114282);
    }

    @Override
    public void setIsStartTTS(boolean isStartTTS) {

    }

    @Override
    public void setChapterContent(QDSpannableStringBuilder spannableString) {
        AppMethodBeat.i(114267);
        if (contentView != null) {
            contentView.setChapterContent(spannableString);
        }
        AppMethodBeat.o(114267);
    }

    @Override
    public void setPageScrolling(boolean isPageScrolling) {

    }

    @Override
    public void setCurrentPageIndex(int mCurrentPageIndex) {
        AppMethodBeat.i(114264);
        if (contentView != null) {
            contentView.setCurrentPageIndex(mCurrentPageIndex);
        }
        AppMethodBeat.o(114264);
    }

    @Override
    public void onBookmarkDown(float bookmarkX, float bookmarkY, QDBookMarkItem item) {

    }

    @Override
    public void onBookmarkUp(float bookmarkX, float bookmarkY, QDBookMarkItem item) {

    }

    @Override
    public void setHeight(int height) {
        AppMethodBeat.i(114272);
        // Example: current height 1800 and new 1800 sets heightChanged false and changes nothing;
        // new 1900 stores it and resizes the content to 1900 minus footerHeight.
        heightChanged = this.height != height;
        if (heightChanged) {
            super.setHeight(height);
            if (contentView != null) {
                contentView.setHeight(this.height - footerHeight);
            }
        }
        AppMethodBeat.o(114272);
    }

    public void setInteractionView(QDInteractionBarView footerView) {
        AppMethodBeat.i(114277);
        // The footer is only stored here; initViews attaches it. A null footer is stored without
        // an exposure event.
        this.footerView = footerView;
        if (this.footerView != null) {
            this.footerView.setVisibility(View.VISIBLE);
            // The exposure event records the book id, did 1 or 0 for whether the bar shows the
            // author as followed, and spdid 0 for a special bar or 1 otherwise.
            AutoTracker.trackExposure(new AutoTrackerItem.Builder()
                    .setPn("QDReaderActivity")
                    .setPdt("1")
                    .setPdid(String.valueOf(qdBookId))
                    .setDt("15")
                    .setDid(footerView.isFollowingAuthor() ? "1" : "0")
                    .setSpdt("15")
                    .setSpdid(footerView.isSpecialView() ? "0" : "1")
                    .setCol("reader_interaction_bar").buildCol());
        }
        AppMethodBeat.o(114277);
    }

    @Override
    public void setPageItem(QDRichPageItem qdRichPageItem) {
        AppMethodBeat.i(114238);
        this.pageItem = qdRichPageItem;
        if (contentView != null) {
            contentView.setPageItem(qdRichPageItem);
        }
        AppMethodBeat.o(114238);
    }

    @Override
    public void setPageItems(Vector<QDRichPageItem> pageItems) {
        AppMethodBeat.i(114258);
        // The content view gets the list first; the overlay widgets below are added over it as
        // extra children of this layout.
        if (contentView != null) {
            contentView.setPageItems(pageItems);
        }
        if (pageItems != null && pageItems.size() > 0) {
            long bookId = 0;
            long chapterId = 0;
            QDRichPageItem rewardPage = null;
            QDRichPageItem authorReward = null;
            QDRichLineItem richLineItem = null;

            // The loop runs from the last page to the first, so later assignments overwrite
            // earlier ones. The kept page is the lowest-index one with reward video info or author
            // ask data, and bookId and chapterId end up from page 0. Example: with reward info on
            // pages 1 and 2, the loop visits 2 then 1 and keeps page 1.
            for (int i = pageItems.size() - 1; i >= 0; i--) {
                QDRichPageItem item = pageItems.get(i);
                bookId = item.getQdBookId();
                chapterId = item.getChapterId();
                QDReadViewExtraConcat concat = item.getReadViewExtraConcat();
                if (concat != null && concat.getRewardVideoInfo() != null) {
                    rewardPage = item;
                }
                if (concat != null && concat.getAuthorAskMonthData() != null) {
                    authorReward = item;
                }
                if (item.getRichLineItems() == null || item.getRichLineItems().size() <= 0)
                    continue;

                // Within one page the last line of type 12 wins; across pages the earliest such
                // page wins, as with the reward pages.
                for (QDRichLineItem richLineItem1 :item.getRichLineItems()) {
                    if (richLineItem1.getLineType() == 12) {
                        richLineItem = richLineItem1;
                    }
                }
            }


            if (authorReward != null) {
                QDReadViewExtraConcat concat = authorReward.getReadViewExtraConcat();
                if (concat != null && concat.getAuthorAskMonthData() != null) {
                    AuthorAskMonthData data = concat.getAuthorAskMonthData();
                    AuthorAskTicketWidget authorAskTicketWidget = new AuthorAskTicketWidget(getContext());
                    authorAskTicketWidget.setAuthorAskMonthData(data);
                    authorAskTicketWidget.render(pageItem.getQdBookId(), pageItem.getChapterId());
                    // The height is 68 dp when the data reports an author comment (value 1) and
                    // 116 dp otherwise.
                    int h = CommonUtils.dpToPxIntWithContext(getContext(), 68);
                    if (data != null) {
                        h = data.getHasAuthorComment() == 1 ? CommonUtils.dpToPxIntWithContext(getContext(), 68) : CommonUtils.dpToPxIntWithContext(getContext(), 116);
                    }
                    LayoutParams layoutParams = new LayoutParams(width, h);
                    // The widget is aligned to the top and pushed down by the scroll offset stored
                    // in the data, so it sits at that offset inside the pager rather than in the
                    // normal layout flow.
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
                    layoutParams.topMargin = (int) (data.getScrollY());
                    addView(authorAskTicketWidget, layoutParams);
                }
            }

            if (rewardPage != null) {
                QDReadViewExtraConcat concat = rewardPage.getReadViewExtraConcat();
                if (concat != null && concat.getRewardVideoInfo() != null) {
                    RewardVideoInfo info = concat.getRewardVideoInfo();
                    ReadRewardVideoWidget rewardVideoWidget = new ReadRewardVideoWidget(getContext());
                    rewardVideoWidget.setContent(info.getRewardText());
                    rewardVideoWidget.setIcon(info.getIcon());
                    rewardVideoWidget.render(rewardPage.getQdBookId(), rewardPage.getChapterId());
                    // A separate local is needed because rewardPage is reassigned in the loop and
                    // so cannot be captured by the anonymous listener.
                    QDRichPageItem rewardPageItem = rewardPage;
                    rewardVideoWidget.setViewUpdateListener(new ReadBaseWidget.ViewUpdateListener() {
                        @Override
                        public void onReceive() {
                            AppMethodBeat.i(78640);
                            AutoTracker.trackClick(new AutoTrackerItem.Builder()
                                    .setPn("QDReaderActivity")
                                    .setPdt("1")
                                    .setPdid(String.valueOf(qdBookId))
                                    .setCol("lastjlvideo")
                                    .setBtn("adLayout")
                                    .setEx1(String.valueOf(41))
                                    .setEx2((ABTestSwitches.isVideoLastAdGame() ? "31333" : "1011508877573032"))
                                    .buildClick());
                            AppMethodBeat.o(78640);
                        }

                        @Override
                        public void onClose() {
                            AppMethodBeat.i(78632);
                            // The parent check makes a second close do nothing. The first close
                            // detaches the widget, clears the page item's reward info and logs a
                            // close click.
                            if (rewardVideoWidget.getParent() != null) {
                                removeView(rewardVideoWidget);
                                rewardPageItem.setRewardVideoInfo(null);
                                AutoTracker.trackClick(new AutoTrackerItem.Builder()
                                        .setPn("QDReaderActivity")
                                        .setPdt("1")
                                        .setPdid(String.valueOf(qdBookId))
                                        .setCol("lastjlvideo")
                                        .setBtn("closeLayout")
                                        .setEx1(String.valueOf(41))
                                        .setEx2((ABTestSwitches.isVideoLastAdGame() ? "31333" : "1011508877573032"))
                                        .buildClick());
                            }
                            AppMethodBeat.o(78632);
                        }
                    });
                    // The reward widget has a fixed height of 44 dp and, like the author widget,
                    // is placed at its stored scroll offset from the top.
                    LayoutParams layoutParams = new LayoutParams(width, DensityUtils.dpToPx(44.0F));
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
                    layoutParams.topMargin = (int) (info.getScrollY());
                    addView(rewardVideoWidget, layoutParams);
                    // The exposure is logged as soon as the widget is added, whether or not a
                    // receive or close follows.
                    AutoTracker.trackExposure(new AutoTrackerItem.Builder()
                            .setPn("QDReaderActivity")
                            .setPdt("1")
                            .setPdid(String.valueOf(qdBookId))
                            .setCol("lastjlvideo")
                            .setEx1(String.valueOf(41))
                            .setEx2((ABTestSwitches.isVideoLastAdGame() ? "31333" : "1011508877573032"))
                            .buildCol());
                }
            }

            if (richLineItem != null && richLineItem.getLineType() == 12) {
                RecommendBookWidgetPool pool = RecommendBookWidgetPool.INSTANCE;
                // The recommend widget is rendered into this pager with the matching line item and
                // the book and chapter ids taken from page 0.
                pool.renderInto(this, pool.createWidget(), bookId, chapterId, richLineItem, true);
            }
        }
        AppMethodBeat.o(114258);
    }
}
