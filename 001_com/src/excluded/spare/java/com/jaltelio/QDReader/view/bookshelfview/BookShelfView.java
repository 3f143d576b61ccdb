/*
 * Bookshelf screen that shows the user's books in a pull-to-refresh recycler, as a list or a grid,
 * and drives the check-in layout, festival banner and more-menu around it. It builds itself in
 * initView and then asks BookShelfSyncManager to sync. The package's listener classes read and
 * write its package-private fields, so refreshSource, festivalOffset, both adapters and presenter
 * are shared state. A presenter delivers books through updateBookList and notifyBookListChanged;
 * both copy the books into bookItems and bind the adapter that SettingListType selects. The menu
 * toggles write display, list and sort settings to QDConfig, then hand control to a
 * BookShelfActionListener to reload.
 */
package com.jaltelio.QDReader.view.bookshelfview;

import android.content.Context;
import android.net.Uri;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.jaltelio.QDReader.MainGroupActivity;
import com.jaltelio.QDReader.OnChangeListener;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.adapter.BookShelfGridAdapter;
import com.jaltelio.QDReader.adapter.BookShelfItemListener;
import com.jaltelio.QDReader.adapter.BookShelfListAdapter;
import com.jaltelio.QDReader.components.api.BookShelfLongPressListener;
import com.jaltelio.QDReader.components.api.BookShelfSelectListener;
import com.jaltelio.QDReader.components.api.CheckInManager;
import com.jaltelio.QDReader.components.api.Urls;
import com.jaltelio.QDReader.components.book.BookShelfCache;
import com.jaltelio.QDReader.components.book.BookShelfDataManager;
import com.jaltelio.QDReader.component.bll.manager.BookShelfSyncManager;
import com.jaltelio.QDReader.components.book.BookSyncResultCallback;
import com.jaltelio.QDReader.component.bll.callback.QDBookDownloadCallback;
import com.jaltelio.QDReader.components.entity.BookInfo;
import com.jaltelio.QDReader.components.entity.BookShelfItem;
import com.jaltelio.QDReader.component.setting.CloudConfig;
import com.jaltelio.QDReader.contract.BookShelfContract;
import com.jaltelio.QDReader.contract.BookShelfPresenter;
import com.jaltelio.QDReader.core.config.AppConfig;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.StringUtil;
import com.jaltelio.QDReader.core.util.ViewVisibilityUtil;
import com.jaltelio.QDReader.fragment.BookShelfFragment;
import com.jaltelio.QDReader.recombooklist.RecomBookListHelper;
import com.jaltelio.QDReader.bll.helper.RemoteNotifyHelp;
import com.jaltelio.QDReader.util.MenuTextHelper;
import com.jaltelio.QDReader.util.NightModeUtil;
import com.jaltelio.QDReader.view.MoreMenuPopup;
import com.jaltelio.QDReader.view.QDRefreshRecyclerView;
import com.jaltelio.QDReader.widget.QDImageView;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;

import java.util.ArrayList;

import org.json.JSONObject;

public class BookShelfView extends RelativeLayout implements BookShelfContract {

    public QDRefreshRecyclerView bookListView;
    private QDImageView festivalImage;
    private LayoutInflater layoutInflater;
    private View contentView;
    MainGroupActivity activity;
    /**
     * This single list is passed to both adapters through setData, and it is emptied and refilled
     * in place rather than replaced.
     */
    private ArrayList<BookShelfItem> bookItems = new ArrayList<BookShelfItem>();
    private MoreMenuPopup menuPopup;
    /**
     * Both are cached from QDConfig by loadDisplaySettings; a listType of 0 selects the list
     * adapter and any other value selects the grid.
     */
    private int displayType, listType;

    public BookShelfGridAdapter gridAdapter;
    BookShelfListAdapter listAdapter;
    BookShelfPresenter presenter;

