/*
 * Pull-to-refresh list of the user's own and collected book lists. A refresh runs
 * loadRecomBookList, which checks login first and then requests the user's lists. Network results
 * come back through the static access$ forwarders into parseMyCreate, parseCollect and loadPage.
 * buildDisplayList then merges both source lists into displayList, and refreshAdapter binds it.
 * The source lists, the paging fields, enableState, description and url are shared, and
 * buildDisplayList and the popup menu read whatever the last parse left there.
 */
package com.jaltelio.QDReader.view;

import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.jaltelio.QDReader.BaseActivity;
import com.jaltelio.QDReader.ui.activity.BookListTipsActivity;
import com.jaltelio.QDReader.CreateRecomBookListActivity;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.SweepActivity;
import com.jaltelio.QDReader.component.setting.CloudConfig;
import com.jaltelio.QDReader.components.statistics.StatTracker;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.core.util.StringUtil;
import com.jaltelio.QDReader.util.NightModeUtil;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 推荐书单（我的创建与收藏）
 */
public class RecomBookListView extends QDRefreshRecyclerView implements QDScrollListener {
    /**
     * Created lazily by refreshAdapter and null until the first bind, which is why setLoadingMore
     * checks it.
     */
    private com.jaltelio.QDReader.adapter.MyBookListAdapter adapter;
    BaseActivity activity;

    /**
     * Set by buildDisplayList when myCreateList has entries; it picks the popup menu variant that
     * includes the flowers detail item.
     */
    boolean hasCreated;
    /**
     * Read from the "enable" field of the user's list response. A value of 1 or 2 shows the notice
     * (1 also the explanation) and adds the create entry to the popup; 0 or any other value does
     * neither.
     */
    int enableState;
    /**
     * description and url come from "des" and "url" and are handed to the adapter as its toast
     * message and its description text respectively.
     */
    String description;
    private String url;
    private List<com.jaltelio.QDReader.components.entity.BookListSummary> myCreateList;
    private List<com.jaltelio.QDReader.components.entity.BookListSummary> collectList;
    private List<com.jaltelio.QDReader.components.entity.BookListSummary> displayList;

    /**
     * pageIndex is the next collect page to request; it starts at 1 and is reset to 1 on a full
     * reload. pageSize is both the request size and the threshold for detecting the last page.
     */
    private int pageIndex;
    private int pageSize;
    /**
     * Set once a collect page comes back short or empty; it makes buildDisplayList append the 102
     * entry.
     */
    private boolean noMoreData;
    /**
     * Starts true and is set again when a refresh finds no network; while it is true the popup
     * shows only the help, night-mode and scan items.
     */
    boolean needRefresh;
    private MoreMenuPopup popupMenu;

    /**
     * Static forwarders that let the listener and callback classes in this package reach the
     * private parse, login-check and paging methods.
     */
    static void access$600(RecomBookListView view, JSONArray jsonArray, boolean hasMore) {
        view.parseCollect(jsonArray, hasMore);
    }

    static void access$700(RecomBookListView view, JSONObject jsonObject) {
        view.parseMyCreate(jsonObject);
    }

    static boolean access$900(RecomBookListView view, boolean forceEmpty, boolean showToast, String message) {
        return view.checkLogin(forceEmpty, showToast, message);
    }

    static void access$1100(RecomBookListView view, boolean isLoading) {
        view.loadPage(isLoading);
    }

    /**
     * The context must be a BaseActivity, because the cast below throws otherwise; paging starts
     * at page 1 with 20 items per page.
     */
    public RecomBookListView(Context context) {
        super(context);
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        pageIndex = 1;
        pageSize = 20;
        hasCreated = false;
        enableState = 0;
        myCreateList = new ArrayList<>();
        collectList = new ArrayList<>();
        displayList = new ArrayList<>();
        noMoreData = false;
        needRefresh = true;

        activity = (BaseActivity) context;
        setBackgroundColor(getResources().getColor(R.color.color_f0f1f3));
        setmIsEmpty(false);
        bindListeners();
    }

