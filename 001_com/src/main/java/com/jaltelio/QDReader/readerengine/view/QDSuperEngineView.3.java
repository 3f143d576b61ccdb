package com.jaltelio.QDReader.readerengine.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import com.qd.ui.component.util.BookCoverUrlUtil;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.component.api.AudioLimitApi;
import com.jaltelio.QDReader.component.api.BookMarkApi;
import com.jaltelio.QDReader.component.bll.manager.QDChapterManager;
import com.jaltelio.QDReader.component.bll.manager.BookMarkManager;
import com.jaltelio.QDReader.component.config.QDAppConfigHelper;
import com.jaltelio.QDReader.component.tts.TtsEntity;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.component.util.PermissionUtil;
import com.jaltelio.QDReader.core.thread.ReaderThreadPool;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.SharedPrefsUtil;
import com.jaltelio.QDReader.core.util.StorageUtil;
import com.jaltelio.QDReader.engine.StringIds;
import com.jaltelio.QDReader.engine.callback.MarkLineCallback;
import com.jaltelio.QDReader.engine.callback.PagerViewCallBack;
import com.jaltelio.QDReader.engine.callback.RetryListener;
import com.jaltelio.QDReader.framework.network.qd.QDHttpCallback;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.widget.popupwindow.QDPopupWindow;
import com.jaltelio.QDReader.readerengine.cache.QDRichPageCache;
import com.jaltelio.QDReader.readerengine.controller.DecorationController;
import com.jaltelio.QDReader.readerengine.controller.MarkLineController;
import com.jaltelio.QDReader.readerengine.controller.ReaderController;
import com.jaltelio.QDReader.readerengine.entity.QDRichPageCacheItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageType;
import com.jaltelio.QDReader.readerengine.view.flip.DragFlipView;
import com.jaltelio.QDReader.readerengine.view.flip.DragVerticalFlipView;
import com.jaltelio.QDReader.readerengine.view.flip.FlipView;
import com.jaltelio.QDReader.readerengine.view.flip.NoneFlipView;
import com.jaltelio.QDReader.readerengine.view.flip.RealFlipView;
import com.jaltelio.QDReader.readerengine.view.menu.AutoScrollDialog;
import com.jaltelio.QDReader.readerengine.view.menu.QDReaderTTSDialog;
import com.jaltelio.QDReader.readerengine.view.menu.ReaderMenuView;
import com.jaltelio.QDReader.readerengine.view.pageflip.scrollpage.ScrollFlipView;
import com.jaltelio.QDReader.readerengine.widget.ChapterSwitchFullWidget;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.ParagraphCommentItem;
import com.jaltelio.QDReader.repository.entity.QDBookMarkItem;
import com.jaltelio.QDReader.repository.entity.QDLocalBookMarkItem;
import java.util.ArrayList;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("ViewConstructor")
public class QDSuperEngineView extends QDBaseEngineView implements View.OnTouchListener {
    private FlipView mFlipView;
    private QDPopupWindow mAutoBuyWindow;
    private ReaderController mController;
    private DecorationController mDecorationController;

    private ChapterSwitchFullWidget chapterSwitchFullWidget;

    private QDEngineViewFloatManager floatContent;

    //云同步进度是否显示
    private boolean cloudProgressHasShow = false;

    private int mSettingEngineViewHeight;
    private int mSettingEngineViewWidth;

    private ReaderMenuView mReaderMenuView;

    private AutoScrollDialog mReaderAutoScrollDialog;

    public boolean mIsAutoScroll;

    private QDPopupWindow mMarkPopWindow;

    private QDChapterAdvanceGuideHelpDialog guideDialog;

    private QDReaderTTSDialog mReaderTTSDialog;

    private MarkLineController mMarkLineController;

    private TtsAutoStarter mAutoStartTTSHelper;

    /**
     * -2 marks "no TTS position". These are static, so every engine view shares them, and
     * clearSpeakPosition resets them to the same value.
     */
    public static int ttsPageIndex = -2;
    public static int ttsParagraphIndex = -2;
    private boolean mIsReInit;
    private boolean mIsScrollStartTTS;

    private RectF lastGuideRect = new RectF();
    private boolean isSelectedDictSearch = false;
    private boolean hasCheckUpdate = false;

