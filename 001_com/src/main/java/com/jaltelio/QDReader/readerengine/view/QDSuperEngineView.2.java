package com.jaltelio.QDReader.readerengine.view;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import com.jaltelio.QDReader.component.bll.manager.BookMarkManager;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.component.bll.manager.QDChapterManager;
import com.jaltelio.QDReader.component.bll.manager.ParagraphCommentManager;
import com.jaltelio.QDReader.component.config.AppConfig;
import com.jaltelio.QDReader.component.config.QDAppConfigHelper;
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.thread.ReaderThreadPool;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.DimensionUtil;
import com.jaltelio.QDReader.core.util.SharedPrefsUtil;
import com.jaltelio.QDReader.engine.StringIds;
import com.jaltelio.QDReader.engine.listener.ContentCallback;
import com.jaltelio.QDReader.engine.listener.InteractionCallback;
import com.jaltelio.QDReader.engine.listener.RetryListener;
import com.jaltelio.QDReader.framework.network.qd.QDHttpClient;
import com.jaltelio.QDReader.readerengine.controller.ReaderController;
import com.jaltelio.QDReader.readerengine.controller.QDBookController;
import com.jaltelio.QDReader.readerengine.controller.DecorationController;
import com.jaltelio.QDReader.readerengine.controller.MarkLineController;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichLineItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageType;
import com.jaltelio.QDReader.readerengine.entity.span.QDMarkLineSpan;
import com.jaltelio.QDReader.readerengine.manager.ReaderLayoutConfig;
import com.jaltelio.QDReader.readerengine.view.flip.FlipView;
import com.jaltelio.QDReader.readerengine.view.interaction.QDInteractionBarView;
import com.jaltelio.QDReader.readerengine.view.menu.ReaderMenuView;
import com.jaltelio.QDReader.readerengine.view.pageflip.scrollpage.ScrollFlipView;
import com.jaltelio.QDReader.repository.api.legeacy.Urls;
import com.jaltelio.QDReader.repository.entity.ChapterItem;
import com.jaltelio.QDReader.repository.entity.ParagraphCommentCountItem;
import com.jaltelio.QDReader.repository.entity.ParagraphCommentItem;
import com.jaltelio.QDReader.repository.entity.QDBookMarkItem;
import com.jaltelio.QDReader.repository.entity.QDLocalBookMarkItem;
import com.jaltelio.QDReader.repository.entity.QDMarkLineRectItem;

@SuppressLint("ViewConstructor")
public class QDSuperEngineView extends QDBaseEngineView implements View.OnTouchListener
{
    private ReaderMenuView mReaderMenuView;
    public boolean mIsAutoScroll;
    /**
     * Auto-scroll speed setting. autoScrollChangeSpeed keeps it between 10 and 50 in steps of 10.
     */
    private int mSettingAutoScroll = 50;
    private boolean mIsChapterCommentEnable = false;

    private RelativeLayout mEngineRootView;
    private FrameLayout mMZTView;
    private int mSaveScrollPos;
    private MarkLineController mMarkLineController;

    private QDMarkPopView markPopView;
    private DecorationController mDecorationController;
    private FlipView mFlipView;
    private ReaderController mController;
    private int mSettingEngineViewWidth;
    private int mSettingEngineViewHeight;
    private boolean mIsReInit;
    private RectF lastGuideRect = new RectF();
    private boolean hasCheckUpdate = false;
    private QDChapterAdvanceGuideHelpDialog guideDialog;
    private QDInteractionBarView mInteractionBarView;

    private class ContentPageCallback implements ContentCallback
    {

    }

    private class RetryCallback implements RetryListener
    {
        @Override
        public void onRetry()
        {
            // The retry flag is set before event 108 is posted, so addClick already sees it during
            // the retry.
            mIsReTry = true;
            postEvent(108);
        }
    }

    public class InteractionClickListener implements InteractionCallback
    {
        @Override
        public void onInteraction(String url)
        {
            // While text-to-speech has started, an interaction click opens the playback menu
            // instead of the interaction.
            if (null != mTTSController && isTTSInitStart)
            {
                showTTSPlayMenu();
            } else
            {
                goToInteraction(url);
            }
        }
    }


