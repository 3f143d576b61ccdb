package com.jaltelio.QDReader.readerengine.view;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import com.qd.ui.component.util.ColorUtil;
import com.jaltelio.QDReader.base.config.ChapterSwitchFullConfig;
import com.jaltelio.QDReader.base.event.EventMessage2;
import com.jaltelio.QDReader.base.event.TTSNotificationEvent;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.component.tts.TTSNotificationUtil;
import com.jaltelio.QDReader.component.universalverify.UniversalVerify;
import com.jaltelio.QDReader.core.cache.BitmapCache;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.util.DimensionUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.engine.ReaderColor;
import com.jaltelio.QDReader.engine.callback.IMarkLineCallback;
import com.jaltelio.QDReader.engine.callback.IPagerViewCallBack;
import com.jaltelio.QDReader.engine.newuser.NewUserReaderDialogManager;
import com.jaltelio.QDReader.framework.network.qd.QDHttpCallback;
import com.jaltelio.QDReader.framework.network.qd.QDHttpClient;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.readerengine.controller.DecorationController;
import com.jaltelio.QDReader.readerengine.controller.EpubController;
import com.jaltelio.QDReader.readerengine.controller.FLBookController;
import com.jaltelio.QDReader.readerengine.controller.LegacyEpubController;
import com.jaltelio.QDReader.readerengine.controller.MarkLineController;
import com.jaltelio.QDReader.readerengine.controller.QDBaseReaderController;
import com.jaltelio.QDReader.readerengine.controller.QDBookController;
import com.jaltelio.QDReader.readerengine.controller.QDChapterCommentController;
import com.jaltelio.QDReader.readerengine.controller.TTSController;
import com.jaltelio.QDReader.readerengine.controller.TxtBookController;
import com.jaltelio.QDReader.readerengine.controller.UmdBookController;
import com.jaltelio.QDReader.readerengine.entity.qd.QDBookImageItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageType;
import com.jaltelio.QDReader.readerengine.midpage.view.QDMidPageView;
import com.jaltelio.QDReader.readerengine.utils.ReaderUtils;
import com.jaltelio.QDReader.readerengine.view.content.ContentHeaderView;
import com.jaltelio.QDReader.readerengine.view.flip.FlipView;
import com.jaltelio.QDReader.readerengine.view.interaction.QDInteractionBarView;
import com.jaltelio.QDReader.readerengine.view.menu.QDReaderTTSDialog;
import com.jaltelio.QDReader.readerengine.view.menu.ReaderMenuView;
import com.jaltelio.QDReader.readerengine.view.pageflip.scrollpage.ScrollFlipView;
import com.jaltelio.QDReader.readerengine.view.pager.PageView;
import com.jaltelio.QDReader.readerengine.widget.ChapterSwitchFullWidget;
import com.jaltelio.QDReader.readerengine.widget.ReadBaseWidget;
import com.jaltelio.QDReader.repository.entity.newuser.mustread.NewUserDialogReader;
import com.squareup.otto.Subscribe;
import com.ixlefen.midpage.entity.YWMidPageModel;
import com.ixlefen.midpage.util.YWMidPageManager;

import java.util.ArrayList;
import java.util.List;

// This part of the QDSuperEngineView class holds the reader and TTS event handlers, the menu
// hiding, the controller setup and the end of view initialisation.
// Members declared in other parts of the class that are used here:
//   private void addClick(String str)
//   private void attachMZTView()
//   private boolean canShowChapterEndFull()
//   private void checkAudioLimitInfo()
//   private boolean checkFromSource()
//   private void clearSpeakPosition()
//   private void initAddMarkSuccessView()
//   private void initFloatContent()
//   private void initReadMenu()
//   private void loadCloudReadingList()
//   private void loadMarkLine()
//   private void notifyTtsListener()
//   private void notifyTTSPlayListener()
//   private void postEvent(int eventId)
//   private void refreshBookmark()
//   private void showReadImageFragment(QDBookImageItem item, int index, int count)
//   private void updateTTSNotification()
//   public long getCurrentChapterId()
//   public QDRichPageItem getCurrentPageItem()
//   public void initScreenSetting()
//   public boolean isQDEpubReader()
//   public boolean isQDReader()
//   public boolean isScrollFlipView()
//   public boolean isStartTTS()
//   public void refreshScreenDelay(long delay)
//   public void startTTS()
//   public void toggleMenu()
//   public interface TTSPlayListener
//   private class ChapterCommentCallback
//   private class TtsCallback
//   private class ChapterLoadCallback
@SuppressLint("ViewConstructor")
public class QDSuperEngineView extends QDBaseEngineView implements View.OnTouchListener
{