    OnChangeListener checkInFestivalCallback;
    RemoteNotifyHelp remoteNotifyHelper;
    /**
     * The value is 0 for an ordinary refresh. BookShelfRefreshListener sets it to 1 before a
     * pull-to-refresh sync, and refreshAfterSync branches on it.
     */
    int refreshSource = 0;
    /**
     * updateRefreshSource compares this offset against the length_45 dimension. It is reset to 0
     * on an ordinary refresh and on a list-type change, and setScrollPosition sets it.
     */
    int festivalOffset = 0;
    /**
     * Set to true when a pull-to-refresh starts; refreshAfterSync then applies it to the list's
     * spinner.
     */
    boolean isRefreshing = false;
    /**
     * Passed to showView the first time the scroll offset crosses the threshold and then cleared,
     * so later crossings pass false until the offset drops back below the threshold.
     */
    private boolean isDailyReadingVisible = true;
    boolean isDailyReadingEnable = false;
    /**
     * Armed by openLoginPage so that the next logged-in syncBookShelf fetches check-in status from
     * CheckInManager once, instead of reading the cached state.
     */
    private boolean isNeedRefresh = false;

    /**
     * Each of these listener objects keeps a back-reference to this view and calls into its
     * package-private members.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new BookShelfRefreshListener(this);
    BookSyncResultCallback syncCallback = new BookShelfSyncListener(this);
    String actionUrl = "";
    private QDBookDownloadCallback downloadCallback = new BookShelfDownloadCallback(this);

    private BookShelfItemListener itemListener = new BookShelfSyncCallback(this);
    BookShelfSelectListener itemSelectListener = new BookShelfCheckInExecuteCallback(this);
    BookShelfLongPressListener itemLongPressListener = new BookShelfCheckInStatusCallback(this);
    BookShelfFragment fragment;

    public BookShelfView(Context context, BookShelfFragment fragment) {
        super(context);
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        // The context must be a MainGroupActivity; any other context makes this cast throw
        // ClassCastException.
        activity = (MainGroupActivity) context;
        this.fragment = fragment;
        layoutInflater = LayoutInflater.from(activity);
        initView();

        activity.openPage(activity.getString(R.string.qd_P_BookShelf), false);
    }

    public BookShelfView(Context context, AttributeSet attr) {
        super(context, attr);
        activity = (MainGroupActivity) context;
        layoutInflater = LayoutInflater.from(activity);
        initView();

        activity.openPage(activity.getString(R.string.qd_P_BookShelf), false);
    }

    /**
     * Order matters here. The views are looked up before listeners and loadDisplaySettings use
     * bookListView, and the first sync is requested last, after an adapter is bound.
     */
    private void initView() {
        contentView = layoutInflater.inflate(R.layout.bookshelf_view, this, true);
        bookListView = (QDRefreshRecyclerView) contentView.findViewById(R.id.bookshelf_booklist);
        festivalImage = (QDImageView) contentView.findViewById(R.id.bookshelf_fan_festival);

        bookListView.setOnClickListener(null);
        bookListView.setEmptyData(activity.getString(R.string.bookshelf_empty), R.drawable.v6_empty_content_no_book_icon, false);
        bookListView.setOnQDScrollListener(new BookShelfScrollListener(this));
        bookListView.setOnRefreshListener(refreshListener);

        new RecomBookListHelper(this);

        loadDisplaySettings();
        // Here the banner is set up only when the app config allows it, but refreshAfterSync
        // updates it on every call.
        if (AppConfig.getInstance().isShowFestivalIcon()) {
            updateFestivalIcon();
        }

        BookShelfSyncManager.getInstance().syncBookShelf(syncCallback);
    }

    /**
     * A refreshSource of 0 hides the check-in layout and resets festivalOffset; any other value
     * leaves the layout alone and resets both adapters' state. In either case it then re-evaluates
     * check-in, calls presenter.loadData(0, refreshSource) if a presenter is attached, sets the
     * spinner from isRefreshing and updates the banner.
     */
    public void refreshAfterSync(boolean isClearBooks, int refreshSource) {
        if (refreshSource == 0) {
            if (fragment.getCheckLayoutVisibility() == View.VISIBLE) {
                fragment.setCheckLayoutVisibility(View.GONE);
            }
            festivalOffset = 0;
        } else {
            if (gridAdapter != null) {
                gridAdapter.resetState();
            }
            if (listAdapter != null) {
                listAdapter.resetState();
            }
        }

        syncBookShelf(isClearBooks);
        if (presenter != null) {
            presenter.loadData(0, refreshSource);
        }
        bookListView.setRefreshing(isRefreshing);
        updateFestivalIcon();
    }

