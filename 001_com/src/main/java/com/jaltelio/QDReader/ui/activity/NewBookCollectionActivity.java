/*
 * Shows a paged list of new-book sections for one of two site ids, picked from a launch extra, a
 * stored setting or the title drop-down menu. On create, the views and adapter are built and the
 * site is resolved. Unless teenager mode is on, the first page is then requested through the
 * presenter, and the results come back through onLoadSuccess or onLoadMoreSuccess and then
 * bindView or bindMoreView. mData holds the rows the adapter shows and is shared by three exchange
 * paths: the Type 2 row gets shuffled books, the Type 5 row a random bet book, and the Type 6 row
 * an author recommendation. A handler message marks books as on the bookshelf across all rows.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.SingleTrackerItem;
import com.jaltelio.QDReader.component.retrofit.RetrofitManager;
import com.jaltelio.QDReader.component.retrofit.RxTransformers;
import com.jaltelio.QDReader.core.ActivityHandler;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.thread.ThreadPools;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.dialog.StyledAlertDialog;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.other.ActionUrlProcess;
import com.jaltelio.QDReader.repository.entity.FictionSelectionAuthorRecommend;
import com.jaltelio.QDReader.repository.entity.FictionSelectionBetBookItem;
import com.jaltelio.QDReader.repository.entity.FictionSelectionBookItem;
import com.jaltelio.QDReader.repository.entity.FictionSelectionItem;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.jaltelio.QDReader.ui.adapter.NewBookCollectionAdapter;
import com.jaltelio.QDReader.ui.contract.BookshelfViewMarker;
import com.jaltelio.QDReader.ui.contract.INewBookCollection;
import com.jaltelio.QDReader.ui.presenter.NewBookCollectionPresenter;
import com.jaltelio.QDReader.ui.viewholder.newbookcollection.ExchangeHandler;
import com.jaltelio.QDReader.ui.widget.DropMenuView;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.tencent.matrix.trace.core.AppMethodBeat;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 新书收集页
 */

