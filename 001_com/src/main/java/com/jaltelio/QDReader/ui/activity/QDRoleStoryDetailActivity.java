/*
 * Shows a paged list of stories about one role in one book, with a header of master and
 * contributor lists, and lets the user like stories, refresh, load further pages and open a
 * contribution screen. onCreate reads the book and role ids from the intent, builds the views,
 * adapter and listeners, then calls getRoleStoryDetail for the first page. getRoleStoryDetail is
 * the one loader. A refresh resets pageIndex to 1 and clears the shared mStoryItems list, while
 * load-more increments pageIndex and appends to it. The adapter holds that same list, so every
 * change is followed by notifyDataSetChanged. A like changes a story item in place, and a
 * successful contribution triggers a full refresh.
 */
package com.jaltelio.QDReader.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qd.ui.component.helper.StatusBarUtil;
import com.qd.ui.component.util.DrawableTintHelper;
import com.qd.ui.component.widget.QDUITopBar;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.api.BookRoleApi;
import com.jaltelio.QDReader.component.api.CommonApi;
import com.jaltelio.QDReader.component.api.CommentConfigApi;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.entity.RoleStoryItem;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.jaltelio.QDReader.repository.entity.role.RoleStoryDetail;
import com.jaltelio.QDReader.ui.adapter.QDRoleStoryDetailAdapter;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.jaltelio.QDReader.util.QDSafeBindUtils;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class QDRoleStoryDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, QDSuperRefreshLayout.OnLoadMoreListener, View.OnClickListener {
    /**
     * Created in setAdapter; it reads the ids at construction, so it must be built after onCreate
     * has read the intent.
     */
    private QDRoleStoryDetailAdapter mAdapter;
    private long mBookId;
    private RelativeLayout mBottomLayout;
    private QDUITopBar topBar;
    private QDSuperRefreshLayout mRefreshLayout;
    /**
     * Replaced by each successful page load, load-more included, so its count, help fields and
     * lists come from the most recent page.
     */
    private RoleStoryDetail mRoleStoryDetail;
    private long mRoleId;
    /**
     * Handed to the adapter by setStoryItems, so it is only cleared and appended to, never
     * replaced.
     */
    private List<RoleStoryItem> mStoryItems;
    private LinearLayout mTopLayout;
    /**
     * 1-based number of the page last requested; load-more bumps it before the request and rolls
     * it back by one when that request fails.
     */
    private int pageIndex;
    /**
     * Keeps updateTopBar from adding a second help button on later refreshes.
     */
    private boolean mHelpButtonAdded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(18240);
        super.onCreate(savedInstanceState);
        // Must exist before setAdapter, which passes this list to the adapter.
        mStoryItems = new ArrayList<>();
        setContentView(R.layout.activity_role_story_detail);
        Intent intent = getIntent();
        // Both ids stay 0 when the intent or its extras are missing.
        if (intent != null) {
            mBookId = intent.getLongExtra("BOOK_ID", 0);
            mRoleId = intent.getLongExtra("ROLE_ID", 0);
        }
        setTransparent(true);
        StatusBarUtil.setStatusBarDarkMode(this, false);
        findViews();
        setAdapter();
        addListener();
        // The first load shows the full loading view and starts at page 1.
        getRoleStoryDetail(true, true);
        configActivityData(this, new HashMap<>());
        AppMethodBeat.o(18240);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

    private void addListener() {
        AppMethodBeat.i(18282);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        mBottomLayout.setOnClickListener(this);
        mRefreshLayout.getQDRecycleView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                AppMethodBeat.i(20236);
                super.onScrolled(recyclerView, dx, dy);
                // Once the list has scrolled at least the length_16 dimension, the top layout gets
                // the ep background; above that threshold it is cleared again.
                int height = getResources().getDimensionPixelOffset(com.ixlefen.ywlogin.ui.R.dimen.length_16);
                // Total distance scrolled from the top of the list, not this event's dy, so the
                // result does not depend on how many scroll events arrived.
                int scrollY = recyclerView.computeVerticalScrollOffset();//垂直高度
                if (scrollY >= height) {
                    mTopLayout.setBackgroundDrawable(ContextCompat.getDrawable(QDRoleStoryDetailActivity.this,
                            R.drawable.ep));
                } else {
                    mTopLayout.setBackgroundDrawable(null);
                }
                AppMethodBeat.o(20236);
            }
        });
        AppMethodBeat.o(18282);
    }

    private void findViews() {
        AppMethodBeat.i(18260);
        mBottomLayout = findViewById(R.id.bottom_layout);
        mRefreshLayout = findViewById(R.id.recycler_view);
        mTopLayout = findViewById(R.id.top_layout);
        topBar = findViewById(R.id.topBar);
        // Back arrow tinted with the y0 color; tapping it finishes the screen through onBackClick.
        topBar.addLeftImageFromDrawable(DrawableTintHelper.getTintedDrawableByRes(this,
                R.drawable.vector_zuojiantou, R.color.y0))
                .setOnClickListener(v -> onBackClick(v));
        topBar.setTitle(getString(R.string.aar));
        topBar.setTitleColor(getResColor(R.color.y0));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        AppMethodBeat.o(18260);
    }

    private void setAdapter() {
        AppMethodBeat.i(18270);
        mRefreshLayout.setIsEmpty(false);
        // mBookId and mRoleId are already set here because onCreate reads the intent before
        // calling this method.
        mAdapter = new QDRoleStoryDetailAdapter(this, mBookId, mRoleId);
        mAdapter.setStoryItems(mStoryItems);
        mRefreshLayout.setAdapter(mAdapter);
        AppMethodBeat.o(18270);
    }

    /**
     * Other screens open this one here; the extra keys must match the ones onCreate reads.
     */
    public static void start(Context context, long bookId, long roleId) {
        AppMethodBeat.i(18218);
        Intent intent = new Intent(context, QDRoleStoryDetailActivity.class);
        intent.putExtra("BOOK_ID", bookId);
        intent.putExtra("ROLE_ID", roleId);
        context.startActivity(intent);
        AppMethodBeat.o(18218);
    }

    private void onBackClick(View v) {
        AppMethodBeat.i(18368);
        finish();
        AppClickTracker.trackView(v);
        AppMethodBeat.o(18368);
    }

    private void updateTopBar() {
        AppMethodBeat.i(18334);
        // Called only after a successful refresh, but guards against having no data yet.
        if (mRoleStoryDetail == null) {
            AppMethodBeat.o(18334);
            return;
        }
        StringBuffer stringBuffer = new StringBuffer();
        // Subtitle is the story count followed by the csr string; a count of 45 gives "45" plus
        // that suffix.
        stringBuffer.append(mRoleStoryDetail.getStoryCount()).append(getString(R.string.csr));

        topBar.setSubTitle(stringBuffer.toString());
        topBar.setSubTitleColor(getResColor(R.color.y0));
        // The help button is added once, and only when the help title is not blank.
        if (!mHelpButtonAdded && !StringUtils2.isBlank(mRoleStoryDetail.getHelpTitle())) {
            mHelpButtonAdded = true;
            topBar.addRightTextButtonWithText(getResColor(R.color.y0),
                    mRoleStoryDetail.getHelpTitle())
                    .setOnClickListener(v -> onHelpClick(v));
        }
        AppMethodBeat.o(18334);
    }

    private void onHelpClick(View v) {
        AppMethodBeat.i(18363);
        // A help button without an action URL does nothing except record the click.
        if (mRoleStoryDetail != null && mRoleStoryDetail.getHelpActionUrl() != null) {
            openUrl(mRoleStoryDetail.getHelpActionUrl());
        }
        AppClickTracker.trackView(v);
        AppMethodBeat.o(18363);
    }

    /**
     * Toggles the like state of one story. A user who is not logged in is sent to login and no
     * request is made. The request asks for the opposite of the current isLike: 1 becomes 0, and
     * any other value becomes 1.
     */
    public void doLike(RoleStoryItem storyItem) {
        AppMethodBeat.i(18296);
        if (storyItem == null) {
            AppMethodBeat.o(18296);
            return;
        }
        if (!isLogin()) {
            login();
            AppMethodBeat.o(18296);
            return;
        }
        CommonApi.likeOrUnlike(QDRoleStoryDetailActivity.this, 104, mRoleId,
                storyItem.getStoryId(),
                storyItem.getIsLike() == 1 ? 0 : 1,
                new ResultCallback() {
                    @Override
                    public void onError(QDHttpResp error) {
                        AppMethodBeat.i(18747);
                        QDToast.show(QDRoleStoryDetailActivity.this, error.getErrorMessage(), Toast.LENGTH_SHORT);
                        AppMethodBeat.o(18747);
                    }

                    @Override
                    public void onSuccess(QDHttpResp result) {
                        int code;
                        AppMethodBeat.i(18739);
                        JSONObject json = result.toJsonObject();
                        if (json == null) {
                            AppMethodBeat.o(18739);
                            return;
                        }
                        // Result 0 means the server accepted the change; any other code only shows
                        // the server's Message and leaves the item unchanged.
                        if ((code = json.optInt("Result")) == 0) {
                            // The count is adjusted before isLike is flipped, because both
                            // expressions read the old isLike: isLike 1 with count 10 becomes
                            // count 9 and isLike 0. Reversing these two statements would move the
                            // count the wrong way.
                            storyItem.setLikeCount(storyItem.getIsLike() == 1 ? storyItem.getLikeCount() - 1 :
                                    storyItem.getLikeCount() + 1);
                            storyItem.setIsLike(storyItem.getIsLike() == 1 ? 0 : 1);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            QDToast.show(QDRoleStoryDetailActivity.this, json.optString("Message"), Toast.LENGTH_SHORT);
                        }
                        AppMethodBeat.o(18739);
                    }
                });
        AppMethodBeat.o(18296);
    }

    /**
     * Loads one page of 20 stories. isRefresh chooses between restarting at page 1 and appending
     * the next page; showLoading adds the full loading view.
     */
    public void getRoleStoryDetail(boolean isRefresh, boolean showLoading) {
        AppMethodBeat.i(18311);
        if (showLoading) {
            mRefreshLayout.showLoading();
        }
        if (isRefresh) {
            pageIndex = 1;
            // A refresh re-enables load-more that an earlier last page may have switched off.
            mRefreshLayout.setLoadMoreEnable(true);
            mRefreshLayout.setLoadMoreComplete(false);
        } else {
            pageIndex++;
        }
        // The page size of 20 must match the 20 used below to detect the last page.
        BookRoleApi.getRoleStoryList(this, mBookId, mRoleId, pageIndex, 20, new ResultCallback() {
            @Override
            public void onError(QDHttpResp error) {
                AppMethodBeat.i(23901);
                // Only load-more rolls back, so the same page is asked for again next time; a
                // refresh keeps pageIndex at 1.
                if (!isRefresh) {
                    pageIndex--;
                }
                mRefreshLayout.setRefreshing(false);
                mRefreshLayout.setLoadingError(error.getErrorMessage());
                QDToast.show(QDRoleStoryDetailActivity.this, error.getErrorMessage(), Toast.LENGTH_SHORT);
                AppMethodBeat.o(23901);
            }

            @Override
            public void onSuccess(QDHttpResp result) {
                AppMethodBeat.i(23887);
                mRefreshLayout.setRefreshing(false);
                // A null or unsuccessful result only stops the spinner; no error is shown and
                // pageIndex is not rolled back.
                if (result != null && result.isSuccess()) {
                    try {

                        Gson gson = new Gson();
                        ServerResponse<RoleStoryDetail> response = gson.fromJson(result.getData(),
                                new TypeToken<ServerResponse<RoleStoryDetail>>() {
                                }.getType());
                        if (response.code == 0) {
                            mRoleStoryDetail = response.data;
                            if (isRefresh) {
                                // The list is cleared only after a successful response, so a
                                // failed refresh keeps the old stories on screen.
                                mStoryItems.clear();
                                updateTopBar();
                                // Header lists come only from refresh responses; load-more pages
                                // leave the header as it was.
                                mAdapter.setHeadData(mRoleStoryDetail.getMasterList(),
                                        mRoleStoryDetail.getContributorList());
                            }
                            // Load-more is switched off when the accumulated count equals the
                            // server's story count, or when a page returns fewer than 20 items.
                            // With a count of 45, the sizes after pages 1, 2 and 3 are 20, 40 and
                            // 45, so it stops after the third page.
                            mStoryItems.addAll(mRoleStoryDetail.getStoryInfoList());
                            // Load-more is switched off when the accumulated count equals the
                            // server's story count, or when a page returns fewer than 20 items.
                            // For example, with a count of 45 the sizes after pages 1, 2 and 3
                            // are 20, 40 and 45, so it stops after the third page.
                            if (mRoleStoryDetail.getStoryCount() == mStoryItems.size()
                                    || mRoleStoryDetail.getStoryInfoList().size() < 20) {
                                mRefreshLayout.setLoadMoreComplete(true);
                            }
                            mAdapter.notifyDataSetChanged();
                        } else if (!isRefresh) {
                            pageIndex--;
                        }

                    } catch (Exception e) {
                        // Parsing failures go through onError, which shows the message and rolls
                        // back pageIndex for load-more.
                        onError(result);
                    }
                }
                AppMethodBeat.o(23887);
            }
        });
        AppMethodBeat.o(18311);
    }

    @Override
    public void onRefresh() {
        AppMethodBeat.i(18315);
        // Pull-to-refresh reloads from page 1 without the full loading view.
        getRoleStoryDetail(true, false);
        AppMethodBeat.o(18315);
    }

    @Override
    public void loadMore() {
        AppMethodBeat.i(18317);
        getRoleStoryDetail(false, false);
        AppMethodBeat.o(18317);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppMethodBeat.i(18358);
        super.onActivityResult(requestCode, resultCode, data);
        // 0x7D5 is the request code that onClick passes to QDRoleStoryContributeActivity.
        // RESULT_OK reloads from page 1 and shows the returned Message when it is not blank.
        if (requestCode == 0x7D5) {
            if (resultCode == Activity.RESULT_OK) {
                getRoleStoryDetail(true, false);
                if (data != null && !StringUtils2.isBlank(data.getStringExtra("Message"))) {
                    QDToast.show(this, data.getStringExtra("Message"), Toast.LENGTH_SHORT);
                }
            }
        }
        AppMethodBeat.o(18358);
    }

    @Override
    public void onClick(View view) {
        AppMethodBeat.i(18342);
        int id = view.getId();
        // The contribution screen opens only when checkSafeVerifyByItem reports true to this
        // listener; otherwise the tap only records the click.
        if (id == R.id.bottom_layout) {
            QDSafeBindUtils.checkSafeVerifyByItem(QDRoleStoryDetailActivity.this,
                    25,
                    mBookId, new CommentConfigApi.CommentResultListener() {
                        @Override
                        public void onCommentResult(boolean result, JSONObject json) {
                            AppMethodBeat.i(22761);
                            if (result) {
                                QDRoleStoryContributeActivity.start(QDRoleStoryDetailActivity.this,
                                        0x7D5,
                                        mBookId,
                                        mRoleId, 0);
                            }
                            AppMethodBeat.o(22761);
                        }
                    });
        }
        // Every click is recorded, whatever the view id.
        AppClickTracker.trackView(view);
        AppMethodBeat.o(18342);
    }
}
