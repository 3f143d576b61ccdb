/*
 * Builds the screen shown after a book's last page. It inflates one scroll view whose sections
 * start hidden and are revealed as server responses arrive through callback objects that are each
 * handed this view. The sections are the auto-buy and update toggles, a discussion barrage,
 * reviews, tip and ticket entries, the author's other works, recommended books, an ad and a
 * fan-festival page. createView must run before init, because init reads scrollView and the host
 * activity's intent. init wires listeners, finds views, hides the sections and then fires the
 * requests. Three loaded flags, set through handleResponse, make later update methods return
 * early.
 */
package com.jaltelio.QDReader.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.BookLastPageActivity;
import com.jaltelio.QDReader.InteractionActivity;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.api.ApiClient;
import com.jaltelio.QDReader.components.api.AutoBuyApi;
import com.jaltelio.QDReader.component.api.BookApi2;
import com.jaltelio.QDReader.components.api.CommentApi;
import com.jaltelio.QDReader.components.api.Urls;
import com.jaltelio.QDReader.components.book.BookManager;
import com.jaltelio.QDReader.components.book.BookStatusManager;
import com.jaltelio.QDReader.components.book.BookTypeHelper;
import com.jaltelio.QDReader.components.entity.BookDetail;
import com.jaltelio.QDReader.components.entity.CommentItem;
import com.jaltelio.QDReader.core.DiscussHandler;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.util.DisplayUtil;
import com.jaltelio.QDReader.core.util.StringUtil2;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.core.network.NetworkUtil;
import com.jaltelio.QDReader.core.network.QDHttpResp;
import com.jaltelio.QDReader.viewholder.InteractionItemHolder;
import com.jaltelio.QDReader.util.BookUtils;
import com.jaltelio.QDReader.view.dialog.BookDialog;
import com.jaltelio.QDReader.widget.BarrageView;
import com.jaltelio.QDReader.widget.QDBubbleView;
import com.jaltelio.QDReader.widget.QDScrollListener;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.widget.toggbutton.ToggleButton;
import com.jaltelio.QDReader.widget.toggbutton.OnToggleChangeListener;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * 猜你喜欢
 * 打赏、月票、推荐票、
 * 短评
 */
@SuppressWarnings("deprecation")
public class BookLastPageView extends QDRefreshRecyclerView implements Handler.Callback{
    /**
     * Found inside contentView by initAdView; hideBottomViews hides it again during init.
     */
    private AdView adView;
    LinearLayout lastPagerLayout;
    private RelativeLayout autoBuyLayout;
    private RelativeLayout updateLayout;
    private FanFestivalView fanFestivalView;
    private RelativeLayout dsLayout;
    private RelativeLayout ypLayout;
    private RelativeLayout tjpLayout;
    private LinearLayout dashangLayout;
    BookLastPageActivity activity;
    private TextView splendidEvaluationText;
    private RelativeLayout evaluationLayout;
    private TextView evaluationContent;
    private View contentView;
    private View lastPageMask;
    private TextView bookStatusChina;
    private TextView bookStatusEnglish;
    private View lineBlowAdView;
    private View bookLastpageBottomView;
    /**
     * 书荒
     */
    ShowBookHorizontalView shuhuangView;
    private TextView dsDescription;
    private TextView ypDescription;
    QDBubbleView ypCountBubble;
    private TextView tjpDescription;
    QDBubbleView tjpCountBubble;
    private QDLastPageScrollView scrollView;

    public ToggleButton autoBuyToggle;
    private ArrayList<CommentItem> commentListItems = new ArrayList<CommentItem>();
    private ArrayList<View> viewList;
    public ToggleButton updateToggle;
    /**
     * Guards the review-list request in updateEvaluation so it is sent at most once per view
     * instance.
     */
    private Boolean evaluationRequested = false;
    ArrayList<CommentItem> splendidComments = new ArrayList<CommentItem>();
    private View lineAuthorAd;
    private TextView authorOthersTitle;
    private View viewLineAuthorOthers;
    private TextView rightContentAuthorOthers;
    /**
     * When this is 0, updateDashang hides the monthly-ticket row.
     */
    int ypType;
    int ypCount;
    private int tjpCount;
    /**
     * Index 0, 1 or 2 picks which tab count refreshBubbleCounts copies into tjpCount; any other
     * value yields 0.
     */
    int selectedTab;
    int tabZeroCount;
    int tabOneCount;
    int tabTwoCount;
    private DiscussHandler discussHandler;
    private BarrageView discussBarrage;
    RelativeLayout discussLayout;
    private TextView discussTitle;
    int discussCount;
    int evaluationCount;
    int bookId;
    private ImageView nextDiscussIcon;
    JSONArray discussJson;
    LinearLayout splendidCommentList;
    private TextView discussPeopleCount;
    private View viewLineInteraction;
    Intent lastPageIntent;
    JSONArray qdRecommendJson;
    String bookName;
    private RelativeLayout authorOthersLayout;
    BookDetail bookDetail;
    private View viewAutobuyUpdateLine;
    /**
     * Starts empty, so the first non-empty color passed to setDiscussAllTextColor is always
     * applied.
     */
    private String discussTextColor = "";
    /**
     * Type codes accepted by markLoaded and handleResponse; each maps to one of the three flags
     * below.
     */
    private final int TYPE_REFRESH = 0;
    private final int TYPE_LOAD_MORE = 1;
    private final int TYPE_EXTRA = 2;
    /**
     * Once refreshLoaded is set, the detail, discussion, evaluation and author update methods
     * return without touching their sections; loadMoreLoaded does the same for
     * refreshBubbleCounts. Only resetLoadedFlags clears them.
     */
    private boolean refreshLoaded = false;
    private boolean loadMoreLoaded = false;
    private boolean extraLoaded = false;
    private View viewTopDividerLine;