    private void setScreenSize(int w, int h)
    {
        mScreenWidth = w;
        mScreenHeight = h;
        mSettingEngineViewWidth = mScreenWidth;
        mSettingEngineViewHeight = mScreenHeight;
        // The new size is stored in the user setting before reInit runs.
        mUserSetting.setSettingScreenWidth(mScreenWidth);
        mUserSetting.setSettingScreenHeight(mScreenHeight);
        reInit(false, true);
    }

    private void resetFlipAndRefreshOnResize()
    {
        // In scroll flip mode the scroll is reset and its position returns to 0 before the theme
        // refresh. The delayed refresh follows after 100 ms.
        if (isScrollFlipView())
        {
            setScrollFromFlipView();
            ((ScrollFlipView) mFlipView).resetScroll();
            ((ScrollFlipView) mFlipView).setCurrentScrollPos(0);
        }
        if (mInteractionBarView != null)
        {
            mInteractionBarView.refresh();
        }
        onThemeChange();
        refreshScreenDelay(100);
    }


    private void resetAppAndExit(DialogInterface dialog, int which)
    {
        // If the reset throws, the error is logged and the app keeps running without dismissing
        // the menu.
        try
        {
            QDConfig.getInstance().resetAll();
        } catch (Exception ex)
        {
            Logger.exception(ex);
            return;
        }
        mReaderMenuView.dismiss();
        showToast(StringIds.chongzhi_finish);
        // The process ends right after the toast is queued.
        System.exit(0);
    }

    private void updateBookLastReadTime()
    {
        QDBookManager.getInstance().setLastReadTime(mBookItem._Id, System.currentTimeMillis());
    }

    private void resetFlipAndRefreshOnTheme()
    {
        if (isScrollFlipView())
        {
            setScrollFromFlipView();
            ((ScrollFlipView) mFlipView).resetScroll();
            ((ScrollFlipView) mFlipView).setCurrentScrollPos(0);
        }
        if (mInteractionBarView != null)
        {
            mInteractionBarView.refresh();
        }
        onThemeChange();
        refreshScreenDelay(100);
    }

    private void reloadCurrentChapter()
    {
        saveCurrPosition();
        if (mController != null)
        {
            int[] recodes = mController.getCurrentPosition();
            if (null == recodes)
            {
                return;
            }
            try
            {
                // This flag is set before any reload step runs and is not cleared here, even when
                // an exception is logged.
                this.mIsReloadChapters = true;

                // The third slot is overwritten with 2 for a volume page and 1 otherwise. A
                // position with only two slots is passed on with 0 as the third argument.
                if (recodes.length > 2)
                {
                    recodes[2] = mController.getCurrentPageItem().getPageType() == QDRichPageType.PAGE_TYPE_VOLUME ? 2 : 1;
                }
                mController.setCurrentPosition(recodes[0], recodes[1], recodes.length > 2 ? recodes[2] : 0);
                // The layout cache is cleared before loadChapter so the reload lays the chapter
                // out again instead of reusing cached pages.
                ReaderLayoutConfig.getInstance().clearCache();
                mController.loadChapter(mController.getChapterId(), true);
            } catch (Exception e)
            {
                Logger.exception(e);
            }
        }
    }

    private void resetFlipAndRefreshOnSetting()
    {
        if (isScrollFlipView())
        {
            setScrollFromFlipView();
            ((ScrollFlipView) mFlipView).resetScroll();
            ((ScrollFlipView) mFlipView).setCurrentScrollPos(0);
        }
        if (mInteractionBarView != null)
        {
            mInteractionBarView.refresh();
        }
        onThemeChange();
        refreshScreenDelay(100);
    }

    private boolean addBookMark(long markCreateTime, int markType, boolean isNight)
    {
        //新增书签
        if (mController == null)
        {
            showToast(StringIds.tianjia_shuqian_shibai, false);
            return false;
        }
        if ((isQDReader() || isQDEpubReader()) && !isNight)
        {
            if (isCopyrightPage())
            {
                showToast(StringIds.shuqian_unsupport_err, false);
                return false;
            } else if (isBuyPage())
            {
                showToast(StringIds.qingxiandingyue, false);
                return false;
            } else if (isMiddlePage())
            {
                showToast(StringIds.shuqian_unsupport_err, false);
                return false;
            }
        }
        String chapterTitle = mController.getMarkDescription();
        int[] recodes = mController.getCurrentPosition();
        // In night mode a QDBookController supplies its mark position instead of the current
        // reading position.
        if (isNight)
        {
            if (mController instanceof QDBookController)
            {
                recodes = ((QDBookController) mController).getMarkPosition();
            }
        }

        // Operator precedence makes this "recodes is null, OR (Qidian/EPUB book AND empty title)".
        // An empty title rejects only Qidian books. Local books continue, and addLocalBookMark
        // falls back to the chapter name.
        if (null == recodes || ((isQDReader() || isQDEpubReader())) && TextUtils.isEmpty(chapterTitle))
        {
            if (!isNight)
            {
                showToast(StringIds.tianjia_shuqian_shibai, false);
            }
            return false;
        }
        if (!isQDReader() && !isQDEpubReader())//本地
        {
            return addLocalBookMark(markCreateTime, chapterTitle, recodes, isNight);
        } else
        {//起点
            return addQDBookMark(markCreateTime, chapterTitle, markType, recodes, isNight);
        }
    }

