/*
 * Shows the user's own recommended book lists in a pull-to-refresh list, handing every load to a
 * MyBookListPresenter and getting results back through the onSuccess, onError and onException
 * callbacks. Construction casts the context to BaseActivity, builds the presenter and starts the
 * first load. Later loads come from pull-to-refresh, load-more, and handleActivityResult when a
 * launched screen returns RESULT_OK. The presenter's mCreateType is read on each bind and menu
 * action to set the optional create button, the adapter flags and the popup entries. Child screens
 * start through the host activity, so results reach this view only when that activity passes them
 * to handleActivityResult.
 */
package com.jaltelio.QDReader.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.config.QDAppConfigHelper;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.entity.QDRecomBookListMineTabItem;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.activity.BookListTipsActivity;
import com.jaltelio.QDReader.ui.activity.CreateRecomBookListActivity;
import com.jaltelio.QDReader.ui.activity.QDRecomSquareActivity;
import com.jaltelio.QDReader.ui.activity.RecomBookListDeleteActivity;
import com.jaltelio.QDReader.ui.activity.RecomBookListDetailActivity;
import com.jaltelio.QDReader.ui.contract.IMyBookListContract;
import com.jaltelio.QDReader.ui.contract.ResultCallback;
import com.jaltelio.QDReader.ui.contract.AttentionActionPresenter;
import com.jaltelio.QDReader.ui.contract.ColumnViewMarker;
import com.jaltelio.QDReader.ui.presenter.MyBookListPresenter;
import com.jaltelio.QDReader.ui.viewholder.booklist.MyBookListAdapter;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.jaltelio.QDReader.ui.widget.PopupMenu;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.List;

public class MyBookListView extends QDSuperRefreshLayout implements QDSuperRefreshLayout.OnQDScrollListener, View.OnClickListener, IMyBookListContract.View {
    private BaseActivity activity;
    private MyBookListAdapter adapter10;
    private TextView createButton;
    /**
     * Stays 0 with the one-argument constructor. Load-more pages collected data only for types 0
     * and 2, and any other type ends load-more at once.
     */
    private int listType = 0;
    private PopupMenu popupMenu;
    /**
     * Created in init before any load. Its mCreateType drives the create UI: 0 disables creating,
     * 1 allows it, 2 shows the create entry but answers with a toast.
     */
    MyBookListPresenter presenter;

    public MyBookListView(Context context) {
        super(context);
        AppMethodBeat.i(9050);
        // Throws ClassCastException unless the context is a BaseActivity, because every screen
        // launch goes through that activity.
        init((BaseActivity) context);
        AppMethodBeat.o(9050);
    }

    public MyBookListView(Context context, int listType, TextView createButton) {
        super(context);
        AppMethodBeat.i(9071);
        this.listType = listType;
        // May be null. Both places that style it check for null first.
        this.createButton = createButton;
        init((BaseActivity) context);
        AppMethodBeat.o(9071);
    }

    /**
     * Reached from the adapter's updateContent callback. The id and name travel as the "listId"
     * and "listName" extras. A RESULT_OK reply reloads the list through handleActivityResult.
     */
    private void startDeleteActivity(long listId, String listName) {
        AppMethodBeat.i(9129);
        Logger.d("recomBookList : clicked <Delete RecomBookList>");
        Intent intent = new Intent();
        intent.setClass(this.activity, RecomBookListDeleteActivity.class);
        intent.putExtra("listId", listId);
        intent.putExtra("listName", listName);
        this.activity.startActivityForResult(intent, 1024);
        AppMethodBeat.o(9129);
    }

    /**
     * Example: mCreateType 2 enables the button with colour zm and sets canCreate true and
     * canCreateMore false. Type 1 sets both flags true. Type 0 or any other value clears both
     * flags, and 0 also disables the button.
     */
    private void bindList(List<QDRecomBookListMineTabItem> list) {
        AppMethodBeat.i(9151);
        int createType = this.presenter.mCreateType;
        boolean canCreateMore = false;
        if (this.createButton != null) {
            if (createType == 0) {
                this.createButton.setEnabled(false);
                this.createButton.setTextColor(getResources().getColor(R.color.a28));
            } else {
                this.createButton.setEnabled(true);
                this.createButton.setTextColor(getResources().getColor(R.color.zm));
            }
        }
        if (this.presenter.mCreateType == 1 || this.presenter.mCreateType == 2) {
            this.adapter10.setCanCreate(true);
            MyBookListAdapter myBookListAdapter = this.adapter10;
            if (this.presenter.mCreateType == 1) {
                canCreateMore = true;
            }
            myBookListAdapter.setCanCreateMore(canCreateMore);
        } else {
            this.adapter10.setCanCreate(false);
            this.adapter10.setCanCreateMore(false);
        }
        // Flags are set before the data. The caller either attaches the adapter or calls
        // notifyDataSetChanged afterwards, because this method does not notify.
        this.adapter10.setData(list);
        AppMethodBeat.o(9151);
    }

