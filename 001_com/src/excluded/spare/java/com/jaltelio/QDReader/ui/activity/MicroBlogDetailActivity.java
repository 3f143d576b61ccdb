/*
 * Shows one microblog trend with its comments in a pull-to-refresh list that pages in more
 * comments, plus a bottom bar for posting a comment. loadData fetches a page through
 * MicroBlogApi.getTrendDetail and merges the result into the shared comments list, putting essence
 * comments first on a refresh. refreshUi then hands the trend and the list to the adapter. Clicks
 * routed through onClick open the more menu, the per-comment popup, the praise toggles and the
 * comment composer. Composers are started with request code 2001, and a successful result reloads
 * from page one. Most actions check login first and call login() instead when the user is not
 * signed in.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.api.MicroBlogApi;
import com.jaltelio.QDReader.component.api.UserCheckApi;
import com.jaltelio.QDReader.repository.entity.MicroBlog.MicroBlogCommentItem;
import com.jaltelio.QDReader.repository.entity.MicroBlog.MicroBlogTrendItem;
import com.jaltelio.QDReader.repository.entity.ShareItem;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.CountFormatter;
import com.jaltelio.QDReader.util.ReportHelper;
import com.jaltelio.QDReader.helper.UserCheckHelper;
import com.jaltelio.QDReader.core.util.DisplayUtil;
import com.jaltelio.QDReader.core.network.NetworkUtil;
import com.jaltelio.QDReader.framework.core.util.StringUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.framework.widget.materialrefreshlayout.QDOverScrollRefreshLayout;
import com.jaltelio.QDReader.framework.widget.materialrefreshlayout.QDRefreshLayout;
import com.jaltelio.QDReader.ui.adapter.MicroBlogDetailAdapter;
import com.jaltelio.QDReader.ui.dialog.BottomMenuDialog;
import com.jaltelio.QDReader.repository.entity.ShareMoreItem;
import com.jaltelio.QDReader.ui.dialog.ShareDialog;
import com.jaltelio.QDReader.ui.view.QDShareMoreView;
import com.jaltelio.QDReader.ui.widget.ConfirmDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Registers itself as the refresh, load-more and click listener, so list and bottom bar
 * interactions funnel into onRefresh, onLoadMore and onClick.
 */
public class MicroBlogDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, QDOverScrollRefreshLayout.OnLoadMoreListener {
    QDRefreshLayout refreshLayout;

    /**
     * Trend id read from the intent extra "id". Values of zero or less finish the activity. It is
     * used for fetching, deleting and replying, while praising uses trendItem's own id.
     */
    private long blogId;
    /**
     * Latest trend returned by the server. It stays null until the first successful load, and
     * several actions return early or do nothing while it is null.
     */
    private MicroBlogTrendItem trendItem;

    MicroBlogDetailAdapter adapter;
    View bottomView;

    /**
     * Essence comments from the last refresh that returned any. They are placed at the head of
     * comments and kept for de-duplicating later pages.
     */
    private ArrayList<MicroBlogCommentItem> essenceComments;
    /**
     * Number of essence comments from the latest refresh. It is reset to 0 when a refresh returns
     * none, which turns off de-duplication even though the old list and map remain.
     */
    private int essenceCount;
    /**
     * Maps an essence comment id to its index in essenceComments; for example, ids 7 and 9 give
     * {7→0, 9→1}.
     */
    private LongSparseArray<Integer> essenceIndexMap;
    /**
     * Combined list shown by the adapter: essence comments first, then normal comments in page
     * order. It is cleared on refresh and appended to on load more.
     */
    private ArrayList<MicroBlogCommentItem> comments;

    /**
     * Created lazily in showCommentMenu, reused for every comment, and dismissed in onDestroy.
     */
    private com.jaltelio.QDReader.ui.popupwindow.ListPopupMenu popupMenu;

    /**
     * Page to request next. It is reset to 1 on a refresh and increased by one after each
     * successful load, so after page 1 arrives the next load more asks for page 2.
     */
    private int pageIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showToolbar(true);
        setContentView(R.layout.qd_common_layout);

