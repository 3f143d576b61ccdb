package com.jaltelio.QDReader.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.RemoteException;
import android.provider.Settings;
import android.text.TextUtils;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.audiobook.IAudioPlayerService;
import com.jaltelio.QDReader.audiobook.SongInfo;
import com.jaltelio.QDReader.audiobook.core.AudioServiceManager;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.component.bll.manager.AuthorCommentManager;
import com.jaltelio.QDReader.component.bll.manager.QDBookDownloadManager;
import com.jaltelio.QDReader.component.bll.manager.QDChapterManager;
import com.jaltelio.QDReader.component.config.QDAppConfigHelper;
import com.jaltelio.QDReader.component.report.ReportHelper;
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.core.util.SystemUiUtil;
import com.jaltelio.QDReader.core.util.TextMeasureUtil;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.other.ActionUrlProcess;
import com.jaltelio.QDReader.other.ShareHelper;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageItem;
import com.jaltelio.QDReader.readerengine.view.QDBaseEngineView;
import com.jaltelio.QDReader.readerengine.view.QDSuperEngineView;
import com.jaltelio.QDReader.repository.entity.AuthorCommentsInfo;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.ChapterItem;
import com.jaltelio.QDReader.repository.entity.QDBookMarkItem;
import com.jaltelio.QDReader.repository.entity.QDBookType;
import com.jaltelio.QDReader.repository.entity.ShowBookDetailItem;
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleStaticValue;
import com.jaltelio.QDReader.ui.dialog.order.BatchOrderDialog;
import com.jaltelio.QDReader.ui.dialog.order.BatchOrderDialogForSeriesBook;
import com.jaltelio.QDReader.ui.dialog.order.BatchOrderFullBookDialog;
import com.jaltelio.QDReader.ui.dialog.order.FullChapterBuyDialog;
import com.jaltelio.QDReader.util.ActivityNavigator;
import com.jaltelio.QDReader.util.CommentLauncher;
import com.jaltelio.QDReader.util.NavigationHelper;
import com.tencent.matrix.trace.core.AppMethodBeat;
import java.util.ArrayList;
import java.util.Collections;

public class QDReaderActivity extends BaseActivity implements Handler.Callback, BatchOrderDialog.OrderListener {
    public static final String TAG;
    private BatchOrderFullBookDialog batchOrderDialogForWholeBook;
    private BatchOrderDialog batchOrderdialog;
    private int mBookId;
    private BookItem mBookItem;
    private int mCheckLevel;
    public QDBaseEngineView mEngineView;
    private boolean mIsDialogShow;
    private int mIsMemberBook;
    private long qdBookId;

    /**
     * Returns the system screen-off timeout as stored in Settings.System. Returns 0 if the setting
     * is missing or cannot be read, so callers must treat 0 as unknown.
     */
    private int getScreenOffTime() {
        // Every exit path must call AppMethodBeat.o with the same id passed to AppMethodBeat.i on
        // entry. Early returns in this class each repeat that call.
        AppMethodBeat.i(24344);
        int screenOffTime;
        try {
            screenOffTime = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
        } catch (Exception exception) {
            Logger.exception(exception);
            screenOffTime = 0;
        }
        AppMethodBeat.o(24344);
        return screenOffTime;
    }

