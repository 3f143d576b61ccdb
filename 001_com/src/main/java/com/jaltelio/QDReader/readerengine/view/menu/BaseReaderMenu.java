/*
 * Provides the shared base for reader menu views, kept as a RelativeLayout, holding the activity,
 * the current book and a ReaderMenuListener. Most book-state queries here read bookItem or the
 * listener and return a fixed default when either is null. Events go out through the BusHolder
 * bus. checkReadingPermission asks ReadingStatusApi whether the current book may be unlocked, then
 * calls the subclass's setUnlocked and posts event 201. downloadTTSData hands the TTS engine
 * loader's callbacks to the caller on the main thread.
 */
package com.jaltelio.QDReader.readerengine.view.menu;

import android.app.Activity;
import android.content.Context;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.qd.ui.component.widget.popupwindow.QDUIPopupWindow;
import com.jaltelio.QDReader.component.api.ReadingStatusApi;
import com.jaltelio.QDReader.component.config.QDAppConfigHelper;
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.core.ActivityHandler;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.core.util.SystemUiUtil;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.bus.BaseParam;
import com.jaltelio.QDReader.bus.IntParam;
import com.jaltelio.QDReader.res.StringResources;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.ChapterItem;
import com.jaltelio.QDReader.component.util.DownloadCallback;
import com.jaltelio.QDReader.tts.TtsSoManager;
import com.tencent.matrix.trace.core.AppMethodBeat;

import org.json.JSONObject;

public abstract class BaseReaderMenu extends RelativeLayout {
    /**
     * May stay null; every helper that reads it checks for null first.
     */
    protected ReaderMenuListener readerMenuListener;
    protected BookItem bookItem;
    protected ActivityHandler eventHandler;
    protected Activity activity;
    protected QDUIPopupWindow popupWindow;
    protected Animation animation;

    public BaseReaderMenu(Context context) {
        super(context);
        // The context must be an Activity, or this cast throws ClassCastException.
        activity = (Activity) context;
        eventHandler = new ActivityHandler(null);
    }

    public void setReaderMenuListener(ReaderMenuListener listener) {
        this.readerMenuListener = listener;
    }

    public abstract void setUnlocked(boolean unlocked);

    /**
     * dismiss popupWindow
     */
    public void dismissPopup() {
        if (popupWindow != null)
            popupWindow.dismiss();
    }

    protected String getStringById(int resId) {
        return getContext().getString(resId);
    }

    protected boolean isWholeSaleBook() {
        return bookItem != null && bookItem.isWholeSale();
    }

    protected boolean isSeriesBook() {
        return bookItem != null && bookItem.isSeriesBook();
    }

    /**
     * Returns false when no listener is set.
     */
    protected boolean isPageTurnEnabled() {
        if (readerMenuListener != null) {
            return readerMenuListener.isPageTurnMode();
        }
        return false;
    }

    /**
     * Returns true when there is no book, no status, or a status that differs from the localized
     * lianzhai string.
     */
    protected boolean isNotLianzhai() {
        return bookItem == null || null == bookItem.BookStatus ||
                !(getContext().getString(StringResources.lianzhai)).equals(bookItem.BookStatus);
    }

    /**
     * Reports whether the full-screen setting equals 1, the same setting AutoScrollMenu uses to
     * choose bar colours.
     */
    protected boolean isNightMode() {
        return QDReaderUserSetting.getInstance().getFullScreen() == 1;
    }

    /**
     * Requires both listener and book, a Type of exactly "qd", a non-publication book and a
     * current chapter the listener reports as not free.
     */
    protected boolean isOriginalQdBook() {
        return readerMenuListener != null && bookItem != null && "qd".equals(bookItem.Type)
                && !bookItem.isPublication() && !readerMenuListener.isFreeChapter();
    }

    protected boolean isPublicationBook() {
        return bookItem != null && bookItem.isPublication();
    }

    protected long getChapterId() {
        // Returns 0 both when no listener is set and when there is no current chapter.
        if (readerMenuListener == null) {
            return 0;
        }

        ChapterItem chapterItem = readerMenuListener.getCurrentChapter();
        return chapterItem == null ? 0 : chapterItem.ChapterId;
    }

    //转换bookId成string
    protected String getCmfuTrackerBookId() {
        // Returns an empty string rather than null when no book is set, so tracker fields always
        // get a string.
        return bookItem != null ? String.valueOf(bookItem.QDBookId) : "";
    }

    //转换chapterId成string
    protected String getCmfuTrackerChapterId() {
        if (readerMenuListener == null) {
            return "";
        }

        ChapterItem chapterItem = readerMenuListener.getCurrentChapter();
        return chapterItem == null ? "" : String.valueOf(chapterItem.ChapterId);
    }

    protected void postEvent(BaseParam event) {
        // Exceptions thrown while posting are logged and swallowed, so a bus failure never
        // propagates into a menu action.
        try {
            BusHolder.getBus().post(event);
        } catch (Exception ex) {
            Logger.exception(ex);
        }
    }

    protected void postEventWithArgs(BaseParam event, Object[] args) {
        // A null event is ignored without posting.
        if (event != null) {
            event.setArgs(args);
            postEvent(event);
        }
    }

