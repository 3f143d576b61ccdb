/*
 * Shows a book's detail page as a scroll view inside a pull-to-refresh container and routes taps
 * on it to the hosting ShowBookActivity. createContentView builds the scroll view once, and
 * initViews then looks up every child view from it, so it must already exist when a constructor
 * runs initViews. requestData hands dataCallback to BookApi.getBookDetail. bindBookData reads the
 * shared bookData JSON and fills the header, ticket counts, description, tags, around-info and
 * honor strip, author card, reviews and recommendation rows, then starts a separate comment
 * request. onClick dispatches on view ids and does nothing while bookData is null.
 */
package com.jaltelio.QDReader.view;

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
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.BookHonorListActivity;
import com.jaltelio.QDReader.BookStoreCategoryDetailActivity;
import com.jaltelio.QDReader.LoadDataCallback;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.ShowBookActivity;
import com.jaltelio.QDReader.components.api.ApiCallback;
import com.jaltelio.QDReader.components.api.BookApi;
import com.jaltelio.QDReader.components.api.Urls;
import com.jaltelio.QDReader.components.book.BookManager;
import com.jaltelio.QDReader.components.entity.BookHonorItem;
import com.jaltelio.QDReader.components.entity.CommentItem;
import com.jaltelio.QDReader.components.entity.ShowBookDetailItem;
import com.jaltelio.QDReader.components.font.FontManager;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.core.util.DisplayUtil;
import com.jaltelio.QDReader.core.util.StringUtil2;
import com.jaltelio.QDReader.widget.EllipsizingTextView;
import com.jaltelio.QDReader.widget.QDImageView;
import com.qd.ui.component.widget.textview.MessageTextView;
import com.jaltelio.QDReader.framework.widget.customerview.QDScrollView;
import com.jaltelio.QDReader.widget.RoundBackgroundDrawable;
import com.jaltelio.QDReader.widget.ScrollListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each constructor casts its context to ShowBookActivity, so any other context type fails with a
 * ClassCastException.
 */
public class ShowBookView extends QDRefreshRecyclerView implements View.OnClickListener {

    private static final int maxStarCount = 3;
    private static final int maxCommentCount = 20;

    /**
     * Set only by the constructor cast; most binding steps and clicks read the book id and detail
     * from it or call back into it.
     */
    ShowBookActivity activity;
    LoadDataCallback loadDataCallBack;
    LoadingCallBack loadingCallBack;
    /**
     * Stays null until set from outside; bindBookData returns at once while it is null, and
     * onClick ignores every tap.
     */
    JSONObject bookData;
    private TextView lastChapterView, monthTicketView, recommendTicketView, donateTicketView, fansTicketView, readCountView;
    private TextView authorView,bookNameView,categoryView;
    private TextView commentSubTitleView;

    private LinearLayout tagContainer;
    private LinearLayout commentContainer;
    private LinearLayout starLayout;
    private LinearLayout aroundInfoLayout;
    private RelativeLayout honorLayout;
    /**
     * Flipped only by toggleDescription; updateDescExpand shows the fade and arrow only while this
     * is false.
     */
    private boolean descExpanded = false;
    private TextView updateTimeView;
    private TextView updateInfoView;
    private TextView authorLevelView;
    private TextView copyrightView;

    /**
     * Starts at -1 and keeps its last value when a response has no IsOutBook key. A value of 1
     * swaps read counts and update times for the unavailable text and blocks the directory. Only 0
     * binds the review list; any other value, -1 included, hides the comment block.
     */
    public int isOutBook = -1;
    TextView recommendTextView;
    LinearLayout recommendLayout;
    /**
     * Cap on around-info chips in bindAroundAndHonor; the sixth and later entries are dropped.
     */
    private int maxAroundInfos = 5;
    private QDScrollView scrollView;
    private View contentView;
    private View baseInfosLayout;
    private View commentIncludeLayout;
    ShowBookHorizontalView similarBooksView, lookBooksView, writeBooksView;
    FanFestivalView fanFestivalView;
    RelativeLayout writeBooksContainer;
    RelativeLayout authorInfoLayout;

    private View bookDirectoryLayout;
    private String categoryBgUrl;
    private ImageView commentMoreView;
    private QDImageView bookIconView;
    private EllipsizingTextView descTextView_new;
    private QDImageView descArrrowView;
    private TextView descGradient;
    /**
     * Formatted fan count kept by bindBasicInfo; onClick compares it with "0" to pick the
     * empty-fans page over the fans list.
     */
    private String fansValue;

    private LinearLayout abundantInfoLayout;
    /**
     * Inflated lazily the first time around info or an honor is bound; abundantInfoLayout then
     * holds the result.
     */
    private ViewStub abundantInfoStub;
    private RelativeLayout commentTitleLayout;
    private View bookIconLayout;
    public void setShowBookViewLoadDataCallBack(LoadDataCallback loadDataCallBack) {
        this.loadDataCallBack = loadDataCallBack;
    }


    public void setLoadingCallBack(LoadingCallBack loadingCallBack) {
        this.loadingCallBack = loadingCallBack;
    }


    public ShowBookView(Context context) {
        super(context);
        // When NotDoVerifyClasses.DO_VERIFY_CLASSES is set, the AntiLazyLoad class object is
        // printed; only this one-argument constructor does this.
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        activity = (ShowBookActivity) context;
        initViews();
    }


    public ShowBookView(Context context, AttributeSet attr) {
        super(context, attr);
        activity = (ShowBookActivity) context;
        initViews();
    }

    public ShowBookView(Context context, AttributeSet attr, int defaultStyle) {
        super(context, attr, defaultStyle);
        activity = (ShowBookActivity) context;
        initViews();
    }