    private void goToAudioPlayActivity(String str) {
        AppMethodBeat.i(25638);
        long j = this.mBookItem == null ? 0L : this.mBookItem.QDBookId;
        boolean isSameBook = false;
        boolean isTTS = true;
        boolean isPlaying = false;
        // With no bound service, isTTS stays true, isPlaying stays false and j stays the open
        // book. Calls made remotely can throw RemoteException, which counts as not playing.
        IAudioPlayerService service = AudioServiceManager.service;
        if (service != null) {
            try {
                SongInfo curSong = service.getCurrentSong();
                if (curSong != null) {
                    // isSameBook must be compared before j is overwritten with the playing song's
                    // book id. After this block, j is the book the player holds, not the open one.
                    isSameBook = j == curSong.getBookId();
                    j = curSong.getBookId();
                    isTTS = curSong.isTTS();
                }
                isPlaying = AudioServiceManager.service.isPlaying();
            } catch (RemoteException e) {
                Logger.exception(e);
                isPlaying = false;
            }
        }
        // mEngineView must be non-null here. It is dereferenced without a check, unlike in
        // goToBookCase.
        this.mEngineView.hideReadBar();
        // The open player is reused only when all three hold: the same book is playing, playback
        // is running, and the request comes from "FromTTS". Otherwise playback is restarted from
        // the page on screen.
        if (isSameBook && isPlaying && "FromTTS".equals(str)) {
            AudioPlayActivity.universalStart(this, j, 0L, isTTS);
        } else {
            QDRichPageItem qDRichPageItem = this.mEngineView.getCurrentPageItem();
            if (qDRichPageItem != null && this.mBookItem != null) {
                ChapterItem chapterItem = this.mEngineView.getChapterItem();
                if (this.mEngineView.isBuyPage() && chapterItem != null && chapterItem.isExtendChapter()) {
                    QDToast.show(this, R.string.bqk, false);
                    AppMethodBeat.o(25638);
                    return;
                } else if (this.mEngineView.isMiddlePage() || (chapterItem != null && chapterItem.ChapterId == -10000L)) {
                    QDToast.show(this, R.string.d8o, false);
                    AppMethodBeat.o(25638);
                    return;
                } else {
                    if ("FromTTS".equals(str)) {
                        int startPos = qDRichPageItem.getStartPos();
                        if (this.mEngineView.isMiddlePage()) {
                            QDToast.show(this, R.string.d8o, 0);
                        } else {
                            if (this.mEngineView instanceof QDSuperEngineView) {
                                QDSuperEngineView qDSuperEngineView = (QDSuperEngineView) this.mEngineView;
                                if (this.mEngineView.isScrollFlipView()) {
                                    startPos = qDSuperEngineView.getScrollStartPos();
                                }
                            }
                            AudioPlayActivity.startTTS(this, qDRichPageItem.getQdBookId(), qDRichPageItem.getChapterId(), startPos, true);
                        }
                    } else if (AudioServiceManager.service != null) {
                        try {
                            SongInfo[] list = AudioServiceManager.service.getList();
                            // index of the current chapter in the play list, or the list length when it is absent
                            int i = 0;
                            // If the current chapter is not in the play list, i ends at
                            // list.length. If the list is null, i stays 0. Either value is passed
                            // to playSongAt as is.
                            if (list != null) {
                                while (i < list.length && list[i].getId() != qDRichPageItem.getChapterId()) {
                                    i++;
                                }
                            }
                            // clearStopSettings(false) runs only when getSleepTimer() differs from
                            // the index found above. Clearing that state is also decoupled from
                            // the autoStopPending flag set just before it.
                            boolean isCurrentIndex = AudioServiceManager.service.getSleepTimer() == i;
                            int startPos = qDRichPageItem.getStartPos();
                            if (this.mEngineView instanceof QDSuperEngineView) {
                                QDSuperEngineView qDSuperEngineView2 = (QDSuperEngineView) this.mEngineView;
                                if (this.mEngineView.isScrollFlipView()) {
                                    startPos = qDSuperEngineView2.getScrollStartPos();
                                }
                            }
                            AudioServiceManager.service.playSongAt(i, startPos, true);
                            AudioServiceManager.setAutoStopPending(true);
                            if (!isCurrentIndex) {
                                AudioServiceManager.clearStopSettings(false);
                            }
                        } catch (Exception e2) {
                            Logger.exception(e2);
                        }
                    }
                }
            }
        }
        AppMethodBeat.o(25638);
    }

    private void goToBookCase() {
        AppMethodBeat.i(24484);
        if (this.mEngineView != null) {
            this.mEngineView.closeAllWin();
        }
        // The main screen is opened only when the launching intent carries BackToShelf. The reader
        // always finishes, and its windows are closed first.
        if (getIntent() != null && getIntent().hasExtra("BackToShelf")) {
            Intent intent = new Intent();
            intent.setClass(this, MainGroupActivity.class);
            intent.putExtra("MainScreen", 1);
            startActivity(intent);
        }
        finish();
        AppMethodBeat.o(24484);
    }

