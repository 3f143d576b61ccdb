package com.jaltelio.QDReader.readerengine.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;

import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.bus.event.EventMessage2;
import com.jaltelio.QDReader.component.api.BookMarkApi;
import com.jaltelio.QDReader.component.bll.manager.BookMarkSyncManager;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.component.bll.manager.QDChapterManager;
import com.jaltelio.QDReader.component.report.ReportManager;
import com.jaltelio.QDReader.component.report.ReportParam;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.cache.BitmapCache;
import com.jaltelio.QDReader.core.config.StoragePathConfig;
import com.jaltelio.QDReader.core.event.EventBus;
import com.jaltelio.QDReader.core.thread.ReaderThreadPool;
import com.jaltelio.QDReader.core.util.AppStateUtil;
import com.jaltelio.QDReader.core.util.FileUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.SharedPrefsUtil;
import com.jaltelio.QDReader.engine.StringIds;
import com.jaltelio.QDReader.engine.midpage.config.MidPageKeys;
import com.jaltelio.QDReader.framework.widget.popupwindow.QDPopupWindow;
import com.jaltelio.QDReader.readerengine.controller.MarkLineController;
import com.jaltelio.QDReader.readerengine.controller.ReaderController;
import com.jaltelio.QDReader.readerengine.controller.TTSController;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichLineItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageType;
import com.jaltelio.QDReader.readerengine.entity.span.QDMarkLineSpan;
import com.jaltelio.QDReader.readerengine.manager.EpubChapterContentManager;
import com.jaltelio.QDReader.readerengine.midpage.view.QDMidPageView;
import com.jaltelio.QDReader.readerengine.theme.QDReaderThemeManager;
import com.jaltelio.QDReader.readerengine.view.flip.AutoScrollFlipView;
import com.jaltelio.QDReader.readerengine.view.flip.FlipView;
import com.jaltelio.QDReader.readerengine.view.pageflip.scrollpage.ScrollFlipView;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.ChapterItem;
import com.jaltelio.QDReader.repository.entity.ParagraphCommentItem;
import com.jaltelio.QDReader.repository.entity.QDBookMarkItem;
import com.jaltelio.QDReader.repository.entity.QDMarkLineRectItem;
import com.jaltelio.QDReader.ui.widget.dialog.QDAlertDialogBuilder;
import com.ixlefen.midpage.entity.MidPageModel;
import com.ixlefen.midpage.entity.MidPageWidget;
import com.ixlefen.midpage.util.MidPageLogger;
import io.reactivex.subjects.PublishSubject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 自定义引擎view
 */
@SuppressLint("ViewConstructor")
public class QDSuperEngineView extends QDBaseEngineView implements View.OnTouchListener {

    private ReaderController mController;

    private FlipView mFlipView;
    private MarkLineController mMarkLineController;
    /**
     * Starting at -1 makes the first comparison differ from any non-negative unread count.
     */
    private int mSaveUnReadChapter = -1;
    private int[] mSavePos;
    private int mSaveScrollPos;
    private int mSaveScrollToExtra;
    private QDPopupWindow mMarkPopWindow;
    private QDPopupWindow mNotePopWindow;
    private int mBackgroundResId;

    private int mSettingEngineViewWidth;
    private int mSettingEngineViewHeight;

    private TTSController mTTSController;

    private QDRichPageType mCurrentPageType;
    /**
     * Emits the current page type at the end of every refreshFinish.
     */
    private PublishSubject<Integer> refreshSubject = PublishSubject.create();
    private boolean mIsAutoBrightnessMode;

    private FrameLayout mMZTView;

    private Boolean mMidPageCardWidgetFullScreen;
    private boolean hasChapterHandSwitch = false;

    /**
     * All three callbacks are empty, so nothing here reacts to the sync result.
     */
    private BookMarkApi.RefreshCallback mQDBookMarkRefreshListener = new BookMarkApi.RefreshCallback() {
        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(ArrayList<QDBookMarkItem> items) {
        }

        @Override
        public void onError(int errCode, String msg) {
        }
    };