    private void bindListeners() {
        setOnQDScrollListener(this);
        setOnRefreshListener(new RecomBookListViewRefreshListener(this));
        setLoadMoreListener(new RecomBookListViewLoadMoreListener(this));
    }

    /**
     * Returns early when checkLogin reports the empty logged-out state. Otherwise it jumps to the
     * top when pIsLoading is set, shows the refresh spinner and requests the user's lists, passing
     * both flags on to the callback.
     */
    public void loadRecomBookList(boolean pIsLoading, boolean pIsChange) {
        if (checkLogin(false, false, "")) {
            return;
        }
        if (pIsLoading) {
            moveToPosition(0);
        }

        setRefreshing(true);
        com.jaltelio.QDReader.components.api.BookListApi.getMyBookLists(getContext(), new RecomBookListMineCallback(this, pIsChange, pIsLoading));
    }

    /**
     * true starts over from page 1 and re-enables load more; false keeps the pageIndex that
     * parseCollect advanced and shows the loading footer instead.
     */
    private void loadPage(boolean isLoading) {
        if (isLoading) {
            pageIndex = 1;
            setLoadMoreComplete(false);
        } else {
            setLoadingMore(true);
        }
        com.jaltelio.QDReader.components.api.BookListApi.getCollectBookLists(getContext(), pageIndex, pageSize, new RecomBookListPageCallback(this, isLoading));
    }

    /**
     * Rebuilds displayList in order: created lists, then collected lists, then a 102 entry when no
     * more pages remain. For example, 2 created and 20 collected with noMoreData false give 22
     * entries; with both source lists empty the result is a single 103 entry.
     */
    final void buildDisplayList() {

        if (displayList != null && displayList.size() > 0) {
            displayList.clear();
        }

        if (myCreateList != null && myCreateList.size() > 0) {
            hasCreated = true;
            displayList.addAll(myCreateList);
        } else {
            hasCreated = false;
        }

        if (collectList != null && collectList.size() > 0) {
            displayList.addAll(collectList);
        }
        if (noMoreData) {
            displayList.add(new com.jaltelio.QDReader.components.entity.BookListSummary(102));
        }

        boolean isEmpty1 = myCreateList == null || myCreateList.isEmpty();
        boolean isEmpty2 = collectList == null || collectList.isEmpty();
        // The empty case replaces everything, including any 102 entry added just above.
        if (isEmpty1 && isEmpty2) {
            if (displayList != null && displayList.size() > 0) {
                displayList.clear();
            }
            displayList.add(new com.jaltelio.QDReader.components.entity.BookListSummary(103));
        }

        refreshAdapter();
    }

    /**
     * Does nothing before the adapter exists; otherwise it updates the first footer item.
     */
    private void setLoadingMore(boolean pIsLoading) {
        if (null == adapter)
            return;
        adapter.setLoading(pIsLoading);
        adapter.notifyFooterItemChanged(0);
    }

