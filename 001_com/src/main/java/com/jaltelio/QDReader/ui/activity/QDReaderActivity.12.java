package com.jaltelio.QDReader.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import com.qd.ui.component.util.PermissionUtil;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.reader.callback.ReaderLayoutCallback;
import com.jaltelio.QDReader.reader.callback.ReaderStatusQuery;
import com.jaltelio.QDReader.component.bll.QDReaderTaskManager;
import com.jaltelio.QDReader.component.bll.ReadingTimeRewardTracker;
import com.jaltelio.QDReader.component.bll.manager.ReadDurationTracker;
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.component.util.FockUtil;
import com.jaltelio.QDReader.core.ActivityHandler;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.PreferenceUtils;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.core.util.SystemUiUtil;
import com.jaltelio.QDReader.event.ChapterHolder;
import com.jaltelio.QDReader.framework.widget.popupwindow.QDPopupWindow;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.other.ShareHelper;
import com.jaltelio.QDReader.readerengine.view.QDBaseEngineView;
import com.jaltelio.QDReader.readerengine.view.QDNewTTSGuideHelpDialog;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.QDBookMarkItem;
import com.jaltelio.QDReader.ui.dialog.order.BatchOrderDialog;
import com.jaltelio.QDReader.ui.modules.interact.InteractActionDialog;
import com.jaltelio.QDReader.util.TipDialogHelper;
import com.squareup.otto.Subscribe;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.readtime.ReadTimeReport;

import kotlinx.coroutines.Job;

/**
 * Reader screen that ties the engine view, read-time reporting and the audio float view to the
 * activity lifecycle. In these methods each AppMethodBeat.i(id) is closed by AppMethodBeat.o(id)
 * before every return, including early ones.
 */
public class QDReaderActivity extends BaseActivity implements Handler.Callback, BatchOrderDialog.OrderListener {

    private Job mRequestKeyJob;
    private boolean mGoToHBSuccessWeb;
    private boolean mIsCurrentActivityBeRetryReOpen;
    private String mFrom;
    private long qdBookId;
    private int mBookId;
    private BookItem mBookItem;
    public QDBaseEngineView mEngineView;
    private boolean mAutoStartTTS;
    public ActivityHandler mHandler;
    private ReadDurationTracker mReadDurationManager;

    private String mDownloadMidPageImageUrl;

    private boolean mIsDialogShow;

    private BroadcastReceiver mBatInfoReceiver;
    private boolean mHasPause;
    private Intent mIntent;
    private InteractActionDialog mInteractionDialog;
    private QDPopupWindow mSuccessHongBaoWindow;
    private int mSystemScreenLockTime;
    private ReadTimeReport mReadTimeSDK;
    private boolean isReadTimeStart;

    private ReadingTimeRewardTracker readTimeRewardManager;