    private ReaderMenuView mReaderMenuView;
    private QDEngineViewFloatManager floatContent;
    private FlipView mFlipView;
    private ChapterSwitchFullWidget chapterSwitchFullWidget;

    private QDBaseReaderController mController;
    private DecorationController mDecorationController;
    private TTSController mTTSController;

    /**
     * When true, initFinish() starts TTS once the views are attached.
     */
    private boolean mIsScrollStartTTS;
    /**
     * Time in ms of the last notification next-chapter press that acted, used for the 1000 ms
     * debounce.
     */
    private long mTTSNotificationNextChapterTime;

    private MarkLineController mMarkLineController;
    /**
     * 章评
     */
    private QDChapterCommentController mChapterCommentController;
    /**
     * Both chapter comment flags stay false until initChapterComment() reads the book's stored
     * values.
     */
    private boolean mIsChapterCommentEnable = false;
    private boolean mIsChapterCommentAudioEnable = false;
    private QDRichPageType mCurrentPageType;
    private boolean mIsInitFinish;
    /**
     * Cleared again by initFinish().
     */
    private boolean mIsReInit;
    private QDInteractionBarView mInteractionBarView;

    private TTSPlayListener ttsPlayListener;
    private UniversalVerify universalVerify;

    //是否在全屏状态中
    private Boolean mMidPageCardWidgetFullScreen = false;
    /**
     * Set to true by event 191 and to false by event 188.
     */
    private Boolean mMidPageCardWidgetFullScreenSwitch = false;
    private boolean mIsMidPageCardWidgetPlay = false;
    private boolean mIsDanmakuShowed = false;

    private RelativeLayout mEngineRootView;


    class TTSDialogCallback implements QDReaderTTSDialog.TtsStopListener {

        @Override
        public void onStopRequested(boolean stopAudio) {
            mTTSController.exit(stopAudio);
        }
    }

    private class MarkLineCallback implements IMarkLineCallback
    {

        @Override
        public void onLoadMarkLine() {
            loadMarkLine();
        }
    }

    private class ContentPageCallback implements IPagerViewCallBack
    {

    }


