/*
 * Hosts the comic directory screen. It inflates a list, a loading or empty panel and a menu
 * container, computes cell and cover sizes from the screen width, and starts in the loading state.
 * refresh checks the network and then asks the per-comic ComicDataManager to load chapters, which
 * report back through DirectoryHandler2. That handler shows the list, starts or cancels downloads
 * and calls updateAdapter. The static helpers give the package's listener and handler classes
 * access to private state, and editMode, switched on by the back key, picks which of two menus is
 * shown.
 */
package com.jaltelio.QDReader.comic.ui.view.dir;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.comic.cache.ComicDataManager;
import com.jaltelio.QDReader.comic.ui.ComicManagerActivity;
import com.jaltelio.QDReader.core.http.HttpHelper;
import com.jaltelio.QDReader.emoji.DensityUtil;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.widget.LoadingView;

@SuppressLint({"NewApi"})
public final class ComicDirectoryView2 extends LinearLayout {
    public VolumeListAdapter adapter;

    // Set only through markLoaded and read through isLoaded; nothing shown here clears it.
    private boolean loaded = false;
    int comicId;
    BaseActivity activity;
    ComicDataManager controller;

    LayoutInflater inflater;

    ListView listView;

    LinearLayout loadingLayout;

    LoadingView loadingView;
    LinearLayout emptyView;
    TextView resetTextView;
    TextView promptText;
    FrameLayout menuContainer;
    FrameLayout dirMenu;
    LinearLayout offlineLayout;
    LinearLayout offlineDownloadButton;
    LinearLayout choiceMenu;
    LinearLayout selectAllLayout;
    TextView selectAllText;
    LinearLayout downloadLayout;
    TextView downloadText;
    LinearLayout cancelLayout;
    int itemWidth;
    int coverWidth;
    int coverHeight;

    int menuHeight;
    // True shows the offline-download menu and false shows the select, download and cancel menu,
    // as chosen in showList.
    boolean editMode;

    Handler handler;

    View.OnClickListener menuClickListener;
    Animation menuEnterAnimation;
    Animation menuExitAnimation;

    // Static accessors like this one let the package's listener and handler classes reach this
    // view's private members.
    static void showLoadingOf(ComicDirectoryView2 comicDirectoryView) {
        comicDirectoryView.showLoading();
    }

    // Always returns true after setting the flag.
    static boolean markLoaded(ComicDirectoryView2 comicDirectoryView) {
        comicDirectoryView.loaded = true;
        return true;
    }

    static void showOfflineMenuOf(ComicDirectoryView2 comicDirectoryView) {
        comicDirectoryView.showOfflineMenu();
    }

    static String getReloginText(ComicDirectoryView2 comicDirectoryView) {
        return comicDirectoryView.getResources().getString(R.string.denglu_shixiao_chongxin);
    }

    static void showNetworkErrorOf(ComicDirectoryView2 comicDirectoryView) {
        comicDirectoryView.showNetworkError();
    }

    // Hides the loading panel and shows the list; the menu container and menu choice apply only
    // when the host is ComicManagerActivity.
    static void showList(ComicDirectoryView2 comicDirectoryView) {
        comicDirectoryView.loadingLayout.setVisibility(8);
        comicDirectoryView.listView.setVisibility(0);
        if (comicDirectoryView.activity instanceof ComicManagerActivity) {
            comicDirectoryView.menuContainer.setVisibility(0);
            if (comicDirectoryView.editMode) {
                comicDirectoryView.showOfflineMenu();
            } else {
                comicDirectoryView.showChoiceMenu();
            }
        }
    }

    static boolean isLoaded(ComicDirectoryView2 comicDirectoryView) {
        return comicDirectoryView.loaded;
    }