    @Override
    protected void onNewIntent(Intent intent) {
        AppMethodBeat.i(24263);
        super.onNewIntent(intent);
        if (intent == null) {
            AppMethodBeat.o(24263);
            return;
        }

        com.jaltelio.QDReader.component.monitor.ReadAnalyticsReport.Companion.getInstance().onCreate(0);

        mIntent = intent;
        mFrom = mIntent.getStringExtra("from");
        mAutoStartTTS = getIntent().getBooleanExtra("AutoStartTTS", false);

        // A missing extra gives -1, so it is treated as a different book unless qdBookId is also
        // -1.
        long newBookId = mIntent.getLongExtra("QDBookId", -1L);
        // For another book, the current engine view is torn down and the screen is reloaded from
        // scratch behind the loading dialog.
        if (newBookId != qdBookId) {
            if (mEngineView != null) {
                mEngineView.hideReadBar();
            }
            removeEngineView();
            showLoadingDialog();
            initLoadingBackground();
            init();
        } else {
            long newChapterId = mIntent.getLongExtra("ChapterId", -1L);
            // Jumping to the middle page also needs a fresh engine view, even for the same book.
            if (mIntent.getBooleanExtra("isNeedGoToMidPage", false)) {
                removeEngineView();
                showLoadingDialog();
                initLoadingBackground();
                init();
            } else if (newChapterId == 0) {
                if (mEngineView != null) mEngineView.hideReadBar();
                showLoadingDialog();
                init();
            } else {
                // Any other chapter id, including a missing one (-1), goes to the existing engine
                // view. Without an engine view the intent is dropped.
                if (mEngineView != null) {
                    mIsCurrentActivityBeRetryReOpen = mIntent.getBooleanExtra("ReTry", false);
                    mEngineView.setIsCurrentActivityBeRetryOpen(mIsCurrentActivityBeRetryReOpen);

                    // A retry requests the key again before reloading. If no book item is loaded
                    // yet, the key is requested for book id 0.
                    if (mIsCurrentActivityBeRetryReOpen) {
                        long bookId = mBookItem != null ? mBookItem.QDBookId : 0;
                        mRequestKeyJob = FockUtil.INSTANCE.requestKey(this, bookId);
                        showLoadingDialog();
                        init();
                    } else {
                        mEngineView.onNewIntent(intent);
                        if (!isSavePosition()) {
                            QDToast.show(this, R.string.bj_, 1);
                        }
                    }
                }
            }
        }
        AppMethodBeat.o(24263);
    }

    @Override
    public void onOrdered(long serialID) {
        AppMethodBeat.i(24531);
        if (mEngineView != null) {
            mEngineView.refreshChapter(serialID);
        }
        AppMethodBeat.o(24531);
    }

    @Override
    public void onDownLoadChanged(long chapterId) {
    }

    @Override
    protected void onPause() {
        AppMethodBeat.i(24021);
        super.onPause();
        if (readTimeRewardManager != null) {
            readTimeRewardManager.onEnterBackground();
        }
        // Set before the storage check so the pause is recorded even when the rest is skipped.
        mHasPause = true;
        if (!checkSDCard()) {
            AppMethodBeat.o(24021);
            return;
        }
        // Restores the system screen-off time captured in onResume.
        setScreenOffTime(mSystemScreenLockTime);
        // Pairs with the registration in onResume.
        unRegReceiver(mBatInfoReceiver);
        if (mEngineView != null) {
            mEngineView.onPause();
        }

        if (mReadDurationManager != null && mEngineView != null) {
            mReadDurationManager.onPause();
            // Cancels the three-minute message queued in onResume so it cannot fire while paused.
            if (mHandler != null) mHandler.removeMessages(1029);
        }
        if (mReadTimeSDK != null && mEngineView != null) {
            // false only flushes pending read time and does not apply the teenager read limit.
            stopReadTime(false);
            reportReadTimeData();
        }

        QDReaderTaskManager.INSTANCE.pauseTask();

        // Stores the open book and the time, unless there is no intent or the screen came from the
        // "OpenBook" shortcut. In that case both keys are cleared.
        if (mIntent != null && !"OpenBook".equals(mIntent.getStringExtra("ShortCuts"))) {
            PreferenceUtils.setInt(QDReaderActivity.this, "kill_process", mBookId);
            PreferenceUtils.setLong(QDReaderActivity.this, "kill_process_time", System.currentTimeMillis());
        } else {
            PreferenceUtils.removePref(QDReaderActivity.this, "kill_process");
            PreferenceUtils.removePref(QDReaderActivity.this, "kill_process_time");
        }
        AppMethodBeat.o(24021);
    }

