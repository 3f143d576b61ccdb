package com.jaltelio.QDReader.ui.activity;

import android.os.Handler;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.component.bll.QDReaderTaskManager;
import com.jaltelio.QDReader.component.bll.ReadingTimeRewardTracker;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.component.bll.manager.ReadDurationTracker;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.reader.callback.TipCallback;
import com.jaltelio.QDReader.readerengine.view.QDBaseEngineView;
import com.jaltelio.QDReader.readerengine.view.QDNewTTSGuideHelpDialog;
import com.jaltelio.QDReader.readerengine.view.QDSuperEngineView;
import com.jaltelio.QDReader.readerengine.view.dialog.LoadingDialog;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.BookTaskDialog;
import com.jaltelio.QDReader.repository.entity.TaskDialogBean;
import com.jaltelio.QDReader.ui.dialog.ReadTaskDialog;
import com.jaltelio.QDReader.ui.dialog.order.BatchOrderDialog;
import com.jaltelio.QDReader.util.LaunchTimeTracker;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.midpage.entity.YWMidPageModel;
import app.readtime.ReadTimeReport;
import kotlin.Unit;

public class QDReaderActivity extends BaseActivity implements Handler.Callback, BatchOrderDialog.OrderListener {
    private YWMidPageModel.MidPageItem2.Widget bean;
    private boolean isReadTimeStart;
    private BookItem mBookItem;
    public QDBaseEngineView mEngineView;
    private boolean mHasPause;
    private long mLastChapterID;
    private LoadingDialog mLoadingDialog;
    private ReadDurationTracker mReadDurationManager;
    private ReadTimeReport mReadTimeSDK;
    private long qdBookId;
    private ReadingTimeRewardTracker readTimeRewardManager;
    private int mStrategyType;
    private long mStrategyTag;
    private long mTimeStamp;
    private boolean isFirstFinish;
    QDNewTTSGuideHelpDialog dialog;

    /**
     * Receives reader page-turn and message callbacks and drives read-time counting, duration
     * tracking and the reading-task dialog.
     */
    private class ReadTaskListenerImpl implements TipCallback {

        /**
         * Returns null as the Kotlin Unit the callback expects; a null bean shows no dialog and
         * sends no exposure event.
         */
        private Unit showTaskDialog(TaskDialogBean bean, BookTaskDialog bookTaskDialog) {
            AppMethodBeat.i(23498);
            if (bean != null) {
                ReadTaskDialog taskDialog = new ReadTaskDialog(QDReaderActivity.this, bean, true, false);
                taskDialog.setOnButtonClickListener(new ReadTaskDialog.OnButtonClickListener() {
                    // Runs the same steps whether or not the task was granted; success and message
                    // are not read.
                    private Unit onTaskReceived(ReadTaskDialog readTaskDialog, BookTaskDialog taskInfo, Boolean success, String message) {
                        AppMethodBeat.i(16997);
                        QDReaderActivity.this.mEngineView.refreshView();
                        readTaskDialog.dismiss();
                        AutoTracker.trackClick(new AutoTrackerItem.Builder()
                                .setPn(QDReaderActivity.this.getTag()).setCol("yuedurenwu").setPdt("1")
                                .setBtn("btnConfirm").setPdid("" + QDReaderActivity.this.qdBookId).setSpdt("55")
                                .setSpdid(taskInfo.getMConfigId()).setEx1("" + taskInfo.getMUserStrategyId()).buildClick());
                        AppMethodBeat.o(16997);
                        return null;
                    }

                    @Override
                    public void onConfirm() {
                        AppMethodBeat.i(16982);
                        QDReaderTaskManager manager = QDReaderTaskManager.INSTANCE;
                        QDReaderActivity activity = QDReaderActivity.this;
                        // Only the "bookreader_in" task is received here, though the dialog was
                        // fetched for both in and out.
                        manager.receiveTask(activity, "bookreader_in", activity.qdBookId,
                                (success, message) -> onTaskReceived(taskDialog, bookTaskDialog, success, message));
                        AppMethodBeat.o(16982);
                    }

                    @Override
                    public void onCancel() {
                        AppMethodBeat.i(16988);
                        // The task is rejected before the dialog closes.
                        QDReaderTaskManager.INSTANCE.rejectTask();
                        taskDialog.dismiss();
                        AppMethodBeat.o(16988);
                    }
                });
                taskDialog.show();
                AutoTracker.trackColumn(new AutoTrackerItem.Builder()
                        .setPn(QDReaderActivity.this.getTag()).setCol("yuedurenwu").setPdt("1")
                        .setPdid("" + QDReaderActivity.this.qdBookId).setSpdt("55").setSpdid(bookTaskDialog.getMConfigId())
                        .setEx1("" + bookTaskDialog.getMUserStrategyId()).buildCol());
            }
            AppMethodBeat.o(23498);
            return null;
        }

        @Override
        public void onMessage(String str) {
            AppMethodBeat.i(23394);
            // Without a loading dialog the message is dropped.
            if (QDReaderActivity.this.mLoadingDialog != null) {
                QDReaderActivity.this.mLoadingDialog.showWithMessage(str);
            }
            AppMethodBeat.o(23394);
        }

