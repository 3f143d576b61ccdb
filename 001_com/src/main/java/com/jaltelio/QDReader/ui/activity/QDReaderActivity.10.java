package com.jaltelio.QDReader.ui.activity;

import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;
import com.qd.ui.component.util.ActivityCallbackHolder;
import com.qd.ui.component.widget.popupwindow.QDUIPopupWindow;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.bll.helper.RemoteNotifyHelp;
import com.jaltelio.QDReader.bus.event.TimedParam;
import com.jaltelio.QDReader.component.bll.QDReaderTaskManager;
import com.jaltelio.QDReader.component.bll.manager.QDChapterManager;
import com.jaltelio.QDReader.component.bll.manager.ReadDurationTracker;
import com.jaltelio.QDReader.component.crash.QDActivityManager;
import com.jaltelio.QDReader.component.retrofit.QDBaseObserver;
import com.jaltelio.QDReader.component.retrofit.RetrofitManager;
import com.jaltelio.QDReader.component.retrofit.RxTransformers;
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.ActivityHandler;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.readerengine.entity.qd.QDParaItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageType;
import com.jaltelio.QDReader.readerengine.manager.QDParagraphPreLoadHelper;
import com.jaltelio.QDReader.readerengine.view.QDBaseEngineView;
import com.jaltelio.QDReader.readerengine.view.QDSuperEngineView;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.QDBookMarkItem;
import com.jaltelio.QDReader.repository.entity.QDBookType;
import com.jaltelio.QDReader.repository.entity.chaptercomment.MarkShareItem;
import com.jaltelio.QDReader.repository.entity.common.CommonResult;
import com.jaltelio.QDReader.ui.activity.chapter.ParagraphRewardActivity;
import com.jaltelio.QDReader.ui.activity.chapter.ReaderHotCommentActivity;
import com.jaltelio.QDReader.ui.activity.newuser.UserGiftActivity;
import com.jaltelio.QDReader.ui.activity.share.MarkShareActivity;
import com.jaltelio.QDReader.ui.dialog.LimitDialog;
import com.jaltelio.QDReader.ui.dialog.order.BatchOrderDialog;
import com.jaltelio.QDReader.util.CommentLauncher;
import com.jaltelio.QDReader.util.NavigationHelper;
import com.jaltelio.QDReader.util.ReportH5Util;
import com.jaltelio.QDReader.util.TongRenHelper;
import com.squareup.otto.Subscribe;
import com.ixlefen.midpage.YWMidPageSDK;
import com.ixlefen.midpage.entity.MidPageDivideModel;
import com.ixlefen.midpage.entity.YWMidPageModel;

import app.readtime.ReadTimeReport;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

