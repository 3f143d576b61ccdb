package com.jaltelio.QDReader.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.bll.helper.RemoteNotifyHelp;
import com.jaltelio.QDReader.business.midpage.reward.MidPageRewardManager;
import com.jaltelio.QDReader.component.api.ReadingStatusApi;
import com.jaltelio.QDReader.component.api.UserApi;
import com.jaltelio.QDReader.component.bll.QDReaderTaskManager;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.component.bll.manager.QDChapterManager;
import com.jaltelio.QDReader.component.config.QDAppConfigHelper;
import com.jaltelio.QDReader.component.monitor.ReadAnalyticsReport;
import com.jaltelio.QDReader.component.network.JsonHttpCallback;
import com.jaltelio.QDReader.component.report.ChannelReporter;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.ActivityHandler;
import com.jaltelio.QDReader.core.config.StoragePaths2;
import com.jaltelio.QDReader.core.thread.ThreadPools;
import com.jaltelio.QDReader.core.util.DateUtil;
import com.jaltelio.QDReader.core.util.FileUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.PreferenceUtils;
import com.jaltelio.QDReader.core.util.TextMeasureUtil;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.other.QDPageBenchmark;
import com.jaltelio.QDReader.readerengine.view.QDBaseEngineView;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.BookReadTaskTake;
import com.jaltelio.QDReader.repository.entity.ChapterItem;
import com.jaltelio.QDReader.ui.dialog.BookReadTaskDialog;
import com.jaltelio.QDReader.ui.dialog.order.BatchOrderDialog;
import com.jaltelio.QDReader.ui.dialog.order.BatchOrderFullBookDialog;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.midpage.util.Logger2;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;
import java.util.concurrent.CancellationException;

import kotlinx.coroutines.Job;
import org.json.JSONObject;

/**
 * Reader screen; it handles messages for mHandler through Handler.Callback and receives order
 * results as a BatchOrderDialog.OrderListener.
 */
public class QDReaderActivity extends BaseActivity implements Handler.Callback, BatchOrderDialog.OrderListener {
    /**
     * 阅读引擎
     */
    public QDBaseEngineView mEngineView;
    /**
     * BookId database
     */
    private int mBookId;
    private int bookType;
    private long qdBookId;
    /**
     * 当前弹出的购买对话框
     */
    private BatchOrderDialog batchOrderdialog;
    private BatchOrderFullBookDialog batchOrderDialogForWholeBook;
    private long mMidPageId;
    private Intent mIntent;
    private RemoteNotifyHelp mNotifyHelp;
    private boolean needUpdateChapterList;
    private Job mRequestKeyJob;
    public ActivityHandler mHandler;
    private long chapterId;
    private BookItem mBookItem;
    private int mCheckLevel;
    /**
     * Boxed, but checkBookExists fills it from getBooleanExtra with a false default, so it is
     * non-null after that call.
     */
    private Boolean mIsNeedGoToMidPage;

    private QDPageBenchmark pageBench;
    /**
     * Guards the channel event in beaconReport so it is sent once per instance.
     */
    private boolean mIsBeaconReport;
    /**
     * Shared by checkLimitFreeInfo and checkFullBookBuyInfo, so at most one free-reading toast is
     * shown per activity instance, whichever response arrives first.
     */
    private boolean hasShownFreeToast;

