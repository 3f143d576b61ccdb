/*
 * Shows the user's bookshelf as a grid or a list and keeps it current. Local data loads through a
 * BookShelfLoader presenter, which calls back into updateListUI or
 * notifyDataSetChanged(ArrayList). A BookShelfSyncManager sync runs in the background, and its
 * result callback calls refresh again. One item list and one BookStatistics filter are shared by
 * whichever adapter is bound, and viewType decides which adapter that is. onCreate must run first
 * to create the presenter, handler and viewType; onViewInject then starts the first refresh(0) and
 * sync. Bus events, download callbacks, a charge receiver and activity results all route back into
 * refresh or into the purchase dialogs.
 */
package com.jaltelio.QDReader.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dev.component.ui.materialrefreshlayout.QDOverScrollRefreshLayout;
import com.qd.ui.component.helper.StatusBarUtil;
import com.qd.ui.component.widget.dialog.QDUICommonTipDialog;
import com.qd.ui.component.widget.popupwindow.ActionItem;
import com.qd.ui.component.widget.popupwindow.PopupItem;
import com.qd.ui.component.widget.popupwindow.QDUIPopupWindow;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.SingleTrackerItem;
import com.jaltelio.QDReader.bll.helper.NewUserPreloadHelper;
import com.jaltelio.QDReader.bus.EmptyParam;
import com.jaltelio.QDReader.bus.NullParam;
import com.jaltelio.QDReader.bus.PlainMessageEvent;
import com.jaltelio.QDReader.component.api.DailyReadingManager;
import com.jaltelio.QDReader.component.bll.callback.QDBookDownloadCallback;
import com.jaltelio.QDReader.component.bll.manager.BookShelfManager;
import com.jaltelio.QDReader.component.bll.manager.BookShelfSyncManager;
import com.jaltelio.QDReader.component.bll.manager.CategoryManager;
import com.jaltelio.QDReader.component.bll.manager.QDBookDownloadManager;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.component.config.QDAppConfigHelper;
import com.jaltelio.QDReader.component.fonts.FontHelper;
import com.jaltelio.QDReader.component.manager.CheckInManager;
import com.jaltelio.QDReader.component.report.ChannelReporter;
import com.jaltelio.QDReader.component.retrofit.QDBaseObserver;
import com.jaltelio.QDReader.component.retrofit.RetrofitManager;
import com.jaltelio.QDReader.component.retrofit.RxTransformers;
import com.jaltelio.QDReader.core.ActivityHandler;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.config.DeviceProfile;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.thread.ThreadPools;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.core.util.PreferenceUtils;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.core.util.TextMeasureUtil;
import com.jaltelio.QDReader.core.util.TimeUtil;
import com.jaltelio.QDReader.event.BookStoreTabIconEvent;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.other.QDPageBenchmark;
import com.jaltelio.QDReader.readerengine.cache.QDRichPageCache;
import com.jaltelio.QDReader.receiver.ChargeReceiver;
import com.jaltelio.QDReader.component.api.Urls;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.BookShelfItem;
import com.jaltelio.QDReader.repository.entity.BookStatistics;
import com.jaltelio.QDReader.repository.entity.CommonOpListItem;
import com.jaltelio.QDReader.repository.entity.QDBookType;
import com.jaltelio.QDReader.repository.entity.bookshelf.BookShelfAd;
import com.jaltelio.QDReader.repository.entity.checkin.AutoCheckInResponse;
import com.jaltelio.QDReader.repository.entity.config.ActivityIconBean;
import com.jaltelio.QDReader.ui.activity.AudioBuyActivity;
import com.jaltelio.QDReader.ui.activity.AutoBuyActivity;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.activity.BookShelfActivity;
import com.jaltelio.QDReader.ui.activity.BookShelfCategoryEditActivity;
import com.jaltelio.QDReader.ui.activity.BookShelfGuideActivity;
import com.jaltelio.QDReader.ui.activity.BrowserHistoryActivity;
import com.jaltelio.QDReader.ui.activity.MainGroupActivity;
import com.jaltelio.QDReader.ui.activity.QDLocalBookManageActivity;
import com.jaltelio.QDReader.ui.activity.QDLoginDialogActivity;
import com.jaltelio.QDReader.ui.activity.RankingActivity;
import com.jaltelio.QDReader.ui.activity.SweepActivity;
import com.jaltelio.QDReader.ui.activity.newuser.ReadingPreferSheetActivity;
import com.jaltelio.QDReader.ui.adapter.BookShelfBaseAdapter;
import com.jaltelio.QDReader.ui.adapter.BookShelfGridAdapter;
import com.jaltelio.QDReader.ui.adapter.BookShelfListAdapter;
import com.jaltelio.QDReader.ui.contract.BookShelfLoader;
import com.jaltelio.QDReader.ui.contract.IBookShelfContract;
import com.jaltelio.QDReader.ui.dialog.BookShelfEditDialog;
import com.jaltelio.QDReader.ui.dialog.ComicAllSectionBatchOrderDialog;
import com.jaltelio.QDReader.ui.dialog.CommonOpListDialog;
import com.jaltelio.QDReader.ui.dialog.order.BatchOrderDialog;
import com.jaltelio.QDReader.ui.dialog.order.BatchOrderDialog2;
import com.jaltelio.QDReader.ui.dialog.order.BatchOrderDialogForSeriesBook;
import com.jaltelio.QDReader.ui.dialog.order.BatchOrderFullBookDialog;
import com.jaltelio.QDReader.ui.dialog.order.ComicBatchOrderDialog;
import com.jaltelio.QDReader.ui.dialog.order.FullChapterBuyDialog;
import com.jaltelio.QDReader.ui.presenter.BookShelfPresenter;
import com.jaltelio.QDReader.ui.view.bookshelfview.BookShelfMaterialView;
import com.jaltelio.QDReader.util.ChatCoversCache;
import com.jaltelio.QDReader.util.LaunchTimeTracker;
import com.jaltelio.QDReader.util.QDReChargeUtil;
import com.jaltelio.QDReader.util.ReadingSettingText;
import com.squareup.otto.Subscribe;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.trello.rxlifecycle3.android.FragmentEvent;
import com.ixlefen.component.imageloader.DecodeFormat;
import com.ixlefen.component.imageloader.RequestOptionsConfig;
import com.ixlefen.component.imageloader.YWImageLoader;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Also the Handler.Callback for mReferenceHandler, so work done on the IO pool (category deletion)
 * reports back through handleMessage.
 */