    private void addBookToShelf()
    {
        if (mBookItem != null)
        {
            boolean bookExist = QDBookManager.getInstance().isBookInShelf(mBookItem.QDBookId);
            // A book already on the shelf is not added again.
            if (!bookExist)
            {
                QDBookManager.getInstance().addBook(mBookItem, false, false);
            }
        }
    }

    private void addClick(String url)
    {
        // No click request is sent while the view is re-initialising or retrying.
        if (mIsReInit || mIsReTry)
            return;
        ChapterItem chapter = mController.getCurrentChapter();
        if (mBookItem != null && chapter != null)
        {
            QDHttpClient httpClient = new QDHttpClient.Builder().build();
            final String mSubmitUrl = Urls.getAddClickUrl(mBookItem.QDBookId, chapter.ChapterId, chapter.IsVip, url, 0);
            // The request is tagged with the activity's string form.
            httpClient.get(mActivity.toString(), mSubmitUrl, null);
        }
    }

    /**
     * 添加本地书本书签
     */
    private boolean addLocalBookMark(long markCreateTime, String chapterTitle, int[] recodes, boolean isNight)
    {
        if (TextUtils.isEmpty(chapterTitle))
        {
            chapterTitle = mController.getChapterName() == null ? "" : mController.getChapterName();
        }

        QDLocalBookMarkItem itemBook = new QDLocalBookMarkItem();
        itemBook.BookId = mBookItem._Id;
        itemBook.CreateTime = markCreateTime;
        // The description is capped at 50 characters. An 80-character title keeps its first 50.
        itemBook.Description = chapterTitle.length() >= 50 ? chapterTitle.substring(0, 50) : chapterTitle;
        itemBook.Position = recodes[0];
        itemBook.Position2 = recodes[1];
        itemBook.ReadPercent = mController.getReadPercent();
        // A local mark is identified by book id plus both position values, so a second mark at the
        // same spot is refused.
        if (!BookMarkManager.isLocalMarkExists(itemBook.BookId, itemBook.Position, itemBook.Position2))
        {
            boolean result = BookMarkManager.addLocalMark(itemBook);
            // Returns true only for a successful non-night add. A night-mode add returns false
            // even when the mark was stored.
            if (!isNight)
            {
                if (result)
                {
                    showAddMarkSuccessView();
                    showToast(StringIds.tianjia_shuqian, true);
                    return true;
                } else
                {
                    showToast(StringIds.tianjia_shuqian_shibai, false);
                }
            }
        } else
        {
            if (!isNight)
            {
                showToast(StringIds.shuqian_add_exsits, false);
            }
        }
        return false;
    }

    /**
     * 新增划线
     */
    private void addMarkLine(int markType, String markContent)
    {
        final QDBookMarkItem markItem = mMarkLineController.getSelectedMarkItem();
        if (null == mController || null == markItem)
        {
            return;
        }
        long position = mController.getChapterId();
        // The item is reset to MarkID -1 with the current time before being added to the
        // controller, then saved on the pool thread. The same object is shared between both
        // threads.
        markItem.MarkID = -1L;
        markItem.CreateTime = System.currentTimeMillis();
        markItem.Description = markContent;
        markItem.Position = position;
        markItem.Area = getString(StringIds.android_kuhuduan);
        markItem.State = 0;
        markItem.Type = markType;
        markItem.ChapterName = mController.getChapterName();
        mMarkLineController.addMarkItem(markItem);
        final QDMarkLineRectItem defaultRectItem = markItem.getDefaultRectItem();
        if (null != defaultRectItem)
        {
            defaultRectItem.setBookPageIndex(mController.getPageIndex());
            defaultRectItem.setStartIndex(markItem.StartIndex);
            defaultRectItem.setEndIndex(markItem.EndIndex);
        }
        // Spans are reloaded right away, so the new line shows before the background save
        // finishes.
        reloadCurrentChapterMarkLineSpans();
        ReaderThreadPool.getExecutor().submit(new Runnable()
        {
            @Override
            public void run()
            {
                mMarkLineController.saveMarkItem(markItem);
            }
        });
    }