    private void startSquareActivity() {
        AppMethodBeat.i(9225);
        Intent intent = new Intent();
        intent.setClass(this.activity, QDRecomSquareActivity.class);
        this.activity.startActivityForResult(intent, 1014);
        AppMethodBeat.o(9225);
    }

    private void startCreateActivity() {
        AppMethodBeat.i(9231);
        Intent intent = new Intent();
        intent.putExtra("recomBookListType", 0);
        intent.setClass(this.activity, CreateRecomBookListActivity.class);
        this.activity.startActivityForResult(intent, 1015);
        AppMethodBeat.o(9231);
    }

    private void init(BaseActivity baseActivity) {
        AppMethodBeat.i(9060);
        this.activity = baseActivity;
        // Must exist before setupListeners and loadData, since both call into it.
        this.presenter = new MyBookListPresenter(baseActivity, this);
        setIsEmpty(false);
        setupListeners();
        // The loading state stays up until a presenter callback clears it.
        showLoading();
        // The first load passes false as the second flag, while refresh and activity results pass
        // true. Both flags go to loadCreatedData unchanged.
        loadData(true, false, this.listType);
        if (getQDRecycleView() != null) {
            // A null animator turns off change animations, so the full notifyDataSetChanged
            // rebinds redraw without flicker.
            getQDRecycleView().setItemAnimator(null);
        }
        AppMethodBeat.o(9060);
    }

