package com.jaltelio.QDReader.readerengine.view;

import android.annotation.SuppressLint;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import com.jaltelio.QDReader.bus.event.InteractionEvent;
import com.jaltelio.QDReader.bus.event.MenuEvent;
import com.jaltelio.QDReader.bus.event.PayloadEventMessage;
import com.jaltelio.QDReader.component.bll.QDNewUserStarShowLoader;
import com.jaltelio.QDReader.component.config.QDAppConfigHelper;
import com.jaltelio.QDReader.core.util.AppStateUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.readerengine.controller.QDNewUserStarShowController;
import com.jaltelio.QDReader.readerengine.controller.ReaderController;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageType;
import com.jaltelio.QDReader.readerengine.midpage.view.QDMidPageView;
import com.jaltelio.QDReader.readerengine.utils.font.FontTypeItem;
import com.jaltelio.QDReader.readerengine.view.flip.FlipView;
import com.jaltelio.QDReader.readerengine.view.flip.RealFlipView;
import com.jaltelio.QDReader.readerengine.view.interaction.QDInteractionBarView;
import com.jaltelio.QDReader.readerengine.view.pageflip.scrollpage.ScrollFlipView;
import com.jaltelio.QDReader.readerengine.view.pager.PageView;
import com.jaltelio.QDReader.repository.entity.InteractionItem;
import com.jaltelio.QDReader.repository.entity.NewUserStarShowResult;
import com.jaltelio.QDReader.res.StringIds;
import com.squareup.otto.Subscribe;
import com.ixlefen.midpage.entity.MidPageItem;
import com.ixlefen.midpage.entity.YWMidPageModel;
import com.ixlefen.midpage.view.YWMidPageContentView;
import java.util.List;
import java.util.Vector;

/**
 * Reader engine view that takes menu, interaction and circle events from the Otto bus and drives
 * the current flip view and controller.
 */
@SuppressLint({"ViewConstructor"})
public class QDSuperEngineView extends QDBaseEngineView implements View.OnTouchListener {
    private FlipView mFlipView;
    private QDInteractionBarView mInteractionBarView;
    private ReaderController mController;
    private FrameLayout mMZTView;
    // When set, lets getFreshManStarShow run during a chapter load even before the book is loaded.
    private boolean mIsReInit;

    public FrameLayout getMZTView() {
        return mMZTView;
    }

    // Returns null unless the page on screen is a mid page view.
    public YWMidPageContentView getMidPageContainerView() {
        if (mFlipView != null && mFlipView.getCurrentView() != null) {
            PageView pageView = mFlipView.getCurrentView().getPageView();
            if (pageView instanceof QDMidPageView) {
                return ((QDMidPageView) pageView).getContainerView();
            }
        }
        return null;
    }

    public void goToChapter(long chapterId, boolean reload) {
        // Passes 0 as the third argument of the three-argument overload.
        goToChapter(chapterId, reload, 0);
    }