    protected void checkReadingPermission() {
        // Checks run in order: teenager mode blocks with a toast, then a missing network shows the
        // message for error code -10004. Only then is the server asked, with book id 0 when no
        // book is set.
        if (QDAppConfigHelper.isTeenagerModeOn()) {
            QDToast.show(activity, getStringById(StringResources.teenager_click_error), false);
            return;
        }

        if (!NetworkUtils2.isNetworkAvailable()) {
            showToast(ErrorCode.getResultMessage(-10004));
            return;
        }
        ReadingStatusApi.b(activity, bookItem != null ? bookItem.QDBookId : 0,
                false, false, new ReadingStatusApi.ReadingStatusListener() {
                    @Override
                    public void onResult(JSONObject result, JSONObject data) {
                        AppMethodBeat.i(94802);
                        // Missing data or ReadingInfo leaves the menu locked and shows nothing.
                        if (data != null) {
                            JSONObject readingInfo = data.optJSONObject("ReadingInfo");
                            if (readingInfo != null) {
                                // A member book read by a member unlocks at once, skipping the
                                // ReadingType check.
                                if (readingInfo.optInt("IsMemberBook") == 1 && QDAppConfigHelper.isMember()) {
                                    setUnlocked(true);
                                    postEvent(new IntParam(201));
                                    AppMethodBeat.o(94802);
                                    return;
                                }
                                // ReadingType 1 blocks only while isChapterLockedState is true.
                                // The server's ReadingTypeMsg is shown, or the limited-free notice
                                // when that is blank. Any other combination unlocks.
                                if (readingInfo.optInt("ReadingType") == 1 && isChapterLockedState()) {
                                    String tip = readingInfo.optString("ReadingTypeMsg", "");
                                    showToast(StringUtils2.isBlank(tip) ? getStringById(StringResources.download_notice_limited_free) : tip);
                                } else {
                                    setUnlocked(true);
                                    postEvent(new IntParam(201));
                                }
                            }
                        }
                        AppMethodBeat.o(94802);
                    }

                    @Override
                    public void onError(String errorMsg) {
                        AppMethodBeat.i(94796);
                        // A failed request still unlocks and posts 201, so a server error never
                        // keeps the menu locked.
                        setUnlocked(true);
                        postEvent(new IntParam(201));
                        AppMethodBeat.o(94796);
                    }
                });
    }

    /**
     * 按当前设置刷新窗口的系统栏显示
     */
    public void applyStatusBarStyle() {
        // Does nothing when no activity is set.
        if (activity != null)
            SystemUiUtil.applyFullScreen(activity.getWindow().getDecorView(),
                    activity, isNightMode(), QDReaderUserSetting.getInstance().isHideNav());
    }

    protected void showToastRes(int resId) {
        showToast(getStringById(resId));
    }

    protected void showToastResWithDuration(int resId, boolean duration) {
        showToastWithDuration(getStringById(resId), duration);
    }

    protected void showToast(String content) {
        // Passes the context's class name along with the short-duration toast.
        QDToast.show(getContext(), content, Toast.LENGTH_SHORT, getContext().getClass().getName());
    }

    protected boolean isChargeableBook() {
        if (readerMenuListener != null) {
            return readerMenuListener.isChargeable();
        }
        return false;
    }

    protected boolean isChapterLockedState() {
        // Returns the listener's isAutoPageEnabled, and true when no listener is set, so without a
        // listener a ReadingType 1 answer blocks.
        if (readerMenuListener != null) {
            return readerMenuListener.isAutoPageEnabled();
        }
        return true;
    }

    protected void showToastWithDuration(String content, boolean duration) {
        QDToast.show(getContext(), content, duration, getContext().getClass().getName());
    }

    /** How getting the read-aloud voice data ended (codes as SoLoadHelper's, -10004: no network). */
    public interface TTSDataDownloadCallback {
        void onError(int code, String message);

        void onSuccess();
    }

    /**
     * Makes sure the offline read-aloud voice (bdtts) is on the device: TtsSoManager loads it when
     * it is there, else offers its download and loads it afterwards. The answer comes on the main
     * thread; declining the download answers onError.
     */
    public void downloadTTSData(final TTSDataDownloadCallback callback) {
        // Every callback that reaches the caller is posted to this main-thread handler, whichever
        // thread the loader reports from.
        final android.os.Handler mainHandler = new android.os.Handler(android.os.Looper.getMainLooper());
        TtsSoManager.INSTANCE.loadTtsEngine(activity, "bdtts", new DownloadCallback() {
            @Override
            public void onStartDownload() {
                mainHandler.post(() -> showToastRes(StringResources.tts_dat_download_start));
            }

            @Override
            public void onError(String errStr, int errId) {
                mainHandler.post(() -> callback.onError(errId, errStr));
            }

            @Override
            public void updatePercent(int xPercent) {
                // Progress is only logged; the caller receives no percentage.
                Logger.d("BaseReaderMenu", "tts data download " + xPercent + "%");
            }

            @Override
            public void onCancel() {
                // Cancelling is reported as onError with code -1 and the localized cancel text.
                mainHandler.post(() -> callback.onError(-1, getStringById(StringResources.quxiao)));
            }

            @Override
            public void onComplete() {
                mainHandler.post(callback::onSuccess);
            }
        });
    }
}