    public void syncBookShelf(boolean isClearBooks) {
        // When logged out, the callback gets true whatever isClearBooks is. When logged in with
        // isClearBooks true, nothing happens. Otherwise it does either a one-shot CheckInManager
        // refresh armed by openLoginPage or updateLoginState from the cached status. A null
        // activity goes to the logged-in branches.
        if ((activity != null) && (!activity.isLoggedIn())) {
            if (checkInFestivalCallback != null) {
                checkInFestivalCallback.onLoginStateChanged(true);
            }
        } else if (!isClearBooks) {
            if (isNeedRefresh) {
                isNeedRefresh = false;
                CheckInManager.getInstance().refreshStatus(getContext(), new BookShelfRefreshCallback(this));
            } else {
                updateLoginState();
            }
        }
    }

    /**
     * Reads CheckInManager's cached isCheckedIn. When checked in, it hides the check-in layout and
     * reports false to the callback; when not checked in, it reports true.
     */
    final void updateLoginState() {
        if (!CheckInManager.getInstance().isCheckedIn()) {
            if (fragment.getCheckLayoutVisibility() == View.VISIBLE) {
                fragment.setCheckLayoutVisibility(View.VISIBLE);
            }
            if (checkInFestivalCallback != null) {
                checkInFestivalCallback.onLoginStateChanged(true);
            }
        } else {
            fragment.setCheckLayoutVisibility(View.GONE);
            if (checkInFestivalCallback != null) {
                checkInFestivalCallback.onLoginStateChanged(false);
            }
        }
    }

    /**
     * Runs only while the user is not checked in. If length_45 resolves to 90 px, a dy of 120
     * shows the layout when daily reading is enabled and hides it otherwise, while a dy of 60
     * hides it and re-arms isDailyReadingVisible.
     */
    void updateFestivalVisibility(int dy) {
        if (!CheckInManager.getInstance().isCheckedIn()) {
            if (dy > getResources().getDimensionPixelSize(R.dimen.length_45)) {
                if (isDailyReadingEnable) {
                    fragment.setCheckLayoutVisibility(View.VISIBLE);
                    ViewVisibilityUtil.showView(fragment.getCheckLayout(),isDailyReadingVisible);
                    isDailyReadingVisible = false;
                } else {
                    fragment.setCheckLayoutVisibility(View.GONE);
                }
            } else {
                fragment.setCheckLayoutVisibility(View.GONE);
                isDailyReadingVisible = true;
            }
        }
    }

    /**
     * The channel ID check takes priority over cloud config, and a null icon hides the banner.
     * Otherwise the actionurl and icon fields must both be non-empty and differ from the kong
     * string; optString returns an empty string for a missing key, so a missing field hides the
     * banner. actionUrl keeps the parsed value even when the banner stays hidden, and the click
     * listener is reattached on every call.
     */
    public void updateFestivalIcon() {
        JSONObject icon = CloudConfig.getInstance().getActivityIcon();
        String channelID = AppConfig.getInstance().getChannelId();
        if ("cepingtuan".equalsIgnoreCase(channelID)) {
            festivalImage.setVisibility(View.VISIBLE);
            festivalImage.setImageResource(R.drawable.bookshelf_cepingtuan);
        } else if (icon == null) {
            festivalImage.setVisibility(View.GONE);
        } else {
            actionUrl = icon.optString(activity.getString(R.string.actionurl));
            String str = icon.optString(activity.getString(R.string.icon));
            if ((!TextUtils.isEmpty(actionUrl)
                    && !TextUtils.isEmpty(str)
                    && !activity.getString(R.string.kong).equals(actionUrl))
                    && !activity.getString(R.string.kong).equals(str)) {
                festivalImage.setVisibility(View.VISIBLE);
                festivalImage.setAutoPlay(true);
                festivalImage.setImageURI(Uri.parse(str));
            } else {
                festivalImage.setVisibility(View.GONE);
            }
        }

        festivalImage.setOnClickListener(new BookShelfBannerClickListener(this, channelID));
    }