    /**
     * 添加划线
     */
    private void addMarkLineSpans(QDBookMarkItem markItem)
    {
        if (null == markItem)
            return;
        for (QDMarkLineRectItem item : markItem.getRectItems())
        {
            // Null rect items are skipped, so each remaining rect gets its own span over its own
            // index range.
            if (null == item)
                continue;
            QDMarkLineSpan span = new QDMarkLineSpan(item, markItem.getMarkLinePaint(), markItem.Type);
            mController.addSpan(span, item.getStartIndex(), item.getEndIndex());
        }
    }

    /**
     * 段落高亮
     */
    private void addParagraphHighlightResultMask(int paragraphIndex)
    {
        if (mDecorationController == null)
            return;
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mDecorationController.addParagraphMask(this, param, paragraphIndex, true, isScrollFlipView());
    }

    private boolean addQDBookMark(long markCreateTime, String chapterTitle, int markType, int[] recodes, boolean isNight)
    {
        BookMarkManager bookMarkHelper = BookMarkManager.getInstance(mBookItem.QDBookId, QDUserManager.getInstance().getUserId());
        // Only type 2 marks are limited by the configured maximum count. Other types bypass the
        // limit.
        if (markType == 2 && bookMarkHelper.getMarkCount() >= QDAppConfigHelper.getMaxBookMarkCount())
        {
            showToast(mContext.getResources().getString(StringIds.shuqian_tianjia_shangxian, QDAppConfigHelper.getMaxBookMarkCount()), false);
            return false;
        }
        QDBookMarkItem itemBook = new QDBookMarkItem();
        itemBook.CreateTime = markCreateTime;
        itemBook.Description = chapterTitle.length() >= 50 ? chapterTitle.substring(0, 50) : chapterTitle;
        itemBook.Position = recodes[0];
        itemBook.Position2 = recodes[1];
        itemBook.Area = getString(StringIds.android_kuhuduan);
        itemBook.State = 0;
        itemBook.Type = markType;//类型
        itemBook.ChapterName = mController.getChapterName();//章节名称
        if (!bookMarkHelper.isMarkExists(itemBook))
        {
            if (!isNight)
            {
                // addMark's result has three outcomes: greater than 0 means added, 0 means the
                // mark already exists, and negative means failure.
                long result = bookMarkHelper.addMark(itemBook);
                if (result > 0)
                {
                    showAddMarkSuccessView();
                    showToast(StringIds.tianjia_shuqian, true);
                    return true;
                } else if (result == 0)
                {
                    showToast(StringIds.shuqian_add_exsits);
                } else
                {
                    showToast(StringIds.tianjia_shuqian_shibai, false);
                }
            } else
            {
                // In night mode the mark is synced rather than added, and the method still returns
                // false.
                bookMarkHelper.syncMark(mActivity, itemBook);
            }
        } else
        {
            if (!isNight)
            {
                showToast(StringIds.shuqian_add_exsits);
            }
        }
        return false;
    }

    /**
     * 搜索高亮
     */
    private void addSearchResultMask(String searchWorld)
    {
        if (null == mDecorationController)
            return;
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mDecorationController.addSearchMask(this, param, searchWorld, true, isScrollFlipView());
    }