    private void goToBookDes() {
        AppMethodBeat.i(24676);
        ReportHelper.getInstance().track("\u9605\u8bfb\u5f15\u64ce");
        showBookDetail(new ShowBookDetailItem(this.mBookItem));
        AppMethodBeat.o(24676);
    }

    private void goToBookDetail(long j) {
        AppMethodBeat.i(24683);
        QDBookDetailActivity.start(this, j);
        AppMethodBeat.o(24683);
    }

    private void goToBuy(long j, int i, String str) {
        AppMethodBeat.i(24525);
        if (this.mBookItem == null) {
            AppMethodBeat.o(24525);
            return;
        }
        // Guards run in this order: no book, check level 7, then a download already running. Each
        // one ends the call with only a toast.
        if (this.mCheckLevel == 7) {
            QDToast.show(this, getString(R.string.dex), 0);
            AppMethodBeat.o(24525);
        } else if (QDBookDownloadManager.getInstance().isDownloading(this.mBookItem.QDBookId)) {
            QDToast.show(this, getString(R.string.vo), 1);
            AppMethodBeat.o(24525);
        } else {
            // On phones in full screen, the immersive flags are reapplied before a dialog opens.
            // The hide-nav setting decides whether the navigation bar stays hidden.
            if (isFullScreen()) {
                if (!ScreenUtil.isTablet()) {
                    SystemUiUtil.setImmersiveFlags(this, QDReaderUserSetting.getInstance().isHideNav());
                }
            }
            // Series is tested before wholesale, so a book that is both gets the series dialog.
            if (this.mBookItem.isSeriesBook()) {
                // Whole-book dialogs are dismissed and rebuilt on every call, so a stale dialog
                // for an earlier book never stays on screen.
                if (this.batchOrderDialogForWholeBook != null) {
                    this.batchOrderDialogForWholeBook.dismiss();
                    this.batchOrderDialogForWholeBook = null;
                }
                this.batchOrderDialogForWholeBook = new BatchOrderDialogForSeriesBook(this, this.qdBookId, this.mBookItem.BookName);
                this.batchOrderDialogForWholeBook.setOnDismissListener(di -> onSeriesBookOrderDialogDismiss(di));
                if (!this.batchOrderDialogForWholeBook.isShowing()) {
                    this.batchOrderDialogForWholeBook.show();
                }
                AppMethodBeat.o(24525);
            } else if (this.mBookItem.isWholeSale()) {
                if (this.batchOrderDialogForWholeBook != null) {
                    this.batchOrderDialogForWholeBook.dismiss();
                    this.batchOrderDialogForWholeBook = null;
                }
                this.batchOrderDialogForWholeBook = new FullChapterBuyDialog(this, this.qdBookId, this.mBookItem.BookName);
                this.batchOrderDialogForWholeBook.setOnDismissListener(di -> onWholeBookOrderDialogDismiss(di));
                if (!this.batchOrderDialogForWholeBook.isShowing()) {
                    this.batchOrderDialogForWholeBook.show();
                }
                AppMethodBeat.o(24525);
            } else {
                // The chapter batch dialog is built once and then reused. On later calls it gets
                // the new book and chapter ids and must be re-initialised with init() before it is
                // shown.
                if (this.batchOrderdialog == null) {
                    this.batchOrderdialog = new BatchOrderDialog(this, this.qdBookId, j);
                    this.batchOrderdialog.setRefPage("QDReaderEngine");
                    this.batchOrderdialog.setOrderListener(this);
                    this.batchOrderdialog.setOnDismissListener(di -> onBatchOrderDialogDismiss(di));
                } else {
                    this.batchOrderdialog.setBookAndChapterIds(this.qdBookId, j);
                    this.batchOrderdialog.init();
                }
                if (!this.batchOrderdialog.isShowing()) {
                    this.batchOrderdialog.show();
                }
                AppMethodBeat.o(24525);
            }
        }
    }

