/*
 * Renders the book-detail page of a ShowBookActivity as a pull-to-refresh scroll view. It fills
 * the page first from the activity's cached detail item and then from the server's detail JSON.
 * bind starts the detail, recommendation, comic and related-list requests; when the detail arrives
 * it is kept in bookJson, and refreshViews runs a fixed sequence of bind methods that show, hide
 * or lazily inflate each section. Several sections depend on state set earlier in that sequence,
 * such as isOutBook, hasVolumes and hasCatalog. Most child clicks come back to onClick, which
 * dispatches by view id and does nothing until the detail JSON exists.
 */
package com.jaltelio.QDReader.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.api.BookDetailApi;
import com.jaltelio.QDReader.component.api.BookInfoCallback;
import com.jaltelio.QDReader.component.api.RecommendApi;
import com.jaltelio.QDReader.component.api.RecommendCallback;
import com.jaltelio.QDReader.component.api.RecommendTextCallback;
import com.jaltelio.QDReader.component.api.RelatedBookApi;
import com.jaltelio.QDReader.component.api.Urls;
import com.jaltelio.QDReader.component.bll.manager.BookManager;
import com.jaltelio.QDReader.component.entity.BookDetailItem;
import com.jaltelio.QDReader.component.entity.BookHonorItem;
import com.jaltelio.QDReader.component.entity.CommentItem;
import com.jaltelio.QDReader.component.entity.RecommendBook;
import com.jaltelio.QDReader.component.entity.epub.EpubChapterItem;
import com.jaltelio.QDReader.component.font.FontManager;
import com.jaltelio.QDReader.component.report.Analytics;
import com.jaltelio.QDReader.component.report.AnalyticsParam;
import com.jaltelio.QDReader.component.setting.CloudConfig;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.network.JsonResponseCallback;
import com.jaltelio.QDReader.core.util.FormatUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.framework.core.thread.ThreadPool;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.framework.core.util.FastClickUtil;
import com.jaltelio.QDReader.framework.core.util.StringUtil;
import com.jaltelio.QDReader.framework.imageloader.GlideLoaderUtil;
import com.jaltelio.QDReader.framework.network.qd.HttpCallback;
import com.jaltelio.QDReader.framework.network.qd.HttpRequestBuilder;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.widget.customerview.QDScrollView;
import com.jaltelio.QDReader.framework.widget.customerview.ScrollViewListener;
import com.jaltelio.QDReader.framework.widget.drawable.BorderDrawable;
import com.jaltelio.QDReader.framework.widget.materialrefreshlayout.QDRefreshLayout;
import com.jaltelio.QDReader.framework.widget.textview.EllipsizingTextView;
import com.jaltelio.QDReader.framework.widget.textview.MessageTextView;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.navigation.PageNavigator;
import com.jaltelio.QDReader.other.ActionUrlHandler;
import com.jaltelio.QDReader.readerengine.epub.EpubChapterManager;
import com.jaltelio.QDReader.ui.activity.AudioPlayActivity;
import com.jaltelio.QDReader.ui.activity.BookHonorListActivity;
import com.jaltelio.QDReader.ui.activity.BookListActivity;
import com.jaltelio.QDReader.ui.activity.BookStoreCategoryDetailActivity;
import com.jaltelio.QDReader.ui.activity.DiscussAreaActivity;
import com.jaltelio.QDReader.ui.activity.NewUserTrainingDetailActivity;
import com.jaltelio.QDReader.ui.activity.DalsaTorDetailActivity;
import com.jaltelio.QDReader.ui.activity.ShowBookActivity;
import com.jaltelio.QDReader.ui.activity.ShowBookDataListener;
import com.jaltelio.QDReader.ui.widget.SeriesBookHorizontalListView;
import com.jaltelio.QDReader.ui.widget.ShowBookHorizontalView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShowBookView extends QDRefreshLayout implements View.OnClickListener {
    /**
     * Owning screen, obtained by casting the constructor's context, so this view can only be
     * hosted directly by a ShowBookActivity; the cast throws for any other context.
     */
    ShowBookActivity activity;

    /**
     * Scrolling container built once by getChildView; findViews looks up every content view
     * through it, so it must exist before findViews runs.
     */
    QDScrollView scrollView;

    private ImageView bookIcon;

    private TextView bookNameText;

    //推荐
    LinearLayout recommendLayout;
    TextView recommendText;

    private TextView bookAuthorText;

    private TextView authorLevelText;

    private LinearLayout starLayout;

    private TextView bookDesc2Text;

    private TextView bookDesc1Text;

    private TextView updateInfoText;

    /**
     * Inflated on first use by showNewUserView; a ViewStub can be inflated once, which is why the
     * inflated view is cached in newUserView.
     */
    private ViewStub newUserStub;

    /**
     * Holds at most four recommended books, rebuilt in place by loadRecommend on each response and
     * handed to the activity.
     */
    private List<RecommendBook> recommendList = new ArrayList<RecommendBook>();

    /**
     * Category background URL; once non-empty, bindCategory skips rebuilding it, so the cover is
     * loaded only once per view unless this stays empty.
     */
    private String coverUrl;

    private View baseInfoLayout;

    private TextView monthTicketText;

    private TextView recommendTicketText;

    private TextView dashangTicketText;

    private TextView fansTicketText;

    private ImageView descArrow;

    private TextView descGradient;

    private LinearLayout tagContainer;

    private View directoryLayout;

    private TextView latestChapterText;

    TextView updateTimeText;

    private EllipsizingTextView descText;

    /**
     * Inflated by bindVolumes the first time a series list is present; seriesList being null is
     * the marker that the stub has not been inflated yet.
     */
    private ViewStub seriesStub;

    /**
     * Shared by the around-info, honor and game blocks in bindAroundAndHonor; whichever block
     * needs it first inflates it, and abundantLayout caches the result.
     */
    private ViewStub abundantStub;

    private LinearLayout abundantLayout;

    private LinearLayout aroundInfoLayout;

    private View hongbaoLayout;

    private TextView hongbaoText;

    private View hongbaoDivider;

    private RelativeLayout honorLayout;

    private RelativeLayout gameLayout;

    private View commentInclude;

    private RelativeLayout commentTitleLayout;

    private TextView commentSubTitleText;

    private ImageView commentMoreIcon;

    private LinearLayout commentContainer;

    private RelativeLayout authorInfoLayout;

    private LinearLayout seriesLayout;

    RecomBookListRelativeView recomBookList;

    RecomWordsView recomWordsView;

    private SeriesBookHorizontalListView seriesList;

    private ShowBookHorizontalView lookBooksView;

    private ShowBookHorizontalView similarBooksView;

    /**
     * -1 until a detail response carries IsOutBook. bindComments shows comments only for exactly
     * 0, so the default -1 hides them, while chapter info and catalog treat only 1 as the
     * restricted case.
     */
    public int isOutBook = -1;

    /**
     * FreeType of the last detail response (0 until one arrives); 1 is a book free to members,
     * which cannot be bought.
     */
    public int freeType;

    // 书籍简介行数
    private final int collapsedLines = 3;
    /**
     * Line limit used when the description is expanded; collapsedLines is the limit when collapsed
     * and the threshold for showing the fade and arrow.
     */
    private final int expandedLines = 20;
    /**
     * True while the description is expanded; toggleDescription flips it and pull-to-refresh
     * resets it to false before reloading.
     */
    boolean descExpanded = false;
    private TextView copyrightText;

    private View newUserView;

    private TextView newUserText;

    private RelativeLayout audioLayout;

    private TextView audioNewText;

    private TextView audioUpdateText;

    /**
     * Set by getComicInfo from the response's CmId; the comic entry is shown and clickable only
     * while this is greater than zero.
     */
    long comicId;
    RelativeLayout comicLayout;

    /**
     * Caps how many around-info tags bindAroundAndHonor adds; with 8 entries in AroundInfos only
     * the first 5 become views.
     */
    private int aroundInfoLimit = 5;// 周边信息数量显示限制

    /**
     * True only when the book has a non-empty part list and a positive SourceBookId; it gates
     * extra analytics events in onClick and greys out the month-ticket button.
     */
    boolean hasVolumes;

    ShowBookDataListener dataListener;

    /**
     * Data array from the related-books response; bindRelatedWords renders only when both this and
     * bookJson are set, whichever response arrives last.
     */
    JSONArray relatedArray;

    /**
     * Total from the response's count field (0 if absent), shown in the related-list title clamped
     * to at least 0.
     */
    int relatedCount;

    /**
     * Each constructor casts the context to ShowBookActivity and then looks up the content views;
     * findViews reads scrollView, so the superclass constructor must already have built it through
     * getChildView.
     */
    public ShowBookView(Context context) {
        super(context);
        activity = (ShowBookActivity) context;
        findViews();
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public ShowBookView(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (ShowBookActivity) context;
        findViews();
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public ShowBookView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        activity = (ShowBookActivity) context;
        findViews();
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     *
     * 加载内容布局
     *
     */
    @Override
    protected View getChildView() {
        // Builds the content only on the first call and returns the same scroll view afterwards,
        // so the inflated layout is never duplicated.
        if (scrollView == null) {
            View child;
            LayoutInflater factory = LayoutInflater.from(getContext());
            // Inflated with a null parent because it is added to the scroll view right after;
            // layout params from the XML root are therefore not applied by the inflater.
            child = factory.inflate(R.layout.view_showbook, null);
            scrollView = new QDScrollView(getContext());
            // Build.VERSION.SDK is the API level as a string; parsing it gates the over-scroll
            // call, which needs API 9, so older devices skip it.
            if (Integer.parseInt(Build.VERSION.SDK) >= 9) {
                disableOverScroll();
            }
            scrollView.setVerticalFadingEdgeEnabled(false);
            scrollView.setVerticalScrollBarEnabled(false);
            scrollView.addView(child);
        }
        return scrollView;
    }

    @TargetApi(9)
    private void disableOverScroll() {
        scrollView.setOverScrollMode(OVER_SCROLL_NEVER);
    }

    /**
     * 得到内容布局xml中的控件
     */
    private void findViews() {
        // 书籍信息布局
        bookIcon = (ImageView) scrollView.findViewById(R.id.book_icon);
        // 书籍名称
        bookNameText = (TextView) scrollView.findViewById(R.id.book_name);
        // 作者
        bookAuthorText = (TextView) scrollView.findViewById(R.id.book_author);
        // 作者达人级别
        authorLevelText = (TextView) scrollView.findViewById(R.id.book_author_level);
        // 书籍评分
        starLayout = (LinearLayout) scrollView.findViewById(R.id.showbook_star);
        // 多少人读过
        bookDesc2Text = (TextView) scrollView.findViewById(R.id.book_desc2);
        // 书籍分类
        bookDesc1Text = (TextView) scrollView.findViewById(R.id.book_desc1);
        // 更新状态 和 字数
        updateInfoText = (TextView) scrollView.findViewById(R.id.update_info);

        //推荐标识
        recommendLayout = (LinearLayout) scrollView.findViewById(R.id.recommend_layout);

        // The recommendation text uses the app font from FontManager; the typeface is set once
        // here and kept across later text updates.
        recommendText = (TextView) scrollView.findViewById(R.id.recommend_text);
        recommendText.setTypeface(FontManager.getInstance().getTypeface());
        // Only the stub is looked up here; the new-user banner views exist after showNewUserView
        // inflates it.
        newUserStub = (ViewStub) scrollView.findViewById(R.id.viewStubNewUser);

        // The ticket, description, tag, directory and series views are looked up inside this
        // block, so their ids only need to be unique within it.
        baseInfoLayout = scrollView.findViewById(R.id.base_infos_layout);

        // These four ticket buttons are later filled by bindTickets with spannable two-size text
        // and all report to onClick.
        monthTicketText = (TextView) baseInfoLayout.findViewById(R.id.month_ticket);
        recommendTicketText = (TextView) baseInfoLayout.findViewById(R.id.recommend_ticket);
        dashangTicketText = (TextView) baseInfoLayout.findViewById(R.id.dashang_ticket);
        fansTicketText = (TextView) baseInfoLayout.findViewById(R.id.fans_ticket);

        // EllipsizingTextView holds the book description; its max lines switch between
        // collapsedLines and expandedLines.
        descText = (EllipsizingTextView) baseInfoLayout.findViewById(R.id.expandable_text);
        descArrow = (ImageView) scrollView.findViewById(R.id.bookDescArrrow);
        descGradient = (TextView) scrollView.findViewById(R.id.bookDescGradient);
        tagContainer = (LinearLayout) baseInfoLayout.findViewById(R.id.tag_container);
        directoryLayout = baseInfoLayout.findViewById(R.id.book_directory_layout);
        latestChapterText = (TextView) baseInfoLayout.findViewById(R.id.lastest_chapter);
        updateTimeText = (TextView) baseInfoLayout.findViewById(R.id.update_time_text);

        // The series stub sits inside the base-info block and is inflated later only when the book
        // has parts.
        seriesStub = (ViewStub) baseInfoLayout.findViewById(R.id.seriesViewStub);

        // The stub for around-info, honor and game rows stays uninflated for books that have none
        // of those.
        abundantStub = (ViewStub) scrollView.findViewById(R.id.abundant_info_viwestub);
        hongbaoLayout = scrollView.findViewById(R.id.base_hongbao_layout);
        hongbaoText = (TextView) scrollView.findViewById(R.id.book_hongbao_textview);
        hongbaoDivider = scrollView.findViewById(R.id.hongbao_divide);
        audioLayout = (RelativeLayout) scrollView.findViewById(R.id.audio_layout);
        audioNewText = (TextView) scrollView.findViewById(R.id.tv_audio_new);
        audioUpdateText = (TextView) scrollView.findViewById(R.id.audio_update);
        comicLayout = (RelativeLayout) scrollView.findViewById(R.id.comic_layout);
        commentInclude = scrollView.findViewById(R.id.comment_include);
        commentTitleLayout = (RelativeLayout) commentInclude.findViewById(R.id.comment_title);
        commentSubTitleText = (TextView) commentInclude.findViewById(R.id.comment_sub_title);
        commentMoreIcon = (ImageView) commentInclude.findViewById(R.id.comment_more_textview);
        commentContainer = (LinearLayout) commentInclude.findViewById(R.id.comment_container);

        // The ad view is asked to load for the current book id as soon as the views are found;
        // adListener then shows or hides it and its margin together.
        AdView adView = (AdView) scrollView.findViewById(R.id.adview);
        adView.setPos("newshowbook");
        adView.load(activity.bookId, adListener);

        // 作者信息
        authorInfoLayout = (RelativeLayout) findViewById(R.id.showbook_author_info_layout);

        // The two horizontal book lists get their source label here; the same strings are passed
        // again as titles when their data is bound.
        lookBooksView = (ShowBookHorizontalView) scrollView.findViewById(R.id.lookbooks_view);
        lookBooksView.setAddfrom(getStringRes(R.string.shuyouhaikanguo));
        similarBooksView = (ShowBookHorizontalView) scrollView.findViewById(R.id.similarbooks_view);
        similarBooksView.setAddfrom(getStringRes(R.string.tongleituijian));

        copyrightText = (TextView) scrollView.findViewById(R.id.copyright_textview);

        // Listeners are bound last because every view they attach to must already have been looked
        // up.
        bindListeners();
    }

    /**
     * Sends every static clickable view to this view's onClick; views made later (tags, comments,
     * honor, game rows) attach the same listener when they are built.
     */
    private void bindListeners() {
        scrollView.setOnScrollListener(scrollListener);
        setOnRefreshListener(refreshListener);

        bookIcon.setOnClickListener(this);
        bookDesc1Text.setOnClickListener(this);
        monthTicketText.setOnClickListener(this);
        recommendTicketText.setOnClickListener(this);
        dashangTicketText.setOnClickListener(this);
        fansTicketText.setOnClickListener(this);

        findViewById(R.id.intro_layout).setOnClickListener(this);
        directoryLayout.setOnClickListener(this);
        commentInclude.setOnClickListener(this);
        commentMoreIcon.setOnClickListener(this);
        hongbaoLayout.setOnClickListener(this);
        authorInfoLayout.setOnClickListener(this);
        audioLayout.setOnClickListener(this);
        comicLayout.setOnClickListener(this);
    }

    /**
     * Returns an empty string when resources are unavailable, so String.format calls on the result
     * get an empty pattern instead of a crash.
     */
    final String getStringRes(int id) {
        return getResources() != null ? getResources().getString(id) : "";
    }

    /**
     * Shows or hides the ad and its spacing margin as a pair, so a failed load leaves no blank
     * gap.
     */
    private AdViewListener adListener = new AdViewListener() {

        @Override
        public void onAdLoaded(boolean isSuccess) {
            if (isSuccess) {
                scrollView.findViewById(R.id.adview).setVisibility(VISIBLE);
                scrollView.findViewById(R.id.adview_margin).setVisibility(VISIBLE);
            } else {
                scrollView.findViewById(R.id.adview).setVisibility(GONE);
                scrollView.findViewById(R.id.adview_margin).setVisibility(GONE);
            }
        }

    };

    /**
     * Forwards each vertical scroll position to the activity, which adjusts its own header by that
     * offset.
     */
    private ScrollViewListener scrollListener = new ScrollViewListener() {

        @Override
        public void onScrollChanged(QDScrollView scrollView, int x, int y, int oldX, int oldY) {
            activity.applyScrollOffset(y);
        }

    };

    // 下拉刷新重新加载数据
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // A pull while a detail request is pending does nothing; otherwise the description
            // collapses and detail, comic and related data reload with the refresh flag set.
            if (!requesting) {
                descExpanded = false;
                loadBookDetail(true);
                getComicInfo();
                loadRelatedBooks(true);
            }
        }

    };

    @Override
    public void onClick(View view) {
        // Copy of bookJson taken once; every click routed through this listener is ignored until
        // the first detail response has been stored.
        JSONObject bookJSON = bookJson;
        if (bookJSON == null) return;

        // Analytics parameter built from the cached detail item's book id, or an empty id when no
        // detail item was passed to the activity.
        AnalyticsParam param = new AnalyticsParam(20161017,
                activity.detailItem != null ? String.valueOf(activity.detailItem.bookId) : "");
        switch (view.getId()) {
            case R.id.book_icon:
                readBook();
                break;
            // 打开书籍分类
            case R.id.book_desc1:
                openCategoryDetail();
                break;

            case R.id.book_category_image:
                // 打开书籍分类
                openCategory();
                break;
            case R.id.month_ticket:
                Analytics.report("qd_E08", false, param);
                activity.showSubscribePanel("yp");
                break;
            case R.id.dashang_ticket:
                Analytics.report("qd_E10", false, param);
                activity.showSubscribePanel("ds");
                // The extra volume events fire only for books whose series was detected by
                // bindVolumes.
                if (hasVolumes)
                    Analytics.report("qd_E80", false);
                break;
            case R.id.recommend_ticket:
                Analytics.report("qd_E09", false, param);
                activity.showSubscribePanel("tj");
                if (hasVolumes)
                    Analytics.report("qd_E79", false);
                break;
            case R.id.fans_ticket:
                // 点击我的粉丝
                openFansTicket(param);
                if (hasVolumes)
                    Analytics.report("qd_E81", false);
                break;

            // Toggles expansion first and then recomputes the fade, since updateDescGradient reads
            // descExpanded.
            case R.id.intro_layout:
                toggleDescription();
                updateDescGradient();
                break;
            case R.id.book_directory_layout:
                openCatalog(param);
                break;

            case R.id.base_hongbao_layout:
                if (activity.bookInfo != null)
                    Analytics.report("qd_E57", false, new AnalyticsParam(20161017, String.valueOf(activity.bookInfo.bookId)));
                openDiscuss();
                break;
            case R.id.audio_layout:
                if (activity.bookInfo != null)
                    Analytics.report("qd_E70", false, new AnalyticsParam(20161017, String.valueOf(activity.bookInfo.bookId)));
                // Opening audio also stores the setting "1", which makes bindAudio hide the new
                // badge on later binds.
                if (audioId > 0) {
                    AudioPlayActivity.start(getContext(), audioId, 0);
                    QDConfig.getInstance().SetSetting("SettingAudioDetailClick", String.valueOf(1));
                }
                break;
            case R.id.comic_layout:
                // comicId stays 0 until getComicInfo succeeds with a positive id, so an early tap
                // does nothing.
                if (comicId > 0) {
                    DalsaTorDetailActivity.start(activity, String.valueOf(comicId));
                    Analytics.report("qd_E_samename_comic", false);
                }
                break;
            case R.id.book_honor_layout:
                Analytics.report("qd_E41", false, param);
                openHonorList();
                break;
            case R.id.book_game_layout:
                // The game row stores its ActionUrl as the view tag in bindAroundAndHonor; a
                // missing tag skips both the report and the navigation.
                String url = (String) view.getTag();
                if (url != null) {
                    Analytics.report("qd_E62", false, param);
                    ActionUrlHandler.handle(activity, Uri.parse(url));
                }
                break;
            case R.id.comment_include:
                Analytics.report("qd_E17", false, param);
                activity.openInteraction();
                break;
            case R.id.itemLayout:
                // 打开一条评论
                openCommentFromView(view);
                break;
            case R.id.showbook_author_info_layout:
                openAuthorPage();
                break;
            case R.id.tag:
                activity.openSearch((String) view.getTag());
                break;
        }
    }

    /**
     * Requests recommended books for this book; only a response with Result 0 and a Data key
     * reaches loadRecommend, and errors are ignored.
     */
    public void requestRecommend() {
        RecommendApi.getRecommendBooks(activity, activity.bookId, new RecommendCallback() {
            @Override
            public void onSuccess(String url, JSONObject result) {
                if (result != null) {
                    // optInt defaults to -1, so a response without Result counts as a failure
                    // rather than success.
                    if (result.optInt("Result", -1) == 0 && result.has("Data")) {
                        JSONArray json = result.optJSONArray("Data");
                        loadRecommend(json);
                    }
                }
            }

            @Override
            public void onError(String url, int errorCode) {
            }
        });
    }

    /**
     * Clears the old list before parsing, so the activity never receives entries from a previous
     * response.
     */
    private void loadRecommend(JSONArray jsonArray) {
        if (recommendList == null) {
            recommendList = new ArrayList<RecommendBook>();
        } else {
            recommendList.clear();
        }
        // A null array marks the book as not in any book list and stops; a non-null but empty
        // array still marks it as in a list but does not update the activity's recommend list.
        if (jsonArray == null) {
            if (activity != null) {
                activity.setInBookList(false);
            }
            return;
        }
        activity.setInBookList(true);
        JSONObject jsonObj = null;
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                // 只选前面四个就ok
                jsonObj = jsonArray.optJSONObject(i);
                // Null entries are skipped and the list stops growing at four; with 6 valid
                // entries only indexes 0 to 3 are kept, though the loop still walks all six.
                if (jsonObj != null && recommendList.size() < 4) {
                    recommendList.add(new RecommendBook(jsonObj, 100));
                }
            }
            // The activity receives the same list object that this view keeps and refills on the
            // next response.
            if (activity != null) {
                activity.setRecommendList(recommendList);
            }
        }
    }

    JSONObject bookJson;
    ShowBookListener showBookListener;

    /**
     * 页面加载数据
     */
    public void bind(ShowBookDataListener dataListener, ShowBookListener showBookListener) {
        // Starts every data load; bindBookInfo fills the page from cached data before the detail
        // request is sent, so the page is not empty while it is pending.
        requestRecommend();
        bindBookInfo();
        loadBookDetail(false);
        //加载所属漫画
        getComicInfo();
        loadRelatedBooks(false);

        // Listeners are stored after the requests start; the detail callback reads these fields
        // when it fires, so it sees them if it fires after these assignments.
        this.dataListener = dataListener;
        this.showBookListener = showBookListener;
    }

    // 用已有的书籍信息先行填充页面
    private void bindBookInfo() {
        // Nothing is shown from the cache when the activity has no detail item; the page then
        // waits for the network response.
        if (activity.detailItem != null) {
            BookDetailItem item = activity.detailItem;
            if (item.bookId != 0) {
                GlideLoaderUtil.loadCover(GlideLoaderUtil.CoverType.BOOK, item.bookId, bookIcon, R.drawable.defaultcover, R.drawable.defaultcover);
            }
            bookNameText.setText(StringUtil.isEmpty(item.bookName) ? getStringRes(R.string.text_default) : item.bookName);
            bookAuthorText.setText(StringUtil.isEmpty(item.author) ? getStringRes(R.string.text_default) : item.author);
            // A read total of zero or less shows the default text instead of a formatted count.
            bookDesc2Text.setText(item.readTotal <= 0 ? getStringRes(R.string.text_default)
                    : String.format(getStringRes(R.string.ren_duguo), FormatUtil.formatReadCount(item.readTotal)));
            bookDesc1Text.setText(StringUtil.isEmpty(item.categoryName) ? getStringRes(R.string.text_default) : item.categoryName);
            if (StringUtil.isEmpty(item.description)) {
                descText.setText(getStringRes(R.string.zan_wu));
            } else {
                // Strips line breaks, non-breaking spaces and bold tags so the collapsed
                // description is one flowing paragraph.
                String desc = item.description.replaceAll("<br>", "").replaceAll("\\n", "").replaceAll("&nbsp;", "")
                        .replaceAll("<b>", "").replaceAll("</b>", "");
                descText.setText(desc);
                descText.setMaxLines(collapsedLines);
            }
            updateDescGradient();
            // With a known category the cover URL is built here, and bindCategory later sees a
            // non-empty coverUrl and skips a second load.
            if (item.categoryId != 0) {
                BookManager.getInstance().setExtraValue(item.bookId, "QDCategoryId", String.valueOf(item.categoryId));
                coverUrl = Urls.getBookDetailCategoryImageUrl(String.valueOf(item.categoryId));
                Logger.e("书籍详情页背景图片地址：" + coverUrl);
                activity.loadCover(coverUrl);
            }
        }
    }


    boolean requesting = false;

    /**
     * Loads the full detail JSON; newRequest is true for pull-to-refresh and is passed inverted as
     * the fourth API argument. The request is skipped entirely while another is pending.
     */
    public void loadBookDetail(final boolean newRequest) {
        // The flag is set before the call and cleared in both callbacks, so exactly one detail
        // request can be in flight.
        if (!requesting) {
            int isVerify = 0;
            if (activity.detailItem != null) {
                isVerify = activity.detailItem.isVerify;
            }
            requesting = true;

            // isVerify comes from the cached detail item and is 0 when there is none.
            BookDetailApi.getBookDetail(activity, isVerify, activity.bookId, !newRequest, 0, new BookInfoCallback() {
                @Override
                public void onSuccess(JSONObject result, JSONObject oldResult) {
                    // A null result still stops the spinner, notifies the listener and clears the
                    // flag, but leaves the page and bookJson unchanged.
                    if (result != null) {
                        if (activity.bookInfo != null) {
                            BookManager.getInstance().setExtraValue(activity.bookInfo.bookId, "IsOffline", "0");
                        }
                        // The only assignment of bookJson; refreshViews and every click handler
                        // read this stored response.
                        bookJson = result;
                        if (dataListener != null) {
                            dataListener.onDataLoaded(result, oldResult);
                        }
                        refreshViews();
                    }
                    // The spinner stops and requesting is cleared for success and error alike, so
                    // the next pull can start a new request.
                    setRefreshing(false);
                    if (showBookListener != null) {
                        showBookListener.onLoaded();
                    }
                    requesting = false;
                }

                @Override
                public void onError(String errorMessage) {
                    QDToast.show(activity, errorMessage, false);
                    setRefreshing(false);
                    requesting = false;
                    // An empty message has already been shown as a toast and ends handling here.
                    if (StringUtil.isEmpty(errorMessage)) {
                        return;
                    }
                    // Only an error message equal to the book-not-exist string marks the book
                    // IsOffline "1" and closes the screen; other errors just show the toast.
                    if (errorMessage.equals(getStringRes(R.string.shujibucunzai))) {
                        if (activity.bookInfo != null) {
                            BookManager.getInstance().setExtraValue(activity.bookInfo.bookId, "IsOffline", "1");
                        }
                        activity.handleBookNotExist();
                        activity.finish();
                    }
                }
            });
        }
    }

    private long audioId;

    /**
     * Loads related book lists; isRefresh is passed inverted to the API, as in loadBookDetail, and
     * a failure or non-zero Result hides the related words view if it exists.
     */
    public void loadRelatedBooks(Boolean isRefresh) {
        RelatedBookApi.getRelatedBooks(activity, activity.bookId, 2, 3, 1, !isRefresh, new JsonResponseCallback() {
            @Override
            public void onSuccess(JSONObject json, String url, int errorCode) {
                Logger.d("showBook : getRelativeList Success");
                // Only Result 0 with a Data key stores the array and count; bindRelatedWords then
                // draws only if bookJson has already arrived.
                if (json.optInt("Result", -1) == 0 && json.has("Data")) {
                    relatedArray = json.optJSONArray("Data");
                    relatedCount = json.optInt("count", 0);
                    bindRelatedWords();
                } else {
                    if (recomWordsView != null) {
                        recomWordsView.setVisibility(GONE);
                    }
                }
            }

            @Override
            public void onError(QDHttpResp httpResp, String errorMessage) {
                Logger.d("showBook : getRelativeList Failed !!!!");

                // On error both related sections are hidden, but only if they were created
                // earlier.
                if (recomBookList != null) {
                    recomBookList.setVisibility(GONE);
                }

                if (recomWordsView != null) {
                    recomWordsView.setVisibility(GONE);
                }
            }
        });
    }


    /**
     * 加载详细数据
     */
    final void refreshViews() {
        // Runs after each successful detail response; the order matters because later binders read
        // state set by earlier ones.
        JSONObject bookJSON = bookJson;
        if (bookJSON == null) return;

        // Must run first: bindCoverAndTitle, bindChapterInfo and bindComments all read isOutBook.
        readOutBookState();
        loadRecommendText();
        // Runs before bindVolumes, which may override the month-ticket enabled state and colour
        // that bindTickets sets here.
        bindBasicInfo();
        // Sets hasVolumes, which onClick reads for the ticket analytics events.
        bindVolumes();
        //有声书
        bindAudio();
        checkPublication();
        bindHongBao();
        bindAroundAndHonor();
        bindAuthor();
        bindComments();
        // Also called from the related-books callback; calling it here covers the case where
        // related data arrived before the detail.
        bindRelatedWords();
        bindBooksFriends();
        bindSimilarBooks();
    }

    private void bindAudio() {
        //点击过audio的new不再展示
        String settingAudioDetailClick = QDConfig.getInstance().GetSetting("SettingAudioDetailClick", String.valueOf(0));

        // Without AudioInfo, or with a non-positive Adid, the audio entry is left as it was.
        if (bookJson != null && bookJson.has("AudioInfo")) {
            JSONObject audioInfo = bookJson.optJSONObject("AudioInfo");
            if (audioInfo != null) {
                // Stored in the field so onClick can open the player; a missing Adid reads as 0
                // and disables the entry.
                audioId = audioInfo.optLong("Adid");
                int scheduleStatus = audioInfo.optInt("ScheduleStatus");//1-连载，2-完结
                long chapterIndex = audioInfo.optLong("ChapterIndex");

                if (audioId > 0) {
                    audioLayout.setVisibility(VISIBLE);

                    String audioUpdateStr = "";
                    // Status 1 shows a text formatted with ChapterIndex, 2 shows a fixed string,
                    // and any other status leaves the update text empty.
                    if (scheduleStatus == 1) {
                        audioUpdateStr = String.format(getStringRes(R.string.audio_lianzai), chapterIndex);
                    } else if (scheduleStatus == 2) {
                        audioUpdateStr = getStringRes(R.string.wanjie);
                    }
                    audioUpdateText.setText(audioUpdateStr);
                    // The badge compares the stored setting to "1", which onClick writes the first
                    // time the audio entry is opened.
                    audioNewText.setVisibility(settingAudioDetailClick.equals("1") ? GONE : VISIBLE);
                }
            }
        }
    }

    private void readOutBookState() {
        // IsOutBook is read only when present, so a response without it keeps the previous value.
        if (bookJson.has("IsOutBook")) {
            isOutBook = bookJson.optInt("IsOutBook");
        }
        // FreeType is overwritten on every response; a missing key yields 0.
        freeType = bookJson.optInt("FreeType");
    }

    /** Whether the loaded book is finished (its BookStatus is the finished status). */
    public boolean isCompleteBook() {
        return bookJson != null && getStringRes(R.string.wanben).equals(bookJson.optString("BookStatus"));
    }

    /**
     * Fetches a separate recommendation sentence; empty text or an error collapses the cover
     * height and hides the block, and any text expands it and shows the block.
     */
    private void loadRecommendText() {
        BookDetailApi.getRecommendText(activity, activity.bookId, new RecommendTextCallback() {
            @Override
            public void onSuccess(String dataStr) {
                if (StringUtil.isEmpty(dataStr)) {
                    activity.setCoverHeight(false);
                    recommendLayout.setVisibility(GONE);
                } else {
                    activity.setCoverHeight(true);
                    recommendText.setText(dataStr);
                    recommendLayout.setVisibility(VISIBLE);
                }
            }

            @Override
            public void onError(String dataStr) {
                // Errors take the same hide path as an empty response, so a stale text from an
                // earlier load does not stay visible.
                activity.setCoverHeight(false);
                recommendLayout.setVisibility(GONE);

                Logger.e("获取书籍推荐语失败：" + dataStr);
            }
        });
    }

    public void bindFreeBook(JSONObject json) {
        // A null response or the cloud switch being off hides the banner and skips all other
        // checks.
        if (json == null || !CloudConfig.getInstance().isNewUserFreeReadingEnabled()) {
            showNewUserView(false);
            return;
        }

        // Status 0 counts as free; IsInBlackList defaults to 1, so a response without that key is
        // treated as blacklisted.
        boolean isFree = json.optInt("Status", 0) == 0;
        boolean notInBlackList = json.optInt("IsInBlackList", 1) == 0;

        // Free and not blacklisted gives the clickable offer with tag 0; free but blacklisted
        // gives a greyed, non-clickable notice and a report.
        if (isFree) {
            if (notInBlackList) {

                showNewUserView(true);

                newUserView.setClickable(true);
                newUserView.setTag(0);
                newUserText.setTextColor(getResources().getColor(R.color.color_3591df));
                newUserText.setText(R.string.dianjilingqu_quanchang_xianmian);
                newUserText.setCompoundDrawablePadding(DensityUtil.dip2px(3));
                newUserText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_gift, 0, R.drawable.icon_arrow_right_blue, 0);
            } else {
                showNewUserView(true);
                newUserView.setClickable(false);
                newUserText.setTextColor(getResources().getColor(R.color.color_87accd));
                newUserText.setText(R.string.heimingdantishi);
                newUserText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                Analytics.report("qd_E_freeread_abandon", false);
            }

        } else if (activity.getReadingType() == 1 && json.optInt("IsFreeBookForNew", 0) == 1) {
            // Reached when the book is not free, reading type is 1 and IsFreeBookForNew is 1; tag
            // 1 makes the click listener report the second event.
            showNewUserView(true);
            newUserView.setClickable(true);
            newUserView.setTag(1);
            newUserText.setTextColor(getResources().getColor(R.color.color_3591df));
            newUserText.setText(R.string.quanchang_xianmian_zhong);
            newUserText.setCompoundDrawablePadding(DensityUtil.dip2px(3));
            newUserText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_gift, 0, R.drawable.icon_arrow_right_blue, 0);
        } else {
            // Any remaining blacklisted case shows the same greyed notice; otherwise the banner is
            // hidden.
            if (!notInBlackList) {
                showNewUserView(true);
                newUserView.setClickable(false);
                newUserText.setTextColor(getResources().getColor(R.color.color_87accd));
                newUserText.setText(R.string.heimingdantishi);
                newUserText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                Analytics.report("qd_E_freeread_abandon", false);
            } else {
                showNewUserView(false);
            }

        }

    }

    /**
     * The first show inflates the stub and attaches the click listener once; later calls only
     * toggle visibility, and hiding before inflation is a no-op.
     */
    private void showNewUserView(boolean isShow) {
        if (isShow) {
            if (newUserView == null) {
                newUserView = newUserStub.inflate();
                newUserText = (TextView) newUserView.findViewById(R.id.tvNewUserNotice);

                newUserView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, NewUserTrainingDetailActivity.class);
                        activity.startActivity(intent);
                        activity.setNeedRefresh(true);

                        // The tag set by bindFreeBook picks the event: 0 reports one name and any
                        // other integer reports the other; a view without an integer tag reports
                        // nothing.
                        Object object = v.getTag();
                        if (object != null && (object instanceof Integer)) {
                            int type = (int) object;
                            if (type == 0) {
                                Analytics.report("qd_E_get_freeread", false);
                            } else {
                                Analytics.report("qd_E_freereading", false);
                            }
                        }
                    }
                });

            }
            newUserView.setVisibility(View.VISIBLE);
        } else {
            if (newUserView != null) {
                newUserView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 绑定书籍基本信息
     */
    private void bindBasicInfo() {
        // Order within the basic block: the category cover first, then title, tickets,
        // description, tags and chapter info.
        bindCategory();
        bindCoverAndTitle();
        bindTickets();
        bindDescription();
        // Caps the impression tags at three; bindYinXiangTags lowers the count when fewer labels
        // exist.
        int size=3;
        bindYinXiangTags(size);
        bindChapterInfo();

        if (bookJson != null) {
            copyrightText.setText(bookJson.optString("CopyRight"));
        }
    }

    private void bindCategory() {
        // Runs only if bindBookInfo did not already build the cover URL from the cached category
        // id; it also stores the category id for this book id.
        if (StringUtil.isEmpty(coverUrl)) {
            coverUrl = Urls.getBookDetailCategoryImageUrl(bookJson.optString("CategoryId"));
            BookManager.getInstance().setExtraValue(bookJson.optLong("BookId"), "QDCategoryId", bookJson.optString("CategoryId"));
            activity.loadCover(coverUrl);
        }
    }

    // 绑定封面和书名
    private void bindCoverAndTitle() {
        // The cover is loaded by the book id from the response, with the default cover as both
        // placeholder and error image.
        GlideLoaderUtil.loadCover(GlideLoaderUtil.CoverType.BOOK, bookJson.optInt("BookId"), bookIcon, R.drawable.defaultcover, R.drawable.defaultcover);
        // 设置书籍名称
        bookNameText.setText(bookJson.optString("BookName"));
        // 设置作者名
        bookAuthorText.setText(bookJson.optString("Author"));
        // 设置书籍评分
        bindStars();
        // 设置多少人读过
        bookDesc2Text.setText((isOutBook == 1) ? getStringRes(R.string.zanweikaifang) : String.format(getStringRes(R.string.ren_duguo), FormatUtil.formatReadCount(bookJson.optLong("BssReadTotal"))));
        // 设置书籍分类
        bookDesc1Text.setText(String.format(getStringRes(R.string.book_basic_info_category), bookJson.optString("CategoryName"), bookJson.optString("SubCategoryName")));
        // Runs last in this method and writes only the update line, so it does not affect the
        // title or category set above.
        bindUpdateStatus();

    }

    // 绑定评分
    private void bindStars() {
        // -1 when absent; any value at or below 0 leaves the star row empty because it is cleared
        // first.
        int star = bookJson.optInt("BookStar", -1);
        starLayout.removeAllViews();
        // Always draws five stars when rated; with BookStar 3 the first three are selected and the
        // last two unselected.
        if (star > 0) {
            LinearLayout.LayoutParams starLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            starLayoutParams.rightMargin = DensityUtil.dip2px(5);
            for (int i = 0; i < 5; i++) {
                ImageView image = new ImageView(activity);
                image.setImageResource((i < star) ? R.drawable.star_selected : R.drawable.star_unselected);
                // The first four stars share one params object with a 5dp right margin; the fifth
                // gets a fresh object with 10dp so the gap after the row is wider.
                if (i == 4) {
                    starLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    starLayoutParams.rightMargin = DensityUtil.dip2px(10);
                }
                starLayout.addView(image, starLayoutParams);
            }
        }
    }

    // 绑定更新和字数基本信息
    private void bindUpdateStatus() {
        // A status equal to the wanben string shows total words with that status; any other status
        // shows total words with last week's update amount.
        String status = bookJson.optString("BookStatus");

        if (status.equals(getStringRes(R.string.wanben))) {
            updateInfoText.setText(String.format(getStringRes(R.string.book_basic_info_word_and_update),
                    FormatUtil.formatWordCount(bookJson.optInt("WordsCnt")), status));
        } else {
            // Below 10000 words per week the amount uses the plain two-part format; from 10000 up
            // the line is built as coloured HTML instead.
            long lastWeekCount = bookJson.optInt("LastWeekWordsUpadteCnt");
            String lastWeek = FormatUtil.formatWeekUpdate(activity, lastWeekCount);
            //字数不足一万按原样显示
            if (lastWeekCount < 10000) {
                updateInfoText.setText(String.format(getStringRes(R.string.book_basic_info_word_and_update),
                        FormatUtil.formatWordCount(bookJson.optInt("WordsCnt")), lastWeek));
            } else {
                updateInfoText.setText(Html.fromHtml("<font color='#ffffff'>" + FormatUtil.formatWordCount(bookJson.optInt("WordsCnt"))
                        + "  | </font><font color='#d5b285'>" + lastWeek + "</font>"));
            }
        }
    }
    /**
     * Splits a ticket label into three size runs: 0 to splitIndex at 16sp, splitIndex to
     * countEndIndex at 10sp, and the rest at 12sp in the unit colour. With a 5-character count,
     * split 3 and end 5, the first three characters are large, the next two small, and the label
     * after them medium and coloured.
     */
    private SpannableString buildTicketText(CharSequence text, int splitIndex, int countEndIndex, int colorUnitId) {
        AbsoluteSizeSpan aSpan = new AbsoluteSizeSpan(10, true);
        AbsoluteSizeSpan midSize = new AbsoluteSizeSpan(12, true);
        AbsoluteSizeSpan biggerSize = new AbsoluteSizeSpan(16, true);
        ForegroundColorSpan unitColor = new ForegroundColorSpan(activity.getResources().getColor(colorUnitId));

        SpannableString ret = new SpannableString(text);

        // The spans are exclusive at both ends, so text inserted at a boundary would not inherit
        // either size.
        ret.setSpan(biggerSize, 0, splitIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 字体
        ret.setSpan(aSpan, splitIndex, countEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 字体
        ret.setSpan(midSize, countEndIndex, ret.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 字体
        ret.setSpan(unitColor, countEndIndex, ret.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 颜色

        return ret;
    }

    /**
     * Default unit colour for buttons that are enabled.
     */
    private SpannableString buildTicketText(CharSequence text, int splitIndex, int countEndIndex) {
        return buildTicketText(text, splitIndex, countEndIndex, R.color.color_9b9b9b);
    }

    // 绑定票数信息
    private void bindTickets() {
        // Publications hide the month and fans buttons entirely, while the recommend and donate
        // buttons below are filled in either case.
        if (bookJson.optInt("IsPublication") == 1) {
            monthTicketText.setVisibility(GONE);
            fansTicketText.setVisibility(GONE);
        } else {
            monthTicketText.setVisibility(VISIBLE);
            fansTicketText.setVisibility(VISIBLE);

            // The count string's length is the end of the count run; over 100000 the last two
            // characters of the count are drawn small. These indexes are measured on the count
            // alone, so they match only where the format places the count at the start.
            String monthTicketCount = FormatUtil.formatCount(bookJson.optLong("MonthTicketCount"));
            int countStrLength = monthTicketCount.length();
            int count = countStrLength;
            // For example, if the formatted count has length 6 and the raw count is 250000, count
            // becomes 4 and characters 4 to 5 get the 10sp span.
            if (bookJson.optLong("MonthTicketCount") > 100000) {
                count = countStrLength - 2;
            }

            bindMonthTicket(bookJson.optInt("EnableVoteMonth") == 1, String.format(
                    getStringRes(R.string.book_info_two_lines),
                    monthTicketCount, getStringRes(R.string.yue_piao)),
                    count, countStrLength);
            // Fans use three tiers: above 999 the last two characters are small, from 100 to 999
            // the last one, and up to 99 the whole number stays large.
            String fansCount = FormatUtil.formatFansCount(bookJson.optLong("BookFansCount"));
            countStrLength = fansCount.length();
            count = countStrLength;
            if (bookJson.optLong("BookFansCount") > 999) {
                count = countStrLength - 2;
            } else if (bookJson.optLong("BookFansCount") > 99) {
                count = countStrLength - 1;
            }
            fansTicketText.setText(buildTicketText(String.format(getStringRes(R.string.book_info_two_lines), fansCount, getStringRes(R.string.showbook_fensi)), count, countStrLength));
        }
        // The recommend and donate counts use the same over-100000 rule as the month ticket.
        String recommendCount = FormatUtil.formatCount(bookJson.optLong("RecommendAll"));
        int countStrLength = recommendCount.length();
        int count = countStrLength;
        if (bookJson.optLong("RecommendAll") > 100000) {
            count = countStrLength - 2;
        }
        recommendTicketText.setText(buildTicketText(String.format(getStringRes(R.string.book_info_two_lines), recommendCount, getStringRes(R.string.tuijianpiao)), count, countStrLength));
        String dashangCount = FormatUtil.formatCount(bookJson.optLong("DonateCount"));

        countStrLength = dashangCount.length();
        count = countStrLength;
        if (bookJson.optLong("DonateCount") > 100000) {
            count = countStrLength - 2;
        }
        // Donation is enabled only when EnableDonate is 1; otherwise the button is disabled and
        // drawn in the faded colours.
        bindDonateTicket(bookJson.optInt("EnableDonate") == 1, String.format(getStringRes(R.string.book_info_two_lines), dashangCount, getStringRes(R.string.dashang)), count, countStrLength);
    }

    /**
     * The enabled flag and colours must match: disabled buttons get the faded unit colour and
     * faded text colour, enabled ones the normal pair. bindVolumes may disable this button again
     * afterwards.
     */
    private void bindMonthTicket(boolean hasYPanth, CharSequence text, int count, int countStrLength) {
        monthTicketText.setEnabled(hasYPanth);
        if (!hasYPanth) {
            monthTicketText.setText(buildTicketText(text, count, countStrLength, R.color.color_alpha_9b9b9b));
            monthTicketText.setTextColor(activity.getResources().getColor(R.color.color_alpha_4a4a4a));
        } else {
            monthTicketText.setText(buildTicketText(text, count, countStrLength));
            monthTicketText.setTextColor(activity.getResources().getColor(R.color.color_4a4a4a));
        }
    }

    /**
     * Same enabled-and-colour pairing as bindMonthTicket, applied to the donate button.
     */
    private void bindDonateTicket(boolean hasDonate, CharSequence text, int count, int countStrLength) {
        dashangTicketText.setEnabled(hasDonate);
        if (!hasDonate) {
            dashangTicketText.setText(buildTicketText(text, count, countStrLength, R.color.color_alpha_9b9b9b));
            dashangTicketText.setTextColor(activity.getResources().getColor(R.color.color_alpha_4a4a4a));
        } else {
            dashangTicketText.setText(buildTicketText(text, count, countStrLength));
            dashangTicketText.setTextColor(activity.getResources().getColor(R.color.color_4a4a4a));
        }
    }

    private void bindDescription() {
        // Unlike toggleDescription, this strips line breaks and also decodes &amp;, so the
        // collapsed text is a single paragraph.
        String desc = bookJson.optString("Description").replaceAll("<br>", "").replaceAll("\\n", "")
                .replaceAll("&nbsp;", "").replaceAll("<b>", "").replaceAll("</b>", "").replaceAll("&amp;", "&");
        // A literal "null" string is treated as empty, as optString can return it for a JSON null.
        if ((desc != null) && (desc.length() != 0) && !desc.equalsIgnoreCase("null")) {
            descText.setText(desc);
            descText.setMaxLines(collapsedLines);
        } else {
            descText.setText(getStringRes(R.string.zan_wu));
        }
        updateDescGradient();
    }

    private void updateDescGradient() {

        // Nothing changes while the description view is not visible, so the fade keeps its last
        // state.
        if (descText != null && descText.getVisibility() == VISIBLE) {
            //判断descText lines是否大于3 如果少于3行不显示
            if (descText.getLineCount() > collapsedLines && !descExpanded) {
                // Fade and arrow appear only when the text needs more than collapsedLines lines
                // and is collapsed; expanding or short text hides both.
                if (descGradient != null) {
                    descGradient.setVisibility(VISIBLE);
                }
                if (descArrow != null) {
                    descArrow.setVisibility(VISIBLE);
                }
            } else {

                if (descGradient != null) {
                    descGradient.setVisibility(GONE);
                }
                if (descArrow != null) {
                    descArrow.setVisibility(GONE);
                }
            }
        }
    }

    private void bindYinXiangTags(int drawTagNum) {

        // Returns without clearing the container, so tags from an earlier response stay when the
        // new one has none.
        if (bookJson == null || !bookJson.has("YinXiang")) {
            return;
        }

        LinearLayout.LayoutParams tagLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tagLayoutParams.rightMargin = DensityUtil.dip2px(13);

        JSONObject yinXiang = bookJson.optJSONObject("YinXiang");
        if (yinXiang == null)
            return;

        JSONArray jsonArray = yinXiang.optJSONArray("DefaultLabel");
        // An array whose first label is empty is treated as having no labels.
        if ((jsonArray == null) || (jsonArray.length() <= 0) || (jsonArray.optString(0).length() == 0)) {
            return;
        }
        // Old tags are removed only after a usable label array is found.
        tagContainer.removeAllViews();
        // With 5 labels and a limit of 3, three tags are drawn; with 2 labels the limit drops to
        // 2.
        if (drawTagNum > jsonArray.length()) {
            drawTagNum = jsonArray.length();
        }
        for (int i = 0; i < drawTagNum; i++) {
            View tagItemView = createTagView(i, jsonArray);
            tagContainer.addView(tagItemView, tagLayoutParams);
        }
    }

    /**
     * Each tag is inflated fresh and its text is also stored as the tag, which onClick passes to
     * the activity's search.
     */
    private View createTagView(int index, JSONArray jsonArray) {
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        View addedView = layoutInflater.inflate(R.layout.item_showbook_tag, null);
        TextView addedText = (TextView) addedView.findViewById(R.id.tag);
        // The length check guards optString; an out-of-range index would return an empty string.
        if (jsonArray.length() > 0) {
            String tagName = "";
            tagName = jsonArray.optString(index);
            addedText.setText(tagName);
            addedText.setTag(tagName);
            addedText.setOnClickListener(this);
        }
        return addedView;
    }

    boolean hasCatalog = false;

    /**
     * Books with IsJingPai 1 take a separate path that checks for an EPUB catalog and skips the
     * chapter-date logic.
     */
    private void bindChapterInfo() {
        // The latest-chapter line is hidden on this path; only the update-time text is set, after
        // the background check.
        if (bookJson != null && bookJson.optInt("IsJingPai") == 1) {
            latestChapterText.setVisibility(View.GONE);
            // The chapter list is loaded on a pool thread, and the result is then posted to the UI
            // thread before touching any view.
            ThreadPool.getInstance(1).submit(new Runnable() {
                @Override
                public void run() {
                    ArrayList<EpubChapterItem> chapterList = EpubChapterManager.getInstance(activity.bookId)
                            .getChapterList();
                    // Written on the pool thread and read by openCatalog on the UI thread; until
                    // the check finishes it keeps its previous value, false at first.
                    hasCatalog = chapterList != null && chapterList.size() > 0;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (hasCatalog) {
                                updateTimeText.setText("");
                            } else {
                                updateTimeText.setText(getStringRes(R.string.zanweikaifang));
                            }
                        }
                    });
                }
            });
            return;
        }

        // Both update times default to 0 when absent, and the later one decides which chapter name
        // and date are shown.
        long lastVipChapterUpdateTime = bookJson.optLong("LastVipChapterUpdateTime");
        long lastFreeChapterUpdateTime = bookJson.optLong("LastChapterUpdateTime");
        String lastVipChapterName = bookJson.optString("LastVipUpdateChapterName");
        String lastFreeChapterName = bookJson.optString("LastUpdateChapterName");

        // Out-of-print books hide the latest-chapter line and show the restricted text in the time
        // field.
        if (isOutBook == 1) {
            latestChapterText.setVisibility(View.GONE);
            updateTimeText.setText(getStringRes(R.string.zanweikaifang));
        } else {
            latestChapterText.setVisibility(View.VISIBLE);
            // When the VIP time is strictly later its name and date are used; on a tie, or with
            // both at 0, the free chapter wins.
            if (lastVipChapterUpdateTime > lastFreeChapterUpdateTime) {
                latestChapterText.setText(lastVipChapterName);
                updateTimeText.setText(String.format(getStringRes(R.string.gengxinyu),
                        StringUtil.formatDate(lastVipChapterUpdateTime)));
            } else {
                latestChapterText.setText(lastFreeChapterName);
                updateTimeText.setText(String.format(getStringRes(R.string.gengxinyu),
                        StringUtil.formatDate(lastFreeChapterUpdateTime)));
            }
        }

        latestChapterText.setText(String.format(getStringRes(R.string.lianzai_geshi), bookJson.optString("TotalChapterCount")));
    }


    private void bindVolumes() {
        // SourceBookId defaults to -1, and any negative value means no series: the layout is
        // hidden and hasVolumes cleared.
        long sourceBookId = bookJson == null ? -1 : bookJson.optLong("SourceBookId", -1);
        if (sourceBookId < 0) {
            if (seriesLayout != null)
                seriesLayout.setVisibility(GONE);

            hasVolumes = false;
            return;
        }

        if (bookJson != null && bookJson.has("BookPartInfo")) {
            JSONObject bookPartInfo = bookJson.optJSONObject("BookPartInfo");
            if (bookPartInfo != null && bookPartInfo.has("BookPartList")) {
                final JSONArray array = bookPartInfo.optJSONArray("BookPartList");
                // An empty or missing part list falls through to clear hasVolumes and hide the
                // layout.
                if (array != null && array.length() > 0) {
                    // A SourceBookId of 0 still shows the series list but leaves hasVolumes false,
                    // so the month-ticket button stays as bindTickets left it.
                    hasVolumes = sourceBookId > 0;
                    // The stub is inflated and the title and click listener are set once; later
                    // responses only refresh the list data below.
                    if (seriesList == null) {
                        final JSONArray bookPartList = array;
                        seriesLayout = (LinearLayout) seriesStub.inflate();
                        View layoutTitle = seriesLayout.findViewById(R.id.layoutTitle);
                        // The series title falls back to the first part's BookName when
                        // SourceBookName is empty; both fall back to an empty string.
                        final String bookName = bookJson.optString("SourceBookName", "");
                        JSONObject book = bookPartList.optJSONObject(0);
                        final String firstBookName = book == null ? "" : book.optString("BookName", "");
                        ((TextView) layoutTitle.findViewById(R.id.tvTitle)).setText(String.format(
                                getStringRes(R.string.shuming_xilie_shuliang),
                                StringUtil.isEmpty(bookName) ? firstBookName : bookName, array.length()));
                        // The listener captures the values from the first bind, so a later
                        // response with a different part list keeps the original title and id.
                        seriesLayout.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Context context = getContext();
                                Intent intent = new Intent();
                                intent.setClass(context, BookListActivity.class);
                                intent.putExtra("GroupName", String.format(
                                        getStringRes(R.string.shuming_xilie_shuliang),
                                        StringUtil.isEmpty(bookName) ? firstBookName : bookName, bookPartList == null ? 0 : bookPartList.length()));
                                // The part list URL uses the source book id when positive,
                                // otherwise this book's own BookId.
                                long id = sourceBookId > 0 ? sourceBookId : bookJson.optLong("BookId");
                                intent.putExtra("Url", Urls.getBookPartListUrl(id));
                                context.startActivity(intent);
                                AnalyticsParam param = new AnalyticsParam(20161017, String.valueOf(id));
                                Analytics.report("qd_E73", false, param);
                                if (hasVolumes) {
                                    Analytics.report("qd_E75", false, param);
                                }
                            }
                        });

                        seriesList = (SeriesBookHorizontalListView) seriesLayout.findViewById(R.id.seriesList);
                        seriesList.setPageSource("ShowBookView");
                        seriesList.setQDBookId(activity.bookId);
                        Analytics.report("qd_P_book details_more volumes", false, new AnalyticsParam(20161017, String.valueOf(sourceBookId > 0 ? sourceBookId : bookJson.optLong("BookId"))));
                    }
                    // Data, selection and show-all are applied on every response; Position
                    // defaults to -1 when absent.
                    seriesList.setData(array);
                    seriesList.setSelectedIndex(bookPartInfo.optInt("Position", -1));
                    // 显示全部书籍
                    seriesList.showAll(true);
                    // The activity's book info gets the source book id so other screens can read
                    // the series link.
                    if (activity.bookInfo != null) {
                        activity.bookInfo.sourceBookId = sourceBookId;
                    }

                    // Runs after bindTickets in refreshViews, so this greying wins over the
                    // enabled state set by bindMonthTicket.
                    if (hasVolumes) {
                        //本书月票入口置灰不可点
                        monthTicketText.setTextColor(activity.getResources().getColor(R.color.color_alpha_4a4a4a));
                        monthTicketText.setEnabled(false);

                        Analytics.report("qd_P_volumes", false, new AnalyticsParam(20161017, String.valueOf(bookJson.optLong("BookId"))));
                    }
                    // Returning here keeps the series layout visible; only the fall-through paths
                    // below hide it.
                    return;
                }
                // Part info without a usable list clears the flag before the layout is hidden.
                hasVolumes = false;
            }
        }
        if (seriesLayout != null)
            seriesLayout.setVisibility(GONE);
    }

    private void checkPublication() {
        if (bookJson.optInt("IsPublication") == 1) {
        }
    }

    private void bindHongBao() {
        // Without a HongBao key the red-packet row is left as it was.
        if (bookJson.has("HongBao")) {
            JSONObject hongbao = bookJson.optJSONObject("HongBao");
            // All three of UserName, Time and Type must be present, otherwise the row is hidden.
            if (hongbao == null || !hongbao.has("UserName") || !hongbao.has("Time") || !hongbao.has("Type")) {
                hongbaoLayout.setVisibility(GONE);
            } else {
                hongbaoLayout.setVisibility(VISIBLE);
                // The line reads as the user name and a space, then the formatted time, then a
                // type phrase; types other than 1, 2 and 3 add no phrase.
                StringBuffer sb = new StringBuffer();
                if (hongbao.has("UserName")) {
                    String usernm = hongbao.optString("UserName");
                    sb.append(usernm + " ");
                }
                if (hongbao.has("Time")) {
                    long time = hongbao.optLong("Time");

                    String timeStr = FormatUtil.formatTime(time);

                    sb.append(timeStr);
                }
                if (hongbao.has("Type")) {
                    int type = hongbao.optInt("Type");

                    if (type == 1) {
                        sb.append(getStringRes(R.string.hongbao_already_send) + getStringRes(R.string.yuepiaohongbao));
                    } else if (type == 2) {
                        sb.append(getStringRes(R.string.hongbao_already_send) + getStringRes(R.string.tuijianpiaohongbao));
                    } else if (type == 3) {
                        sb.append(getStringRes(R.string.hongbao_already_send) + getStringRes(R.string.hongbao));
                    }
                }
                hongbaoText.setText(sb.toString());

                // 如果下面还有布局，显示分割线，不然不显示
                if (bookJson.has("AroundInfos") || bookJson.has("BookHonor")) {
                    // The divider is drawn only when around-info or honor rows may follow below.
                    hongbaoDivider.setVisibility(VISIBLE);
                } else {
                    hongbaoDivider.setVisibility(GONE);
                }
            }
        }
    }

    private void bindAroundAndHonor() {
        // Publications and books with neither AroundInfos nor BookHonor return early, which also
        // skips any Game entry.
        if (bookJson.optInt("IsPublication") == 1
                || (!bookJson.has("AroundInfos") && !bookJson.has("BookHonor"))) {
            return;
        }

        boolean isAroundInfoShow = false;
        boolean isHonorShow = false;
        boolean isGameShow = false;


        // around
        JSONArray array = null;
        if (bookJson.has("AroundInfos")) {
            array = bookJson.optJSONArray("AroundInfos");
            if (array == null || array.length() == 0) {
                if (aroundInfoLayout != null) {
                    aroundInfoLayout.setVisibility(GONE);
                }
            } else {
                // The shared stub is inflated the first time any of the three rows has content.
                if (abundantLayout == null) {
                    abundantLayout = (LinearLayout) abundantStub.inflate();
                }
                if (aroundInfoLayout == null) {
                    aroundInfoLayout = (LinearLayout) abundantLayout.findViewById(R.id.zhoubian_info_layout);
                }
                // Keeps the first child of the around-info row and removes the rest, so repeated
                // binds do not stack old tags.
                aroundInfoLayout.removeViews(1, aroundInfoLayout.getChildCount() - 1);
                for (int i = 0; i < array.length(); i++) {
                    // Entries past aroundInfoLimit are skipped; an entry that is not a JSONObject
                    // throws inside the try and is only logged.
                    if (i < aroundInfoLimit) {
                        try {
                            JSONObject json = (JSONObject) array.get(i);
                            aroundInfoLayout.addView(createAroundInfoView(json.optString("name")));
                        } catch (Exception e) {
                            Logger.exception(e);
                        }
                    }
                }
                isAroundInfoShow = true;
                aroundInfoLayout.setVisibility(VISIBLE);
            }
        }

        // honors
        if (bookJson.has("BookHonor")) {
            JSONArray honorsArray = bookJson.optJSONArray("BookHonor");
            if (honorsArray == null || honorsArray.length() == 0) {
                if (honorLayout != null) {
                    honorLayout.setVisibility(GONE);
                }
            } else {
                if (abundantLayout == null) {
                    abundantLayout = (LinearLayout) abundantStub.inflate();
                }
                if (honorLayout == null) {
                    honorLayout = (RelativeLayout) abundantLayout.findViewById(R.id.book_honor_layout);
                }
                // Only the first honor is shown on the page; the full list is built later in
                // openHonorList.
                BookHonorItem honors = new BookHonorItem(honorsArray.optJSONObject(0));
                // The honor image is loaded only for the image type; other types hide the image
                // view.
                if (honors.type.equals(BookHonorItem.TYPE_IMAGE)) {
                    GlideLoaderUtil.loadImage(
                            (ImageView) honorLayout.findViewById(R.id.book_honor_qdimageview), honors.imageUrl);
                } else {
                    ((ImageView) honorLayout.findViewById(R.id.book_honor_qdimageview)).setVisibility(GONE);
                }
                ((TextView) honorLayout.findViewById(R.id.book_honor_textview)).setText(honors.name);
                isHonorShow = true;
                honorLayout.setVisibility(VISIBLE);
                honorLayout.setOnClickListener(this);
                // The divider above the honor row shows only when the around-info row was filled
                // in this same call.
                abundantLayout.findViewById(R.id.item_divider_view).setVisibility(isAroundInfoShow ? VISIBLE : GONE);
            }
        }

        //game
        if (bookJson.has("Game")) {
            // A Game key holding a non-object value reads as null and hides the game row.
            JSONObject gameJsonObject = bookJson.optJSONObject("Game");
            if (gameJsonObject == null) {
                if (gameLayout != null) {
                    gameLayout.setVisibility(GONE);
                }
            } else {
                if (abundantLayout == null) {
                    abundantLayout = (LinearLayout) abundantStub.inflate();
                }
                if (gameLayout == null) {
                    gameLayout = (RelativeLayout) abundantLayout.findViewById(R.id.book_game_layout);
                }

                TextView title = (TextView) gameLayout.findViewById(R.id.game_title);
                title.setText(gameJsonObject.optString("BannerName"));

                TextView description = (TextView) gameLayout.findViewById(R.id.game_description);
                description.setText(gameJsonObject.optString("BannerDesc"));

                isGameShow = true;
                gameLayout.setVisibility(VISIBLE);
                String url = gameJsonObject.optString("ActionUrl");
                // The action URL is stored as the tag so onClick can open it through
                // ActionUrlHandler.
                gameLayout.setTag(url);
                gameLayout.setOnClickListener(this);
                // The game divider appears when either of the rows above it was shown in this
                // call.
                abundantLayout.findViewById(R.id.game_item_divider_view).setVisibility(isAroundInfoShow || isHonorShow ? VISIBLE : GONE);
                Analytics.report("qd_E63", false, new AnalyticsParam(20161017, activity.detailItem != null ? String.valueOf(activity.detailItem.bookId) : ""));
            }
        }

        // The whole block is hidden when none of the three rows has content in this response.
        if (abundantLayout != null)
            abundantLayout.setVisibility(isAroundInfoShow || isHonorShow || isGameShow ? VISIBLE : GONE);
    }

    // 创建周边信息
    private TextView createAroundInfoView(String aroundName) {
        // Builds one bordered around-info tag in code, with a 4dp left margin so tags are spaced
        // in the row.
        TextView view = new TextView(activity);
        view.setText(aroundName);
        view.setTextColor(getResources().getColor(R.color.showbook_aroundinfo_color));
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.textsize_9));

        view.setPadding(DensityUtil.dip2px(4), DensityUtil.dip2px(2), DensityUtil.dip2px(4), DensityUtil.dip2px(2));
        LinearLayout.LayoutParams paramsAroundInfo = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsAroundInfo.setMargins(DensityUtil.dip2px(4), 0, 0, 0);
        view.setLayoutParams(paramsAroundInfo);
        view.setBackgroundDrawable(new BorderDrawable(getResources().getColor(R.color.showbook_aroundinfo_color),
                DensityUtil.dip2px(1), DensityUtil.dip2px(1)));

        return view;
    }

    // 用于绑定作者信息
    private void bindAuthor() {
        // Publications hide the author card before any AuthorInfo check.
        if (bookJson.optInt("IsPublication") == 1) {
            authorInfoLayout.setVisibility(View.GONE);
        } else if (bookJson == null || !bookJson.has("AuthorInfo") || bookJson.optJSONObject("AuthorInfo") == null) {
            authorInfoLayout.setVisibility(View.GONE);
        } else {
            ImageView authorHeadIcon = (ImageView) authorInfoLayout.findViewById(R.id.author_head_qdimageview);
            TextView authorLevelText = (TextView) authorInfoLayout.findViewById(R.id.author_level_textview);
            TextView authorNameText = (TextView) authorInfoLayout.findViewById(R.id.author_name_textview);
            TextView worksNumText = (TextView) authorInfoLayout.findViewById(R.id.tvBookAndFansCount);
            TextView authorIntroText = (TextView) authorInfoLayout.findViewById(R.id.author_intro_textview);

            JSONObject authorInfo = bookJson.optJSONObject("AuthorInfo");
            if (authorInfo != null) {
                String headIcon = authorInfo.optString("RealImageUrl");
                String authorLevel = authorInfo.optString("AuthorLevel");
                // AuthorLevelId defaults to 2, which matches none of the explicit ids, so the
                // colour is then chosen by the level text prefix or the last branch.
                int authorLevelId = authorInfo.optInt("AuthorLevelId", 2);
                String authorName = authorInfo.optString("AuthorName");
                // The count adds this book to the author's other books, so AuthorOtherBooksCount 0
                // shows 1.
                int booksNum = bookJson.optInt("AuthorOtherBooksCount", 0) + 1;
                int fansNum = authorInfo.optInt("AuthorFansCount", 0);
                String authorIntro = authorInfo.optString("AuthorDesc");

                if (StringUtil.isEmpty(headIcon) && StringUtil.isEmpty(authorLevel)
                        && StringUtil.isEmpty(authorName) && StringUtil.isEmpty(authorIntro)) {
                    authorInfoLayout.setVisibility(View.GONE);
                } else {
                    if (!StringUtil.isEmpty(headIcon)) {
                        // 设置作者头像
                        authorHeadIcon.setImageURI(Uri.parse(headIcon));

                        GlideLoaderUtil.loadCircleImage(authorHeadIcon, Uri.parse(headIcon).toString(), R.drawable.user_default, R.drawable.user_default);
                    }

                    if (!StringUtil.isEmpty(authorLevel)) {
                        // Each branch styles two views: the level badge in the author card below
                        // and the level label in the header, held in the field of the same name.
                        if (authorLevelId == 0 || authorLevel.startsWith(getStringRes(R.string.author_level_baijin))) {
                            authorLevelText.setTextColor(getResources().getColor(R.color.showbook_text_color_baijin));
                            authorLevelText.setBackgroundResource(R.drawable.author_lv_baijin);

                            // this.authorLevelText is the header label found in findViews,
                            // distinct from the local view of the author card.
                            this.authorLevelText.setTextColor(getResources().getColor(R.color.level_author_baijin));
                            this.authorLevelText.setBackgroundDrawable(new BorderDrawable(getResources().getColor(R.color.level_author_baijin),
                                    DensityUtil.dip2px(1), DensityUtil.dip2px(6)));

                        } else if (authorLevelId == 1 || authorLevel.startsWith(getStringRes(R.string.author_level_dashen))) {
                            authorLevelText.setBackgroundResource(R.drawable.author_lv_dashen);
                            authorLevelText.setTextColor(Color.WHITE);

                            this.authorLevelText.setTextColor(getResources().getColor(R.color.level_author_dashen));
                            this.authorLevelText.setBackgroundDrawable(new BorderDrawable(getResources().getColor(R.color.level_author_dashen),
                                    DensityUtil.dip2px(1), DensityUtil.dip2px(6)));
                        } else if (authorLevelId == 3 || authorLevel.startsWith("L")) {
                            authorLevelText.setBackgroundResource(R.drawable.author_lv_dengji);
                            authorLevelText.setTextColor(Color.WHITE);

                            this.authorLevelText.setTextColor(getResources().getColor(R.color.level_author_dengji));
                            this.authorLevelText.setBackgroundDrawable(new BorderDrawable(getResources().getColor(R.color.level_author_dengji),
                                    DensityUtil.dip2px(1), DensityUtil.dip2px(6)));
                        } else {
                            authorLevelText.setBackgroundResource(R.drawable.author_lv_zuojia);
                            authorLevelText.setTextColor(Color.WHITE);

                            this.authorLevelText.setTextColor(getResources().getColor(R.color.level_author_zuojia));
                            this.authorLevelText.setBackgroundDrawable(new BorderDrawable(getResources().getColor(R.color.level_author_zuojia),
                                    DensityUtil.dip2px(1), DensityUtil.dip2px(6)));

                        }

                        authorLevelText.setText(authorLevel);
                        this.authorLevelText.setText(authorLevel);
                    }

                    if (!StringUtil.isEmpty(authorName)) {
                        authorNameText.setText(authorName);
                    }
                    if (!StringUtil.isEmpty(authorIntro)) {
                        authorIntroText.setText(authorIntro);
                    }

                    // A non-positive fan count is shown as "0" rather than passed to the
                    // formatter.
                    worksNumText.setText(String.format(getStringRes(R.string.author_book_and_fans_count), booksNum > 0 ? booksNum : 0, fansNum > 0 ? FormatUtil.formatFansNumber(activity, fansNum) : "0"));
                    authorInfoLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void bindComments() {
        // Comments are shown only when isOutBook is exactly 0; the default -1 and 1 both hide the
        // section.
        if (isOutBook == 0) {
            long count = bookJson.optLong("BookForumCount");
            commentSubTitleText.setText(String.format(getStringRes(R.string.ren_pinglun),
                    FormatUtil.formatCount(count)));

            bindCommentList();
        } else {
            // Hiding both the title and the include means a later response with isOutBook 0 must
            // make the include visible again, which bindCommentList does when it has reviews.
            commentTitleLayout.setVisibility(View.GONE);
            commentInclude.setVisibility(View.GONE);
        }
    }

    private void bindCommentList() {
        // A missing or empty review list hides the whole section.
        if (bookJson == null || !bookJson.has("BookReviewList")) {
            commentInclude.setVisibility(View.GONE);
            return;
        }

        JSONArray array = bookJson.optJSONArray("BookReviewList");
        if (array == null || array.length() == 0) {
            commentInclude.setVisibility(View.GONE);
            return;
        }

        if (array.length() > 0) {
            int len = array.length();

            commentInclude.setVisibility(View.VISIBLE);
            commentContainer.removeAllViews();

            LinearLayout.LayoutParams commentParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            // The logged-in user's id is read once so their own comments can use the current
            // avatar.
            long userId = QDUserManager.getInstance().getUserId();//自己的id
            for (int i = 0; i < len; i ++) {
                // At most three reviews are added, whatever the array length.
                if (i == 3) {
                    break;//默认只展示3个
                }
                JSONObject json = array.optJSONObject(i);

                CommentItem commentItem = new CommentItem(json);
                LayoutInflater layoutInflater = activity.getLayoutInflater();
                View commentItemView = layoutInflater.inflate(R.layout.interaction_book_list_item, null);

                ImageView userHeadIcon = (ImageView) commentItemView.findViewById(R.id.user_head_icon);
                TextView userName = (TextView) commentItemView.findViewById(R.id.user_name);
                TextView forumTime = (TextView) commentItemView.findViewById(R.id.forum_time);
                TextView fromWhere = (TextView) commentItemView.findViewById(R.id.from);
                TextView txtReplyCount = (TextView) commentItemView.findViewById(R.id.txtReplyCount);
                txtReplyCount.setTextColor(getResources().getColor(R.color.showbook_title_sub_color));

                MessageTextView forumBody = (MessageTextView) commentItemView.findViewById(R.id.forum_body);
                forumBody.setMaxLines(3);

                View dividerView = commentItemView.findViewById(R.id.interaction_item_divide_line);
                // The divider is hidden on the last item drawn: with 5 reviews items 0 and 1 get
                // dividers and item 2 does not; with 2 reviews only item 0 has one.
                dividerView.setVisibility((i == len - 1 || i == 2) ? View.GONE : View.VISIBLE);
                if (commentItem != null) {
                    final long commentUserId = Long.valueOf(commentItem.userId);
                    userHeadIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PageNavigator.openUserPage(getContext(), commentUserId);
                        }
                    });
                    String img = commentItem.userIcon;
                    // For the user's own comments the stored avatar replaces the one in the
                    // review, if it is not empty.
                    if (userId == commentUserId) {
                        if (!StringUtil.isEmpty(QDUserManager.getInstance().getUserAvatar())) {
                            img = QDUserManager.getInstance().getUserAvatar();
                        }
                    }
                    GlideLoaderUtil.loadCircleImage(userHeadIcon, img, R.drawable.default_portrait4fans, R.drawable.default_portrait4fans);
                    userName.setText(commentItem.userName);
                    forumTime.setText(FormatUtil.formatTime(commentItem.time));
                    fromWhere.setText(String.format(getStringRes(R.string.laizi_), commentItem.source));
                    txtReplyCount.setText(" " + FormatUtil.formatCount(commentItem.replyCount));
                    String body = commentItem.body;
                    // All whitespace, including line breaks, is removed before formatting so the
                    // three-line preview stays compact.
                    body = body.replaceAll("\\s", "");
                    forumBody.setText(FormatUtil.formatMessage(body));
                }

                commentContainer.addView(commentItemView, commentParams);
                // The raw review JSON is the tag; openCommentFromView rebuilds a CommentItem from
                // it on click.
                commentItemView.setTag(json);
                commentItemView.setOnClickListener(this);

            }

        } else {
            commentInclude.setVisibility(View.GONE);
        }
    }

    // 展示相关书单推荐语
    final void bindRelatedWords() {
        // The book-list view is hidden on every call, and the words view takes its place when data
        // exists.
        if (recomBookList != null) {
            recomBookList.setVisibility(GONE);
        }
        // Draws only when both the detail and related data are present; this method is called from
        // both callbacks, so whichever arrives second triggers the draw.
        if (bookJson != null && relatedArray != null) {
            // The words view is looked up and configured once, with the count from the first call;
            // later calls clear its children and reuse it.
            if (recomWordsView == null) {
                recomWordsView = (RecomWordsView) scrollView.findViewById(R.id.recommendWords);
                recomWordsView.setBelongTo("ShowBook");
                recomWordsView.setBookInfo(activity.bookId, 1, relatedCount);
            } else {
                recomWordsView.removeAllViews();
            }
            Logger.d("showBook : show relative book list");
            // The title shows the related count, clamped so a negative value displays as 0.
            recomWordsView.setTitle(String.format(getContext().getString(R.string.recombooklist_recommendwords_title),
                    Math.max(0, relatedCount)));
            recomWordsView.setData(relatedArray);
            recomWordsView.setVisibility(VISIBLE);
        }
    }

    private void bindBooksFriends() {
        // The friends-also-read list gets its title, more link and data from BookFriendsRecommend
        // on every detail response.
        lookBooksView.bindData(getStringRes(R.string.shuyouhaikanguo), Urls.getBookFriendsRecommendUrl(activity.bookId),
                bookJson.optJSONArray("BookFriendsRecommend"), true, ShowBookActivity.class, activity.bookId,
                true);
    }

    private void bindSimilarBooks() {
        // Publications hide the same-category list; others bind SameRecommend with a book-list URL
        // built from this category id.
        if (bookJson.optInt("IsPublication") == 1) {
            similarBooksView.setVisibility(GONE);
        } else {
            similarBooksView.setVisibility(VISIBLE);
            similarBooksView.bindData(getStringRes(R.string.tongleituijian), Urls.getBookListUrl(129, bookJson.optInt("CategoryId")),
                    bookJson.optJSONArray("SameRecommend"), true, ShowBookActivity.class, activity.bookId, true);
        }
    }

    /**
     * 点击条目打开一条评论
     */
    private void openCommentFromView(View view) {
        // Ignores views whose tag is not a review JSON object.
        if (view.getTag() != null && view.getTag() instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) view.getTag();
            CommentItem item = new CommentItem(jsonObject);
            activity.openCommentDetail(item);
        }
    }

    private void openHonorList() {

        Intent intent = new Intent();

        // Nothing opens without at least one honor entry.
        JSONArray json = bookJson.optJSONArray("BookHonor");
        if (json == null || json.length() < 1) {
            return;
        }
        ArrayList<BookHonorItem> honors = new ArrayList<BookHonorItem>();
        for (int i = 0; i < json.length(); i++) {
            honors.add(new BookHonorItem(json.optJSONObject(i)));
        }

        // The honor list is passed as an extra only when the first honor is the image type;
        // otherwise the next screen gets only the book id.
        if (honors.get(0).type.equals(BookHonorItem.TYPE_IMAGE)) {
            intent.putExtra("HonorsFromShowBook", honors);
        }
        intent.putExtra("QDBookId", bookJson.optLong("BookId"));

        intent.setClass(activity, BookHonorListActivity.class);

        activity.startActivity(intent);
    }

    private void openDiscuss() {
        // Opens the discussion area with the book id, name and a from value naming this page.
        Intent intent = new Intent(getContext(), DiscussAreaActivity.class);
        intent.putExtra("QDBookId", bookJson.optLong("BookId"));
        intent.putExtra("BookName", bookJson.optString("BookName"));
        intent.putExtra("from", "ShowBook");
        getContext().startActivity(intent);
    }

    //作者页
    private void openAuthorPage() {
        // AuthorId defaults to -1, so a missing id blocks navigation and its analytics event; 0 is
        // still accepted.
        int authorId = -1;
        if (bookJson != null && bookJson.has("AuthorId")) {
            authorId = bookJson.optInt("AuthorId", -1);
        }

        if (authorId >= 0) {
            //根据authorId来跳转
            PageNavigator.openAuthorPage(activity, authorId);
            Analytics.report("qd_E42", false, new AnalyticsParam(20161017, String.valueOf(activity.bookId)));
        }
    }

    // 打开我的粉丝
    private void openFansTicket(AnalyticsParam param) {
        // Books free to members show the not-available dialog instead of the fans list.
        if (activity.isMemberFree()) {
            activity.showNotAvailableDialog();
        } else {
            Analytics.report("qd_E11", false, param);
            activity.openFansList();
        }
    }

    private void toggleDescription() {
        String desc;
        try {
            // getString throws when Description is missing, so the toggle state stays unchanged
            // and the error is only logged. Here line breaks become CRLF so the expanded text
            // keeps paragraphs.
            desc = bookJson.getString("Description").replaceAll("<br>", "\r\n").replaceAll("&nbsp;", "").replaceAll("&amp;", "&");

            // Collapsing restores the three-line limit; expanding raises it to expandedLines and
            // reports the expand event.
            if (descExpanded) {
                descExpanded = false;
                if ((desc != null) && (desc.length() != 0) && !desc.equals("null")) {
                    descText.setMaxLines(collapsedLines);
                    descText.setText(desc);
                } else {
                    descText.setText(activity.getString(R.string.zan_wu));
                }
            } else {
                descExpanded = true;
                if ((desc != null) && (desc.length() != 0) && !desc.equals("null")) {
                    descText.setMaxLines(expandedLines);
                    descText.setText(desc);
                } else {
                    descText.setText(activity.getString(R.string.zan_wu));
                }

                Analytics.report("qd_E43", false, new AnalyticsParam(20161017, String.valueOf(activity.bookId)));
            }
        } catch (Exception e) {
            Logger.exception(e);
        }

    }

    // 打开目录
    private void openCatalog(AnalyticsParam param) {
        // A fast repeated tap is dropped before any check, so the catalog opens once.
        if (FastClickUtil.isFastClick()) {
            return;
        }
        // Out-of-print books show the not-available dialog instead of a catalog.
        if (isOutBook == 1) {
            activity.showNotAvailableDialog();
        } else {
            Analytics.report("qd_E12", false, param);
            // Books with IsJingPai 1 open the EPUB catalog only when bindChapterInfo found
            // chapters; otherwise a toast says there is none.
            if (bookJson.optInt("IsJingPai") == 1) {
                if (hasCatalog) {
                    activity.openEpubDirectory();
                } else {
                    QDToast.show(activity, getStringRes(R.string.zanwu_mulu), false);
                }
            } else {
                activity.openDirectory();
            }
        }
    }

    // 打开书籍分类
    private void openCategory() {
        if (bookJson != null) {
            String actionUrl = bookJson.optString("CategoryActionUrl");
            // Empty action URLs are ignored; a non-empty one is opened as a VIEW intent.
            if (actionUrl != null && actionUrl.length() > 0) {
                Uri uri = Uri.parse(actionUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                activity.startActivity(intent);
            }
        }
    }

    // 打开书籍分类详情
    private void openCategoryDetail() {
        Intent intent = new Intent();
        // CategoryId is read as an int and defaults to 0 when absent.
        intent.putExtra("CategoryId", bookJson.optInt("CategoryId"));
        intent.putExtra("CategoryName", bookJson.optString("CategoryName"));
        intent.setClass(activity, BookStoreCategoryDetailActivity.class);
        activity.startActivity(intent);
    }

    private void readBook() {
        // Books free to members show the not-available dialog instead of starting to read.
        if (activity.isMemberFree()) {
            activity.showNotAvailableDialog();
        } else {
            activity.startReading();
        }
    }

    public boolean isVolumesShown() {
        return this.hasVolumes;
    }

    /**
     * 作品所属于漫画接口
     */
    final void getComicInfo() {
        // The request is tagged with the activity's string form; a success with Result 0 and a
        // positive CmId shows the comic entry, and errors are ignored.
        new HttpRequestBuilder().build().get(activity.toString(), Urls.getComicInfoUrl(activity.bookId), new HttpCallback() {
            @Override
            public void onSuccess(QDHttpResp qdHttpResp) {

                JSONObject json = qdHttpResp.getJson();
                if (json != null && json.optInt("Result") == 0) {
                    JSONObject data = json.optJSONObject("Data");
                    if (data != null) {
                        comicId = data.optLong("CmId");
                    }
                }
                //等接口成功后展示漫画入口
                if (comicId > 0) {
                    // The entry is shown only after a positive id arrives, so a failed request
                    // leaves it in its layout state.
                    comicLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(QDHttpResp qdHttpResp) {

            }
        });
    }
}
