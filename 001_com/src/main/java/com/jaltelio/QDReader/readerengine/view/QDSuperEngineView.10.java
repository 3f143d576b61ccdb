package com.jaltelio.QDReader.readerengine.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.bean.SingleTrackerItem;
import com.jaltelio.QDReader.common.event.EventMessage2;
import com.jaltelio.QDReader.component.report.ReportManager;
import com.jaltelio.QDReader.component.report.ReportParam;
import com.jaltelio.QDReader.component.tts.TTSEntity;
import com.jaltelio.QDReader.component.tts.TTSNotificationUtil;
import com.jaltelio.QDReader.core.event.EventBus;
import com.jaltelio.QDReader.core.util.DeviceUtil;
import com.jaltelio.QDReader.core.util.DimensionUtil;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.framework.widget.popupwindow.QDPopupWindow;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.readerengine.controller.QDBookController;
import com.jaltelio.QDReader.readerengine.controller.ReaderController;
import com.jaltelio.QDReader.readerengine.controller.TTSController;
import com.jaltelio.QDReader.readerengine.entity.qd.QDBookImageItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDParaItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageItem;
import com.jaltelio.QDReader.readerengine.fragment.QDReaderImageFragment;
import com.jaltelio.QDReader.readerengine.theme.QDReaderThemeManager;
import com.jaltelio.QDReader.readerengine.view.flip.FlipView;
import com.jaltelio.QDReader.readerengine.view.menu.QDReaderTTSDialog;
import com.jaltelio.QDReader.readerengine.view.menu.ReaderAutoScrollDialog;
import com.jaltelio.QDReader.readerengine.view.menu.ReaderMenuView;
import com.jaltelio.QDReader.readerengine.view.pageflip.scrollpage.ScrollFlipView;
import com.jaltelio.QDReader.readerengine.widget.ChapterSwitchFullWidget;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.ChapterItem;
import com.jaltelio.QDReader.repository.entity.ParagraphCommentCountItem;
import com.jaltelio.QDReader.repository.entity.QDBookMarkItem;
import com.jaltelio.QDReader.resource.IdIds;
import com.jaltelio.QDReader.resource.StringIds;
import com.ixlefen.readercore.ReaderCoreManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

@SuppressLint("ViewConstructor")
public class QDSuperEngineView extends QDBaseEngineView implements View.OnTouchListener {
    private Runnable mAddSearchResultTask;
    private String mPendingSearchResultKeyword;
    private TtsAutoStarter mAutoStartTTSHelper;
    private Runnable mAddParagraphHighlightResultTask;
    public boolean mIsAutoScroll;
    private boolean mIsMidPageCardWidgetPlay = false;
    private RelativeLayout mEngineRootView;
    private QDReaderTTSDialog mReaderTTSDialog;
    private boolean mIsShowReadingList;
    private ReaderAutoScrollDialog mReaderAutoScrollDialog;
    private TTSController mTTSController;
    private QDReaderImageFragment mImageFragment;
    private float mDownX;
    private float mDownY;
    private QDEngineViewFloatManager floatContent;
    private ChapterSwitchFullWidget chapterSwitchFullWidget;
    private boolean cloudProgressHasShow = false;
    private Boolean mMidPageCardWidgetFullScreen;
    private FlipView mFlipView;
    private QDPopupWindow mMarkPopWindow;
    private ReaderController mController;
    private ReaderMenuView mReaderMenuView;


    private void applyPendingSearchResult() {
        addSearchResultMask(mPendingSearchResultKeyword);
        // Both fields are cleared after applying, so the same keyword is not applied again.
        this.mPendingSearchResultKeyword = null;
        this.mAddSearchResultTask = null;
    }

    private void applyParagraphHighlightResult(int paragraphId) {
        addParagraphHighlightResultMask(paragraphId);
        // The task reference is dropped once it has run.
        this.mAddParagraphHighlightResultTask = null;
    }
    public boolean canShowMZY() {
        if (this.floatContent.getChildCount() > 0) {
            return false;
        }
        ChapterSwitchFullWidget chapterSwitchFullWidget = this.chapterSwitchFullWidget;
        // False while the float container has any child, or while the chapter switch widget is
        // attached and visible.
        return chapterSwitchFullWidget == null || !chapterSwitchFullWidget.isAttachedToWindow() || this.chapterSwitchFullWidget.getVisibility() != View.VISIBLE;
    }
    public boolean checkIfSupportChapterComment() {
        if (this.isChapterCommentEnable()) {
            return true;
        }
        // A toast is shown when chapter comments are disabled, and false is returned.
        QDToast.show(this.mContext, this.getString(StringIds.benzhangshuo_weikaifang), false, this.mContext.getClass().getName());
        return false;
    }