    /**
     * objArr is optional. Element 0 must be a String and element 1 an Integer, otherwise the casts
     * throw. Missing elements default to "" and 0.
     */
    private void goToChapterCommentListActivity(Object[] objArr, long j) {
        AppMethodBeat.i(24716);
        String str = "";
        int i = 0;
        if (objArr != null) {
            if (objArr.length > 0) {
                str = (String) objArr[0];
            }
            if (objArr.length > 1) {
                i = ((Integer) objArr[1]).intValue();
            }
        }
        CommentLauncher.startChapterCommentActivity(this, this.mBookItem, j, str, i);
        AutoTracker.trackEvent(TAG, "1", "layoutChapterComment", String.valueOf(this.qdBookId), null, null, String.valueOf(j), null, null);
        AppMethodBeat.o(24716);
    }

    private void goToCharge(String str) {
        AppMethodBeat.i(24686);
        charge(str, 107);
        AppMethodBeat.o(24686);
    }

    private void goToDirectory(boolean z, boolean z2) {
        AppMethodBeat.i(24396);
        if (this.mBookItem == null) {
            AppMethodBeat.o(24396);
            return;
        }
        Intent intent = new Intent(this, QDDirectoryActivity.class);
        intent.putExtra("QDBookId", this.mBookItem.QDBookId);
        intent.putExtra("QDUserId", this.mBookItem.QDUserId);
        intent.putExtra("CategoryId", this.mBookItem.CategoryId);
        intent.putExtra("GoToBookmark", z);
        intent.putExtra("IsLandScape", z2);
        intent.putExtra("IsMemberBook", this.mIsMemberBook);
        intent.putExtra("FromSource", "reading");
        // Request code 1000 is also used by the epub directory, so both results arrive under the
        // same code.
        startActivityForResult(intent, 1000);
        AppMethodBeat.o(24396);
    }

    private void goToEpubDirectory(boolean z, boolean z2) {
        AppMethodBeat.i(24416);
        if (this.mBookItem == null) {
            AppMethodBeat.o(24416);
            return;
        }
        Intent intent = new Intent(this, QDEpubDirectoryActivity.class);
        intent.putExtra("QDBookId", this.mBookItem.QDBookId);
        intent.putExtra("QDUserId", this.mBookItem.QDUserId);
        intent.putExtra("CategoryId", this.mBookItem.CategoryId);
        intent.putExtra("GoToBookmark", z);
        intent.putExtra("fromReaderActivity", true);
        startActivityForResult(intent, 1000);
        AppMethodBeat.o(24416);
    }

    private void goToFeedBack() {
        AppMethodBeat.i(24626);
        ActivityNavigator.openFeedback(this);
        AppMethodBeat.o(24626);
    }

    private void goToInteraction(String str) {
        AppMethodBeat.i(24477);
        if (this.mBookItem == null) {
            AppMethodBeat.o(24477);
            return;
        }
        NavigationHelper.openCircleHomePageForResult(this, 204, 0L, CircleStaticValue.TYPE_BOOK_CIRCLE,
                CircleStaticValue.TAB_TYPE_POST, this.mBookItem.QDBookId, QDBookType.TEXT.getValue());
        AppMethodBeat.o(24477);
    }