    /**
     * Stores the new source first. Only when festivalOffset exceeds the length_45 height does it
     * show the check-in layout (if not checked in) or hide it (if checked in); at or below that
     * height the visibility is left unchanged.
     */
    public void updateRefreshSource(int refreshSource) {
        this.refreshSource = refreshSource;
        int height = getResources().getDimensionPixelSize(R.dimen.length_45);
        if (festivalOffset > height) {
            if (!CheckInManager.getInstance().isCheckedIn()) {
                fragment.setCheckLayoutVisibility(View.VISIBLE);
            } else {
                fragment.setCheckLayoutVisibility(View.GONE);
            }
        }
    }

    /**
     * The book is removed from the grid adapter when one exists, otherwise from the list adapter;
     * if neither adapter has been built, nothing happens.
     */
    void removeBookById(long id) {
        if (gridAdapter != null) {
            gridAdapter.removeBookById(id);
        } else if (listAdapter != null) {
            listAdapter.removeBookById(id);
        }
    }

    /**
     * Replaces bookItems with the given items and recomputes the cached first book. It then
     * rereads the settings and rebinds an adapter, so a changed list or grid type takes effect.
     */
    @Override
    public void updateBookList(ArrayList<BookShelfItem> items) {
        QDLog.e("--------------------updateListUI---------------");

        if (bookItems.size() > 0) {
            bookItems.clear();
        }
        bookItems.addAll(items);
        updateFirstQidianBook();
        loadDisplaySettings();
    }

    /**
     * Unlike updateBookList, this only refreshes an existing adapter and never creates one or
     * rereads the settings. It uses the grid when listType is non-zero and a grid adapter exists,
     * and otherwise the list adapter if one exists.
     */
    @Override
    public void notifyBookListChanged(ArrayList<BookShelfItem> items) {
        QDLog.e("--------------------notifyDataSetChanged---------------");

        if (bookItems.size() > 0) {
            bookItems.clear();
        }
        bookItems.addAll(items);
        // Only a header that is a DailyReadingView has its local-file error state reset.
        View view = bookListView.getHeaderView();
        if ((view != null) && (view instanceof DailyReadingView)) {
            ((DailyReadingView) view).resetLocalFileError();
        }
        if (listType != 0 && gridAdapter != null) {
            gridAdapter.setData(bookItems);
            gridAdapter.refresh();
        } else if (listAdapter != null) {
            listAdapter.setData(bookItems);
            listAdapter.refresh();
        }
    }

    /**
     * A null argument is ignored, so any presenter already set is kept.
     */
    @Override
    public void setPresenter(BookShelfPresenter presenter) {
        if (presenter != null) {
            this.presenter = presenter;
        }
    }

    /**
     * The defaults are display type 0 and list type 1, so with no saved setting the grid is shown.
     * A stored value that is not an integer makes Integer.valueOf throw NumberFormatException.
     */
    private void loadDisplaySettings() {
        displayType = Integer.valueOf(QDConfig.getInstance().GetSetting("SettingDisplayType", "0"));
        listType = Integer.valueOf(QDConfig.getInstance().GetSetting("SettingListType", "1"));

        // Display type 0 uses the empty-bookshelf message, and any other value uses the
        // zanwu_fenzu message.
        if (displayType == 0) {
            bookListView.setEmptyData(activity.getString(R.string.bookshelf_empty), R.drawable.v6_empty_content_no_book_icon, false);
        } else {
            bookListView.setEmptyData(activity.getString(R.string.zanwu_fenzu), R.drawable.v6_empty_content_no_book_icon, false);
        }

        if (listType == 0) {
            showListAdapter();
        } else {
            showGridAdapter();
        }
    }

    /**
     * Each adapter is built once and then reused, and its listeners are attached only when it is
     * created. The list takes its row count from the adapter, whereas showGridAdapter always sets
     * 1.
     */
    private void showListAdapter() {
        if (listAdapter == null) {
            listAdapter = new BookShelfListAdapter(activity,false,true);
            listAdapter.setItemListener(itemListener);
            listAdapter.setSelectListener(itemSelectListener);
            listAdapter.setLongPressListener(itemLongPressListener);
        }
        listAdapter.setData(bookItems);
        bookListView.setRowCount(listAdapter.getRowCount());
        bookListView.setAdapter(listAdapter);
        listAdapter.refresh();
    }