    /**
     * Any exception from either call reaches the caller, and the chapter activity tracker is
     * skipped if the page tracker call throws.
     */
    private void trackPageChange(Integer pageType) throws Exception {
        configPageTracker(pageType);
        postChapterActivityTracker();
    }

    /**
     * 尺寸变化时按新尺寸重新加载主题
     */
    private void reloadScreenSize(int w, int h, int oldw, int oldh) {
        // Work happens only on a real size change, and not when the new size equals the size
        // already stored in the setting fields.
        if (w != oldw || h != oldh) {
            if (mSettingEngineViewWidth == w
                    && mSettingEngineViewHeight == h) {
                return;
            }
            // The theme is keyed by book id, so nothing is reloaded before a book is set.
            if (mBookItem == null)
                return;
            // The screen size is updated in the callback, only after the theme has been applied
            // for the new width and height.
            QDReaderThemeManager.getInstance()
                    .applyTheme(mBookItem.QDBookId, w, h,
                            () -> setScreenSize(w, h));
        }
    }

    /**
     * Local mark lines reload even offline. A network sync also needs a loaded book.
     */
    private void refreshBookmark() {
        if (mMarkLineController != null) {
            mMarkLineController.reloadMarkLines();
        }
        if (!AppStateUtil.isNetworkAvailable()) {
            return;
        }
        if (mBookItem == null) {
            return;
        }
        BookMarkSyncManager.getInstance(mBookItem.QDBookId,
                QDUserManager.getInstance().getUserId()).syncBookMarks(mQDBookMarkRefreshListener);
    }

    /**
     * Without a spannable nothing is removed, and null spans are skipped.
     */
    private void removeMarkLineSpans(int start, int end) {
        if (mController.getSpannable() == null) {
            return;
        }
        QDMarkLineSpan[] spans = mController.getSpannable().getSpans(start, end,
                QDMarkLineSpan.class);
        if (spans != null) {
            for (int i = 0; i < spans.length; i++) {
                QDMarkLineSpan span = spans[i];
                if (span == null)
                    continue;

                mController.removeSpan(span);
            }
        }
    }

    /**
     * Every mark line span is cleared first so that re-adding does not duplicate spans. Each rect
     * of each mark becomes one span.
     */
    private void reloadCurrentChapterMarkLineSpans() {
        mController.removeSpans(QDMarkLineSpan.class);

        ArrayList<QDBookMarkItem> markList = mMarkLineController.getMarkLines(mController.getCurrentChapterId());
        if (markList != null) {

            for (int i = 0; i < markList.size(); i++) {
                QDBookMarkItem bookMark = markList.get(i);
                ArrayList<QDMarkLineRectItem> markItems = bookMark.getRectItems();
                for (int j = 0; j < markItems.size(); j++) {
                    QDMarkLineRectItem rectItem = markItems.get(j);
                    QDMarkLineSpan span = new QDMarkLineSpan(rectItem, bookMark.getMarkLinePaint(), bookMark.Type);
                    mController.addSpan(span, rectItem.getStartIndex(), rectItem.getEndIndex());
                }
            }

        }
    }

    /**
     * These keys free only entries cached under the same strings, and they use the current screen
     * size. For resource 5 at 1080x1920 the last key is "reader_bg_5_1080_1920", so this must run
     * before mScreenWidth or mScreenHeight change, or the old-size entries are missed.
     */
    private void recycleBitmapTags() {
        BitmapCache.recycle(String.format("reader_bg_source_%1$s", Integer.valueOf(mBackgroundResId)));
        BitmapCache.recycle(String.format("reader_repeat_bg_%1$s_%2$s_%3$s",
                Integer.valueOf(mBackgroundResId), Integer.valueOf(mScreenWidth), Integer.valueOf(mScreenHeight)));
        BitmapCache.recycle(String.format("reader_bg_%1$s_%2$s_%3$s", Integer.valueOf(mBackgroundResId),
                Integer.valueOf(mScreenWidth), Integer.valueOf(mScreenHeight)));
    }