public class NewBookCollectionActivity extends BaseActivity implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener,
        QDSuperRefreshLayout.EmptyViewCallback, QDSuperRefreshLayout.OnLoadMoreListener,
        INewBookCollection.View, DropMenuView.OnItemClickListener, Handler.Callback {

    private QDSuperRefreshLayout mQDRefreshLayout;
    private TextView titleTextView;
    private ImageView imgTitle;
    /**
     * Icon that is spinning during a presenter exchange; onExchange and onExchangeFailed cancel
     * mAnimation and then set this back to null.
     */
    private ImageView temp;
    private DropMenuView menu;
    private NewBookCollectionAdapter mAdapter;
    private NewBookCollectionPresenter mPresenter;
    private Animation mAnimation;

    /**
     * Site ids indexed by drop-down position: position 0 maps to 11 and position 1 to 12, so the
     * menu built in initMenu must keep exactly two entries in this order.
     */
    private int[] siteIds = new int[]{11, 12};
    /**
     * Site id sent with every list, bet-book and author-recommend request; initMenu and
     * onItemClick overwrite this default.
     */
    private int currentSiteId = 11;
    private ActivityHandler mHandler;

    private TextView tvMore;
    private String helpActionUrl;

    /**
     * Menu position that matches currentSiteId; it is given to the adapter on every bind and to
     * configLayouts.
     */
    private int defaultIndex = 0;
    /**
     * Rows currently shown by the adapter. bindView refills this list in place, while bindMoreView
     * replaces the reference.
     */
    private ArrayList<FictionSelectionItem> mData = new ArrayList<>();
    /**
     * 1-based page number. A refresh resets it to 1, load-more increments it before the request,
     * and onLoadFailed steps it back.
     */
    private int pageIndex = 1;
    private int pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Most methods here bracket their body with AppMethodBeat.i and AppMethodBeat.o using the
        // same id, and call o before each return, as getWanderingPosition does on both of its
        // exits.
        AppMethodBeat.i(20433);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fiction_selections);
        // The handler is created before initView because the adapter receives it there.
        mHandler = new ActivityHandler(this);
        // initView must run first: it assigns menu, which initMenu uses, and constructs the
        // presenter that loadData depends on.
        initView();
        initMenu();
        // Runs after initMenu so that defaultIndex already reflects the resolved site.
        configLayouts();
        checkTeenagerMode();
        Map<String, Object> pageData = new HashMap<>();
        pageData.put("currentSiteId", String.valueOf(currentSiteId));
        configActivityData(this, pageData);
        AppMethodBeat.o(20433);
    }

    private void configLayouts() {
        AppMethodBeat.i(20454);
        // The tracker item carries the menu position as a string, for example "1" when the
        // activity opens on site 12.
        configLayoutData(new int[]{R.id.flItem1, R.id.flItem2}, new SingleTrackerItem(String.valueOf(defaultIndex)));
        AppMethodBeat.o(20454);
    }

    /**
     * 检查青少年模式，未开启时请求列表
     */
    @Override
    public void checkTeenagerMode() {
        AppMethodBeat.i(20445);
        // With teenager mode on, an error view replaces the list, and neither a request nor the
        // guide dialog happens.
        if (isTeenagerModeOn()) {
            showTeenagerErrorView(getString(R.string.bhj));
        } else {
            loadData(true);
            showNewBookInvestGuideDialog();
        }
        AppMethodBeat.o(20445);
    }

    private void initMenu() {
        AppMethodBeat.i(20479);
        // Resolves the site id. An explicit "sid" extra wins; without one, the stored
        // SettingSiteTypeId "1" gives 12 and any other value gives 11. Any resolved id other than
        // 12, for example 11 or 7, falls through to position 0 below.
        int sitId = getIntent().getIntExtra("sid", -1);
        if (sitId == -1) {
            if ("1".equals(QDConfig.getInstance().GetSetting("SettingSiteTypeId", "0"))) {
                sitId = 12;
            } else {
                sitId = 11;
            }
        }

        if (sitId == 12) {
            currentSiteId = siteIds[1];
            defaultIndex = 1;
        } else {
            currentSiteId = siteIds[0];
            defaultIndex = 0;
        }

        ArrayList<String> menuList = new ArrayList<>();
        menuList.add(getString(R.string.bhk));
        menuList.add(getString(R.string.bhm));
        // The menu opens with the resolved position already selected, so the first list request
        // and the menu agree.
        menu.setMenuData(menuList, defaultIndex);
        menu.setOnMenuItemClickListener(this);
        AppMethodBeat.o(20479);
    }


    private void initView() {
        AppMethodBeat.i(20532);
        mQDRefreshLayout = findViewById(R.id.refreshLayout);
        titleTextView = findViewById(R.id.title);
        imgTitle = findViewById(R.id.title_img);
        menu = findViewById(R.id.menu_view);

        mQDRefreshLayout.setFocusableInTouchMode(true);
        mQDRefreshLayout.clearFocus();
        // The layout starts as non-empty and shows loading below, so the empty view stays hidden
        // until the first result is bound.
        mQDRefreshLayout.setIsEmpty(false);
        // The empty view offers a retry action that reaches onEmptyViewClick and then reloads from
        // page 1.
        mQDRefreshLayout.setEmptyViewContent(getString(R.string.b1l), R.drawable.at0,
                true, "", "", getString(R.string.ma));

        ImageView backbtnMineCenter = findViewById(R.id.backBtn);
        LinearLayout layoutClick = findViewById(R.id.title_layout);
        layoutClick.requestFocus();
        tvMore = findViewById(R.id.tvMore);
        tvMore.setOnClickListener(this);

        mAdapter = new NewBookCollectionAdapter(this, mHandler);
        // Both listeners are field initializers, so they are already non-null when the constructor
        // finishes and before onCreate reaches this line.
        mAdapter.setOnExchangeListener(onExchangeListener);
        mAdapter.setAuthorRecommendExchangeHandler(mAuthorRecommendExchangeHandler);
        mQDRefreshLayout.setAdapter(mAdapter);
        mQDRefreshLayout.setOnRefreshListener(this);
        mQDRefreshLayout.setEmptyViewCallBack(this);
        mQDRefreshLayout.setOnLoadMoreListener(this);
        mQDRefreshLayout.setOnQDScrollListener(new QDSuperRefreshLayout.OnQDScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }
        });
        backbtnMineCenter.setOnClickListener(this);
        layoutClick.setOnClickListener(this);
        // The new presenter is not stored here; mPresenter is assigned only in setPresenter.
        new NewBookCollectionPresenter(this, this);
        titleTextView.setText(getString(R.string.bhl));
        imgTitle.setVisibility(View.VISIBLE);
        mQDRefreshLayout.showLoading();
        // One shared spinner, reused for every presenter exchange.
        mAnimation = initAnimation();
        AppMethodBeat.o(20532);
    }

    /**
     * Computes the page and then requests it for the current site with a page size of 10. For
     * example, after pages 1 and 2 have loaded, loadMore sends page 3, and a pull-to-refresh sends
     * page 1 again.
     */
    private void loadData(boolean isRefresh) {
        AppMethodBeat.i(20699);
        if (isRefresh) {
            pageIndex = 1;
        } else {
            pageIndex++;
        }
        if (isRefresh) {
            mPresenter.loadData(currentSiteId, pageIndex, pageSize);
        } else {
            mPresenter.loadData(currentSiteId, pageIndex, pageSize);
        }
        AppMethodBeat.o(20699);
    }

    @Override
    public void onRefresh() {
        AppMethodBeat.i(20564);
        loadData(true);
        AppMethodBeat.o(20564);
    }

    /**
     * A tap on the empty view behaves exactly like a pull-to-refresh.
     */
    @Override
    public void onEmptyViewClick() {
        AppMethodBeat.i(20754);
        onRefresh();
        AppMethodBeat.o(20754);
    }

    /**
     * Only the title bar, back button and help link are handled. Every click, whichever view it
     * came from, is still passed to AppClickTracker.
     */
    @Override
    public void onClick(View view) {
        AppMethodBeat.i(20560);
        if (view.getId() == R.id.title_layout) {
            if (menu.isMenuShowing()) {
                menu.hideMenu();
            } else {
                menu.showMenu();
            }
        } else if (view.getId() == R.id.backBtn) {
            finish();
        } else if (view.getId() == R.id.tvMore) {
            // helpActionUrl comes from onTitleChanged; nothing happens until a title response has
            // set it.
            if (helpActionUrl != null) {
                ActionUrlProcess.process(NewBookCollectionActivity.this, Uri.parse(helpActionUrl));
            }
        }
        AppClickTracker.trackView(view);
        AppMethodBeat.o(20560);
    }

    /**
     * The raw response is handed back to the presenter for parsing.
     */
    @Override
    public void onLoadSuccess(JSONObject json) {
        AppMethodBeat.i(20570);
        mPresenter.resolveData(json);
        AppMethodBeat.o(20570);
    }

    /**
     * The current rows are passed along with the response so the presenter can build the next list
     * from them.
     */
    @Override
    public void onLoadMoreSuccess(JSONObject json) {
        AppMethodBeat.i(20576);
        mPresenter.resolveMoreData(mData, json);
        AppMethodBeat.o(20576);
    }

    /**
     * Stops both the refresh and the loading states before showing the error. The page counter is
     * rolled back so the next load-more asks for the same page again; for example, a failed page 3
     * leaves pageIndex at 2, and the next attempt requests 3. A failed refresh stays at 1.
     */
    @Override
    public void onLoadFailed(String errorMsg) {
        AppMethodBeat.i(20584);
        mQDRefreshLayout.setRefreshing(false);
        mQDRefreshLayout.setLoadingError(errorMsg);
        QDToast.show(NewBookCollectionActivity.this, errorMsg, 1);
        if (pageIndex > 1) {
            pageIndex--;
        }
        AppMethodBeat.o(20584);
    }

    @Override
    public void onLinkClick() {


    }

    /**
     * The visibility of the help link follows the URL: a blank URL hides it, and any other value
     * shows it.
     */
    @Override
    public void onTitleChanged(String title, String helpActionUrl) {
        AppMethodBeat.i(20598);
        if (titleTextView != null) {
            titleTextView.setText(title);
        }
        this.helpActionUrl = helpActionUrl;

        if (tvMore != null) {
            if (StringUtils2.isBlank(helpActionUrl)) {
                tvMore.setVisibility(View.GONE);
            } else {
                tvMore.setVisibility(View.VISIBLE);
            }
        }
        AppMethodBeat.o(20598);
    }

    /**
     * The empty state is decided before binding. Rows are then copied into mData with clear and
     * addAll, so mData keeps its identity; a null list leaves the previous rows in place.
     */
    @Override
    public void bindView(ArrayList results) {
        // The contract's list is raw; its elements are FictionSelectionItem.
        ArrayList<FictionSelectionItem> list = results;
        AppMethodBeat.i(20627);
        try {
            if (list == null || list.size() == 0) {
                mQDRefreshLayout.showEmptyData();
                mQDRefreshLayout.setIsEmpty(true);
            } else {
                mQDRefreshLayout.setEmptyData(false);
                mQDRefreshLayout.setIsEmpty(false);
            }
            if (list != null) {
                mData.clear();
                mData.addAll(list);
            }
            // defaultIndex is set in initMenu and onItemClick, so the adapter gets the current
            // menu index.
            mAdapter.setCurrentSiteId(defaultIndex);
            mAdapter.setData(mData);
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(20627);
    }

    /**
     * Same empty-state handling as bindView, but mData is replaced by the given list. When
     * isRefresh is false, the layout is told that the load-more has finished.
     */
    @Override
    public void bindMoreView(ArrayList results, boolean isRefresh) {
        ArrayList<FictionSelectionItem> list = results;
        AppMethodBeat.i(20650);
        try {
            if (list == null || list.size() == 0) {
                mQDRefreshLayout.showEmptyData();
                mQDRefreshLayout.setIsEmpty(true);
            } else {
                mQDRefreshLayout.setEmptyData(false);
                mQDRefreshLayout.setIsEmpty(false);
            }
            mQDRefreshLayout.setLoadMoreComplete(!isRefresh);
            mData = list;
            mAdapter.setCurrentSiteId(defaultIndex);
            mAdapter.setData(mData);
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(20650);
    }

    @Override
    protected void onDestroy() {
        AppMethodBeat.i(20750);
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
        AppMethodBeat.o(20750);
    }

    /**
     * Returns the index of the first row with Type 2, or -1 if there is none. For row types [1, 2,
     * 5] the result is 1.
     */
    private int getWanderingPosition() {
        AppMethodBeat.i(20716);
        int size = mData.size();
        for (int i = 0; i < size; i++) {
            if (mData.get(i).Type == 2) {
                AppMethodBeat.o(20716);
                return i;
            }
        }
        AppMethodBeat.o(20716);
        return -1;
    }

    /**
     * Puts the newly received books into the Type 2 row in random order. It then stops the spinner
     * started in onExchangeListener and refreshes only that row, not the whole list.
     */
    @Override
    public void onExchange(ArrayList items) {
        ArrayList<FictionSelectionBookItem> list = items;
        AppMethodBeat.i(20672);
        if (null != list) {
            try {
                int pos = getWanderingPosition();
                FictionSelectionItem item = mData.get(pos);
                Collections.shuffle(list);
                item.bookItems = list;
                if (temp != null) {
                    if (null != this.mAnimation) {
                        if (this.mAnimation.hasStarted()) {
                            this.mAnimation.cancel();
                        }
                        // temp is cleared only when mAnimation exists, so it keeps pointing at the
                        // icon until the spinner has been dealt with.
                        temp = null;
                    }
                }
                if (null != mAdapter) {
                    mAdapter.notifyContentItemChanged(pos);
                }
            } catch (Exception e) {
                Logger.exception(e);
            }
        }
        AppMethodBeat.o(20672);
    }

    /**
     * Shows the failure reason and stops the spinner, leaving the row's books unchanged.
     */
    @Override
    public void onExchangeFailed(String reason) {
        AppMethodBeat.i(20683);
        QDToast.show(NewBookCollectionActivity.this, reason, 1);
        if (temp != null) {
            if (null != this.mAnimation) {
                if (this.mAnimation.hasStarted()) {
                    this.mAnimation.cancel();
                }
                temp = null;
            }
        }
        AppMethodBeat.o(20683);
    }

    @Override
    public void loadMore() {
        AppMethodBeat.i(20781);
        loadData(false);
        AppMethodBeat.o(20781);
    }

    /**
     * Builds a spin of one full turn around the view's center: each turn takes 500 ms, the repeat
     * count of -1 repeats it indefinitely, and the linear interpolator keeps the speed constant,
     * so it turns until cancelled. Each call returns a new instance.
     */
    private Animation initAnimation() {
        AppMethodBeat.i(20728);
        RotateAnimation ra = new RotateAnimation(0.0F, 360.0F, 1, 0.5F, 1, 0.5F);
        ra.setDuration(500L);
        ra.setRepeatCount(-1);
        ra.setFillAfter(true);
        ra.setInterpolator(new LinearInterpolator());
        AppMethodBeat.o(20728);
        return ra;
    }

    /**
     * pos indexes siteIds, so only 0 and 1 are valid. Switching site reloads from page 1 and
     * scrolls back to the top.
     */
    @Override
    public void onItemClick(int pos) {
        AppMethodBeat.i(20736);
        currentSiteId = siteIds[pos];
        defaultIndex = pos;
        loadData(true);
        if (mQDRefreshLayout != null) {
            mQDRefreshLayout.scrollLayoutToPosition(0);
        }
        AppMethodBeat.o(20736);
    }

    /**
     * Click handler for the exchange buttons inside adapter rows; the view's tag decides which
     * exchange runs.
     */
    private View.OnClickListener onExchangeListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            AppMethodBeat.i(21255);
            // tag 5 marks the bet-book exchange button
            if (view.getTag() != null && String.valueOf(5).equals(view.getTag().toString())) {
                exchangeBetBook(view);
            } else {
                // The presenter exchange is started first. Its result arrives in onExchange or
                // onExchangeFailed, which find the spinning icon through temp.
                mPresenter.exchange();
                temp = view.findViewById(R.id.iconExchange);
                // Cancelling a spinner that is already running lets a repeated tap restart it on
                // the new icon.
                if (mAnimation.hasStarted()) {
                    mAnimation.cancel();
                }
                temp.startAnimation(mAnimation);
            }
            AppClickTracker.trackView(view);
            AppMethodBeat.o(21255);
        }
    };

    /**
     * Disables the button until the request finishes, so a second tap cannot start a parallel
     * request. The button gets its own animation from initAnimation, so it does not interfere with
     * the shared mAnimation.
     */
    private void exchangeBetBook(View view) {
        AppMethodBeat.i(20795);
        view.setClickable(false);
        final ImageView iconImageView = view.findViewById(R.id.iconExchange);
        final Animation animation = initAnimation();
        iconImageView.startAnimation(animation);
        int sid = currentSiteId;
        // The request runs on the IO pool thread. applyBetBookResponse reads and writes mData on
        // the main thread, as do onNext, onError and onComplete.
        RetrofitManager.getNewBookApi().getRandomBet(sid)
                .observeOn(AndroidSchedulers.mainThread())
                .map(response -> applyBetBookResponse(response))
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.from(ThreadPools.getIoPool()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<Integer>() {
                    @Override
                    public void onNext(Integer pos) {
                        AppMethodBeat.i(23189);
                        // pos is -1 when the response carried no bet book or no Type 5 row exists,
                        // in which case the list is not redrawn.
                        if (pos >= 0) {
                            mAdapter.notifyDataSetChanged();
                        }
                        AppMethodBeat.o(23189);
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppMethodBeat.i(23202);
                        if (e != null) {
                            showToast(e.getMessage());
                        }
                        // Delegating to onComplete makes a failure stop the spinner and re-enable
                        // the button as well.
                        onComplete();
                        AppMethodBeat.o(23202);
                    }


                    @Override
                    public void onComplete() {
                        AppMethodBeat.i(23216);
                        if (animation != null && animation.hasStarted()) {
                            animation.cancel();
                        }
                        if (view != null) {
                            view.setClickable(true);
                        }
                        AppMethodBeat.o(23216);
                    }
                });
        AppMethodBeat.o(20795);
    }


    /**
     * Only messages with what 626 and arg1 0 are acted on. A book can appear in more than one
     * section, so every row is scanned and every matching entry is flagged before one full redraw.
     * The method returns false in every case.
     */
    @Override
    public boolean handleMessage(Message msg) {
        AppMethodBeat.i(20741);
        switch (msg.what) {
            case 626: {
                if (msg.arg1 == 0) {
                    QDToast.show(NewBookCollectionActivity.this, getString(R.string.b1_), 1);
                    FictionSelectionBookItem item = (FictionSelectionBookItem) msg.obj;
                    for (FictionSelectionItem selectionItem : mData) {
                        if (selectionItem != null && selectionItem.bookItems != null) {
                            for (FictionSelectionBookItem bookItem : selectionItem.bookItems) {
                                if (item.equals(bookItem)) {
                                    bookItem.isInBookShelf = true;
                                }
                            }
                        }
                    }
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
            break;
            default:
                break;
        }
        AppMethodBeat.o(20741);
        return false;
    }


    /**
     * The "sid" extra is added only when sid is not -1. Passing -1 therefore makes initMenu fall
     * back to the stored site setting.
     */
    public static void start(Context context, int sid) {
        AppMethodBeat.i(20413);
        Intent intent = new Intent();
        if (sid != -1) {
            intent.putExtra("sid", sid);
        }
        intent.setClass(context, NewBookCollectionActivity.class);
        context.startActivity(intent);
        AppMethodBeat.o(20413);
    }

    /**
     * Uses the response only when code is 0 and data is present, and reads data as a JSON object.
     * The first element of its "List" array is parsed with Gson and stored on the first Type 5
     * row, whose index is returned. Any other outcome returns -1; for example, an empty "List"
     * array yields -1 and leaves mData unchanged.
     */
    private Integer applyBetBookResponse(ServerResponse response) throws Exception {
        AppMethodBeat.i(20812);
        int index = -1;
        if (mData != null && response.code == 0 && response.data != null) {
            JsonArray array = ((JsonObject) response.data).getAsJsonArray("List");
            FictionSelectionBetBookItem betBookItem = null;
            if (array != null && array.size() > 0 && array.get(0) != null) {
                betBookItem = new Gson().fromJson(array.get(0).toString(), FictionSelectionBetBookItem.class);
            }
            if (betBookItem != null) {
                int betBookPos = -1;
                int length = mData.size();
                for (int i = 0; i < length; i++) {
                    FictionSelectionItem item = mData.get(i);
                    if (item != null && item.Type == 5) {
                        item.betBookItem = betBookItem;
                        betBookPos = i;
                        break;
                    }
                }
                if (betBookPos >= 0) {
                    index = betBookPos;
                }
            }
            AppMethodBeat.o(20812);
            return index;
        } else {
            AppMethodBeat.o(20812);
            return index;
        }
    }

    /**
     * Builds the author-recommend request for the current site, unwraps the server data and
     * applies it on the main thread. Nothing subscribes here; the Observable is returned to the
     * caller of the ExchangeHandler.
     */
    private Observable loadAuthorRecommend(int position, long objectId) {
        AppMethodBeat.i(20828);
        Observable observable = RetrofitManager.getNewBookApi().getRandomAuthorRecommend(currentSiteId)
                .compose(RxTransformers.extractServerData())
                .observeOn(AndroidSchedulers.mainThread())
                .map(data -> applyAuthorRecommend(position, data));
        AppMethodBeat.o(20828);
        return observable;
    }

    /**
     * Stores the recommendation only when position is inside mData and that row has Type 6, and
     * then redraws just that row. Both branches return TRUE, so the caller cannot tell whether the
     * row was updated.
     */
    private Boolean applyAuthorRecommend(int position, FictionSelectionAuthorRecommend item) throws Exception {
        AppMethodBeat.i(20840);
        if (mData != null && mData.size() > position && mData.get(position).Type == 6) {
            mData.get(position).authorRecommendItem = item;
            if (mAdapter != null) {
                mAdapter.notifyItemChanged(position);
            }
            Boolean aBoolean = Boolean.TRUE;
            AppMethodBeat.o(20840);
            return aBoolean;
        } else {
            Boolean aBoolean = Boolean.TRUE;
            AppMethodBeat.o(20840);
            return aBoolean;
        }
    }

    /**
     * Given to the adapter in initView, which routes author-recommend exchanges to
     * loadAuthorRecommend.
     */
    private ExchangeHandler mAuthorRecommendExchangeHandler = (position, objectId) -> loadAuthorRecommend(position, objectId);

    /**
     * The guide is shown once. The setting defaults to "1" and is set to "0" before the dialog
     * opens, so later launches skip the guide even if this one is dismissed straight away.
     */
    private void showNewBookInvestGuideDialog() {
        AppMethodBeat.i(20777);
        if (!"1".equals(QDConfig.getInstance().GetSetting("SettingNewBookInvestGuide", "1"))) {
            AppMethodBeat.o(20777);
            return;
        }
        QDConfig.getInstance().SetSetting("SettingNewBookInvestGuide", "0");
        final android.view.View dialogView = LayoutInflater.from(this).inflate(R.layout.popwindow_newbook_inveset_guide, null);
        final StyledAlertDialog dialog = new StyledAlertDialog(this, dialogView);
        dialogView.findViewById(R.id.btnClose).setOnClickListener(view -> {
            AppMethodBeat.i(20819);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            AppClickTracker.trackView(view);
            AppMethodBeat.o(20819);
        });
        // The dialog is 290 dp wide and centered, and it can also be dismissed by touching outside
        // it.
        int width = DensityUtil.dpToPx(290.0F);
        dialog.setWidth(width);
        dialog.setGravity(Gravity.CENTER);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setWindowAnimations(android.R.style.Animation_Dialog);
        dialog.show();
        AppMethodBeat.o(20777);
    }

    /**
     * The cast expects the presenter built in initView; any other BookshelfViewMarker type would
     * throw ClassCastException.
     */
    @Override
    public void setPresenter(BookshelfViewMarker presenter) {
        mPresenter = (NewBookCollectionPresenter) presenter;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

}