    /*************************************************************************************
     * 订阅消息
     *************************************************************************************/
    @Subscribe
    public void handleReaderEvent(EventMessage2 event) {
        // Otto subscriber for reader events keyed by integer type. Most cases check the parameter
        // count before casting the entries.
        Message msg;
        Object[] obj = event.getParams();
        switch (event.getEventType()) {
            case 156:
                //头像被回收
                if (obj == null || obj.length != 2) {
                    break;
                }
                final String cacheKey = (String) obj[0];

                Logger.w("QDSuperEngineView", "头像被回收，重新下载并刷新当前页");
                // Only re-download when the recycled avatar belongs to the page on screen. The key
                // has the form "key_" + chapterId + "_" + pageIndex, so chapter 12, page 3 gives
                // "key_12_3".
                if (("key_" + mController.getCurrentChapterId() + "_" + mController.getCurrentPageIndex()).equals(cacheKey)) {
                    final String path = (String) obj[1];
                    new QDHttpClient.RequestBuilder2().build().getBitmap(getContext().toString(), path,
                            new QDHttpCallback() {
                                @Override
                                public void onSuccess(QDHttpResp resp) {
                                    try {
                                        if (resp != null) {
                                            BitmapCache.put(path, resp.getBitmap());
                                        }

                                        // The key is checked again after the download because the
                                        // reader may have turned the page while the request ran.
                                        // The bitmap is cached either way, but only the current
                                        // page is redrawn.
                                        if (("key_" + mController.getCurrentChapterId() + "_" + mController.getCurrentPageIndex()).equals(cacheKey)) {
                                            refreshScreenDelay(0);
                                        }
                                    } catch (Exception ex) {
                                        Logger.exception(ex);
                                    } catch (OutOfMemoryError oe) {
                                        Logger.exception(oe);
                                    }
                                }

                                @Override
                                public void onError(QDHttpResp resp) {
                                }
                            });
                }
                break;
            case 170:
                if (obj == null || obj.length != 3) {
                    break;
                }
                if (mController instanceof EpubController) {
                    ((EpubController) mController).highlightTtsText((long) obj[0],
                            (int) obj[1], (String) obj[2]);
                }
                break;
            case 189:
                if (obj == null || obj.length != 1) {
                    break;
                }
                mIsMidPageCardWidgetPlay = (boolean) obj[0];
                break;
            case 188:
                // The fullscreen-switch flag is cleared before the parameter check, so a 188 event
                // always resets it, even a malformed one. Event 191 below sets it first in the
                // same way.
                mMidPageCardWidgetFullScreenSwitch = false;
                if (obj == null || obj.length != 1) {
                    break;
                }

                mMidPageCardWidgetFullScreen = (boolean) obj[0];

                //按全屏状态调整中间页页眉
                if (mFlipView != null && mFlipView.getCurrentView() != null && mFlipView.getCurrentView().getPageView() instanceof QDMidPageView) {
                    ContentHeaderView headerView = ((QDMidPageView) mFlipView.getCurrentView().getPageView()).getHeaderView();
                    if (headerView != null) {
                        Paint paint = headerView.getPaint();
                        if (paint != null) {
                            if (mMidPageCardWidgetFullScreen) {
                                int colorBg = getColor(ReaderColor.background_bw_white);
                                colorBg = ColorUtil.getAlphaColor(colorBg, 0.5f);
                                paint.setColor(colorBg);
                            } else {
                                int colorBg = mUserSetting.getTextColor();
                                colorBg = ColorUtil.getAlphaColor(colorBg, 0.5f);
                                paint.setColor(colorBg);
                            }
                        }

                        //全屏时隐藏应用名和书名
                        headerView.setShowAppName(!mMidPageCardWidgetFullScreen);
                        headerView.setShowBookName(!mMidPageCardWidgetFullScreen);
                        //更新后调色和标题要生效
                        headerView.requestLayout();
                    }
                }
                break;
            case 191:
                mMidPageCardWidgetFullScreenSwitch = true;
                if (obj == null || obj.length != 3) {
                    break;
                }

                // The ScrollFlipView cast below relies on isScrollFlipView() having returned true.
                if (!isScrollFlipView()) {
                    break;
                }
                boolean state = (boolean) obj[0];
                mMidPageCardWidgetFullScreen = state;
                long chapterId = (long) obj[1];
                String pageId = (String) obj[2];
                ScrollFlipView scrollFlipView = (ScrollFlipView) mFlipView;
                scrollFlipView.updateMidPageFullScreen(state, chapterId, pageId);
                break;
            case 186:
                String id = (String) obj[0];
                int type = (int) obj[1];
                if (mFlipView == null || mFlipView.getCurrentView() == null) {
                    break;
                }

                PageView pageView = mFlipView.getCurrentView().getPageView();
                if (pageView == null) {
                    break;
                }

                if (!(pageView instanceof QDMidPageView)) {
                    break;
                }

                QDMidPageView qdMidPageView = (QDMidPageView) pageView;

                //把当前组件的关注达成量从新绘画
                YWMidPageModel.PageModel.Builder swiftFollowBuilder = YWMidPageManager.getINSTANCE().get(id);

                // An empty list makes the loop a no-op when no model is registered under this id.
                List<YWMidPageModel.Widget> midPageFlipViewItems = new ArrayList<>();
                if (swiftFollowBuilder != null) {
                    midPageFlipViewItems = swiftFollowBuilder.getModel().getWidgets();
                }

                // Only the first widget of type 6 is changed. Type 1 adds one to its follow count
                // and any other type subtracts one: 10 becomes 11 or 9.
                for (int i = 0, n = midPageFlipViewItems.size(); i < n; i++) {
                    YWMidPageModel.Widget midPageFlipViewItem = midPageFlipViewItems.get(i);
                    int widgetType = midPageFlipViewItem.getType();
                    if (widgetType == 6) {
                        if (type == 1) {
                            midPageFlipViewItem.setFollowCount(midPageFlipViewItem.getFollowCount() + 1);
                        } else {
                            midPageFlipViewItem.setFollowCount(midPageFlipViewItem.getFollowCount() - 1);
                        }
                        break;
                    }
                }

                // The widget is redrawn only when a model was found for this id.
                if (qdMidPageView.getContainerView() != null && swiftFollowBuilder != null) {
                    //更新指定组件
                    qdMidPageView.getContainerView().refreshWidget(swiftFollowBuilder);
                }

                break;
            case 217:
                //未指定章节时使用当前章节
                long targetChapterId = event.getChapterId();
                // A chapter id of 0 means no chapter was given, and the current chapter is used
                // instead.
                if (targetChapterId == 0L) {
                    targetChapterId = mController.getCurrentChapterId();
                }
                msg = mHandler.obtainMessage(5, Long.valueOf(targetChapterId));
                msg.arg1 = 1;
                mHandler.sendMessage(msg);
                break;
            case 200:
                if (obj == null || obj.length != 1) {
                    break;
                }
                mIsDanmakuShowed = (boolean) obj[0];
                break;
            case 201:
                // The menu opens 500 ms later. The auto-subscribe tip flag is set before
                // toggleMenu() so the opened menu can show the tip.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mReaderMenuView != null) {
                            mReaderMenuView.setNeedShowAutoSubscribeTip(true);
                        }
                        toggleMenu();
                    }
                }, 500);
                break;
            case 140: {
                if (obj != null && obj.length >= 2) {
                    try {
                        QDBookImageItem imageItem = (QDBookImageItem) obj[1];
                        if (imageItem != null) {
                            // When absent, the index defaults to -2 and the count to 0. A wrong
                            // parameter type ends up in the catch below.
                            showReadImageFragment(imageItem,
                                    obj.length >= 3 ? ((int) obj[2]) : -2,
                                    obj.length >= 4 ? ((int) obj[3]) : 0);
                        }
                    } catch (Exception exception) {
                        Logger.exception(exception);
                    }

                }
                break;
            }
        }

    }

    /*************************************************************************************
     * 语音播放消息
     *************************************************************************************/

    @Subscribe
    public void handleTTSNotificationEvent(TTSNotificationEvent event) {
        switch (event.getEventType()) {
            case 105:
                if (!isStartTTS()) {
                    return;
                }
                // Debounce for the notification's next-chapter button. A press acts only if more
                // than 1000 ms have passed since the last press that acted. With presses at 0, 600
                // and 1200 ms, the 600 ms press is ignored. The timestamp is updated only when a
                // press acts.
                if (System.currentTimeMillis() - mTTSNotificationNextChapterTime > 1000) {
                    if (mTTSController != null) {
                        // Speech is stopped and the speak position cleared before the next chapter
                        // is played. The start tag is set first so the next chapter starts
                        // speaking once it loads.
                        mTTSController.stopSpeak(false, false);
                        clearSpeakPosition();
                        mTTSController.setStartTag("TagNextChapterAndStartTTS");
                        mTTSController.playNextChapter();
                    }
                    mTTSNotificationNextChapterTime = System.currentTimeMillis();
                    TTSNotificationUtil.isPlaying = true;
                    updateTTSNotification();
                }
                break;
            case 107:
                //  tts播放结束
                TTSNotificationUtil.isPlaying = false;

                updateTTSNotification();
                if (ttsPlayListener != null) {
                    // The listener is called through mHandler.post, so it runs later on the
                    // handler's thread instead of inside this event.
                    mHandler.post(() -> notifyTtsListener());
                }
                break;
            case 108:
                //  tts播放开始
                TTSNotificationUtil.isPlaying = true;

                updateTTSNotification();

                if (ttsPlayListener != null) {
                    mHandler.post(() -> notifyTTSPlayListener());
                }
                break;
            case 102:
                if (mTTSController != null) {
                    mTTSController.resume();
                }
                TTSNotificationUtil.isPlaying = true;
                updateTTSNotification();
                break;
            case 103:
                boolean isLandTTS = false;
                // Landscape TTS is used only when the first parameter is the int 1. Any other
                // value, or a non-int, leaves it false.
                if (event.getParams() != null && event.getParams().length > 0) {
                    try {
                        if ((int) event.getParams()[0] == 1) {
                            isLandTTS = true;
                        }
                    } catch (Exception e) {
                    }
                }
                if (mTTSController != null) {
                    mTTSController.pause(isLandTTS);
                }
                TTSNotificationUtil.isPlaying = false;
                updateTTSNotification();
                break;
            case 106:
                if (mTTSController != null) {
                    mTTSController.exit(true);
                }
                break;
        }
    }

    /****************************************************************************************
     * 隐藏菜单栏
     ****************************************************************************************/
    @Override
    public synchronized void hideReadBar() {
        // An open popup takes priority. This call only dismisses it and returns, leaving the menu
        // and system UI as they are, so a second call is needed to hide the menu.
        if (mReaderMenuView != null && mReaderMenuView.isPopupShowing()) {
            mReaderMenuView.dismissPopup();
            return;
        }

        ScreenUtil.updateSystemUi(mActivity.getWindow().getDecorView(), mActivity, isFullScreen(), mUserSetting.isShowNavigationBar());

        if (mReaderMenuView != null && mReaderMenuView.isMenuShowing()) {
            mReaderMenuView.hideMenu();
        }
    }

    @Override
    public void init() {
        initScreenSetting();
    }

    /**
     * 初始化章评相关数据
     */
    public void initChapterComment() {
        if (mBookItem == null) {
            return;
        }
        String isChapterCommentEnable = QDBookManager.getInstance().getBookExtraValue(mBookItem.QDBookId, "IsChapterCommentEnable", "1");
        // The two flags have opposite defaults. Comments are on unless the stored value is exactly
        // "0", and comment audio is off unless it is exactly "1".
        mIsChapterCommentEnable = !isChapterCommentEnable.equals("0");
        String isChapterCommentAudioEnable = QDBookManager.getInstance().getBookExtraValue(mBookItem.QDBookId, "IsChapterCommentAudioEnable", "0");
        mIsChapterCommentAudioEnable = isChapterCommentAudioEnable.equals("1");
    }

    @Override
    public void initController() {
        // A controller is built only for "qd" books, jingpai books or books with a local file.
        // Otherwise message 3 is sent and every controller field keeps its old value.
        if (mBookItem != null && (mBookItem.Type.equalsIgnoreCase("qd")
                || mBookItem.isJingPai()
                || mBookItem.FilePath != null)) {
            String type = mBookItem.Type;
            // Order matters. The FL and epub checks run before the Type string is compared, so
            // such books get their controller whatever Type says. An unrecognised type falls back
            // to TxtBookController.
            if (isFLBook()) {
                mController = new FLBookController(mContext, mBookItem, mScreenWidth, mScreenHeight);
            } else if (isEpubBook()) {
                mController = new EpubController(mContext, mBookItem, mScreenWidth, mScreenHeight);
            } else if (type.equalsIgnoreCase("qd")) {
                mController = new QDBookController(mContext, mBookItem, mScreenWidth, mScreenHeight);
            } else if (type.equalsIgnoreCase("txt")) {
                mController = new TxtBookController(mContext, mBookItem, mScreenWidth, mScreenHeight);
            } else if (type.equalsIgnoreCase("umd")) {

                mController = new UmdBookController(mContext, mBookItem, mScreenWidth, mScreenHeight);
            } else if (type.equalsIgnoreCase("epub")) {

                if (ReaderUtils.isNewEpubEngine) {
                    mController = new EpubController(mContext, mBookItem, mScreenWidth, mScreenHeight);
                } else {
                    mController = new LegacyEpubController(mContext, mBookItem, mScreenWidth, mScreenHeight);
                }

            } else {
                mController = new TxtBookController(mContext, mBookItem, mScreenWidth, mScreenHeight);
            }
            // Settings, the retry flag and the load callback are applied before init() so they are
            // in place while init() runs.
            mController.initSetting();
            mController.setRetry(mIsReTry);
            mController.setChapterLoadCallback(new ChapterLoadCallback());
            mController.init();

            addClick("readin");

            // The retry flag is used only once. It is cleared after being passed to the new
            // controller.
            mIsReTry = false;

            mMarkLineController = new MarkLineController(mBookItem.QDBookId);
            mMarkLineController.setMarkLineCallback(new MarkLineCallback());


            mTTSController = new TTSController(new TtsCallback());
            mTTSController.init();
            mTTSController.setQDReader(isQDReader());

            mTTSController.setQDEpubReader(isQDEpubReader());
            // DecorationController is built only after both the book controller and the TTS
            // controller exist, because it takes them.
            mDecorationController = new DecorationController(mController, mTTSController);
            // The chapter comment controller is created only once and kept across repeated
            // initController() calls. The other controllers are replaced every time.
            if (mChapterCommentController == null) {
                mChapterCommentController = new QDChapterCommentController(mBookItem.QDBookId, new ChapterCommentCallback());
            }

            // Chapter comments are loaded at this point only for FL books.
            if (isFLBook()) {
                if (mChapterCommentController != null) {
                    mChapterCommentController.loadChapterComment(mActivity, mController.getCurrentChapterId());
                }
            }

        } else {
            //没有本地文件
            mHandler.sendEmptyMessage(3);
        }
    }

    /**
     * Returns true when the widget is not allowed, or when it has just been shown. Returns false
     * when the show limit is reached or the chapter has no dialog data.
     */
    public boolean initChapterEndFull() {
        if (!canShowChapterEndFull()) {
            return true;
        }
        // The show count is stored as a string setting and parsed here. Each call that shows the
        // widget adds one. With a maximum of 3, calls at counts 0, 1 and 2 show it, and from then
        // on the method returns false.
        int count = Integer.parseInt(QDConfig.getInstance().GetSetting("SettingSwitchFullCount", "0"));
        int maxCount = ChapterSwitchFullConfig.getMaxShowCount();
        if (count >= maxCount) {
            return false;
        }

        long chapterId = getCurrentChapterId();
        NewUserDialogReader data = NewUserReaderDialogManager.INSTANCE.getDialogReader(chapterId);
        if (data == null) {
            return false;
        }

        if (chapterSwitchFullWidget == null) {
            chapterSwitchFullWidget = new ChapterSwitchFullWidget(mContext, null, 0);
            // -1 is MATCH_PARENT. The bar is 60dp high and sits 60dp above the bottom edge.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, DimensionUtil.dp2px(60.0f));
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.bottomMargin = DimensionUtil.dp2px(60.0f);
            // The widget is inserted just below the menu so the menu draws over it. It is appended
            // on top only when the menu is not a child.
            int menuIndex = mReaderMenuView == null ? -1 : indexOfChild(mReaderMenuView);
            if (menuIndex >= 0) {
                addView(chapterSwitchFullWidget, menuIndex, layoutParams);
            } else {
                addView(chapterSwitchFullWidget, layoutParams);
            }
        }
        chapterSwitchFullWidget.setUniversalVerify(universalVerify);
        chapterSwitchFullWidget.setVisibility(VISIBLE);
        chapterSwitchFullWidget.setNewUserDialogReader(data);
        chapterSwitchFullWidget.render(mBookItem.QDBookId, getCurrentChapterId());
        chapterSwitchFullWidget.setViewUpdateListener(new ReadBaseWidget.ViewUpdateListener() {
            @Override
            public void onUpdate() {

            }

            @Override
            public void onHide() {
                // chapterId is captured when the widget is shown, so hiding marks that chapter
                // even if the reader has moved on.
                NewUserReaderDialogManager.INSTANCE.markDialogHidden(chapterId);
                chapterSwitchFullWidget.setVisibility(GONE);
            }

        });

        // The count goes up every time the widget is rendered, including when an existing widget
        // is reused.
        QDConfig.getInstance().SetSetting("SettingSwitchFullCount", "" + (count + 1));
        return true;
    }

    @Override
    public void initFinish() {
        // All children are removed and re-added in the order root, float content, menu. Later
        // children draw above earlier ones, so the menu ends up on top. The widget reference is
        // dropped because its view was just removed, so initChapterEndFull() will create it again.
        removeAllViews();
        chapterSwitchFullWidget = null;
        if (mEngineRootView != null) {
            // The root is emptied so the flip view and interaction bar can be added to it again.
            mEngineRootView.removeAllViews();
            addView(mEngineRootView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        }

        if (floatContent == null) {
            initFloatContent();
        }
        addView(floatContent, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        if (mReaderMenuView == null) {
            initReadMenu();
        }
        addView(mReaderMenuView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        if (mFlipView != null) {
            mEngineRootView.addView(mFlipView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        }

        // The bottom interaction bar is attached only in non-scroll flip mode.
        if (mInteractionBarView != null && !isScrollFlipView()) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mEngineRootView.addView(mInteractionBarView, params);
        }

        attachMZTView();
        initAddMarkSuccessView();
        // mIsInitFinish is set before the first load starts.
        mIsInitFinish = true;
        if (!checkFromSource() && mController != null) {
            this.mController.startLoad();
        }
        refreshBookmark();

        if (mBookItem != null && !isEpubBook()) {
            loadCloudReadingList();
        }

        if (mIsScrollStartTTS) {
            startTTS();
        }

        if (mIsReInit) {
            mIsReInit = false;
        }

        checkAudioLimitInfo();

        postEvent(121);

        if (getCurrentPageItem() != null) {
            mCurrentPageType = getCurrentPageItem().getPageType();
        }

        if (mDecorationController != null) {
            mDecorationController.refresh();
        }

    }
}