    /**
     * Limits are applied only when Result is 0 and LimitInfo exists. AdId replaces the book's
     * value only when positive. On error the limit fields are zeroed, so the menu shows no limit
     * rather than old values.
     */
    private void checkAudioLimitInfo() {
        if (mBookItem == null) {
            return;
        }
        AudioLimitApi.getAudioLimitInfo(mContext, mBookItem.QDBookId, new QDHttpCallback() {
            @Override
            public void onSuccess(QDHttpResp result) {
                if (result == null || result.getJson() == null) {
                    return;
                }
                JSONObject jsonObject = result.getJson();
                int resultCode = jsonObject.optInt("Result");
                if (resultCode == 0) {
                    JSONObject data = jsonObject.optJSONObject("Data");
                    if (null != data) {
                        JSONObject limitInfo = data.optJSONObject("LimitInfo");

                        if(data.optLong("AdId") > 0) {
                            mBookItem.Adid = data.optLong("AdId");
                        }

                        if (limitInfo != null) {
                            mBookItem.LimitStatus = limitInfo.optInt("LimitStatus", 0);
                            mBookItem.LimitStart = limitInfo.optLong("LimitStart");
                            mBookItem.LimitEnd = limitInfo.optLong("LimitEnd");

                            if (mReaderMenuView != null) {
                                mReaderMenuView.setBookItem(mBookItem);
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(QDHttpResp error) {
                mBookItem.LimitStatus = 0;
                mBookItem.LimitStart = 0;
                mBookItem.LimitEnd = 0;
                if (mReaderMenuView != null) {
                    mReaderMenuView.setBookItem(mBookItem);
                }
            }
        });
    }

    /**
     * A stored width or height of 0 means not measured yet; isForce re-measures both. Height drops
     * the status bar unless the full-screen setting is 1. For example, 1920 px minus a 60 px bar
     * stores 1860. Visible height always equals the final screen height.
     */
    private void calcScreenWidthHeight(boolean isForce) {
        DisplayMetrics dm = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (mSettingEngineViewWidth == 0 || isForce) {
            mScreenWidth = dm.widthPixels;
            mSettingEngineViewWidth = mScreenWidth;
            mUserSetting.setEngineViewWidth(mSettingEngineViewWidth);
        } else {
            mScreenWidth = mSettingEngineViewWidth;
        }
        if (mSettingEngineViewHeight == 0 || isForce) {
            mScreenHeight = dm.heightPixels;
            if (mUserSetting.getSettingFullScreen() != 1) {
                mScreenHeight -= mStatusBarHeight;
            }
            mSettingEngineViewHeight = mScreenHeight;
            mUserSetting.setEngineViewHeight(mSettingEngineViewHeight);
        } else {
            mScreenHeight = mSettingEngineViewHeight;
        }
        mVisibleHeight = mScreenHeight;
    }

    /**
     * Any child in the float layer blocks the full-screen chapter end. Otherwise it may show
     * unless the widget is already attached and visible.
     */
    private boolean canShowChapterEndFull() {
        // 如果有其他层级的浮层在显示则不展示
        if (floatContent.getChildCount() > 0)
            return false;

        if (chapterSwitchFullWidget == null || !chapterSwitchFullWidget.isAttachedToWindow()
                || chapterSwitchFullWidget.getVisibility() != VISIBLE) {
            return true;
        }

        return false;
    }


    private class ContentPageCallback implements PagerViewCallBack {
    }

    private void cancelEditMode() {
        if (mFlipView != null) {
            mFlipView.setIsShowMarkPop(false);
            mFlipView.cancelMarkLine();
        }
        if (mMarkLineController != null) {
            mMarkLineController.clearSelection();
        }
        if (mMarkPopWindow != null) {
            mMarkPopWindow.dismiss();
        }
        isSelectedDictSearch = false;
        // The scroll flip view is not refreshed here.
        if (!isScrollFlipView()) {
            refreshScreen();
        }
    }

    /**
     * Without a controller nothing is torn down, not even the dialog. The TTS position is cleared
     * before the flip view leaves TTS mode. A scroll-started session restores page switch mode 6
     * and clears its flag; other sessions only refresh after 1000 ms.
     */
    private void cancelTTS(boolean isShowToast) {
        if (mController == null) {
            return;
        }
        if (mReaderTTSDialog != null) {
            mReaderTTSDialog.dismiss();
        }
        if (mReaderMenuView != null) {
            mReaderMenuView.onTTSFinished();
        }
        if (isShowToast) {
            showToast(StringIds.langdu_jiesu);
        }
        clearSpeakPosition();
        mFlipView.setIsStartTTS(false);
        if (mIsScrollStartTTS) {
            mIsScrollStartTTS = false;
            setPageSwitch(6);
        } else {
            refreshScreenDelay(1000);
        }
    }

    private void checkAutoBuyWindow() {
        // The reference is dropped only when the window was showing.
        if (mAutoBuyWindow != null && mAutoBuyWindow.isShowing()) {
            mAutoBuyWindow.dismiss();
            mAutoBuyWindow = null;
        }
    }

    private boolean checkFromSource() {
        // Only the first init (mIsReInit false) from the "bookinfo" source navigates. Precedence
        // is GoToPosition, then GoToParagraph, then ChapterId. A missing ChapterId becomes 0. It
        // returns true only when a jump was issued; a null GoToPosition or GoToParagraph array
        // falls through to false.
        if (!mIsReInit && mIntent != null && TextUtils.equals(mIntent.getStringExtra("FromSource"), "bookinfo")) {
            if (mIntent.hasExtra("GoToPosition")) {
                int[] array = mIntent.getIntArrayExtra("GoToPosition");
                if (array != null) {
                    // The third element is optional and defaults to 0, so a two-element array is
                    // accepted. Fewer than two elements would throw.
                    goToPosition(array[0], array[1], array.length > 2 ? array[2] : 0);
                    return true;
                }
            } else {
                if (isFromGoToParagraph()) {
                    long[] paraArr = mIntent.getLongArrayExtra("GoToParagraph");
                    if (paraArr != null) {
                        //章节id，段落索引
                        goToParagraph(paraArr[0], (int) paraArr[1]);
                        return true;
                    }
                } else {
                    long chapterId = 0;
                    chapterId = mIntent.getLongExtra("ChapterId", 0);
                    goToChapter(chapterId, true);
                    return true;
                }
            }
        }
        return false;
    }

    private void checkInteractionBarVisible() {
        if (isScrollFlipView()) {
            return;
        }
        if (isQDReader() && isContentPage() && mController.canShowInteractionBar()) {
            showInteractionBar();
        } else {
            hideInteractionBar();
        }
    }

    /**
     * False without an SD card; the check uses request code 1.
     */
    private boolean checkPermission() {
        boolean result = false;
        if (StorageUtil.hasSdcard()) {
            if (PermissionUtil.checkPermissions((Activity) getContext(),
                    new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    },
                    1, true)) {
                result = true;
            }
        }
        return result;
    }


    /**
     * The flag is consumed once; it is cleared even when there is no menu view.
     */
    private void checkReloadChapters() {
        if (mIsReloadChapters) {
            if (mReaderMenuView != null) {
                mReaderMenuView.reloadDirectory();
            }
            mIsReloadChapters = false;
        }
    }

    /**
     * While hasCheckUpdate is false, loading is shown and the update check runs on the pool
     * thread. Otherwise navigation to the last-page activity is posted to the main handler.
     */
    private void checkUpdateChapterList() {
        if (!hasCheckUpdate) {
            this.mLoadingFinishListener.onLoading("");
            ReaderThreadPool.d().submit(() -> {
                checkNewChapterUpdate();
            });
        } else {
            mHandler.post(() -> {
                goToLastPageActivity();
            });
        }
    }

    private void clearSpeakPosition() {
        mController.clearTTSPosition();
        ttsPageIndex = -2;
        ttsParagraphIndex = -2;
    }


    private void configPageTracker(int pageType) {
        if (mBookItem == null) return;
        // Only buy pages are reported.
        if (pageType == QDRichPageType.PAGE_TYPE_BUY.ordinal()) {
            long chapterId = getCurrentChapterId();
            AutoTracker.report(new AutoTrackerItem. Builder()
                    .setPn("QDReaderActivity")
                    .setPdt("1")
                    .setPdid(String.valueOf(mBookItem.QDBookId))
                    .setCol("readerVipPage")
                    .setChapid(String.valueOf(chapterId)).buildCol());
        }
    }

    /**
     * The dialog and its comment listener are built even when it is not shown. Showing is skipped
     * if the activity is finishing, cloud progress has been shown, or the reader moved off this
     * page. After 100 ms the page is checked again, since it may have changed meanwhile. The
     * preference flag is set only after a successful show.
     */
    private void createNewGuideDialog(QDRichPageItem richPageItem, RectF rect) {
        guideDialog = new QDChapterAdvanceGuideHelpDialog(getContext(), rect);
        guideDialog.setOnGoCommentListener(() -> showChapterEndComments(richPageItem));
        try {
            if (mActivity.isFinishing() || cloudProgressHasShow) {
                return;
            }
            if (mController.getCurrentPageItem().getPageIndex() != richPageItem.getPageIndex()) {
                return;
            }
            guideDialog.show();
            new Handler().postDelayed(() -> {
                dismissGuideIfPageChanged(richPageItem);
            }, 100);
            lastGuideRect = rect;
            AutoTracker.report(new AutoTrackerItem. Builder()
                    .setPn("QDChapterAdvanceGuideHelpDialog")
                    .buildCol());
            SharedPrefsUtil.putBoolean(getContext(), "has_show_chapter_advance_guide", true);
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    private void showChapterEndComments(QDRichPageItem richPageItem) {
        gotoChapterEndCommentList(richPageItem);
    }

    /**
     * The server delete is issued first, but the return value and toast reflect only the local
     * database deletion.
     */
    private boolean delBookMark(QDBookMarkItem markItem) {
        BookMarkApi.deleteBookMark(mContext, markItem.MarkID);
        ArrayList<QDBookMarkItem> marks = new ArrayList<>();
        marks.add(markItem);
        BookMarkManager manager = BookMarkManager.getInstance(mBookItem.QDBookId,
                QDUserManager.getInstance().getUserId());
        boolean result = manager.deleteBookMarks(marks);
        showToast(result ? StringIds.shanchu_shuqian : StringIds.shuqian_del_err, false);
        return result;
    }

    private boolean delLocalBookMark(QDLocalBookMarkItem localBookMarkItem) {
        boolean result = BookMarkManager.deleteLocalBookMark(localBookMarkItem);
        showToast(result ? StringIds.shanchu_shuqian : StringIds.shuqian_del_err, false);
        return result;
    }

    /**
     * The mark is removed from memory and spans are reloaded first, so the page redraws at once.
     * The database delete then runs on the pool thread.
     */
    private void deleteMarkLine(QDBookMarkItem item) {
        mMarkLineController.removeMarkLine(item);
        reloadCurrentChapterMarkLineSpans();
        ReaderThreadPool.d().submit(new Runnable() {
            public void run() {
                mMarkLineController.deleteMarkLineFromDb(item);
            }
        });
    }

    private void doProcessSwitchChapterByHand() {
        // Event 157 is posted only for QD reader while neither TTS nor auto scroll is active. The
        // float view is shown regardless.
        if (isQDReader() && !isStartTTS() && !mIsAutoScroll) {
               postEvent(157);
        }
        if (mDecorationController != null) {
            mDecorationController.showFloatView(floatContent);
        }
    }


    /**
     * Only request code 1028 is handled. The controller's current mark item is preferred and the
     * intent's bookMarkItem is the fallback. Nothing is saved unless both the mark and the comment
     * exist.
     */
    private void doSaveParagraphOrSentenceComment(long chapterId, Intent data, int requestCode) {
        if (data == null) {
            return;
        }
        if (requestCode == 1028) {
            ParagraphCommentItem commentItem = data.getParcelableExtra("commentItem");
            QDBookMarkItem bookmark = mMarkLineController.getCurrentMarkItem();
            if (bookmark == null) {
                bookmark = data.getParcelableExtra("bookMarkItem");
            }

            if (bookmark != null && commentItem != null) {
                // Review type 8 gets the reply label and related user prefixed, in the form label
                // + user + ":" + content.
                if (commentItem.getReviewType() == 8) {
                    commentItem.setContent(String.format("%s%s:%s", getString(StringIds.huifu),
                            commentItem.getRelatedUser(), commentItem.getContent()));
                }
                saveOrUpdateSentenceComment(bookmark, commentItem);
            }
        }
    }

    /**
     * The flag and controller are cleared before reInit, so reInit does not resume scrolling. The
     * scroll offset is taken from the current page only when one exists.
     */
    private void endAutoScroll() {
        mIsAutoScroll = false;
        mController.setAutoScroll(false);
        if (mReaderAutoScrollDialog != null) {
            mReaderAutoScrollDialog.dismiss();
        }
        if (mController.getCurrentPageItem() != null) {
            setScrollFromCurrentPageItem();
        }
        reInit(false, false);
    }

    private void dismissGuideIfPageChanged(QDRichPageItem richPageItem) {
        if (guideDialog != null && mController.getCurrentPageItem() != null && mController.getCurrentPageItem().getPageIndex() != richPageItem.getPageIndex()) {
            guideDialog.dismiss();
        }
    }

    /**
     * which indexes into list, and the dialog is dismissed only when that entry is non-null.
     * Positions are narrowed to int. Auto-start TTS is armed before the jump.
     */
    private void onCloudProgressSelected(ArrayList list, DialogInterface dialog, int which) {
        if (list.size() > 0) {
            QDBookMarkItem item = (QDBookMarkItem) list.get(which);
            if (item != null) {
                mAutoStartTTSHelper.setAutoStart(true);
                goToPosition((int) item.Position, (int) item.Position2, 0);
                showToast(StringIds.yitiaozhuan_yunduanjindu);
                dialog.dismiss();
            }
        }
    }

    /**
     * The position is saved before reloading. mIsReloadChapters makes the next checkReloadChapters
     * refresh the directory. The scroll view's page cache is cleared, or it would keep the old
     * pages.
     */
    private void forceReloadCurrentChapter() {
        if (mController == null) {
            return;
        }
        saveCurrPosition();
        if (mController.getCurrentChapter() != null) {
            try {
                if (mFlipView instanceof ScrollFlipView) {
                    ((ScrollFlipView) mFlipView).clearPageCache();
                }
                mIsReloadChapters = true;
                mController.loadChapter(mController.getChapterId(), true);
            } catch (Exception e) {
                Logger.exception(e);
            }
        }
    }

    /**
     * The default is "A". When the test is open, each group gets the upper-cased prefix and the
     * groups are comma-joined. Prefix "p" with groups "A,B" gives "PA,PB".
     */
    private String getBuyPageABTest() {
        String ret = "A";
        if (QDAppConfigHelper.isBuyPageABTestOpen()) {
            String s = QDAppConfigHelper.getBuyPageABTestGroups();
            String[] vipButtonReallyABRear = s.split(",");
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < vipButtonReallyABRear.length; i++) {
                sb.append(QDAppConfigHelper.getBuyPageABTestPrefix()
                        .toUpperCase());
                sb.append(vipButtonReallyABRear[i]);
                if (i < vipButtonReallyABRear.length - 1) {
                    sb.append(",");
                }
            }
            ret = sb.toString();
        }
        return ret;
    }

    /**
     * Returns null without a book or activity JSON, for a negative index, or for an index not
     * below the RecList length.
     */
    private JSONObject getChapterActivityItem(long cId, int paperIndex) {
        if (mBookItem == null) {
            return null;
        }
        QDChapterManager chapterManager = QDChapterManager.getInstance(mBookItem.QDBookId, true);
        JSONObject jo = chapterManager.getChapterActivityJson(cId);
        if (jo != null && paperIndex >= 0) {
            JSONArray activityList = jo.optJSONArray("RecList");
            if (activityList != null) {
                if (activityList.length() > paperIndex) {
                    return activityList.optJSONObject(paperIndex);
                }
            }
        }
        return null;
    }

    private int getChapterNameSpanLength(long chapterId) {
        QDChapterManager chapterManager = QDChapterManager.getInstance(mBookItem.QDBookId, true);
        String cn = chapterManager.getChapterName(chapterId);
        // Name length plus one; a 5-character name gives 6.
        int cntLen = cn.length() + 1;
        return cntLen;
    }

    private String[] getDirectory() {
        return mController.getDirectory();
    }

    private String getFlipViewName() {
        // Any other type, including ScrollFlipView, or a null view yields "UnKnownFlipView".
        String name = "UnKnownFlipView";
        if (mFlipView != null) {
            if (mFlipView instanceof DragFlipView) {
                name = "QDDragFlipView";
            } else if (mFlipView instanceof DragVerticalFlipView) {
                name = "QDDragVerticalFlipView";
            } else if (mFlipView instanceof RealFlipView) {
                name = "QDNewRealFlipView";
            } else if (mFlipView instanceof NoneFlipView) {
                name = "QDNoneFlipView";
            }
        }
        return name;
    }

    /**
     * Synchronized on the view. It searches only the current chapter's cached pages and returns
     * the first mid page with a matching id. An exception, such as a null mid-page model, is
     * printed and yields null.
     */
    private synchronized QDRichPageItem getMidPageModelById(long id) {
        QDRichPageCacheItem richPageCacheItem = QDRichPageCache.getInstance()
                .get(mController.getChapterId(), mBookItem.QDBookId);
        if (richPageCacheItem == null) {
            return null;
        }
        Vector<QDRichPageItem> pages = richPageCacheItem.getPageItems();
        if (pages == null) {
            return null;
        }
        try {
            for (QDRichPageItem page : pages) {
                if (page.getPageType() == QDRichPageType.PAGE_TYPE_MID_PAGE) {
                    if (page.getMidPageModel().getId() == id) {
                        return page;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Both buy page types share ReaderActionCallback. Other or null types get null.
     */
    private PagerViewCallBack getPagerViewCallBack(QDRichPageType pageType) {
        if (pageType == null) return null;
        switch (pageType) {
            case PAGE_TYPE_BUY:
                return new ReaderActionCallback();
            case PAGE_TYPE_ERROR:
                return new RetryCallback();
            case PAGE_TYPE_CONTENT:
                return new ContentPageCallback();
            case PAGE_TYPE_QD_EPUB_BUY:
                return new ReaderActionCallback();
        }
        return null;
    }

    private String getSelectedChapterContent(long chapterId, int startIndex, int endIndex) {
        StringBuffer stringBuffer = new StringBuffer();
        QDRichPageCacheItem chapter = QDRichPageCache.getInstance()
                .get(chapterId, mBookItem.QDBookId);
        if (chapter != null && chapter.getChapterContent() != null) {
            try {
                // The end index is inclusive, so it is clamped to the last character and
                // subSequence gets endIndex + 1. With content length 10 and endIndex 15, the call
                // becomes subSequence(start, 10). A start past the end throws, is logged, and an
                // empty string is returned.
                if (endIndex >= chapter.getChapterContent().length()) {
                    endIndex = chapter.getChapterContent().length() - 1;
                }
                stringBuffer.append(chapter.getChapterContent().subSequence(startIndex, endIndex + 1)
                        .toString().trim()
                        .replace("\u3000\u3000", ""));
            } catch (Exception e) {
                Logger.exception(e);
            }
        }
        return stringBuffer.toString();
    }

    private TtsEntity getTTSEntity() {
        TtsEntity entity = new TtsEntity();
        entity.coverUrl = BookCoverUrlUtil.getCoverUrl(mController.getBookId());
        entity.bookName = mController.getBookName();
        entity.chapterId = mController.getChapterId();
        entity.chapterName = mController.getChapterName();
        return entity;
    }

    /**
     * Returns true when the redirect listener handled it. Otherwise it leaves for the book case
     * and returns false.
     */
    private boolean goBack() {
        if (mRedirectListener.interceptGoBack()) {
            return true;
        }
        if (mRedirectListener.goBackToPrevious()) {
            return true;
        }
        goToBookCase();
        return false;
    }

    private void goToBookCase() {
        closeAllWin();
        postEvent(102);
    }

    private void goToBuy() {
        postEvent(12, new Object[]{0, "QDReaderMenu"});
    }

    private class RetryCallback implements RetryListener {

        @Override
        public void onRetry() {
            mIsReTry = true;
            postEvent(108);
        }
    }

    private class MarkLineReloadCallback implements MarkLineCallback {

        @Override
        public void onMarkLineChanged() {
            loadMarkLine();
        }
    }
}