        // Views must exist before loading, because both the loading and the error paths touch
        // refreshLayout and bottomView.
        initViews();
        parseIntent();
        refreshLayout.showLoading();
        loadData(true);

        configActivityData(this, new HashMap<>());
    }

    private void initViews() {
        // Hides the layout's own title bar; the toolbar enabled in onCreate carries the title and
        // the more button instead.
        findViewById(R.id.layoutTitleBar).setVisibility(View.GONE);
        setTitle(getString(R.string.dongtaixiangqing));
        setRightButton(R.drawable.v7_ic_gengduo_heise, this);

        refreshLayout = (QDRefreshLayout) findViewById(R.id.qdRefreshRecycleView);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        // Keeps the empty view off until data arrives; showError switches the empty state on
        // later.
        refreshLayout.setIsEmpty(false);

        FrameLayout layout = (FrameLayout) findViewById(R.id.layoutBottom);
        // Inflated with attachToRoot true, so the returned view is the layoutBottom container
        // itself, and hiding bottomView hides the whole bottom bar.
        bottomView = LayoutInflater.from(this).inflate(R.layout.bookcomment_send_bottom_layout, layout, true);

        TextView tvBottomInput = (TextView) bottomView.findViewById(R.id.tvBottomInput);
        tvBottomInput.setText(getString(R.string.fabiao_pinglun));
        // Tapping the input bar opens the composer through deliverComment rather than accepting
        // text here.
        tvBottomInput.setOnClickListener(this);
    }

    private void parseIntent() {
        Intent intent = getIntent();
        if (intent != null){
            // Defaults to -1 when the extra is absent, and a missing intent leaves blogId at 0;
            // either way the check below finishes the activity.
            blogId = intent.getLongExtra("id", -1);
        }

        if(blogId <= 0) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 2001 is the request code used by both deliverComment and replyComment, so a posted
        // comment or reply triggers a reload from page 1.
        if(requestCode == 2001 && resultCode == RESULT_OK) {
            loadData(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dismisses the comment popup so it does not outlive the activity.
        if(popupMenu != null) {
            popupMenu.dismiss();
            popupMenu = null;
        }
    }

    @Override
    public void onClick(final View v) {
        // Debounces rapid taps so that a double tap cannot, for example, send two praise requests.
        if(DisplayUtil.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.mMoreTextView:
                showMoreMenu();
                break;
            case R.id.layoutComment: {
                // Comment rows carry their MicroBlogCommentItem as the view tag; a missing tag or
                // a tag of another type is ignored.
                if(v.getTag() != null && v.getTag() instanceof MicroBlogCommentItem) {
                    showCommentMenu((MicroBlogCommentItem) v.getTag(), v);
                }
            }
            break;
            case R.id.txtReplyCount:{

                // The reply-count view also carries the comment as its tag, and tapping it toggles
                // the comment's praise rather than starting a reply.
                if(v.getTag() != null && v.getTag() instanceof MicroBlogCommentItem) {
                    praiseComment((MicroBlogCommentItem) v.getTag());
                }
            }
            break;
            case R.id.tvBottomInput: {
                // deliver comment
                deliverComment();
            }
            break;
            case R.id.tvFavored: {
                // praise
                praiseTrend();
            }
            break;
        }
    }


    @Override
    public void onRefresh() {
        loadData(true);
    }

    @Override
    public void onLoadMore() {
        loadData(false);
    }

    /**
     * With refresh true, loading restarts at page 1 and re-enables load more; with false, it
     * requests pageIndex and appends. The callback fills the shared fields and calls refreshUi on
     * success, or shows an error state on failure.
     */
    private void loadData(final boolean refresh) {
        if (refresh) {
            pageIndex = 1;
            refreshLayout.setLoadMoreComplete(false);
        }

        if (!NetworkUtil.isNetworkAvailable()) {
            // When nothing has loaded yet, the whole screen shows the error for code -10004.
            // Otherwise the existing content stays and only a toast appears.
            if (trendItem == null && (comments == null || comments.size() < 1)) {
                refreshLayout.setLoadingError(ErrorCode.getResultMessage(-10004));
            } else {
                showToast(ErrorCode.getResultMessage(-10004));
            }

            return;
        }

        MicroBlogApi.getTrendDetail(this, blogId, pageIndex, new MicroBlogApi.TrendDetailCallback() {
            @Override
            public void onLoaded(MicroBlogTrendItem trendItem, ArrayList<MicroBlogCommentItem> essenceComments, ArrayList<MicroBlogCommentItem> comments) {
                // A null trend in the response keeps the previous one. A new trend has its own
                // click handling turned off inside the detail view.
                if (trendItem != null) {
                    MicroBlogDetailActivity.this.trendItem = trendItem;
                    MicroBlogDetailActivity.this.trendItem.setClickable(false);
                }

                // Only a refresh resets the list and re-seeds it with essence comments; load-more
                // pages keep the existing entries.
                if(refresh) {
                    if (MicroBlogDetailActivity.this.comments == null) {
                        MicroBlogDetailActivity.this.comments = new ArrayList<>();
                    } else {
                        MicroBlogDetailActivity.this.comments.clear();
                    }

                    if(essenceComments != null && essenceComments.size() > 0) {
                        MicroBlogDetailActivity.this.essenceComments = essenceComments;
                        MicroBlogDetailActivity.this.essenceCount = essenceComments.size();
                        MicroBlogDetailActivity.this.essenceIndexMap = new LongSparseArray<>();
                        for (int i=0;i<MicroBlogDetailActivity.this.essenceCount;i++) {
                            MicroBlogDetailActivity.this.essenceIndexMap.put(essenceComments.get(i).getId(), i);
                        }

                        MicroBlogDetailActivity.this.comments.addAll(essenceComments);
                    } else {
                        MicroBlogDetailActivity.this.essenceCount = 0;
                    }
                }

                // Tells the trend how many leading entries are essence comments. On load more,
                // this is still the count from the last refresh.
                if(MicroBlogDetailActivity.this.trendItem != null) {
                    MicroBlogDetailActivity.this.trendItem.setEssenceCommentCount(MicroBlogDetailActivity.this.essenceCount);
                }

                if (comments != null) {
                    // When essence comments exist, a normal comment with the same id is replaced
                    // by the essence instance, so both positions hold one object and a praise
                    // toggle shows in both. Example: essence ids {7, 9} and page ids {3, 9} give
                    // [7, 9, 3, 9], where both 9s are essenceComments[1].
                    if (!(MicroBlogDetailActivity.this.essenceCount < 1 || MicroBlogDetailActivity.this.essenceIndexMap == null || MicroBlogDetailActivity.this.essenceComments == null)) {
                        for (int i = 0; i < comments.size(); i++) {
                            // 判断是否跟精彩段落重复
                            MicroBlogCommentItem item = comments.get(i);
                            int pos = MicroBlogDetailActivity.this.essenceIndexMap.get(item.getId(), -1);
                            if (pos > -1) {
                                MicroBlogDetailActivity.this.comments.add(MicroBlogDetailActivity.this.essenceComments.get(pos));
                            } else {
                                MicroBlogDetailActivity.this.comments.add(item);
                            }
                        }
                    } else {
                        MicroBlogDetailActivity.this.comments.addAll(comments);
                    }
                }

                // A null or empty page means there are no more comments, so load more stays off
                // until the next refresh re-enables it.
                if(comments == null || comments.size() < 1) {
                    refreshLayout.setLoadMoreComplete(true);
                }

                refreshUi();
                // Advances only after success, so a failed load more asks for the same page again.
                pageIndex ++;
            }

            @Override
            public void onError(int errCode, String msg) {
                refreshLayout.setRefreshing(false);

                // These two codes switch to the fixed empty layout from showError. Other errors
                // show a toast and the loading error, and hide the bottom bar.
                if (errCode == -200001 || errCode == -200002) {
                    showError(msg);
                } else {
                    showToast(msg);
                    refreshLayout.setLoadingError(msg);
                    bottomView.setVisibility(View.GONE);
                }
            }
        });
    }


    /**
     * Stops the refresh indicator, creates the adapter on first use, and puts the formatted
     * comment count in the subtitle. The bottom bar is shown only when the trend allows comments.
     */
    private void refreshUi() {
        refreshLayout.setRefreshing(false);
        refreshLayout.setIsEmpty(false);
        ensureAdapter();
        if(trendItem != null) {
            setSubTitle(getString(R.string.shumu_tiaopinglun, CountFormatter.format(trendItem.getCommentCount(), "0")));

            bottomView.setVisibility(trendItem.isCanBeCommmented() ? View.VISIBLE : View.GONE);
        }

        adapter.setData(trendItem, comments);
        adapter.notifyDataSetChanged();
    }

    /**
     * Turns the list into an empty page carrying the message. Refresh and load more are disabled,
     * and the more button, subtitle and bottom bar are hidden.
     */
    private void showError(String errMsg) {
        ensureAdapter();
        // A null or empty message falls back to an empty string.
        refreshLayout.setEmptyLayout(StringUtil.isEmpty(errMsg) ? "" : errMsg, R.drawable.v7_ic_empty_comment, false);
        refreshLayout.setCheckEmpty(true);
        refreshLayout.setEmptyData(true);
        refreshLayout.setRefreshEnable(false);
        refreshLayout.setLoadMoreEnable(false);
        hideRightButton();
        hideSubTitle();

        bottomView.setVisibility(View.GONE);
    }

    /**
     * The adapter is created once and shared by refreshUi, showError and the praise callbacks that
     * call notifyDataSetChanged on it.
     */
    private void ensureAdapter() {
        if (adapter == null) {
            adapter = new MicroBlogDetailAdapter(this, this);
            refreshLayout.setAdapter(adapter);
        }
    }

    private void deliverComment() {
        // Uses the trend's own id, so nothing happens before the trend loads or when that id is
        // not positive. The composer opens only when UserCheckHelper reports success.
        long id = trendItem == null ? -1 : trendItem.getTrendId();
        if(id > 0) {
            UserCheckHelper.check(this, new UserCheckApi.Callback(){
                @Override
                public void onResult(boolean success, JSONObject obj) {
                    if(success) {
                        MicroBlogTrendCommentDeliverActivity.start(MicroBlogDetailActivity.this, 2001, id);
                    }
                }
            });
        }
    }

    /**
     * 展示右上角更多菜单
     */
    private void showMoreMenu(){

        // The menu needs the trend's share data; without it, no menu is shown.
        ShareItem share = trendItem == null ? null : trendItem.getShareItem();
        if (null != share) {
            // Sets ShareType to 5 on the trend's ShareItem before the dialog is built from it.
            share.ShareType = 5;
            final ShareDialog menu = new ShareDialog(this, share, true);

            List<ShareMoreItem> menuItems = new ArrayList<>();

            // One extra item is added at position 0: delete for the trend's author, report for
            // anyone else.
            final boolean willDeleteTrend = isTrendOwner();

            menuItems.add(willDeleteTrend ? new ShareMoreItem(R.drawable.v7_ic_shanchu_heise, getString(R.string.shanchu)):new ShareMoreItem(R.drawable.v7_ic_jubao_hongse, getString(R.string.report)));

            menu.setShareMoreItems(menuItems).setOnShareMoreItemClickListener(new QDShareMoreView.ShareExtraItemClickListener() {
                @Override
                public void onExtraItemClick(View view, ShareMoreItem menuItem, int position) {
                    if(DisplayUtil.isFastClick()) {
                        return;
                    }

                    // Ownership is checked again at click time. The dialog is dismissed only after
                    // delete or report starts, not after the login redirect.
                    if (position == 0) {
                        if (!isLogin()) {
                            // login and then do
                            login();
                            return;
                        }

                        // delete or report
                        if(isTrendOwner()) {
                            deleteTrend();
                        } else {
                            reportTrend();
                        }
                        menu.dismissDialog();
                    }
                }
            });

            // Any exception from showing the dialog is logged instead of propagating.
            try{
                menu.showDialog();
            }
            catch (Exception ex){
                Logger.exception(ex);
            }
        }
    }

    /**
     * 举报动态
     */
    private void reportTrend() {
        // 举报
        ReportHelper dialog = new ReportHelper(this);
        // Reachable only from showMoreMenu, where a non-null share item implies trendItem is
        // non-null.
        dialog.reportTrend(trendItem.getTrendId());
    }

    /**
     * 删除动态
     */
    private void deleteTrend() {
        // Asks for confirmation before calling deleteTrend with blogId.
        ConfirmDialog.Builder builder = new ConfirmDialog.Builder(this);

        builder.setMessage(getString(R.string.shanchugaitiaodongtai)).setNegativeText(getString(R.string.quxiao)).setPositiveText(getString(R.string.shanchu));
        builder.setOnPositiveClickListener(new ConfirmDialog.OnPositiveClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MicroBlogApi.deleteTrend(MicroBlogDetailActivity.this, blogId, new com.jaltelio.QDReader.core.network.RequestCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject object, String msg, int code) {
                        showToast(msg);

                        // 发送删除动态刷新消息
                        com.jaltelio.QDReader.component.event.BusEvent event = new com.jaltelio.QDReader.component.event.BusEvent(805);
                        // On success, event 805 is posted on the shared bus with blogId, and then
                        // this screen closes.
                        event.setParams(new Object[]{blogId});
                        com.jaltelio.QDReader.framework.core.bus.BusProvider.getInstance().post(event);

                        finish();
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        showToast(message);
                    }

                    @Override
                    public boolean onNeedLogin() {
                        // need login
                        login();
                        return false;
                    }
                });
            }
        }).setCancelable(true).show();
    }

    /**
     * 回复一条评论
     */
    private void replyComment(final MicroBlogCommentItem item) {
        // Checks the network, then login, then the user check. The composer receives blogId, the
        // comment id, the author name and the start of the comment as a quote.
        if (!NetworkUtil.isNetworkAvailable()) {
            showToast(ErrorCode.getResultMessage(-10004));
            return;
        }

        if(!isLogin()) {
            login();
            return;
        }

        UserCheckHelper.check(this, new UserCheckApi.Callback(){
            @Override
            public void onResult(boolean success, JSONObject obj) {
                if(success && item != null) {
                    String content = item.getContent();
                    int len = content.length();
                    // Keeps at most 50 characters; for example, a 120-character comment is cut to
                    // 50, while a 30-character one is kept whole.
                    content = content.substring(0, Math.min(50, len));
                    MicroBlogTrendCommentDeliverActivity.startReply(MicroBlogDetailActivity.this, 2001, blogId, item.getId(), item.getUserName(), content);
                }
            }
        });
    }

    /**
     * 删除一条评论
     */
    private void deleteComment(final long blogId) {
        // The parameter holds the comment's id, as passed from showCommentMenu. A bottom sheet
        // with a single delete item acts as confirmation.
        if(!isLogin()) {
            login();
            return;
        }

        final BottomMenuDialog dialog = new BottomMenuDialog(this);
        List<BottomMenuDialog.Item> menuItemLinkedList = new ArrayList<>();
        menuItemLinkedList.add(new BottomMenuDialog.Item(getString(R.string.shanchucipinglun), ContextCompat.getColor(this, R.color.color_ed424b)));
        dialog.setShowTitle(false);
        dialog.setItems(menuItemLinkedList);
        dialog.setOnItemClickListener(new BottomMenuDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

                if (position == 0) {
                    //删除评论
                    MicroBlogApi.deleteComment(MicroBlogDetailActivity.this, blogId, new com.jaltelio.QDReader.core.network.RequestCallback<JSONObject>() {
                        @Override
                        public void onSuccess(JSONObject object, String msg, int code) {
                            showToast(StringUtil.isEmpty(msg) ? getString(R.string.delete_success) : msg);

                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            // Success reloads from page 1, rebuilding the list and the essence map
                            // rather than removing the row locally.
                            loadData(true);
                        }

                        @Override
                        public void onError(int errorCode, String message) {
                            showToast(message);
                        }

                        @Override
                        public boolean onNeedLogin() {
                            // need login
                            login();
                            // Closes the sheet before the login screen takes over.
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            return true;
                        }
                    });
                }
            }
        });
        dialog.show();
    }

    /**
     * 举报评论
     */
    private void reportComment(final long blogId) {
        // 举报
        ReportHelper dialog = new ReportHelper(this);
        dialog.reportComment(blogId);

    }

    /**
     * 点赞
     */
    private void praiseComment(final MicroBlogCommentItem item) {
        if(!isLogin()) {
            login();
            return;
        }

        // Sends 0 to undo an existing praise and 1 to add one. The local flag flips only after the
        // server reports success.
        final boolean isPraised = item.isPraised();
        MicroBlogApi.praiseComment(this, item.getId(), isPraised ? 0 : 1, new com.jaltelio.QDReader.core.network.RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object, String msg, int code) {
                showToast(msg);
                item.setPraised(!isPraised);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int errorCode, String message) {
                showToast(message);
            }

            @Override
            public boolean onNeedLogin() {
                // need login
                login();
                return false;
            }
        });
    }

    /**
     * 点赞
     */
    private void praiseTrend() {
        if (trendItem == null) {
            return;
        }

        if (!isLogin()) {
            login();
            return;
        }

        final boolean isPraised = trendItem.isPraised();
        // Passes the old praised flag. On success, event 804 is posted when a praise was removed
        // and 803 when one was added, both carrying trendItem's id.
        MicroBlogApi.praiseTrend(this, trendItem.getId(), isPraised, new com.jaltelio.QDReader.core.network.RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object, String msg, int code) {
                // update event

                com.jaltelio.QDReader.component.event.BusEvent event = new com.jaltelio.QDReader.component.event.BusEvent(isPraised ? 804 : 803);
                event.setParams(new Object[]{trendItem.getId()});
                com.jaltelio.QDReader.framework.core.bus.BusProvider.getInstance().post(event);

                showToast(msg);
                trendItem.setPraised(!isPraised);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int errorCode, String message) {
                showToast(message);
            }

            @Override
            public boolean onNeedLogin() {
                // need login
                login();
                return false;
            }
        });
    }

    /**
     * 弹出评论列表的菜单
     */
    private void showCommentMenu(MicroBlogCommentItem item, View view) {
        // The menu lists reply at index 0, and at index 1 either delete for the comment's author
        // or report for others.
        if(popupMenu == null) {
            popupMenu = new com.jaltelio.QDReader.ui.popupwindow.ListPopupMenu(this);
        }

        final MicroBlogCommentItem finalItem = item;
        ArrayList<String> list = new ArrayList<>();
        list.add(getString(R.string.huifu));
        if(isCommentOwner(item)) {
            list.add(getString(R.string.shanchu));
        } else {
            list.add(getString(R.string.report));
        }

        popupMenu.setItems(list, 0, new com.jaltelio.QDReader.ui.popupwindow.ListPopupMenu.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (DisplayUtil.isFastClick()) {
                    return;
                }

                if(finalItem == null) {
                    return;
                }

                // Ownership is checked again at click time to choose between delete and report for
                // index 1.
                if(position == 0) {
                    // 回复
                    replyComment(finalItem);
                } else {
                    // 举报or删除
                    if(isCommentOwner(finalItem)) {
                        deleteComment(finalItem.getId());
                    } else {
                        reportComment(finalItem.getId());
                    }
                }
            }
        });

        popupMenu.showAt(view);
    }

    private boolean isTrendOwner() {
        // True when the trend's user id equals the signed-in user's id, and false while the trend
        // or its user item is missing.
        return trendItem != null && trendItem.getUserItem() != null && trendItem.getUserItem().getUserId() == QDUserManager.getInstance().getUserId();
    }

    private boolean isCommentOwner(MicroBlogCommentItem item) {
        // A null item is never treated as owned.
        return item != null && item.getUserId() == QDUserManager.getInstance().getUserId();
    }

}
