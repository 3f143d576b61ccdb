/*
 * Shows the detail screen of a special column inside its activity. It combines a pull-to-refresh
 * list fed by the adapter with a bottom bar for liking, commenting, collecting and opening the
 * author popup. loadData hands the column id to the presenter, and the presenter's callbacks
 * (onSuccess, onError, onInteractSuccess, onOperateFail) fill the list, the empty view and the
 * bottom bar. Follow state for the column author comes from the checkFavor request and
 * MicroBlogApi, is pushed into the adapter, and is carried across a login round trip by
 * pendingLogin and handleActivityResult. The share, menu, edit, comment, report, collect, like and
 * delete actions read the presenter's entry and do nothing while it is null.
 */
package com.jaltelio.QDReader.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.qd.ui.component.util.DrawableTintHelper;
import com.qd.ui.component.widget.dialog.QDUICommonTipDialog;
import com.qd.ui.component.widget.popupwindow.PopupItem;
import com.qd.ui.component.widget.popupwindow.QDUIPopupWindow;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.impression.RecyclerScrollListener;
import com.jaltelio.QDReader.component.api.MicroBlogApi;
import com.jaltelio.QDReader.component.network.QDHttpCallbackForData;
import com.jaltelio.QDReader.component.retrofit.RetrofitManager;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.NumberFormatter;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.filter.callback.KeywordListener;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.widget.floattextview.FloatingTextManager;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.other.ActionUrlProcess;
import com.jaltelio.QDReader.share.ShareUrlBuilder;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.jaltelio.QDReader.repository.entity.ShareItem;
import com.jaltelio.QDReader.repository.entity.ShareMoreItem;
import com.jaltelio.QDReader.repository.entity.SpecialColumnDetailEntry;
import com.jaltelio.QDReader.repository.entity.SpecialColumnDetailItem;
import com.jaltelio.QDReader.repository.entity.SpecialColumnItem;
import com.jaltelio.QDReader.repository.entity.dynamic.DynamicShareEntry;
import com.jaltelio.QDReader.repository.entity.follow.QDFollowFavBean;
import com.jaltelio.QDReader.repository.entity.follow.QDFollowFavListBean;
import com.jaltelio.QDReader.repository.entity.richtext.RichTextItem;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.activity.QDUserDynamicPublishActivity;
import com.jaltelio.QDReader.ui.activity.SpecialColumnCommentsActivity;
import com.jaltelio.QDReader.ui.activity.SpecialColumnDetailActivity;
import com.jaltelio.QDReader.ui.activity.SpecialColumnEditActivity;
import com.jaltelio.QDReader.ui.adapter.SpecialColumnDetailAdapter;
import com.jaltelio.QDReader.ui.contract.ISpecialColumnDetailContract;
import com.jaltelio.QDReader.ui.contract.SpecialColumnDetailPresenter2;
import com.jaltelio.QDReader.ui.dialog.ShareDialogBuilder;
import com.jaltelio.QDReader.ui.dialog.SpecialColumnAuthorView;
import com.jaltelio.QDReader.ui.presenter.SpecialColumnDetailPresenter;
import com.jaltelio.QDReader.ui.span.DigitStyleSpan;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.jaltelio.QDReader.ui.widget.followtb.RequestStateCallback;
import com.jaltelio.QDReader.util.ClipboardToastHelper;
import com.jaltelio.QDReader.util.NavigationHelper;
import com.jaltelio.QDReader.util.ReportH5Util;