    /**
     * The previous created lists are cleared first, so a null response leaves the list empty while
     * enableState, description and url keep their earlier values.
     */
    private void parseMyCreate(JSONObject jsonObject) {
        if (myCreateList == null) {
            myCreateList = new ArrayList<>();
        } else {
            myCreateList.clear();
        }
        if (jsonObject == null) {
            return;
        }
        enableState = jsonObject.optInt("enable", 0);
        description = jsonObject.optString("des", "");
        url = jsonObject.optString("url", "");


        JSONArray jsonArray = jsonObject.optJSONArray("myCreate");
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject2 = jsonArray.optJSONObject(i);
                // Null array elements are skipped, and each kept entry is built with type 100.
                if (jsonObject2 != null) {
                    myCreateList.add(new com.jaltelio.QDReader.components.entity.BookListSummary(jsonObject2, 100));
                }
            }
        }
    }

    /**
     * hasMore true appends a further page, and false replaces collectList. An empty or missing
     * page ends paging and, on a first page, also wipes the collected lists. With pageSize 20, a
     * page of 20 advances pageIndex from 1 to 2, while a page of 13 sets noMoreData and stops load
     * more.
     */
    private void parseCollect(JSONArray jsonArray, boolean hasMore) {
        if (jsonArray == null || jsonArray.length() == 0) {
            if (!hasMore && collectList != null && collectList.size() > 0) {
                collectList.clear();
            }
            noMoreData = true;
            setLoadMoreComplete(true);
            return;
        }
        if (collectList == null) {
            collectList = new ArrayList<>();
        } else if (!hasMore) {
            collectList.clear();
        }

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            if (jsonObject != null) {
                collectList.add(new com.jaltelio.QDReader.components.entity.BookListSummary(jsonObject, 101));
            }
        }
        if (jsonArray.length() < pageSize) {
            noMoreData = true;
            setLoadMoreComplete(true);
        } else {
            noMoreData = false;
            pageIndex++;
        }
    }

    /**
     * Returns true only when the user is logged out or forceEmpty is set and both source lists are
     * empty. In that case it first replaces the display with the single 103 entry and clears the
     * notice fields. A logged-out user who still has lists loaded gets false. The toast is shown
     * whatever the result, whenever it is requested and the message is non-empty.
     */
    private boolean checkLogin(boolean forceEmpty, boolean showToast, String message) {
        boolean disLogin = !activity.isLoggedIn();
        boolean emptyCreate = myCreateList == null || myCreateList.isEmpty();
        boolean emptyCollect = collectList == null || collectList.isEmpty();
        QDLog.d("Recombooklist_Mine", "Check LogIn : noLogin" + disLogin + "    noCreation=" + emptyCreate + "    noCollection=" + emptyCollect);

        boolean empty = false;
        if ((disLogin || forceEmpty) && emptyCreate && emptyCollect) {
            enableState = 0;
            description = "";
            url = "";
            if (null != displayList && displayList.size() > 0) {
                displayList.clear();
            }
            displayList.add(new com.jaltelio.QDReader.components.entity.BookListSummary(103));
            refreshAdapter();
            empty = true;
        }
        if (showToast && !StringUtil.isEmpty(message)) {
            QDToast.Show(activity, message, 0);
        }
        return empty;
    }

    /**
     * Creates and attaches the adapter on first use, binding data before setAdapter; later calls
     * rebind and notify. Either way the refresh spinner is stopped.
     */
    private void refreshAdapter() {//生成adapter并绑定
        if (adapter == null) {
            adapter = new com.jaltelio.QDReader.adapter.MyBookListAdapter(getContext());
            bindAdapterData();
            setAdapter(adapter);
        } else {
            bindAdapterData();
            adapter.notifyChanged();
        }
        setRefreshing(false);
    }

    private void bindAdapterData() {
        if (enableState == 1 || enableState == 2) {
            adapter.setShowNotice(true);
            adapter.setShowExplain(enableState == 1);
        } else {
            adapter.setShowNotice(false);
            adapter.setShowExplain(false);
        }
        adapter.setToastMessage(description);
        adapter.setDescriptionText(url);
        adapter.setBookLists(displayList);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Installs a fresh RecomBookListTouchListener on every scroll state change.
        recyclerView.setOnTouchListener(new RecomBookListTouchListener(this));
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    }

    /**
     * Any value other than 1 gets the disabled create icon.
     */
    public int getCreateIcon(int enable) {
        int icon;
        if (enable == 1) {
            icon = R.drawable.icon_can_create_recom_book_list;
        } else {
            icon = R.drawable.icon_uncan_create_recom_book_list;
        }
        return icon;
    }

    /**
     * Reuses one popup, clearing its items each time, and fills it from needRefresh, enableState
     * and hasCreated, so item order depends on state. For example, enableState 1 with created
     * lists gives create, flowers detail, help, night mode and scan. With needRefresh false and
     * enableState outside 0 to 2, no items are added.
     */
    public void showPopupMenu(View view) {
        if (popupMenu == null) {
            popupMenu = new MoreMenuPopup(hostActivity);
        } else {
            popupMenu.clearItems();
        }

        if (needRefresh) {
            popupMenu.addItem(hostActivity.getString(R.string.recombooklist_declare_text), R.drawable.icon_help_recom_book_list);
            popupMenu.addItem(NightModeUtil.getNightModeText(hostActivity), popupMenu.getNightIconRes());
            popupMenu.addItem(hostActivity.getString(R.string.saoyisao), R.drawable.pop_icon_erweima);

        } else if (enableState == 0) {
            if (hasCreated) {
                popupMenu.addItem(hostActivity.getString(R.string.flowers_detail), R.drawable.icon_flowers_detail);
                popupMenu.addItem(hostActivity.getString(R.string.recombooklist_declare_text), R.drawable.icon_help_recom_book_list);
                popupMenu.addItem(NightModeUtil.getNightModeText(hostActivity), popupMenu.getNightIconRes());
                popupMenu.addItem(hostActivity.getString(R.string.saoyisao), R.drawable.pop_icon_erweima);
            } else {
                popupMenu.addItem(hostActivity.getString(R.string.recombooklist_declare_text), R.drawable.icon_help_recom_book_list);
                popupMenu.addItem(NightModeUtil.getNightModeText(hostActivity), popupMenu.getNightIconRes());
                popupMenu.addItem(hostActivity.getString(R.string.saoyisao), R.drawable.pop_icon_erweima);
            }
        } else if (enableState == 1 || enableState == 2) {
            // Requests grey for index 0, the slot the create entry takes next.
            if (enableState == 2) {
                popupMenu.setItemColor(0, "#cccccc");
            }
            popupMenu.addItem(hostActivity.getString(R.string.recombooklist_create_text), getCreateIcon(enableState));

            if (hasCreated) {
                popupMenu.addItem(hostActivity.getString(R.string.flowers_detail), R.drawable.icon_flowers_detail);
                popupMenu.addItem(hostActivity.getString(R.string.recombooklist_declare_text), R.drawable.icon_help_recom_book_list);
                popupMenu.addItem(NightModeUtil.getNightModeText(hostActivity), popupMenu.getNightIconRes());
                popupMenu.addItem(hostActivity.getString(R.string.saoyisao), R.drawable.pop_icon_erweima);
            } else {
                popupMenu.addItem(hostActivity.getString(R.string.recombooklist_declare_text), R.drawable.icon_help_recom_book_list);
                popupMenu.addItem(NightModeUtil.getNightModeText(hostActivity), popupMenu.getNightIconRes());
                popupMenu.addItem(hostActivity.getString(R.string.saoyisao), R.drawable.pop_icon_erweima);
            }
        }

        popupMenu.setItemListener(new RecomBookListMenuListener(this));
        popupMenu.showMenu(view, false);
    }

    /**
     * Toggles night mode, then calls openPage with one of two strings chosen by the new nightMode
     * value.
     */
    final void showPublishTip() {
        hostActivity.toggleNightMode();
        hostActivity.openPage(hostActivity.nightMode == 1 ? hostActivity.getString(R.string.qd_A13) : hostActivity.getString(R.string.qd_A14), false);
    }

    /**
     * Starts SweepActivity and then calls openPage with a string resource.
     */
    public void openScanner() {
        Intent intent = new Intent();
        intent.setClass(hostActivity, SweepActivity.class);
        hostActivity.startActivity(intent);
        hostActivity.openPage(hostActivity.getString(R.string.qd_A16), false);
    }

    public void openCloudUrl() {
        String url = CloudConfig.getInstance().getBookListHelpUrl();
        // Nothing happens when the configured help URL is empty.
        if (!TextUtils.isEmpty(url)) {
            hostActivity.openBrowser(url);
        }
    }

    final void openCreateActivity() {
        Intent localIntent = new Intent();
        localIntent.putExtra("recomBookListType", 0);
        localIntent.setClass(this.hostActivity, CreateRecomBookListActivity.class);
        this.hostActivity.startActivity(localIntent);
    }

    public void openTipsActivity() {
        Intent localIntent = new Intent();
        localIntent.setClass(this.hostActivity, BookListTipsActivity.class);
        this.hostActivity.startActivity(localIntent);
        StatTracker.trackEvent("qd_A72",false);
    }

    /** Scrolls the list to position, as the bookshelf page does when its tab is selected again. */
    public void setScrollPosition(int position) {
        scrollToPosition(position);
    }
}