public class QDBookShelfPagerFragment extends BasePagerFragment
        implements Handler.Callback, IBookShelfContract.View {
    /**
     * Message `what` used by sendReferenceMessage and handleMessage; arg1 carries 1 for a
     * successful category delete and 0 otherwise.
     */
    public static final int MSG_WHAT_GO_TO_ALL = 1;
    /**
     * 16dp converted to pixels once per instance; bindGridAdapter uses it on both sides of the
     * screen when working out the grid gap.
     */
    private final int leftMargin = DensityUtil.dpToPx(16.0f);
    public BookShelfMaterialView mBookShelfList;
    public BookShelfListAdapter mBookShelfListAdapter;
    /**
     * Last value seen by onVisibilityChangedToUser; it gates the centered toast in
     * handleBookShelfEvent and the delayed card refresh after auto check-in.
     */
    private boolean isVisibleToUser;
    /**
     * Always the same list instance: updateListUI and notifyDataSetChanged(ArrayList) clear and
     * refill it in place, and it is never reassigned. It is the list passed to both adapters
     * through setData.
     */
    private ArrayList<BookShelfItem> mBookShelfItems = new ArrayList<>();
    /**
     * Passed by the sync callback to refresh(). It is 0 until updateListUI or syncBookShelf sets
     * it to 1, so only the earliest sync results would show the loading view again.
     */
    private int mUpdateType = 0;
    /**
     * 0 selects the grid adapter and any other value the list adapter; it mirrors the
     * SettingListType setting and is re-read in onResume and changeShowBookType.
     */
    private int viewType;
    /**
     * True from onCreate until the page is first hidden; while it is true, becoming visible does
     * not call updateCardView.
     */
    private boolean isFirstLoad;
    /**
     * Sum of vertical scroll deltas since the last reset (onViewInject or scrollToPosition(0)); an
     * upward scroll has a negative dy, so it shrinks the total.
     */
    private int totalDy = 0;
    private int newStyle = 0;
    /**
     * 1 when the host activity was in multi-window mode at attach time on API 24 or newer,
     * otherwise 0; it is only sent as a tracking parameter.
     */
    private int isInMultiWindowMode;
    private QDPageBenchmark pageBench = new QDPageBenchmark("bookshelf", this);
    /**
     * Marks a sync the user should get feedback for (pull-to-refresh, teenager mode switch,
     * delayed event refresh). The sync callback reads it to decide on toasts and then clears it.
     */
    private boolean isRefresh;
    private LinearLayout layoutImgAdIcon;
    private ImageView imgAdIconClose;
    private ImageView imgBookShelfActivityIcon;
    private ActivityHandler mReferenceHandler;
    /**
     * Pull-to-refresh on the list view starts a visible sync through onPullRefresh.
     */
    private SwipeRefreshLayout.OnRefreshListener onRefreshListener = this::onPullRefresh;
    /**
     * Latch for bindActivityIcon: it stays false until a call with refreshData true. After that,
     * calls with false, such as the one at the end of every refresh, also rebind the icon.
     */
    private boolean hasInit = false;
    /**
     * Error text from the last sync result, or empty. showFirstLoginGuide uses an empty value as
     * one of the conditions for its second preload case.
     */
    private String errorMsg = "";
    private BookShelfLoader mPresenter;
    private BookStatistics bookStatistics;
    private BroadcastReceiver mChargeReceiver;
    private String actionUrl; // 书架顶部活动跳转链接
    private ComicBatchOrderDialog mComicBatchOrderDialog;
    private ComicAllSectionBatchOrderDialog mComicAllSectionBatchOrderDialog;
    private BatchOrderDialog batchOrderDialog;
    private BatchOrderDialog2 mAudioBatchOrderDialog;
    private BatchOrderFullBookDialog batchOrderDialogForFullBook;
    private BookShelfGridAdapter mBookShelfGridViewAdapter;
    /**
     * Set once a sync result arrives with any code other than -20078. showFirstLoginGuide does
     * nothing, and keeps its preference flag, until this is true.
     */
    private AtomicBoolean refreshHasCallback = new AtomicBoolean(false);
    /**
     * Receives every sync result, from both the initial sync in onViewInject and syncBookShelf.
     * Whatever the code, it ends with refresh(mUpdateType) so the list shows what is now stored
     * locally. isRefresh is then cleared, so the next background sync stays quiet unless someone
     * sets it again.
     */
    private BookShelfSyncManager.ResultCallback bookShelfAsyncCallBack = new BookShelfSyncManager.ResultCallback() {
        @Override
        public void onResult(int code, int count, String errorMsg1) {
            // In this class each AppMethodBeat.i(id) is paired with AppMethodBeat.o(id) on every
            // exit path, early returns included; a new return needs its own o call with the same
            // id.
            AppMethodBeat.i(26516);
            Logger.d("packll", "code = " + code + ";; count = " + count + ";; msg = " + errorMsg1);
            LaunchTimeTracker.INSTANCE.reportBookShelfSyncStart();
            errorMsg = "";
            // These three codes take the success path. Example: a pull-to-refresh (isRefresh true)
            // with code 0 and count 0 still builds the toast text, while a silent background sync
            // with count 0 leaves msg empty and shows nothing.
            if (code == 0 || code == -20029 || code == -20071) {

                String msg = "";
                if (isRefresh || count >= 1) {
                    // The string is only read while the fragment is attached; when it is detached,
                    // msg stays empty and no toast follows.
                    if (isAdded())
                        msg = activity.getResources().getString(R.string.cei);
                }
                // For -20071 while the list already shows its error view, the view's error text is
                // kept in errorMsg instead of toasting. That non-empty errorMsg later stops the
                // second first-login preload case.
                if (code == -20071 && mBookShelfList.isErrorViewShowing()) {
                    errorMsg = mBookShelfList.getErrorText();
                } else if (msg.length() > 0) {
                    QDToast.show(activity, msg, true, TextMeasureUtil.getToastOffset(activity));
                }
            } else if (code == 401 || code == -20078) {

            } else if (code == -20030) {
                // The login-failure code shows the mapped error message and records the failure in
                // settings before asking the sync manager to refresh the login.
                QDToast.show(activity, ErrorCode.getResultMessage(code), false, TextMeasureUtil.getToastOffset(activity));
                QDConfig.getInstance().SetSetting("SettingLoginFailed", "LoginFailed");

                BookShelfSyncManager.getInstance().refreshLogin(activity, new BookShelfSyncManager.SyncCallback() {
                    @Override
                    public void onSyncDone() {
                        AppMethodBeat.i(26429);
                        QDRichPageCache.getInstance().createCache();
                        AppMethodBeat.o(26429);
                    }

                    @Override
                    public void onLoginRefreshed() {
                        AppMethodBeat.i(26428);
                        // When the login refresh completes, the shelf reloads with whatever update
                        // type is current at that moment.
                        refresh(mUpdateType);
                        AppMethodBeat.o(26428);
                    }
                });
            } else {
                // Other failures toast only for user-started syncs. The message is always stored
                // and reported, together with whether the shelf already holds items.
                if (isRefresh) {
                    QDToast.show(activity, errorMsg1, false, TextMeasureUtil.getToastOffset(activity));
                }
                QDBookShelfPagerFragment.this.errorMsg = errorMsg1;
                LaunchTimeTracker.INSTANCE.reportBookShelfSyncFail(code, errorMsg1, NetworkUtils2.isNetworkAvailable(), mBookShelfItems != null && mBookShelfItems.size() > 0);
            }
            // Code -20078 leaves refreshHasCallback untouched, so a pending first-login guide
            // keeps waiting for a later result.
            if (code != -20078) {
                refreshHasCallback.set(true);
            }
            refresh(mUpdateType);
            isRefresh = false;
            AppMethodBeat.o(26516);
        }
    };
    private BookShelfMaterialView.TimeVisibleListener timeVisibleListener;
    /**
     * Adapter events feed back into this fragment. An item action opens the purchase dialog for
     * that book, clearing the selection reloads with update type 1, and clearing a download
     * reloads or resets the filter.
     */
    private BookShelfBaseAdapter.BookShelfBaseAdapterCallBack mBookShelfBaseAdapterCallBack = new BookShelfBaseAdapter.BookShelfBaseAdapterCallBack() {
        @Override
        public void onItemAction(BookShelfItem item, int position) {
            AppMethodBeat.i(26446);
            showDownloadDialog(item, position);
            AppMethodBeat.o(26446);
        }

        @Override
        public void onSelectionCleared() {
            AppMethodBeat.i(26441);
            refresh(1);
            AppMethodBeat.o(26441);
        }

        @Override
        public void stopDownload() {
        }


        @Override
        public void onBookChecked(long bookId, boolean isChecked) {
        }

        @Override
        public void onBookDownloadCleared(long bookId) {
            AppMethodBeat.i(26437);
            // With no items, the filter is reset to the default; resetToAllStatistics also runs
            // refresh(0), which shows the loading view. Otherwise the current filter is reloaded
            // without the loading view.
            if (mBookShelfItems == null || mBookShelfItems.size() == 0) {
                resetToAllStatistics();
            } else {
                if (mPresenter != null) mPresenter.loadData(1, bookStatistics);
            }
            AppMethodBeat.o(26437);
        }
    };
    /**
     * Registered in onResume and unregistered in onPause, so download events only reach the shelf
     * while the page is resumed. Most events just redraw the affected book's row.
     */
    private QDBookDownloadCallback qdBookDownloadCallback = new QDBookDownloadCallback() {
        @Override
        protected void onDownloadProgress(long bookId, int pos) {
            AppMethodBeat.i(25202);
            refreshDownloadState(bookId);
            AppMethodBeat.o(25202);
        }

        @Override
        protected void onDownloadError(long bookId, int what, String msg) {
            AppMethodBeat.i(25228);
            // Only error code -10004 is surfaced: its message is toasted and the shelf reloads.
            // Other download errors are ignored here.
            if (what == -10004) {
                QDToast.show(activity, msg, false, TextMeasureUtil.getToastOffset(activity));
                if (mPresenter != null) mPresenter.loadData(1, bookStatistics);
            }
            AppMethodBeat.o(25228);
        }

        @Override
        protected void onChapterUpdated(long bookId, int message) {
            AppMethodBeat.i(25196);
            refreshDownloadState(bookId);
            AppMethodBeat.o(25196);
        }

        @Override
        protected void onDownloadFinished(long bookId) {
            AppMethodBeat.i(25213);
            refreshDownloadState(bookId);
            AppMethodBeat.o(25213);
        }

        @Override
        protected void onDownloadCancelled(long bookId) {
            AppMethodBeat.i(25210);
            refreshDownloadState(bookId);
            // The full reload waits until the download manager has no active tasks, so cancelling
            // several books one by one reloads once, after the last one.
            if (!QDBookDownloadManager.getInstance().hasActiveTasks()) {
                if (mPresenter != null) mPresenter.loadData(1, bookStatistics);
            }
            AppMethodBeat.o(25210);
        }
    };
    private HeadPullListener listener;
    private QDUICommonTipDialog tipDialog;

    /**
     * No-arg form used when no time-visibility listener is needed; timeVisibleListener stays null
     * and onViewInject passes that null to the list view.
     */
    public QDBookShelfPagerFragment() {
        AppMethodBeat.i(25741);
        AppMethodBeat.o(25741);
    }

    public QDBookShelfPagerFragment(BookShelfMaterialView.TimeVisibleListener timeVisibleListener) {
        AppMethodBeat.i(25754);
        this.timeVisibleListener = timeVisibleListener;
        AppMethodBeat.o(25754);
    }

    /**
     * The listener gets the pull percentage while the list is being pulled down, and an at-top
     * flag on every scroll.
     */
    public void setIHeadPullListener(HeadPullListener listener) {
        this.listener = listener;
    }

    private void dispatchPullToRefresh(float percent) {
        AppMethodBeat.i(26330);
        if (listener != null) {
            listener.onPullToRefresh(percent);
        }
        AppMethodBeat.o(26330);

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_book_shelf;
    }


    /**
     * A null presenter is ignored and the current one kept. onCreate always assigns a new
     * BookShelfPresenter, so a presenter set before onCreate is replaced.
     */
    public void setPresenter(BookShelfLoader presenter) {
        if (null != presenter)
            this.mPresenter = presenter;
    }

    /**
     * Tracking parameters (view type, multi-window flag, style flag, each as a string) are
     * configured before the base class is told about the change. Becoming visible again after the
     * first hide refreshes the card view; hiding ends the first-load phase.
     */
    @Override
    protected void onVisibilityChangedToUser(boolean isVisibleToUser) {
        AppMethodBeat.i(25801);
        if (isVisibleToUser) {
            Map<String, Object> param = new HashMap<>();
            param.put("viewType", String.valueOf(viewType));
            param.put("isInMultiWindowMode", String.valueOf(isInMultiWindowMode));
            param.put("newStyle", String.valueOf(newStyle));

            configActivityData(this, param);
        }
        super.onVisibilityChangedToUser(isVisibleToUser);
        if (isVisibleToUser) {
            // Example: after onCreate, the first time the page appears isFirstLoad is true and no
            // update happens; after one hide it is false, so every later appearance calls
            // updateCardView(false).
            if (!isFirstLoad) {
                // 加cardview
                if (null != mBookShelfList)
                    mBookShelfList.updateCardView(false);
            }

        } else {
            isFirstLoad = false;
        }
        this.isVisibleToUser = isVisibleToUser;
        AppMethodBeat.o(25801);
    }

    /**
     * Wires the inflated views, sets up pull and scroll handling, and starts the first load.
     * bookStatistics is made non-null before refresh(0) hands it to the presenter, and the
     * background sync is started after that local load.
     */
    @Override
    public void onViewInject(View contentView) {
        AppMethodBeat.i(25790);

        layoutImgAdIcon = (LinearLayout) contentView.findViewById(R.id.layout_img_ad_icon);
        imgBookShelfActivityIcon = (ImageView) contentView.findViewById(R.id.imgBookShelfActivityIcon);
        imgAdIconClose = (ImageView) contentView.findViewById(R.id.imgAdIconClose);
        mBookShelfList = (BookShelfMaterialView) contentView.findViewById(R.id.bookshelf_booklist);
        mBookShelfList.setOnRefreshListener(onRefreshListener);
        mBookShelfList.setIPullListener(percent -> {
            //这里只需回调百分比即可
            dispatchPullToRefresh(percent);
        });
        mBookShelfList.setITimeVisibleListener(timeVisibleListener);
        mBookShelfList.setRefreshEnable(true);
        mBookShelfList.setEmptyInfo(getContext().getString(R.string.vr), R.drawable.aol, false);
        // This scroll listener does three things on every scroll callback: it toggles the activity
        // icon, reports to the head-pull listener whether the list is at the top, and drives the
        // back-to-top tab icon event.
        mBookShelfList.getQDRecycleView().addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                AppMethodBeat.i(25249);
                super.onScrollStateChanged(recyclerView, newState);
                AppMethodBeat.o(25249);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                AppMethodBeat.i(25292);
                if (layoutImgAdIcon != null) {
                    // canScrollVertically(-1) false means the list is at its top; the icon only
                    // shows there, and only if it was not closed today.
                    if (!mBookShelfList.getQDRecycleView().canScrollVertically(-1) && isShowImgAdIcon()) {
                        layoutImgAdIcon.setVisibility(View.VISIBLE);
                    } else {
                        layoutImgAdIcon.setVisibility(View.GONE);
                    }
                }

                if (listener != null) {
                    // RecyclerView.canScrollVertically(-1)的值表示是否能向下滚动，false表示已经滚动到顶部
                    // RecyclerView.canScrollVertically(1)的值表示是否能向上滚动，false表示已经滚动到底部
                    listener.onScrollY(!mBookShelfList.getQDRecycleView().canScrollVertically(-1));
                }
                // Once the NEW_USE_SCROLL_TOP preference is true, scrolling no longer updates
                // totalDy or posts tab icon events.
                if (PreferenceUtils.getBoolean(activity, "NEW_USE_SCROLL_TOP")) {
                    AppMethodBeat.o(25292);
                    return;
                }

                totalDy += dy;
                // Example: screen height 2000px gives a threshold of 6000px. Total scroll of 6100
                // posts the event with second argument 1, and 5900 posts it with 0. One of the two
                // is posted on every scroll callback.
                if (totalDy >= (ScreenUtil.getScreenHeight() * 3)) {
                    BookStoreTabIconEvent event = new BookStoreTabIconEvent(0, 1); //控制返回到顶部按钮页显示
                    BusHolder.getBus().post(event);
                } else if (totalDy < (ScreenUtil.getScreenHeight() * 3)) {
                    BookStoreTabIconEvent event = new BookStoreTabIconEvent(0, 0); //向上滚动的距离偏小，不显示返回到顶部按钮
                    BusHolder.getBus().post(event);
                }
                AppMethodBeat.o(25292);
            }
        });
        refreshSelectedStatistics();

        totalDy = 0;
        // refresh(0) shows the loading view and loads local data through the presenter. The server
        // sync then runs in the background; its callback will call refresh again.
        refresh(0);
        //后台拉取数据
        BookShelfSyncManager.getInstance().syncAsync(bookShelfAsyncCallBack, false);

        // In teenager mode the card view and the activity icon are hidden and the container is
        // switched to teenager mode. Otherwise the icon follows the same at-top and closed-today
        // rule as the scroll listener.
        if (QDAppConfigHelper.isTeenagerModeOn()) {
            mBookShelfList.getCardView().setVisibility(View.GONE);
            mBookShelfList.getContainerLayout().setTeenagerMode(true);
            if (layoutImgAdIcon != null) {
                layoutImgAdIcon.setVisibility(View.GONE);
            }
        } else {
            if (layoutImgAdIcon != null) {
                if (!mBookShelfList.getQDRecycleView().canScrollVertically(-1) && isShowImgAdIcon()) {
                    layoutImgAdIcon.setVisibility(View.VISIBLE);
                } else {
                    layoutImgAdIcon.setVisibility(View.GONE);
                }
            }
        }
        AppMethodBeat.o(25790);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        AppMethodBeat.i(25776);
        super.onViewCreated(view, savedInstanceState);
        // The benchmark starts here so that the reportLoad call in updateListUI measures the time
        // to the first list load.
        pageBench.start();
        //自动签到监听
        CheckInManager.getInstance().getAutoCheckInSubject()
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(autoCheckInResponse -> onAutoCheckInResponse(autoCheckInResponse)
                        , Logger::exception);

        AppMethodBeat.o(25776);

    }

    @Override
    public void onAttach(Context context) {
        AppMethodBeat.i(25771);
        super.onAttach(context);
        // Activity.isInMultiWindowMode exists from API 24 (N); on older devices the flag keeps its
        // default 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (activity != null) {
                isInMultiWindowMode = activity.isInMultiWindowMode() ? 1 : 0;
            }
        }
        AppMethodBeat.o(25771);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(25766);
        super.onCreate(savedInstanceState);
        // Bus registration here is paired with the unregister in onDestroy, and it is needed for
        // the @Subscribe handlers below.
        BusHolder.getBus().register(this);
        mReferenceHandler = new ActivityHandler(this);
        mPresenter = new BookShelfPresenter(this);
        isFirstLoad = true;

        // On first run the stored value is the "-1" default, which is replaced by the configured
        // shelf mode; viewType is then parsed from the stored setting.
        if ("-1".equals(QDConfig.getInstance().GetSetting("SettingListType", "-1"))) {
            QDConfig.getInstance().SetSetting("SettingListType", QDAppConfigHelper.showShelfMode());
        }
        newStyle = QDAppConfigHelper.getBookShelfNewStyle() ? 1 : 0;
        viewType = Integer.valueOf(QDConfig.getInstance().GetSetting("SettingListType", QDAppConfigHelper.showShelfMode()));
        AppMethodBeat.o(25766);
    }

    /**
     * Releases the adapters, detaches the presenter and resets the list container. Clearing
     * mReferenceHandler drops a pending category-delete result or the delayed refresh from
     * handleBookShelfEvent, so neither runs after destruction.
     */
    @Override
    public void onDestroy() {
        AppMethodBeat.i(25986);
        super.onDestroy();
        BusHolder.getBus().unregister(this);
        if (mBookShelfListAdapter != null)
            mBookShelfListAdapter.onDestroy();
        if (mBookShelfGridViewAdapter != null)
            mBookShelfGridViewAdapter.onDestroy();
        if (mPresenter != null)
            mPresenter.detachView();
        if (mBookShelfList != null) {
            mBookShelfList.resetContainer();
        }

        if (mAudioBatchOrderDialog != null) {
            mAudioBatchOrderDialog.cancelToastCallbacks();
        }
        if (mComicBatchOrderDialog != null) {
            mComicBatchOrderDialog.unregisterComicListener();
        }

        if (mReferenceHandler != null) {
            mReferenceHandler.removeCallbacksAndMessages(null);
        }
        AppMethodBeat.o(25986);

    }

    @Override
    public void onPause() {
        AppMethodBeat.i(26000);
        super.onPause();
        // Pausing the adapters and unregistering the download callback here mirror what onResume
        // and refresh(1) start again.
        if (mBookShelfGridViewAdapter != null) {
            mBookShelfGridViewAdapter.onPause();
        }
        if (mBookShelfListAdapter != null) {
            mBookShelfListAdapter.onPause();
        }
        if (null != qdBookDownloadCallback) {
            qdBookDownloadCallback.unregister(activity);
        }
        // unregisterReceiver throws when the receiver is not registered, for example if onResume's
        // registration returned null; the exception is logged and pausing continues.
        try {
            activity.unregisterReceiver(mChargeReceiver);
        } catch (Exception ignore) {
            Logger.exception(ignore);
        }
        AppMethodBeat.o(26000);

    }

    @Override
    public void onResume() {
        AppMethodBeat.i(25992);
        super.onResume();
        // Re-registered on every resume, so download events cover only the resumed period. The
        // charge receiver reference is replaced each time and is unregistered in onPause.
        if (qdBookDownloadCallback != null) {
            qdBookDownloadCallback.register(activity);
        }

        mChargeReceiver = QDReChargeUtil.registerPayReceiver(activity, onChargeReceiver);
        // The stored list type may have changed while the page was paused. A mismatch with the
        // held viewType adopts the stored type and rebuilds the adapters.
        int newViewType = Integer.valueOf(QDConfig.getInstance().GetSetting("SettingListType", "1"));
        if (viewType != newViewType) {
            viewType = newViewType;
            // Dropping both adapters makes bindView build a fresh adapter of the new type.
            // loadData(0) then reloads the shelf from the start.
            mBookShelfGridViewAdapter = null;
            mBookShelfListAdapter = null;
            if (mPresenter != null)
                mPresenter.loadData(0, bookStatistics);
        }
        AppMethodBeat.o(25992);
    }

    @Override
    public void onSkinChange() {
        AppMethodBeat.i(26198);
        super.onSkinChange();
        // Hides the card view when the skin changes; reLogin and refreshBookShelfList are the
        // paths that bring card content back.
        if (mBookShelfList != null)
            mBookShelfList.hideCard();
        AppMethodBeat.o(26198);
    }

    /**
     * After a login change the filter goes back to the default, which reloads with the loading
     * view, and the card view is shown again.
     */
    public void reLogin() {
        AppMethodBeat.i(26003);
        resetToAllStatistics();
        if (mBookShelfList != null)
            mBookShelfList.showCard();
        AppMethodBeat.o(26003);
    }

    public void bindFreeReadingBtn() {
        AppMethodBeat.i(26191);
        if (mBookShelfList != null) {
            mBookShelfList.showFreeReadingBtn();
        }
        AppMethodBeat.o(26191);
    }

    /**
     * Undoes openTeenagerMode: the card view is visible again, the container leaves teenager mode
     * with scrolling enabled, and a visible sync reloads the shelf.
     */
    @Override
    public void closeTeenagerMode() {
        AppMethodBeat.i(26188);
        if (mBookShelfList != null) {
            mBookShelfList.getCardView().setVisibility(View.VISIBLE);
            mBookShelfList.getContainerLayout().setTeenagerMode(false);
            mBookShelfList.getContainerLayout().setScrollEnable(true);

            syncBookShelf(true);
        }
        AppMethodBeat.o(26188);
    }

    @Override
    public void openTeenagerMode() {
        AppMethodBeat.i(26042);
        if (mBookShelfList != null) {
            mBookShelfList.getCardView().setVisibility(View.GONE);
            mBookShelfList.getContainerLayout().setTeenagerMode(true);
            syncBookShelf(true);
        }
        AppMethodBeat.o(26042);
    }

    /**
     * Result 0 tells every purchase dialog that exists to update after a recharge. Any other
     * result only resumes the full-book dialog, which onPauseView paused on the success path.
     */
    private void afterCharge(int resultCode) {
        AppMethodBeat.i(26021);
        if (resultCode == 0) {
            if (batchOrderDialog != null) {
                batchOrderDialog.scheduleAutoBuy();
            }
            if (batchOrderDialogForFullBook != null) {
                batchOrderDialogForFullBook.onPauseView();
            }
            if (mComicBatchOrderDialog != null) {
                mComicBatchOrderDialog.refreshAfterRecharge();
            }
            if (mAudioBatchOrderDialog != null) {
                mAudioBatchOrderDialog.onRechargeFinished();
            }
            if (mComicAllSectionBatchOrderDialog != null) {
                mComicAllSectionBatchOrderDialog.onRechargeReturn();
            }
        } else {
            if (batchOrderDialogForFullBook != null) {
                batchOrderDialogForFullBook.onResumeView();
            }
        }
        AppMethodBeat.o(26021);
    }

    /**
     * Does nothing when the item has neither a book list nor a single book, or when an edit dialog
     * is already showing. The listener comes from the adapter that matches viewType, so that
     * adapter must already be bound.
     */
    private void showMoreDialog(BookShelfItem item) {
        AppMethodBeat.i(25925);
        if (item.getBookItems() == null && item.getBookItem() == null) {
            AppMethodBeat.o(25925);
            return;
        }
        if (null != dialog && dialog.isShowing()) {
            AppMethodBeat.o(25925);
            return;
        }
        dialog = new BookShelfEditDialog(activity, item, TAG);
        dialog.setStatistics(bookStatistics);
        if (viewType == 0) {
            dialog.setListener(mBookShelfGridViewAdapter.mBookShelfOperateListener);
        } else {
            dialog.setListener(mBookShelfListAdapter.mBookShelfOperateListener);
        }
        dialog.showEditPanel();
        AppMethodBeat.o(25925);
    }

    /**
     * One-time guide: it returns at once when the setting is already "1" and sets it to "1" after
     * adding the view. Any old guide with the same id is removed first, so at most one copy is
     * attached to the content layout.
     */
    private void showNightModeGuide() {
        AppMethodBeat.i(26026);
        if ("1".equals(QDConfig.getInstance().GetSetting("SettingNightModeMoveGuide", "0"))) {
            AppMethodBeat.o(26026);
            return;
        }
        if (activity == null) {
            AppMethodBeat.o(26026);
            return;
        }
        ViewGroup contentLayout = (ViewGroup) activity.getWindow().findViewById(android.R.id.content);
        View oldGuideView = contentLayout.findViewById(R.id.id_night_mode_guide_root);
        if (oldGuideView != null) {
            contentLayout.removeView(oldGuideView);
        }
        View guideView = LayoutInflater.from(activity).inflate(R.layout.v7_night_mode_guide_layout, null);
        guideView.setId(R.id.id_night_mode_guide_root);
        guideView.setOnClickListener(view -> onNightModeGuideClick(view));
        FontHelper.setTypeface((TextView) guideView.findViewById(R.id.tvGuideMessage), Typeface.BOLD);
        int statusBarHeight = StatusBarUtil.getStatusBarHeight(activity);
        // The guide starts below the status bar plus a fixed dimension and fills the rest of the
        // screen from the bottom.
        int topMargin = activity.getResources().getDimensionPixelSize(R.dimen.mf) + statusBarHeight;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.topMargin = topMargin;
        params.gravity = Gravity.BOTTOM;
        contentLayout.addView(guideView, params);
        QDConfig.getInstance().SetSetting("SettingNightModeMoveGuide", "1");
        AppMethodBeat.o(26026);
    }

    /**
     * Clicking the guide runs hideNightModeGuide and records the click for tracking.
     */
    private void onNightModeGuideClick(View view) {
        AppMethodBeat.i(26208);
        hideNightModeGuide();
        AppClickTracker.trackView(view);
        AppMethodBeat.o(26208);
    }

    private void hideNightModeGuide() {
    }

    /**
     * Decides whether the top activity icon shows and what it opens. Exits early before the first
     * call with refreshData true, in teenager mode, without the icon layout, or when detached. The
     * image is cleared before the detached check, so even an early exit after that point leaves
     * the icon blank.
     */
    public void bindActivityIcon(boolean refreshData) {
        AppMethodBeat.i(25958);
        if ((refreshData || hasInit)) {
            hasInit = true;
        } else {
            AppMethodBeat.o(25958);
            return;
        }

        if (QDAppConfigHelper.isTeenagerModeOn()) {
            if (layoutImgAdIcon != null) {
                layoutImgAdIcon.setVisibility(View.GONE);
            }
            AppMethodBeat.o(25958);
            return;
        }
        if (layoutImgAdIcon == null) {
            AppMethodBeat.o(25958);
            return;
        }

        imgBookShelfActivityIcon.setImageDrawable(null);
        if (!isAdded()) {
            AppMethodBeat.o(25958);
            return;
        }
        ActivityIconBean bean = QDAppConfigHelper.get515FanFestival();
        // For the evaluation channel the bundled drawable is shown whenever the icon was not
        // closed today, whatever the configured bean says.
        if (isCePingTuan() && isShowImgAdIcon()) {
            layoutImgAdIcon.setVisibility(View.VISIBLE);
            imgBookShelfActivityIcon.setImageResource(R.drawable.axt);
        } else if (bean == null) {
            layoutImgAdIcon.setVisibility(View.GONE);
        } else {
            String icon = bean.getIcon();
            actionUrl = bean.getActionUrl();
            long beginDateTime = bean.getStartTime();
            long endDateTime = bean.getEndTime();
            long currDateTime = System.currentTimeMillis();
            // The icon is hidden when the URL or image is empty, when either equals a placeholder
            // string resource, or when the current time is outside the start/end window. Example:
            // start 1000, end 2000 (ms) and now 2500 means hidden; now 2000 is still inside.
            if (TextUtils.isEmpty(actionUrl) || TextUtils.isEmpty(icon)
                    || getResources().getString(R.string.b5o).equals(actionUrl)
                    || getResources().getString(R.string.b5o).equals(icon)
                    || currDateTime < beginDateTime || currDateTime > endDateTime) {
                layoutImgAdIcon.setVisibility(View.GONE);
            } else if (isShowImgAdIcon()) {
                layoutImgAdIcon.setVisibility(View.VISIBLE);
                // An impression is tracked only when the configured icon is actually shown.
                AutoTracker.trackImpression(new AutoTrackerItem.Builder().setPn(TAG + "_AD").setPdid(actionUrl).setPdt("5").setCol("activityicon").buildCol());
                YWImageLoader.loadImage(imgBookShelfActivityIcon, icon,
                        RequestOptionsConfig.getRequestConfig().toBuilder().decodeFormat(DecodeFormat.PREFER_ARGB_8888).build());
            } else {
                layoutImgAdIcon.setVisibility(View.GONE);
            }
        }
        // The click target is the channel URL for the evaluation channel, otherwise actionUrl.
        // actionUrl is only assigned in the bean branch, so when the bean is null it keeps the
        // value from an earlier call, or null.
        String bookShelfActionUrl = "";
        if (isCePingTuan()) {
            bookShelfActionUrl = Urls.getCePingTuanUrl();

        } else {
            bookShelfActionUrl = actionUrl;
        }
        // A separate local is needed because bookShelfActionUrl is reassigned and so cannot be
        // captured by the lambda, which requires an effectively final variable.
        String url = bookShelfActionUrl;
        imgBookShelfActivityIcon.setOnClickListener((view) -> onActivityIconClick(url, view));
        imgAdIconClose.setOnClickListener(view -> onCloseAdIconClick(view));
        if (null != activity) {
            SingleTrackerItem singleTrackerItem = new SingleTrackerItem(bookShelfActionUrl);
            singleTrackerItem.setCol("activityicon");
            activity.configLayoutData(new int[]{R.id.imgBookShelfActivityIcon}, singleTrackerItem);
        }
        if (null != activity) {
            SingleTrackerItem singleTrackerItem = new SingleTrackerItem(bookShelfActionUrl);
            singleTrackerItem.setCol("activityicon");
            activity.configLayoutData(new int[]{R.id.imgBookShelfActivityIcon}, singleTrackerItem);
        }
        AppMethodBeat.o(25958);
    }

    /**
     * @return 当前渠道是否为测评团
     */
    private boolean isCePingTuan() {
        AppMethodBeat.i(25962);
        String channel = DeviceProfile.getInstance().getChannel();
        // Case-insensitive match against the channel name; a null channel gives false because
        // equalsIgnoreCase returns false for a null argument.
        boolean boo = "cepingtuan".equalsIgnoreCase(channel);
        AppMethodBeat.o(25962);
        return boo;
    }

    /**
     * Starts a server sync whose result comes back through bookShelfAsyncCallBack. mUpdateType 1
     * keeps the callback's refresh from showing the loading view. The refresh flag decides whether
     * the callback toasts.
     */
    private void syncBookShelf(boolean refresh) {
        AppMethodBeat.i(25842);
        mUpdateType = 1;
        isRefresh = refresh;
        BookShelfSyncManager.getInstance().syncAsync(bookShelfAsyncCallBack);
        AppMethodBeat.o(25842);
    }

    /**
     * 重置选中状态
     */
    public void resetToAllStatistics() {
        AppMethodBeat.i(25823);
        // Type 1 is the filter that updateListUI and notifyDataSetChanged never reset. Building a
        // new instance also drops any category label and id. The reload uses refresh(0), so the
        // loading view appears.
        bookStatistics = new BookStatistics(1);
        refresh(0);
        // The parent is cast to BookShelfFragment; the top filter button there is redrawn so it
        // matches the reset filter.
        BookShelfFragment fragment = ((BookShelfFragment) getParentFragment());
        if (fragment != null)
            fragment.refreshTopChooseBtn();
        AppMethodBeat.o(25823);
    }

    /**
     * Flips between grid and list. Both adapters are dropped so bindView creates one of the new
     * type, and the shelf reloads with update type 0.
     */
    private void swithViewType() {
        AppMethodBeat.i(25936);
        changeShowBookType(new BookShelfTypeCallback() {
            @Override
            public void onSortTypeChanged() {
            }

            @Override
            public void onShowBookTypeChanged() {
                AppMethodBeat.i(25233);
                mBookShelfGridViewAdapter = null;
                mBookShelfListAdapter = null;
                if (mPresenter != null)
                    mPresenter.loadData(0, bookStatistics);
                AppMethodBeat.o(25233);
            }

            @Override
            public void onDisplayTypeChanged() {
            }
        });
        AppMethodBeat.o(25936);
    }

    /**
     * Builds the "more" popup. Item positions depend on the filter and are decoded by position in
     * handleMoreMenuClick. Example: with a null or type-1 filter the order is multi-select 0, sort
     * 1, view type 2, local books 3, scan 4, history 5. With type 2 it is 0–2, edit category 3,
     * delete 4, scan 5, history 6. With another type it is 0–2, scan 3, history 4.
     */
    public void showMoreSetDialog(View v) {
        AppMethodBeat.i(25935);
        Context context = v.getContext();
        QDUIPopupWindow.Builder builder = new QDUIPopupWindow.Builder(context);
        builder.setBubblePadding(DensityUtil.dpToPx(6.0F));
        builder.setWidth(DensityUtil.dpToPx(180.0F));
        builder.setDividerEnabled(false);
        builder.setArrowSpacing(-DensityUtil.dpToPx(8.0F));
        builder.addItem(PopupItem.createIconItem(ContextCompat.getDrawable(context, R.drawable.vector_duoxuan_xuanzhong),
                context.getString(R.string.q2)));
        builder.addItem(PopupItem.createIconItem(ContextCompat.getDrawable(context, R.drawable.vector_paixu),
                ReadingSettingText.getSortTypeText(context)));
        builder.addItem(PopupItem.createIconItem(ContextCompat.getDrawable(context, R.drawable.vector_tuqiang),
                ReadingSettingText.getListTypeText(context)));


        // Type 2 (a category) adds edit and delete entries, other non-default types add nothing
        // here, and the default filter or no filter adds the local-book entry.
        if (bookStatistics != null && bookStatistics.type != 1) {
            if (bookStatistics.type == 2) {
                builder.addItem(PopupItem.createIconItem(ContextCompat.getDrawable(context, R.drawable.ar4), context.getString(R.string.bzw)));
                builder.addItem(PopupItem.createIconItem(ContextCompat.getDrawable(context, R.drawable.v7_icon_delete), context.getString(R.string.yk)));
            }
        } else {
            ActionItem item = PopupItem.createIconItem(ContextCompat.getDrawable(context, R.drawable.vector_yun), context.getString(R.string.rn));
            String text = QDConfig.getInstance().GetSetting("LocalBookManageNotice", "0");
            // The local-book entry carries a "new" tag while the LocalBookManageNotice setting is
            // still "0".
            item.setShowNewTag("0".equals(text));
            builder.addItem(item);
        }

        builder.addItem(PopupItem.createIconItem(ContextCompat.getDrawable(context, R.drawable.vector_saoyisao), context.getString(R.string.c3n)));
        // History is only offered in the old shelf style, so with the new style the last position
        // listed above does not exist.
        if (!QDAppConfigHelper.getBookShelfNewStyle()) {
            builder.addItem(PopupItem.createIconItem(ContextCompat.getDrawable(context, R.drawable.vector_liulan), context.getString(R.string.b9b)));
        }
        QDUIPopupWindow popupWindow = builder.build();
        popupWindow.setAnimationStyle(R.style.id);
        popupWindow.setItemClickListener((quickAction, item, position) -> handleMoreMenuClick(quickAction, item, position));
        popupWindow.showAsDropDown(v);
        AppMethodBeat.o(25935);
    }

    /**
     * Maps a popup position to an action using the same filter checks that built the popup.
     * Changing the order or the conditions in showMoreSetDialog requires matching changes here.
     */
    private boolean handleMoreMenuClick(QDUIPopupWindow quickAction, PopupItem item, int position) {
        AppMethodBeat.i(26288);
        BookShelfFragment parentFragment = ((BookShelfFragment) getParentFragment());
        switch (position) {
            case 0:
                toBookEdit(parentFragment, null);
                break;
            case 1:
                // A sort change drops both adapters and reloads with update type 0, the same as a
                // view type change.
                BookShelfTypeCallback callback = new BookShelfTypeCallback() {
                    @Override
                    public void onSortTypeChanged() {
                        AppMethodBeat.i(25954);
                        mBookShelfGridViewAdapter = null;
                        mBookShelfListAdapter = null;
                        if (mPresenter != null)
                            mPresenter.loadData(0, bookStatistics);
                        AppMethodBeat.o(25954);

                    }

                    @Override
                    public void onShowBookTypeChanged() {

                    }

                    @Override
                    public void onDisplayTypeChanged() {

                    }
                };
                changeSortType(callback);
                break;
            case 2:
                swithViewType();
                break;
            case 3:
                // Position 3 means local books for the default filter or no filter, category edit
                // for type 2, and scan for any other type, matching the build order.
                if (bookStatistics != null) {
                    if (bookStatistics.type == 1) {
                        QDLocalBookManageActivity.start(activity);
                    } else if (bookStatistics.type == 2) {
                        Intent intent = new Intent(activity, BookShelfCategoryEditActivity.class);
                        // The category id is narrowed from the statistics' refId to int; the edit
                        // screen is started from the parent fragment with request code 1034.
                        intent.putExtra("categoryId", (int) bookStatistics.refId);
                        intent.putExtra("categoryName", bookStatistics.label);
                        if (parentFragment != null) {
                            parentFragment.startActivityForResult(intent, 1034);
                            activity.overridePendingTransition(R.anim.bx, R.anim.an);
                        }
                    } else {
                        openSaoYiSao();
                    }
                } else {
                    QDLocalBookManageActivity.start(activity);
                }
                break;
            case 4:
                // Position 4 is scan for the default filter, category delete for type 2, and
                // history for any other type.
                if (bookStatistics != null) {
                    if (bookStatistics.type == 1) {
                        openSaoYiSao();
                    } else if (bookStatistics.type == 2) {
                        doDeleteCategory((int)bookStatistics.refId);
                    } else {
                        openBrowserHistory();
                    }
                } else {
                    openSaoYiSao();
                }
                break;
            case 5:
                // Position 5 is history for the default filter or no filter, and scan for type 2.
                // For other types this position does not exist.
                if (bookStatistics != null) {
                    if (bookStatistics.type == 1) {
                        openBrowserHistory();
                    } else if (bookStatistics.type == 2) {
                        openSaoYiSao();
                    }
                } else {
                    openBrowserHistory();
                }
                break;
            case 6:
                if (bookStatistics.type == 2) {
                    openBrowserHistory();
                }
                break;
        }
        AppMethodBeat.o(26288);
        return false;
    }

    /**
     * Shows a one-option confirmation list; choosing the option starts the delete for this
     * category id.
     */
    private void doDeleteCategory(int id) {
        AppMethodBeat.i(25943);
        List<CommonOpListItem> list = new ArrayList<>();
        list.add(new CommonOpListItem(getResources().getString(R.string.yk), ContextCompat.getColor(getContext(), R.color.zm)));

        CommonOpListDialog dialog = new CommonOpListDialog(activity);
        dialog.setTitle(getResources().getString(R.string.bzl));
        dialog.setItems(list);
        dialog.setOnItemClickListener(option -> {
            onCategoryOperationSelected(id, option);
        });
        dialog.show();
        AppMethodBeat.o(25943);

    }

    /**
     * The option index is not inspected because the list has a single entry. The delete runs on
     * the IO pool, away from the UI thread.
     */
    private void onCategoryOperationSelected(int categoryId, int option) {
        AppMethodBeat.i(26238);
        ThreadPools.getIoPool().submit(() -> {
            sendReferenceMessage(categoryId);
        });
        AppMethodBeat.o(26238);
    }

    //分组删除
    private void sendReferenceMessage(int categoryId) {
        AppMethodBeat.i(26247);
        boolean isSuccess = CategoryManager.getInstance().deleteCategory(categoryId);
        Message message = new Message();
        message.what = MSG_WHAT_GO_TO_ALL;
        message.arg1 = isSuccess ? 1 : 0;
        mReferenceHandler.sendMessage(message);
        AppMethodBeat.o(26247);
    }

    /**
     * Only a successful category delete resets the filter to the default; a failed delete leaves
     * the current selection and list as they are. Returns false for every message.
     */
    @Override
    public boolean handleMessage(Message msg) {
        AppMethodBeat.i(25818);
        switch (msg.what) {
            case MSG_WHAT_GO_TO_ALL:
                boolean isSuccess = msg.arg1 == 1;
                if (isSuccess) {
                    resetToAllStatistics();
                }
                break;
        }
        AppMethodBeat.o(25818);
        return false;
    }

    /**
     * Toggles by comparing with 0, so any non-zero stored value becomes 0. Example: stored "1"
     * becomes 0 (grid), and stored "0" becomes 1. The setting is written before the callback runs,
     * so the callback's reload sees the new type.
     */
    private void changeShowBookType(BookShelfTypeCallback callback) {
        AppMethodBeat.i(25966);
        viewType = Integer.valueOf(QDConfig.getInstance().GetSetting("SettingListType", "1"));
        if (viewType == 0) {
            viewType = 1;
        } else {
            viewType = 0;
        }
        QDConfig.getInstance().SetSetting("SettingListType", String.valueOf(viewType));
        if (callback != null) {
            callback.onShowBookTypeChanged();
        }
        AppMethodBeat.o(25966);
    }

    /**
     * Same toggle for the sort setting: 0 becomes 1 and anything else becomes 0, saved before
     * onSortTypeChanged runs.
     */
    private void changeSortType(BookShelfTypeCallback callback) {
        AppMethodBeat.i(25975);
        int sortType = Integer.valueOf(QDConfig.getInstance().GetSetting("SettingSortType", "0"));
        if (sortType == 0) {
            sortType = 1;
        } else {
            sortType = 0;
        }
        QDConfig.getInstance().SetSetting("SettingSortType", String.valueOf(sortType));
        if (callback != null) {
            callback.onSortTypeChanged();
        }
        AppMethodBeat.o(25975);
    }

    /**
     * Switching from 0 to 1 is refused with a toast when there are no categories. Switching from 1
     * back to 0 is always allowed.
     */
    private void changeDisplayType(BookShelfTypeCallback callback) {
        AppMethodBeat.i(25972);
        int displayType = Integer.valueOf(QDConfig.getInstance().GetSetting("SettingDisplayType", "0"));
        if (!hasCategory() && displayType == 0) {
            QDToast.show(activity, getResources().getString(R.string.d95), 1, TextMeasureUtil.getToastOffset(activity));
            AppMethodBeat.o(25972);
            return;
        }
        if (displayType == 0) {
            displayType = 1;
        } else {
            displayType = 0;
        }
        QDConfig.getInstance().SetSetting("SettingDisplayType", String.valueOf(displayType));
        if (callback != null) {
            callback.onDisplayTypeChanged();
        }
        AppMethodBeat.o(25972);
    }

    /**
     * True only when the category query returns a non-null, non-empty list.
     */
    private boolean hasCategory() {
        AppMethodBeat.i(25984);
        ArrayList<BookShelfItem> shelfItems = BookShelfManager.getCategoryShelfItems();
        boolean isHasCategory = shelfItems != null && shelfItems.size() > 0;
        AppMethodBeat.o(25984);
        return isHasCategory;
    }

    private void openBrowserHistory() {
        AppMethodBeat.i(25941);
        // Reports an event with placeholder ids of -1 before opening the browsing history screen.
        ChannelReporter.reportEvent(true,  -1L, -1L,  null, "A37");
        Intent intent = new Intent();
        intent.setClass(activity, BrowserHistoryActivity.class);
        activity.startActivity(intent);
        AppMethodBeat.o(25941);
    }

    private void openSaoYiSao() {
        AppMethodBeat.i(25940);
        Intent intent = new Intent();
        intent.setClass(activity, SweepActivity.class);
        activity.startActivity(intent);
        AppMethodBeat.o(25940);
    }

    /**
     * Opens the multi-select edit screen with the current filter, and with the book pre-checked
     * when the item holds a single book. The screen is started on the host activity with request
     * 5002 and no transition animation, but only when a parent fragment exists.
     */
    private void toBookEdit(BookShelfFragment parentFragment, BookShelfItem item) {
        AppMethodBeat.i(25938);
        Intent intent = new Intent();
        intent.setClass(activity, BookShelfActivity.class);
        intent.putExtra("from", "bookshelf");
        if (item != null && item.getBookItem() != null) {
            intent.putExtra("checkedBookId", item.getBookItem().QDBookId);
        }
        intent.putExtra("selected_statistics", bookStatistics);
        intent.putExtra(getResources().getString(R.string.d2), true);
        if (parentFragment != null) {
            activity.startActivityForResult(intent, 5002);
            activity.overridePendingTransition(0, 0);
        }
        AppMethodBeat.o(25938);
    }


    private void openGridBookEdit(BookShelfItem item) {
        AppMethodBeat.i(26321);
        toBookEdit((BookShelfFragment) getParentFragment(), item);
        AppMethodBeat.o(26321);
    }

    private void openListBookEdit(BookShelfItem item) {
        AppMethodBeat.i(26311);
        toBookEdit((BookShelfFragment) getParentFragment(), item);
        AppMethodBeat.o(26311);
    }

    /**
     * First long press ever: the preference is set at once and the action runs only when the
     * fresh-user config is on; otherwise the guide screen opens instead. On every later long press
     * the action runs directly. Example: isGuide false and getFreshMan false means the guide shows
     * once, and the next press opens the editor.
     */
    private void judgeIfGuide(Runnable runnable) {
        AppMethodBeat.i(25873);
        boolean isGuide = PreferenceUtils.getBoolean(activity, "SettingFirstLongClickBookshelf", false);
        boolean hasGuide = true;
        if (!isGuide) {
            hasGuide = QDAppConfigHelper.getFreshMan();
            PreferenceUtils.setBoolean(activity, "SettingFirstLongClickBookshelf", true);
        }
        if (hasGuide) {
            runnable.run();
        } else {
            BookShelfGuideActivity.start(activity, viewType);
        }
        AppMethodBeat.o(25873);
    }

    /**
     * Bus subscriber for plain message events; a null event becomes type -1 and falls to default.
     * 11100 starts a silent sync.
     */
    @Subscribe
    public void handleBookShelfEvent(PlainMessageEvent event) {
        AppMethodBeat.i(26033);
        int type = -1;
        if (event != null) {
            type = event.getType();
        }
        switch (type) {
            case 11100: {
                syncBookShelf(false);
                break;
            }
            case 11111:
                // The centered custom toast only shows while the page is visible with an attached
                // activity; the delayed refresh below runs either way.
                if (isVisibleToUser && activity != null) {
                    View view = LayoutInflater.from(activity).inflate(R.layout.layout_toast_end_free, null);
                    ((TextView) view.findViewById(R.id.tvMsg)).setText(activity.getResources().getString(R.string.ct2));
                    Toast toast = new Toast(activity);
                    toast.setGravity(Gravity.CENTER, 0, 0);//setGravity用来设置Toast显示的位置，相当于xml中的android:gravity或android:layout_gravity
                    toast.setDuration(Toast.LENGTH_SHORT);//设置显示时间，相当于xml中的android:duration
                    toast.setView(view);//添加视图文件
                    toast.show();//显示出来一个Toast
                }
                if (mReferenceHandler != null) {
                    // Waits one second and then starts a visible sync. The post goes through
                    // mReferenceHandler so onDestroy can remove it.
                    mReferenceHandler.postDelayed(() -> refreshBookShelf(), 1000);
                }
                break;
            default:
                break;
        }
        AppMethodBeat.o(26033);
    }

    private void refreshBookShelf() {
        AppMethodBeat.i(26205);
        syncBookShelf(true);
        AppMethodBeat.o(26205);
    }

    /**
     * Bus subscriber for cover changes. The first argument is unboxed as the book id. Only the
     * adapter for the current viewType is told to drop that book's cover and redraw; the other
     * adapter, if it exists, is left alone.
     */
    @Subscribe
    public void handleUpdateBookCover(EmptyParam empty) {
        AppMethodBeat.i(26035);
        Logger.d("removeBookCoverCache", "handleUpdateBookCover");
        if (empty == null || empty.getArgs() == null || empty.getArgs().length == 0) {
            AppMethodBeat.o(26035);
            return;
        }
        long bid = (Long) empty.getArgs()[0];
        if (viewType == 0) {
            if (mBookShelfGridViewAdapter != null) {
                mBookShelfGridViewAdapter.setClearCoverBookId(bid);
                mBookShelfGridViewAdapter.notifyDataSetChanged();
            }
        } else {
            if (mBookShelfListAdapter != null) {
                mBookShelfListAdapter.setClearCoverBookId(bid);
                mBookShelfListAdapter.notifyDataSetChanged();
            }
        }
        AppMethodBeat.o(26035);
    }

    /**
     * Redraws the adapter for the current viewType so that updated chat covers are picked up.
     */
    @Subscribe
    public void handleUpdateChatCover(NullParam bid) {
        AppMethodBeat.i(26036);
        if (viewType == 0) {
            if (mBookShelfGridViewAdapter != null) {
                mBookShelfGridViewAdapter.notifyDataSetChanged();
            }
        } else {
            if (mBookShelfListAdapter != null) {
                mBookShelfListAdapter.notifyDataSetChanged();
            }
        }
        AppMethodBeat.o(26036);
    }

    /**
     * Type 0 shows the loading view; any other type resumes both adapters. If an adapter recorded
     * a book id on return from reading, the presenter load is skipped for that call: the id is
     * consumed, the local list is patched and redrawn. The activity icon is rebound at the end of
     * every call.
     */
    public void refresh(int updateType) {
        AppMethodBeat.i(25921);
        if (updateType == 0) {
            if (mBookShelfList != null) {
                mBookShelfList.showLoading();
            }
        } else {
            if (mBookShelfListAdapter != null) {
                mBookShelfListAdapter.onResume();
            }
            if (mBookShelfGridViewAdapter != null) {
                mBookShelfGridViewAdapter.onResume();
            }
        }
        long backRefreshId = 0;
        // When both adapters hold a return id, the grid adapter's id wins because it is read
        // second. Example: list 5 and grid 9 gives backRefreshId 9.
        if (mBookShelfListAdapter != null && mBookShelfListAdapter.readingReturnBookId > 0) {
            backRefreshId = mBookShelfListAdapter.readingReturnBookId;
        }
        if (mBookShelfGridViewAdapter != null && mBookShelfGridViewAdapter.readingReturnBookId > 0) {
            backRefreshId = mBookShelfGridViewAdapter.readingReturnBookId;
        }
        // Both ids are cleared after reading, so the next refresh performs a normal presenter
        // load.
        if (mBookShelfListAdapter != null && mBookShelfListAdapter.readingReturnBookId > 0) {
            mBookShelfListAdapter.readingReturnBookId = 0;
        }
        if (mBookShelfGridViewAdapter != null && mBookShelfGridViewAdapter.readingReturnBookId > 0) {
            mBookShelfGridViewAdapter.readingReturnBookId = 0;
        }
        if (backRefreshId == 0) {
            if (mPresenter != null)
                mPresenter.loadData(updateType, bookStatistics);
        } else {
            processReadingReturnData(backRefreshId);
            notifyDataSetChanged();
        }
        bindActivityIcon(false);
        AppMethodBeat.o(25921);
    }

    /**
     * Drops a leading type-4 item, saves the remaining list, and then clears the preload flag of
     * the first book whose id matches. Nothing happens on an empty list.
     */
    private void processReadingReturnData(long backRefreshId) {
        AppMethodBeat.i(26028);
        if (mBookShelfItems.size() > 0) {
            if (mBookShelfItems.get(0).getType() == 4) {
                mBookShelfItems.remove(0);
            }
            BookShelfManager.saveShelfItems(mBookShelfItems);
            for (BookShelfItem item : mBookShelfItems) {
                if (item.getBookItem() != null && item.getBookItem().QDBookId == backRefreshId) {
                    item.setIsPreloadBook(false);
                    break;
                }
            }
        }
        AppMethodBeat.o(26028);
    }

    /**
     * Presenter callback with fresh items: the shared list's contents are replaced before the
     * adapter refresh, the launch is recorded, and the first-login check is queued.
     */
    @Override
    public void notifyDataSetChanged(ArrayList<BookShelfItem> shelfItems) {
        AppMethodBeat.i(25907);
        if (mBookShelfItems.size() > 0) {
            mBookShelfItems.clear();
        }
        mBookShelfItems.addAll(shelfItems);
        notifyDataSetChanged();
        LaunchTimeTracker.INSTANCE.recordColdOrHotLaunch();
        useDefaultPreload();
        AppMethodBeat.o(25907);
    }

    /**
     * Sets the filter first so that the reload below uses it; refresh then passes it to the
     * presenter or to the reading-return path.
     */
    public void refresh(int updateType, BookStatistics bookStatistics) {
        AppMethodBeat.i(25922);
        this.bookStatistics = bookStatistics;
        refresh(updateType);
        AppMethodBeat.o(25922);
    }

    /**
     * Forces the card view to refresh its data; the same call is made after auto check-in.
     */
    public void refreshBookShelfList() {
        AppMethodBeat.i(26040);
        if (mBookShelfList != null) {
            mBookShelfList.updateCardView(true);
        }
        AppMethodBeat.o(26040);
    }

    /**
     * Fills in the default type-1 filter when none is set and redraws the parent's top filter
     * button. An existing filter is left untouched.
     */
    public void refreshSelectedStatistics() {
        AppMethodBeat.i(25830);
        if (this.bookStatistics == null) {
            this.bookStatistics = new BookStatistics(1);
        }
        BookShelfFragment fragment = ((BookShelfFragment) getParentFragment());
        if (fragment != null)
            fragment.refreshTopChooseBtn();
        AppMethodBeat.o(25830);

    }

    public BookStatistics getBookStatistics() {
        return this.bookStatistics;
    }

    /**
     * Only stores the filter; a reload needs refresh(int, BookStatistics) or another refresh call.
     */
    public void setBookStatistics(BookStatistics bookStatistics) {
        this.bookStatistics = bookStatistics;
    }

    /**
     * Prepares the empty state (tapping it opens a ranking screen) and binds the adapter for
     * viewType. When the bound adapter has header views, the empty view gets a background color.
     */
    private void bindView() {
        AppMethodBeat.i(25846);
        mBookShelfList.setEmptyLayoutPaddingTop(DensityUtil.dpToPx(210));
        mBookShelfList.setErrorLayoutPaddingTop(0);
        mBookShelfList.setEmptyInfoWithLinks(getResources().getString(R.string.d9j), R.drawable.v7_ic_empty_book_or_booklist, !QDAppConfigHelper.isTeenagerModeOn(),
                "", "", getResources().getString(R.string.am_));
        mBookShelfList.setIsEmpty(false);
        mBookShelfList.setEmptyViewCallBack(new QDOverScrollRefreshLayout.EmptyViewCallBack() {
            @Override
            public void onLinkClick() {
            }

            @Override
            public void onEmptyViewClick() {
                AppMethodBeat.i(25209);
                RankingActivity.start(getContext(), "", 11, 1, -1L);
                AppMethodBeat.o(25209);
            }
        });

        if (viewType == 0) {
            bindGridAdapter();
        } else {
            bindListAdapter();
        }

        if (mBookShelfList.getAdapter() != null) {
            int headerViewCount = mBookShelfList.getAdapter().getHeaderViewCount();
            if (headerViewCount > 0) {
                mBookShelfList.setEmptyViewBackgroundColor(R.color.a3b);
            }
        }
        AppMethodBeat.o(25846);

    }

    /**
     * The list adapter is created once and then reused; data, filter, view type and the last ad
     * are set on every bind. The RecyclerView is set to one column with no left padding.
     */
    private void bindListAdapter() {
        AppMethodBeat.i(25885);
        if (mBookShelfListAdapter == null) {
            mBookShelfListAdapter = new BookShelfListAdapter(activity, false, true, true);
            mBookShelfListAdapter.setFragmentName(TAG);
            mBookShelfListAdapter.setBookShelfBaseAdapterCallBack(mBookShelfBaseAdapterCallBack);
        }
        mBookShelfListAdapter.setIsGroup(false);
        mBookShelfListAdapter.setData(mBookShelfItems);
        mBookShelfListAdapter.setBookStatistics(this.bookStatistics);
        mBookShelfListAdapter.setViewType(viewType);
        mBookShelfListAdapter.setBookShelfAd(bookShelfAd);
        mBookShelfListAdapter.setOnItemLongClickListener((itemView, data, positon) -> {
            onListItemLongClick(itemView, data, positon);
        });
        mBookShelfList.setRowCount(1);
        mBookShelfList.setAdapter(mBookShelfListAdapter);
        mBookShelfList.setIsEmpty(mBookShelfItems.size() == 0);

        mBookShelfList.getQDRecycleView().setPadding(DensityUtil.dpToPx(0), 0, 0, 0);
        // Redraws and shows the empty view only when the RecyclerView is safe to notify; otherwise
        // the new data waits for the next layout pass.
        if (canAdapterNotify()) {
            mBookShelfListAdapter.notifyDataSetChanged();
            mBookShelfList.showEmptyView();
        }
        AppMethodBeat.o(25885);
    }

    /**
     * True when the RecyclerView is idle or not computing a layout. Calling notifyDataSetChanged
     * during layout computation makes RecyclerView throw an IllegalStateException.
     */
    private boolean canAdapterNotify() {
        AppMethodBeat.i(25920);
        boolean boo = mBookShelfList != null && (mBookShelfList.isRecyclerIdle() || !mBookShelfList.isRecyclerComputingLayout());
        AppMethodBeat.o(25920);
        return boo;
    }

    /**
     * The grid adapter is created once, and its item width and ad padding are computed only then.
     * Example: a 1080px screen at density 3 (16dp = 48, 88dp = 264) with 3 spans gives a gap of
     * (1080 − 96 − 792) / 2 = 96, an item width of 360 and an ad padding of 360 − 264 − 48 = 48.
     * The gap count is spanCount − 1, so the span count must be above 1.
     */
    private void bindGridAdapter() {
        AppMethodBeat.i(25867);
        if (mBookShelfGridViewAdapter == null) {
            mBookShelfGridViewAdapter = new BookShelfGridAdapter(activity, false, true);
            mBookShelfGridViewAdapter.setFragmentName(TAG);
            mBookShelfGridViewAdapter.setBookShelfBaseAdapterCallBack(mBookShelfBaseAdapterCallBack);
            int spanCount = mBookShelfGridViewAdapter.getSpanCount();
            int intervalWidth = (ScreenUtil.getScreenWidth() - leftMargin * 2 - DensityUtil.dpToPx(88) * spanCount) / (spanCount - 1);
            int itemWidth = DensityUtil.dpToPx(88) + intervalWidth;
            int adPaddingRight = itemWidth - DensityUtil.dpToPx(88) - leftMargin;
            mBookShelfGridViewAdapter.setItemWidth(itemWidth);
            mBookShelfGridViewAdapter.setAdPaddingRight(adPaddingRight);
        }
        mBookShelfGridViewAdapter.setIsGroup(false);
        mBookShelfGridViewAdapter.setData(mBookShelfItems);
        mBookShelfGridViewAdapter.setBookStatistics(this.bookStatistics);
        //设置展示类型
        mBookShelfGridViewAdapter.setViewType(viewType);
        mBookShelfGridViewAdapter.setBookShelfAd(bookShelfAd);
        mBookShelfGridViewAdapter.setOnItemLongClickListener((itemView, data, positon) -> {
            onGridItemLongClick(itemView, data, positon);
        });
        // The row count follows the adapter's span count so that the list view lays out the same
        // number of columns.
        mBookShelfList.setRowCount(mBookShelfGridViewAdapter.getSpanCount());
        mBookShelfList.setAdapter(mBookShelfGridViewAdapter);
        mBookShelfList.setIsEmpty(mBookShelfItems.size() == 0);
        if (canAdapterNotify()) {
            mBookShelfGridViewAdapter.notifyDataSetChanged();
        }

        // A left padding of 16dp matches leftMargin, and the right padding is the negative ad
        // padding, so the last column reaches past the right edge by that amount.
        mBookShelfList.getQDRecycleView().setPadding(DensityUtil.dpToPx(16), 0, -mBookShelfGridViewAdapter.getAdPaddingRight(), 0);
        AppMethodBeat.o(25867);
    }

    /**
     * A grid long press passes through the first-time guide check before opening the editor with
     * this item.
     */
    private void onGridItemLongClick(View itemView, BookShelfItem data, int positon) {
        AppMethodBeat.i(26316);
        judgeIfGuide(() -> openGridBookEdit(data));
        AppMethodBeat.o(26316);
    }


    /**
     * Presenter callback for a full load. It stops the refresh spinner, replaces the items and
     * reports the benchmark. An empty result under a non-default filter resets to the default
     * filter, which reloads the shelf. Then it picks the current book, binds views, switches later
     * syncs to update type 1 and requests chat covers.
     */
    @Override
    public void updateListUI(ArrayList<BookShelfItem> cache) {
        AppMethodBeat.i(25895);
        if (mBookShelfItems.size() > 0) {
            mBookShelfItems.clear();
        }
        mBookShelfList.setRefreshing(false);
        mBookShelfItems.addAll(cache);
        pageBench.reportLoad(mBookShelfItems.size() > 0);
        // Example: a category filter (type 2) that comes back with no books triggers
        // resetToAllStatistics, which calls refresh(0) and loads the whole shelf.
        if (mBookShelfItems.size() == 0 && this.bookStatistics != null && this.bookStatistics.type != 1) {
            resetToAllStatistics();
        } else {
            refreshSelectedStatistics();
        }
        findFistQDBookInShelf();
        bindView();
        mUpdateType = 1;
        useDefaultPreload();
        if (getActivity() instanceof BaseActivity) {
            ChatCoversCache.INSTANCE.requestCoversForChatBooks((BaseActivity) getActivity());
        }
        AppMethodBeat.o(25895);
    }

    /**
     * The current book is cleared first. Then the first item of type 0 whose book Type is "qd"
     * becomes current, and if none matches the current book stays null.
     */
    private void findFistQDBookInShelf() {
        AppMethodBeat.i(25983);
        QDBookManager.getInstance().setCurrentBook(null);
        if (mBookShelfItems != null && mBookShelfItems.size() > 0) {
            for (int i = 0; i < mBookShelfItems.size(); i++) {
                BookShelfItem item = mBookShelfItems.get(i);

                if (item == null) {
                    continue;
                }
                BookItem bookItem = null;
                if (item.getType() == 0) {
                    if (item.getBookItem().Type != null && "qd".equals(item.getBookItem().Type)) {
                        bookItem = item.getBookItem();
                    }
                }
                if (bookItem != null) {
                    QDBookManager.getInstance().setCurrentBook(bookItem);
                    break;
                }
            }
        }
        AppMethodBeat.o(25983);
    }

    public void useDefaultPreload() {
        AppMethodBeat.i(25901);
        // While the reading-preference sheet is showing, the first-login flag is cleared and no
        // guide is attempted.
        if (ReadingPreferSheetActivity.hasShowing) {
            PreferenceUtils.setInt(getContext(), "SettingFirstLoginPro", 0);
            AppMethodBeat.o(25901);
            return;
        }
        // Posting to the handler runs the guide check after the current update finishes, on the
        // handler's thread.
        mReferenceHandler.post(() -> {
            showFirstLoginGuide();
        });
        AppMethodBeat.o(25901);
    }

    /**
     * Acts only after a sync result has arrived; before that it returns and keeps the flag. Flag 1
     * starts the preload for a logged-in user with an empty shelf. Flag 2 also needs the last sync
     * to have produced no error. Example: flag 2, empty shelf, logged in and errorMsg set gives no
     * preload. In every case the flag is reset to 0 once the sync result is known.
     */
    private void showFirstLoginGuide() {
        AppMethodBeat.i(26302);
        if (!refreshHasCallback.get()) {
            AppMethodBeat.o(26302);
            return;
        }

        int isFirstLoginPro = PreferenceUtils.getInt(getContext(), "SettingFirstLoginPro", 0);
        if ((isFirstLoginPro == 1 && mBookShelfItems.size() == 0 && isLogin())
                || (isFirstLoginPro == 2 && mBookShelfItems.size() == 0 && isLogin() && TextUtils.isEmpty(errorMsg))) {
            NewUserPreloadHelper preloadHelper = new NewUserPreloadHelper(getActivity());
            preloadHelper.start(true, "");
        }
        PreferenceUtils.setInt(getContext(), "SettingFirstLoginPro", 0);
        AppMethodBeat.o(26302);
    }

    /**
     * Refreshes whichever adapter exists, preferring the list adapter, after stopping the spinner
     * and resetting an empty filtered shelf. The empty flag and the redraw are applied only when
     * notifying is safe. The shelf ad is requested again on every call.
     */
    public void notifyDataSetChanged() {
        AppMethodBeat.i(25918);
        mBookShelfList.setRefreshing(false);
        mBookShelfList.onRelease();
        if (mBookShelfItems.size() == 0 && this.bookStatistics != null && this.bookStatistics.type != 1) {
            resetToAllStatistics();
        } else {
            refreshSelectedStatistics();
        }
        if (mBookShelfListAdapter != null) {
            mBookShelfListAdapter.setIsGroup(false);
            mBookShelfListAdapter.setData(mBookShelfItems);
            mBookShelfListAdapter.setBookStatistics(this.bookStatistics);
            // 只在RecyclerView处于闲置 或者 不在进行Layout计算时刷新
            if (canAdapterNotify()) {
                mBookShelfList.setIsEmpty(mBookShelfItems.size() == 0);

                mBookShelfListAdapter.notifyDataSetChanged();
                mBookShelfList.showEmptyView();
            }
        } else if (mBookShelfGridViewAdapter != null) {
            mBookShelfGridViewAdapter.setIsGroup(false);
            mBookShelfGridViewAdapter.setData(mBookShelfItems);
            mBookShelfGridViewAdapter.setBookStatistics(this.bookStatistics);

            if (canAdapterNotify()) {
                mBookShelfList.setIsEmpty(mBookShelfItems.size() == 0);
                mBookShelfGridViewAdapter.notifyDataSetChanged();
                mBookShelfList.showEmptyView();
            }
        }
        loadBookShelfAd();
        AppMethodBeat.o(25918);
    }

    /**
     * Fetches the shelf ad on an IO thread and applies it on the main thread while the fragment
     * lifecycle allows. On success the ad is stored for later binds and pushed to the adapter that
     * is bound now. Errors are only logged.
     */
    private void loadBookShelfAd() {
        AppMethodBeat.i(25811);
        RetrofitManager.getServiceN().getBookShelfAd()
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new QDBaseObserver<BookShelfAd>() {
                    @Override
                    protected void onHandleSuccess(BookShelfAd bookShelfAd) {
                        AppMethodBeat.i(26365);
                        QDBookShelfPagerFragment.this.bookShelfAd = bookShelfAd;
                        BookShelfBaseAdapter adapter = (BookShelfBaseAdapter) mBookShelfList.getAdapter();
                        adapter.setBookShelfAd(bookShelfAd);
                        adapter.notifyDataSetChanged();
                        AppMethodBeat.o(26365);
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppMethodBeat.i(26368);
                        Logger.d(TAG, e.getMessage());
                        AppMethodBeat.o(26368);
                    }
                });
        AppMethodBeat.o(25811);
    }

    /**
     * Null until the first successful ad fetch; bindListAdapter and bindGridAdapter pass the
     * current value to the adapter on every bind.
     */
    private BookShelfAd bookShelfAd;

    /**
     * A host that is not a BaseActivity counts as logged out.
     */
    private boolean isLogin() {
        AppMethodBeat.i(25930);
        if (this.getActivity() instanceof BaseActivity) {
            boolean isLogin = ((BaseActivity) this.getActivity()).isLogin();
            AppMethodBeat.o(25930);
            return isLogin;
        }
        AppMethodBeat.o(25930);
        return false;
    }

    private void login() {
        AppMethodBeat.i(25932);
        if (this.getActivity() instanceof BaseActivity) {
            ((BaseActivity) this.getActivity()).login();
        }
        AppMethodBeat.o(25932);

    }

    /**
     * The response content is not used. While the page is visible, it waits one second on the main
     * thread and then refreshes the card view. Binding to DESTROY_VIEW drops the timer if the view
     * goes away first.
     */
    private void onAutoCheckInResponse(AutoCheckInResponse autoCheckInResponse) throws Exception {
        AppMethodBeat.i(26341);
        if (isVisibleToUser) {
            Observable.timer(1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                    .subscribe(aLong -> refreshListDelayed(aLong));
        }
        AppMethodBeat.o(26341);
    }

    private void refreshListDelayed(Long aLong) throws Exception {
        AppMethodBeat.i(26347);
        // 异步加载延迟
        if (mBookShelfList != null) {
            mBookShelfList.updateCardView(true);
        }
        AppMethodBeat.o(26347);
    }

    /**
     * Brings the daily recommendation up to date in whichever adapters exist, reloads the card
     * data and stops DailyReadingManager. Nothing happens before the list view is injected.
     */
    public void forceUpdateDailyReady() {
        AppMethodBeat.i(26016);
        if (mBookShelfList != null) {
            if (mBookShelfListAdapter != null) {
                mBookShelfListAdapter.refreshIfDailyRecommend();
            }
            if (mBookShelfGridViewAdapter != null) {
                mBookShelfGridViewAdapter.ensureDailyRecommend();
            }
            mBookShelfList.reloadCardData();
            DailyReadingManager.getInstance().stop();
        }
        AppMethodBeat.o(26016);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppMethodBeat.i(26010);
        // Result 1017 carrying deleted book ids always triggers the auto-buy check first, whatever
        // the request code; the request-specific handling follows.
        if (resultCode == 1017 && data != null) {
            long[] deleteIds = data.getLongArrayExtra("delete_books");
            if (deleteIds != null && deleteIds.length > 0) {
                showCancelAutoBuyTipDialog(deleteIds);
            }
        }
        switch (requestCode) {
            // The edit screen returns 1017 after deletions, which resets to the default filter.
            // RESULT_OK reloads with the loading view.
            case 5002:
                if (resultCode == 1017) {
                    resetToAllStatistics();
                } else if (resultCode == Activity.RESULT_OK) {
                    refresh(0);
                }
                break;
            // Request 100 only reacts to RESULT_OK, and only for the batch or full-book dialogs
            // that are still showing.
            case 100:
                if (resultCode == Activity.RESULT_OK) {
                    if (batchOrderDialog != null && batchOrderDialog.isShowing()) {
                        batchOrderDialog.init();
                    }
                    if (batchOrderDialogForFullBook != null && batchOrderDialogForFullBook.isShowing()) {
                        batchOrderDialogForFullBook.show();
                    }
                }
                break;
            // Request 119: on success the batch dialog reloads order info only for its
            // other-charge case, and the full-book dialog is reshown only for its normal-charge
            // case. On cancel both showing dialogs update.
            case 119:
                if (resultCode == Activity.RESULT_OK) {
                    if (batchOrderDialog != null && batchOrderDialog.isShowing()) {
                        if (batchOrderDialog.isOtherCharge) {
                            batchOrderDialog.loadOrderInfo(false);
                        }
                    }
                    if (batchOrderDialogForFullBook != null && batchOrderDialogForFullBook.isShowing()) {
                        if (batchOrderDialogForFullBook.isNormalCharge) {
                            batchOrderDialogForFullBook.dismiss();
                            batchOrderDialogForFullBook.show();
                        }
                    }
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    if (batchOrderDialog != null && batchOrderDialog.isShowing()) {
                        batchOrderDialog.refreshView();
                    }
                    if (batchOrderDialogForFullBook != null && batchOrderDialogForFullBook.isShowing()) {
                        batchOrderDialogForFullBook.dismiss();
                        batchOrderDialogForFullBook.show();
                    }
                }
                break;
            case 1034:
                // A non-blank new category name replaces the filter label, and the parent's top
                // button is redrawn; the list itself is not reloaded.
                if (data != null) {
                    String categoryName = data.getStringExtra("categoryName");
                    if (StringUtils2.isBlank(categoryName) == false) {
                        if (bookStatistics != null) {
                            bookStatistics.label = categoryName;
                        }
                        BookShelfFragment fragment = ((BookShelfFragment) getParentFragment());
                        if (fragment != null)
                            fragment.refreshTopChooseBtn();
                    }
                }
                break;
            case 1035:
                if (data != null) {
                    // The returned statistics become the filter; the shelf reloads without the
                    // loading view and scrolls to the top, which also resets totalDy.
                    BookStatistics statistics = data.getParcelableExtra("statistics");
                    refresh(1, statistics);
                    scrollToPosition(0);
                    BookShelfFragment fragment = ((BookShelfFragment) getParentFragment());
                    if (fragment != null)
                        fragment.refreshTopChooseBtn();
                }
                break;
            case 1036:
                if (resultCode == Activity.RESULT_OK) {
                    refresh(1);
                }
                break;
            case 1038:
                // Request 1038 refreshes the daily recommendation only on RESULT_OK but reloads
                // the shelf for any result.
                if (resultCode == Activity.RESULT_OK) {
                    forceUpdateDailyReady();
                }
                refresh(1);
                break;
            case 1039:
                refresh(1);
                break;
            case 1040:
                refresh(1);
                break;
            default:
                break;
        }
        AppMethodBeat.o(26010);
    }

    //删除书籍后如果书籍开启自动订阅，则给出提示
    private void showCancelAutoBuyTipDialog(long[] deleteIds) {
        AppMethodBeat.i(26039);
        if (deleteIds == null || deleteIds.length == 0) {
            AppMethodBeat.o(26039);
            return;
        }
        if (!NetworkUtils2.isNetworkAvailable()) {
            AppMethodBeat.o(26039);
            return;
        }
        if (!isLogin()) {
            AppMethodBeat.o(26039);
            return;
        }
        StringBuffer ids = new StringBuffer();
        for (long id : deleteIds) {
            ids.append(id).append(",");
        }
        ids.deleteCharAt(ids.length() - 1);
        RetrofitManager.getAudioApi().getAutoBuyInfo(ids.toString())
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(new QDBaseObserver<JSONObject>() {
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    protected void onHandleSuccess(JSONObject object) {
                        AppMethodBeat.i(25964);
                        if (object != null) {
                            JSONArray jsonArray = object.optJSONArray("BookList");
                            int size = 0;
                            if (jsonArray != null && jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObj = jsonArray.optJSONObject(i);
                                    // Counts entries whose AutoBuy field is 1; entries with a
                                    // missing or different value are not counted.
                                    if (jsonObj != null && jsonObj.optInt("AutoBuy") == 1) {
                                        size += 1;
                                    }
                                }
                            }
                            if (size > 0) {
                                // The tip only appears when MainGroupActivity.MainScreen is 0;
                                // otherwise the count is dropped.
                                if (MainGroupActivity.MainScreen != 0) {
                                    AppMethodBeat.o(25964);
                                    return;
                                }
                                // Any earlier tip dialog is dismissed so that only one is on
                                // screen.
                                if (tipDialog != null && tipDialog.isShowing()) {
                                    tipDialog.dismiss();
                                }
                                QDUICommonTipDialog.Builder builder = new QDUICommonTipDialog.Builder(getContext());
                                builder.setButtonType(1);
                                builder.setTitle(getString(R.string.bbo, String.valueOf(size)));
                                builder.setLeftText(getString(R.string.d8n));
                                builder.setRightText(getString(R.string.bou));
                                builder.setRightListener((dialog, which) -> {
                                    AppMethodBeat.i(25973);
                                    Intent intent = new Intent();
                                    // Login is checked again when the button is pressed, because
                                    // the state can change while the dialog is open.
                                    if (!isLogin()) {
                                        intent.setClass(getContext(), QDLoginDialogActivity.class);
                                    } else {
                                        intent.setClass(getContext(), AutoBuyActivity.class);
                                    }
                                    startActivity(intent);
                                    AppMethodBeat.o(25973);
                                });
                                tipDialog = builder.create(false);
                                tipDialog.show();
                            }
                        }
                        AppMethodBeat.o(25964);
                    }
                });
        AppMethodBeat.o(26039);

    }

    /**
     * Opens the purchase flow that matches the book type. Dialogs are reused when they already
     * belong to the same book and recreated otherwise, and an old dialog is dismissed before it is
     * replaced. Nothing happens when the item has no single book.
     */
    private void showDownloadDialog(BookShelfItem item, int pScrollY) {
        AppMethodBeat.i(25928);
        if (item == null || item.getBookItem() == null) {
            AppMethodBeat.o(25928);
            return;
        }
        BookItem bookItem = item.getBookItem();
        final int mQDBType = bookItem.getQDBookType();
        if (mQDBType == QDBookType.AUDIO.getValue()) {
            // 听书购买交互
            if (item.isAudioWholeBook()) {
                // An audio whole-book purchase opens a screen with the book id and current
                // position, requested with code 120.
                Intent intent = new Intent();
                intent.setClass(activity, AudioBuyActivity.class);
                intent.putExtra("QDBookId", bookItem.QDBookId);
                intent.putExtra("ChapterId", bookItem.Position);
                startActivityForResult(intent, 120);
            } else {
                // The audio dialog is rebuilt only for a different book. Its toast callbacks are
                // cancelled before it is dropped, the same cleanup onDestroy does.
                if (mAudioBatchOrderDialog == null || mAudioBatchOrderDialog.getBookId() != bookItem.QDBookId) {
                    if (mAudioBatchOrderDialog != null) {
                        if (mAudioBatchOrderDialog.isShowing()) {
                            mAudioBatchOrderDialog.dismiss();
                        }
                        mAudioBatchOrderDialog.cancelToastCallbacks();
                    }
                    mAudioBatchOrderDialog = new BatchOrderDialog2(activity, bookItem.QDBookId, 0L);
                }
                if (!mAudioBatchOrderDialog.isShowing()) {
                    mAudioBatchOrderDialog.show();
                }
            }
        } else if (mQDBType == QDBookType.COMIC.getValue()) {
            // A comic whole-book purchase always builds a new dialog. A partial comic purchase
            // reuses one dialog, pointing it at the new book and reinitialising it.
            if (item.isComicWholeBook()) {
                if (this.mComicAllSectionBatchOrderDialog != null && this.mComicAllSectionBatchOrderDialog.isShowing()) {
                    this.mComicAllSectionBatchOrderDialog.dismiss();
                }
                this.mComicAllSectionBatchOrderDialog = new ComicAllSectionBatchOrderDialog(activity, String.valueOf(bookItem.QDBookId), bookItem.BookName);
                this.mComicAllSectionBatchOrderDialog.show();
            } else {
                if (this.mComicBatchOrderDialog == null) {
                    this.mComicBatchOrderDialog = new ComicBatchOrderDialog(this.activity, String.valueOf(bookItem.QDBookId), "");
                } else {
                    this.mComicBatchOrderDialog.updateComicAndSection(String.valueOf(bookItem.QDBookId), "");
                    this.mComicBatchOrderDialog.init();
                }
                if (!this.mComicBatchOrderDialog.isShowing()) {
                    this.mComicBatchOrderDialog.show();
                }
            }
        } else {
            // Series books always get a new series dialog. Whole-sale books need a login first: a
            // logged-out user is sent to login and no dialog opens.
            if (bookItem.isSeriesBook()) {
                if (batchOrderDialogForFullBook != null) {
                    batchOrderDialogForFullBook.dismiss();
                    batchOrderDialogForFullBook = null;
                }
                batchOrderDialogForFullBook = new BatchOrderDialogForSeriesBook(activity,
                        bookItem.QDBookId, bookItem.BookName);
                if (!batchOrderDialogForFullBook.isShowing()) {
                    batchOrderDialogForFullBook.show();
                }
            } else if (bookItem.isWholeSale()) {
                if (!isLogin()) {
                    login();
                } else {
                    if (batchOrderDialogForFullBook != null) {
                        batchOrderDialogForFullBook.dismiss();
                        batchOrderDialogForFullBook = null;
                    }
                    batchOrderDialogForFullBook = new FullChapterBuyDialog(activity, bookItem.QDBookId, bookItem.BookName);
                    if (!batchOrderDialogForFullBook.isShowing()) {
                        batchOrderDialogForFullBook.show();
                    }
                }
            } else {
                // The chapter batch dialog is reused for the same book, updated to the current
                // chapter position; for another book a new one is built with the page and source
                // tags.
                if (batchOrderDialog != null
                        && bookItem.QDBookId == batchOrderDialog.getBookId()) {
                    batchOrderDialog.setBookAndChapterIds(bookItem.QDBookId,
                            bookItem.Position);
                    batchOrderDialog.init();
                } else {
                    if (batchOrderDialog != null) {
                        batchOrderDialog.dismiss();
                        batchOrderDialog = null;
                    }
                    batchOrderDialog = new BatchOrderDialog(activity,
                            bookItem.QDBookId, bookItem.Position);
                    batchOrderDialog.setRefPage("BookShelf");
                    batchOrderDialog.setSourceTag(TAG);
                }

                if (!batchOrderDialog.isShowing()) {
                    batchOrderDialog.show();
                }
            }
        }
        AppMethodBeat.o(25928);
    }

    /**
     * Given to the pay receiver registered in onResume; each charge result is passed to
     * afterCharge.
     */
    private ChargeReceiver.OnChargeCompleteListener onChargeReceiver = result -> onChargeResult(result);

    private void onChargeResult(int result) {
        AppMethodBeat.i(26213);
        afterCharge(result);
        AppMethodBeat.o(26213);
    }

    /**
     * The shelf edit dialog currently in use; it is kept so that showMoreDialog can ignore a
     * request while it is still showing.
     */
    private BookShelfEditDialog dialog;

    /**
     * A list long press passes through the same first-time guide check as the grid before opening
     * the editor.
     */
    private void onListItemLongClick(View itemView, BookShelfItem data, int positon) {
        AppMethodBeat.i(26306);
        judgeIfGuide(() -> openListBookEdit(data));
        AppMethodBeat.o(26306);
    }

    /**
     * totalDy is reset only when scrolling to position 0, so the back-to-top event starts counting
     * from the top again.
     */
    public void scrollToPosition(int position) {
        AppMethodBeat.i(26007);
        if (mBookShelfList != null) {
            mBookShelfList.scrollContainerTo(position);
            if (position == 0) {
                totalDy = 0;
            }
        }
        AppMethodBeat.o(26007);
    }

    private void onActivityIconClick(String url, View view) {
        AppMethodBeat.i(26234);
        // The evaluation channel opens its URL in the app even when it is empty. Other channels
        // open the URL only when it is non-empty. The click is tracked in both cases.
        if (isCePingTuan()) {
            activity.openInternalUrl(url);
            AppClickTracker.trackView(view);
            AppMethodBeat.o(26234);
            return;
        } else {
            if (!TextUtils.isEmpty(url)) {
                activity.openUrl(url);
            }
            AppClickTracker.trackView(view);
            AppMethodBeat.o(26234);
        }

    }

    private void onCloseAdIconClick(View view) {
        AppMethodBeat.i(26222);
        // The close time is stored so that isShowImgAdIcon keeps the icon hidden for the rest of
        // that day.
        PreferenceUtils.setLong(getActivity(), "CloseImgAdIconTime", System.currentTimeMillis());
        layoutImgAdIcon.setVisibility(View.GONE);
        AppClickTracker.trackView(view);
        AppMethodBeat.o(26222);
    }

    private boolean isShowImgAdIcon() {
        AppMethodBeat.i(25960);
        // A stored -1 means no close is in effect. A close stamped today returns false. An older
        // stamp is overwritten with -1 and returns true. Example: closed yesterday at 23:00,
        // checked today, so the stamp is reset and the icon may show.
        long closeTime = PreferenceUtils.getLong(getActivity(), "CloseImgAdIconTime");
        if (closeTime == -1) {
            AppMethodBeat.o(25960);
            return true;
        }
        if (TimeUtil.isSameDay(closeTime, System.currentTimeMillis())) {
            AppMethodBeat.o(25960);
            return false;
        }
        PreferenceUtils.setLong(getActivity(), "CloseImgAdIconTime", -1L);
        AppMethodBeat.o(25960);
        return true;
    }

    /**
     * Only one adapter is updated, and the list adapter takes precedence when both exist.
     */
    private void refreshDownloadState(long bookId) {
        AppMethodBeat.i(25923);
        if (mBookShelfListAdapter != null) {
            mBookShelfListAdapter.refreshDownloadState(bookId);
        } else if (mBookShelfGridViewAdapter != null) {
            mBookShelfGridViewAdapter.refreshDownloadState(bookId);
        }
        AppMethodBeat.o(25923);
    }

    /**
     * A pull-to-refresh starts a sync with user feedback, so its outcome is toasted by the sync
     * callback.
     */
    private void onPullRefresh() {
        AppMethodBeat.i(26323);
        syncBookShelf(true);
        AppMethodBeat.o(26323);
    }

    /**
     * onScrollY receives true when the list cannot scroll further up, that is, when it is at its
     * top. onPullToRefresh receives the pull fraction forwarded by dispatchPullToRefresh.
     */
    public interface HeadPullListener {
        /**
         * 是否滚动轴在顶部
         *
         * @param yScroll true是
         */
        void onScrollY(boolean yScroll);

        /**
         * 正在下滚动
         *
         * @param percent 百分比
         */
        void onPullToRefresh(float percent);
    }

    /**
     * 回调
     */
    public interface BookShelfTypeCallback {
        /**
         * changeSortType, changeShowBookType and changeDisplayType each save their toggled setting
         * and then call their one matching method here; implementations rebuild or reload as
         * needed.
         */
        void onSortTypeChanged();

        void onShowBookTypeChanged();

        void onDisplayTypeChanged();
    }
}
