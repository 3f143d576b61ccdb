/*
 * Shows one scrolling list of recommended users drawn from four user types, loads each type's
 * pages, and lets the user follow or unfollow them. On creation it requests page 1 of all four
 * types at once. loadData zips four per-type observables, and mergeUserLists joins their results
 * into one list in a fixed order: author, recommendation account, BRL master, SC master. Each type
 * keeps its own page index and its own cached list. A title-button tap advances the page of one
 * type and re-fetches only that type, while the other three re-emit their cached lists. Follow
 * taps and bus events change a user's chased flag in place and then refresh the adapter.
 */
package com.jaltelio.QDReader.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qd.ui.component.util.DrawableTintHelper;
import com.qd.ui.component.widget.recycler.DividerDecoration;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.api.MicroBlogApi;
import com.jaltelio.QDReader.component.network.QDHttpCallbackForData;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.ClickGuard;
import com.jaltelio.QDReader.repository.entity.MicroBlog.MicroBlogAuthorUser;
import com.jaltelio.QDReader.repository.entity.MicroBlog.MicroBlogBaseUser;
import com.jaltelio.QDReader.ui.adapter.QDCommonListAdapter;
import com.jaltelio.QDReader.ui.viewholder.QDCommonListBaseViewHolder;
import com.jaltelio.QDReader.ui.viewholder.microblog.UserViewHolder;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.squareup.otto.Subscribe;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.skin.SkinManager2;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import com.jaltelio.QDReader.bus.BaseParam;
import com.jaltelio.QDReader.core.bus.BusHolder;

/**
 * Acts as the click listener for rows, because each UserViewHolder receives this activity. It is
 * registered on the bus from onCreate until onDestroy, so handleEvent only receives events in that
 * window.
 */