    @Subscribe
    public void onRedPocketSendSuccess(ChapterHolder chapterHolder) {
        AppMethodBeat.i(24953);
        if (chapterHolder == null) {
            AppMethodBeat.o(24953);
            return;
        }
        switch (chapterHolder.getEventType()) {
            case 1:
                // A payload with the wrong types throws ClassCastException, which is logged here.
                try {
                    Object[] objects = chapterHolder.getParams();
                    // Only a 6-element payload whose last element is "QDReaderActivity" is handled
                    // here. Elements 0-2 are read as strings and 3-4 as Longs.
                    if (objects != null && objects.length == 6) {
                        if ("QDReaderActivity".equals((String) objects[5])) {
                            TipDialogHelper tipDialogHelper = new TipDialogHelper();
                            tipDialogHelper.showConfirmDialog(this, (String) objects[0], (String) objects[1], (String) objects[2], (Long) objects[3], (Long) objects[4]);
                        }
                    }
                } catch (Exception e) {
                    Logger.exception(e);
                }
                break;
            default:
                break;
        }
        AppMethodBeat.o(24953);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        AppMethodBeat.i(24875);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 11002:
                // Runtime permissions exist only from Android M, so on older versions this result
                // is ignored.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Rechecks the permission rather than reading grantResults. On success it
                    // saves the image whose URL was stored before the request.
                    boolean granted = (ContextCompat.checkSelfPermission(QDReaderActivity.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
                    if (granted) {
                        saveImage(mDownloadMidPageImageUrl);
                    } else {
                        PermissionUtil.onPermissionDenied(this, false);
                    }
                }
                break;
            default:
                break;
        }
        AppMethodBeat.o(24875);
    }

    @Override
    protected void onResume() {
        AppMethodBeat.i(24010);
        super.onResume();

        com.jaltelio.QDReader.component.monitor.ReadAnalyticsReport.Companion.getInstance().onResume();

        if (readTimeRewardManager != null) {
            readTimeRewardManager.onForeground();
        }

        // If a dialog or the share UI was up when the reader left, full screen is restored once
        // and the flag is cleared. This is skipped in multi-window mode.
        if (mEngineView != null && !ScreenUtil.isMultiWindowMode() && (isInteractionDialogShow() || isOrderDialogShow() || mIsDialogShow)) {
            if (null != mEngineView) {
                mEngineView.setResumeFullScreen(true);
            }
            mIsDialogShow = false;
        }

        // Cleared before the storage check, mirroring onPause.
        mHasPause = false;
        if (!checkSDCard()) {
            AppMethodBeat.o(24010);
            return;
        }
        // 0 means not read yet. The value is captured once, before the wake-lock setting is
        // applied, and onPause restores it.
        if (mSystemScreenLockTime == 0) {
            mSystemScreenLockTime = getScreenOffTime();
        }

        initSettingWakeLock(QDReaderUserSetting.getInstance().getWakeLock());
        regReceiver(mBatInfoReceiver, new IntentFilter(android.content.Intent.ACTION_BATTERY_CHANGED));
        if (mEngineView != null) {
            mEngineView.onResume();
        }

        if (mInteractionDialog != null) {
            mInteractionDialog.onResume();
        }

        if (isInteractionDialogShow()) {
            mInteractionDialog.dismiss();
        }

        // After mGoToHBSuccessWeb was set, the mSuccessHongBaoWindow popup is closed once and the
        // flag is reset.
        if (mGoToHBSuccessWeb) {
            mGoToHBSuccessWeb = false;
            if (mSuccessHongBaoWindow != null) {
                mSuccessHongBaoWindow.dismiss();
            }
        }

        if (mReadDurationManager != null && mEngineView != null) {
            mReadDurationManager.onResume();
            // 60 * 3 * 1000 = 180000 ms, three minutes. onPause removes it again.
            if (mHandler != null) mHandler.sendEmptyMessageDelayed(1029, 60 * 3 * 1000L);
        }

        // Read time is not reported while a buy page is shown.
        if (null != mReadTimeSDK && !isBuyPage()) {
            mReadTimeSDK.report();
            isReadTimeStart = true;
        }

        QDReaderTaskManager.INSTANCE.resume();

        AppMethodBeat.o(24010);
    }

    @Override
    protected void onStart() {
        AppMethodBeat.i(24030);
        super.onStart();
        if (mEngineView != null)
            mEngineView.onStart();
        AppMethodBeat.o(24030);
    }