    private void showGridAdapter() {
        if (gridAdapter == null) {
            gridAdapter = new BookShelfGridAdapter(activity,false,true,false);
            gridAdapter.setItemListener(itemListener);
            gridAdapter.setSelectListener(itemSelectListener);
            gridAdapter.setLongPressListener(itemLongPressListener);
        }
        gridAdapter.setData(bookItems);
        bookListView.setRowCount(1);
        bookListView.setAdapter(gridAdapter);
        gridAdapter.refresh();
    }


    // GOTO Browser for check in

    private void setCheckInSuccessNewView(String url) {
        // A non-blank url is opened in the browser; a blank or null url shows the check-in success
        // toast instead.
        if (!StringUtil.isBlank(url)) {
            activity.openBrowserWithRefresh(url, false, false, false);
        } else {
            QDToast.Show(activity, activity.getString(R.string.qiandao_chenggong), 0, DensityUtil.getToastOffset(activity));
        }
    }

    /**
     * Arms isNeedRefresh before leaving the shelf, so the next logged-in syncBookShelf fetches
     * fresh check-in status. The same check-in URL goes through openBrowserWithRefresh when logged
     * out and through openBrowserCheckIn when logged in.
     */
    public void openLoginPage() {
        isNeedRefresh = true;
        if (!activity.isLoggedIn()) {
            activity.openBrowserWithRefresh(Urls.getUserCheckInUrl(), false, false, false);
        } else {
            activity.openBrowserCheckIn(true, Urls.getUserCheckInUrl(), false, false, false);
        }
    }