    public ComicDirectoryView2(Context context, int i, boolean z) {
        super(context);
        // Handler's no-argument constructor binds it to the looper of the thread building this
        // view, so load results are handled on that thread.
        this.handler = new DirectoryHandler2(this);
        this.menuClickListener = new DownloadMenuClickListener(this);
        // The context must be a BaseActivity, otherwise this cast throws ClassCastException.
        this.activity = (BaseActivity) context;
        this.comicId = i;
        this.editMode = z;
        this.controller = ComicDataManager.getInstance(this.comicId);
        this.menuEnterAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.reader_menu_enter_alpha);
        this.menuExitAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.reader_menu_exit_alpha);
        this.inflater = LayoutInflater.from(this.activity);
        View viewInflate = this.inflater.inflate(R.layout.comic_manager_content, null);
        addView(viewInflate, new LinearLayout.LayoutParams(-1, -1));
        this.listView = (ListView) viewInflate.findViewById(R.id.listview);
        this.loadingLayout = (LinearLayout) viewInflate.findViewById(R.id.bookstore_loading);
        this.loadingView = (LoadingView) this.loadingLayout.findViewById(R.id.loadingView);
        this.emptyView = (LinearLayout) this.loadingLayout.findViewById(R.id.emptyView);
        this.resetTextView = (TextView) this.emptyView.findViewById(R.id.reset_textview);
        this.promptText = (TextView) this.emptyView.findViewById(R.id.promtText);
        this.menuContainer = (FrameLayout) viewInflate.findViewById(R.id.menu_container);
        // The footer is added here, before updateAdapter first sets an adapter on the list.
        this.listView.addFooterView(this.inflater.inflate(R.layout.comic_listview_footer, null));
        // The menu is inflated but not attached; DirectoryHandler2 adds it to menuContainer once
        // chapters load.
        this.dirMenu = (FrameLayout) this.inflater.inflate(R.layout.comic_manager_dir_menu, null);
        this.offlineLayout = (LinearLayout) this.dirMenu.findViewById(R.id.comic_main_dir_lixianxiazai);
        this.offlineDownloadButton = (LinearLayout) this.offlineLayout.findViewById(R.id.comic_main_dir_lixianxiazai);
        this.choiceMenu = (LinearLayout) this.dirMenu.findViewById(R.id.comic_main_dir_choice_menu);
        this.selectAllLayout = (LinearLayout) this.choiceMenu.findViewById(R.id.comic_main_dir_quanxuan);
        this.selectAllText = (TextView) this.selectAllLayout.findViewById(R.id.quanxuan_tv);
        this.downloadLayout = (LinearLayout) this.choiceMenu.findViewById(R.id.comic_main_dir_xiazai);
        this.downloadText = (TextView) this.downloadLayout.findViewById(R.id.xiazai_tv);
        this.cancelLayout = (LinearLayout) this.choiceMenu.findViewById(R.id.comic_main_dir_quxiao);
        // Example on a 1080-pixel screen at 3x density: itemWidth is (1080 - 24) / 3 = 352,
        // coverWidth is 352 - 54 = 298, coverHeight is (298 / 4) * 5 = 74 * 5 = 370 because of
        // integer division, and menuHeight is 370 + 105 = 475.
        this.itemWidth = (this.activity.getResources().getDisplayMetrics().widthPixels - DensityUtil.dp2px(this.activity, 8.0f)) / 3;
        this.coverWidth = this.itemWidth - DensityUtil.dp2px(this.activity, 18.0f);
        this.coverHeight = (this.coverWidth / 4) * 5;
        this.menuHeight = this.coverHeight + DensityUtil.dp2px(this.activity, 35.0f);
        // The view stays in the loading state until the handler reports a result or refresh finds
        // no network.
        showLoading();
        this.offlineDownloadButton.setOnClickListener(this.menuClickListener);
        this.selectAllLayout.setOnClickListener(this.menuClickListener);
        this.downloadLayout.setOnClickListener(this.menuClickListener);
        this.cancelLayout.setOnClickListener(this.menuClickListener);
        this.resetTextView.setOnClickListener(new ReloginClickListener(this));
        // Only ComicManagerActivity hosts get the menu and the scroll listener; other hosts hide
        // the menu container.
        if (this.activity instanceof ComicManagerActivity) {
            setMenuVisible(true);
            this.listView.setOnScrollListener(new ScrollStateListener(this));
        } else {
            setMenuVisible(false);
        }
    }

    public final void refresh() {
        // Without a network the error panel appears at once and no load is requested.
        if (!HttpHelper.isNetworkAvailable(this.activity)) {
            showNetworkError();
        } else {
            this.controller.loadChapters(this.handler);
        }
    }

    public final void updateAdapter() {
        // The adapter is created lazily on the first call; later calls only notify it that data
        // changed.
        if (this.adapter == null) {
            this.adapter = new VolumeListAdapter(this);
            this.listView.setAdapter(this.adapter);
        }
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    private void showOfflineMenu() {
        this.offlineLayout.setVisibility(0);
        this.choiceMenu.setVisibility(8);
    }

    public final void showChoiceMenu() {
        this.offlineLayout.setVisibility(8);
        this.choiceMenu.setVisibility(0);
    }

    private void showLoading() {
        this.loadingLayout.setVisibility(0);
        this.listView.setVisibility(8);
        this.menuContainer.setVisibility(8);
        this.emptyView.setVisibility(8);
        this.loadingView.setVisibility(0);
    }

    private void showNetworkError() {
        this.loadingLayout.setVisibility(0);
        this.listView.setVisibility(8);
        this.menuContainer.setVisibility(8);
        this.loadingView.setVisibility(8);
        this.emptyView.setVisibility(0);
        this.promptText.setText(R.string.lianwangshibai_jianchawangluo);
    }

    private void setMenuVisible(boolean z) {
        if (z) {
            this.menuContainer.setVisibility(0);
        } else {
            this.menuContainer.setVisibility(8);
        }
    }

    public final void startDownload() {
        this.controller.startDownload();
    }

    public final void cancelDownload() {
        this.controller.cancelDownload();
    }

    @Override // android.view.View
    public final boolean onKeyDown(int i, KeyEvent keyEvent) {
        // Back (key code 4) outside edit mode with a network switches into edit mode, shows the
        // offline menu and consumes the event; any other key, or back in edit mode or offline,
        // finishes the activity and falls through to default handling.
        if (keyEvent.getKeyCode() == 4 && !this.editMode && HttpHelper.isNetworkAvailable(this.activity)) {
            showOfflineMenu();
            this.editMode = true;
            this.adapter.notifyDataSetChanged();
        } else {
            this.activity.finish();
            return super.onKeyDown(i, keyEvent);
        }
        return true;
    }
}