    private void setupListeners() {
        AppMethodBeat.i(9080);
        setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                AppMethodBeat.i(9520);
                // When offline, no request is sent. The error text is formatted with -10004 and
                // load-more is closed.
                if (NetworkUtils2.isNetworkAvailable()) {
                    // Scrolls to the top and reopens load-more before reloading, so paging starts
                    // again from the first page.
                    MyBookListView.this.scrollLayoutToPosition(0);
                    MyBookListView.this.setLoadMoreCompleteCallback(false);
                    MyBookListView myBookListView = MyBookListView.this;
                    myBookListView.loadData(true, true, myBookListView.listType);
                } else {
                    MyBookListView myBookListView2 = MyBookListView.this;
                    myBookListView2.setLoadingError(myBookListView2.activity.getString(R.string.c5, new Object[]{-10004}));
                    MyBookListView.this.setLoadMoreComplete(false);
                }
                AppMethodBeat.o(9520);
            }
        });
        setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                AppMethodBeat.i(11189);
                // Only list types 0 and 2 page further through loadCollectedData(false). Other
                // types mark loading as finished straight away.
                if (MyBookListView.this.listType == 0 || MyBookListView.this.listType == 2) {
                    MyBookListView.this.presenter.loadCollectedData(false);
                } else {
                    MyBookListView.this.setLoadMoreComplete(true);
                }
                AppMethodBeat.o(11189);
            }
        });
        AppMethodBeat.o(9080);
    }

    /**
     * The tag comes from a clicked layoutRoot view. Only a Long tag opens the detail screen, and
     * any other tag is ignored.
     */
    private void openBookListDetail(Object obj) {
        AppMethodBeat.i(9243);
        if (obj instanceof Long) {
            long longValue = (Long) obj;
            Intent intent = new Intent(this.activity, RecomBookListDetailActivity.class);
            intent.putExtra("RecomBookListId", longValue);
            this.activity.startActivityForResult(intent, 1016);
            // Keyed by list id. Id 42, for example, writes "2" under booklist_updatetime_42.
            QDConfig.getInstance().SetSetting("booklist_updatetime_" + longValue, "2");
        }
        AppMethodBeat.o(9243);
    }

    /**
     * Index 0 opens the square, 2 opens tips and 3 opens help. Index 1 creates only for type 1.
     * Otherwise it shows a toast: string a_3 for type 2, or d92 for any other type.
     */
    public void onMenuSelected(int i) {
        AppMethodBeat.i(9176);
        int i2 = this.presenter.mCreateType;
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    if (i == 3) {
                        openHelpUrl();
                    }
                } else {
                    startTipsActivity();
                }
            } else if (i2 == 1) {
                startCreateActivity();
            } else {
                QDToast.show(this.activity, this.activity.getString(i2 == 2 ? R.string.a_3 : R.string.d92), 0);
            }
        } else {
            startSquareActivity();
        }
        AppMethodBeat.o(9176);
    }

    /**
     * A null or empty configured URL does nothing.
     */
    public void openHelpUrl() {
        AppMethodBeat.i(9220);
        String recomBookListHelpUrl2 = QDAppConfigHelper.getRecomBookListHelpUrl();
        if (!TextUtils.isEmpty(recomBookListHelpUrl2)) {
            this.activity.openInternalUrl(recomBookListHelpUrl2);
        }
        AppMethodBeat.o(9220);
    }

    /**
     * Started without a request code, so closing it never triggers a reload.
     */
    public void startTipsActivity() {
        AppMethodBeat.i(9234);
        Intent intent = new Intent();
        intent.setClass(this.activity, BookListTipsActivity.class);
        this.activity.startActivity(intent);
        AppMethodBeat.o(9234);
    }

    /**
     * Only resultCode -1 (RESULT_OK) matters. The request code and data are ignored, so any screen
     * launched from here that returns OK reloads the list.
     */
    public void handleActivityResult(int i, int i2, Intent intent) {
        AppMethodBeat.i(9252);
        if (i2 == -1) {
            loadData(true, true, this.listType);
            scrollLayoutToPosition(0);
            showLoading();
            setLoadMoreCompleteCallback(false);
        }
        AppMethodBeat.o(9252);
    }

    public void saveLocalData() {
        AppMethodBeat.i(9269);
        // Delegates straight to the presenter's database write.
        this.presenter.insertDataToDb();
        AppMethodBeat.o(9269);
    }

    public int getCreateTypeIcon(int i) {
        // Type 1 gets icon atz, and every other type gets au1.
        return i == 1 ? R.drawable.atz : R.drawable.au1;
    }

    public void showMoreMenu(View view) {
        AppMethodBeat.i(9212);
        // Captured when the menu opens, so the item listener uses that value even if the
        // presenter's type changes while the menu is showing.
        final int createType = this.presenter.mCreateType;
        PopupMenu popupMenu2 = this.popupMenu;
        // The popup is created once and cleared on each later opening, so items don't pile up.
        if (popupMenu2 == null) {
            this.popupMenu = new PopupMenu(this.activity);
        } else {
            popupMenu2.clearItems();
        }
        this.popupMenu.addItemWithIcon(getContext().getString(R.string.c_t), R.drawable.v7_icon_booklist_square);
        // Types 1 and 2 get four items: square, create, amg and bxh. Other types get three:
        // square, create and bxh. So the same index can mean a different action.
        if (createType == 1 || createType == 2) {
            this.popupMenu.addItemWithIcon(getContext().getString(R.string.bxf), getCreateTypeIcon(createType));
            this.popupMenu.addItemWithIcon(getContext().getString(R.string.amg), R.drawable.v7_icon_flowers_detail);
            this.popupMenu.addItemWithIcon(getContext().getString(R.string.bxh), R.drawable.v7_icon_article_about);
            if (createType == 2) {
                // Index 1 (create) is greyed out when creating is not possible: type 2 here, type
                // 0 in the other branch.
                this.popupMenu.putTextColor(1, "#838a96");
            }
        } else {
            this.popupMenu.addItemWithIcon(getContext().getString(R.string.bxf), getCreateTypeIcon(createType));
            this.popupMenu.addItemWithIcon(getContext().getString(R.string.bxh), R.drawable.v7_icon_article_about);
            if (createType == 0) {
                this.popupMenu.putTextColor(1, "#838a96");
            }
        }
        this.popupMenu.setItemSelectListener(new PopupMenu.OnMenuItemSelectListener() {
            @Override
            public void onSelect(int i) {
                AppMethodBeat.i(10646);
                // Index 0 is the square in both layouts.
                if (i == 0) {
                    MyBookListView.this.startSquareActivity();
                } else {
                    int i2 = createType;
                    if (i2 == 1 || i2 == 2) {
                        // Menu: square, create, flowers, tips, help
                        if (i == 1) {
                            // Type 2 keeps the create entry but only shows the a_3 toast.
                            if (i2 != 2) {
                                MyBookListView.this.startCreateActivity();
                            } else {
                                QDToast.show(MyBookListView.this.activity, MyBookListView.this.activity.getString(R.string.a_3), 0);
                            }
                        } else if (i == 2) {
                            MyBookListView.this.startTipsActivity();
                        } else if (i == 3) {
                            MyBookListView.this.openHelpUrl();
                        }
                    } else if (i == 1) {
                        // Menu: square, create (disabled), help
                        QDToast.show(MyBookListView.this.activity, MyBookListView.this.activity.getString(R.string.d92), 0);
                    } else if (i == 2) {
                        MyBookListView.this.openHelpUrl();
                    }
                }
                AppMethodBeat.o(10646);
            }
        });
        this.popupMenu.showAtTop(view, false);
        AppMethodBeat.o(9212);
    }

    /**
     * Public entry point. It forwards both flags and the list type to loadCreatedData, and results
     * arrive later through the contract callbacks.
     */
    public void loadData(boolean z, boolean z2, int i) {
        AppMethodBeat.i(9075);
        this.presenter.loadCreatedData(z, z2, i);
        AppMethodBeat.o(9075);
    }

    @Override
    public void onClick(View view) {
        AppMethodBeat.i(9262);
        int id = view.getId();
        if (id == R.id.btnSkip) {
            startSquareActivity();
        } else if (id == R.id.layoutRoot) {
            openBookListDetail(view.getTag());
        }
        AppClickTracker.trackView(view);
        AppMethodBeat.o(9262);
    }

    /**
     * Shows only a toast and leaves the list as it is, unlike onException, which puts the layout
     * into its loading-error state. A blank message falls back to string ajd.
     */
    @Override
    public void onError(String str) {
        AppMethodBeat.i(9095);
        setRefreshing(false);
        if (StringUtils2.isBlank(str)) {
            str = getResources().getString(R.string.ajd);
        }
        QDToast.show(this.activity, str, 0);
        AppMethodBeat.o(9095);
    }

    @Override
    public void onException(String str) {
        AppMethodBeat.i(9098);
        setRefreshing(false);
        setLoadingError(str);
        AppMethodBeat.o(9098);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int i, int i2) {
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public void onScrollStateChanged(RecyclerView recyclerView, int i) {
        AppMethodBeat.i(9158);
        // Each scroll-state change installs a listener that swallows touches while a load is
        // running, blocking taps on the list during loading. setOnTouchListener keeps only one
        // listener, so these replace each other.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint({"ClickableViewAccessibility"})
            public boolean onTouch(View view, MotionEvent motionEvent) {
                AppMethodBeat.i(10624);
                if (MyBookListView.this.getIsLoading()) {
                    AppMethodBeat.o(10624);
                    return true;
                }
                AppMethodBeat.o(10624);
                return false;
            }
        });
        AppMethodBeat.o(9158);
    }

    @Override
    public void onSuccess(List<QDRecomBookListMineTabItem> list, boolean z) {
        AppMethodBeat.i(9085);
        setRefreshing(false);
        setupAdapter(list);
        // The presenter's flag is passed to setLoadMoreComplete to open or close further paging.
        setLoadMoreComplete(z);
        AppMethodBeat.o(9085);
    }

    private void setupAdapter(List<QDRecomBookListMineTabItem> list) {
        AppMethodBeat.i(9117);
        // The first result builds the adapter, wires its callbacks, binds, and only then attaches
        // it. Later results rebind and notify.
        if (this.adapter10 == null) {
            if (this.createButton != null) {
                if (this.presenter.mCreateType == 0) {
                    this.createButton.setEnabled(false);
                    this.createButton.setTextColor(getResources().getColor(R.color.a28));
                } else {
                    this.createButton.setEnabled(true);
                    this.createButton.setTextColor(getResources().getColor(R.color.zm));
                }
            }
            this.adapter10 = new MyBookListAdapter(getContext(), this);
            this.adapter10.setOprateListener(new AttentionActionPresenter() {
                @Override
                public void updateContent(long j, String str) {
                    AppMethodBeat.i(10301);
                    MyBookListView.this.startDeleteActivity(j, str);
                    AppMethodBeat.o(10301);
                }

                @Override
                public void doAttention(long j, int i, ResultCallback resultCallback) {
                    AppMethodBeat.i(10296);
                    // Forwards the list id, the int argument and the adapter's callback to the
                    // presenter, which reports the outcome through that callback.
                    MyBookListView.this.presenter.attionBookList(j, i, resultCallback);
                    AppMethodBeat.o(10296);
                }
            });
            this.adapter10.setViewOnClickListener(this);
            bindList(list);
            setAdapter(this.adapter10);
        } else {
            bindList(list);
            this.adapter10.notifyDataSetChanged();
        }
        setRefreshing(false);
        AppMethodBeat.o(9117);
    }

    @Override
    public void setLoadMoreCompleteCallback(boolean z) {
        AppMethodBeat.i(9103);
        setLoadMoreComplete(z);
        AppMethodBeat.o(9103);
    }

    @Override
    public void setPresenter(ColumnViewMarker columnViewMarker) {
    }
}