    private void addSentenceMarkLine(final QDBookMarkItem markItem, final ParagraphCommentItem paragraphCommentItem)
    {
        if (null == mController || null == markItem)
        {
            return;
        }
        long position = mController.getChapterId();
        markItem.MarkID = -1L;
        markItem.CreateTime = System.currentTimeMillis();
        markItem.Position = position;
        markItem.Area = getString(StringIds.android_kuhuduan);
        markItem.State = 0;
        // Sentence mark lines always use type 5. The paragraph comment is put at the front of the
        // sentences list.
        markItem.Type = 5;
        markItem.ChapterName = mController.getChapterName();
        markItem.sentences.add(0, paragraphCommentItem);

        mMarkLineController.addMarkItem(markItem);
        final QDMarkLineRectItem defaultRectItem = markItem.getDefaultRectItem();
        if (null != defaultRectItem)
        {
            defaultRectItem.setBookPageIndex(mController.getPageIndex());
            defaultRectItem.setStartIndex(markItem.StartIndex);
            defaultRectItem.setEndIndex(markItem.EndIndex);
        }
        reloadCurrentChapterMarkLineSpans();
        ReaderThreadPool.getExecutor().submit(new Runnable()
        {
            @Override
            public void run()
            {
                mMarkLineController.saveMarkItem(markItem);
            }
        });
    }

