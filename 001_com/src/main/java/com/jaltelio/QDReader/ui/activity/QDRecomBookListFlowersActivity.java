/*
 * Shows a paged list of flower entries for one book list, in one of two layouts picked by the
 * "isSelfCreate" intent extra (default true). In that mode a collapsing header shows totals;
 * otherwise a title bar and a user info area show the signed-in user's own count. onCreate reads
 * the extras, lets initView bind views for the mode, wires the adapter and listeners, then calls
 * loadData(true). loadData requests 20 entries for the current page, parses the reply with Gson,
 * appends it to the shared list, hands it to the adapter and repositions the empty prompt. Refresh
 * resets page to 1; loadMore advances it first.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qd.ui.component.helper.StatusBarUtil;
import com.qd.ui.component.util.DrawableTintHelper;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.api.BookNetApi;
import com.jaltelio.QDReader.component.fonts.FontHelper;
import com.jaltelio.QDReader.component.network.JsonHttpCallback;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.jaltelio.QDReader.repository.entity.recombooklist.FlowerBean;
import com.jaltelio.QDReader.repository.entity.recombooklist.FlowerslistBean;
import com.jaltelio.QDReader.repository.entity.recombooklist.MyFlower;
import com.jaltelio.QDReader.repository.util.ValueUtil;
import com.jaltelio.QDReader.ui.adapter.BookListFlowersAdapter;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.ixlefen.component.imageloader.YWImageLoader;

import app.skin.SkinManager2;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Serves as its own click, refresh and load-more listener. Fields cover both layouts, but only one
 * mode's views get bound, so the footer views stay null when isSelfCreate is true.
 */
public class QDRecomBookListFlowersActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, QDSuperRefreshLayout.OnLoadMoreListener
{
    /**
     * One-based page sent with each request. onRefresh and onActivityResult reset it to 1,
     * loadMore increments it before loading, and a failed load-more decrements it again so the
     * same page is asked for next time.
     */
    private int page = 1;
    /**
     * Comes from the "bookListId" extra, -1 when absent; sent with every request and passed to
     * configActivityData as a string.
     */
    private long bookListId;

    private ImageView mBack;
    private TextView mTitleTv;
    private TextView mSubTitleTv;
    private QDSuperRefreshLayout mQDRefreshLayout;
    private BookListFlowersAdapter adapter;
    /**
     * Entries gathered across all loaded pages, created lazily in loadData. A refresh clears it
     * only once a successful reply arrives, so old rows stay until then.
     */
    private List<FlowerBean> list;
    private Gson mGson;
    private TextView mFlowerAmount;
    private TextView mFlowerUserCount;
    private TextView mEmptyPrompt;

    private ImageView userAvatorFooter;
    private TextView userNameFooter;
    private TextView myFlowerCountFooter;
    private TextView loginTv;

    private AppBarLayout appbar;
    private View alphaView;
    private View topTitleLayout;
    private View createTitleLayout;
    private ImageView createBack;
    private TextView createTitle;
    /**
     * Set in onCreate before initView runs; it picks the layout, is sent as a request parameter,
     * configures the adapter and decides whether the footer views exist.
     */
    private boolean isSelfCreate;