    public BookLastPageView(Context context) {
        super(context);
    }

    public BookLastPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The print runs only when NotDoVerifyClasses.DO_VERIFY_CLASSES is true; otherwise this
     * constructor only delegates to the parent.
     */
    public BookLastPageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    protected View createView(Context context) {
        // Builds the scroll view once and returns the same instance on later calls; onDestroy
        // nulls scrollView, so a call after that inflates a fresh layout.
        if (scrollView == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.book_lastpage_view, null);
            scrollView = new QDLastPageScrollView(context);
            // Build.VERSION.SDK is the API level as a string; level 9 is the first that has
            // setOverScrollMode, matching the TargetApi on disableOverScroll.
            if (Integer.parseInt(android.os.Build.VERSION.SDK) >= 9) {
                disableOverScroll();
            }
            scrollView.setVerticalFadingEdgeEnabled(false);
            scrollView.setVerticalScrollBarEnabled(false);
            scrollView.addView(contentView);
        }
        return scrollView;
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private void disableOverScroll() {
        // OVER_SCROLL_NEVER removes the edge glow and stretch when the user scrolls past either
        // end.
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    public void init(Context context) {
        // The context must be a BookLastPageActivity, or this cast throws ClassCastException.
        // Order matters below: bookId must be read before any request, and initAdView must run
        // before hideBottomViews, because hideDividerLines touches lineAuthorAd and adView, which
        // only initAdView assigns.
        activity = (BookLastPageActivity) context;
        scrollView.setOnScrollListener(scrollListener);
        getBookId();
        findViews();
        initAdView();
        hideBottomViews();
        getAutoBuyInfo();
        getUpdateInfo();
        loadData(false);
        setOnRefreshListener(refreshListener);
    }

    public void getBookId() {
        // Leaves bookId and bookName unchanged when there is no intent; a missing "QDBookId" extra
        // gives bookId -1.
        Intent intent = activity.getIntent();
        if (intent != null) {
            bookId = intent.getIntExtra("QDBookId", -1);
            bookName = intent.getStringExtra("QDBookName");
        }
    }

    final String getBookType() {
        // Returns "" when there is no intent. getStringExtra returns null when "BookType" is
        // absent, and loadData's "qd".equals check treats both cases as a non-qd book.
        Intent intent = activity.getIntent();
        if (intent == null) {
            return "";
        }

        return intent.getStringExtra("BookType");
    }

    private void findViews() {
        // Every lookup goes through scrollView, so createView must already have run. The listener
        // fields used here are field initializers, which run before any constructor body, so they
        // are non-null by now.
        lastPagerLayout = (LinearLayout) scrollView.findViewById(R.id.lastpager_layout);
        lineBlowAdView = scrollView.findViewById(R.id.line_blow_AdView);
        bookLastpageBottomView = scrollView.findViewById(R.id.book_lastpage_bottom_view);
        viewTopDividerLine = scrollView.findViewById(R.id.top_divider_line);

        /** 分类，完本状态 **/
        lastPageMask = scrollView.findViewById(R.id.lastpage_mask);
        // The status mask and both status labels start hidden; nothing in this view makes them
        // visible.
        lastPageMask.setVisibility(View.GONE);
        bookStatusChina = (TextView) scrollView.findViewById(R.id.book_statu_china);
        bookStatusChina.setVisibility(View.GONE);
        bookStatusEnglish = (TextView) scrollView.findViewById(R.id.book_statu_english);
        bookStatusEnglish.setVisibility(View.GONE);

        /* 自动购买 */
        autoBuyLayout = (RelativeLayout) scrollView.findViewById(R.id.layout_lastpage_autobuy);
        autoBuyToggle = (ToggleButton) scrollView.findViewById(R.id.autobuy_cb);
        // Both toggles report changes to listener objects that receive this view (see the fields
        // near the end).
        autoBuyToggle.setOnToggleChanged(autoBuyToggleListener);
        /* 更新通知 */
        updateLayout = (RelativeLayout) scrollView.findViewById(R.id.layout_lastpage_update);
        viewAutobuyUpdateLine = scrollView.findViewById(R.id.view_autobuy_updata_line);
        updateToggle = (ToggleButton) scrollView.findViewById(R.id.update_cb);
        updateToggle.setOnToggleChanged(updateToggleListener);

        /* 即时讨论 */
        discussLayout = (RelativeLayout) scrollView.findViewById(R.id.layout_lastpage_discuss);
        discussPeopleCount = (TextView) scrollView.findViewById(R.id.layout_lastpage_discuss_number_of_people);
        discussTitle = (TextView) scrollView.findViewById(R.id.layout_lastpage_discuss_title);
        discussBarrage = (BarrageView) scrollView.findViewById(R.id.right_content_discuss);
        discussBarrage.setOnTouchListener(touchListener);
        nextDiscussIcon = (ImageView) scrollView.findViewById(R.id.next_discuss);

        discussLayout.setOnTouchListener(touchListener);
        /* 精彩书评 */
        evaluationLayout = (RelativeLayout) scrollView.findViewById(R.id.layout_lastpage_evaluation);
        splendidEvaluationText = (TextView) scrollView.findViewById(R.id.lastpage_sp_evaluation);
        evaluationContent = (TextView) scrollView.findViewById(R.id.right_content_evaluation);
        splendidCommentList = (LinearLayout) scrollView.findViewById(R.id.splendid_commention_list);
        evaluationLayout.setOnClickListener(clickListener);
        /* 打赏，月票，推荐票 */
        dashangLayout = (LinearLayout) scrollView.findViewById(R.id.dashang_yuepiao_tuijian_layout);
        dsLayout = (RelativeLayout) scrollView.findViewById(R.id.layout_lastpage_ds);
        dsDescription = (TextView) scrollView.findViewById(R.id.lastpage_ds_description);
        dsLayout.setOnClickListener(clickListener);
        ypLayout = (RelativeLayout) scrollView.findViewById(R.id.layout_lastpage_yp);
        ypDescription = (TextView) scrollView.findViewById(R.id.lastpage_yp_description);
        ypCountBubble = (QDBubbleView) scrollView.findViewById(R.id.lastpage_yp_count);
        ypCountBubble.setVisibility(View.GONE);
        ypLayout.setOnClickListener(clickListener);
        tjpLayout = (RelativeLayout) scrollView.findViewById(R.id.layout_lastpage_tjp);

        tjpDescription = (TextView) scrollView.findViewById(R.id.lastpage_tjp_description);
        tjpCountBubble = (QDBubbleView) scrollView.findViewById(R.id.lastpage_tjp_count);
        tjpCountBubble.setVisibility(View.GONE);

        viewLineInteraction = scrollView.findViewById(R.id.view_line_interaction);
        tjpLayout.setOnClickListener(clickListener);
        /** 作者其他作品 */
        authorOthersLayout = (RelativeLayout) scrollView.findViewById(R.id.layout_lastpage_author_others);
        rightContentAuthorOthers = (TextView) scrollView.findViewById(R.id.right_content_author_others);
        viewLineAuthorOthers = (View) scrollView.findViewById(R.id.view_line_author_others);
        authorOthersTitle = (TextView) scrollView.findViewById(R.id.author_others_title);
        authorOthersLayout.setOnClickListener(clickListener);
        /**推荐书的横向推荐框**/
        shuhuangView = (ShowBookHorizontalView) scrollView.findViewById(R.id.layout_lastpage_shuhuang);
        /**粉丝节*/
        fanFestivalView= (FanFestivalView)scrollView.findViewById(R.id.fan_festival_view);
        // Tags the recommended-books strip with a resource string as its source label.
        shuhuangView.setAddfrom(activity.getResources().getString(R.string.shuhuang_jiuji_zhan));
    }

    private void setTopDividerLineVisiable(int visiable) {
        viewTopDividerLine.setVisibility(visiable);
    }

    private void setViewAutobuyUpdateLineVisiable(int visiable) {
        viewAutobuyUpdateLine.setVisibility(visiable);
    }

    private void setLineAuthorInteractionVisiable(int visiable) {
        viewLineInteraction.setVisibility(visiable);
    }

    private void setLineAuthorAdVisiable(int visiable) {
        lineAuthorAd.setVisibility(visiable);
    }

    final void setLineBlowAdViewVisiable(int visiable) {
        lineBlowAdView.setVisibility(visiable);
    }

    final void setBookLastpageBottomView(int visiable) {
        bookLastpageBottomView.setVisibility(visiable);
    }

    private void hideDividerLines() {
        // Calls setLineAuthorAdVisiable, which dereferences lineAuthorAd, so this is only callable
        // after initAdView.
        setTopDividerLineVisiable(View.GONE);
        setViewAutobuyUpdateLineVisiable(View.GONE);
        setLineAuthorInteractionVisiable(View.GONE);
        setLineAuthorAdVisiable(View.GONE);
        setLineBlowAdViewVisiable(View.GONE);
    }

    /**
     * Records whether the auto-buy status request was sent: true when a request went out, false
     * when the device was offline.
     */
    boolean autoBuyInfoLoaded = false;

    final void getAutoBuyInfo() {
        // Sends the request only when WiFi or another network is reported available; the
        // AutoBuyCallback gets this view to apply the result.
        if (NetworkUtil.isWifiAvailable(activity)
                || NetworkUtil.isNetworkAvailable(activity)) {
            autoBuyInfoLoaded = true;
            AutoBuyApi.getAutoBuyStatus(getContext(), bookId, new AutoBuyCallback(this));

        } else {
            autoBuyInfoLoaded = false;
        }
    }

    boolean updateInfoLoaded = false;

    /**
     * Same pattern as getAutoBuyInfo: the flag is true only when the update-notify query was
     * actually sent.
     */
    final void getUpdateInfo() {
        if (NetworkUtil.isWifiAvailable(activity)
                || NetworkUtil.isNetworkAvailable(activity)) {
            updateInfoLoaded = true;
            BookStatusManager.getInstance().getUpdateNotify(getContext(), bookId, new UpdateCallback(this));
        } else {
            updateInfoLoaded = false;
        }
    }

    final void showUpdateIfNeeded() {
        // Runs its body once per book. The first call finds the "hasLastPageUpdate" extra empty,
        // stores "YES", and subscribes to updates only if the update row is showing and its toggle
        // is off. Every later call sees "YES" and does nothing, even if the user switched the
        // toggle off afterwards.
        if (TextUtils.isEmpty(BookManager.getInstance().getBookExtraValue(bookId, "hasLastPageUpdate"))) {
            BookManager.getInstance().setBookExtraValue(bookId, "hasLastPageUpdate", "YES");
            if (updateLayout.getVisibility() == View.VISIBLE) {
                if (!updateToggle.isToggleOn()) {
                    this.setUpdate(bookId);
                }
            }
        }
    }

    private void loadPageData(boolean showLoading) {
        // Resets the author-others divider to zero left margin before the list request, whose
        // callback may change it again.
        setAuthorOthersLine(false);

        // Requests the last-page book list with -1 as the second argument; the fourth argument is
        // the inverse of showLoading.
        BookApi2.getLastPageBookList(getContext(), -1, bookId, !showLoading, new BookListCallback(this));
    }

    public void loadData(boolean showLoading) {
        // Marks the view as refreshing before any request is sent; the callbacks are expected to
        // end it.
        setRefreshing(true);

        // The fan-festival page loads for every book type.
        loadFanFestival();

        //不是起点的书就没有打赏，月票等数据
        if (!"qd".equals(getBookType())) {
            // Non-qd books have no tip or ticket data, so the header button and bottom bar are
            // hidden and only the book list is requested.
            activity.setRightButtonVisibility(View.GONE);
            activity.setBottomBarVisibility(View.GONE);
            resetPlaceholder();
            loadPageData(showLoading);
        } else {
            activity.setRightButtonVisibility(View.VISIBLE);
            // getBookInfo receives !showLoading while getInteractionInfo below receives
            // showLoading unchanged. When rewards are enabled, this method does not request the
            // book list itself.
            BookApi2.getBookInfo(getContext(), bookId, !showLoading, new RewardCallback(this));
            if (activity.isRewardEnabled()) {
                BookApi2.getInteractionInfo(getContext(), bookId, showLoading, new RewardListCallback(this));
            } else {
                loadPageData(showLoading);
            }
        }
    }

    /**
     * Clears all three flags so the update methods apply the next responses again.
     */
    final void resetLoadedFlags() {
        refreshLoaded = false;
        loadMoreLoaded = false;
        extraLoaded = false;
    }

    private void markLoaded(int type) {
        // An unknown type sets no flag.
        switch (type) {
            case TYPE_REFRESH:
                refreshLoaded = true;
                break;
            case TYPE_LOAD_MORE:
                loadMoreLoaded = true;
                break;
            case TYPE_EXTRA:
                extraLoaded = true;
        }
    }

    /**
     * Marks the response type as loaded first, so the refresh-type guards in the update methods
     * take effect even when the request failed.
     */
    private void handleResponse(QDHttpResp response, int type) {
        this.markLoaded(type);

        // Reads a numeric setting (default "0") to choose between toasting and a full-page error;
        // a non-numeric value would make parseInt throw NumberFormatException.
        int key = Integer.parseInt(QDConfig.getInstance().GetSetting("BookLastIsRefreshOrLoadMore", "0"));
        // Mode 1: online, the server message is toasted. Offline with nothing visible, the full
        // error is shown. Offline with some section visible, the same fixed error code's message
        // is only toasted. Values other than 0 or 1 show nothing.
        if (key == 1) {
            if (NetworkUtil.isWifiAvailable(activity) || NetworkUtil.isNetworkAvailable(activity)) {
                QDToast.Show(activity, response.getErrorMessage(), 1, DisplayUtil.getActionBarHeight(activity), 0);
            } else if (isAllViewsHidden()) {
                setLoadingError(ErrorCode.getResultMessage(-10004));
            } else {
                QDToast.Show(activity, ErrorCode.getResultMessage(-10004), false, DisplayUtil.getActionBarHeight(activity), 0);
            }
        } else if (key == 0) {
            // Mode 0: offline, all sections are hidden and the fixed error code's message fills
            // the page. Online, the response's own message is shown as the error.
            if (!NetworkUtil.isWifiAvailable(activity) && !NetworkUtil.isNetworkAvailable(activity)) {
                this.hideBottomViews();
                setLoadingError(ErrorCode.getResultMessage(-10004));
            } else {
                setLoadingError(response.getErrorMessage());
            }
        }
    }

    /**
     * 显示作者其他作品---分割线
     *
     * @param padding 是否有左边距
     */
    final void setAuthorOthersLine(boolean padding) {
        // Builds a 1-pixel-high full-width line pinned to the parent's bottom; with padding it
        // gets a 13dp left margin converted to pixels.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
        if (padding) {
            params.setMargins(DisplayUtil.dip2px(activity, 13F), 0, 0, 0);
        } else {
            params.setMargins(0, 0, 0, 0);
        }

        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        viewLineAuthorOthers.setLayoutParams(params);
    }

    /**
     * 总页推荐广告
     **/
    final void initAdView() {
        // Uses contentView rather than scrollView; both reach the same inflated layout once
        // createView has added it.
        adView = (AdView) contentView.findViewById(R.id.adview);
        lineAuthorAd = contentView.findViewById(R.id.view_line_ad);
        adView.setPos("newlastpage");
        adView.loadAd();
        // The ad lines are shown only if the ad is visible right after loadAd. During init,
        // hideBottomViews hides the ad and these lines again immediately after.
        if (adView.getVisibility() == View.VISIBLE) {
            setLineAuthorAdVisiable(View.VISIBLE);
            setLineBlowAdViewVisiable(View.VISIBLE);
        }
    }

    final void setUpdate(int bookid) {
        // The book id is passed as a string; UpdateStatusCallback gets this view to reflect the
        // result.
        BookStatusManager.getInstance().addUpdateNotify(getContext(), bookid + "", new UpdateStatusCallback(this));
    }

    private void updateBookStatus(int bookId) {
        // Removes the update subscription for the book; the result goes to UpdateCountCallback.
        BookStatusManager.getInstance().removeUpdateNotify(getContext(), bookId + "", new UpdateCountCallback(this));
    }

    private void loadReward(boolean showLoading) {
        // showLoading goes both to the request and to the callback, so the callback knows how the
        // request was made.
        ApiClient.getRewardInfo(getContext(), bookId, showLoading, new RewardDataCallback(this, showLoading));
    }

    /**
     * Clamps limit to the range 1 to 10 before cutting. For a 12-character name and limit 25, the
     * limit becomes 10 and the result is the first 10 characters plus "...". For limit -3, it
     * becomes 1 and any longer name yields its first character plus "...". source must be
     * non-null; the only caller checks it for emptiness first.
     */
    private String truncate(String source, int limit) {
        if (limit <= 0) {
            limit = 1;
        }

        if (limit > 10) {
            limit = 10;
        }

        // Strings at or under the limit are returned unchanged, with no ellipsis.
        if (source.length() > limit) {
            return source.substring(0, limit) + "...";
        } else {
            return source;
        }
    }

    private float measureTextWidth(TextView view, String text) {
        // Uses the target view's own Paint so the width reflects that view's text size and
        // typeface.
        return view.getPaint().measureText(text);
    }

    private int measureTextWidthInt(TextView view, String text) {
        return (int) measureTextWidth(view, text);
    }

    private void hideBottomViews() {
        // Hides every section and divider. The fan-festival view is not touched here.
        autoBuyLayout.setVisibility(View.GONE);
        updateLayout.setVisibility(View.GONE);
        dashangLayout.setVisibility(View.GONE);
        discussLayout.setVisibility(View.GONE);
        authorOthersLayout.setVisibility(View.GONE);
        evaluationLayout.setVisibility(View.GONE);
        shuhuangView.setVisibility(View.GONE);
        setBookLastpageBottomView(View.GONE);
        hideDividerLines();
        // adView is hidden last; like lineAuthorAd, it is only set by initAdView.
        adView.setVisibility(View.GONE);
    }

    private boolean isAllViewsHidden() {
        // Checks the seven content sections only; the ad, the fan-festival view and the bottom
        // view are not considered.
        return autoBuyLayout.getVisibility() == View.GONE
                && updateLayout.getVisibility() == View.GONE
                && dashangLayout.getVisibility() == View.GONE
                && discussLayout.getVisibility() == View.GONE
                && authorOthersLayout.getVisibility() == View.GONE
                && evaluationLayout.getVisibility() == View.GONE
                && shuhuangView.getVisibility() == View.GONE;
    }

    private void resetPlaceholder() {
    }

    private void openBookDetail(BookDetail detail) {
        // Hands the detail to the activity; this view keeps its own bookDetail field separately.
        activity.setBookDetail(detail);
    }

    private void updateAutoBuyVisibility(BookDetail detail) {
        // Skipped once a refresh-type response has been marked.
        if (refreshLoaded) return;

        // 完本不显示自动购买
        if (activity.getString(R.string.wanben).equals(detail.bookStatus)) {
            // A book whose status equals the finished-status resource string never shows auto-buy.
            // Otherwise the row shows only for VIP books as reported by BookTypeHelper.
            autoBuyLayout.setVisibility(View.GONE);
        } else {
            if (BookTypeHelper.forBook(detail.bookId).isVipBook())
                autoBuyLayout.setVisibility(View.VISIBLE);
            else
                autoBuyLayout.setVisibility(View.GONE);
        }
        /* 完本不显示更新通知 */
        if (activity.getString(R.string.wanben).equals(detail.bookStatus)) {
            updateLayout.setVisibility(View.GONE);
        } else {
            updateLayout.setVisibility(View.VISIBLE);
        }

        // The top divider follows the two rows: for an unfinished non-VIP book, update is visible
        // and auto-buy is gone, so the divider shows. For a finished book, both rows are gone and
        // the divider hides.
        if (updateLayout.getVisibility() == View.VISIBLE
                || autoBuyLayout.getVisibility() == View.VISIBLE) {
            setTopDividerLineVisiable(View.VISIBLE);
        } else {
            setTopDividerLineVisiable(View.GONE);
        }
    }

    final void refreshBubbleCounts() {
        // 刷新气泡数字
        if (loadMoreLoaded) return;
        // 月票数字
        if (ypCount > 0) {
            // Only positive counts show a bubble; 0 or a negative value hides it.
            ypCountBubble.setText(String.valueOf(ypCount));
            ypCountBubble.setVisibility(View.VISIBLE);
        } else {
            ypCountBubble.setVisibility(View.GONE);
        }

        // 推荐票数字
        switch (selectedTab) {
            // For example, with selectedTab 1 and tabOneCount 3, tjpCount becomes 3 and the bubble
            // shows "3". With selectedTab 5, the default sets 0 and the bubble hides.
            case 0:
                tjpCount = tabZeroCount;
                break;
            case 1:
                tjpCount = tabOneCount;
                break;
            case 2:
                tjpCount = tabTwoCount;
                break;
            default:
                tjpCount = 0;
        }

        if (tjpCount > 0) {
            tjpCountBubble.setText(String.valueOf(tjpCount));
            tjpCountBubble.setVisibility(View.VISIBLE);
        } else {
            tjpCountBubble.setVisibility(View.GONE);
        }
    }

    private void updateDashang(BookDetail detail) {
        if (refreshLoaded) {
            return;
        }
        // This only hides the monthly-ticket row; nothing here shows it when ypType is non-zero.
        if (ypType == 0) {//月票屏蔽
            ypLayout.setVisibility(View.GONE);
        }
        dashangLayout.setVisibility(View.VISIBLE);
        setViewAutobuyUpdateLineVisiable(View.VISIBLE);
        // The tip line is a format resource filled with rewardCount; the two ticket lines are
        // built by BookUtils from each count and rank.
        dsDescription.setText(String.format(activity.getResources().getString(R.string.dashang_info2), detail.rewardCount));

        ypDescription.setText(BookUtils.getMonthTicketText(activity, detail.monthTicketCount, detail.monthTicketRank));

        tjpDescription.setText(BookUtils.getRecommendTicketText(activity, detail.recommendTicketCount, detail.recommendTicketRank));
    }

    final void updateDiscuss() {
        if (refreshLoaded) {
            return;
        }
        /**即时讨论**/
        if (discussJson != null) {
            // The section shows only when discussJson is non-null. Each call makes a new
            // DiscussHandler and resets the barrage's data before scrolling restarts.
            setLineAuthorInteractionVisiable(View.VISIBLE);
            discussLayout.setVisibility(View.VISIBLE);
            discussTitle.setText(activity.getResources().getString(R.string.jishitaolun));
            discussPeopleCount.setText("(" + discussCount + ")");
            discussHandler = new DiscussHandler(this);
            discussBarrage.setHandler(discussHandler);
            discussBarrage.setShowType(2);
            discussBarrage.setShowItemNum(1);
            discussBarrage.setHasItemBackground(false);
            ArrayList<String> arrayList = new ArrayList<String>();
            String tmp = "";
            // Collects each entry's "Message" in array order; optString gives "" for a missing
            // key.
            for (int i = 0; i < discussJson.length(); i++) {
                tmp = discussJson.optJSONObject(i).optString("Message");
                QDLog.e(tmp);
                arrayList.add(tmp);
            }
            discussBarrage.setData(arrayList);
            discussBarrage.startScroll();
        } else {
            discussLayout.setVisibility(View.GONE);
        }
    }

    final void updateEvaluation(BookDetail detail) {
        if (refreshLoaded) {
            return;
        }
        // With no comments, this method changes nothing, so the section keeps the hidden state set
        // in init.
        if (detail.commentCount > 0) {
            setLineAuthorInteractionVisiable(View.VISIBLE);
            evaluationLayout.setVisibility(View.VISIBLE);
            splendidEvaluationText.setText(activity.getResources().getString(R.string.shu_ping));
            evaluationContent.setText(BookUtils.formatCount(detail.commentCount, activity));

            if (evaluationCount > 0) {
                // The list request is sent once, when evaluationCount is positive. Its
                // CommentCallback is expected to fill splendidComments and call
                // updateSplendidComments.
                if (!evaluationRequested) {
                    evaluationRequested = true;
                    CommentApi.getCommentList(activity, detail.bookId, 0, 3,
                            1, 0, false, new CommentCallback(this));
                }
            } else {
                splendidCommentList.setVisibility(View.GONE);
            }
        }
    }

    final void updateSplendidComments() {
        if (splendidComments.size() > 0) {
            splendidCommentList.setVisibility(View.VISIBLE);
            // Clears old rows first so repeated calls rebuild rather than append.
            splendidCommentList.removeAllViews();

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            View child;
            InteractionItemHolder holder;
            int size = splendidComments.size();

            for (int i = 0; i < size; i++) {
                child = LayoutInflater.from(activity).inflate(R.layout.interaction_book_list_item, null);
                holder = new InteractionItemHolder(child);
                child.setTag(holder);
                // Any exception while binding a row, such as Color.parseColor rejecting a bad
                // color string, is logged. That row is then skipped, because addView comes after
                // the binding.
                try {
                    CommentItem item = splendidComments.get(i);
                    if (item != null) {
                        // The last row hides its divider; for 3 comments, rows 0 and 1 show one
                        // and row 2 does not.
                        if (i == size - 1) {
                            holder.dividerLine.setVisibility(View.GONE);
                        } else {
                            holder.dividerLine.setVisibility(View.VISIBLE);
                        }

                        holder.contentLayout.setOnClickListener(itemClickListener);
                        holder.replyCountText.setOnClickListener(itemClickListener);
                        holder.replyIcon.setOnClickListener(itemClickListener);
                        // All three clickable parts carry the row index under the same key, so
                        // itemClickListener can map any of them back into splendidComments.
                        holder.replyIcon.setTag(R.id.interaction_item_position, i);
                        holder.replyCountText.setTag(R.id.interaction_item_position, i);
                        holder.contentLayout.setTag(R.id.interaction_item_position, i);
                        //将这些数据传递给holder的父容器，在被点击的时候方便拿到数据
                        holder.contentLayout.setTag(item);
                        // The literal string "null" is treated like an empty value, here and for
                        // the avatar URL and rank name below.
                        if (!TextUtils.isEmpty(item.color) && !item.color.equals("null")) {
                            holder.bodyText.setTextColor(Color.parseColor(item.color));
                        }

                        //设置评论内容最大行数
                        holder.bodyText.setMaxLines(4);
                        holder.bodyText.setEllipsize(TextUtils.TruncateAt.END);
                        holder.bodyText.setContent(item.body, false);
                        holder.bodyText.setLineLimit(4);

                        String picUrl = item.userHeadIcon;
                        if (!TextUtils.isEmpty(picUrl) && !picUrl.equals("null")) {
                            holder.headImage.setVisibility(View.VISIBLE);
                            holder.headImage.setImageUrl(picUrl);
                        } else {
                            holder.headImage.setVisibility(View.GONE);
                        }

                        holder.userNameText.setText(item.userName);
                        holder.postDateText.setText(StringUtil2.formatTime(item.postDate));
                        holder.replyCountText.setVisibility(View.VISIBLE);
                        holder.replyCountText.setText(" " + item.postCount);//显示回复数
                        holder.fromText.setText(activity.getString(R.string.lai_zi) + item.from);
                        if (!TextUtils.isEmpty(item.rankName) && !item.rankName.equals("null")) {
                            holder.rankText.setText(item.rankName);
                            holder.rankText.setVisibility(View.VISIBLE);
                        } else {
                            holder.rankText.setVisibility(View.GONE);
                        }
                    }
                    // A null item still adds an unbound row, because addView sits outside the null
                    // check.
                    splendidCommentList.addView(child, params);

                } catch (Exception e) {
                    QDLog.exception(e);
                }
            }
        }
    }

    final void updateAuthorOthers(BookDetail detail) {
        if (refreshLoaded) {
            return;
        }

        // With zero other books, the section hides; any other count shows it with the author name
        // in the title.
        if (detail.authorBookCount == 0) {
            authorOthersLayout.setVisibility(View.GONE);

        } else {
            setLineBlowAdViewVisiable(View.VISIBLE);
            authorOthersLayout.setVisibility(View.VISIBLE);
            authorOthersTitle.setText(detail.authorName + activity.getResources().getString(R.string.lastpage_author_write_more));

            // The space left for the book name is the screen width minus the measured title and
            // count widths, minus five 13dp paddings.
            int screenWidth = activity.getScreenWidth();
            int authorLen = measureTextWidthInt(authorOthersTitle, detail.authorName
                    + activity.getResources().getString(R.string.lastpage_author_write_more));
            int descLen = measureTextWidthInt(rightContentAuthorOthers, activity.getResources().getString(R.string.lastpage_author_deng)
                    + String.valueOf(detail.authorBookCount) + activity.getResources().getString(R.string.lastpage_author_bu));

            // 减去5个padding
            int textWidth = screenWidth - authorLen - descLen - DisplayUtil.dip2px(getContext(), 13F) * 5;
            // The character limit divides that space by 13dp in pixels. For example, screen 1080,
            // title 300, count text 200 and density 3 give 13dp = 39 and 1080 - 300 - 200 - 195 =
            // 385. Then 385 / 39 = 9, so at most 9 characters are kept.
            int textSize = DisplayUtil.dip2px(getContext(), 13F);
            int limit = textWidth / textSize;

            if (!TextUtils.isEmpty(detail.authorOtherBookName)) {
                rightContentAuthorOthers.setVisibility(View.VISIBLE);
                // truncate clamps a zero or negative limit (a crowded title) to 1 and caps it at
                // 10, then the result is wrapped in the book-title brackets.
                String name = truncate(detail.authorOtherBookName, limit);
                name = "《" + name + "》";

                rightContentAuthorOthers.setText(
                        String.format(activity.getString(R.string.lastpage_author_others), name, detail.authorBookCount));

            } else {
                rightContentAuthorOthers.setVisibility(View.GONE);
            }
        }
    }

    private void loadFanFestival(){
        // Turns on the bottom gap and loads the fan-festival URL built for the "booklastpage"
        // position and this book.
        fanFestivalView.setIsShowBottomGapView(true);
        fanFestivalView.loadUrl(com.jaltelio.QDReader.components.api.Urls.getFanFestivalUrl("booklastpage", bookId));
    }


    /**
     * A field initializer, so it exists before findViews attaches it to the evaluation, tip,
     * monthly-ticket, recommendation-ticket and author-others rows.
     */
    View.OnClickListener clickListener = new LastPageClickListener(this);

    private BookDialog commentDialog;

    /**
     * 跳到打赏，月票，评价发布页面
     */
    private void openPage(String page) {
        // "pj" opens InteractionActivity with the book id and page name. Every other page goes to
        // a shared dialog instead.
        if (page.equals("pj")) {
            Intent intent = new Intent();
            intent.setClass(activity, InteractionActivity.class);
            intent.putExtra("qdbookid", bookId);
            intent.putExtra("requestPage", page);
            activity.startActivity(intent);

        } else {
            // Dialog pages need the book name, so they do nothing until bookDetail has been set.
            if (bookDetail == null) {
                return;
            }
            // The dialog is created once and reused: if it is hidden, it shows the requested page;
            // if it is already showing, the click does nothing.
            if (commentDialog == null && bookDetail != null) {
                commentDialog = new BookDialog(activity, bookId, bookDetail.bookName);
                commentDialog.showPage(page);
                commentDialog.setDialogCallback(new DialogCallback(this));
            } else if (commentDialog != null && !commentDialog.isDialogShowing()) {
                QDLog.e("Dialog未显示");
                commentDialog.showPage(page);
            }
        }
    }

    /**
     * Attached to each review row's body, reply count and reply icon in updateSplendidComments.
     */
    private View.OnClickListener itemClickListener = new CommentItemClickListener(this);

    public void onResume() {
        QDLog.e("LastView", "onResume");
        if (commentDialog != null)
            commentDialog.onResume();

        if (discussBarrage != null) {
            // Restarts the barrage from its saved position rather than from the first message.
            discussBarrage.setSelection(discussBarrage.currentPosition);
            discussBarrage.startScroll();
        }
    }

    /**
     * Stops the barrage before the references are nulled. After this, the null checks in onResume
     * and onPause make them skip the barrage and dialog.
     */
    public void onDestroy() {
        QDLog.e("LastView", "onDestroy");
        if (discussBarrage != null)
            discussBarrage.stopScroll();

        if (commentDialog != null) {
            commentDialog.onDestroy();
        }
        if (viewList != null) {
            viewList.clear();
        }
        if (commentListItems != null) {
            commentListItems.clear();
        }
        // Dropping scrollView means a later createView call would inflate a new layout rather than
        // reuse this one.
        commentListItems = null;
        viewList = null;
        shuhuangView = null;
        discussBarrage = null;
        commentDialog = null;
        scrollView = null;
    }

    /**
     * Forwards the pause to the dialog and stops the barrage; onResume restarts it.
     */
    public void onPause() {
        QDLog.e("LastView", "onPause");

        if (commentDialog != null)
            commentDialog.onPause();


        if (discussBarrage != null)
            discussBarrage.stopScroll();
    }

    /**
     * Returning false lets a Handler using this callback run its own handleMessage as well.
     */
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    /**
     * Shared by the discussion row and its barrage.
     */
    View.OnTouchListener touchListener = new DiscussTouchListener(this);


    /**
     * Reapplies the color to the barrage only when it differs from the cached one, so repeated
     * calls with the same color are cheap.
     */
    private void setDiscussAllTextColor(String color) {
        if (!discussTextColor.equals(color)) {
            discussTextColor = color;
            discussBarrage.setAllTextColor(discussTextColor);
        }

    }

    /**
     * Both toggle listeners are attached to their toggles in findViews.
     */
    OnToggleChangeListener autoBuyToggleListener = new BookLastPageAutoBuyToggleListener(this);

    OnToggleChangeListener updateToggleListener = new BookLastPageUpdateToggleListener(this);


    /**
     * Attached to scrollView in init. The refresh listener is attached at the end of init, after
     * the first loadData call.
     */
    QDScrollListener scrollListener = new PageScrollListener(this);
    androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener refreshListener = new RefreshListener(this);
}