    class ThemeChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            AppMethodBeat.i(21420);
            // Broadcasts with no action are ignored. Only the theme-change action is acted on, and
            // only once the engine view exists.
            if (intent.getAction() == null) {
                AppMethodBeat.o(21420);
                return;
            }
            if ("com.jaltelio.reader.action.CHANGE_THEME".equals(intent.getAction())) {
                if (mEngineView == null) {
                    AppMethodBeat.o(21420);
                    return;
                }
                mEngineView.notifyReaderTheme();
            }
            AppMethodBeat.o(21420);
        }
    }

    private void addBookToBrowserHistory() {
        AppMethodBeat.i(23850);
        if (mBookItem != null) {
            // Only books of type "qd" are recorded. A null book is skipped silently.
            if (!"qd".equalsIgnoreCase(mBookItem.Type)) {
                AppMethodBeat.o(23850);
                return;
            }
            // When the position is not being saved, the user gets a toast and nothing is written.
            if (!isSavePosition()) {
                QDToast.show(this, R.string.bj_, 1);
                AppMethodBeat.o(23850);
                return;
            }
            // The write runs on the IO pool, off the UI thread.
            ThreadPools.getIoPool().submit(this::saveBookToBrowserHistory);
        }
        AppMethodBeat.o(23850);
    }

    private boolean checkBookExists() {
        AppMethodBeat.i(23700);
        mBookId = mIntent.getIntExtra("BookId", -1);
        qdBookId = mIntent.getLongExtra("QDBookId", -1);
        needUpdateChapterList = mIntent.getBooleanExtra("NeedUpdateChapterList", false);
        mCheckLevel = mIntent.getIntExtra("CheckLevel", 0);
        mMidPageId = mIntent.getLongExtra("MidPageId", -1L);
        mIsNeedGoToMidPage = mIntent.getBooleanExtra("isNeedGoToMidPage", false);
        // Default chapter is -1 when going to a mid page, otherwise -10000.
        long defaultChapterId = mIsNeedGoToMidPage.booleanValue()?-1L:-10000L;
        chapterId = mIntent.getLongExtra("ChapterId",defaultChapterId);

        handleActionUrlForGoToMidPage();

        // -1 means no local id was passed, so the book is looked up by its QD id instead.
        if (mBookId == -1) {
            this.mBookItem = QDBookManager.getInstance().getBookByQdId(qdBookId);
            if (this.mBookItem != null) {
                this.mBookId = this.mBookItem._Id;
            }
        } else {
            this.mBookItem = QDBookManager.getInstance().getBookById(mBookId);
        }
        if (this.mBookItem == null) {
            AppMethodBeat.o(23700);
            return false;
        } else {
            // Both ids are reset from the stored item so they agree with each other whichever
            // lookup was used.
            this.qdBookId = this.mBookItem.QDBookId;
            this.mBookId = this.mBookItem._Id;

            // The stored reading position replaces any chapter id set above. The intent value
            // survives only when the book is not found.
            this.chapterId = this.mBookItem.Position;

            bookType = isQDReader() ? 1 : 2;
            // The engine view is created once and reused afterwards, getting the new book item.
            if (mEngineView == null) {
                createReaderEngineView();
            } else {
                mEngineView.setBookItem(mBookItem);
            }

            AppMethodBeat.o(23700);
            return true;
        }
    }

    /**
     * 判断阅读位置是否为章节列表中的最后一章
     */
    private boolean checkChapterPosition() {
        AppMethodBeat.i(23790);
        List<ChapterItem> list = QDChapterManager.getInstance(qdBookId, true).getChapterListCopy();
        // A null or empty chapter list counts as not at the last chapter.
        if (list != null && list.size() > 0) {
            int size = list.size();
            if (mBookItem != null && mBookItem.Position == list.get(size - 1).ChapterId) {
                AppMethodBeat.o(23790);
                return true;
            }
        }
        AppMethodBeat.o(23790);
        return false;
    }

    /**
     * 检查当前书籍的章节列表
     */
    private void checkChaptersExists() {
        AppMethodBeat.i(23773);
        if (mBookItem == null) {
            AppMethodBeat.o(23773);
            return;
        }
        ReadAnalyticsReport.Companion.getInstance().checkChapterList();

        // Order matters: a JingPai book with a QD id takes the first branch even if its Type is
        // "qd". Only non-JingPai "qd" books load the chapter list on the IO pool.
        if (mBookItem.QDBookId > 0 && mBookItem.isJingPai()) {
            mHandler.sendEmptyMessage(620);
        } else if (mBookItem.QDBookId > 0 && "qd".equalsIgnoreCase(
                mBookItem.Type)) {
            ThreadPools.getIoPool().submit(this::loadChapterList);
        } else if (mBookItem._Id > 0) {
            mHandler.sendEmptyMessage(620);
        }
        AppMethodBeat.o(23773);
    }

    private void cancelRequestKeyJob() {
        AppMethodBeat.i(24104);
        // The field is read once, so the null check and the cancel act on the same job.
        Job job = mRequestKeyJob;
        if (job != null){
            job.cancel(new CancellationException("QDReaderActivity onDestroy"));
        }
        AppMethodBeat.o(24104);
    }

    private void cancelAlarmCommon(String componentName) {
        AppMethodBeat.i(24838);
        // The notify helper is created lazily on first use and then reused.
        if (mNotifyHelp == null) {
            mNotifyHelp = new RemoteNotifyHelp(this);
        }
        mNotifyHelp.cancelAlarm(componentName);
        AppMethodBeat.o(24838);
    }

    private void checkLimitFreeInfo() {
        AppMethodBeat.i(25009);
        if (!isQDReader()) {
            AppMethodBeat.o(25009);
            return;
        }
        ReadingStatusApi.addToCollection(this, qdBookId, false, false,
                new ReadingStatusApi.ReadingStatusListener() {
                    @Override
                    public void onResult(JSONObject responseObject, JSONObject dataObject) {
                        AppMethodBeat.i(21065);
                        if (dataObject == null) {
                            AppMethodBeat.o(21065);
                            return;
                        }
                        JSONObject bookStatus = dataObject.optJSONObject("ReadingInfo");
                        if (bookStatus == null) {
                            AppMethodBeat.o(21065);
                            return;
                        }

                        int isMemberBook = bookStatus.optInt("IsMemberBook");
                        int readingType = bookStatus.optInt("ReadingType");

                        // 限免数据
                        JSONObject limitFreeObj = bookStatus.optJSONObject("FavourableInfo");

                        // ReadingType 1 is handled as limited-free. Any other value drops the file
                        // cache and reloads.
                        boolean isLimitFree = (readingType == 1);
                        if (isLimitFree) {

                            // 如果是包月读者， 不弹出限免提示
                            final boolean isMemberReader = (isMemberBook == 1 && QDAppConfigHelper.isMember2());
                            if (!isMemberReader && limitFreeObj != null) {
                                long remainingTime = limitFreeObj.optLong("RemainingTime");
                                // Only shown with at least 60 * 1000 = 60000 ms (one minute) left.
                                // For example, 59999 ms shows nothing.
                                if (remainingTime >= 60 * 1000 && !hasShownFreeToast) {
                                    hasShownFreeToast = true;
                                    String timeText = DateUtil.formatDuration(remainingTime);
                                    QDToast.show(QDReaderActivity.this,
                                            getString(R.string.bvs, timeText), 1,
                                            TextMeasureUtil.getToastPosition(QDReaderActivity.this));
                                }
                            }
                            // The stored deal-book list is trimmed on the IO pool. The
                            // subscription ignores the result.
                            Observable.create(emitter -> clearDealBookIds(emitter))
                                    .subscribeOn(Schedulers.from(ThreadPools.getIoPool())).subscribe();
                        } else {
                            deleteFileCacheAndReload();
                        }
                        AppMethodBeat.o(21065);
                    }

                    // Errors are ignored, so no toast and no cache change happen.
                    @Override
                    public void onError(String msg) {

                    }
                });
        AppMethodBeat.o(25009);
    }

    private void clearDealBookIds(ObservableEmitter emitter) throws Exception {
        AppMethodBeat.i(21100);
        // 取缓存的数据
        final String json = PreferenceUtils.getString(QDReaderActivity.this,
                "MEMBER_USER_DEAL_BOOK_LIST_" + QDUserManager.getInstance().getUserId(),
                "deal_bookIds", null);
        if (json != null) {
            try {
                Gson gson = new Gson();
                TypeToken<List<Long>> typeToken = new TypeToken<List<Long>>() {
                };
                List<Long> bookIds = gson.fromJson(json, typeToken.getType());
                // contains autoboxes qdBookId to a Long, so the comparison is by value.
                if (bookIds != null && bookIds.size() > 0 && bookIds.contains(qdBookId)) {
                    // Long.valueOf selects remove(Object). A plain long would widen into
                    // remove(int) and remove by index.
                    bookIds.remove(Long.valueOf(qdBookId));
                    String dealBookJson = gson.toJson(bookIds);

                    // Written back only when the id was actually present.
                    PreferenceUtils.setString(QDReaderActivity.this,
                            "MEMBER_USER_DEAL_BOOK_LIST_"
                                    + QDUserManager.getInstance().getUserId(),
                            "deal_bookIds", dealBookJson);
                }
            } catch (Exception e) {
                // A malformed stored list is logged and left as is.
                Logger.exception(e);
            }
        }

        // Emits true in every case, including no stored list or a parse failure.
        emitter.onNext(true);
        AppMethodBeat.o(21100);
    }

    private void beaconReport(boolean isInit, String launch) {
        AppMethodBeat.i(24848);
        // The page benchmark is reported on every call. The channel event is sent only once.
        pageBench.reportLoad(isInit);
        if (!mIsBeaconReport) {
            ChannelReporter.reportEvent(isInit,-1L,-1L,launch,"DEV_ReaderShow");
            mIsBeaconReport = true;
        }
        AppMethodBeat.o(24848);
    }

    private void goToBookDetailFromDialog(BookItem bookItem, DialogInterface dialog, int which) {
        AppMethodBeat.i(26398);
        // The chapter dialog is dismissed before the detail page is opened.
        dismissChapterActivityDialog();
        QDBookDetailActivity.start(QDReaderActivity.this, bookItem.QDBookId);
        AppMethodBeat.o(26398);
    }

    private kotlin.k showBookReadTaskDialog(BookReadTaskTake bookReadTaskTake) {
        AppMethodBeat.i(26532);
        if (bookReadTaskTake != null) {
            BookReadTaskDialog bookReadTaskDialog = new BookReadTaskDialog(this, bookReadTaskTake);
            bookReadTaskDialog.setOnDismissListener(dialog -> {
                AppMethodBeat.i(26538);
                QDReaderTaskManager.INSTANCE.resume();
                AppMethodBeat.o(26538);
            });
            // The reader task is paused while the dialog shows and resumed on its dismiss.
            QDReaderTaskManager.INSTANCE.pauseTask();
            bookReadTaskDialog.showAtCenter();
            AutoTracker.track(new AutoTrackerItem.Builder().setPn(getTag())
                    .setCol("fulifafang")
                    .setPdt("1")
                    .setPdid(QDReaderTaskManager.INSTANCE.getTrackBookId() + "")
                    .setSpdt("55")
                    .setSpdid(QDReaderTaskManager.INSTANCE.getTrackConfigId())
                    .setEx1(QDReaderTaskManager.INSTANCE.getTrackUserStrategyId())
                    .buildCol());
        } else {
            AutoTrackerItem trackerItem = new AutoTrackerItem.Builder()
                    .setPn(getTag())
                    .setCol("fulifafangno")
                    .setPdt("1")
                    .setBtn("clickTag")
                    .setPdid(QDReaderTaskManager.INSTANCE.getTrackBookId() + "")
                    .setSpdid(QDReaderTaskManager.INSTANCE.getTrackConfigId())
                    .setSpdt("55")
                    .setEx1(QDReaderTaskManager.INSTANCE.getTrackUserStrategyId())
                    .buildCol();
            AutoTracker.track(trackerItem);
        }
        AppMethodBeat.o(26532);
        // Always returns null.
        return null;
    }

    /**
     * 检测整本购买的书籍信息
     */
    private void checkFullBookBuyInfo() {
        AppMethodBeat.i(25037);
        if (!isQDReader()) {
            AppMethodBeat.o(25037);
            return;
        }
        UserApi.loadUserPrivacy(this, qdBookId, new JsonHttpCallback() {
            @Override
            public void onJsonSuccess(JSONObject result, String arg1, int arg2) {
                AppMethodBeat.i(22662);
                // A missing Result reads as -1 and matches neither branch.
                int code = result.optInt("Result", -1);
                if (code == 0) {
                    // 如果已经Toast了，就不再第2次弹出
                    if (!hasShownFreeToast) {
                        hasShownFreeToast = true;
                        QDToast.show(QDReaderActivity.this, getString(R.string.dac), 1,
                                TextMeasureUtil.getToastPosition(QDReaderActivity.this));
                    }
                    // Only whole-sale JingPai books swap their file, and the swap runs on the IO
                    // pool.
                    if (QDBookManager.getInstance().isJingPai(qdBookId)) {
                        if (QDBookManager.getInstance().isWholeSale(qdBookId)) {
                            ThreadPools.getIoPool().submit(QDReaderActivity.this::replaceTrialFile);
                        }
                    }
                } else if (code == 401) {
                    JSONObject data = result.optJSONObject("Data");
                    if (data != null) {
                        int mTMActivityType = data.optInt("MTMActivityType", -1);
                        if (mTMActivityType == 1) {
                            long remainingTime = data.optLong("RemainingTime");
                            // Same one-minute floor as the limited-free toast in
                            // checkLimitFreeInfo.
                            if (remainingTime >= 60 * 1000) {
                                if (hasShownFreeToast) {
                                    AppMethodBeat.o(22662);
                                    return;
                                }
                                hasShownFreeToast = true;
                                String timeText = DateUtil.formatDuration(remainingTime);
                                QDToast.show(QDReaderActivity.this,
                                        getString(R.string.bvs, timeText), 1,
                                        TextMeasureUtil.getToastPosition(QDReaderActivity.this));
                            }
                        }
                    }
                }
                AppMethodBeat.o(22662);
            }

            @Override
            public void onFailed(QDHttpResp error, String message) {
            }
        });
        AppMethodBeat.o(25037);
    }

    private void replaceTrialFile() {
        AppMethodBeat.i(22688);
        try {
            String path = StoragePaths2
                    .getEpubChapterPath(qdBookId, QDUserManager.getInstance().getUserId());
            // The file name is appended directly to path with no separator added. With qdBookId
            // 123 this is path + "123.qteb", and the book is then pointed at path + "123.trial".
            String filePath = path + qdBookId + ".qteb";
            File qteb = new File(filePath);
            // Nothing changes unless the .qteb file exists. Any failure is logged and the book
            // keeps its old path.
            if (qteb.exists()) {
                FileUtil.deleteFile(filePath);
                String path2 = path + qdBookId + ".trial";
                QDBookManager.getInstance().updateFilePath(qdBookId, path2);
                mHandler.sendEmptyMessage(1027);
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(22688);
    }

    private void checkIfHasChapterUpdate() {
        AppMethodBeat.i(25060);
        ThreadPools.getIoPool().submit(this::notifyUpdatedChapter);
        AppMethodBeat.o(25060);
    }

    private void afterCharge(int result) {
        AppMethodBeat.i(24989);
        // 0 means the charge succeeded. Any other result resumes the whole-book dialog.
        if (result == 0) {
            // 充值成功
            if (mEngineView != null) {
                mEngineView.onActivityResult(107, RESULT_OK, null);
            }
            if (batchOrderdialog != null) {
                batchOrderdialog.scheduleBuyTipHide();
            }
            if (null != batchOrderDialogForWholeBook) {
                batchOrderDialogForWholeBook.onPauseView();
            }
        } else {
            if (batchOrderDialogForWholeBook != null) {
                batchOrderDialogForWholeBook.onResumeView();
            }
        }
        AppMethodBeat.o(24989);
    }

    private void checkMidPageReward(long midPageId) {
        AppMethodBeat.i(23922);
        if (isLogin()) {
            // The key is the mid page id followed directly by the user id. For example, 42 and
            // 1001 give "421001".
            String key = String.valueOf(midPageId)+QDUserManager.getInstance().getUserId();
            boolean isFirstEnter = PreferenceUtils.getBoolean(getApplicationContext(),key,false);
            // First visit for this user and page: request reward type 7, mark the page as seen,
            // and clear all pending reward tasks.
            if (!isFirstEnter){
                Logger.d("MidPageReward","first enter");
                requestMidPageReward(midPageId, 7);
                PreferenceUtils.setBoolean(getApplicationContext(),key,true);
                MidPageRewardManager.getInstance().clearAll();
                AppMethodBeat.o(23922);
                return;
            }
            MidPageRewardManager.MidPageRewardTask task = MidPageRewardManager.getInstance().pollReadyTask();
            // removeTask is called only when the ready task belongs to this mid page.
            if (task != null && midPageId == task.getMidPageId()){
                Logger2.info("MidPageReward","task type:"+task.getType());
                MidPageRewardManager.getInstance().removeTask(task.getType());
                if (mHandler != null){
                    // The reward request runs 500 ms later on mHandler. It is skipped when the
                    // handler is null.
                    mHandler.postDelayed(()-> requestRewardForType(midPageId,task),500);
                }
            }
        }
        AppMethodBeat.o(23922);
    }
}