    /**
     * Needs setContentView to have run and isSelfCreate to be set, since the branch below reads
     * it.
     */
    private void initView() {

        mEmptyPrompt = (TextView) findViewById(R.id.text_empty_prompt);
        mFlowerAmount = (TextView) findViewById(R.id.fans_amount);
        mFlowerUserCount = (TextView) findViewById(R.id.fans_name);
        mBack = (ImageView) findViewById(R.id.btnBack);
        mTitleTv = (TextView) findViewById(R.id.tvTitle);
        mSubTitleTv = (TextView) findViewById(R.id.subTitleTv);
        appbar = (AppBarLayout) findViewById(R.id.appbar);
        alphaView = findViewById(R.id.alphaView);
        topTitleLayout = findViewById(R.id.topTitleLayout);
        createTitleLayout = findViewById(R.id.createTitleLayout);

        mQDRefreshLayout = (QDSuperRefreshLayout) findViewById(R.id.qdrefresh);
        View userInfoLayout = findViewById(R.id.userInfoLayout);
        View masterheaderlayout = findViewById(R.id.masterHeaderLayout);

        appbar.setVisibility(View.VISIBLE);
        mQDRefreshLayout.showLoading();

        createBack = findViewById(R.id.createBtnBack);
        createTitle = findViewById(R.id.createTvTitle);
        if (isSelfCreate) {
            DrawableTintHelper.setTintedDrawable(this, mBack, R.drawable.vector_zuojiantou, R.color.y0);
            createTitle.setText(getResources().getString(R.string.v6));
            createTitle.setTextColor(SkinManager2.getColorWithContext(this,R.color.y0));
            masterheaderlayout.setVisibility(View.VISIBLE);
            topTitleLayout.setVisibility(View.GONE);
            createTitleLayout.setVisibility(View.VISIBLE);
            userInfoLayout.setVisibility(View.GONE);
            // Both branches pass empty text and a zero icon here, while mEmptyPrompt receives the
            // mode's message and is placed by updateEmptyPrompt.
            mQDRefreshLayout.setEmptyIconAndText("", 0, false);
            mEmptyPrompt.setText(getString(R.string.v1));
            // No bottom padding here; only the mode that shows userInfoLayout reserves the n2
            // dimension below the list.
            mQDRefreshLayout.setPadding(0, 0, 0, 0);
            // Rebinds these two fields to the header views, replacing the views found at the top
            // of the method, so later count updates land in the header.
            mFlowerAmount = (TextView) findViewById(R.id.mFlowerAmount);
            mFlowerUserCount = (TextView) findViewById(R.id.mFlowerUserCount);
        } else {
            DrawableTintHelper.setTintedDrawable(this, mBack, R.drawable.vector_zuojiantou, R.color.a2a);
            mTitleTv.setText(getResources().getString(R.string.uq));
            mTitleTv.setTextColor(SkinManager2.getColorWithContext(this,R.color.a2a));
            masterheaderlayout.setVisibility(View.GONE);
            topTitleLayout.setVisibility(View.VISIBLE);
            createTitleLayout.setVisibility(View.GONE);
            mSubTitleTv.setVisibility(View.VISIBLE);

            userInfoLayout.setVisibility(View.VISIBLE);
            mQDRefreshLayout.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.n2));
            mQDRefreshLayout.setEmptyIconAndText("", 0, false);
            mEmptyPrompt.setText(getString(R.string.v2));
            userAvatorFooter = (ImageView) findViewById(R.id.userAvator);
            userNameFooter = (TextView) findViewById(R.id.userName);
            myFlowerCountFooter = (TextView) findViewById(R.id.myFlowerCount);
            loginTv = (TextView) findViewById(R.id.loginTv);
        }
        mBack.setOnClickListener(this);
        createBack.setOnClickListener(this);
    }

    /**
     * Always fetches the page currently held in page; callers adjust page before calling.
     */
    private void loadData(final boolean isRefresh) {
        if (null == list) {
            list = new ArrayList<>();
        }

        if (isRefresh) {
            // A refresh re-enables load-more in case an earlier empty page had marked the list as
            // finished.
            mQDRefreshLayout.setLoadMoreComplete(false);
        }
        BookNetApi.p(this, isSelfCreate, 20, page, bookListId, new JsonHttpCallback() {
            @Override
            public void onFailed(QDHttpResp resp, String errorMsg) {
                // Stops the spinner for both refresh and load-more failures.
                mQDRefreshLayout.setRefreshing(false);
                if (!isRefresh) {
                    // Undoes the increment made by loadMore; a failed refresh keeps page at 1.
                    page--;
                }
                QDToast.show(QDRecomBookListFlowersActivity.this, errorMsg, Toast.LENGTH_LONG);
                mQDRefreshLayout.setLoadingError(errorMsg);
                // The footer views only exist when viewing someone else's list, so they are
                // touched only then; a signed-out user gets a login prompt wired to login().
                if (!isSelfCreate){
                    if (isLogin()) {
                        userAvatorFooter.setVisibility(View.GONE);
                        myFlowerCountFooter.setVisibility(View.GONE);
                        loginTv.setVisibility(View.GONE);
                    } else {
                        userAvatorFooter.setVisibility(View.GONE);
                        myFlowerCountFooter.setVisibility(View.GONE);
                        loginTv.setVisibility(View.VISIBLE);
                        loginTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                login();
                            }
                        });
                        userNameFooter.setText(R.string.c_5);
                    }
                }
            }

            @Override
            public void onJsonSuccess(JSONObject data, String msg, int status) {
                // When data is null only the spinner stops; list and views keep their state.
                mQDRefreshLayout.setRefreshing(false);
                if (data != null) {
                    // The anonymous TypeToken subclass keeps the generic argument FlowerslistBean,
                    // which a plain class literal would lose to erasure.
                    Type type = new TypeToken<ServerResponse<FlowerslistBean>>() {
                    }.getType();
                    ServerResponse<FlowerslistBean> serverResponse = mGson.fromJson(data.toString(), type);
                    if (serverResponse != null) {
                        FlowerslistBean bean = serverResponse.data;
                        if (bean != null) {
                            if (serverResponse.code == ServerResponse.RESULT_OK) {
                                // A refresh clears old rows only now, then updates header or
                                // footer before the new rows are appended below.
                                if (isRefresh) {
                                    list.clear();
                                    showHeaderOrFooter(bean);
                                } else {
                                    // A null entry list counts as size 0; load-more is marked
                                    // complete based on whether this page came back empty via
                                    // ValueUtil.isZero. A page of 5 leaves it enabled, so one more
                                    // request is made before the end is detected.
                                    int size = bean.getFlowerBeans()==null?0:bean.getFlowerBeans().size();
                                    mQDRefreshLayout.setLoadMoreComplete(ValueUtil.isZero(size));
                                }
                                if (serverResponse.data != null && serverResponse.data.getFlowerBeans() != null) {
                                    // The same list instance is passed to the adapter after each
                                    // append, so it holds every page loaded so far.
                                    list.addAll(serverResponse.data.getFlowerBeans());
                                    adapter.setData(list);
                                } else {
                                    // An empty load-more page changes nothing here; only an empty
                                    // refresh resets the count to 0 and shows the empty state.
                                    if (isRefresh) {
                                        setFlowerNum(String.format(getResources().getString(R.string.us), 0));
                                        mQDRefreshLayout.setIsEmpty(true);
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            } else {
                                // A non-OK code shows a zero count and empty state but does not
                                // clear list.
                                setFlowerNum(String.format(getResources().getString(R.string.us), 0));
                                mQDRefreshLayout.setIsEmpty(true);
                                adapter.notifyDataSetChanged();
                            }
                            // Runs for every reply that carried a bean, with offset 0, since the
                            // header may not have moved.
                            updateEmptyPrompt();
                        } else {
                            setFlowerNum(String.format(getResources().getString(R.string.us), 0));
                            mQDRefreshLayout.setIsEmpty(true);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // An unparsable reply shows the error state with the server message.
                        mQDRefreshLayout.setLoadingError(msg);
                    }
                }
            }
        });
    }

    @Override
    public void loadMore() {
        // Increments before loading so the request asks for the next page; onFailed rolls it back.
        page ++;
        loadData(false);
    }

    @Override
    public void login() {
        // Stops the spinner first so it is not left running while the base class handles login.
        mQDRefreshLayout.setRefreshing(false);
        super.login();
    }

    private void setFlowerNum(String num){
        // The footer only exists for lists created by other users
        if (myFlowerCountFooter == null) {
            return;
        }
        SpannableString spannableString = new SpannableString(num);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(SkinManager2.getColor(R.color.zm));
        // Colours from index 3 to just before the last character. For a 10 character string that
        // covers indices 3 to 8; num must be at least 4 characters or setSpan rejects the range.
        spannableString.setSpan(foregroundColorSpan, 3, spannableString.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        myFlowerCountFooter.setText(spannableString);
    }

    /**
     * Called only with a non-null MyFlower from showHeaderOrFooter.
     */
    private void setFooterView(MyFlower bean){
        if (isLogin()) {
            userAvatorFooter.setVisibility(View.VISIBLE);
            myFlowerCountFooter.setVisibility(View.VISIBLE);
            loginTv.setVisibility(View.GONE);
            userNameFooter.setText(getResources().getString(R.string.cqu));
            YWImageLoader.loadCircleCrop(userAvatorFooter, bean.getUserHeader(), R.drawable.alv, R.drawable.alv);
            int flowerCount = 0;
            // Zero or negative counts show as 0; a count of -2 displays 0, a count of 7 displays
            // 7.
            if (bean.getFlowerCount()>0){
                flowerCount = bean.getFlowerCount();
            }
            setFlowerNum(String.format(getResources().getString(R.string.us), flowerCount));
        } else {
            userAvatorFooter.setVisibility(View.GONE);
            myFlowerCountFooter.setVisibility(View.GONE);
            loginTv.setVisibility(View.VISIBLE);
            loginTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    login();
                }
            });
            userNameFooter.setText(R.string.c_5);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request code 100 with RESULT_OK reloads from page 1, the same as a
        // pull-to-refresh.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            page = 1;
            loadData(true);
        }
    }


    @Override
    public void onClick(View v) {
        // Each back button closes the screen; only one of them is visible in a given mode.
        switch (v.getId()) {
            case R.id.btnBack:
            case R.id.createBtnBack:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v7_recom_booklist_flowers_activity);
        setTransparent(true);
        bookListId = getIntent().getLongExtra("bookListId", -1);
        // Defaults to true, so a launch without this extra gets the owner layout.
        isSelfCreate = getIntent().getBooleanExtra("isSelfCreate",true);
        initView();
        mSubTitleTv.setTextColor(SkinManager2.getColorWithContext(this,R.color.a2a));
        if (isSelfCreate) {
            StatusBarUtil.setStatusBarDarkMode(this, false);
            // Starts the user count at 0 until the first reply fills it in showHeaderOrFooter.
            mFlowerUserCount.setText(String.format(getResources().getString(R.string.v5), 0));
            // Only the owner layout reacts to header scrolling. lastRatio lets repeated offsets
            // skip all restyling.
            appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                float lastRatio = 0;
                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                    // Collapse ratio of the header, 0 = expanded, 1 = collapsed
                    float ratio = Math.abs(i) / (float)(appBarLayout.getHeight() - alphaView.getHeight());
                    // Example: app bar 600 px, alphaView 150 px, range 450. An offset of -225
                    // gives 0.5, which rounds to 1 and applies collapsed styling; -100 gives about
                    // 0.22, rounding to 0. Values rounding to neither leave styling unchanged.
                    if (lastRatio == ratio) return;
                    lastRatio = ratio;
                    if (Math.round(ratio) == 0) {
                        StatusBarUtil.setStatusBarDarkMode(QDRecomBookListFlowersActivity.this, false);
                        // Pull-to-refresh is allowed only near the expanded state and turned off
                        // once the header is mostly collapsed.
                        mQDRefreshLayout.setRefreshEnable(true);
                        // The tint is posted to createBack's message queue rather than applied at
                        // once.
                        createBack.post(new Runnable() {
                            @Override
                            public void run() {
                                DrawableTintHelper.setTintedDrawable(QDRecomBookListFlowersActivity.this, createBack, R.drawable.vector_zuojiantou, R.color.aj);
                            }
                        });
                        createTitle.setTextColor(SkinManager2.getColorWithContext(QDRecomBookListFlowersActivity.this,R.color.aj));
                    } else if (Math.round(ratio) == 1) {
                        StatusBarUtil.setStatusBarDarkMode(QDRecomBookListFlowersActivity.this, true);
                        mQDRefreshLayout.setRefreshEnable(false);
                        createBack.post(new Runnable() {
                            @Override
                            public void run() {
                                DrawableTintHelper.setTintedDrawable(QDRecomBookListFlowersActivity.this, createBack, R.drawable.vector_zuojiantou, R.color.a2a);
                            }
                        });
                        createTitle.setTextColor(SkinManager2.getColorWithContext(QDRecomBookListFlowersActivity.this,R.color.a2a));
                    }
                    createTitle.setAlpha(1);
                    // alphaView fades in with the ratio, while the title layout and alphaView are
                    // shifted down by the scrolled amount so they stay in place as the bar moves
                    // up.
                    alphaView.setAlpha(ratio);
                    createTitleLayout.setTranslationY(-i);
                    alphaView.setTranslationY(-i);
                    // Keeps the empty prompt centred in the visible space as the header moves.
                    updateEmptyPrompt(i);
                }
            });
        } else {
            // The non-owner layout has no scroll listener, so its status bar, alphaView and titles
            // are fixed here.
            StatusBarUtil.setStatusBarDarkMode(this, true);
            mTitleTv.setTextColor(SkinManager2.getColorWithContext(this,R.color.a2a));
            mSubTitleTv.setVisibility(View.VISIBLE);
            alphaView.setAlpha(1);
            mSubTitleTv.setAlpha(1);
            mTitleTv.setAlpha(1);
            DrawableTintHelper.setTintedDrawable(this, mBack, R.drawable.vector_zuojiantou, R.color.a2a);
        }
        mQDRefreshLayout.setIsEmpty(false);
        mQDRefreshLayout.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mQDRefreshLayout.getQDRecycleView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // When scrolling stops at the top of the list, the app bar expands with
                    // animation so the header does not stay collapsed above the first row.
                    if (!recyclerView.canScrollVertically(-1)) {
                        appbar.setExpanded(true, true);
                    }
                }
            }
        });
        // mGson must exist before loadData runs, because the reply callback parses with it.
        if (mGson == null) {
            mGson = new Gson();
        }
        if (adapter == null) {
            adapter = new BookListFlowersAdapter(this);
            // The mode is set on the adapter before it is attached to the refresh layout below.
            adapter.setSelfCreated(isSelfCreate);
        }
        mQDRefreshLayout.setAdapter(adapter);
        mQDRefreshLayout.setOnRefreshListener(this);
        mQDRefreshLayout.setOnLoadMoreListener(this);
        // Loading starts only after the adapter and listeners are attached, since the callback
        // uses both.
        loadData(true);
        Map<String, Object> configMap = new HashMap<>();
        configMap.put("bookListId", String.valueOf(bookListId));
        configActivityData(this, configMap);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Called only from a successful refresh, before the caller appends the new rows.
     */
    private void showHeaderOrFooter(FlowerslistBean bean) {
        if (null == bean) return;
        if (isSelfCreate) {
            // Total flower count goes into the header in the number typeface; the user count fills
            // the v5 format string.
            mFlowerAmount.setText(String.valueOf(bean.getFlowerCount()));
            FontHelper.setNumberTypeface(mFlowerAmount);
            mFlowerUserCount.setText(String.format(getResources().getString(R.string.v5), bean.getFlowerUserCount()));
            // Marks the layout empty and notifies the adapter; the caller's append that follows
            // supplies any rows.
            mQDRefreshLayout.setIsEmpty(true);
            adapter.notifyDataSetChanged();
        } else {
            if (isLogin()) {
                userAvatorFooter.setVisibility(View.VISIBLE);
                myFlowerCountFooter.setVisibility(View.VISIBLE);
                loginTv.setVisibility(View.GONE);
            } else {
                userAvatorFooter.setVisibility(View.GONE);
                myFlowerCountFooter.setVisibility(View.GONE);
                loginTv.setVisibility(View.VISIBLE);
                loginTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        login();
                    }
                });
                userNameFooter.setText(R.string.c_5);
            }
            // Subtitle is the user count followed directly by the bzm string.
            mSubTitleTv.setText(bean.getFlowerUserCount() + getResources().getString(R.string.bzm));
            MyFlower myFlower = bean.getMyFlower();
            // With no MyFlower in the reply the footer shows a count of 0 and the empty state.
            if (myFlower == null) {
                setFlowerNum(String.format(getResources().getString(R.string.us), 0));
                mQDRefreshLayout.setIsEmpty(true);
                adapter.notifyDataSetChanged();
            } else {
                setFooterView(myFlower);
            }
        }
    }

    private void updateEmptyPrompt() {
        // Offset 0 treats the app bar as fully expanded.
        updateEmptyPrompt(0);
    }

    // Centers the empty prompt in the visible area below the app bar
    private void updateEmptyPrompt(int verticalOffset){
        // A null or empty list shows the prompt; any rows hide it.
        if (null == list || list.isEmpty()){
            mEmptyPrompt.setVisibility(View.VISIBLE);
            // Example: refresh layout 1200 px, app bar 400, offset 0, prompt 40 gives (1200 + 400
            // + 0 - 40) / 2 = 780. Collapsing by 200 (offset -200) gives 680, moving the prompt up
            // with the header. Integer division drops any half pixel.
            int offset = (mQDRefreshLayout.getMeasuredHeight() + appbar.getHeight() + verticalOffset - mEmptyPrompt.getHeight())/2;
            mEmptyPrompt.setTranslationY(offset);
        } else {
            mEmptyPrompt.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh() {
        // Resets to the first page before reloading, so the refreshed list replaces rather than
        // extends the old one.
        page = 1;
        loadData(true);
    }
}