    @Override
    protected void onStop() {
        AppMethodBeat.i(24038);
        super.onStop();
        if (mEngineView != null)
            mEngineView.onStop();
        stopAudioRefreshTime();
        AppMethodBeat.o(24038);
    }

    /**
     * Flushes collected read time immediately. status true also applies the teenager read limit.
     * Exceptions are printed and swallowed so the lifecycle step that called this still finishes.
     */
    private void stopReadTime(boolean status) {
        AppMethodBeat.i(24294);
        Logger.d("packll", "stopReadTime call ");
        try {
            mReadTimeSDK.sendNow();
            if (status) teenagerReadLimit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(24294);
    }

    @Override
    protected boolean needFitsSystemWindows() {
        return false;
    }

    public void setDialogShow(boolean dialogShow) {
        mIsDialogShow = dialogShow;
    }

    @Override
    protected boolean getFlingBackFeature() {
        return false;
    }

    QDNewTTSGuideHelpDialog dialog;

    private class AudioFloatLayoutCallback implements ReaderLayoutCallback {
        @Override
        public void onLayoutStart() {
            AppMethodBeat.i(20522);
            showAudioFloatView(QDReaderActivity.this);
            AppMethodBeat.o(20522);
        }

        @Override
        public void onLayoutEnd() {
            AppMethodBeat.i(20518);
            hideAutoFlatView();
            AppMethodBeat.o(20518);
        }

        @Override
        public void onLayoutChange() {
            AppMethodBeat.i(20512);
            animateAudioFloat(true);
            hideAutoFlatView();
            AppMethodBeat.o(20512);
        }

        @Override
        public void onSizeMeasured(int width, int height) {
            AppMethodBeat.i(20503);
            showAudioFloatView(QDReaderActivity.this);
            animateAudioFloat(false);
            // The guide is shown once. The flag is written only after the dialog actually shows.
            boolean hasShownTip = PreferenceUtils.getBoolean(QDReaderActivity.this, "SettingNewTTSTip", false);
            if (!hasShownTip) {
                // 延迟显示
                View ttsButton = findViewById(R.id.btnAudio);
                if (ttsButton != null) {
                    // The 300 ms delay gives the button time to get an on-screen rect. If the rect
                    // is still empty, the guide is skipped and tried again on the next measure.
                    ttsButton.postDelayed(() -> {
                        showTtsGuideDialog(ttsButton);
                    }, 300);
                }
            }
            AppMethodBeat.o(20503);
        }

        private void animateAudioFloat(boolean isShowAnim) {
            AppMethodBeat.i(20497);
            if (mAudioFloatView != null && mAudioFloatView.getVisibility() == View.VISIBLE) {
                // true slides the view down by its own height (0 to height). false slides it from
                // height back to its place. Only a visible view is animated.
                float startY = isShowAnim ? 0f : mAudioFloatView.getHeight();
                float endY = isShowAnim ? mAudioFloatView.getHeight() : 0f;
                TranslateAnimation comeInAnim = new TranslateAnimation(0f, 0f, startY, endY);
                comeInAnim.setDuration(200);
                mAudioFloatView.setAnimation(comeInAnim);
            }
            AppMethodBeat.o(20497);
        }

        private void showTtsGuideDialog(View anchor) {
            AppMethodBeat.i(20551);
            if (QDReaderActivity.this == null) {
                AppMethodBeat.o(20551);
                return;
            }
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            if (rect.isEmpty()) {
                AppMethodBeat.o(20551);
                return;
            }
            // Closes any previous guide so only one is on screen.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = new QDNewTTSGuideHelpDialog(
                    QDReaderActivity.this,
                    new RectF(rect.left, rect.top, rect.right, rect.bottom),
                    getString(R.string.ch2),
                    0,
                    true);
            // Tapping the guide opens TTS through the same path as a "FromTTS" click.
            dialog.setListener(this::openTtsFromGuide);
            dialog.show();
            PreferenceUtils.setBoolean(QDReaderActivity.this, "SettingNewTTSTip", true);
            AppMethodBeat.o(20551);
        }

        private void openTtsFromGuide() {
            AppMethodBeat.i(20556);
            mOnClick("FromTTS");
            AppMethodBeat.o(20556);
        }
    }