public class QDReaderActivity extends BaseActivity
        implements Handler.Callback, BatchOrderDialog.OrderListener {

    /**
     * These are the event types refused while teenager mode is on. A match shows the teenager
     * toast and ends handling.
     */
    private static final int[] TEENAGER_EXCLUDE_EVENT;

    public QDBaseEngineView mEngineView;
    public ActivityHandler mHandler;
    private RelativeLayout mRootView;
    private BookItem mBookItem;
    private long qdBookId;
    private long chapterId;
    private int mCheckLevel;
    private ReadDurationTracker mReadDurationManager;
    private boolean isReadTimeStart;
    private ReadTimeReport mReadTimeSDK;
    private long mTimeStamp;
    private QDUIPopupWindow taskTip;

    private boolean isLoginFromFollow;
    private YWMidPageModel.PageData.FollowInfo bean;
    private String mDownloadMidPageImageUrl;
    boolean getReadNewsRequested;

    /**
     * This single Otto subscriber routes every TimedParam by its type. Args are positional and
     * cast per type, so a sender must match the exact order and boxed types read here. Any cast or
     * index error that is not caught locally reaches the outer catch and is only logged, so a
     * malformed event is dropped. Several cases pass getTime() to tracking as the chapter id.
     */
    @Subscribe
    public void handleReaderEvent(TimedParam bEvent) {
        try {
            Object[] args = bEvent.getArgs();
            int eventType = bEvent.getType();
            // The teenager filter runs before all dispatch, including types 120 to 126 handled
            // ahead of the switch. Cases 135, 136, 148 and 202 check the mode again themselves.
            if (isTeenagerModeOn()) {
                for (int e : TEENAGER_EXCLUDE_EVENT) {
                    if (eventType == e) {
                        showTeenagerErrorToast();
                        return;
                    }
                }
            }
            // Types 120, 121, 125 and 126 are handled before the switch and return at once. Adding
            // the same value as a switch case would never run.
            if (eventType == 120) {
                ArrayList list = (ArrayList) args[0];
                int position = (Integer) args[1];
                int count = (Integer) args[2];
                showHongBaoPopupWin(list, mBookItem, position, count);
                return;
            }
            if (eventType == 121) {
                showHitAreaHelpPopWindow();
                return;
            }
            if (eventType == 125) {
                initAlarm(RemoteNotifyHelp.RemoteNotify.TYPE_NEWUSER_NO_BALANCE_SEVENTH.getNotifyType());
                return;
            }
            if (eventType == 126) {
                cancelAlarmCommon(RemoteNotifyHelp.RemoteNotify.TYPE_NEWUSER_NO_BALANCE_SEVENTH.getNotifyAction());
                return;
            }
            switch (eventType) {
                case 216:
                    if (args.length > 0) {
                        try {
                            // The cast needs a boxed Long. Any other type throws and is swallowed
                            // here, so the event opens nothing.
                            goToBookDetail((long) args[0]);
                        } catch (Exception ignored) {
                        }
                    }
                    break;
                case 12: {
                    int type = (int) args[0];
                    String buychapterlistStr = (String) args[1];
                    goToBuy(bEvent.getTime(), type, buychapterlistStr);
                    break;
                }
                case 101:
                    goToSetting();
                    break;
                case 102:
                    goToBookCase();
                    break;
                case 103:
                    goToBookDes();
                    break;
                case 105: {
                    boolean result = false;
                    if (args.length > 0) {
                        try {
                            // result stays false when args is empty or args[0] is not a Boolean.
                            result = (boolean) args[0];
                        } catch (Exception ex) {
                        }
                    }
                    goToShare(result);
                    break;
                }
                case 113: {
                    String lastType = (String) args[0];
                    // The mCheckLevel test comes before lastType is looked at, so it blocks both
                    // the "pj" path and the dialog path.
                    if (mCheckLevel == 7) {
                        QDToast.show(this, getString(R.string.dew),
                                Toast.LENGTH_SHORT);
                        return;
                    }
                    // Only "pj" opens the interaction directly. Other types need exactly two args
                    // with a long second value and are ignored otherwise.
                    if (lastType.equals(
                            "pj")) {
                        goToInteraction(lastType);
                    } else {
                        if (args.length == 2) {
                            showInteractionDialog(lastType, (long) args[1]);
                        }
                    }
                    break;
                }
                case 106:
                    goToShare((QDBookMarkItem) args[0]);
                    break;
                case 114:
                    goToNoteActivity((QDBookMarkItem) args[0], bEvent.getTime());
                    break;
                case 107:
                    goToLastPage();
                    break;
                case 115:
                    goToDirectory((Boolean) args[0], (Boolean) args[1]);
                    break;
                case 108:
                    goToReTry(bEvent.getTime());
                    break;
                case 109:
                    goToFeedBack();
                    break;
                case 116:
                    goToLocalDirectory((String[]) args[0],
                            (Integer) args[1],
                            (Boolean) args[2],
                            (Boolean) args[3]);
                    break;
                case 110:
                    // With no args the charge page is opened with an empty link.
                    if (args != null && args.length > 0) {
                        String linkUrl = (String) args[0];
                        goToCharge(linkUrl);
                    } else {
                        goToCharge("");
                    }
                    break;
                case 117: {
                    boolean isFromMonthDialog = false;
                    if (args != null && args.length > 0) {
                        isFromMonthDialog = (boolean) args[0];
                    }
                    if (isFromMonthDialog) {
                        loginByDialog();
                    } else {
                        login();
                    }
                    break;
                }
                case 128:
                    // Recording needs both the tracker and the engine view.
                    if (mReadDurationManager != null && mEngineView != null) {
                        mReadDurationManager.recordRead();
                    }
                    break;
                case 137:
                    setEyeProtectionTheme();
                    break;
                case 138:
                    // Its own try means a bad cast here is logged by this block, not by the outer
                    // catch.
                    if (args.length >= 3) {
                        try {
                            CommentLauncher.getInstance().openParagraphCommentList(
                                    this, mBookItem, bEvent.getTime(),
                                    (RectF) args[0], (QDParaItem) args[1],
                                    (String) args[2]);
                        } catch (Exception ex) {
                            Logger.exception(ex);
                        }

                    }

                    break;
                case 144:
                    if (args.length == 2) {
                        try {
                            CommentLauncher.getInstance().openSentenceCommentList(
                                    this, mBookItem, bEvent.getTime(),
                                    (RectF) args[0], (QDBookMarkItem) args[1]);
                        } catch (Exception ex) {
                            Logger.exception(ex);
                        }
                    }

                    break;
                case 139: {
                    String landscapQDBookId = "";
                    if (args != null && args.length > 0) {
                        landscapQDBookId = (String) args[0];
                    }
                    // The id is passed to openInternalUrl as is; a blank value opens nothing.
                    if (!StringUtils2.isBlank(landscapQDBookId)) {
                        openInternalUrl(landscapQDBookId);
                    }
                    break;
                }
                case 220:
                    if (args != null && args.length > 0) {
                        String tjURL = (String) args[0];
                        openInternalUrl(tjURL);
                        AutoTracker.trackClick(
                                new AutoTrackerItem.Builder()
                                        .setPn("QDReaderActivity")
                                        .setPdt("1")
                                        .setPdid(String.valueOf(qdBookId))
                                        .setCol("yunying")
                                        .setEx2("android_readpage_toolbar")
                                        .setDt("5")
                                        .setBtn("adLayout")
                                        .setDid(!StringUtils2.isBlank(tjURL) ? tjURL : "")
                                        .buildClick()
                        );
                    }
                    break;
                case 221:
                    if (args != null && args.length > 0) {
                        String tjURL = (String) args[0];
                        openInternalUrl(tjURL);
                        AutoTracker.trackClick(
                                new AutoTrackerItem.Builder()
                                        .setPn("QDReaderActivity")
                                        .setPdt("1")
                                        .setPdid(String.valueOf(qdBookId))
                                        .setDt("5")
                                        .setBtn("albumLayout")
                                        .setChapid(String.valueOf(bEvent.getTime()))
                                        .buildClick()
                        );
                    }
                    break;
                case 161:
                    goToRoleList();
                    AutoTracker.trackClick(
                            new AutoTrackerItem.Builder()
                                    .setPn("QDReaderActivity")
                                    .setPdt("1")
                                    .setPdid(String.valueOf(qdBookId))
                                    .setBtn("roleLayout")
                                    .setChapid(String.valueOf(bEvent.getTime()))
                                    .buildClick()
                    );
                    break;
                case 160: {
                    Object[] args1 = bEvent.getArgs();
                    // The instanceof check drops a non-String first argument quietly, without
                    // reaching the outer catch.
                    if (args1 != null && args1.length > 0 && args1[0] instanceof String) {
                        String linkUrl = (String) args1[0];
                        openInternalUrl(linkUrl);
                        AutoTracker.trackClick(
                                new AutoTrackerItem.Builder()
                                        .setPn(getTag())
                                        .setPdt("1")
                                        .setPdid(String.valueOf(qdBookId))
                                        .setDt("5")
                                        .setDid(linkUrl)
                                        .setBtn("layoutRoleLink")
                                        .setCol("role")
                                        .buildClick()
                        );
                    }
                    break;
                }
                case 153:
                    goToOffline();
                    break;
                case 152:
                    showToast(getString(R.string.d_r));
                    hideFullScreenLoading();
                    break;
                case 215:
                    showRewardVideo();
                    break;
                case 162:
                    refreshMZTView();
                    break;
                case 163:
                    processMZTLogic(2);
                    if (QDActivityManager.getInstance()
                            .getTopVisibleActivity() instanceof QDReaderActivity) {
                        handleYuePiao();
                    }
                    break;
                case 164:
                    QDVipMonthPayActivity.start(this, true);
                    AutoTracker.trackClick(
                            new AutoTrackerItem.Builder()
                                    .setPn(getTag())
                                    .setPdt("1")
                                    .setPdid(String.valueOf(mBookItem.QDBookId))
                                    .setAbtest(getBuyPageABTest())
                                    .setChapid(String.valueOf(mEngineView.getCurrentChapterId()))
                                    .setBtn("btnBuyVIP")
                                    .buildClick()
                    );
                    break;
                case 133:
                    goToChapterCommentListActivity(args, bEvent.getTime());
                    break;
                case 132:
                    // A mid page reports through its own report URL. If that URL is blank, a toast
                    // is shown and there is no fallback to the chapter report below.
                    if (mEngineView.getCurrentPageItem() != null
                            && mEngineView.getCurrentPageItem().getMidPageModel() != null) {
                        long pageId = mEngineView.getCurrentPageItem().getMidPageModel().getPageId();
                        YWMidPageModel.PageData pageData = YWMidPageSDK.getPageData(qdBookId,
                                mEngineView.getCurrentChapterId(), pageId);
                        String reportUrl = pageData != null && pageData.getPageInfo() != null
                                ? pageData.getPageInfo().getReportUrl() : null;
                        if (StringUtils2.isBlank(reportUrl)) {
                            QDToast.show(this, R.string.apm, false);
                            break;
                        }
                        new ReportH5Util(this).reportMidPage(reportUrl);
                        break;
                    }
                    new ReportH5Util(this).reportChapter(801, bEvent.getTime(), qdBookId);
                    break;
                case 135:
                    // These checks only apply to QDSuperEngineView. Other engine views publish the
                    // chapter comment directly.
                    if (mEngineView instanceof QDSuperEngineView) {
                        if (isTeenagerModeOn()) {
                            showTeenagerErrorToast();
                            return;
                        }
                        if (((QDSuperEngineView) mEngineView).getCurrentPageType()
                                == QDRichPageType.PAGE_TYPE_MID_PAGE.ordinal()) {
                            QDToast.show(this, R.string.a9t, false);
                            return;
                        }
                    }
                    CommentLauncher.startPublishChapterComment(this, mBookItem, bEvent.getTime());
                    AutoTracker.trackClick(
                            new AutoTrackerItem.Builder()
                                    .setPn("QDReaderActivity")
                                    .setPdt("1")
                                    .setPdid(String.valueOf(qdBookId))
                                    .setBtn("chapterCommentLayout")
                                    .setChapid(String.valueOf(bEvent.getTime()))
                                    .buildClick()
                    );
                    break;
                case 182:
                    // Login is checked before args, so a logged-out user is sent to login whatever
                    // the event carries.
                    if (!isLogin()) {
                        login();
                        return;
                    }
                    if (args != null && args.length > 1) {
                        RetrofitManager.getServiceN().reportEvent(1800,
                                (long) args[0], (long) args[1], (int) args[2], 0L)
                                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                                .subscribe(
                                        new QDBaseObserver<CommonResult>() {

                                            // The response is ignored; the observer only handles
                                            // the result of the request.
                                            @Override
                                            protected void onHandleSuccess(
                                                    CommonResult commonResult) {
                                            }

                                        }
                                );
                    }
                    break;
                case 183:
                    login();
                    break;
                case 168:
                    if (!isLogin()) {
                        login();
                        return;
                    }
                    if (args != null && args.length > 1) {
                        int status = (int) args[0];
                        RectF rectF = (RectF) args[1];
                        praiseChapterComment(bEvent.getTime(), status, rectF);
                    }
                    break;
                case 167:
                    if (args != null && args.length > 0) {
                        PopupWindow popupWindow = taskTip;
                        // The paragraph tip is skipped while the task tip from case 231 is still
                        // showing, so the two popups never stack. The Rect takes args as left,
                        // top, right, bottom, so all four Integers must be present.
                        if (popupWindow == null || !popupWindow.isShowing()) {
                            QDUIPopupWindow.Builder popupBuilder = new QDUIPopupWindow.Builder(this);
                            popupBuilder.setDirection(1);
                            popupBuilder.setDividerEnabled(false);
                            popupBuilder.setTheme(1);
                            popupBuilder.setTitle(getString(R.string.bly));
                            popupBuilder.setOutsideTouchable2(true);
                            QDUIPopupWindow popupWindow2 = popupBuilder.build();
                            Rect rect = new Rect((Integer) args[0], (Integer) args[1],
                                    (Integer) args[2], (Integer) args[3]);
                            // The popup is built before this check but only shown when the engine
                            // exists, TTS is off and the activity is not finishing.
                            if (mEngineView != null && !mEngineView.isStartTTS() && !isFinishing()) {
                                // At density 3.0, 65dp is 195px, so rect.top of 195 takes the else
                                // branch and only 196 or more uses last argument 1.
                                if (rect.top > DensityUtil.dpToPx(65f)) {
                                    popupWindow2.showAtRectWithOffset(mRootView,
                                            rect, 2000, 1);
                                } else {
                                    popupWindow2.showAtRectWithOffset(mRootView,
                                            rect, 2000, 0);
                                }
                            }
                        }
                    }
                    Logger.e("packllPop", "paragraph");
                    break;
                case 169:
                    if (args != null && args.length > 0) {
                        List<Integer> commentIds = (List<Integer>) args[0];
                        if (commentIds != null && !commentIds.isEmpty()) {
                            // 以逗号拼接段落编号
                            StringBuffer buffer = new StringBuffer();
                            // count adds a comma before every id except the first, so [3, 5, 9]
                            // becomes "3,5,9". A null element is appended as "null".
                            int count = 0;
                            for (Integer commentId : commentIds) {
                                if (++count > 1) {
                                    buffer.append(",");
                                }
                                buffer.append(commentId);
                            }
                            // args[1] is only read when the id list is non-empty, so an empty list
                            // needs no second argument.
                            boolean showAll = (Boolean) args[1];
                            ReaderHotCommentActivity.start(this, qdBookId,
                                    bEvent.getTime(), buffer.toString(), showAll);
                        }
                    }
                    break;
                case 206:
                    if (args != null && args.length == 1) {
                        mDownloadMidPageImageUrl = (String) args[0];
                        // The URL is stored before the check, so the field holds the latest
                        // requested URL whether or not saveImage runs here.
                        if (ActivityCallbackHolder.dispatchIntercept(QDReaderActivity.this,
                                11002)
                        ) {
                            saveImage(mDownloadMidPageImageUrl);
                        }
                    }
                    break;
                case 136:
                    if (isTeenagerModeOn()) {
                        showTeenagerErrorToast();
                        return;
                    }
                    goToPasswordRedPacketActivity(bEvent.getTime());
                    break;
                case 143: {
                    QDBookMarkItem readMarkItem = null;
                    // Without args the bookmark comment is opened with a null mark item.
                    if (args != null && args.length > 0) {
                        readMarkItem = (QDBookMarkItem) args[0];
                    }
                    CommentLauncher.startBookmarkComment(this, mBookItem, bEvent.getTime(), readMarkItem);
                    break;
                }
                case 141:
                    if (args.length == 1) {
                        String content = (String) args[0];
                        goToShareParagraph(content);
                    }
                    break;
                case 146: {
                    QDParaItem para = null;
                    String paraStr = null;
                    // A missing paragraph or text is passed on as null.
                    if (args != null && args.length > 0) {
                        para = (QDParaItem) args[0];
                    }
                    if (args != null && args.length > 1) {
                        paraStr = (String) args[1];
                    }
                    CommentLauncher.startPublishParagraphComment(this, mBookItem, bEvent.getTime(), para, paraStr);
                    break;
                }
                case 145: {
                    String sentence = (String) args[0];
                    goToShareSentence(sentence);
                    break;
                }
                case 147:
                    if (!isLogin()) {
                        login();
                        return;
                    }
                    new LimitDialog(this, 2, (JSONObject) args[0]).showDialog();
                    break;
                case 166: {
                    // Dubbing is refused when the screen orientation setting is 2.
                    if (QDReaderUserSetting.getInstance().getScreenOrientation() == 2) {
                        showToast(getString(R.string.aui));
                        return;
                    }
                    QDParaItem par = null;
                    String parStr = null;
                    // A missing paragraph or text is passed on as null, not rejected.
                    if (args != null && args.length > 0) {
                        par = (QDParaItem) args[0];
                    }
                    if (args != null && args.length > 1) {
                        parStr = (String) args[1];
                    }
                    CommentLauncher.startParagraphDubbing(this, mBookItem, bEvent.getTime(), par, parStr);
                    break;
                }
                case 142:
                    goToAudioPlayActivity(bEvent.getExtra());
                    AutoTracker.trackClick(
                            new AutoTrackerItem.Builder()
                                    .setPn("QDReaderActivity")
                                    .setPdt("1")
                                    .setPdid(String.valueOf(qdBookId))
                                    .setBtn("audioLayout")
                                    .setChapid(String.valueOf(chapterId))
                                    .buildClick()
                    );
                    break;
                case 148: {
                    if (isTeenagerModeOn()) {
                        showTeenagerErrorToast();
                        return;
                    }
                    // index stays -1 when args is empty or args[0] is not an int. That value is
                    // passed on unchanged.
                    int index = -1;
                    if (args != null && args.length > 0) {
                        try {
                            index = (int) args[0];
                        } catch (Exception e) {
                            Logger.exception(e);
                        }
                    }
                    processChapterActivityClick(getChapterActivityItem(bEvent.getTime(), index));
                    break;
                }
                case 155:
                    openShareAssistance(bEvent.getTime());
                    break;
                case 214:
                    ParagraphRewardActivity.start(this, mBookItem.QDBookId, (long) args[0],
                            (long) args[1], (String) args[2], 1, 0.0F, 0.0F);
                    break;
                case 184:
                    // Hiding the loading view is delayed 300 ms rather than done at once.
                    mHandler.postDelayed(this::hideFullScreenLoading, 300L);
                    break;
                case 185: {
                    long bookId = (Long) args[0];
                    long paragraphChapterId = (Long) args[1];
                    long paragraphId = (Long) args[2];
                    QDParagraphPreLoadHelper.INSTANCE.updateDataSourceByParagraphId(bookId,
                            paragraphChapterId, paragraphId);
                    break;
                }
                case 187:
                    if (mEngineView != null && mEngineView.getCurrentPageItem() != null
                            && mEngineView.getCurrentPageItem().getPageType()
                            == QDRichPageType.PAGE_TYPE_MID_PAGE) {
                        MidPageDivideModel midPageModel = mEngineView.getCurrentPageItem().getMidPageModel();
                        // A mid page without a model is checked with page id 0.
                        checkMidPageReward(midPageModel != null ? midPageModel.getPageId() : 0L);
                    }
                    break;
                case 190:
                    // Only a boxed Long is accepted; other values are ignored without an
                    // exception.
                    if (args != null && args.length > 0 && args[0] instanceof Long) {
                        checkMidPageReward((Long) args[0]);
                    }
                    break;
                case 202: {
                    if (mEngineView instanceof QDSuperEngineView) {
                        if (isTeenagerModeOn()) {
                            showTeenagerErrorToast();
                            return;
                        }
                        if (((QDSuperEngineView) mEngineView).getCurrentPageType()
                                == QDRichPageType.PAGE_TYPE_MID_PAGE.ordinal()) {
                            QDToast.show(this, R.string.a9u, false);
                            return;
                        }
                    }
                    // A null mEngineView fails instanceof, so it skips the checks above and is
                    // stopped here before getCurrentChapterId is called.
                    if (mEngineView == null) {
                        return;
                    }
                    JSONObject chapterExtra = QDChapterManager.getInstance(qdBookId, true)
                            .getChapterExtendInfo(mEngineView.getCurrentChapterId());
                    // optInt returns 0 for a missing key, so only an explicit TongRenSwitch of 1
                    // goes on. The switch is tested before login, so a logged-out user is not sent
                    // to login for a chapter without this feature.
                    if (chapterExtra == null || chapterExtra.optInt("TongRenSwitch") != 1) {
                        return;
                    }
                    if (!isLogin()) {
                        login();
                        return;
                    }
                    String tongRenText = chapterExtra.optString("TongRenTextV2");
                    // The chapterId field is only a fallback. When the engine has a chapter item,
                    // both its id and its name replace it.
                    long currentChapterId = chapterId;
                    String chapterName;
                    if (mEngineView != null && mEngineView.getChapterItem() != null) {
                        chapterName = mEngineView.getChapterItem().ChapterName;
                        currentChapterId = mEngineView.getChapterItem().ChapterId;
                    } else {
                        chapterName = "";
                    }
                    long circleId = chapterExtra.optLong("CircleId", 0L);
                    // Even a logged-in user gets nothing when TongRenTextV2 is missing or empty,
                    // because optString gives "" for a missing key.
                    if (!TextUtils.isEmpty(tongRenText)) {
                        TongRenHelper.openCreatePage(this, circleId, qdBookId, currentChapterId,
                                chapterName, QDBookType.TEXT.getValue());
                    }
                    break;
                }
                case 203:
                    // Both type checks guard the casts, so a malformed event is skipped, not
                    // thrown.
                    if (args != null && args.length > 1 && args[0] instanceof Long
                            && args[1] instanceof Integer) {
                        Long pageId = (Long) args[0];
                        int rewardType = (Integer) args[1];
                        requestMidPageReward(pageId, rewardType);
                    }
                    break;
                case 209:
                    // The first 209 event requests the read news. Once getReadNewsRequested is
                    // set, later events show the limit directly.
                    if (getReadNewsRequested) {
                        showNewUserLimitRead();
                    } else {
                        getReadNews();
                    }
                    break;
                case 210:
                    showNewUserLimitRead();
                    break;
                case 211: {
                    QDBookMarkItem markItem = (QDBookMarkItem) args[0];
                    if (markItem != null) {
                        String chapterName = QDChapterManager.getInstance(mBookItem.QDBookId, true)
                                .getChapterNameByPosition(markItem.Position);
                        // cbid stays 0 when JsonContent does not parse or has no "Cbid" key.
                        long cbid = 0L;
                        try {
                            cbid = new JSONObject(markItem.JsonContent).optLong("Cbid", 0L);
                        } catch (Exception ignored) {
                        }
                        MarkShareActivity.start(this, new MarkShareItem(mBookItem.QDBookId,
                                mBookItem.BookName, markItem.Position, chapterName,
                                markItem.CreateTime,
                                QDUserManager.getInstance().getUserId(),
                                QDUserManager.getInstance().getNickName(),
                                markItem.MarkSelectedContent, markItem.MarkID,
                                mBookItem.Author, cbid));
                    }
                    break;
                }
                case 213:
                    if (args != null && args.length > 0) {
                        // This only records the follow info and flag; nothing is shown here.
                        bean = (YWMidPageModel.PageData.FollowInfo) args[0];
                        isLoginFromFollow = true;
                    }
                    break;
                case 130:
                    initLoadingBackground();
                    break;
                case 131:
                    goToMoreSetting((Boolean) args[0], (Boolean) args[1], (Boolean) args[2]);
                    break;
                case 150: {
                    mHandler.post(this::refreshExtendChapter);
                    break;
                }
                case 151: {
                    // Message 1027 is delivered to this activity through mHandler, since the
                    // activity implements Handler.Callback.
                    mHandler.sendEmptyMessage(1027);
                    break;
                }
                case 157:
                    if (mEngineView != null && mEngineView instanceof QDSuperEngineView) {
                        ((QDSuperEngineView) mEngineView).setHasChapterHandSwitch();
                    }
                    // The chapter hand switch is always set. The invest tip and vest dialog are
                    // skipped in teenager mode.
                    if (!isTeenagerModeOn()) {
                        processNewBookInvestTipLogic();
                        processVestDialog();
                    }
                    break;
                case 158:
                    goToLocalSearch();
                    break;
                case 159:
                    goToEpubDirectory((Boolean) args[0], (Boolean) args[1]);
                    break;
                case 222:
                case 228: {
                    // Both types reload the chapter after a 200 ms delay rather than at once.
                    mHandler.postDelayed(this::reloadCurrentChapter, 200L);
                    break;
                }
                case 226:
                case 227: {
                    // Both types refresh the page after a 200 ms delay.
                    mHandler.postDelayed(this::refreshCurrentPage, 200L);
                    break;
                }
                case 229:
                    tagClick();
                    AutoTracker.reportClick(
                            new AutoTrackerItem.Builder()
                                    .setPn("QDReaderActivity")
                                    .setBtn("clickTag")
                                    .setDt("15")
                                    .setDid("" + QDReaderTaskManager.INSTANCE.getTaskState())
                                    .setCol("fulitubiao")
                                    .setPdt("1")
                                    .setPdid("" + QDReaderTaskManager.INSTANCE.getTrackBookId())
                                    .setSpdt("55")
                                    .setSpdid(QDReaderTaskManager.INSTANCE.getTrackConfigId())
                                    .setEx1(QDReaderTaskManager.INSTANCE.getTrackUserStrategyId())
                                    .buildClick()
                    );
                    break;
                case 231: {
                    String popStr = QDReaderTaskManager.INSTANCE.getPopStr();
                    // A blank pop string from QDReaderTaskManager shows nothing, but the log line
                    // below still runs.
                    if (args != null && args.length > 0 && !TextUtils.isEmpty(popStr)) {
                        Rect rect = (Rect) args[0];
                        QDUIPopupWindow.Builder popupBuilder = new QDUIPopupWindow.Builder(this);
                        popupBuilder.setDirection(1);
                        popupBuilder.setDividerEnabled(false);
                        popupBuilder.setTheme(1);
                        popupBuilder.setTitle(popStr);
                        popupBuilder.setOutsideTouchable2(true);
                        // Every 231 event replaces taskTip with a new popup. Case 167 checks only
                        // the latest one.
                        taskTip = popupBuilder.build();
                        taskTip.showAtRectWithOffset(mRootView, rect, 3000, 0);
                    }
                    Logger.e("packllPop", "taskTip = " + popStr);
                    break;
                }
                case 232:
                    if (mBookItem != null
                            && mBookItem.BookStatus.equals(getResources().getString(R.string.b7f))) {
                        NavigationHelper.open(6, this, qdBookId);
                    }
                    break;
                case 233:
                    NavigationHelper.open(3, this, qdBookId);
                    break;
                case 234:
                    finish();
                    break;
                case 172:

                    UserGiftActivity.start(this, true);
                    AutoTracker.trackClick(
                            new AutoTrackerItem.Builder()
                                    .setPn(getTag())
                                    .setBtn("tvNewUserFreeRead")
                                    .setPdt("1")
                                    .setPdid(String.valueOf(qdBookId))
                                    .buildClick()

                    );
                    break;
                case 180:
                    // This only runs for the scroll flip view. On a buy page the session is
                    // stopped and not restarted, so the time spent there is not counted.
                    if (mReadTimeSDK == null || mBookItem == null || !mEngineView.isScrollFlipView()) {
                        return;
                    }
                    onChapterChange();
                    if (isBuyPage()) {
                        stopReadTime();
                        isReadTimeStart = false;
                    } else {
                        stopReadTime();
                        isReadTimeStart = false;
                        startNewReadTime(getReadBookType());
                    }
                    // 距上次上报超过三分钟时上报阅读时长
                    if (System.currentTimeMillis() - mTimeStamp > 180 * 1000) {
                        mTimeStamp = System.currentTimeMillis();
                        reportReadTimeData();
                    }
                    break;

                case 181: {
                    // A buy page or a missing SDK returns before the state switch and also before
                    // the report check, so no reading time is reported while on a buy page.
                    if (args == null || args.length <= 0 || mReadTimeSDK == null || isBuyPage()) {
                        return;
                    }
                    int state = (int) args[0];
                    // States 0 and 1 continue the session, 2 restarts it with the book's own type,
                    // and 4 restarts it with type 11. Any other state changes nothing but still
                    // reaches the report check below.
                    switch (state) {
                        case 0:
                        case 1:
                            // resume is only used while a session is running. After stopReadTime,
                            // isReadTimeStart is false and a new session is started instead.
                            if (isReadTimeStart) {
                                mReadTimeSDK.resume();
                            } else {
                                startNewReadTime(getReadBookType());
                            }
                            break;
                        case 2:
                            stopReadTime();
                            isReadTimeStart = false;
                            startNewReadTime(getReadBookType());
                            break;
                        case 4:
                            stopReadTime();
                            isReadTimeStart = false;
                            startNewReadTime(11);
                            break;
                        default:
                            break;
                    }
                    // 距上次上报超过三分钟时上报阅读时长
                    if (System.currentTimeMillis() - mTimeStamp > 180 * 1000) {
                        mTimeStamp = System.currentTimeMillis();
                        reportReadTimeData();
                    }
                    break;
                }
            }
        } catch (Exception ex) {
            Logger.exception(ex);
        }

    }

}