    @Override
    public void closeAllWin() {
        // Only the reader menu is closed here.
        ReaderMenuView readerMenuView = this.mReaderMenuView;
        if (readerMenuView != null) {
            readerMenuView.closeMenu();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        int keyCode = keyEvent.getKeyCode();
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
                || keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            // While the mid-page card plays, these keys are left unhandled so they keep their
            // normal effect.
            if (this.mIsMidPageCardWidgetPlay) {
                return false;
            } else if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                return true;
            } else {
                // With the mark popup open, the first press only closes it and leaves edit mode.
                // No page is turned.
                QDPopupWindow popupWindow = this.mMarkPopWindow;
                if (popupWindow != null && popupWindow.isShowing()) {
                    this.mMarkPopWindow.dismiss();
                    this.cancelEditMode();
                    return true;
                } else if (ReaderCoreManager.getInstance() != null && ReaderCoreManager.getInstance().isPageTurnLocked()) {
                    return true;
                } else {
                    TTSController ttsController = this.mTTSController;
                    // While TTS is playing, the keys are left to the system so they can change the
                    // volume.
                    if (ttsController != null && ttsController.isPlaying()) {
                        return false;
                    } else if (this.mUserSetting.getVolumeKeyPageTurn() == 1) {
                        this.hideReadBar();
                        this.nextPage();
                        BookItem book = this.mBookItem;
                        ReportManager.report(
                                "qd_F49",
                                true,
                                new ReportParam(20161017, book != null ? String.valueOf(book.QDBookId) : ""),
                                new ReportParam(20161018, this.mController != null ? String.valueOf(this.mController.getChapterId()) : ""),
                                new ReportParam(20162012, String.valueOf(!this.isQDReader() ? 1 : 0)));
                        return true;
                    } else {
                        return false;
                    }
                }
            }
        } else if (keyCode != KeyEvent.KEYCODE_VOLUME_UP
                && keyCode != KeyEvent.KEYCODE_DPAD_UP
                && keyCode != KeyEvent.KEYCODE_DPAD_LEFT) {
            return false;
        } else if (this.mIsMidPageCardWidgetPlay) {
            return false;
        } else if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
            return true;
        } else {
            QDPopupWindow popupWindow2 = this.mMarkPopWindow;
            if (popupWindow2 != null && popupWindow2.isShowing()) {
                this.mMarkPopWindow.dismiss();
                this.cancelEditMode();
                return true;
            } else {
                TTSController ttsController2 = this.mTTSController;
                if (ttsController2 != null && ttsController2.isPlaying()) {
                    return false;
                } else if (this.mUserSetting.getVolumeKeyPageTurn() == 1) {
                    this.hideReadBar();
                    this.prevPage();
                    BookItem book2 = this.mBookItem;
                    ReportManager.report(
                            "qd_F49",
                            true,
                            new ReportParam(20161017, book2 != null ? String.valueOf(book2.QDBookId) : ""),
                            new ReportParam(20161018, this.mController != null ? String.valueOf(this.mController.getChapterId()) : ""),
                            new ReportParam(20162012, String.valueOf(!this.isQDReader() ? 1 : 0)));
                    return true;
                } else {
                    return false;
                }
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        if (this.isMiddlePageWhenSlide() && !this.isScrollFlipView()) {
            // On a middle page in non-scroll mode, every event except a short tap goes to both the
            // flip view and the children, so a drag can still turn the page over the card. In
            // full-screen card mode the flip view gets nothing.
            if (this.mMidPageCardWidgetFullScreen) {
                return super.dispatchTouchEvent(motionEvent);
            } else if (motionEvent.getAction() == 0) {
                this.mDownX = motionEvent.getX();
                this.mDownY = motionEvent.getY();
                this.mFlipView.handleTouchEvent(motionEvent, true);
                return super.dispatchTouchEvent(motionEvent);
            } else if (motionEvent.getAction() == 2) {
                this.mFlipView.handleTouchEvent(motionEvent, true);
                return super.dispatchTouchEvent(motionEvent);
            } else if (motionEvent.getAction() != MotionEvent.ACTION_UP
                    && motionEvent.getAction() != MotionEvent.ACTION_CANCEL) {
                this.mFlipView.handleTouchEvent(motionEvent, true);
                return super.dispatchTouchEvent(motionEvent);
            } else if (Math.abs(motionEvent.getX() - this.mDownX) < 20.0f
                    && Math.abs(motionEvent.getY() - this.mDownY) < 20.0f) {
                return super.dispatchTouchEvent(motionEvent);
            } else {
                this.mFlipView.handleTouchEvent(motionEvent, true);
                return true;
            }
        } else {
            return super.dispatchTouchEvent(motionEvent);
        }
    }

    public void doSaveParagraphCountAction(
            long chapterId,
            int paragraphNo,
            int textCount,
            int audioCount) {
        // Nothing is saved when both counts are zero.
        if (textCount == 0) {
            if (audioCount == 0) {
                return;
            }
        }
        ParagraphCommentCountItem item = new ParagraphCommentCountItem();
        item.setParagraphId(paragraphNo);
        item.setAudioCount(audioCount);
        item.setTextCount(textCount);
        this.saveOrUpdateParagraphCommentCount(chapterId, item);
    }

    public void doSaveParagraphOrSentenceCommentAction(
            long chapterId, Intent intent, int requestCode) {
        this.doSaveParagraphOrSentenceComment(chapterId, intent, requestCode);
        // For request code 1028, the mark popup is also closed and edit mode is left after saving.
        if (requestCode == 1028) {
            if (this.mMarkPopWindow != null && this.mMarkPopWindow.isShowing()) {
                this.mMarkPopWindow.dismiss();
            }
            this.cancelEditMode();
        }
    }

    @Override
    public ChapterItem getChapterItem() {
        if (this.mController == null) {
            return null;
        } else {
            return this.mController.getChapterItem();
        }
    }

    @Override
    public long getCurrentChapterId() {
        return this.mController != null
                ? this.mController.getChapterId()
                : 0L;
    }

    @Override
    public QDRichPageItem getCurrentPageItem() {
        return this.mController != null
                ? this.mController.getCurrentPageItem()
                : null;
    }

    public int getCurrentPageType() {
        QDRichPageItem page = this.getCurrentPageItem();
        // 0 is returned both for a missing page or type and for the first page type, so callers
        // cannot tell them apart.
        return page != null
                && page.getPageType() != null
                ? page.getPageType().ordinal()
                : 0;
    }

    private void showReadImageFragment(QDBookImageItem imageItem, int paragraphOffset, int commentCount) {
        this.mFragmentTransaction = this.mFragmentManager.beginTransaction();
        // The fragment and its listener are created once and reused. Each call only updates the
        // image, offset and comment count before replacing the root content.
        if (this.mImageFragment == null) {
            this.mImageFragment = new QDReaderImageFragment();
            this.mImageFragment.setFragmentListener(new QDReaderImageFragment.FragmentListener() {
                @Override
                public void onShowToast(int messageId) {
                    QDSuperEngineView.this.showToast(messageId);
                }

                @Override
                public void onClose(boolean refresh) {
                    QDSuperEngineView.this.hideReadImageFragment();
                    if (refresh) {
                        QDSuperEngineView.this.refreshScreen();
                    }
                }

                @Override
                public void onParagraphCommentClick(int paragraphNo, String imageTag) {
                    // A visible image view is closed before the event is posted.
                    if (QDSuperEngineView.this.mImageFragment != null && QDSuperEngineView.this.mImageFragment.isVisible()) {
                        QDSuperEngineView.this.mImageFragment.fragmentClose();
                    }
                    EventMessage2 event = new EventMessage2(138);
                    event.setChapterId(QDSuperEngineView.this.mController.getChapterId());
                    Object[] sendInfo = new Object[4];
                    // An empty rect is sent with a synthetic paragraph that carries only the
                    // paragraph number and the image flag. The fourth slot stays null.
                    sendInfo[0] = new RectF(0.0f, 0.0f, 0.0f, 0.0f);
                    QDParaItem paragraph = new QDParaItem();
                    paragraph.setParaNo(paragraphNo);
                    paragraph.setImgParagraph(true);
                    sendInfo[1] = paragraph;
                    sendInfo[2] = imageTag;
                    event.setParams(sendInfo);
                    EventBus.getInstance().post(event);
                }

                @Override
                public void onSaveImage(String imagePath) {
                    QDSuperEngineView.this.saveReadImage(imagePath);
                }
            });
        }
        this.mImageFragment.setBookImage(imageItem);
        this.mImageFragment.setParagraphOffset(paragraphOffset);
        this.mImageFragment.setParagraphCommentCount(commentCount);
        this.mFragmentTransaction.replace(IdIds.qd_reader_layoutRoot, this.mImageFragment);
        this.mFragmentTransaction.commit();
    }
    private void showReadingProgressDialog(
            final ArrayList<QDBookMarkItem> arrayList) {
        QDSuperEngineView engineView;
        ArrayList<QDBookMarkItem> filteredList;
        if (this.mActivity.isFinishing()) {
            return;
        }
        if (!this.mIsShowReadingList
                && this.mBookItem != null) {
            // The copy is filtered while the original list is iterated, so marks can be removed
            // without disturbing the iterator. The dialog is given only the marks that survive.
            filteredList = new ArrayList<>(arrayList);
            // Drop marks whose times differ by more than five minutes and marks inside the current page.
            Iterator<QDBookMarkItem> iterator = arrayList.iterator();
            while (iterator.hasNext()) {
                QDBookMarkItem qDBookMarkItem = iterator.next();
                if (Math.abs(qDBookMarkItem.CreateTime - qDBookMarkItem.HostTime) > 300000L) {
                    filteredList.remove(qDBookMarkItem);
                    continue;
                }
                // A mark counts as inside the current page when its Position equals the current
                // chapter id and its Position2 lies in [startPos, endPos) of the current page. For
                // example, with startPos 1200 and endPos 1850, Position2 1850 is kept and
                // Position2 1200 is dropped.
                if (this.mController.getChapterId() == qDBookMarkItem.Position) {
                    QDRichPageItem currentPageItem = this.mController.getCurrentPageItem();
                    if (currentPageItem != null
                            && currentPageItem.getStartPos() <= qDBookMarkItem.Position2
                            && currentPageItem.getEndPos() > qDBookMarkItem.Position2) {
                        filteredList.remove(qDBookMarkItem);
                    }
                }
            }
            if (filteredList.size() == 0) {
                return;
            }
            // Only the first remaining mark is compared. If the book was last read at or after
            // that mark's CreateTime, no dialog is shown.
            if (this.mBookItem.LastReadTime >= filteredList.get(0).CreateTime) {
                return;
            }
            // Auto-started TTS is cancelled before the dialog appears, and dismissing the dialog
            // goes through onAutoStartDialogDismiss.
            this.mAutoStartTTSHelper.cancel();
            ReadingProgressDialog.Builder builder = new ReadingProgressDialog.Builder(this.mContext);
            builder.setBookMarkList(filteredList);
            builder.setController(this.mController);
            builder.setTitle(this.getString(StringIds.yuedu_jindu_tongbu));
            builder.setConfirmText(this.getString(StringIds.tiaozhuan));
            builder.setOnConfirmListener((dialogInterface, element) -> goToSelectedBookMark(filteredList, dialogInterface, element));
            ReadingProgressDialog progressDialog = builder.build();
            progressDialog.setOnCancelListener(this::onAutoStartDialogDismiss);
            progressDialog.show(true);
            engineView = this;
            // Both flags are set only after a successful show, so the dialog appears at most once
            // per view. An empty list or an older mark leaves them unset.
            engineView.cloudProgressHasShow = true;
            engineView.mIsShowReadingList = true;
        }
    }
    private void showTTSDataStartDialog() {
        if (this.mBookItem == null) {
            return;
        }
        new TTSDataStartPopup(this.getContext(), this, this.mBookItem.QDBookId).showAtCenter();
    }

    private void showTTSPlayMenu() {
        if (this.mBookItem == null) {
            return;
        }
        // The menu is marked as showing before the dialog is built and shown.
        this.mTTSController.setMenuShowing(true);
        this.initializeTtsDialog();
        this.mReaderTTSDialog.setMenuListener(new MenuStateProvider());
        this.mReaderTTSDialog.show();
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("qdBookId", String.valueOf(this.mBookItem.QDBookId));
        dataMap.put("col", "ttsmenu");
        com.jaltelio.QDReader.autotracker.ViewTracker.bind(
                this.mReaderTTSDialog.getBuilder().getContentView(),
                "QDReaderActivity_QDReaderTTSDialog",
                dataMap,
                new int[]{IdIds.btnTTSStop, IdIds.layoutCloseTime},
                new SingleTrackerItem(String.valueOf(this.mBookItem.QDBookId)));
    }

    private void startAutoScroll() {
        ReaderController readerController = this.mController;
        if (
                readerController != null &&
                        readerController.isLastPage()
        ) {
            this.showToast(StringIds.islastpage);
            this.mIsAutoScroll = false;
            ReaderMenuView readerMenuView = this.mReaderMenuView;
            if (readerMenuView != null) {
                readerMenuView.closeMenu();
            }
            return;
        } else  {
            // In scroll mode, the paragraph at the current scroll offset is recorded before the
            // root is cleared and the flip view is set up again. This applies only with a
            // QDBookController.
            if (
                    this.isScrollFlipView()
            ) {
                int offSet = ((ScrollFlipView)this.mFlipView).getCurrScrollPos();
                int paragraphIndex = ((ScrollFlipView)this.mFlipView).getParagraphIndex(this.mController.getChapterId(), offSet);
                if (
                        this.mController instanceof QDBookController
                ) {
                    ((QDBookController)this.mController).setScrollStartParagraph(paragraphIndex);
                }
            }
            this.mIsAutoScroll = true;
            this.mEngineRootView.removeAllViews();
            this.initFlipView(true);
            if (
                    this.mFlipView != null
            ) {
                // -1 is MATCH_PARENT for both width and height.
                this.mEngineRootView.addView(this.mFlipView, -1, -1);
            }
            this.mController.setAutoScroll(true);
            this.refreshCurrentAndNext(false);
            ScreenUtil.updateSystemUi(this.mActivity.getWindow().getDecorView(), this.mActivity, this.isFullScreen(), false);
            // The scroll loop runs on its own thread, started only after the controller and pages
            // are prepared.
            Thread autoScrollThread = new Thread(() -> autoScrollLoop());
            autoScrollThread.start();
        }
    }

    private void stopAutoScrollDialog() {
        if (
                this.mReaderAutoScrollDialog == null
        ) {
            this.mReaderAutoScrollDialog = new ReaderAutoScrollDialog(this.mActivity);
            this.mReaderAutoScrollDialog.setMenuListener(new MenuStateProvider());
        }
        this.mReaderAutoScrollDialog.showDialog();
    }

    /**
     * s is sent as the button name and l as the chapter id.
     */
    private void submitBuyPagePointTracker(String s, long l) {
        AutoTracker.trackClick(
                new com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem.Builder()
                        .setPn("QDReaderActivity")
                        .setPdt("1")
                        .setPdid(String.valueOf(this.mBookItem.QDBookId))
                        .setChapid(String.valueOf(l))
                        .setAbtest(this.getBuyPageABTest())
                        .setBtn(s)
                        .buildClick());
    }

    private void switchEyeProtection() {
        this.postEvent(137);
        if (
                this.isScrollFlipView()
        ) {
            // In scroll mode, the scroll position is synced from the flip view before the screen
            // is redrawn.
            this.setScrollFromFlipView();
        }
        this.refreshScreen();
    }

    private void switchLight() {
        ReportParam reportParam = new ReportParam(20161017, this.mBookItem != null ? String.valueOf(this.mBookItem.QDBookId) : "");
        ReportParam reportParam2 = new ReportParam(20161018, String.valueOf(this.mController.getChapterId()));
        // Any night mode other than 0 is switched to 0. The report carries the label of the mode
        // being switched to.
        if (this.mUserSetting.getNightMode() == 0) {
            this.mUserSetting.setNightMode(1);
            ReportManager.report(
                    "qd_F29",
                    false,
                    reportParam,
                    reportParam2,
                    new ReportParam(20161032, this.getString(StringIds.yejianmoshi)),
                    new ReportParam(20162012, String.valueOf(!this.isQDReader() ? 1 : 0)));
        } else {
            this.mUserSetting.setNightMode(0);
            ReportManager.report(
                    "qd_F29",
                    false,
                    reportParam,
                    reportParam2,
                    new ReportParam(20161032, this.getString(StringIds.rijianmoshi)),
                    new ReportParam(20162012, String.valueOf(!this.isQDReader() ? 1 : 0)));
        }
        // The theme is applied after the setting changes, and onSettingsChanged runs from its
        // callback.
        QDReaderThemeManager.getInstance().applyTheme(
                this.mBookItem.QDBookId,
                this.mScreenWidth,
                this.mScreenHeight,
                () -> onSettingsChanged());
    }

    private void updateTTSNotification() {
        // The notification is updated only while TTS is started.
        if (!this.isStartTTS()) {
            return;
        }
        TTSEntity ttsData = this.getTTSEntity();
        TTSNotificationUtil.showNotification(
                this.getContext(),
                ttsData.title,
                ttsData.author,
                ttsData.coverUrl
        );
    }

    private void updateToolbarPopWindow(QDMarkPopView toolbarPopView) {
        int toolbarWidth = toolbarPopView.getRealWidth();
        int toolbarHeight = toolbarPopView.getRealHeight();
        int maxPopHeight = toolbarPopView.getPopMaxHeight();

        Point startPoint = toolbarPopView.getStartPoint();
        int startX = startPoint.x;
        int startY = startPoint.y;

        Point endPoint = toolbarPopView.getEndPoint();
        int endX = endPoint.x;
        int endY = endPoint.y;

        int navBarHeight = DeviceUtil.getNavigationBarHeight();

        int showPopType = -1;   // center
        int targetX = startX;
        int targetY = startY;

        // The toolbar goes below the selection when it fits above the navigation bar, otherwise
        // above when it clears the status bar, otherwise in the centre. The below case is centred
        // on the end point, and the above case keeps startX.
        if ((endY + maxPopHeight) < (this.mVisibleHeight - navBarHeight)) {
            toolbarPopView.setArrowDirection(1, -1);
            showPopType = 0;    // bottom
            targetX = endX - toolbarWidth / 2;
            targetY = endY + dip2px(16.0f) + dip2px(16.0f);
        } else if ((startY - maxPopHeight) > DeviceUtil.getStatusBarHeight()) {
            toolbarPopView.setArrowDirection(0, -1);
            showPopType = 1;    // top
            // Above the selection, the real height is used only when it is between 0 and the
            // maximum. Otherwise the maximum height keeps the gap at 16 dp.
            if (toolbarHeight > 0 && toolbarHeight < maxPopHeight) {
                targetY = startY - toolbarHeight - dip2px(16.0f);
            } else {
                targetY = startY - maxPopHeight - dip2px(16.0f);
            }
        }

        // The horizontal clamp keeps a 16 dp margin. For example, with a screen width of 1080, a
        // toolbar width of 600, endX 900 and density 3: targetX = 900 - 300 = 600, and 600 + 600
        // >= 1080, so targetX = 1080 - 600 - 48 = 432.
        if (targetX < dip2px(1.0f)) {
            targetX = dip2px(16.0f);
        } else if ((targetX + toolbarWidth) >= DeviceUtil.getScreenWidth()) {
            targetX = DeviceUtil.getScreenWidth() - toolbarWidth - DimensionUtil.dp2px(16.0f);
        }

        if (showPopType == 1 && targetY < DeviceUtil.getStatusBarHeight()) {
            targetY = DeviceUtil.getStatusBarHeight();
        } else if (showPopType == 0
                && (this.mVisibleHeight - toolbarHeight - navBarHeight) < targetY) {
            targetY = this.mVisibleHeight - toolbarHeight - navBarHeight;
        }

        if (showPopType == -1) {
            toolbarPopView.setArrowDirection(1, -1);
            this.mMarkPopWindow.showAtLocation(this.mFlipView, Gravity.CENTER, 0, 0);
        } else {

            int toolbarOrientation = 0;
            int statusBarHeight = 0;

            // The status bar height is added to y only when full-screen mode is 0.
            if (this.mUserSetting.getFullScreenMode() == 0) {
                statusBarHeight = this.mStatusBarHeight + 0;
            }
            if (this.mMarkPopWindow.isShowing()) {
                this.mMarkPopWindow.update(targetX, targetY + statusBarHeight, toolbarWidth, toolbarHeight);
            } else {
                this.mMarkPopWindow.setWidth(toolbarWidth);
                this.mMarkPopWindow.setHeight(toolbarHeight);
                // A gravity of 0 is Gravity.NO_GRAVITY, so targetX and targetY are used as given.
                // An open window is moved with update instead of being shown again.
                this.mMarkPopWindow.showAtLocation(this.mFlipView, toolbarOrientation, targetX, targetY + statusBarHeight);
            }
        }

        AutoTracker.trackColumn(
                new com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem.Builder()
                        .setPn("QDReaderActivity")
                        .setCol("reader_toolbar_popwindow")
                        .setPdt("1")
                        .setPdid(String.valueOf(this.mBookItem.QDBookId))
                        .buildCol()
        );
        this.mFlipView.setIsShowMarkPop(true);
    }
    private void refreshChapterMarkLines(Object object) throws Exception {
        // The mark line spans are reloaded first so that the zero-delay refresh draws them.
        this.reloadCurrentChapterMarkLineSpans();
        this.refreshScreenDelay(0L);
    }
}