    private class ReaderStatusChecker implements ReaderStatusQuery {

        /**
         * Exposes the activity's reader state to ReaderStatusQuery. isLoading and isEmpty share
         * checkReaderStatus and differ only by its flag.
         */
        @Override
        public boolean isVisible() {
            AppMethodBeat.i(20274);
            boolean result = QDReaderActivity.this.isReaderVisible();
            AppMethodBeat.o(20274);
            return result;
        }

        @Override
        public boolean isLoading() {
            AppMethodBeat.i(20271);
            boolean result = QDReaderActivity.this.checkReaderStatus(true);
            AppMethodBeat.o(20271);
            return result;
        }

        @Override
        public boolean isEmpty() {
            AppMethodBeat.i(20277);
            boolean result = QDReaderActivity.this.checkReaderStatus(false);
            AppMethodBeat.o(20277);
            return result;
        }
    }

    //tts和音频重写
    @Override
    protected void showAudioFloatView(Activity activity) {
        AppMethodBeat.i(25567);
        // The float view is shown only while the engine menu is open.
        if (mEngineView == null || !mEngineView.isMenuShowing()) {
            AppMethodBeat.o(25567);
            return;
        }

        super.showAudioFloatView(activity);
        if (mAudioFloatView != null && mAudioFloatView.getVisibility() == View.VISIBLE && mAudioFloatView.getContentLayout() != null) {

            // Sets the content 180 dp from the bottom. The layout params must be
            // MarginLayoutParams or this cast throws.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mAudioFloatView.getContentLayout().getLayoutParams();
            layoutParams.bottomMargin = DensityUtil.dpToPx(180.0F);
        }
        AppMethodBeat.o(25567);
    }

    // Refreshes the reader theme when a theme change is broadcast.
    class ThemeChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            AppMethodBeat.i(21420);
            String action = intent.getAction();
            if (action == null) {
                AppMethodBeat.o(21420);
                return;
            }
            if ("com.jaltelio.reader.action.CHANGE_THEME".equals(action)) {
                // Theme broadcasts that arrive before the engine view exists are ignored.
                if (mEngineView == null) {
                    AppMethodBeat.o(21420);
                    return;
                }
                mEngineView.notifyReaderTheme();
            }
            AppMethodBeat.o(21420);
        }
    }

    private void goToShare(QDBookMarkItem qdBookMarkItem) {
        AppMethodBeat.i(24572);
        // When not logged in, this starts login and shares nothing, so the user has to share again
        // afterwards.
        if (!isLogin()) {
            login();
            AppMethodBeat.o(24572);
            return;
        }

        if (mBookItem == null) {
            AppMethodBeat.o(24572);
            return;
        }
        // Reapplies immersive flags before the share UI opens, except in multi-window mode.
        if (isFullScreen() && !ScreenUtil.isMultiWindowMode()) {
            SystemUiUtil.setImmersiveFlags(QDReaderActivity.this, QDReaderUserSetting.getInstance().isHideNav());
        }

        // Lets onResume restore full screen after the share UI closes.
        mIsDialogShow = true;
        String title = qdBookMarkItem.MarkSelectedContent;
        String desc = qdBookMarkItem.Description;

        ShareHelper.shareMark(QDReaderActivity.this, mBookItem.QDBookId, mBookItem.BookName, title, desc);
        AppMethodBeat.o(24572);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Passes focus changes to the Matrix trace.
        AppMethodBeat.at(this, hasFocus);
    }

    @Override
    protected boolean retainSystemUiFlag() {
        return true;
    }
}