    /**
     * 用已有的书籍详情填充基本信息
     */
    public void bindDetailItem() {
        if (activity.bookDetail != null) {
            ShowBookDetailItem item = activity.bookDetail;
            if (StringUtil2.isEmpty(item.mBookName)) {
                bookNameView.setText(activity.getString(R.string.text_default));
            } else {
                bookNameView.setText(item.mBookName);
            }
            // An id of 0 means no id, so the icon keeps whatever it showed before.
            if (item.mQDBookId != 0) {
                bookIconView.setBookid(item.mQDBookId);
            }
            if (StringUtil2.isEmpty(item.mAuthor)) {
                authorView.setText(activity.getString(R.string.text_default));
            } else {
                authorView.setText(item.mAuthor);
            }
            if (!StringUtil2.isEmpty(item.mCategoryName)) {
                categoryView.setText(item.mCategoryName);
            } else {
                categoryView.setText(activity.getString(R.string.text_default));
            }
            String readCountStr = String.format(activity.getString(R.string.ren_duguo),
                    StringUtil2.formatReadCount(item.mBssReadTotal));
            readCountView.setText(readCountStr);
            if (StringUtil2.isEmpty(item.mDescription)) {
                descTextView_new.setText(activity.getString(R.string.zan_wu));
            } else {
                // Strips breaks, newlines, non-breaking spaces and bold tags so the collapsed text
                // runs as one paragraph. For example, "A<br>B&nbsp;C" becomes "ABC".
                String desc = item.mDescription.replaceAll("<br>", "").replaceAll("\\n", "").replaceAll("&nbsp;", "")
                        .replaceAll("<b>", "").replaceAll("</b>", "");
                descTextView_new.setText(desc);
                descTextView_new.setMaxLines(3);
            }
            updateDescExpand();
            // When the category id is non-zero, categoryBgUrl is set here, and bindBasicInfo later
            // skips recomputing the cover because it does so only while the URL is empty.
            if (item.mCategoryId != 0) {
                BookManager.getInstance().setBookExtra(item.mQDBookId, "QDCategoryId", String.valueOf(item.mCategoryId));
                categoryBgUrl = Urls.getBookDetailCategoryImageUrl(String.valueOf(item.mCategoryId));
                // Logs the computed background URL at error level with a fixed prefix.
                QDLog.e("\u4e66\u7c4d\u8be6\u60c5\u9875\u80cc\u666f\u56fe\u7247\u5730\u5740\uff1a" + categoryBgUrl);
                activity.setCoverImage(categoryBgUrl);
            }
        }
    }

    /**
     * Every lookup goes through scrollView or views found in it, so createContentView must have
     * built scrollView before this runs. A missing id would surface here as a
     * NullPointerException.
     */
    private void initViews() {

        scrollView.setOnScrollListener(scrollListener);
        setOnRefreshListener(refreshListener);
        bookIconView = (QDImageView)scrollView.findViewById(R.id.book_icon);
        bookNameView = (TextView)scrollView.findViewById(R.id.book_name);
        authorView = (TextView)scrollView.findViewById(R.id.book_author);
        authorLevelView = (TextView)scrollView.findViewById(R.id.book_author_level);
        categoryView = (TextView)scrollView.findViewById(R.id.book_desc1);
        readCountView = (TextView)scrollView.findViewById(R.id.book_desc2);
        updateInfoView = (TextView)scrollView.findViewById(R.id.update_info);
        recommendLayout = (LinearLayout)scrollView.findViewById(R.id.recommend_layout);
        recommendTextView = (TextView)scrollView.findViewById(R.id.recommend_text);
        recommendTextView.setTypeface(FontManager.getInstance().getTypeface());
        baseInfosLayout = scrollView.findViewById(R.id.base_infos_layout);
        // The ticket, description and chapter views live inside baseInfosLayout, so lookups are
        // scoped to it rather than to the whole scroll view.
        monthTicketView = (TextView)baseInfosLayout.findViewById(R.id.month_ticket);
        recommendTicketView = (TextView)baseInfosLayout.findViewById(R.id.recommend_ticket);
        donateTicketView = (TextView)baseInfosLayout.findViewById(R.id.dashang_ticket);
        fansTicketView = (TextView)baseInfosLayout.findViewById(R.id.fans_ticket);
        descTextView_new = (EllipsizingTextView)baseInfosLayout.findViewById(R.id.expandable_text);
        lastChapterView = (TextView)baseInfosLayout.findViewById(R.id.lastest_chapter);
        updateTimeView = (TextView)baseInfosLayout.findViewById(R.id.update_time_text);
        bookDirectoryLayout = baseInfosLayout.findViewById(R.id.book_directory_layout);
        // The stub is not inflated here; bindAroundAndHonor inflates it only when there is around
        // info or an honor to show.
        abundantInfoStub = (ViewStub)scrollView.findViewById(R.id.abundant_info_viwestub);
        commentIncludeLayout = scrollView.findViewById(R.id.comment_include);
        commentSubTitleView = (TextView)commentIncludeLayout.findViewById(R.id.comment_sub_title);
        commentMoreView = (ImageView)commentIncludeLayout.findViewById(R.id.comment_more_textview);
        tagContainer = (LinearLayout) baseInfosLayout.findViewById(R.id.tag_container);
        commentContainer = (LinearLayout) commentIncludeLayout.findViewById(R.id.comment_container);
        bookIconLayout = scrollView.findViewById(R.id.book_icon_layout);
        writeBooksView = (ShowBookHorizontalView)scrollView.findViewById(R.id.writebooks_view);
        writeBooksView.setAddfrom(getResources().getString(R.string.bookauthor_title));
        writeBooksContainer = (RelativeLayout)writeBooksView.findViewById(R.id.layout_container);
        lookBooksView = (ShowBookHorizontalView)scrollView.findViewById(R.id.lookbooks_view);
        lookBooksView.setAddfrom(getResources().getString(R.string.shuyouhaikanguo));
        similarBooksView = (ShowBookHorizontalView)scrollView.findViewById(R.id.similarbooks_view);
        similarBooksView.setAddfrom(getResources().getString(R.string.tongleituijian));
        copyrightView = (TextView)scrollView.findViewById(R.id.copyright_textview);
        starLayout = (LinearLayout)scrollView.findViewById(R.id.showbook_star);
        descArrrowView = (QDImageView)scrollView.findViewById(R.id.bookDescArrrow);
        descGradient = (TextView)scrollView.findViewById(R.id.bookDescGradient);
        commentTitleLayout = (RelativeLayout)commentIncludeLayout.findViewById(R.id.comment_title);
        // Makes the whole comment block tappable; onClick turns it into handleReviewClick("pj").
        commentIncludeLayout.setOnClickListener(this);


        fanFestivalView = (FanFestivalView)scrollView.findViewById(R.id.fan_festival_view);

        // Must come last, because it attaches this listener to views found above.
        bindClickListeners();

    }