        @Override
        public void onTip() {
            AppMethodBeat.i(23465);
            // The auto-scroll state is passed only for a QDSuperEngineView; other engines report
            // false.
            if (QDReaderActivity.this.readTimeRewardManager != null && QDReaderActivity.this.mEngineView != null && (QDReaderActivity.this.mEngineView instanceof QDSuperEngineView)) {
                QDReaderActivity.this.readTimeRewardManager.onPageTurn(QDReaderActivity.this.isLogin(), QDUserManager.getInstance().getUserId(), ((QDSuperEngineView) QDReaderActivity.this.mEngineView).mIsAutoScroll);
            } else if (QDReaderActivity.this.readTimeRewardManager != null) {
                QDReaderActivity.this.readTimeRewardManager.onPageTurn(QDReaderActivity.this.isLogin(), QDUserManager.getInstance().getUserId(), false);
            }
            QDReaderActivity.this.registerGuideDialog();
            LaunchTimeTracker.INSTANCE.recordBookReaderLaunch();
            QDReaderActivity.this.showTtsGuideDialogForFirstTimeIfNecessary();

            // A paused reader pauses the task; the task resumes only if the activity has not
            // recorded a pause.
            if (QDReaderActivity.this.isReadingPaused()) {
                QDReaderTaskManager.INSTANCE.pauseTask();
            } else if (!QDReaderActivity.this.mHasPause) {
                QDReaderTaskManager.INSTANCE.resume();
            }
            // Created once, on the first page turn that has both a book and an engine; the type is
            // 1 for this reader and 4 otherwise.
            if (QDReaderActivity.this.mReadDurationManager == null && QDReaderActivity.this.mBookItem != null && QDReaderActivity.this.mEngineView != null) {
                QDReaderActivity qDReaderActivity = QDReaderActivity.this;
                QDReaderActivity qDReaderActivity2 = QDReaderActivity.this;
                qDReaderActivity.mReadDurationManager = new ReadDurationTracker(qDReaderActivity2, qDReaderActivity2.isQDReader() ? 1 : 4, QDReaderActivity.this.mBookItem._Id, QDReaderActivity.this.mBookItem.QDBookId, QDReaderActivity.this.mBookItem.BookName, QDBookManager.getInstance().isBookAvailable(QDReaderActivity.this.qdBookId));
            }
            // First page turn with a book and engine: the count starts only if reading is not
            // paused, but the upload timestamp and current chapter are recorded either way, so
            // later turns measure from here.
            if (QDReaderActivity.this.mReadTimeSDK == null && QDReaderActivity.this.mBookItem != null && QDReaderActivity.this.mEngineView != null) {
                if (!QDReaderActivity.this.isReadingPaused()) {
                    QDReaderActivity qDReaderActivity3 = QDReaderActivity.this;
                    qDReaderActivity3.startTimeCount(qDReaderActivity3.getTimeCountType());
                    if (QDReaderActivity.this.getStrategyType() == 1) {
                        QDReaderActivity.this.startReadTimeTask();
                    }
                }
                QDReaderActivity.this.mTimeStamp = System.currentTimeMillis();
                QDReaderActivity.this.mLastChapterID = QDReaderActivity.this.mEngineView.getCurrentChapterId();
            } else if (QDReaderActivity.this.mReadTimeSDK != null && QDReaderActivity.this.mBookItem != null && QDReaderActivity.this.mEngineView != null) {
                // Both strategy fields go back to -100 on every page turn once the report object
                // exists, before the chapter check.
                QDReaderActivity.this.mStrategyType = -100;
                QDReaderActivity.this.mStrategyTag = -100L;
                // A chapter change reports the chapter read, then stops and restarts the count so
                // each chapter gets its own count; while paused the count stays stopped.
                if (QDReaderActivity.this.mEngineView.getCurrentChapterId() != QDReaderActivity.this.mLastChapterID) {
                    QDReaderActivity.this.reportChapterRead();
                    if (QDReaderActivity.this.isReadingPaused()) {
                        QDReaderActivity.this.stopTimeCount();
                        QDReaderActivity.this.isReadTimeStart = false;
                    } else {
                        QDReaderActivity.this.stopTimeCount();
                        QDReaderActivity.this.isReadTimeStart = false;
                        QDReaderActivity qDReaderActivity4 = QDReaderActivity.this;
                        qDReaderActivity4.startTimeCount(qDReaderActivity4.getTimeCountType());
                    }
                    // Updated only after the count restarts, so the next page turn compares
                    // against the new chapter and the same change is never reported twice.
                    QDReaderActivity.this.mLastChapterID = QDReaderActivity.this.mEngineView.getCurrentChapterId();
                    if (QDReaderActivity.this.getStrategyType() == 1 && !QDReaderActivity.this.isReadingPaused()) {
                        QDReaderActivity.this.startReadTimeTask();
                    }
                    // upload read time once more than three minutes have passed since the last upload
                    if (System.currentTimeMillis() - QDReaderActivity.this.mTimeStamp > 180000L) {
                        QDReaderActivity.this.mTimeStamp = System.currentTimeMillis();
                        QDReaderActivity.this.uploadTimeInfo();
                    }
                    QDReaderActivity.this.dealEnterChapterReadAvoid();
                } else if (QDReaderActivity.this.isReadingPaused()) {
                    QDReaderActivity.this.stopTimeCount();
                    QDReaderActivity.this.isReadTimeStart = false;
                } else if (!QDReaderActivity.this.isReadTimeStart) {
                    QDReaderActivity qDReaderActivity5 = QDReaderActivity.this;
                    qDReaderActivity5.startTimeCount(qDReaderActivity5.getTimeCountType());
                }
            }
            // One-shot flag, cleared before the request so later page turns never fetch the task
            // dialog again, even while this request is pending.
            if (QDReaderActivity.this.isFirstFinish) {
                QDReaderActivity.this.isFirstFinish = false;
                QDReaderTaskManager manager = QDReaderTaskManager.INSTANCE;
                QDReaderActivity activity = QDReaderActivity.this;
                manager.getBookTaskDialog(activity, "bookreader_in,bookreader_out", activity.qdBookId,
                        (bean, dialog) -> showTaskDialog(bean, dialog));
            }
            AppMethodBeat.o(23465);
        }
    }
}