    /**
     * Checks BookShelfDataManager's group items rather than this view's bookItems; a null or empty
     * result gives false.
     */
    final boolean hasBookItems() {

        ArrayList<BookShelfItem> bookItems = BookShelfDataManager.getGroupItems();
        if (bookItems != null && bookItems.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The popup is reused, so its items are cleared before they are added again. The order of
     * addItem calls fixes the indices BookShelfMenuListener switches on: 0 list type, 1 night
     * mode, 2 file browser, 3 SweepActivity, 4 BookShelfActivity, 5 display type, 6 sort type, 7
     * browsing history.
     */
    public void showPopupMenu(View view) {
        if (menuPopup == null) {
            menuPopup = new MoreMenuPopup(activity);
        } else {
            menuPopup.clearItems();
        }
        menuPopup.addItem(MenuTextHelper.getListTypeText(activity), menuPopup.getListTypeIconRes());
        menuPopup.addItem(NightModeUtil.getNightModeText(activity), menuPopup.getNightIconRes());
        menuPopup.addItem(activity.getString(R.string.daoru_bendishu), R.drawable.pop_icon_localbook);
        menuPopup.addItem(activity.getString(R.string.saoyisao), R.drawable.pop_icon_erweima);
        menuPopup.addItem(activity.getString(R.string.batch_manager), R.drawable.pop_icon_zlsj);
        menuPopup.addItem(MenuTextHelper.getDisplayTypeText(activity), menuPopup.getDisplayTypeIconRes());
        menuPopup.addItem(MenuTextHelper.getSortTypeText(activity), menuPopup.getReadTimeIconRes());
        menuPopup.addItem(activity.getString(R.string.liulan_jilu), R.drawable.v6_browsing_history);
        menuPopup.setItemListener(new BookShelfMenuListener(this));
        menuPopup.showMenu(view, false);
    }

    /**
     * Reads the stored setting rather than the cached field. It flips 0 to 1 and any other value
     * to 0, so a stored 2 becomes 0. The listener's onRefresh runs after the write, so a reload
     * sees the new type.
     */
    void toggleListType(BookShelfActionListener listener) {
        int listType = Integer.valueOf(QDConfig.getInstance().GetSetting("SettingListType", "1"));
        int newType = listType == 0 ? 1 : 0;

        QDConfig.getInstance().SetSetting("SettingListType", String.valueOf(newType));
        if (listener != null) {
            listener.onRefresh();
        }
        activity.openPage(newType == 0 ? activity.getString(R.string.qd_A11) : activity.getString(R.string.qd_A12), false);
    }

    /**
     * Switching away from display type 0 is refused with a toast when there are no group items,
     * while switching from any other value to 0 always goes ahead. After saving, it calls
     * onEditEnd on the listener.
     */
    void toggleDisplayType(BookShelfActionListener listener) {
        int preType = Integer.valueOf(QDConfig.getInstance().GetSetting("SettingDisplayType", "0"));
        if (!hasBookItems() && preType == 0) {
            QDToast.Show(activity, activity.getString(R.string.zanwu_fenzu), 1, DensityUtil.getToastOffset(activity));
            return;
        }
        int newType = preType == 0 ? 1 : 0;
        QDConfig.getInstance().SetSetting("SettingDisplayType", String.valueOf(newType));
        if (listener != null) {
            listener.onEditEnd();
        }
        activity.openPage(newType == 0 ? activity.getString(R.string.qd_A22) : activity.getString(R.string.qd_A23), false);
    }

    /**
     * Uses the same 0/1 flip on SettingSortType and then calls onEditStart. A new value of 0
     * reports qd_A25 and a new value of 1 reports qd_A24.
     */
    void toggleSortType(BookShelfActionListener listener) {
        int sortType = Integer.valueOf(QDConfig.getInstance().GetSetting("SettingSortType", "0"));
        int newType = sortType == 0 ? 1 : 0;

        QDConfig.getInstance().SetSetting("SettingSortType", String.valueOf(newType));
        if (listener != null) {
            listener.onEditStart();
        }
        activity.openPage(newType == 0 ? activity.getString(R.string.qd_A25) : activity.getString(R.string.qd_A24), false);
    }

    public void setCheckInCallBack(OnChangeListener callback) {
        checkInFestivalCallback = callback;
    }

    /**
     * The cached first book is cleared first, so a shelf with no match leaves the cache empty. The
     * scan caches the BookInfo of the first type-0 item whose platform is "qd" and skips type-0
     * items with any other platform. For example, [type 1, type 0 platform local, type 0 platform
     * qd] caches the third item.
     */
    private void updateFirstQidianBook() {
        QDLog.e("book self start");
        BookInfo qdbook = null;
        //清除上一次书架的首本起点book缓存
        BookShelfCache.getInstance().setFirstQDBook(qdbook);
        if (bookItems != null && bookItems.size() > 0) {
            for (int i = 0; i < bookItems.size(); i++) {
                BookShelfItem item = bookItems.get(i);
                if (item != null && item.getType() == 0) {
                    String pla = item.getBookInfo().platform;
                    if (pla != null && "qd".equals(pla)) {
                        qdbook = item.getBookInfo();
                    }
                    if (qdbook != null) {
                        //缓存书架的首本起点book信息
                        BookShelfCache.getInstance().setFirstQDBook(qdbook);
                        QDLog.d("book shelf first qidian book info : name = " + qdbook.bookName);
                        break;
                    }
                }
            }
        }
        QDLog.e("book self end");
    }

    /**
     * Releases both adapters, turns daily reading off and detaches the presenter. After this, the
     * view's null checks skip every presenter call.
     */
    public void release() {
        if (gridAdapter != null) {
            gridAdapter.release();
        }
        if (listAdapter != null) {
            listAdapter.release();
        }

        isDailyReadingEnable = false;
        if (presenter != null) {
            presenter.detach();
            presenter = null;
        }
    }

    /**
     * This registration is undone in onPause, which unregisters the callback from the same
     * activity.
     */
    public void registerDownloadCallback() {
        downloadCallback.register(activity);
    }

    /**
     * Pauses whichever adapters exist and unregisters the download callback that
     * registerDownloadCallback added.
     */
    public void onPause() {
        if (listAdapter != null) {
            listAdapter.pause();
        }
        if (gridAdapter != null) {
            gridAdapter.pause();
        }

        if (downloadCallback != null) {
            downloadCallback.unregister(activity);
        }
    }

    /**
     * The scroll position is recorded as festivalOffset, which updateRefreshSource reads later.
     */
    public void setScrollPosition(int position) {
        if (bookListView != null) {
            bookListView.scrollToPosition(position);
            festivalOffset = position;
        }
    }
}