    @Override
    protected View createContentView(Context context) {
        // The null guard makes repeated calls return the same scroll view instead of inflating the
        // layout again.
        if (scrollView == null) {
            // Inflating with a null parent means the layout's root params are not applied until
            // the view is added to the scroll view.
            contentView = LayoutInflater.from(context).inflate(R.layout.showbook_view, null);
            scrollView = new QDScrollView(context);
            // Build.VERSION.SDK is the API level as a string. setOverScrollMode needs API 9, so
            // the guard keeps older devices from hitting a missing method.
            if (Integer.parseInt(Build.VERSION.SDK) >= 9) {
                setOverScrollMode();
            }
            scrollView.setVerticalFadingEdgeEnabled(false);
            scrollView.setVerticalScrollBarEnabled(false);
            scrollView.addView(contentView);
        }
        return scrollView;
    }

    @TargetApi(9)
    private void setOverScrollMode() {
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    /**
     * 重新请求信息
     */
    public void refreshData() {
        requestData(false);
        loadAd();
    }

    /**
     * 加载广告
     */
    private void loadAd() {
        AdView adView = (AdView) scrollView.findViewById(R.id.adview);
        adView.setPos("newshowbook");
        if (adView.loadAd()) {
            scrollView.findViewById(R.id.adview_margin).setVisibility(View.VISIBLE);
        }
    }

    /**
     * IsOutBook is read first because bindBasicInfo and the review step both branch on it.
     */
    final void bindBookData() {
        if (bookData == null) {
            return;
        }

        if(bookData.has("IsOutBook")){
            isOutBook = bookData.optInt("IsOutBook");
        }
        //基本信息
        bindBasicInfo(isOutBook);
        //绑定周边和荣誉
        if (bookData.has("AroundInfos") || bookData.has("BookHonor")) {
            bindAroundAndHonor();
        }
        //作者信息
        if (bookData.has("AuthorInfo") && bookData.optJSONObject("AuthorInfo") != null) {
            bindAuthorInfo();
        }
        //作者的书
        writeBooksView.bindData(getResources().getString(R.string.bookauthor_title),
                bookData.has("AuthorId") ? bookData.optString("AuthorId") : "", bookData
                        .optJSONArray("AuthorRecommend"), false,ShowBookActivity.class,activity.bookId,true);
        // The author row is hidden only when three things hold: the book list is gone, the author
        // card container is gone, and the JSON has no AuthorId.
        boolean hide = (writeBooksView.bookListView.getVisibility() == View.GONE) && (writeBooksContainer.getVisibility() == View.GONE)
                && !bookData.has("AuthorId");

        writeBooksView.setVisibility(hide ? View.GONE : View.VISIBLE);
        //点评
        if(isOutBook == 0){
            bindReviewComments();
        }else{
            //未开放
            commentTitleLayout.setVisibility(View.GONE);
            commentIncludeLayout.setVisibility(View.GONE);
            scrollView.findViewById(R.id.view_line_comment).setVisibility(View.GONE);
        }
        //绑定所有书友还看过的书
        lookBooksView.bindData(getResources().getString(R.string.shuyouhaikanguo), Urls.getBookFriendsUrl(
                activity.bookId), bookData.optJSONArray("BookFriendsRecommend"),
                true, ShowBookActivity.class,activity.bookId,true);
        //绑定同类推荐
        similarBooksView.bindData(getResources().getString(R.string.tongleituijian),
                Urls.getSameRecommendUrl(129, bookData.optInt("CategoryId")), bookData
                        .optJSONArray("SameRecommend"), true,ShowBookActivity.class,activity.bookId,true);

        // The fan festival strip loads on its own from a URL built for the book detail page and
        // this book id.
        fanFestivalView.loadData(Urls.getFanFestivalUrl("bookdetail", activity.bookId));

        // Comments are fetched by a second request once the main binding is done, so they can
        // arrive later than the rest of the page.
        loadComments();
    }

    private void bindBasicInfo(int isOutBook) {
        bookIconView.setBookid(bookData.optInt("BookId"));
        bookNameView.setText(bookData.optString("BookName"));
        authorView.setText(bookData.optString("Author"));
        // optString returns "" for missing keys, so a book with neither category shows just "/".
        categoryView.setText(bookData.optString("CategoryName") + "/" + bookData.optString("SubCategoryName"));
        // The cover is computed here only if bindDetailItem did not already set categoryBgUrl.
        if(StringUtil2.isEmpty(categoryBgUrl)){
            categoryBgUrl = Urls.getBookDetailCategoryImageUrl(bookData.optString("CategoryId"));
            BookManager.getInstance().setBookExtra(bookData.optInt("BookId"), "QDCategoryId", bookData.optString("CategoryId"));
            activity.setCoverImage(categoryBgUrl);
        }
        if (bookData.optInt("IsVip") == 1) {
            scrollView.findViewById(R.id.mVipIcon).setVisibility(View.VISIBLE);
        } else {
            scrollView.findViewById(R.id.mVipIcon).setVisibility(View.GONE);
        }

        setStars(bookData.optInt("BookStar"));




        long readCount = bookData.optLong("BssReadTotal");
        String readCountStr = String.format(activity.getString((R.string.ren_duguo)),
                StringUtil2.formatReadCount(readCount));

        if(isOutBook == 1){
            readCountView.setText(getResources().getString(R.string.zanweikaifang));
        }else{
            readCountView.setText(readCountStr);
        }
        String lvText = bookData.optString("BookStatus");
        // Finished books show "words  | status". Otherwise the weekly update count decides the
        // style: 9999 gives plain text, while 10000 or more wraps the update part in the gold HTML
        // color.
        if (lvText.equals(getResources().getString(R.string.wanben))) {
            String words = StringUtil2.formatWordCount(bookData.optInt("WordsCnt")) + "  | " + lvText;
            updateInfoView.setText(words);
        } else {
            long updateWordCount = bookData.optInt("LastWeekWordsUpadteCnt");
            String lvTextString = StringUtil2
                    .formatUpdateWords(activity, updateWordCount);
            if (updateWordCount < 10000) {
                String words = StringUtil2.formatWordCount(bookData.optInt("WordsCnt")) + "  | "
                        + lvTextString;
                updateInfoView.setText(words);
            } else {
                updateInfoView.setText(Html.fromHtml("<font color='#ffffff'>" + StringUtil2.formatWordCount(bookData.optInt("WordsCnt"))
                        + "  | </font><font color='#d5b285'>" + lvTextString + "</font>"));
            }
        }

        String textContent;
        int spanEnd;
        int spanStart;
        String monthCount = StringUtil2.formatCount(bookData.optLong("MonthTicketCount"));
        // Above 100000 the last two characters of the formatted count get the small 10dp span. For
        // example, a six-character result gives spanStart 4 and spanEnd 6. At or below that, both
        // equal the length, so the middle span is empty.
        if(bookData.optLong("MonthTicketCount") > 100000){
            spanEnd = monthCount.length();
            spanStart = monthCount.length() - 2;
        }else{
            spanStart = monthCount.length();
            spanEnd = monthCount.length();
        }
        textContent = monthCount + "\n" + activity.getString(R.string.yue_piao);
        monthTicketView.setText(highlightCounts(textContent,spanStart,spanEnd));

        String recommendTicket = StringUtil2.formatCount(bookData.optLong("RecommendAll"));
        if(bookData.optLong("RecommendAll") > 100000){
            spanEnd = recommendTicket.length();
            spanStart = recommendTicket.length() - 2;
        }else{
            spanStart = recommendTicket.length();
            spanEnd = recommendTicket.length();
        }
        textContent = recommendTicket + "\n" + activity.getString(R.string.tuijianpiao);
        recommendTicketView.setText(highlightCounts(textContent,spanStart,spanEnd));

        String donateTicket = StringUtil2.formatCount(bookData.optLong("DonateCount"));
        if(bookData.optLong("DonateCount") > 100000){
            spanEnd = donateTicket.length();
            spanStart = donateTicket.length() - 2;
        }else{
            spanStart = donateTicket.length();
            spanEnd = donateTicket.length();
        }
        textContent = donateTicket + "\n" + activity.getString(R.string.dashang);
        donateTicketView.setText(highlightCounts(textContent,spanStart,spanEnd));

        // Fans use their own thresholds. Above 999 the last two characters are shrunk, above 99
        // only the last one, and otherwise none. For example, a value of 500 shrinks one trailing
        // character.
        String fansCount = StringUtil2.formatFansCount(bookData.optLong("BookFansCount"));
        if(bookData.optLong("BookFansCount")>999){
            spanStart = fansCount.length() - 2;
            spanEnd = fansCount.length();
        }else if(bookData.optLong("BookFansCount")>99){
            spanStart = fansCount.length() - 1;
            spanEnd = fansCount.length();
        }else{
            spanStart = fansCount.length();
            spanEnd = fansCount.length();
        }

        textContent = fansCount + "\n" + activity.getString(R.string.showbook_fensi);
        fansTicketView.setText(highlightCounts(textContent,spanStart,spanEnd));
        setFansValue(fansCount);

        String desc = bookData.optString("Description").replaceAll("<br>", "").replaceAll(
                "\\n", "").replaceAll("&nbsp;", "").replaceAll("<b>", "").replaceAll("</b>","");
        // On Android, optString renders a JSON null as the text "null", so that literal is treated
        // like an empty description.
        if(desc.length() == 0 || desc.equals("null")){
            descTextView_new.setText(activity.getString(R.string.zan_wu));

        }else{
            descTextView_new.setText(desc);
            descTextView_new.setMaxLines(3);
        }

        updateDescExpand();

        // The newer of the VIP and free update times decides both the chapter name and the time
        // shown. On a tie the free chapter wins, because the test is strictly greater.
        long timeVip = bookData.optLong("LastVipChapterUpdateTime");
        long time = bookData.optLong("LastChapterUpdateTime");
        String vipLastestChapter = bookData.optString("LastVipUpdateChapterName");
        String lastestChapter = bookData.optString("LastUpdateChapterName");
        if(isOutBook == 1){
            lastChapterView.setVisibility(View.GONE);
            updateTimeView.setText(getResources().getString(R.string.zanweikaifang));
        }else{
            lastChapterView.setVisibility(View.VISIBLE);
            if(timeVip>time){
                lastChapterView.setText(vipLastestChapter);
            }else{
                lastChapterView.setText(lastestChapter);
            }
            String timeStr;
            if(timeVip>time){
                timeStr = String.format(getResources().getString(R.string.gengxinyu),
                        StringUtil2.formatUpdateTime(timeVip));
            }else{
                timeStr = String.format(getResources().getString(R.string.gengxinyu),
                        StringUtil2.formatUpdateTime(time));
            }
            updateTimeView.setText(timeStr);
        }

        String lianzaiShuliang = getResources().getString(R.string.lianzai_geshi);
        // TotalChapterCount is inserted into the lianzai_geshi format, and the result replaces the
        // chapter text only when isOutBook is 1.
        lianzaiShuliang = String.format(lianzaiShuliang, bookData.optString("TotalChapterCount"));
        if(isOutBook == 1){
            lastChapterView.setText(lianzaiShuliang);
        }



        // At most three tags are shown.
        fillTags(3);

        // 统计
        long forumCount = bookData.optLong("BookForumCount");
        String formartCount = String.format(activity.getString(R.string.ren_pinglun),
                StringUtil2.formatCount(forumCount));
        commentSubTitleView.setText(formartCount);

        copyrightView.setText(bookData.optString("CopyRight"));
    }

    /**
     * Always adds five images, marking the first `stars` as selected. For example, 3 gives three
     * selected and two unselected, values of 5 or more fill all five, and 0 or less fills none.
     * One params object with a 5dp right margin is shared by all five.
     */
    private void setStars(int stars) {
        starLayout.removeAllViews();

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.rightMargin = DisplayUtil.dip2px(activity, 5);
        for (int i=0; i<5; i++) {
            QDImageView image = new QDImageView(activity);
            if (i<stars) {
                image.setImageResource(R.drawable.star_selected);
            } else {
                image.setImageResource(R.drawable.star_unselected);
            }
            starLayout.addView(image, params);
        }
    }

    /**
     * Splits the text into three size bands: 16dp before spanStart, 10dp from spanStart to
     * spanEnd, and 12dp gray from spanEnd to the end, which covers the newline and label. Callers
     * must keep 0 ≤ spanStart ≤ spanEnd ≤ length, or setSpan throws. New span objects are made on
     * each call, so no span is shared between texts.
     */
    private SpannableString highlightCounts(CharSequence charSequence,int spanStart,int spanEnd){
        final AbsoluteSizeSpan SIZE_TEN = new AbsoluteSizeSpan(10, true);
        final AbsoluteSizeSpan SIZE_TWELVE = new AbsoluteSizeSpan(12, true);
        final AbsoluteSizeSpan SIZE_SIXTEEN = new AbsoluteSizeSpan(16, true);
        final ForegroundColorSpan COLOR_GRAY = new ForegroundColorSpan(Color.parseColor("#9b9b9b"));

        SpannableString styledText = new SpannableString(charSequence);
        styledText.setSpan(SIZE_SIXTEEN, 0, spanStart, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        styledText.setSpan(SIZE_TEN, spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        styledText.setSpan(SIZE_TWELVE, spanEnd, styledText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        styledText.setSpan(COLOR_GRAY, spanEnd, styledText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return styledText;
    }

    /**
     * Shows the fade and expand arrow only for a visible description longer than three lines while
     * collapsed; every other case hides both. Null checks let it run even if a view was not found.
     */
    private void updateDescExpand() {

        if (descTextView_new != null && descTextView_new.getVisibility()==View.VISIBLE) {
            if (descTextView_new.getLineCount() > 3 && !descExpanded) {
                if (descGradient != null) {
                    descGradient.setVisibility(View.VISIBLE);
                }
                if (descArrrowView != null) {
                    descArrrowView.setVisibility(View.VISIBLE);
                }
            } else {
                if (descGradient != null) {
                    descGradient.setVisibility(View.GONE);
                }
                if (descArrrowView != null) {
                    descArrrowView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Tracks the arrow direction for setRotateAnimation. Starting true makes the first call rotate
     * from 0 to 180 degrees.
     */
    private boolean descRotated = true;

    /**
     * Returns early, keeping any previously shown tags, when DefaultLabel is missing, empty or
     * starts with an empty string. Otherwise the tags are rebuilt and capped at maxCnt: five tags
     * with a cap of 3 give three views, and two tags give two.
     */
    private void fillTags(int maxCnt) {
        if (bookData != null&&bookData.has("YinXiang")) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.rightMargin = DisplayUtil.dip2px(activity, 13);
            JSONObject yinxiang = bookData.optJSONObject("YinXiang");
            JSONArray tags = yinxiang.optJSONArray("DefaultLabel");
            if (tags == null || tags.length() <= 0 || tags.optString(0).length() == 0) {
                return;
            }
            tagContainer.removeAllViews();
            if (maxCnt > tags.length()) {
                maxCnt = tags.length();
            }
            for (int i = 0; i < maxCnt; i++) {
                View view = createTagView(i, tags);
                tagContainer.addView(view, params);
            }
        }
    }

    /**
     * The tag text is also stored as the view tag, which onClick reads back to open a search for
     * it.
     */
    private View createTagView(int index, JSONArray tags) {
        View view = activity.getLayoutInflater().inflate(R.layout.showbook_tag_item, null);
        TextView tView = (TextView) view.findViewById(R.id.tag);
        String tag;
        if (tags.length() > 0) {
            tag = tags.optString(index);
            tView.setText(tag);
            tView.setTag(tag);
            tView.setOnClickListener(this);
        }
        return view;
    }

    /**
     * Every registered listener funnels here, and the view id picks the action. Ticket, directory
     * and review taps also report an event id through the activity before opening the target.
     */
    @Override
    public void onClick(View v) {
        if (bookData != null) {
            if (v.getId() == R.id.tag) {
                String tag = (String) v.getTag();
                activity.openSearch(tag);
            } else if (v.getId() == R.id.itemLayout) {
                onCommentClick(v);
            } else if (v.getId() == R.id.intro_layout) {
                // The toggle runs before the refresh so that the fade and arrow reflect the new
                // descExpanded value.
                toggleDescription();
                updateDescExpand();
            } else if (v.getId() == R.id.book_directory_layout) {
                if(isOutBook == 1){
                    activity.showUnavailableDialog();
                }else{
                    activity.reportEvent("qd_E12", "", false);
                    activity.openDirectory();
                }
            } else if (v.getId() == R.id.month_ticket) {
                activity.reportEvent("qd_E08", "", false);
                activity.handleReviewClick("yp");
            } else if (v.getId() == R.id.recommend_ticket) {
                activity.reportEvent("qd_E09", "", false);
                activity.handleReviewClick("tj");
            } else if (v.getId() == R.id.dashang_ticket) {
                activity.reportEvent("qd_E10", "", false);
                activity.handleReviewClick("ds");
            } else if (v.getId() == R.id.fans_ticket) {
                // Limited books show the unavailable dialog before any event is reported or a fans
                // page is opened.
                if(activity.isBookLimited()){
                    activity.showUnavailableDialog();
                    return;
                }
                activity.reportEvent("qd_E11", "", false);
                // Relies on fansValue set by bindBasicInfo; a formatted count of exactly "0" opens
                // the empty-fans page.
                if(getFansValue().equals("0")){
                    activity.openNoFanci();
                }else{
                    activity.openFansList();
                }
            } else if (v.getId() == R.id.book_category_image) {
                if (bookData != null) {
                    String url = bookData.optString("CategoryActionUrl");
                    // An empty CategoryActionUrl does nothing; otherwise the URL is handed to
                    // whatever activity handles ACTION_VIEW for it.
                    if (url != null && url.length() > 0) {
                        Uri uri = Uri.parse(url);
                        Intent it = new Intent(Intent.ACTION_VIEW, uri);
                        activity.startActivity(it);
                    }
                }
            } else if (v.getId() == R.id.book_icon_layout) {
                if(activity.isBookLimited()){
                    activity.showUnavailableDialog();
                    return;
                }
                activity.startReading();
            } else if (v.getId() == R.id.comment_include) {
                activity.handleReviewClick("pj");
                activity.reportEvent("qd_E17", "", false);
            } else if (v.getId() == R.id.book_desc1) {
                Intent intent = new Intent();
                intent.putExtra("CategoryId", bookData.optInt("CategoryId"));
                intent.putExtra("CategoryName", bookData.optString("CategoryName"));
                intent.setClass(activity, BookStoreCategoryDetailActivity.class);
                activity.startActivity(intent);
            } else if (v.getId() == R.id.book_honor_layout) {
                Intent intent = new Intent();
                JSONArray jsonArray = bookData.optJSONArray("BookHonor");
                if (jsonArray != null && jsonArray.length()>=1) {
                    ArrayList<BookHonorItem> lists = new ArrayList<BookHonorItem>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        lists.add(new BookHonorItem(jsonArray.optJSONObject(i)));
                    }
                    BookHonorItem item = lists.get(0);
                    if(item.honorType.equals(BookHonorItem.TYPE_WITH_ICON)){
                        intent.putExtra("HonorsFromShowBook", lists);
                    }
                    intent.putExtra("QDBookId", bookData.optInt("BookId"));
                    intent.setClass(activity, BookHonorListActivity.class);
                    activity.startActivity(intent);
                    activity.reportEvent("qd_E41", String.valueOf(activity.bookId), false);
                }
            }
        }
    }

    /**
     * The flag is inverted before reaching the API: needCache = true sends false. The response
     * goes to the shared dataCallback.
     */
    public void requestData(boolean needCache) {
        BookApi.getBookDetail(activity, activity.bookId, !needCache,0, dataCallback);
    }

    ApiCallback dataCallback = new ShowBookDataCallback(this);

    /**
     * Builds one rounded chip with text and outline in the same color, 4dp horizontal and 2dp
     * vertical padding, and a 4dp left margin.
     */
    private TextView createAroundInfoView(String info) {
        TextView view = new TextView(activity);
        view.setText(info);
        view.setTextColor(getResources().getColor(
                R.color.showbook_aroundinfo_color));
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources()
                .getDimension(R.dimen.textsize_9));
        view.setPadding(DisplayUtil.dip2px(activity, 4), DisplayUtil.dip2px(activity,
                2), DisplayUtil.dip2px(activity, 4),
                DisplayUtil.dip2px(activity, 2));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(DisplayUtil.dip2px(activity, 4), 0, 0, 0);
        view.setLayoutParams(params);
        view.setBackgroundDrawable(new RoundBackgroundDrawable(getResources()
                .getColor(R.color.showbook_aroundinfo_color), DisplayUtil.dip2px(activity, 1),
                DisplayUtil.dip2px(activity, 1)));
        return view;
    }


    /**
     * Shows up to maxAroundInfos around-info chips and the first honor in the lazily inflated
     * strip, then hides the strip when neither has content.
     */
    private void bindAroundAndHonor(){
        boolean isAbundantInfoVisiable = false;
        if(bookData.has("AroundInfos")){
            JSONArray aroundinfos = bookData.optJSONArray("AroundInfos");
            if(aroundinfos!=null&& aroundinfos.length()!=0){
                // ViewStub.inflate works only once, so the inflated layout is cached and reused on
                // later binds.
                if(abundantInfoLayout == null){
                    abundantInfoLayout =  (LinearLayout)abundantInfoStub.inflate();
                }
                if(aroundInfoLayout == null){
                    aroundInfoLayout = (LinearLayout)abundantInfoLayout.findViewById(R.id.zhoubian_info_layout);
                }
                // Keeps the row's first child and removes the chips from the previous bind before
                // new ones are added.
                aroundInfoLayout.removeViews(1, aroundInfoLayout.getChildCount() - 1);
                for (int i = 0; i < aroundinfos.length(); i++) {
                    if(i==maxAroundInfos){
                        break;
                    }
                    // A malformed entry is logged and skipped, so the remaining chips are still
                    // shown.
                    try {
                        JSONObject obj = (JSONObject) aroundinfos.get(i);
                        String name = obj.optString("name");
                        TextView tView = createAroundInfoView(name);
                        aroundInfoLayout.addView(tView);
                    }catch (Exception e){
                        QDLog.exception(e);
                    }
                }
                aroundInfoLayout.setVisibility(View.VISIBLE);
                isAbundantInfoVisiable = true;
            }else{
                if(aroundInfoLayout != null){
                    aroundInfoLayout.setVisibility(View.GONE);
                }
            }
        }
        if(bookData.has("BookHonor")){
            JSONArray jsonArray = bookData.optJSONArray("BookHonor");
            if(jsonArray!= null && jsonArray.length()!=0){
                if(abundantInfoLayout == null){
                    abundantInfoLayout =  (LinearLayout)abundantInfoStub.inflate();
                }
                if(honorLayout == null){
                    honorLayout = (RelativeLayout)abundantInfoLayout.findViewById(R.id.book_honor_layout);
                }
                // Only the first honor is shown; its type decides between loading the icon and
                // hiding the image.
                BookHonorItem item = new BookHonorItem(jsonArray.optJSONObject(0));
                if(item.honorType.equals(BookHonorItem.TYPE_WITH_ICON)){
                    ((QDImageView)honorLayout.findViewById(R.id.book_honor_qdimageview)).setImageURI(Uri.parse(item.iconUrl));
                }else{
                    ((QDImageView)honorLayout.findViewById(R.id.book_honor_qdimageview)).setVisibility(View.GONE);
                }
                ((TextView)honorLayout.findViewById(R.id.book_honor_textview)).setText(item.honorName);
                honorLayout.setVisibility(View.VISIBLE);
                honorLayout.setOnClickListener(this);
                // The divider between the two rows appears only when the around-info row above it
                // is visible. For example, honor alone gives no divider, while both together show
                // one.
                abundantInfoLayout.findViewById(R.id.item_divider_view).setVisibility(isAbundantInfoVisiable?View.VISIBLE:View.GONE);
                isAbundantInfoVisiable = true;
            }else{
                if(honorLayout != null){
                    honorLayout.setVisibility(View.GONE);
                }
            }
        }
        if(abundantInfoLayout != null){
            abundantInfoLayout.setVisibility(isAbundantInfoVisiable ? View.VISIBLE : View.GONE);
        }

    }

    /**
     * The author card is inflated once and appended to writeBooksContainer; later calls only
     * rebind its fields.
     */
    private void bindAuthorInfo() {
        if (authorInfoLayout == null) {
            authorInfoLayout = (RelativeLayout) activity.getLayoutInflater()
                    .inflate(R.layout.showbook_authorinfos_layout, null);
            writeBooksContainer.addView(authorInfoLayout);
        }
        QDImageView image = (QDImageView) authorInfoLayout.findViewById(R.id.author_head_qdimageview);
        image.setDefaultImage(R.drawable.user_default, R.drawable.user_default);
        image.setRoundMode();
        TextView level = (TextView) authorInfoLayout.findViewById(R.id.author_level_textview);
        TextView name = (TextView) authorInfoLayout.findViewById(R.id.author_name_textview);
        TextView intro = (TextView) authorInfoLayout.findViewById(R.id.author_intro_textview);
        JSONObject authorInfoObj = bookData.optJSONObject("AuthorInfo");
        if (authorInfoObj != null) {
            String imageUrl = authorInfoObj.optString("RealImageUrl");
            String levelStr = authorInfoObj.optString("AuthorLevel");
            String nameStr = authorInfoObj.optString("AuthorName");
            String introStr = authorInfoObj.optString("AuthorDesc");
            // When image, level, name and intro are all empty, the whole container is hidden
            // instead of showing a blank card.
            if (StringUtil2.isEmpty(imageUrl) && StringUtil2.isEmpty(levelStr)
                    && StringUtil2.isEmpty(nameStr)
                    && StringUtil2.isEmpty(introStr)) {
                writeBooksContainer.setVisibility(View.GONE);
            } else {
                if (!StringUtil2.isEmpty(imageUrl)) {
                    image.setImageURI(Uri.parse(imageUrl));
                }
                if (!StringUtil2.isEmpty(levelStr)) {
                    // The level text's prefix picks one palette for both the card badge and the
                    // header level label. The checked order is the baijin string, the dashen
                    // string, any text starting with "L", and then the default palette.
                    if (levelStr.startsWith(getResources().getString(
                            R.string.author_level_baijin))) {
                        level.setTextColor(getResources().getColor(R.color.showbook_text_color_baijin));
                        level.setBackgroundResource(R.drawable.author_lv_baijin);
                        authorLevelView.setTextColor(getResources().getColor(R.color.level_author_baijin));
                        authorLevelView.setBackgroundDrawable(new RoundBackgroundDrawable(getResources()
                                .getColor(R.color.level_author_baijin), DisplayUtil.dip2px(activity,
                                1),
                                DisplayUtil.dip2px(activity, 6)));

                    } else if (levelStr.startsWith(getResources().getString(
                            R.string.author_level_dashen))) {
                        level.setBackgroundResource(R.drawable.author_lv_dashen);
                        level.setTextColor(Color.WHITE);
                        authorLevelView.setTextColor(getResources().getColor(R.color.level_author_dashen));
                        authorLevelView.setBackgroundDrawable(new RoundBackgroundDrawable(getResources()
                                .getColor(R.color.level_author_dashen), DisplayUtil.dip2px(activity,
                                1),
                                DisplayUtil.dip2px(activity, 6)));
                    } else if (levelStr.startsWith("L")) {
                        level.setBackgroundResource(R.drawable.author_lv_dengji);
                        level.setTextColor(Color.WHITE);
                        authorLevelView.setTextColor(getResources().getColor(R.color.level_author_dengji));
                        authorLevelView.setBackgroundDrawable(new RoundBackgroundDrawable(getResources()
                                .getColor(R.color.level_author_dengji), DisplayUtil.dip2px(activity,
                                1),
                                DisplayUtil.dip2px(activity, 6)));
                    } else {
                        level.setBackgroundResource(R.drawable.author_lv_zuojia);
                        level.setTextColor(Color.WHITE);
                        authorLevelView.setTextColor(getResources().getColor(R.color.level_author_zuojia));
                        authorLevelView.setBackgroundDrawable(new RoundBackgroundDrawable(getResources()
                                .getColor(R.color.level_author_zuojia), DisplayUtil.dip2px(activity,
                                1),
                                DisplayUtil.dip2px(activity, 6)));
                    }
                    // Both labels show the same text, and each empty field leaves its view as it
                    // was.
                    level.setText(levelStr);
                    authorLevelView.setText(levelStr);
                }
                if (!StringUtil2.isEmpty(nameStr)) {
                    name.setText(nameStr);
                }
                if (!StringUtil2.isEmpty(introStr)) {
                    intro.setText(introStr);
                }
                writeBooksContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shows at most three reviews. A missing BookReviewList key changes nothing, while a null or
     * empty list hides the block and its divider line.
     */
    private void bindReviewComments(){
        if(bookData != null && bookData.has("BookReviewList")){
            JSONArray array = bookData.optJSONArray("BookReviewList");
            if(array == null || array.length() == 0){
                commentIncludeLayout.setVisibility(View.GONE);
                scrollView.findViewById(R.id.view_line_comment).setVisibility(View.GONE);
            }else{
                if (array.length() > 0) {
                    int count = array.length();
                    commentIncludeLayout.setVisibility(View.VISIBLE);
                    scrollView.findViewById(R.id.view_line_comment).setVisibility(View.VISIBLE);
                    commentContainer.removeAllViews();
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    JSONObject obj;
                    View view;
                    CommentItem comment;
                    // Used to swap in the signed-in user's own head icon on reviews they wrote.
                    long loginId = QDUserManager.getInstance().getUserId();
                    //每次最多只显示三条点评
                    for (int i = 0; i < count&&i!=3; i++) {
                        obj = array.optJSONObject(i);
                        comment = new CommentItem(obj);
                        view = activity.getLayoutInflater().inflate(R.layout.interaction_book_list_item, null);
                        QDImageView headIcon = (QDImageView) view.findViewById(R.id.user_head_icon);
                        headIcon.setDefaultImage(R.drawable.default_portrait4fans, R.drawable.default_portrait4fans);
                        headIcon.setRoundMode();
                        TextView userName = (TextView) view.findViewById(R.id.user_name);
                        TextView forumTime = (TextView) view.findViewById(R.id.forum_time);
                        TextView from = (TextView) view.findViewById(R.id.from);
                        TextView forumComment = (TextView) view.findViewById(R.id.forum_comment);
                        forumComment.setTextColor(getResources().getColor(R.color.showbook_title_sub_color));
                        MessageTextView text = (MessageTextView) view.findViewById(R.id.forum_body);
                        text.setMaxLines(3);
                        View imageDivide = (View)view.findViewById(R.id.interaction_item_divide_line);
                        // Draws a divider under every row except the last one shown. With five
                        // reviews rows 0 and 1 get one and row 2 does not; with two reviews only
                        // row 0 does.
                        if(i!=count-1&&i!=2){
                            imageDivide.setVisibility(View.VISIBLE);
                        }else{
                            imageDivide.setVisibility(View.GONE);
                        }
                        if (comment != null) {
                            long userId = Long.valueOf(comment.userId);
                            String userIcon = comment.userHeadIcon;
                            if (loginId == userId) {
                                String sysHeadIcon = QDUserManager.getInstance().getUserHeadIcon();
                                if (!StringUtil2.isEmpty(sysHeadIcon)) {
                                    userIcon = sysHeadIcon;
                                }
                            }
                            headIcon.setImageUrl(userIcon);
                            userName.setText(comment.userName);
                            forumTime.setText(StringUtil2.formatPostDate(comment.postDate));
                            from.setText(String.format(getResources().getString(R.string.laizi_), comment.from));
                            forumComment.setText(" " + StringUtil2.formatCount(comment.postCount));
                            // All whitespace is removed from the body before formatting, and the
                            // text is limited to three lines above.
                            text.setRecognizedText(StringUtil2.formatMessageText(comment.body.replaceAll("\\s", "")), false);
                        }
                        commentContainer.addView(view, params);
                        // The raw JSON goes on the row's tag so that a tap can rebuild the comment
                        // in onCommentClick.
                        view.setTag(obj);
                        view.setOnClickListener(this);
                    }

                } else {
                    commentIncludeLayout.setVisibility(View.GONE);
                    scrollView.findViewById(R.id.view_line_comment).setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * A separate request from the detail one; ShowBookCommentCallback receives this view.
     */
    private void loadComments() {
        BookApi.getBookComments(activity, activity.bookId, new ShowBookCommentCallback(this));
    }

    /**
     * Ignores rows whose tag is missing or not a JSONObject.
     */
    private void onCommentClick(View v) {
        if (v.getTag() != null && v.getTag() instanceof JSONObject) {
            JSONObject obj = (JSONObject) v.getTag();
            CommentItem item = new CommentItem(obj);
            activity.openCommentDetail(item);
        }
    }


    /**
     * Unlike bindBasicInfo, this keeps line structure by turning breaks into CRLF and only
     * dropping non-breaking spaces. Expanding allows 20 lines and collapsing returns to 3.
     * getString throws when Description is absent, and the catch logs that error.
     */
    private void toggleDescription() {
        try {
            String desc = bookData.getString("Description").replaceAll("<br>",
                    "\r\n").replaceAll("&nbsp;", "");
            if (descExpanded) {
                descExpanded = false;
                if (desc == null || desc.length() == 0 || desc.equals("null")) {
                    descTextView_new.setText(activity.getString(R.string.zan_wu));
                } else {
                    descTextView_new.setMaxLines(3);
                    descTextView_new.setText(desc);
                }
            } else {
                descExpanded = true;
                if (desc == null || desc.length() == 0 || desc.equals("null")) {
                    descTextView_new.setText(activity.getString(R.string.zan_wu));
                } else {
                    descTextView_new.setMaxLines(20);
                    descTextView_new.setText(desc);
                }
                // The expand event is reported only when opening the description, not when
                // collapsing it.
                activity.reportEvent("qd_E43", String.valueOf(activity.bookId), false);
            }
        } catch (Exception e) {
            QDLog.exception(e);
        }
    }

    /**
     * Alternates between 0→180 and 180→0 degrees around the view's center over 200ms. fillAfter
     * keeps the arrow at its final angle after the animation ends.
     */
    private void setRotateAnimation(View imageView) {
        RotateAnimation animation;
        if(descRotated){
            descRotated = false;
            animation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        }else{
            descRotated = true;
            animation = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        }
        animation.setFillAfter(true);
        animation.setDuration(200);
        imageView.startAnimation(animation);
    }

    /**
     * intro_layout is found from this view rather than the scroll view. Tags, honor and comment
     * rows get their listeners later, when they are bound.
     */
    private void bindClickListeners() {

        findViewById(R.id.intro_layout).setOnClickListener(this);
        bookDirectoryLayout.setOnClickListener(this);
        monthTicketView.setOnClickListener(this);
        recommendTicketView.setOnClickListener(this);
        donateTicketView.setOnClickListener(this);
        fansTicketView.setOnClickListener(this);
        commentMoreView.setOnClickListener(this);
        bookIconLayout.setOnClickListener(this);
        categoryView.setOnClickListener(this);
    }

    /**
     * Both handlers receive this view; initViews attaches them to the scroll view and the refresh
     * container.
     */
    ScrollListener scrollListener = new ShowBookScrollHandler(this);
    SwipeRefreshLayout.OnRefreshListener refreshListener = new ShowBookRefreshHandler(this);

    /**
     * Written only by bindBasicInfo, so it is null until the first bind.
     */
    private void setFansValue(String fansValue) {
        this.fansValue = fansValue;
    }

    public String getFansValue() {
        return fansValue;
    }

}