    @Subscribe
    public void handleMenuEvent(MenuEvent event) {
        int eventCode = event.getEventType();
        Object[] values = event.getParams();
        // Params are positional and cast without checks; a missing or wrongly typed entry throws
        // inside the subscriber. Unknown codes are ignored.
        switch (eventCode) {
            case 201:
                // buy
                goToBuy();
                break;
            case 202:
                 // back
                goBack();
                break;
            case 203:
                // directory
                goToDirectory();
                break;
            case 204:
                // share
                goToShare();
                break;
            case 205:
                // go to
                goToPosition(((Long) values[0]).intValue(), ((Integer) values[1]).intValue(), ((Integer) values[2]).intValue());
                break;
            case 206:
                // go to
                goToPercent((Float) values[0]);
                // Manual chapter switches are recorded only after the jump has been issued.
                doProcessSwitchChapterByHand();
                break;
            case 207:
                // tts
                QDToast.show(getContext(), getContext().getString(StringIds.start_tts_toast), 1, mContext.getClass().getName());
                startTTS();
                break;
            case 208:
                // light
                switchLight();
                break;
            case 209:
                // setting autoBuy
                setAutoBuy();
                break;
            case 210:
                // Theme
                setReaderTheme((String) values[0]);
                break;
            case 211:
                // PageSwitch
                setPageSwitch((Integer) values[0]);
                break;
            case 212:
                // Page Orientation
                setOrientation();
                break;
            case 213:
                // SetFont Size
                setFontSize((Boolean) values[0]);
                break;
            case 214:
                // SetFont Size
                setFontSize((Integer) values[0]);
                break;
            case 215:
                // Space
                setSpacing((Boolean) values[0]);
                break;
            case 216:
                // Custom BG
                setCustomReaderBg((Boolean) values[0], (Integer) values[1]);
                break;
            case 217:
                // system brightness
                mBrightnessUtil.useSystemBrightness(mActivity);
                break;
            case 218:
                // reset bg
                resetCustomBg();
                break;
            case 219:
                // set brightness
                setBrightness((Integer) values[0]);
                break;
            case 220:
                // start auto
                startAutoScroll();
                break;
            case 221:
                // end auto
                endAutoScroll();
                break;
            case 222:
                // autoScroll
                autoScrollChangeSpeed((Boolean) values[0]);
                break;
            case 223:
                // autoScroll speed
                autoScrollChangeSpeed((Integer) values[0]);
                break;
            case 224:
                // 重置
                restoreSetting();
                break;
            case 225:
                // 顯示圖片
                showImagePicker();
                break;
            case 226:
                // 上一章
                goToPrevChapter();
                doProcessSwitchChapterByHand();
                break;
            case 227:
                // 下一章
                goToNextChapter();
                doProcessSwitchChapterByHand();
                break;
            case 228:
                // 更多設置
                goToMoreSetting();
                break;
            case 229:
                // 重載全文
                setScrollFromReset();
                // The scroll offset is zeroed before the reload so the chapter opens from its top.
                if (isScrollFlipView()) {
                    ((ScrollFlipView) mFlipView).setCurrentScrollPos(0);
                }
                goToChapter(mController.getCurrentChapterId(), true);
                break;
            case 230:
                // All three params are unboxed before the branch, so each must be present and of
                // the right type even though only one is used.
                boolean isChapter = (Boolean) values[0];
                float percent = (Float) values[1];
                long chapterId = (Long) values[2];
                if (isChapter) {
                    goToChapter(chapterId, false);
                } else {
                    goToPercent(percent);
                }
                break;
            case 231:
                // go to report
                goToReport();
                break;
            case 232:
                // Chapter reload; 218, 228 and 231 do the same.
                forceReloadCurrentChapter();
                break;
            case 233:
                FontTypeItem fontType = (FontTypeItem) values[0];
                setFontType(fontType);
                break;
            case 234:
                // 开启/关闭护眼模式
                switchEyeProtection();
                break;
            case 235:
                forceReloadCurrentChapter();
                break;
            case 236:
                if (mFlipView instanceof ScrollFlipView) {
                    forceReloadCurrentChapter();
                } else {
                    // Non-scroll views rebuild their pages through message 6 on the handler
                    // instead of reloading the chapter.
                    mHandler.sendMessage(mHandler.obtainMessage(6));
                }
                break;
            case 237:
                forceReloadCurrentChapter();
                break;
            case 239:
                forceReloadCurrentChapter();
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void handleCircleEvent(PayloadEventMessage payloadEventMessage) {
        // A circle id of 0 is treated as no circle and ignored.
        if (payloadEventMessage == null || payloadEventMessage.getCircleId() == 0) {
            return;
        }
        boolean isUpdate = false;
        int pageIndex = 0;
        long midPageId = 0;
        Vector<QDRichPageItem> mRichPageItems = mController.getPageItems();
        // With no page items there is nothing to match, so the event is dropped.
        if (mRichPageItems == null) {
            return;
        }
        QDRichPageItem richPageItem;
        // pageIndex ends on the matching mid page, or else on the last mid page
        for (int i = 0; i < mRichPageItems.size(); i++) {
            richPageItem = mRichPageItems.get(i);
            if (richPageItem != null && richPageItem.getPageType() == QDRichPageType.PAGE_TYPE_MID_PAGE
                    && richPageItem.getMidPageModel() != null && richPageItem.getMidPageModel().getCircleInfo() != null) {
                long circleId = richPageItem.getMidPageModel().getCircleInfo().getCircleId();
                // midPageId is overwritten on every mid page with circle info, so after the loop
                // it belongs to the matching page, or else to the last such page seen.
                midPageId = richPageItem.getMidPageModel().getMidPageId();
                if (payloadEventMessage.getCircleId() == circleId) {
                    try {
                        // A null source or a missing first item throws here and lands in the
                        // catch; the page still counts as matched, but nothing is marked updated.
                        if (!payloadEventMessage.getSource().equals("BaseMidPageCardWidget")) {
                            List<YWMidPageModel.Widget> widget = ((MidPageItem) richPageItem.getMidPageModel().getItems().get(0)).getPageData().getContent().getWidgets();
                            if (widget != null) {
                                for (int k = 0; k < widget.size(); k++) {
                                    if (widget.get(k).getWidgetType() == 7) {
                                        if (payloadEventMessage.getEventType() == 859) {
                                            widget.get(k).setStatus(1);
                                            widget.get(k).setCount(widget.get(k).getCount() + 1);
                                        } else if (payloadEventMessage.getEventType() == 860) {
                                            widget.get(k).setStatus(0);
                                            widget.get(k).setCount(widget.get(k).getCount() - 1);
                                        } else {
                                            // Other event types leave this widget untouched and
                                            // skip the update flag.
                                            continue;
                                        }
                                        isUpdate = true;
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    pageIndex = i;
                    break;
                }
                pageIndex = i;
            }
        }
        // Refreshes only after a count changed. A scroll view redraws just the one mid page; a
        // paged view redraws only if a mid page is on screen.
        if (isUpdate) {
            int chapterIndex = mController.getCurrentChapterIndex();
            if (isScrollFlipView()) {
                ((ScrollFlipView) mFlipView).refreshMidPage(chapterIndex, pageIndex, midPageId);
            } else if (getCurrentPageType() == QDRichPageType.PAGE_TYPE_MID_PAGE.ordinal()) {
                refreshScreen();
            }
        }
    }

    @Subscribe
    public void handleInteractionEvent(InteractionEvent event) {
        int eventCode = event.getEventType();
        Object[] values = event.getParams();
        // Every case needs the bar view, even in scroll mode where the update goes to the scroll
        // view instead. Unknown codes are ignored.
        switch (eventCode) {
            case 301:
                if (mInteractionBarView != null) {
                    int progressPosition = (Integer) values[0];
                    if (isScrollFlipView()) {
                        ((ScrollFlipView) mFlipView).updateInteractionCount(progressPosition);
                    } else {
                        mInteractionBarView.updateCount(progressPosition);
                    }
                }
                break;
            case 302:
                if (mInteractionBarView != null) {
                    int progressPosition = (Integer) values[0];
                    if (isScrollFlipView()) {
                        ((ScrollFlipView) mFlipView).updateInteractionState(progressPosition);
                    } else {
                        mInteractionBarView.updateState(progressPosition);
                    }
                }
                break;
            case 303:
                if (mInteractionBarView != null) {
                    InteractionItem body = (InteractionItem) values[0];
                    if (isScrollFlipView()) {
                        ((ScrollFlipView) mFlipView).updateInteractionItem(body);
                    } else {
                        mInteractionBarView.updateItem(body);
                    }
                }
                break;
            case 310:
                if (mInteractionBarView != null) {
                    mInteractionBarView.refresh();
                }
                break;
        }
    }

    @Override
    protected boolean handleMessageImp(Message message) {
        switch (message.what) {
            case 1:
                initFinish();
                return true;
            case 2:
                processAutoScroll();
                return true;
            case 3:
                showToast(StringIds.book_not_exists, false);
                return true;
            case 4:
                refreshFinish();
                return true;
            case 5: {
                long chapterId = 0;
                try {
                    // message.obj must be a Long. Anything else is logged and leaves chapterId at
                    // 0, so the controller is not told, but the star-show check below still runs.
                    chapterId = (Long) message.obj;
                } catch (Exception ex) {
                    Logger.exception(ex);
                }
                if (chapterId != 0) {
                    boolean isReset = (message.arg1 == 1);
                    // The scroll position is reset before the controller handles the finished
                    // load, and only when arg1 is 1.
                    if (isReset && isScrollFlipView()) {
                        ((ScrollFlipView) mFlipView).resetScroll();
                    }
                    mController.onLoadChapterFinish(chapterId, isReset);
                }
                if (QDAppConfigHelper.isNewUserStarShowEnabled()) {
                    int starShowType = QDNewUserStarShowController.INSTANCE.getStarShowStatus();
                    Logger.e("QDNewUserStarShowController", "loadChapterFinish starShowType -> " + starShowType);
                    // Status 3 goes straight to handling, status 4 is left alone, and every other
                    // status asks the server again.
                    if (starShowType == 3) {
                        handleNewUserStarShow(3);
                    } else if (starShowType != 4) {
                        getFreshManStarShow(true);
                    }
                }
            }
            break;
            case 6:
                if (mFlipView != null) {
                    // Only a real flip view gets fresh page data before its pages are rebuilt.
                    if (isRealFlipView()) {
                        mFlipView.setPageData(mController.getPageItem(), mController.getChapterItem(), getPagerViewCallBack());
                    }
                    if (isNewRealFlipView()) {
                        ((RealFlipView) mFlipView).setForceRefresh(true);
                    }
                    mFlipView.refreshPages();
                }
                break;
            default:
                break;
        }
        // Cases 1 to 4 report the message as handled; 5, 6 and unknown codes return false.
        return false;
    }

    public void handleNewUserStarShow(int starShowType) {
        if (!QDAppConfigHelper.isNewUserStarShowEnabled()) {
            return;
        }
        // Scroll mode never shows the star show; the controller is stopped every time this is
        // called.
        if (isScrollFlipView()) {
            QDNewUserStarShowController.INSTANCE.stop();
            return;
        }
        Logger.e("QDNewUserStarShowController", "handleNewUserStarShow status -> " + starShowType);
        switch (starShowType) {
            case 0:
            case 1:
            case 2:
            case 4:
                refreshView();
                break;
            case 3:
                // Status 3 is checked only when the app state is available; the refresh runs from
                // the loader's callback.
                if (!AppStateUtil.isAvailable()) break;
                QDNewUserStarShowLoader.checkNewUserReadingTimeToStarShow(mActivity, () -> refreshAfterStarShow());
                break;
        }
    }

    public void getFreshManStarShow(boolean isLoadChapter) {
        if (!AppStateUtil.isAvailable()) return;
        if (isScrollFlipView()) {
            QDNewUserStarShowController.INSTANCE.stop();
            return;
        }
        // During a chapter load the server is not asked until the book is loaded, unless the view
        // is being re-initialised. A null controller does not block the call.
        if (mController != null && !mController.isBookLoaded() && isLoadChapter && !mIsReInit) return;
        int status = QDNewUserStarShowLoader.INSTANCE.getStarShowTypeFromServer();
        Logger.e("QDNewUserStarShowController", "getFreshManStarShow starShowTypeFromServer -> " + status);
        switch (status) {
            case 1:
                NewUserStarShowResult body = QDNewUserStarShowLoader.INSTANCE.getShowResult();
                long userReadingTime = 0;
                long totalNeedReadTime = 0;
                // With no result body the controller is not started and nothing is refreshed.
                if (body != null) {
                    userReadingTime = body.getReadingTime();
                    totalNeedReadTime = body.getNeedReadingTime();
                    QDNewUserStarShowController.INSTANCE.start(userReadingTime, totalNeedReadTime,integer -> {return onNewUserStarShow(integer);});
                }
                break;
            // Both -1 and 0 stop the controller and clear its status and period flag before
            // refreshing.
            case -1:
            case 0:
                QDNewUserStarShowController.INSTANCE.stop();
                QDNewUserStarShowController.INSTANCE.setStarShowStatus(-1);
                QDNewUserStarShowController.INSTANCE.setPeriodCompleted(false);
                // The refresh is posted 100 ms later rather than run now.
                postDelayed(this::refreshView, 100);
                break;
            case 2:
                // Server status 2 is stored locally as status 3 with the period marked complete.
                QDNewUserStarShowController.INSTANCE.setStarShowStatus(3);
                QDNewUserStarShowController.INSTANCE.setPeriodCompleted(true);
                postDelayed(this::refreshView, 100);
                break;
            default:
                break;
        }
    }
}