    private void goToLastPage() {
        AppMethodBeat.i(24609);
        if (this.mBookItem == null) {
            AppMethodBeat.o(24609);
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("QDBookId", this.mBookItem.QDBookId);
        intent.putExtra("BookId", this.mBookItem._Id);
        intent.putExtra("QDBookName", this.mBookItem.BookName);
        intent.putExtra("BookType", this.mBookItem.Type);
        // For an offline book, a logged-in user is sent to ShowLostBookActivity and this reader
        // finishes. Otherwise login is started and the reader stays open.
        if (this.mBookItem.isOffline()) {
            if (isLogin()) {
                intent.setClass(this, ShowLostBookActivity.class);
                startActivity(intent);
                finish();
            } else {
                login();
            }
        } else {
            // A config switch picks the last-page screen. Both variants return under request code
            // 203.
            intent.setClass(this, QDAppConfigHelper.isEnableNewLastPage2() ? BookLastPageNewActivity.class : BookLastPageActivity.class);
            startActivityForResult(intent, 203);
        }
        AppMethodBeat.o(24609);
    }

    private void goToLocalDirectory(String[] strArr, int i, boolean z, boolean z2) {
        AppMethodBeat.i(24428);
        if (this.mBookItem == null) {
            AppMethodBeat.o(24428);
            return;
        }
        ArrayList<String> arrayList = new ArrayList<>();
        // strArr must not be null, because Collections.addAll iterates it.
        Collections.addAll(arrayList, strArr);
        Intent intent = new Intent(this, QDLocalDirectoryActivity.class);
        intent.putExtra("ChapterIndex", i);
        intent.putExtra("BookId", this.mBookId);
        intent.putStringArrayListExtra("DirectoryList", arrayList);
        intent.putExtra("GoToBookmark", z);
        intent.putExtra("IsLandScape", z2);
        intent.putExtra("fromReaderActivity", true);
        startActivityForResult(intent, 1001);
        AppMethodBeat.o(24428);
    }

    private void goToLocalSearch() {
        AppMethodBeat.i(24693);
        Intent intent = new Intent(this, QDBookSearchActivity.class);
        intent.putExtra("bookItem", this.mBookItem);
        startActivityForResult(intent, 10001);
        AppMethodBeat.o(24693);
    }

    private void goToMoreSetting(boolean z, boolean z2, boolean z3) {
        AppMethodBeat.i(24440);
        Intent intent = new Intent(this, QDReaderSettingActivity.class);
        intent.putExtra("isQDReader", z);
        intent.putExtra("isQDEpubReader", z2);
        intent.putExtra("isQDFLReader", z3);
        // currentPageType is sent only when the engine is a QDSuperEngineView. The settings screen
        // must cope with the extra being absent.
        if (this.mEngineView instanceof QDSuperEngineView) {
            intent.putExtra("currentPageType", ((QDSuperEngineView) this.mEngineView).getCurrentPageType());
        }
        startActivityForResult(intent, 1019);
        AppMethodBeat.o(24440);
    }

    private void goToNoteActivity(QDBookMarkItem qDBookMarkItem, long j) {
        AppMethodBeat.i(24468);
        if (this.mBookItem == null) {
            AppMethodBeat.o(24468);
            return;
        }
        Intent intent = new Intent(this, QDReaderNoteActivity.class);
        // qDBookMarkItem must be non-null. Only mBookItem is checked before it is read.
        intent.putExtra("selectStr", qDBookMarkItem.MarkSelectedContent);
        intent.putExtra("noteStr", qDBookMarkItem.Description);
        intent.putExtra("chapterId", j);
        intent.putExtra("qdbookId", this.mBookItem.QDBookId);
        startActivityForResult(intent, 1006);
        overridePendingTransition(R.anim.q, R.anim.o);
        AppMethodBeat.o(24468);
    }

    private void goToOffline() {
        AppMethodBeat.i(24620);
        if (this.mBookItem == null) {
            AppMethodBeat.o(24620);
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("QDBookId", this.mBookItem.QDBookId);
        intent.putExtra("BookId", this.mBookItem._Id);
        intent.putExtra("QDBookName", this.mBookItem.BookName);
        intent.putExtra("BookType", this.mBookItem.Type);
        intent.setClass(this, ShowLostBookActivity.class);
        intent.putExtra("QDBookId", this.mBookItem.QDBookId);
        startActivity(intent);
        finish();
        AppMethodBeat.o(24620);
    }

    private void goToPasswordRedPacketActivity(long j) {
        AppMethodBeat.i(24453);
        if (this.mBookItem == null) {
            AppMethodBeat.o(24453);
        } else if (j <= 0) {
            QDToast.show(this, R.string.b5q, 0, TextMeasureUtil.getBottomOffset(this));
            AppMethodBeat.o(24453);
        } else {
            AuthorCommentsInfo authorCommentsInfo = AuthorCommentManager.getInstance().getAuthorCommentsInfo(this.qdBookId, j);
            if (!(authorCommentsInfo == null || authorCommentsInfo.getPwdHongBaoInfo() == null || TextUtils.isEmpty(authorCommentsInfo.getPwdHongBaoInfo().getActionUrl()))) {
                ActionUrlProcess.process(this, Uri.parse(authorCommentsInfo.getPwdHongBaoInfo().getActionUrl()));
            } else {
                QDToast.show(this, R.string.b5q, 0, TextMeasureUtil.getBottomOffset(this));
            }
            AppMethodBeat.o(24453);
        }
    }

    private void goToReTry(long j) {
        AppMethodBeat.i(24612);
        if (this.mBookItem == null) {
            AppMethodBeat.o(24612);
            return;
        }
        Intent intent = new Intent(this, QDReaderActivity.class);
        intent.putExtra("ChapterId", j);
        intent.putExtra("QDBookId", this.mBookItem.QDBookId);
        intent.putExtra("ReTry", true);
        // This activity is relaunched for the same book with ReTry set. AlgInfo from the current
        // intent is carried over, which assumes getIntent() is non-null.
        intent.putExtra("AlgInfo", getIntent().getStringExtra("AlgInfo"));
        startActivity(intent);
        AppMethodBeat.o(24612);
    }

    private void goToRoleList() {
        AppMethodBeat.i(24699);
        BookRoleListActivity.start(this, this.qdBookId);
        AppMethodBeat.o(24699);
    }

    private void goToSendHongBaoActivity() {
        AppMethodBeat.i(24729);
        // Login is checked before the book, so a user who is not logged in is sent to login even
        // when no book is loaded.
        if (!isLogin()) {
            login();
            AppMethodBeat.o(24729);
        } else if (this.mBookItem == null) {
            AppMethodBeat.o(24729);
        } else {
            Intent intent = new Intent(this, ChooseHongbaoTypeActivity.class);
            intent.putExtra("bookName", this.mBookItem.BookName);
            intent.putExtra("bookId", this.mBookItem.QDBookId);
            intent.putExtra("from", "InteractionBarView");
            startActivityForResult(intent, 1013);
            AppMethodBeat.o(24729);
        }
    }

    private void goToSetting() {
        AppMethodBeat.i(24627);
        // mIsDialogShow is set before the settings screen opens, and the share paths set it the
        // same way.
        this.mIsDialogShow = true;
        Intent intent = new Intent(this, MoreActivity.class);
        startActivityForResult(intent, 3);
        AppMethodBeat.o(24627);
    }

    private void goToShare(boolean z) {
        AppMethodBeat.i(24558);
        if (isLogin()) {
            if (this.mBookItem == null) {
                AppMethodBeat.o(24558);
                return;
            } else if (z) {
                long currentChapterId = this.mEngineView.getCurrentChapterId();
                // A current chapter id of -10000 is not shared as is. The chapter at the next
                // index in QDChapterManager's list is shared instead.
                if (currentChapterId == -10000L) {
                    int chapterIndex = QDChapterManager.getInstance(this.qdBookId, true).getChapterIndex(currentChapterId);
                    currentChapterId = QDChapterManager.getInstance(this.qdBookId, true).getChapterIdAt(chapterIndex + 1);
                }
                NavigationHelper.openChapterShare(this, this.qdBookId, currentChapterId);
            } else {
                if (isFullScreen()) {
                    if (!ScreenUtil.isTablet()) {
                        SystemUiUtil.setImmersiveFlags(this, QDReaderUserSetting.getInstance().isHideNav());
                    }
                }
                this.mIsDialogShow = true;
                // The static sharedTimestamp is set to the book id before shareItem is called.
                ShareHelper.sharedTimestamp = this.qdBookId;
                ShareHelper.shareItem(this, this.mBookItem.QDBookId, "", "", null, 0, "qd".equals(this.mBookItem.Type));
            }
            AppMethodBeat.o(24558);
        } else {
            login();
            AppMethodBeat.o(24558);
        }
    }

    private void goToShareParagraph(String str) {
        AppMethodBeat.i(24587);
        if (!isLogin()) {
            login();
            AppMethodBeat.o(24587);
        } else if (str == null) {
            AppMethodBeat.o(24587);
        } else if (this.mBookItem == null) {
            AppMethodBeat.o(24587);
        } else {
            if (isFullScreen()) {
                if (!ScreenUtil.isTablet()) {
                    SystemUiUtil.setImmersiveFlags(this, QDReaderUserSetting.getInstance().isHideNav());
                }
            }
            this.mIsDialogShow = true;
            ShareHelper.shareParagraph(this, this.mBookItem.QDBookId, this.mBookItem.BookName, str, null);
            AppMethodBeat.o(24587);
        }
    }
}