    private void afterRefreshFinish()
    {
        if (mIsChapterCommentEnable)
        {
            // The chapter advance guide appears only in chapter comment mode, on a page view that
            // is not auto-scrolling, not reading aloud and not in scroll flip mode. It is further
            // limited by the config switch and a one-time preference flag.
            if (QDReaderUserSetting.getInstance().getSettingChapterComment() == 1
                    && !mIsAutoScroll
                    && !isStartTTS()
                    && !isScrollFlipView()
                    && mController.getCurrentPageItem() != null)//不滚动和朗读状态
            {
                AppConfig appConfig = AppConfig.INSTANCE;
                if (appConfig.getConfig() != null && appConfig.getConfig().getEnableChapterAdvanceGuide() == 1)
                {
                    if (!SharedPrefsUtil.getBoolean(getContext(), "has_show_chapter_advance_guide", false))//没展示过
                    {
                        final QDRichPageItem item = mController.getCurrentPageItem();
                        RectF guideRectF = item.getGuideRect();
                        if (guideRectF != null)
                        {
                            if (guideDialog == null)
                            {
                                createNewGuideDialog(item, guideRectF);
                            } else if (guideDialog.isShowing() && !lastGuideRect.equals(guideRectF))//当前正在显示，但是矩形不同
                            {
                                guideDialog.dismiss();
                                createNewGuideDialog(item, guideRectF);
                            } else if (!guideDialog.isShowing() && !lastGuideRect.equals(guideRectF))//当前不显示，但是矩形不同
                            {
                                createNewGuideDialog(item, guideRectF);
                            }
                        }
                    }
                }
            }
        }

        if (QDReaderUserSetting.getInstance().getSettingCommentCountTipShown() == 0 //章评数提示尚未展示
                && mIsChapterCommentEnable //打开了章评功能
                && QDReaderUserSetting.getInstance().getSettingChapterComment() == 1 //打开了章评模式
                && !mIsAutoScroll //不滚动
                && !isStartTTS() //不朗读
                && !isScrollFlipView() //非上下翻页
                && mController.getCurrentPageItem() != null
                && mController.getCurrentPageItem().getRichLineItems() != null
        )
        {
            // The tip is shown once, for the first line whose paragraph has at least 99 text
            // comments and a tip rect. The stored flag set to 1 stops it from coming back.
            for (QDRichLineItem item : mController.getCurrentPageItem().getRichLineItems())
            {
                if (item.getParaItem() != null)
                {
                    ParagraphCommentCountItem commentCountItem = ParagraphCommentManager.getInstance().getCommentCount(mController.getChapterId(), item.getParaItem().getParaNo());
                    if (commentCountItem != null && commentCountItem.getTextCount() >= 99)
                    {//不少于99条评论
                        RectF rectF = item.getChapterCommentCountTipRectF();
                        if (rectF != null)
                        {
                            // The rect is sent as four ints (left, top, right, bottom), truncated
                            // from float coordinates.
                            postEvent(167, mController.getChapterId(),
                                    new Object[]{(int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom});
                            QDReaderUserSetting.getInstance().setSettingCommentCountTipShown(1);
                            break;
                        }
                    }
                }
            }
        }

        if (mController.isLastPage()
                && mController.isInteractionEnabled()
                && !mIsAutoScroll
                && !isStartTTS()
                && !isScrollFlipView()
        )
        {
            Rect rect = new Rect();
            if (mInteractionBarView != null && mInteractionBarView.isRecommendTicketShowing()
                    && !"1".equals(QDConfig.getInstance().GetSetting("SettingRecommendTicketHideTipShow", "0"))
            )
            {
                // The tip area spans the full screen width, from the bar's top y down 60dp. For
                // example, a bar at y=1000 with 60dp = 180px gives the area 0,1000 to width,1180.
                int y = (int) mInteractionBarView.getY();
                int height = y + DimensionUtil.dpToPx(60.0F);
                rect.left = 0;
                rect.right = mScreenWidth;
                rect.top = y;
                rect.bottom = height;
                postEvent(218, mController.getChapterId(), new Object[]{rect.left, rect.top, rect.right, rect.bottom});
                // Saving "1" makes this recommend-ticket tip a one-time display.
                QDConfig.getInstance().SetSetting("SettingRecommendTicketHideTipShow", "1");
            }
        }

        if (mDecorationController != null)
        {
            mDecorationController.refresh();
        }
    }

    private void attachMZTView()
    {
        // Any previous view is removed first, so only one such view stays attached to the root.
        // The new view starts invisible.
        if (null != mEngineRootView && null != mMZTView)
            mEngineRootView.removeView(mMZTView);
        mMZTView = new FrameLayout(getContext());
        mMZTView.setVisibility(INVISIBLE);
        if (null != mMZTView)
        {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            mEngineRootView.addView(mMZTView, params);
        }
    }

    /**
     * Steps the auto-scroll setting by 10 and keeps it within 10..50, then stores it in the user
     * setting. Raising 45 gives 55, which is capped to 50. Lowering 15 gives 5, which is raised
     * back to 10.
     */
    private void autoScrollChangeSpeed(boolean increase)
    {
        if (increase)
        {
            // A value below 10 is reset to 0 first, so raising from any such value lands on
            // exactly 10.
            if (mSettingAutoScroll < 10)
            {
                mSettingAutoScroll = 0;
            }
            mSettingAutoScroll += 10;

            if (mSettingAutoScroll > 50)
            {
                mSettingAutoScroll = 50;
            }
        } else
        {
            mSettingAutoScroll -= 10;
            if (mSettingAutoScroll < 10)
            {
                mSettingAutoScroll = 10;
            }
        }
        mUserSetting.setSettingAutoScroll(mSettingAutoScroll);
    }

    /**
     * Runs the chapter list update synchronously and posts all UI work through mHandler.
     * hasCheckUpdate is set whatever the result.
     */
    private void checkNewChapterUpdate()
    {
        QDChapterManager qdChapterManager = QDChapterManager.getInstance(mBookItem.QDBookId, true);
        int ret = qdChapterManager.updateChapterList(false, true);
        mHandler.post(() -> notifyLoadingFinished());
        hasCheckUpdate = true;
        // A result of 0 means the update succeeded. -20020 only shows the checking toast. Any
        // other result, or success with no new chapter, ends at goToLastPageActivity.
        if (ret == 0)
        {
            boolean isAddNew = qdChapterManager.isAddNewChapter();
            Logger.d("isAddNewChapter = " + isAddNew);
            if (isAddNew)
            {
                // If the current chapter was deleted, reading moves to the next chapter id. A
                // value of -1 means there is none, and the normal new-chapter handling follows.
                if (qdChapterManager.isChapterDeleted(getCurrentChapterId()))
                {//当前章节已被删除,需要重新定位到下一章节
                    if (mController instanceof QDBookController)
                    {
                        long chapterId = ((QDBookController) mController).getNextChapterId(-1, getCurrentChapterId());
                        if (chapterId != -1)
                        {
                            // Scroll mode sets the position directly and posts a chapter event.
                            // Page mode jumps to the chapter instead.
                            if (isScrollFlipView())
                            {
                                ((QDBookController) mController).setChapterPosition(chapterId, qdChapterManager.getChapterIndex(chapterId));
                                mHandler.post(() -> postChapterEvent(chapterId));
                            } else
                            {
                                mHandler.post(() -> jumpToChapter(chapterId));
                            }
                            return;
                        }
                    }
                }
                if (isScrollFlipView())
                {
                    mHandler.post(this::onAddNewChapter);
                } else
                {
                    refreshPageState();
                    mHandler.post(() -> goToNextChapter());
                }
                return;
            }
        } else if (ret == -20020)
        {
            mHandler.post(() -> showCheckingChapterToast());
            return;
        }
        mHandler.post(() -> goToLastPageActivity());
    }

    private void refreshToolbarPopWindow()
    {
        updateToolbarPopWindow(markPopView);
    }

}