public class MicroBlogRecomActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created in onCreate before the first loadData call, since loadData adds each zipped
     * subscription to it. Disposing it in onDestroy stops results from reaching onUserListLoaded
     * after the activity is gone.
     */
    private CompositeDisposable mSubscriptions;
    private QDSuperRefreshLayout mQDRefreshLayout;
    /**
     * The four page indexes start at 1 in onCreate. updateData raises one of them just before
     * requesting that type, and updatePageIndexByType lowers it again after a failed request,
     * never below 1.
     */
    private int mAuthorPageIndex;
    private int mRecAccountPageIndex;
    private int mRBLMasterPageIndex;
    private int mSCMasterPageIndex;
    /**
     * These per-type caches hold the last non-empty page for each type. addSeverList replaces
     * their contents in place, and getUserListByType hands out these same instances, so a type
     * that is not re-requested shows its previous page again.
     */
    private ArrayList<MicroBlogBaseUser> mAuthorUserList = new ArrayList<>();
    private ArrayList<MicroBlogBaseUser> mRecAccountUserList = new ArrayList<>();
    private ArrayList<MicroBlogBaseUser> mRBLMasterUserList = new ArrayList<>();
    private ArrayList<MicroBlogBaseUser> mSCMasterUserList   = new ArrayList<>();
    /**
     * Content rows are built by the anonymous subclass in initView, and the list it holds is
     * replaced wholesale on each load through setData.
     */
    private QDCommonListAdapter<MicroBlogAuthorUser> mQDRefreshLayoutAdapter;
    /**
     * Read from the "FirstGuide" extra. It must be set before initView runs, because initView
     * decides from it whether to build the bottom guide bar.
     */
    private boolean mGuide;

    @Override
    public void onClick(View v) {
        AppMethodBeat.i(18887);
        // When ClickGuard reports a rapid click, nothing happens except tracking and the closing
        // AppMethodBeat call. Every exit therefore pairs with the entry call made above.
        if (ClickGuard.isRapidClick()) {
            AppClickTracker.trackView(v);
            AppMethodBeat.o(18887);
            return;
        }
        switch (v.getId()) {
            case R.id.ivTitleBtn:
                // The title button's Integer tag is a MicroBlogBaseUser data type, so updateData
                // knows which type's next page to fetch.
                if (v.getTag() != null && v.getTag() instanceof Integer) {
                    updateData((int) v.getTag());
                }
                break;

            case R.id.vRightBtn:
                // The right button carries the row's user as its tag, and chasedUser toggles that
                // user's follow state.
                if (v.getTag() != null && v.getTag() instanceof MicroBlogBaseUser) {
                    chasedUser((MicroBlogBaseUser) v.getTag());
                }
                break;
        }
        AppClickTracker.trackView(v);
        AppMethodBeat.o(18887);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(18817);
        super.onCreate(savedInstanceState);
        BusHolder.getBus().register(this);
        showToolbar(true);
        setContentView(R.layout.qd_common_layout);
        // Must run before initView, because initView reads mGuide.
        getIntentExtra();
        initView();
        mSubscriptions = new CompositeDisposable();

        // All four types begin at page 1, matching the floor that updatePageIndexByType enforces.
        mAuthorPageIndex     = 1;
        mRecAccountPageIndex = 1;
        mRBLMasterPageIndex  = 1;
        mSCMasterPageIndex   = 1;
        mQDRefreshLayout.showLoading();
        // Requests all four types at once. The zip in loadData emits a single merged list only
        // after all four have emitted.
        loadData(true, true, true,true);
        HashMap<String, Object> hashMapData = new HashMap<>();
        configActivityData(this, hashMapData);
        AppMethodBeat.o(18817);
    }


    @Override
    protected void onDestroy() {
        AppMethodBeat.i(18830);
        super.onDestroy();
        if (mSubscriptions != null && !mSubscriptions.isDisposed()) {
            mSubscriptions.dispose();
        }
        BusHolder.getBus().unregister(this);
        AppMethodBeat.o(18830);
    }

    private void getIntentExtra() {
        AppMethodBeat.i(18824);
        Intent it = getIntent();
        if (it != null) {
            mGuide = it.getBooleanExtra("FirstGuide", false);
        }
        AppMethodBeat.o(18824);
    }

    private void initView() {
        AppMethodBeat.i(18873);
        View toolbar = findViewById(R.id.layoutTitleBar);
        toolbar.setVisibility(View.GONE);
        setTitle(getString(R.string.cln));
        setLeftButtonIcon(DrawableTintHelper.getTintedDrawable(this, R.drawable.vector_guanbi, R.color.a2a));
        mQDRefreshLayout = findViewById(R.id.qdRefreshRecycleView);
        mQDRefreshLayout.addItemDecoration2(DividerDecoration.fromColor(this, SkinManager2.getColor(R.color.z2), 68, 16));
        // Pull-to-refresh and load-more are both off. More rows come only from per-type
        // title-button taps, so the only loading state is the showLoading call made in onCreate.
        mQDRefreshLayout.setRefreshEnable(false);
        mQDRefreshLayout.setLoadMoreEnable(false);
        mQDRefreshLayout.setEmptyIconAndText(getString(R.string.d_z), R.drawable.v7_ic_empty_msg_or_notice, false);
        // Each content row is a UserViewHolder that receives this activity as its listener, so row
        // button taps arrive in onClick.
        mQDRefreshLayoutAdapter = new QDCommonListAdapter<MicroBlogAuthorUser>(this) {
            @Override
            protected QDCommonListBaseViewHolder createContentItemViewHolder(ViewGroup parent, int viewType) {
                AppMethodBeat.i(23141);
                QDCommonListBaseViewHolder localViewHolder = new UserViewHolder(LayoutInflater.from(ctx)
                        .inflate(R.layout.item_microblog_recom_layout, parent, false), MicroBlogRecomActivity.this);
                AppMethodBeat.o(23141);
                return localViewHolder;
            }
        };
        mQDRefreshLayout.setAdapter(mQDRefreshLayoutAdapter);
        // The guide bar is built only in guide mode: a common divider stacked above a 49dp,
        // centered, bold text. Tapping anywhere on the inner layout calls onGuideClicked, which
        // finishes the activity.
        if (mGuide) {
            FrameLayout mLayoutBottom = findViewById(R.id.layoutBottom);
            LinearLayout mLayoutBottomInner = new LinearLayout(this);
            mLayoutBottomInner.setOrientation(LinearLayout.VERTICAL);
            LayoutInflater.from(this).inflate(R.layout.divider_line_common, mLayoutBottomInner, true);
            TextView mTvGuide = new TextView(this);
            mTvGuide.setText(getString(R.string.b8e));
            mTvGuide.setTextColor(getResColor(R.color.zm));
            // The dimension is already in pixels, so COMPLEX_UNIT_PX keeps it from being scaled a
            // second time.
            mTvGuide.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.vb));
            mTvGuide.setGravity(Gravity.CENTER);
            mTvGuide.getPaint().setFakeBoldText(true);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(49.0F));
            mLayoutBottomInner.addView(mTvGuide, params);
            mLayoutBottom.addView(mLayoutBottomInner);
            mLayoutBottomInner.setOnClickListener(this::onGuideClicked);
        }
        AppMethodBeat.o(18873);
    }

    /**
     * Each flag chooses between a network request and re-emitting the cached list for that type.
     * Page indexes are read at call time, so updateData must raise an index before it calls here.
     */
    private void loadData(boolean isReqBook, boolean isReqRecAccount, boolean isReqRBLMaster,boolean isReqSCMaster) {
        AppMethodBeat.i(18941);
        // zip pairs the first emission of each source and passes the four lists to mergeUserLists
        // in argument order. That order is the order of sections in the displayed list.
        Observable<ArrayList<MicroBlogBaseUser>> observable = Observable.zip(loadSingleTypeData(
                isReqBook, MicroBlogBaseUser.DATA_TYPE_AUTHOR, mAuthorPageIndex),
                loadSingleTypeData(isReqRecAccount, MicroBlogBaseUser.DATA_TYPE_RECOMMENDATION_ACCOUNT, mRecAccountPageIndex),
                loadSingleTypeData(isReqRBLMaster, MicroBlogBaseUser.DATA_TYPE_BRL_MASTER, mRBLMasterPageIndex),
                loadSingleTypeData(isReqSCMaster, MicroBlogBaseUser.DATA_TYPE_SC_MASTER, mSCMasterPageIndex),
                (authorList, recAccountList, masterRBLList, scMasterList) -> mergeUserLists(authorList, recAccountList, masterRBLList,scMasterList));
        // Results are observed on the Android main thread so the adapter can be updated safely.
        // Errors go to onLoadError, which leaves the current list as it is.
        mSubscriptions.add(observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(users -> onUserListLoaded(users), error -> onLoadError(error)));
        AppMethodBeat.o(18941);
    }

    /**
     * Observable.create defers fetchUserList until subscription. pageIndex is captured by value
     * here, so a later change to the field does not affect a request already built.
     */
    private Observable<ArrayList<MicroBlogBaseUser>> loadSingleTypeData(boolean isReqNetwork, int dataType, int pageIndex) {
        AppMethodBeat.i(18959);
        Observable<ArrayList<MicroBlogBaseUser>> objectObservable = Observable.create(emitter ->
                fetchUserList(isReqNetwork, dataType, pageIndex, emitter));
        AppMethodBeat.o(18959);
        return objectObservable;
    }


    /**
     * Every branch emits exactly one list and then completes, which zip needs in order to produce
     * its combined result.
     */
    private void fetchUserList(boolean isReqNetwork, int userType, int pageIndex, ObservableEmitter<ArrayList<MicroBlogBaseUser>> emitter) throws Exception {
        AppMethodBeat.i(19033);
        if (isReqNetwork) {
            MicroBlogApi.k(this, userType, pageIndex, new MicroBlogApi.UserListCallBack() {
                @Override
                public void onError(int code, String msg) {
                    // On failure the cached list for this type is emitted, so the zip still
                    // completes and the other types are not lost. The page index then steps back,
                    // so the next tap asks for the same page again.
                    AppMethodBeat.i(19128);
                    emitter.onNext(getUserListByType(userType));
                    emitter.onComplete();
                    updatePageIndexByType(userType);
                    showToast(msg);
                    AppMethodBeat.o(19128);
                }

                @Override
                public void onSuccess(ArrayList<MicroBlogBaseUser> userList) {
                    AppMethodBeat.i(19116);
                    emitter.onNext(userList);
                    emitter.onComplete();
                    AppMethodBeat.o(19116);
                }

            });
        } else {
            // No request is made: the same cached list instance is emitted, and addSeverList
            // detects that by identity.
            emitter.onNext(getUserListByType(userType));
            emitter.onComplete();
        }
        AppMethodBeat.o(19033);
    }

    /**
     * Returns the live cache instance rather than a copy, and returns null for a type it does not
     * recognize.
     */
    private ArrayList<MicroBlogBaseUser> getUserListByType(int dataType) {
        if (dataType == MicroBlogBaseUser.DATA_TYPE_AUTHOR) {
            return mAuthorUserList;
        } else if (dataType == MicroBlogBaseUser.DATA_TYPE_RECOMMENDATION_ACCOUNT) {
            return mRecAccountUserList;
        } else if (dataType == MicroBlogBaseUser.DATA_TYPE_BRL_MASTER) {
            return mRBLMasterUserList;
        }else if (dataType == MicroBlogBaseUser.DATA_TYPE_SC_MASTER) {
            return mSCMasterUserList;
        }
        return null;
    }

    /**
     * A null result leaves the adapter's existing data in place. Otherwise the whole list is
     * swapped in and redrawn.
     */
    private void onUserListLoaded(ArrayList userList) throws Exception {
        AppMethodBeat.i(19047);
        if (userList != null) {
            mQDRefreshLayoutAdapter.setData(userList);
            mQDRefreshLayoutAdapter.notifyDataSetChanged();
        }
        AppMethodBeat.o(19047);
    }

    /**
     * Only clears the refreshing state; the shown list and the page indexes are left as they are.
     */
    private void onLoadError(Throwable throwable) throws Exception {
        AppMethodBeat.i(19039);
        mQDRefreshLayout.setRefreshing(false);
        AppMethodBeat.o(19039);
    }

    /**
     * Builds a new display list each time from the four caches after updating them. For example, a
     * fresh author page of 5 users plus cached lists of 3, 4 and 2 gives 14 rows, with the authors
     * first.
     */
    private ArrayList mergeUserLists(ArrayList bookUsers,
                                             ArrayList recAccountUsers,
                                             ArrayList rBLMasterUsers,
                                             ArrayList scMasterUsers) throws Exception {
        AppMethodBeat.i(19065);
        ArrayList<MicroBlogBaseUser> allUsers = new ArrayList<>();
        // Each call passes the display list, that type's cache, and the list the zip delivered for
        // that type.
        addSeverList(allUsers, mAuthorUserList, bookUsers);
        addSeverList(allUsers, mRecAccountUserList, recAccountUsers);
        addSeverList(allUsers, mRBLMasterUserList, rBLMasterUsers);
        addSeverList(allUsers, mSCMasterUserList, scMasterUsers);
        AppMethodBeat.o(19065);
        return allUsers;
    }

    private void onGuideClicked(View view) {
        AppMethodBeat.i(19068);
        finish();
        AppClickTracker.trackView(view);
        AppMethodBeat.o(19068);
    }


    /**
     * 添加接口返回的关注列表
     *
     * @param list            用来展示的列表
     * @param originList      添加之前的原始集合
     * @param serverChaseList 接口返回的新数据
     */
    private void addSeverList(ArrayList<MicroBlogBaseUser> list,
                              ArrayList<MicroBlogBaseUser> originList,
                              ArrayList<MicroBlogBaseUser> serverChaseList) {

        AppMethodBeat.i(18955);
        // The cache is replaced only when the response is non-empty and is not the cache itself.
        // On the cached path both references point to the same list, so clearing it first would
        // empty it before addAll. An empty response keeps the previous page showing.
        if (serverChaseList != null && serverChaseList.size() > 0 && originList != serverChaseList) {
            if (originList == null) {
                originList = new ArrayList<>();
            } else {
                originList.clear();
            }
            originList.addAll(serverChaseList);
        }
        // Appends whatever the cache now holds, so a type with no users adds no rows.
        if (originList != null && originList.size() > 0) {
            list.addAll(originList);
        }
        AppMethodBeat.o(18955);
    }


    /**
     * 重置关注某个用户的状态
     *
     * @param userId    用户id
     * @param isChased  是否是关注
     * @param dataList  数据列表
     */
    private void updateChaseStatus(long userId, boolean isChased, ArrayList<MicroBlogBaseUser> dataList) {
        AppMethodBeat.i(18919);
        // Non-positive ids are ignored; this also covers the -1 that handleEvent uses when an
        // event carries no parameters.
        if (userId <= 0) {
            AppMethodBeat.o(18919);
            return;
        }
        int dataCount = dataList == null ? 0 : dataList.size();
        // Nulls are skipped. The loop stops at the first matching user only when the adapter
        // exists.
        for (int i = 0; i < dataCount; i++) {
            MicroBlogBaseUser currentUser = dataList.get(i);
            if (currentUser == null) {
                continue;
            }
            if (currentUser.getUserId() == userId) {
                currentUser.setChased(isChased);
                if (mQDRefreshLayoutAdapter != null) {
                    mQDRefreshLayoutAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
        AppMethodBeat.o(18919);
    }

    /**
     * 关注用户
     *
     * @param userItem 用户信息
     */
    private void chasedUser(MicroBlogBaseUser userItem) {
        AppMethodBeat.i(19020);
        // A null user or a logged-out state sends no request; the logged-out case starts login
        // instead.
        if (userItem == null) {
            AppMethodBeat.o(19020);
            return;
        }
        if (!isLogin()) {
            login();
            AppMethodBeat.o(19020);
            return;
        }
        // The current state is captured before the request and sent with it. On success the flag
        // is flipped, so a user with isBeChased true becomes false.
        final boolean isChased = userItem.isBeChased();
        MicroBlogApi.a(this, userItem.getUserId(), isChased, new QDHttpCallbackForData<JSONObject>() {
            @Override
            public void onError(int code, String msg) {
                AppMethodBeat.i(20140);
                showToast(msg);
                AppMethodBeat.o(20140);
            }

            @Override
            public boolean onLogout() {
                AppMethodBeat.i(20143);
                login();
                AppMethodBeat.o(20143);
                return false;
            }

            @Override
            public void onSuccess(JSONObject result, String msg, int code) {
                AppMethodBeat.i(20137);
                showToast(msg);
                userItem.setChased(!isChased);
                mQDRefreshLayoutAdapter.notifyDataSetChanged();
                // RESULT_OK lets the launching screen know that at least one follow state changed.
                setResult(Activity.RESULT_OK);
                AppMethodBeat.o(20137);
            }
        });
        AppMethodBeat.o(19020);
    }


    /**
     * Raises only the matching type's page and fetches only that type; the other three reuse their
     * caches in the merged list. For example, author page 1 becomes 2 and then loadData(true,
     * false, false, false) runs. An unknown type does nothing.
     */
    private void updateData(int dateType) {
        AppMethodBeat.i(19015);
        if (dateType == MicroBlogBaseUser.DATA_TYPE_AUTHOR) {
            mAuthorPageIndex++;
            loadData(true, false, false,false);
        } else if (dateType == MicroBlogBaseUser.DATA_TYPE_RECOMMENDATION_ACCOUNT) {
            mRecAccountPageIndex++;
            loadData(false, true, false,false);
        } else if (dateType == MicroBlogBaseUser.DATA_TYPE_BRL_MASTER) {
            mRBLMasterPageIndex++;
            loadData(false, false, true,false);
        } else if (dateType == MicroBlogBaseUser.DATA_TYPE_SC_MASTER) {
            mSCMasterPageIndex++;
            loadData(false, false, false,true);
        }
        AppMethodBeat.o(19015);
    }

    /**
     * Undoes updateData's increment after a failed request, and Math.max keeps the index at 1 or
     * above, so page 1 stays at 1.
     */
    private void updatePageIndexByType(int dataType) {
        AppMethodBeat.i(18989);
        if (dataType == MicroBlogBaseUser.DATA_TYPE_AUTHOR) {
            mAuthorPageIndex = Math.max(1,mAuthorPageIndex - 1);
        } else if (dataType == MicroBlogBaseUser.DATA_TYPE_RECOMMENDATION_ACCOUNT) {
            mRecAccountPageIndex = Math.max(1,mRecAccountPageIndex - 1);
        } else if (dataType == MicroBlogBaseUser.DATA_TYPE_BRL_MASTER) {
            mRBLMasterPageIndex = Math.max(1,mRBLMasterPageIndex - 1);
        } else if (dataType == MicroBlogBaseUser.DATA_TYPE_SC_MASTER) {
            mSCMasterPageIndex = Math.max(1,mSCMasterPageIndex - 1);
        }
        AppMethodBeat.o(18989);
    }

    /**
     * 处理eventBus回调
     */
    @Subscribe
    public void handleEvent(BaseParam baseParam) {
        AppMethodBeat.i(18899);
        if(baseParam==null){
            AppMethodBeat.o(18899);
            return;
        }
        Object[] objects= baseParam.getParams();
        switch (baseParam.getEventCode()) {
            // user chased
            case 801:
                // Starts at -1 so that an event without parameters is rejected by
                // updateChaseStatus. The first parameter is cast to long, so it is expected to be
                // a boxed Long.
                long userId = -1;
                if (objects != null && objects.length >= 1) {
                    userId = (long) objects[0];
                }
                // The same user may appear in more than one type's list, so all four caches are
                // updated.
                updateChaseStatus(userId, true, mAuthorUserList);
                updateChaseStatus(userId, true, mRecAccountUserList);
                updateChaseStatus(userId, true, mRBLMasterUserList);
                updateChaseStatus(userId, true, mSCMasterUserList);
                break;
            // user unchased
            case 802:
                userId = -1;
                if (objects != null && objects.length >= 1) {
                    userId = (long) objects[0];
                }
                updateChaseStatus(userId, false, mAuthorUserList);
                updateChaseStatus(userId, false, mRecAccountUserList);
                updateChaseStatus(userId, false, mRBLMasterUserList);
                updateChaseStatus(userId, false, mSCMasterUserList);
                break;
            default:
                break;
        }
        AppMethodBeat.o(18899);
    }

}