import app.skin.SkinManager2;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SpecialColumnDetailView extends RelativeLayout implements ISpecialColumnDetailContract.View, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, RequestStateCallback {
    /**
     * Created in initViews, and can be replaced through setPresenter. After release it is null, so
     * no method that uses it may be called after that.
     */
    private SpecialColumnDetailPresenter2 presenter;
    private SpecialColumnDetailAdapter adapter; //专栏adapter
    private BaseActivity activity;
    private ImageView collectIcon;//收藏图标
    private TextView collectText;//收藏文字
    private View collectLayout;

    private View replyLayout;//回复布局
    private View likeLayout;//点赞布局
    private View bottomPanel;//底部栏
    private View bottomShadow;//底部黑影
    private ImageView likeIcon;//点赞图标
    private TextView likeText;//点赞文字
    private TextView replyText;//评论文字
    /**
     * Set once the bottom-bar views have been looked up; refreshBottomBar touches those views only
     * when it is true.
     */
    private boolean initialized;//是否初始化完毕
    private long columnId;
    /**
     * True only while a follow request from followAuthor is in flight. Both callbacks clear it,
     * and isRequest exposes it to the adapter.
     */
    private boolean requesting;
    private QDSuperRefreshLayout refreshLayout;
    /**
     * Decides whether the next showAutherInfoDialog call opens the author popup. Only a tap on the
     * bottom panel sets it; getAuthorInfo, refreshBottomBar and the popup itself clear it.
     */
    boolean showAuthorDialog;
    /**
     * Set when followAuthor has to send the user to log in first, and consumed by the
     * request-code-100 branch of handleActivityResult.
     */
    private boolean pendingLogin = false;
    /**
     * Column header taken from the type-11 item of the last successful load; follow requests and
     * updateFollowState compare against its authorId.
     */
    private SpecialColumnItem columnItem;
    /**
     * Cached copy of the presenter's entry, refreshed on every refreshBottomBar; getAuthorId and
     * the bottom-panel click read this copy.
     */
    SpecialColumnDetailEntry entry;
    /**
     * Toolbar title last sent to titleCallback, kept so the callback fires only when the visible
     * title actually changes.
     */
    String title = "";
    KeywordListener titleCallback;

    public SpecialColumnDetailView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view must be inflated with a BaseActivity context, because this cast throws for any
        // other context.
        activity = (BaseActivity) context;
        initViews();
    }


    private void initViews() {


        // Inflates into this layout itself, so the findViewById lookups below search the inflated
        // children.
        LayoutInflater.from(activity).inflate(R.layout.view_special_column_detail, this);
        refreshLayout = ((QDSuperRefreshLayout) findViewById(R.id.refreshRecyclerView));




        //↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓底部区域↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓
        bottomPanel = findViewById(R.id.bottomPanel);
        bottomShadow = findViewById(R.id.shadow);
        likeLayout = findViewById(R.id.llLike);
        replyLayout = findViewById(R.id.llReply);
        collectLayout = findViewById(R.id.llCollect);
        likeText = (TextView) findViewById(R.id.tvLike);
        replyText = (TextView) findViewById(R.id.tvReply);
        collectIcon = (ImageView) findViewById(R.id.ivCollect);
        collectText = (TextView) findViewById(R.id.tvCollect);
        likeIcon = (ImageView) findViewById(R.id.ivLike);
        ImageView replyIcon = (ImageView) findViewById(R.id.ivReply);

        // Marks the bottom views as ready before any data can arrive, so refreshBottomBar may fill
        // them.
        initialized = true;
        likeLayout.setOnClickListener(this);
        replyLayout.setOnClickListener(this);
        bottomPanel.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
        //↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑底部区域↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑
        presenter = new SpecialColumnDetailPresenter(activity, this);
        initRecyclerView();
    }

    private void initRecyclerView() {
        // Sets up the list adapter, refresh listener, toolbar-title tracking and book-impression
        // reporting.
        refreshLayout.setIsEmpty(false);
        // columnId is still its default 0 here, because loadData assigns it only later.
        adapter = new SpecialColumnDetailAdapter(activity, columnId);
        adapter.setRequestStateCallback(this);
        refreshLayout.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this);

        //监听ToolBar---
        refreshLayout.setOnQDScrollListener(new QDSuperRefreshLayout.OnQDScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Position 0 is the header; once the first visible row is 1, the column title has
                // scrolled under the toolbar.
                int position = refreshLayout.getLayoutManager().findFirstVisibleItemPosition();

                // Only positions 0 and 1 change the title, so deeper scrolling leaves it as it
                // was. For example, a scroll that lands on row 1 sends the adapter's title text,
                // and scrolling back to row 0 sends an empty string. titleCallback is called
                // without a null check, so setTitleCallback must run before the list can scroll.
                if (position == 1) {
                    if (title == null || !title.equals(adapter.getTitleViewContent())) {
                        title = adapter.getTitleViewContent();
                        titleCallback.onKeyword(title);
                    }
                } else if (position == 0) {
                    if (title == null || !title.equals("")) {
                        title = "";
                        titleCallback.onKeyword(title);
                    }
                }
            }
        });
        //监听ToolBar---

        refreshLayout.getQDRecycleView().addOnScrollListener(new RecyclerScrollListener((list) ->
                updateBookItems(list)
        ));

    }

    /**
     * 收集显示的范围书籍内容
     */
    private void updateBookItems(ArrayList list){
        // Filters the rows reported by the impression listener down to those carrying a book, then
        // hands them to the activity under its tag. Each element is cast to
        // SpecialColumnDetailItem, so the listener must only report adapter rows of that type.
        ArrayList<Object> arrayList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
           SpecialColumnDetailItem item = (SpecialColumnDetailItem) list.get(i);
            if(item.bookItem != null){
               arrayList.add(item);
            }
        }
        activity.configColumnData(activity.getTag(),arrayList);
    }

    private void showActivityEmpty(String emptyStr, int iconId) {
        if (activity instanceof SpecialColumnDetailActivity) {
            ((SpecialColumnDetailActivity) activity).showEmptyView(emptyStr, iconId);
        }
    }

    /**
     * Formats the count with NumberFormatter.formatChinese and covers the whole text with a
     * DigitStyleSpan so the digits get the number style. Used for the like and comment counters.
     */
    public SpannableString formatCount(long count) {
        String text = NumberFormatter.formatChinese(count);
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new DigitStyleSpan(), 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return spannable;
    }

    private void onShareMoreClicked(final SpecialColumnDetailEntry entry,final ShareDialogBuilder shareBuilder, View view, final ShareMoreItem moreItem, int position) {
        // The type codes match the extra items added in share: 11 publishes the column as a
        // dynamic post, 12 copies the link, and 101 reports the column.
        if (moreItem.type == 11) {
            DynamicShareEntry dynamicShareEntry = new DynamicShareEntry();
            dynamicShareEntry.setContextId(entry.columnId);
            dynamicShareEntry.setType(104);
            dynamicShareEntry.setTitle(entry.title);
            dynamicShareEntry.setDescription(entry.shortDes);
            dynamicShareEntry.setParentUserId(entry.authorId);
            dynamicShareEntry.setParentNickName(entry.authorName);
            // The cover image for the post is the bitmap URL of the first rich-text item of type
            // 3. It stays an empty string when the list is empty or has no such item.
            String url = "";
            List<SpecialColumnDetailItem> items = adapter.getData();
            if(items != null && items.size() > 0){
                for (RichTextItem item: items
                ) {
                    if (item.getType() == 3) {
                        url = item.getBitmapInfoItem().Url;
                        break;
                    }
                }
            }
            dynamicShareEntry.setImageUrl(url);
            // The entry is serialized to JSON and passed to the publish activity together with a
            // source label.
            QDUserDynamicPublishActivity.start(activity, new Gson().toJson(dynamicShareEntry), "SpecialColumnDetailView");
            shareBuilder.dismiss();

        } else if (moreItem.type == 12) {
            // The link is rebuilt through ShareUrlBuilder with share type 11, the same type that
            // share sets on its ShareItem.
            String url = ShareUrlBuilder.buildShareUrl(entry.shareUrl, "", 11);
            ClipboardToastHelper.copyText(activity, url);
            shareBuilder.dismiss();
        }else if(moreItem.type == 101 ){
            // Reporting needs a login. When the user is logged out, the login flow starts and the
            // share dialog stays open.
            if(!activity.isLogin()){
                activity.login();
                return;
            }
            reportColumn();
        }
    }

    @SuppressLint("CheckResult")
    private void loadFollowStatus(final long authorId, final boolean needFollow) {
        long uid = QDUserManager.getInstance().getUserId();
        RetrofitManager.getServiceW().checkFavor(uid, Long.toString(authorId))
                .compose(activity.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((ServerResponse res) -> {
                    handleFollowResponse(needFollow, authorId, res);
                }, (Throwable t) -> {
                    onFollowError(t);
                });
    }

    /**
     * Three outcomes are possible. Already followed hides the follow button. Not followed either
     * follows now (needFollow) or shows the button in the unfollowed state. Any failed, empty or
     * missing response falls through and hides the button. For example, after login with
     * getIsFavor 0 and needFollow true, this calls followAuthor(authorId, false, 3), whose success
     * shows the button as followed.
     */
    private void handleFollowResponse(boolean needFollow, long authorId, ServerResponse res) throws Exception {
        if (res != null && res.code == ServerResponse.RESULT_OK) {
            QDFollowFavListBean list = (QDFollowFavListBean) res.getData();
            if (list != null) {
                List<QDFollowFavBean> follows = list.getFollowList();
                if (follows != null && follows.size() > 0) {
                    // Only the first entry of the follow list is checked, because the request asks
                    // about a single author id.
                    if (follows.get(0).getIsFavor() == 1) {
                        if (adapter != null) {
                            adapter.setShowFollow(false);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        if (needFollow) {
                            followAuthor(authorId, false, 3);
                        } else {
                            if (adapter != null) {
                                adapter.setShowFollow(true);
                                adapter.setFollow(false);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                    // Returns here so that the fallback below, which hides the button, runs only
                    // when no usable follow list was returned.
                    return;
                }
            }
        }
        if (adapter != null) {
            adapter.setShowFollow(false);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * A failed follow check hides the follow button instead of showing a state that might be
     * wrong.
     */
    private void onFollowError(Throwable t) throws Exception {
        if (adapter != null) {
            adapter.setShowFollow(false);
            adapter.notifyDataSetChanged();
        }
    }

    public void handleActivityResult(final int requestCode, int resultCode, Intent data) {
        // 1029 is the request code used by openEditPage and openComments, so coming back from
        // either reloads the column and the author info. The result code is not checked for these
        // codes.
        if (requestCode == 1029 || requestCode == 1031) {
            loadData(false, columnId);
            getAuthorInfo();
        } else if (requestCode == 100) {
            // This result is acted on only when followAuthor sent the user to log in. Any other
            // result with this code is ignored.
            if (pendingLogin == false) {
                return;
            }
            pendingLogin = false;
            // After a successful login the follow status is re-queried with needFollow true, so
            // the follow the user tapped is done automatically when they are not already
            // following. A cancelled login only redraws the list.
            if (resultCode == Activity.RESULT_OK) {
                if (columnItem != null) {
                    loadFollowStatus(columnItem.authorId, true);
                }
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 释放presenter
     */
    public void release() {
        // Detaches the view from the presenter and drops the reference; the view must not be used
        // for further actions afterwards.
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
    }

    /**
     * 请求删除第一步弹框确认
     */
    public void requestDelete() {
        SpecialColumnDetailEntry entry = presenter.getSpecialColumnDetailEntry();
        if (entry != null) {
            showDeleteDialog();
        }
    }

    /**
     * 打开编辑
     */
    public void openEditPage() {
        // Passes every editable field of the current entry to the edit screen. The result comes
        // back with request code 1029 and triggers a reload in handleActivityResult.
        SpecialColumnDetailEntry entry = presenter.getSpecialColumnDetailEntry();
        if (entry != null) {
            Intent intent = new Intent(activity, SpecialColumnEditActivity.class);
            intent.putExtra("columnId", entry.columnId);
            intent.putExtra("bookIds", entry.bookIds);
            intent.putExtra("title", entry.title);
            intent.putExtra("topicTitle", entry.topicTitleName);
            intent.putExtra("topicId", entry.topicId);
            intent.putExtra("type", entry.type);
            intent.putExtra("content", entry.content);
            intent.putExtra("originalFlag",entry.originalFlag);
            intent.putExtra("cover",entry.cover);
            activity.startActivityForResult(intent, 1029);
        }
    }

    public Long getAuthorId() {
        // Falls back to 0 until refreshBottomBar has cached an entry.
        if (entry != null) {
            return entry.authorId;
        }
        return 0L;
    }

    public void getAuthorInfo() {
        if (entry != null) {
            // Clears the popup flag, so this refresh of author info does not open the author popup
            // in showAutherInfoDialog.
            presenter.getAuthorInfo(entry.authorId);
            showAuthorDialog = false;
        }
    }

    /**
     * 展示布局菜单
     */
    public void showMorePopup(View anchor) {
        QDUIPopupWindow.Builder builder = new QDUIPopupWindow.Builder(activity);
        builder.setArrowSpacing(0);
        final SpecialColumnDetailEntry entry = presenter.getSpecialColumnDetailEntry();
        if (entry != null) {
            // The menu items depend on ownership: the owner gets two items (edit, delete) and
            // everyone else gets one (report). onMoreItemClick maps click positions using the same
            // rule.
            if(entry.isSelfCreate == 1){
                builder.addItem(PopupItem.createIconItem(activity.getResources().getDrawable(R.drawable.vector_xiepinglun),activity.getString(R.string.t1)));
                builder.addItem(PopupItem.createIconItem(activity.getResources().getDrawable(R.drawable.vector_shanchu),activity.getString(R.string.c5r)));
            }else{
                builder.addItem(PopupItem.createIconItem(activity.getResources().getDrawable(R.drawable.vector_jubao),activity.getString(R.string.c0n)));
            }
            builder.setItemClickListener((QDUIPopupWindow anchorView,PopupItem popupItem,int position) -> {
               return onMoreItemClick(entry,anchorView,popupItem,position);
            });
            QDUIPopupWindow popupWindow = builder.build();
            popupWindow.showAsDropDown(anchor);

        }
    }

    private boolean onMoreItemClick(final SpecialColumnDetailEntry entry,QDUIPopupWindow anchorView,PopupItem popupItem,int position){
        // The position is read against the item list built in showMorePopup, so changing the order
        // of items there means changing these indices as well.
        if(entry.isSelfCreate == 1){
            if (position == 0) {
                //编辑
                openEditPage();
            } else if (position == 1) {
                //删除
                requestDelete();
            }else if (position == 2) {
                if (!StringUtils2.isBlank(entry.helpUrl))
                    ActionUrlProcess.process(activity, Uri.parse(entry.helpUrl));
            }
        }else {
            //举报
            if (position == 0) {
                reportColumn();
            }
        }
        return false;
    }

    /**
     * 前往评论
     */
    public void openComments() {
        SpecialColumnDetailEntry entry = presenter.getSpecialColumnDetailEntry();
        if (entry != null) {
            // Passes the column id and both comment counts to the comments screen; returning from
            // it with request code 1029 reloads the column.
            long columnId = entry.columnId;
            int commentCount = entry.commentCount;
            int ownerCommentCount = entry.ownerCommentCount;
            Intent intent = new Intent(activity, SpecialColumnCommentsActivity.class);
            intent.putExtra("id", columnId);
            intent.putExtra("CommentCount", commentCount);
            intent.putExtra("OnwerCommentCount", ownerCommentCount);
            activity.startActivityForResult(intent, 1029);
        }
    }

    /**
     * 分享到
     */
    public void share() {
        final SpecialColumnDetailEntry entry = presenter.getSpecialColumnDetailEntry();
        if (entry == null) {
            return;
        }
        //专栏审核中和审核失败的 弹个toast 审核通过的才能分享
        if(entry.auditInfo != null && !entry.auditInfo.isAudited()){
            QDToast.show(activity,entry.auditInfo.getToast(),false);

            return;
        }
        ShareItem shareItem = new ShareItem();
        shareItem.Url = entry.shareUrl;
        shareItem.Title = entry.shareTitle;
        shareItem.Description = entry.shortDes;
        shareItem.ImageUrls = new String[]{entry.shareImgUrl};
        // Share type 11 is the same type the copy-link item passes to ShareUrlBuilder.
        shareItem.ShareType = 11;
        shareItem.shareOption = null;
        final ShareDialogBuilder shareBuilder = new ShareDialogBuilder(activity, shareItem, true);
        List<ShareMoreItem> moreItems = new ArrayList<>();
        moreItems.add(new ShareMoreItem(R.drawable.vector_share_dynimac, activity.getString(R.string.afr), 11));
        moreItems.add(new ShareMoreItem(R.drawable.vector_lianjie, activity.getString(R.string.ap9), 12));
        // The report item is offered only for columns the user did not create, matching the more
        // menu.
        if (entry.isSelfCreate != 1) {
            moreItems.add(new ShareMoreItem(R.drawable.vector_jubao, activity.getString(R.string.c0f), 101));
        }
        shareBuilder.setExtraItems(moreItems);
        shareBuilder.setShareExtraItemClickListener((view, moreItem, position) -> {
            onShareMoreClicked(entry,shareBuilder, view, moreItem, position);
        });
        // A failure while showing the dialog is only logged, so a share attempt cannot crash the
        // screen.
        try {
            shareBuilder.show();
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    /**
     * 举报
     */
    public void reportColumn() {
        SpecialColumnDetailEntry entry = presenter.getSpecialColumnDetailEntry();
        if (entry != null) {
            ReportH5Util reportH5Util = new ReportH5Util(activity);
            // Sends the column id as both target ids, together with the fixed report type 1400.
            reportH5Util.requestReport(1400, entry.columnId, entry.columnId);
        }
    }

    /**
     * 切换收藏状态
     */
    public void toggleCollect() {
        // The entry is used through its SpecialColumnItem supertype, which is enough to read the
        // collect flag and the id. The request asks for the opposite of the current flag: 1 sends
        // 0 (uncollect), and anything else sends 1.
        SpecialColumnItem entry = presenter.getSpecialColumnDetailEntry();
        if (entry != null) {
            if (entry.isCollect == 1) {
                presenter.doCollect(entry.columnId, 0);
            } else {
                presenter.doCollect(entry.columnId, 1);
            }
        }
    }

    /*
     * 切换专栏点赞状态
     * */
    public void toggleLike() {
        SpecialColumnItem entry = presenter.getSpecialColumnDetailEntry();
        if (entry != null) {
            // Works like toggleCollect but for likes, and plays the "+1" animation only when
            // adding a like.
            if (entry.isLiked == 1) {
                presenter.doInteract(entry.columnId, 0);
            } else {
                showLikeAnimation(likeIcon);
                presenter.doInteract(entry.columnId, 1);
            }
        }
    }

    public void loadData(boolean showLoading, long columnId) {
        // Stores the id before requesting, so onRefresh, handleActivityResult and the delete
        // confirmation reuse it.
        this.columnId = columnId;
        if (showLoading) {
            refreshLayout.showLoading();
        }
        presenter.getData(columnId);
    }


    @Override
    public boolean isRequest() {
        return requesting;
    }

    public long getColumnId() {
        return columnId;
    }


    public void followAuthor(long authorId, boolean isFollow, int type) {
        // Logged-out users are sent to the login screen for a result. pendingLogin lets
        // handleActivityResult finish the follow afterwards, and requesting is never set on this
        // path.
        if (!activity.isLogin()) {
            pendingLogin = true;
            NavigationHelper.openLoginForResult(activity);
            return;
        }
        requesting = true;
        if (columnItem != null) {
            // isFollow is the state before the tap. Type 3 (the follow issued from
            // handleFollowResponse) shows the button as followed; type 2 flips the adapter flag to
            // !isFollow. An error, or a missing columnItem, restores the adapter to isFollow.
            MicroBlogApi.a(activity, authorId, isFollow, new QDHttpCallbackForData<JSONObject>() {
                @Override
                public void onSuccess(JSONObject data, String info, int code) {
                    requesting = false;
                    if (type == 3) {
                        adapter.setShowFollow(true);
                        adapter.setFollow(true);
                        adapter.notifyDataSetChanged();
                    } else if (type == 2) {
                        adapter.setFollow(!isFollow);
                    }
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    requesting = false;
                    adapter.setFollow(isFollow);
                    adapter.notifyDataSetChanged();
                }
            });
        } else {
            requesting = false;
            adapter.setFollow(isFollow);
            adapter.notifyDataSetChanged();
        }
    }

    /*
     * 更新界面关注状态
     * */
    public void updateFollowState(long authorId, boolean isFollow) {
        // Ignores follow changes for any user other than this column's author, and ignores all
        // changes before a column has loaded.
        if (columnItem == null)
            return;
        if (authorId != columnItem.authorId)
            return;
        if (adapter != null) {
            // A follow makes the button visible, but an unfollow only changes its state and never
            // hides it.
            if (isFollow) {
                adapter.setShowFollow(true);
            }
            adapter.setFollow(isFollow);
            adapter.notifyDataSetChanged();
        }
    }

    private void refreshBottomBar() {
        // 刷新bottomBar信息
        entry = presenter.getSpecialColumnDetailEntry();
        if (entry != null) {
            presenter.getAuthorInfo(entry.authorId);
        }
        showAuthorDialog = false;
        if (entry != null && initialized) {
            bottomPanel.setVisibility(VISIBLE);
            bottomShadow.setVisibility(VISIBLE);
            // Zero or negative counts show a fixed placeholder string instead of a number; the
            // comment counter below follows the same rule.
            if (entry.likeCount > 0) {
                likeText.setText(formatCount(entry.likeCount));
            } else {
                likeText.setText(getResources().getString(R.string.ae9));
            }
            // The liked state uses the zm color for the icon and text, and the unliked state uses
            // a2a; the collect icon below uses the same pair.
            if (entry.isLiked == 1) {
                likeIcon.setImageDrawable(DrawableTintHelper.getTintedDrawableByRes(activity, R.drawable.vector_zanhou, R.color.zm));
                likeText.setTextColor(SkinManager2.getColor(R.color.zm));
            } else {
                likeIcon.setImageDrawable(DrawableTintHelper.getTintedDrawableByRes(activity, R.drawable.vector_zan, R.color.a2a));
                likeText.setTextColor(SkinManager2.getColor(R.color.a2a));
            }


            if (entry.commentCount > 0) {
                replyText.setText(formatCount(entry.commentCount));
            } else {
                replyText.setText(getResources().getString(R.string.blw));
            }

            if (entry.isCollect == 1) {
                collectIcon.setImageDrawable(DrawableTintHelper.getTintedDrawableByRes(activity, R.drawable.vector_shoucang_shixin, R.color.zm));
                collectText.setTextColor(SkinManager2.getColor(R.color.zm));
                collectText.setText(getResources().getString(R.string.d0g));
            } else {
                collectIcon.setImageDrawable(DrawableTintHelper.getTintedDrawableByRes(activity, R.drawable.vector_shoucang, R.color.a2a));
                collectText.setTextColor(SkinManager2.getColor(R.color.a2a));
                collectText.setText(getResources().getString(R.string.c9d));
            }

            // Owners cannot collect their own column, so the collect button is removed for them.
            // The activity then shows the more button only to the owner, while share stays visible
            // for everyone.
            if (entry.isSelfCreate == 1) {
                collectLayout.setVisibility(GONE);
            } else {
                collectLayout.setVisibility(VISIBLE);
            }
            if (activity instanceof SpecialColumnDetailActivity) {
                if (entry.isSelfCreate == 1) {
                    //更多
                    ((SpecialColumnDetailActivity) activity).setMoreBtnVisibility(View.VISIBLE);
                    ((SpecialColumnDetailActivity) activity).setShareBtnVisibility(View.VISIBLE);
                } else {
                    ((SpecialColumnDetailActivity) activity).setMoreBtnVisibility(View.GONE);
                    ((SpecialColumnDetailActivity) activity).setShareBtnVisibility(View.VISIBLE);
                }
            }

        }
    }

    /**
     * 做点赞/取消点赞操作后的回调
     */
    @Override
    public void onInteractSuccess(String successTip) {
        // Redraws the counters and icons from the presenter's entry after a like or collect
        // change.
        refreshBottomBar();
    }

    /**
     * 操作失败的回调
     */
    @Override
    public void onOperateFail(QDHttpResp errorResponse, String errorTip) {

        // Shows the caller's tip when one is given, otherwise the server message. A 401 error code
        // then also opens the login flow.
        if (StringUtils2.isBlank(errorTip)) {
            QDToast.show(ApplicationContext.getInstance(), errorResponse.getErrorMessage(), false);
        } else {
            QDToast.show(ApplicationContext.getInstance(), errorTip, false);
        }

        //未登录时跳到登录界面
        if (errorResponse.getErrorCode() == 401) {
            activity.login();
        }
    }

    /**
     * 删除成功
     */
    @Override
    public void onDeleteSuccess(String tip) {
        // Reports success to the caller before closing, so the caller can drop the deleted column.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    /**
     * 请求错误回调
     */
    @Override
    public void onError(QDHttpResp errorResponse, int code, String errorTip) {
        // Two error codes are checked. The response's own code -10004 shows an inline loading
        // error in the list. Otherwise the presenter's code picks an empty-view message (-401,
        // -402, -404, -3), opens login (-2), or falls back to a toast.
        refreshLayout.setRefreshing(false);
        if (errorResponse.getErrorCode() == -10004) {
            refreshLayout.setLoadingError(errorResponse.getErrorMessage());
        } else {
            if (code == -401) {
                showActivityEmpty(activity.getResources().getString(R.string.a6t), R.drawable.v7_ic_empty_book_or_booklist);
            } else if (code == -402) {
                showActivityEmpty(activity.getResources().getString(R.string.a6v), R.drawable.v7_ic_empty_book_or_booklist);
            } else if (code == -404) {
                showActivityEmpty(activity.getResources().getString(R.string.a6v), R.drawable.v7_ic_empty_book_or_booklist);
            } else if (code == -3) {
                showActivityEmpty(activity.getResources().getString(R.string.a6u), R.drawable.v7_ic_empty_book_or_booklist);
            } else if (code == -2) {
                activity.login();
            } else {
                if (StringUtils2.isBlank(errorTip)) {
                    QDToast.show(ApplicationContext.getInstance(), errorResponse.getErrorMessage(), false);
                } else {
                    QDToast.show(ApplicationContext.getInstance(), errorTip, false);
                }
            }
        }

    }

    /**
     * 请求成功回调
     */
    @Override
    public void onSuccess(List<SpecialColumnDetailItem> result) {
        // Finds the column header item (type 11) to decide follow-button state. If several such
        // items exist, the last one wins. Logged-in readers who are not the author trigger a
        // follow check; authors get no button; logged-out readers see it.
        for (SpecialColumnDetailItem item : result) {
            if (item.getType() == 11) {
                SpecialColumnItem column = item.getSpecialColumnItem();
                if (column != null) {
                    columnItem = column;
                    long authorId = columnItem.authorId;
                    if (QDUserManager.getInstance().isLoggedIn()) {
                        if (authorId != QDUserManager.getInstance().getUserId()) {
                            loadFollowStatus(authorId, false);
                        } else {
                            adapter.setShowFollow(false);
                        }
                    } else {
                        adapter.setShowFollow(true);
                    }
                }
            }
        }
        refreshLayout.setRefreshing(false);
        // Data is set before refreshBottomBar so that the list and the bar reflect the same load.
        adapter.setData(result);
        refreshBottomBar();
        if (activity instanceof SpecialColumnDetailActivity) {
            ((SpecialColumnDetailActivity) activity).dissEmptyView();
        }

    }

    /**
     * 删除弹框
     */
    private void showDeleteDialog() {
        // The left button only closes the dialog; the right button confirms the delete.
        QDUICommonTipDialog.Builder builder = new QDUICommonTipDialog.Builder(activity);
        builder.setTitle((getResources().getString(R.string.ccl)));
        builder.setSubtitle((getResources().getString(R.string.ccl)));
        builder.setLeftText(getResources().getString(R.string.btf));
        builder.setLeftListener((dialog, which) -> dialog.dismiss());
        builder.setRightText(getResources().getString(R.string.c5e));
        builder.setRightListener((dialog, which) -> {
            onDeleteConfirmed(dialog, which);
        });

        final QDUICommonTipDialog dialog = builder.create(false);
        dialog.show();
    }

    private void onDeleteConfirmed(DialogInterface dialog, int which) {
        // Deletes by the id stored in loadData; a successful delete lands in onDeleteSuccess,
        // which closes the activity.
        presenter.doDelete(columnId);
        dialog.dismiss();
    }

    @Override
    public void setPresenter(SpecialColumnDetailPresenter2 presenter) {
        this.presenter = presenter;
    }

    /**
     * 点赞动画
     */
    private void showLikeAnimation(View ref) {
        // Logged-out users get no animation, matching onClick, which sends them to login before a
        // like can happen.
        if (ref == null || !QDUserManager.getInstance().isLoggedIn()) {
            return;
        }
        try {
            // Builds a floating "+1" text at 14dp in the liked color, shifted 5dp upward. Any
            // error while showing it is only logged.
            FloatingTextManager.Builder builder = new FloatingTextManager.Builder(activity);

            builder.setTextSize(DensityUtil.dpToPx(14.0F));
            builder.setTextColor(ContextCompat.getColor(activity, R.color.zm));
            builder.setText("+1");
            builder.setOffsetY(-DensityUtil.dpToPx(5.0F));
            FloatingTextManager manager = builder.build();
            manager.show();
            manager.removeView(ref);
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads the current column without the full-screen loading state,
        // because the refresh spinner is already visible.
        loadData(false, columnId);
    }

    @Override
    public void onClick(View v) {
        // Collect, like and reply need a login and otherwise open it. A tap on the bottom panel
        // requests author info and sets the flag that lets the result open the author popup.
        switch (v.getId()) {
            case R.id.llCollect://点击收藏
            if (!activity.isLogin()) {
                activity.login();
            } else {
                toggleCollect();
            }
            break;
            case R.id.llLike:
                if (!activity.isLogin()) {
                    activity.login();
                } else {
                    toggleLike();
                }
                break;
            case R.id.llReply:
                if (!activity.isLogin()) {
                    activity.login();
                } else {
                    openComments();
                }
                break;
            case R.id.bottomPanel:
                presenter.getAuthorInfo(entry.authorId);
                showAuthorDialog = true;
                break;
        }
        // Runs for every click, including ids not matched above, so each tap is tracked.
        AppClickTracker.trackView(v);
    }

    public void setTitleCallback(KeywordListener titleCallback){
        this.titleCallback = titleCallback;
    }

    @Override
    public void showAutherInfoDialog(SpecialColumnDetailEntry entry) {
       if(entry == null){
    	   return;
       }
       // The popup opens only for a request started by a tap on the bottom panel. The flag is
       // cleared afterwards, so one tap gives one popup.
       if(showAuthorDialog){
           SpecialColumnAuthorView dialog = new SpecialColumnAuthorView(activity, entry);
           dialog.showPopup();
           showAuthorDialog = false;
       }
    }
}