    /**
     * In night mode the brightness is left as it is.
     */
    private void reStoreBrightness() {
        boolean isNight = mUserSetting.getIsNight() == 1;
        if (!isNight) {
            if (mIsAutoBrightnessMode) {
                mBrightnessUtil.setAutoBrightness(mActivity);
            } else {
                int brightness = mBrightnessUtil.getBrightness();
                mBrightnessUtil.setBrightness(mActivity, brightness);
            }
        }
    }

    /**
     * Mark lines on the current page that overlap the new one are merged into it. Their sentences
     * become its sentences and the old marks are removed.
     */
    private void saveOrUpdateSentenceComment(QDBookMarkItem bookMark, ParagraphCommentItem comment) {
        QDRichPageItem pageItem = mController.getCurrentPageItem();
        if (pageItem != null) {
            Set<Integer> dels = mMarkLineController.getOverlapIndexes(mController.getCurrentChapterId(),
                    pageItem.getPageIndex(), bookMark);
            ArrayList<QDBookMarkItem> markList = mMarkLineController.getMarkLines(mController.getCurrentChapterId());

            // 更新段落书评，原始段落将废弃
            if (dels.size() > 0) {
                List<ParagraphCommentItem> sentences = new ArrayList<>();
                List<QDBookMarkItem> oldBookMarks = new ArrayList<>();
                // Indexes are turned into items before any removal, so removing one mark cannot
                // shift the index of another. Indexes past the list end are ignored.
                for (Integer delIdx : dels) {
                    if (delIdx < markList.size()) {
                        oldBookMarks.add(markList.get(delIdx));
                    }
                }
                for (QDBookMarkItem oldBook : oldBookMarks) {
                    sentences.addAll(oldBook.sentences);
                    mMarkLineController.removeMarkLine(oldBook);
                    mMarkLineController.deleteMarkLine(oldBook);
                    // Spans are rebuilt after each removal so the text never shows a deleted mark.
                    reloadCurrentChapterMarkLineSpans();
                }
                // With no overlap, the mark keeps its existing sentences.
                bookMark.sentences = sentences;
            }
            bookMark.MarkSelectedContent = getSelectedChapterContent(
                    mController.getCurrentChapterId(), bookMark.StartIndex,
                    bookMark.EndIndex);
        }
        // 更新描述
        bookMark.Description = comment.getContent();
        addSentenceMarkLine(bookMark, comment);

        if (mNotePopWindow != null) {
            mNotePopWindow.dismiss();
        }
        if (mMarkPopWindow != null) {
            mMarkPopWindow.dismiss();
        }
    }

    private void refreshFinish() {
        postSwitchPageEvent();
        if (mLoadingFinishListener != null) {
            mLoadingFinishListener.onFinish();
        }
        // With no TTS controller, the interaction bar is not checked.
        if (mTTSController != null && !mTTSController.isPlaying()) {
            checkInteractionBarVisible();
        }
        if (mController.getCurrentPageItem() != null
                && mController.getCurrentPageItem().getPageType() == QDRichPageType.PAGE_TYPE_DOWNLOADING) {
            hideReadBar();
        }
        if (isCopyrightPage()) {
            ReportManager.report("qd_P_copyright", false,
                    new ReportParam(20161017, mBookItem != null ? String.valueOf(mBookItem.QDBookId) : ""),
                    new ReportParam(20162012, isQDReader() ? "0" : "1"));
        }
        // 发射刷新信号
        refreshSubject.onNext(getCurrentPageType());
        afterRefreshFinish();
    }

