/*
 * Shows a pull-to-refresh, paged list of comments for one special column, chosen by the "id"
 * intent extra, and can scroll to the comment given by "cursorId". loadData hands each request to
 * the presenter's getListByPage. Results come back through onSuccess, onError and the create,
 * delete and operate callbacks. onSuccess replaces mItems, and refreshView pushes them into an
 * adapter that is created once. mCommentCount drives the subtitle, and finish returns it to the
 * caller only when it differs from the count passed in. A positive cursor id stays in use for the
 * first load and for load-more, and any non-cursor load clears it.
 */
package com.jaltelio.QDReader.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.qd.ui.component.widget.dialog.QDUICommonTipDialog;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.ActivityHandler;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.core.util.DateUtil;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.filter.callback.ListItemOpListener;
import com.jaltelio.QDReader.readerengine.utils.TouchZoneUtils;
import com.jaltelio.QDReader.repository.entity.SpecialColumnCommentsItem;
import com.jaltelio.QDReader.repository.entity.SpecialColumnItem;
import com.jaltelio.QDReader.ui.adapter.SpecialColumnCommentsListAdapter;
import com.jaltelio.QDReader.ui.contract.ISpecialColumnCommentsContract;
import com.jaltelio.QDReader.ui.contract.CommentListPresenter;
import com.jaltelio.QDReader.ui.presenter.SpecialColumnCommentsPresenter;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.jaltelio.QDReader.util.ReportH5Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpecialColumnCommentsActivity extends BaseActivity implements ISpecialColumnCommentsContract.View, View.OnClickListener, ListItemOpListener {
    private QDSuperRefreshLayout mCommentList;
    /**
     * Rows currently shown; adapter positions passed to onListItemOp and onDeleteSuccess index
     * into this list.
     */
    private List<SpecialColumnCommentsItem> mItems = new ArrayList<>();
    private Animation bootomEnterAnimation;
    private TextView edtMsg;

    private int mCommentCount; // 全部评论数
    private View mContentView;
    private long mColumnId;
    private int mCommentsForDanzhu;
    private ActivityHandler mHandler;
    private CommentListPresenter mPresenter;
    /**
     * Count received at launch, kept so finish can tell whether the count changed.
     */
    private int mOldCommentCount;
    private boolean mSelfCreated = false;
    /**
     * Defaults to -1 when the extra is absent; only values above 0 put loading and scrolling into
     * cursor mode.
     */
    private long mCursorId;
    private SpecialColumnCommentsListAdapter mAdapter;
    private SpecialColumnItem mSpecialDetail;
    /**
     * Set only when a cursor id was given, so only then does the adapter get the column detail as
     * a header.
     */
    private boolean mShowHeader = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showToolbar(true);
        setContentView(R.layout.activity_special_column_comments);
        setTitle(getString(R.string.dcf));

        mCommentCount = getIntent().getIntExtra("CommentCount", 0);
        mOldCommentCount = mCommentCount;
        mCommentsForDanzhu = getIntent().getIntExtra("OnwerCommentCount", 0);
        mColumnId = getIntent().getLongExtra("id", 0);
        mCursorId = getIntent().getLongExtra("cursorId", -1);

        if (mCursorId > 0) {
            mShowHeader = true;
        }

        // Created before init because init may call loadData, which uses the presenter.
        mPresenter = new SpecialColumnCommentsPresenter(this, this);
        init();

        Map<String, String> properties = new HashMap<String, String>();
        configActivityData(SpecialColumnCommentsActivity.this, properties);
    }

    /**
     * Skips scrolling when there are no comments, and runs it 500 ms later on the main-looper
     * handler, after refreshView has handed the items to the adapter.
     */
    private void autoScroll() {
        if (mCommentCount > 0 && mHandler != null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollToCursorPosition();
                }
            }, 500);
        }
    }

    private void init() {
        mHandler = new ActivityHandler(Looper.getMainLooper(), null);
        bootomEnterAnimation = AnimationUtils.loadAnimation(this, R.anim.bx);
        mCommentList = (QDSuperRefreshLayout) findViewById(R.id.viewBookCommentsList);
        mCommentList.setVisibility(View.VISIBLE);
        mCommentList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (NetworkUtils2.isNetworkAvailable()) {
                    // Clears the list's "no more pages" state so load-more works again after a
                    // refresh.
                    mCommentList.setLoadMoreComplete(false);
                    loadData(false, true, false);
                } else {
                    // Offline refreshes show the error message for code -10004, the same code
                    // onError shows in the list instead of as a toast.
                    if (mCommentList != null)
                        mCommentList.setLoadingError(ErrorCode.getResultMessage(-10004));
                }

            }
        });
        mCommentList.setEmptyIconAndText(getString(R.string.bj8), R.drawable.v7_ic_empty_comment, false);
        mCommentList.setOnLoadMoreListener(() -> loadMore());
        showTitle();

        edtMsg = (TextView) findViewById(R.id.edtMsg);
        // Prefills the input bar with the saved "SettingLastComment" setting, or empty text if
        // none is saved.
        edtMsg.setText(QDConfig.getInstance().GetSetting("SettingLastComment", ""));
        findViewById(R.id.layoutBottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat taps are still tracked but do not open the reply screen twice.
                if (TouchZoneUtils.isFastClick()) {
                    AppClickTracker.trackView(v);
                    return;
                }
                SpecialColumnCommentReplyActivity.start(SpecialColumnCommentsActivity.this, mColumnId,false,"","",0);
                AppClickTracker.trackView(v);
            }
        });

        // Without a login, no list load starts from here.
        if (!isLogin()) {
            login();
        } else {
            // The first load shows the progress view and is a cursor load only when a positive
            // cursor id was passed.
            loadData(true, true, mCursorId > 0);
        }
    }

    private void loadData(boolean showProgress, boolean refresh, boolean isCursor) {
        if (showProgress)
            mCommentList.showLoading();
        // Any non-cursor load, such as pull-to-refresh or the more-comments button, drops the
        // cursor here and in the adapter, so later loads fetch the plain list.
        if (!isCursor && mCursorId > 0) {
            mCursorId = -1;
            if (mAdapter != null) {
                mAdapter.clearCursor();
            }
        }
        mPresenter.getListByPage(mColumnId, showProgress, refresh, isCursor, mCursorId);
    }

    private void refreshView() {
        // The adapter is built once, taking the author id and the cursor id current at that
        // moment.
        if (mAdapter == null) {
            mAdapter = new SpecialColumnCommentsListAdapter(this, mPresenter.getAuthorId(), mCursorId,this);
            mAdapter.setCustomListItemOpListener(this);
            mCommentList.setAdapter(mAdapter);
        }

        if (mShowHeader) {
            mAdapter.setHeaderDetail(mSpecialDetail);
        }

        mAdapter.setCommentList(mItems);
    }

    private void showTitle() {
        // Negative counts are shown as 0.
        setSubTitle(String.format(this.getString(R.string.cwx),
                DateUtil.formatCount(SpecialColumnCommentsActivity.this, mCommentCount < 0 ? 0L : mCommentCount)));
    }

    private void scrollToCursorPosition() {

        try {
            int position = 0;
            // Linear search for the cursor comment; if none matches, position stays 0 and the list
            // scrolls to the top.
            for (int i = 0; i < mItems.size(); i++) {
                if (mItems.get(i).commentId == mCursorId) {
                    position = i;
                    break;
                }
            }

            // The header row shifts every comment down by one. For example, a cursor at list index
            // 3 with a detail loaded scrolls to adapter position 4, placed 100 dp below the top.
            if (mSpecialDetail != null) {
                position += 1;
            }

            RecyclerView recyclerView = mCommentList == null ? null : mCommentList.getQDRecycleView();
            if (recyclerView == null) {
                return;
            }

            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(position, DensityUtil.dpToPx(100.0F));
            }
        } catch (Exception e) {
            // A failed scroll is only logged, so it cannot close the screen.
            Logger.exception(e);
        }

    }

    private void loadMore() {
        // Paging keeps cursor mode while a cursor id is set and never shows the full-screen
        // progress view.
        loadData(false, false, mCursorId > 0);
    }

    @Override
    public void finish() {
        // Returns a result only if the count changed, with negatives clamped to 0; opened with 5
        // and after one new comment, 6 is returned.
        if (mCommentCount != mOldCommentCount) {
            Intent intent = new Intent();
            intent.putExtra("CommentCount", mCommentCount > 0 ? mCommentCount : 0);
            setResult(Activity.RESULT_OK, intent);
        }
        super.finish();
    }

    public boolean isSelfCreated() {
        return mSelfCreated;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 100 reloads on RESULT_OK and closes this screen on any other result.
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                loadData(false,false,false);
            } else {
                finish();
            }
        } else if (resultCode == 1001) {
            onCreateSuccess(getString(R.string.ait));
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                // finish may replace this plain RESULT_OK with one that carries the updated count.
                setResult(Activity.RESULT_OK);
                finish();
                break;
            case R.id.mHeaderLayout:
                SpecialColumnDetailActivity.start(this,mColumnId,false);
                break;
            case R.id.mGetMoreCommentBtn:
                loadData(false,true,false);
                break;
            default:
                break;
        }

        AppClickTracker.trackView(v);
    }


    @Override
    protected void onDestroy() {
        if (mPresenter != null)
            mPresenter.detachView();
        super.onDestroy();
    }

    @Override
    public void onCreateSuccess(String message) {
        edtMsg.setText("");
        mCommentCount += 1;
        showTitle();
        loadData(false,true,false);
        QDToast.show(getApplicationContext(), getString(R.string.air), true);

    }

    @Override
    public void onDeleteSuccess(String message, int commentPosition) {
        // Ignores positions past the end; the count never drops below 0.
        if (mItems != null && mItems.size() > commentPosition) {
            mItems.remove(commentPosition);
            if (mCommentCount > 0) {
                mCommentCount -= 1;
            }
            showTitle();
            refreshView();
        }
    }

    @Override
    public void onError(QDHttpResp qdHttpResp, String message) {
        mCommentList.setRefreshing(false);
        // Network failure (-10004) shows in the list itself; other errors toast, preferring the
        // given message over the response's.
        if (qdHttpResp.getErrorCode() == -10004) {
            mCommentList.setLoadingError(qdHttpResp.getErrorMessage());
        } else if (StringUtils2.isBlank(message)) {
            QDToast.show(ApplicationContext.getInstance(), qdHttpResp.getErrorMessage(), false);
        } else {
            QDToast.show(ApplicationContext.getInstance(), message, false);
        }
    }

    @Override
    public void onSuccess(List<SpecialColumnCommentsItem> items,SpecialColumnItem detail,boolean hasLoadData,boolean loadHead, boolean isLastPage) {
        // The column detail is replaced only when the header was loaded; otherwise the previous
        // one is kept.
        if (loadHead) {
            mSpecialDetail = detail;
        }
        mCommentList.setRefreshing(false);
        // Replaces rather than appends, so the adapter shows exactly the items list of each
        // callback.
        mItems.clear();
        mItems.addAll(items);
        mCommentList.setLoadMoreComplete(isLastPage);

        refreshView();

        // After every load the presenter's count takes over from the local one.
        mCommentCount = mPresenter.getCommentCount();
        showTitle();

        // The scroll to the cursor comment runs only when data was loaded while a cursor is still
        // active.
        if (hasLoadData && mCursorId > 0) {
            autoScroll();
        }


    }

    @Override
    public void setPresenter(CommentListPresenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            setResult(Activity.RESULT_OK);
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onOperateFail(QDHttpResp qdHttpResp, String message) {
        if (StringUtils2.isBlank(message)) {
            QDToast.show(ApplicationContext.getInstance(), qdHttpResp.getErrorMessage(), false);
        } else {
            QDToast.show(ApplicationContext.getInstance(), message, false);
        }

        // A 401 response sends the user to log in after the toast.
        if (qdHttpResp.getErrorCode() == 401) {
            login();
            return;
        }
    }

    @Override
    public void onCreateFail(QDHttpResp qdHttpResp, String message) {
        if (StringUtils2.isBlank(message)) {
            QDToast.show(ApplicationContext.getInstance(), qdHttpResp.getErrorMessage(), false);
        } else {
            // Error -64006 with a message opens a one-button dialog instead of a toast.
            if (qdHttpResp.getErrorCode() == -64006) {
                QDUICommonTipDialog.Builder builder = new QDUICommonTipDialog.Builder(this);
                builder.setButtonType(0);
                builder.setOkText(getString(R.string.crz));
                builder.setTitle(getString(R.string.re));
                builder.setSubtitle(message);
                QDUICommonTipDialog tipDialog = builder.build();
                tipDialog.show();
            } else {
                QDToast.show(ApplicationContext.getInstance(), message, false);
            }
        }
        if (qdHttpResp.getErrorCode() == 401) {
            login();
            return;
        }
    }

    @Override
    public void onListItemOp(View view, int opType, int data, int position) {

        // Returns on an empty list; position is otherwise used as given as an index into mItems.
        if (mItems == null || mItems.size() <= 0) {
            return;
        }

        long commentId = mItems.get(position).commentId;

        switch (opType) {
            // Type 0 asks the presenter to delete, which reports back through onDeleteSuccess with
            // the same position. Type 1 sends a report with code 1401, the comment id and the
            // column id. Other types do nothing.
            case 0://删除评论
                mPresenter.doDelete(commentId,position);
                break;
            case 1://举报评论
                new ReportH5Util(this).requestReport(1401, commentId,mColumnId);
                break;
        }
    }
}