    /**
     * refreshScreen runs first in every case. Any early return below leaves the flip view on its
     * old page data and stops auto scroll.
     */
    private void refreshCurrentAndNext(boolean needCheckLastPage) {
        refreshScreen();
        try {
            // 当前章节权限
            boolean hasPermission = mController.hasChapterPermission();
            // 检测最后一页
            mController.isLastPage();
            if (isQDReader() || isQDEpubReader()) {
                // 下章信息
                ChapterItem nextChapter = null;
                // With 10 chapters, current index 7 looks up chapter 8, while index 8 gives 9,
                // which is not below 9, so no next chapter is fetched.
                int nextlChapterIndex = mController.getCurrentChapterIndex() + 1;
                if (nextlChapterIndex < mController.getChapterCount() - 1) {
                    nextChapter = QDChapterManager
                            .getInstance(mBookItem.QDBookId,
                                    true)
                            .getChapterByIndex(nextlChapterIndex);

                }
                // 无权限且下章存在
                if (!hasPermission && nextChapter != null) {
                    if (isBuyPage() && nextChapter.IsVip == 1) {
                        showToast(StringIds.qingxiandingyue, false);
                    } else {
                        showToast(StringIds.qingxianxiazai, false);
                    }
                    stopAutoScrollDialog();
                    return;
                }
                // 有权限且下章存在
                if (hasPermission && nextChapter != null) {
                    if (nextChapter.IsVip == 1 && isBuyPage()) {
                        showToast(StringIds.qingxiandingyue, false);
                        stopAutoScrollDialog();
                        return;
                    }
                }
            }
            // 最后一页
            if (needCheckLastPage && mController.isLastPage()) {
                showToast(StringIds.islastpage);
                stopAutoScrollDialog();
                return;
            }
            mFlipView.setPageData(mController.getCurrentPageItem(),
                    mController.getSpannable(), getPagerViewCallBack());
            mFlipView.refreshPages();
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    /**
     * Each call moves the auto scroll by one pixel. With a height of 1920, an offset of 1919
     * triggers the page switch and the offset restarts at 1, not 0.
     */
    private void processAutoScroll() {
        if (mFlipView instanceof AutoScrollFlipView
                && mController != null) {
            AutoScrollFlipView scrollFlip = ((AutoScrollFlipView) mFlipView);
            int offsetHeight = scrollFlip.getOffsetHeight();
            // 移动范围超出一屏,切换页面
            if (offsetHeight + 1 >= mScreenHeight) {
                offsetHeight = 0;
                refreshCurrentAndNext(true);
                postEvent(128);
                postSwitchPageEvent();
            }
            scrollFlip.setOffsetHeight(offsetHeight + 1);
            if (mFlipView.getNextView() != null) {
                mFlipView.getNextView().requestLayout();
                // A mid page view needs its own layout pass in addition to its container's.
                if (mFlipView.getNextView().getPageView() != null
                        && mFlipView.getNextView().getPageView() instanceof QDMidPageView) {
                    mFlipView.getNextView().getPageView().requestLayout();
                }
            }
        }
    }

    private void processFloatView() {
        // Only acts after a manual chapter switch.
        if (!hasChapterHandSwitch)
            return;
        initChapterEndFull();
        if (canShowMZY()) {
            postEvent(162);
        } else {
            if (mMZTView != null) {
                mMZTView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns 1 when a link was hit and posted, 0 when no rect contains the point, and -1 when a
     * rect is hit but urls has no entry at that index. rects and urls are paired by index, and the
     * first containing rect wins.
     */
    private int processLinkClickEvent(long chapterId, float x, float y, Rect[] rects, String[] urls) {
        if (rects != null) {
            int length = rects.length;
            for (int i = 0; i < length; i++) {
                Rect r = rects[i];
                if (r == null)
                    continue;
                // 点击位置是否在链接区域内
                if (r.contains((int) x,
                        (int) y)) {
                    if (urls == null || urls.length <= i) {
                        Logger.w("QDReaderActivity", "link urls not equal link length");
                        return -1;
                    }
                    // The read position is stored before the link event is posted. A failure while
                    // posting is only logged, and 1 is still returned.
                    saveCurrPosition();
                    try {
                        EventMessage2 eventMessage = new EventMessage2(160,
                                new String[]{urls[i]});
                        eventMessage.setChapterId(chapterId);
                        EventBus.getInstance().post(eventMessage);
                    } catch (Exception e) {
                        Logger.exception(e);
                    }
                    return 1;
                }
            }
        }
        return 0;
    }

    /**
     * Only a bitmap already in the cache can be saved.
     */
    private void saveReadImage(String url) {
        Bitmap bmp = BitmapCache.get(url);
        if (bmp != null) {
            String rootDir = StoragePathConfig.getImageSavePath();
            FileUtil.mkdirs(rootDir);
            // The file name is the text after the last "/", so "img/p1.jpg" gives "p1.jpg". A url
            // without "/" is used whole. rootDir is joined without a separator, so it must end
            // with one.
            String filePath = rootDir
                    + url.substring(url.lastIndexOf("/") + 1);
            try {
                boolean state = FileUtil.saveBitmap(bmp, filePath);
                if (state) {
                    // The media scan broadcast runs only after a successful write.
                    Intent intent = new Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri uri = Uri.fromFile(new File(filePath));
                    intent.setData(uri);
                    mActivity.sendBroadcast(intent);
                    // 消息提示框
                    showToast(
                            String.format(getString(StringIds.save_image_root),
                                    rootDir));
                } else {
                    showToast(getString(
                            StringIds.save_image_error));
                }
            } catch (Exception e) {
                Logger.exception(e);

            }
        }
    }

    /**
     * The first widget with action type 20, 21 or 22 sets did, otherwise did is "0". mBookItem and
     * mMidPageCardWidgetFullScreen must be non-null when this runs.
     */
    private synchronized void reportMidPageColEvent(long pdid) {
        if (getCurrentPageItem() != null && getCurrentPageItem().getMidPageModel() != null) {

            int dt = 0;
            for (MidPageWidget col : getCurrentPageItem().getMidPageModel().getWidgets()) {
                if (col == null
                    || col.getCardData() == null || col.getCardData().getAction() == null) {
                    continue;
                }

                int tmpDt = col.getCardData().getAction().getType();
                if (tmpDt == 20 || tmpDt == 21 || tmpDt == 22) {
                    dt = tmpDt;
                    break;
                }
            }

            AutoTrackerItem.Builder autoTrackerItem = new AutoTrackerItem.Builder()
                    .setPn("QDReaderActivity")
                    .setPdt("1")
                    .setPdid(String.valueOf(mBookItem.QDBookId))
                    .setDt("8")
                    .setDid(String.valueOf(dt))
                    .setSpdt("43")
                    .setSpdid(String.valueOf(pdid))
                    .setCol("readerMiddlePage")
                    .setEx1("8")
                    .setEx2(mMidPageCardWidgetFullScreen ? "2" : "1");

            AutoTracker.trackCol(autoTrackerItem.buildCol());
        }
    }

    private void reportMidPageColEventOnResume() {
        if (getCurrentPageItem() != null) {
            // Updates mCurrentPageType as a side effect, even when the page is not a mid page.
            mCurrentPageType = getCurrentPageItem().getPageType();
            if (mCurrentPageType == QDRichPageType.PAGE_TYPE_MID_PAGE) {
                MidPageModel model = getCurrentPageItem().getMidPageModel();
                // A mid page without a model is reported with page id 0.
                long pdid = 0L;
                if (model != null) {
                    pdid = model.getPageId();
                }
                onMidPageShowed(pdid, false, true);
            }
        }
    }

    private void recordMidPageShowTime(long pdid, boolean show, boolean resume) {
        // 中插页展示次数计数，resume时不计数
        if (show && !resume) {
            if (getCurrentPageItem() != null && getCurrentPageItem().getMidPageModel() != null) {
                int showTime = SharedPrefsUtil.getInt(getContext(), MidPageKeys.showCountKey(pdid), 0);
                int cloudConfigShowTimeLimit = getCurrentPageItem().getMidPageModel().getShowTimeLimit();

                // The stored count keeps growing while it is at most the limit. With a limit of 3
                // it goes 0,1,2,3,4 and then stays at 4.
                if (showTime <= cloudConfigShowTimeLimit) {
                    SharedPrefsUtil.putInt(getContext(),
                            MidPageKeys.showCountKey(pdid),
                            showTime + 1);

                    MidPageLogger.log("mid page (" + pdid + ") show time: " + (showTime + 1));
                }
            }
        }
    }

    /**
     * Writes the position to storage only when something compared below differs from the last
     * write, but still copies it into mBookItem whenever saving is enabled.
     */
    private void saveCurrPosition() {
        if (mController == null || mBookItem == null) {
            return;
        }
        int[] pos = mController.getCurrentPosition();
        if (pos == null)
            return;

        int saveScrollPos = mSaveScrollPos;
        int saveScrollToExtra = mSaveScrollToExtra;
        if (isScrollFlipView()) {
            // In scroll mode the page index is rebuilt from the scroll offset, and the offset is
            // clamped to the page's maximum, for example 5000 against a maximum of 4200 saves
            // 4200.
            int tempPos = ((ScrollFlipView) mFlipView).getCurrScrollPos();
            pos[1] = ((ScrollFlipView) mFlipView).getPageIndexByScrollPos(mController.getCurrentChapterId(), tempPos);
            int maxScrollPos = ((ScrollFlipView) mFlipView).getMaxScrollPos(mController.getCurrentChapterId(), pos[1]);
            saveScrollPos = tempPos > maxScrollPos ? maxScrollPos : tempPos;
            saveScrollToExtra = ((ScrollFlipView) mFlipView).isScrollToExtra() ? 1 : 0;
        }
        float progress = mController.getReadPercent();
        // An epub on its last page is stored as fully read, whatever the controller's percent
        // says.
        if (isQDEpubReader()
                && mController.isLastPage()) {
            progress = 1;
        }
        int unReadChapter = QDChapterManager.getInstance(mBookItem.QDBookId, true)
                .getUnReadChapterCount(mController.getCurrentChapterIndex());
        String contentServerID = mController.getContentServerId();
        // A change in the first two entries, the array length, the third entry, the unread count
        // or the scroll offset forces a write. A change in the scroll-to-extra flag alone does
        // not.
        boolean needSaveImmediately = (mSavePos == null || mSavePos[0] != pos[0]
                || mSavePos[1] != pos[1]);
        if (mSavePos != null) {
            if (pos.length != mSavePos.length
                    || (pos.length > 2 && pos[2] != mSavePos[2])) {
                needSaveImmediately = true;
            }
        }
        if (mSaveUnReadChapter != unReadChapter) {
            needSaveImmediately = true;
        }
        if (mSaveScrollPos != saveScrollPos) {
            needSaveImmediately = true;
        }
        // The third entry is compared above using the controller's value and only then replaced by
        // 2 for a volume page or 1 otherwise. Moving this earlier changes which saves count as
        // changed. It expects a current page item whenever the array has a third entry.
        if (pos.length > 2) {
            pos[2] = mController.getCurrentPageItem().getPageType() == QDRichPageType.PAGE_TYPE_VOLUME ? 2
                    : 1;
        }
        if (isSavePosition()) {
            if (needSaveImmediately) {
                // The array itself is kept, so later comparisons use the values written here,
                // including the rewritten third entry.
                mSavePos = pos;
                mSaveUnReadChapter = unReadChapter;
                mSaveScrollPos = saveScrollPos;
                mSaveScrollToExtra = saveScrollToExtra;
                int position3 = 1;
                if (pos.length > 2) {
                    position3 = pos[2];
                }
                QDBookManager.getInstance().saveReadPosition(
                        mBookItem._Id, pos[0], pos[1],
                        position3, progress,
                        unReadChapter, contentServerID, saveScrollPos, saveScrollToExtra, mFlipView.getFlipMode());
            }
            mBookItem.Position = pos[0];
            mBookItem.Position2 = pos[1];
            mBookItem.Position3 = pos.length > 2 ? pos[2] : 1;
            // This takes the last written offset, not saveScrollPos, when no write happened.
            mBookItem.StartScrollY = mSaveScrollPos;
        }
    }

    private void saveReadTime() {
        if (mBookItem == null) {
            return;
        }
        // The update runs on the reader pool, not on the calling thread.
        Runnable task = () -> updateBookLastReadTime();
        ReaderThreadPool.getPool().submit(task);
    }

    /**
     * The last read time is updated for every book, before the type and shelf checks that gate the
     * automatic bookmark.
     */
    private void saveReadBookMark() {
        if (mBookItem == null) {
            return;
        }
        long bookMarkTime = System.currentTimeMillis();
        QDBookManager.getInstance()
                .updateLastReadTime(mBookItem._Id,
                        bookMarkTime);
        // 非书籍内容，所有情况都直接返回
        if (!isQDReader() && !isQDEpubReader()) {
            return;
        }
        if (!QDBookManager.getInstance()
                .isInBookShelf(mBookItem.QDBookId)) {
            return;
        }
        boolean isDownload = EpubChapterContentManager
                .getInstance(mBookItem.QDBookId)
                .isChapterDownloaded(mController.getCurrentChapterId());
        // An epub chapter must be downloaded, and a QD chapter must be readable, before a bookmark
        // is added.
        if (isQDEpubReader() && !isDownload) {
            return;
        }
        if (isQDReader()
                && !QDChapterManager
                        .getInstance(mBookItem.QDBookId,
                                true)
                        .isChapterReadable(mController.getCurrentChapterId())) {
            return;
        }
        addBookMark(bookMarkTime, 1, true);
    }

    private void restoreSetting() {
        // No dialog is shown for a finishing activity. The reset runs only on the positive button.
        if (mActivity.isFinishing()) {
            return;
        }
        QDAlertDialogBuilder builder = new QDAlertDialogBuilder(
                mContext);
        builder.setTitle(getString(StringIds.tishi));
        builder.setIcon(android.R.drawable.ic_dialog_info);
        builder.setMessage(StringIds.chongzhisuoyoushezhi);
        builder.setPositiveButton(
                StringIds.queding,
                (dialogInterface, i) -> resetAppAndExit(dialogInterface, i));
        builder.setNegativeButton(StringIds.quxiao, null);
        builder.show();

    }

    private void resetCustomBg() {
        mUserSetting.setBackground(-1);
        // The event is posted only when a custom background flag was set.
        if (mUserSetting.getCustomBgFlag() == 1) {
            mUserSetting.setCustomBgFlag(0);
            postEvent(150);
        }
        // Flip reset and refresh run in the callback, after the theme is applied at the current
        // size.
        QDReaderThemeManager.getInstance().applyTheme(mBookItem.QDBookId, mScreenWidth,
                mScreenHeight, () -> resetFlipAndRefreshOnResize());
    }

    private void reportQQGroupImpression() {
        if (getCurrentPageItem() != null
                && getCurrentPageItem()
                        .getRichLineItems() != null) {
            ArrayList<QDRichLineItem> richLineItemList = getCurrentPageItem().getRichLineItems();
            for (int i = 0; i < richLineItemList.size(); ++i) {
                QDRichLineItem lineItem = richLineItemList.get(i);
                // A null line ends the scan, so lines after it are not reported.
                if (lineItem == null) {
                    return;
                }
                // Each matching line gets its own impression.
                if (lineItem.getChapterActivityType() == 90001) {
                    AutoTracker.trackImpression(
                            new AutoTrackerItem.Builder()
                                    .setPn("QDReaderActivity")
                                    .setPdt("1")
                                    .setPdid(String.valueOf(getCurrentPageItem().getQdBookId()))
                                    .setCol("jiaqun")
                                    .setDt("56")
                                    .setDid(String
                                            .valueOf(lineItem.getChapterActivityId()))
                                    .buildCol());
                }
            }
        }
    }
}
