/*
 * Shows a book's characters as a horizontal list of cards with like buttons, plus an optional
 * broadcast banner and an optional promotion card, inside a host that must be a BaseActivity.
 * bindData stores the book id, role list, broadcast list and background color, then builds the
 * banner and a new adapter. Tapping a like button calls BookRoleApi, adjusts the item's count and
 * status in place and rebinds every card. A marquee over each card's position label is started,
 * paused and resumed from the visibility reported by a bound NestedScrollView and from the list's
 * scroll state. The marquee's iterator reads the adapter, so bindData must run before the marquee
 * starts.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qd.ui.component.helper.MarqueeFactory;
import com.qd.ui.component.helper.QDMultiMarquee;
import com.qd.ui.component.util.DrawableTintHelper;
import com.qd.ui.component.widget.QDUITagView;
import com.qd.ui.component.widget.banner.QDUIScrollBanner;
import com.qd.ui.component.widget.banner.callback.OnClickBannerListener;
import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter;
import com.qd.ui.component.widget.recycler.base.BaseViewHolder;
import com.qd.ui.component.widget.recycler.DividerDecoration;
import com.qd.ui.component.widget.roundwidget.QDUIRoundLinearLayout;
import com.qd.ui.component.widget.roundwidget.QDUIRoundRelativeLayout;
import com.qd.ui.component.widget.roundwidget.RoundDrawable;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.autotracker.impression.PagerScrollListener;
import com.jaltelio.QDReader.component.api.BookRoleApi;
import com.jaltelio.QDReader.component.fonts.FontHelper;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.component.util.ColorUtil;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.NumberFormatter;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.framework.widget.floattextview.FloatingTextManager;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.other.ActionUrlProcess;
import com.jaltelio.QDReader.repository.entity.TopicRecommend;
import com.jaltelio.QDReader.repository.entity.role.RoleCardActivityInfo;
import com.jaltelio.QDReader.repository.entity.role.RoleItem;
import com.jaltelio.QDReader.repository.entity.role.RoleTagItem;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.activity.BookRoleListActivity;
import com.jaltelio.QDReader.ui.activity.QDRoleDetailActivity;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

import app.skin.SkinManager2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class QDBookRoleView extends LinearLayout {

    private String title;
    private ArrayList<RoleItem> roleList;
    private List<TopicRecommend.BroadCastItem> broadcastList;
    private LayoutInflater inflater;
    /**
     * Copied onto every RoleItem and broadcast item as they are bound, and sent with tracking
     * events and screen launches.
     */
    private long bookId;

    private RecyclerView recyclerView;

    private TextView moreTextView;
    private RelativeLayout titleLayout;
    private BaseRecyclerAdapter adapter;

    /**
     * Prefix of the key the banner uses to report its column data, so it should be set before the
     * banner pages.
     */
    private String tag;
    private BaseActivity activity;

    /**
     * Created on the first startMarquee and reused afterwards; null means it has never started,
     * which bindScrollView uses to choose between starting and resuming.
     */
    private QDMultiMarquee marquee;

    private View broadcastLayout;
    private QDUIScrollBanner scrollBanner;

    private RelativeLayout cardLayout;
    private TextView cardText;
    private ImageView cardIcon;
    private TextView subtitleTextView;

    private QDUITagView titleTagView;
    /**
     * Scratch rectangle reused by every getLocalVisibleRect call, so scroll callbacks do not
     * allocate.
     */
    private Rect visibleRect = new Rect();
    /**
     * Card background color: a skin color at first, replaced by a nonzero bgColor in bindData, and
     * also used to decide whether the unliked icons get a light or dark tint.
     */
    @ColorInt
    private int color;

    /**
     * The context is cast to BaseActivity, so inflating this view under any other context throws
     * ClassCastException.
     */
    public QDBookRoleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (BaseActivity) context;
        initViews();
    }

    /**
     * Each call shows the card, loads its icon circle-cropped and sends one exposure event; taps
     * open and report the action URL only when it is not blank.
     */
    public void showCard(RoleCardActivityInfo roleCardActivityInfo) {
        cardLayout.setVisibility(View.VISIBLE);
        cardText.setText(roleCardActivityInfo.getDesc());

        YWImageLoader.loadCircleCrop(cardIcon, roleCardActivityInfo.getIcon());

        AutoTrackerItem item = new AutoTrackerItem.Builder()
                .setPn("BookLastPageActivity")
                .setPdt("1")
                .setPdid(String.valueOf(bookId))
                .setCol("yunying")
                .setDt("5")
                .setDid(!StringUtils2.isBlank(roleCardActivityInfo.getActionUrl()) ? roleCardActivityInfo.getActionUrl() : "" )
                .buildCol();
        AutoTracker.trackColumn(item);

        cardLayout.setOnClickListener(v -> {
            String actionUrl = roleCardActivityInfo.getActionUrl();
            if (!StringUtils2.isBlank(actionUrl)) {
                processActionUrl(actionUrl);

                AutoTrackerItem clickItem = new AutoTrackerItem.Builder()
                        .setPn("BookLastPageActivity")
                        .setPdt("1")
                        .setPdid(String.valueOf(bookId))
                        .setCol("yunying")
                        .setDt("5")
                        .setBtn("adLayout")
                        .setDid(!StringUtils2.isBlank(roleCardActivityInfo.getActionUrl()) ? roleCardActivityInfo.getActionUrl() : "")
                        .buildClick();
                AutoTracker.trackClick(clickItem);
            }

            // The generic click tracking runs on every tap, even when the URL is blank and nothing
            // opens.
            AppClickTracker.trackViewClick(v);
        });
    }

    public void hideCard() {
        cardLayout.setVisibility(View.GONE);
    }

    /**
     * Links the marquee to visibility: on each outer scroll it resumes a paused marquee, starts
     * one that never ran, or pauses a running one once this view is fully off screen.
     */
    public void bindScrollView(@NonNull NestedScrollView scrollView) {
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (nestedView, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // getLocalVisibleRect returns true while any part of this view is on screen.
            if (getLocalVisibleRect(visibleRect)) {
                if (canResumeMarquee()) {
                    resumeMarquee();
                } else if (marquee == null) {
                    // 本身已经滑动到可见区域了，所以需要主动去恢复跑马灯
                    startMarquee();
                }

            } else {
                if (canPauseMarquee()) {
                    pauseMarquee();
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // State 0 is RecyclerView's idle state, so the marquee pauses during any drag or
                // fling and resumes once the list settles.
                if (newState == 0) {
                    if (canResumeMarquee()) {
                        resumeMarquee();
                    }
                } else {
                    if (canPauseMarquee()) {
                        pauseMarquee();
                    }
                }
            }
        });

        // Posted so the visibility check runs after layout; if the view is not on screen yet, the
        // scroll listener starts the marquee later.
        post(this::checkMarqueeVisible);
    }

    private void checkMarqueeVisible() {
        if (getLocalVisibleRect(visibleRect)) {
            startMarquee();
        }
    }


    private void initViews() {
        color = SkinManager2.getColorWithContext(getContext(), R.color.xz);
        inflater = LayoutInflater.from(getContext());
        // Inflated with attachToRoot true, so the layout's views become children of this
        // LinearLayout.
        inflater.inflate(R.layout.view_book_role, this, true);
        recyclerView = findViewById(R.id.recycler_view);
        titleTagView = findViewById(R.id.tagTitle);
        subtitleTextView = findViewById(R.id.tvSubtitle);
        titleLayout = findViewById(R.id.rl_title);
        TextView textView = findViewById(R.id.tv_title);

        moreTextView = findViewById(R.id.tv_more);
        broadcastLayout = findViewById(R.id.layoutBroadcast);
        scrollBanner = findViewById(R.id.scrollBanner);

        cardLayout = findViewById(R.id.cardLayout);
        cardText = findViewById(R.id.tv_card_text);
        QDUIRoundLinearLayout circleView = findViewById(R.id.circleView);

        cardIcon = findViewById(R.id.ivCard);

        DividerDecoration itemDecoration = new DividerDecoration(activity, 0, activity.getResources().getDimensionPixelSize(R.dimen.nw), -1);
        itemDecoration.setIncludeEdges(false);
        recyclerView.addItemDecoration(itemDecoration);
        // Keeps the horizontal list out of nested scrolling with the outer scroll view.
        recyclerView.setNestedScrollingEnabled(false);

        // each child is measured to about a third of the list's inner width
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false) {
            // The amount passed as widthUsed is (2W - 8dp) / 3, so each child gets about (W + 8dp)
            // / 3 minus its margins. For W = 900 px and 8dp = 24 px, widthUsed = (1800 - 24) / 3 =
            // 592, leaving 308 px per card.
            @Override
            public void measureChildWithMargins(View child, int widthUsed, int heightUsed) {
                int measureW = getWidth() - getPaddingLeft() - getPaddingRight();
                int mMeasureW = (measureW * 2 - DensityUtil.dpToPx(8.0F)) / 3;
                super.measureChildWithMargins(child, mMeasureW, heightUsed);
            }
        });

        titleLayout.setOnClickListener(this::onTitleClick);
    }

    /**
     * Opens the full role list for the current book.
     */
    private void onTitleClick(View v) {
        BookRoleListActivity.start(activity, bookId);

        AppClickTracker.trackViewClick(v);
    }

    /**
     * A bgColor of 0 keeps the current color, so 0 cannot be chosen as a background. Each call
     * rebuilds the banner and replaces the adapter.
     */
    public void bindData(long bookId, @Source int source, String title,
                         ArrayList<RoleItem> roleList,
                         List<TopicRecommend.BroadCastItem> broadcastList, @ColorInt int bgColor) {
        this.bookId = bookId;
        this.title = title;
        this.roleList = roleList;
        this.broadcastList = broadcastList;
        if (bgColor != 0) {
            this.color = bgColor;
        }
        moreTextView.setText(title);
        setupBanner();
        setupAdapter();
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @NonNull
    public TextView getSubtitleTextView() {
        return subtitleTextView;
    }

    @NonNull
    public QDUITagView getTitleTagView() {
        return titleTagView;
    }

    /**
     * A new adapter is made on every call and bound to the current roleList and color.
     */
    private void setupAdapter() {
        (adapter = new BaseRecyclerAdapter<RoleItem>(activity,
                R.layout.item_book_role_last_page,
                roleList) {

            @Override
            public void convert(BaseViewHolder holder, int position, RoleItem item) {
                if (item == null)
                    return;
                item.setBookId(bookId);
                final ImageView iv_bixin = (ImageView) holder.getView(R.id.iv_bixin);
                final TextView tv_role_name = (TextView) holder.getView(R.id.tv_role_name);
                final TextView tv_new_tag = (TextView) holder.getView(R.id.tv_new_tag);
                final QDUIRoundRelativeLayout roleRoot = (QDUIRoundRelativeLayout) holder.getView(R.id.layoutRoleRoot);

                final RoundDrawable roundDrawable = roleRoot.getRoundDrawable();
                if (roundDrawable != null) {
                    // Recolored on every bind, so recycled cards take the latest background color.
                    roundDrawable.setGradientColors(new int[]{color});
                }

                boolean isDarkBg = ColorUtil.isDarkColor(color);
                FontHelper.setTypeface(tv_role_name);

                ArrayList<RoleTagItem> tagList = item.getTagList();
                holder.setText(R.id.tv_role_name, TextUtils.isEmpty(item.getRoleName()) ? "" : item.getRoleName());
                holder.setText(R.id.tv_bixin, NumberFormatter.formatChinese(item.getLikes()));
                holder.setTextColor(R.id.tv_role_name, SkinManager2.getColorWithContext(activity, R.color.y0));
                holder.setTextColor(R.id.tv_role_position, SkinManager2.getColorWithContext(activity, R.color.y0));
                // Like status 0 means not yet liked, which gets the plain text color; any other
                // value gets the highlight color.
                holder.setTextColor(R.id.tv_bixin, item.getLikeStatus() == 0
                        ? ContextCompat.getColor(activity, R.color.y0)
                        : SkinManager2.getColorWithContext(activity, R.color.zm));
                // A like-icon status of 1 means icons come from the item's before and after URLs;
                // otherwise local vectors are tinted, with a birthday variant. In every branch the
                // like button is enabled only while likeStatus is 0.
                if (item.getLikeIconStatus() == 1) {
                    if (item.getLikeStatus() == 0) {
                        holder.setEnable(R.id.ll_bixin, true);
                        // A null or empty icon URL is passed as an empty string.
                        holder.load(R.id.iv_bixin, item.getLikeIconBefore() == null || TextUtils.isEmpty(item.getLikeIconBefore()) ? "" : item.getLikeIconBefore(), 0, 0);
                    } else {
                        holder.setEnable(R.id.ll_bixin, false);
                        holder.load(R.id.iv_bixin, item.getLikeIconAfter() == null || TextUtils.isEmpty(item.getLikeIconAfter()) ? "" : item.getLikeIconAfter(), 0, 0);
                    }
                } else {
                    holder.setEnable(R.id.ll_bixin, item.getLikeStatus() == 0);
                    if (item.getLikeStatus() == 0) {
                        if (item.getIsBirthday() == 1) {
                            // The tint depends on isDarkBg so the empty icon stays visible on the
                            // card's background.
                            DrawableTintHelper.setTintedDrawable(activity, iv_bixin, R.drawable.vector_shengri, !isDarkBg ? R.color.a2a : R.color.y0);
                        } else {
                            DrawableTintHelper.setTintedDrawable(activity, iv_bixin, R.drawable.vector_aixin_kongxin, !isDarkBg ? R.color.a2a : R.color.y0);
                        }
                    } else {
                        if (item.getIsBirthday() == 1) {
                            DrawableTintHelper.setTintedDrawable(activity, iv_bixin, R.drawable.vector_shengri_shixin, R.color.zm);
                        } else {
                            DrawableTintHelper.setTintedDrawable(activity, iv_bixin, R.drawable.vector_aixin_shixin, R.color.zm);
                        }
                    }
                }
                // The first tag's name is preferred; the position text is the fallback, and an
                // empty string if that is empty too.
                if (tagList != null && tagList.size() > 0) {
                    holder.setText(R.id.tv_role_position, tagList.get(0).getTagName());
                } else {
                    holder.setText(R.id.tv_role_position, TextUtils.isEmpty(item.getPosition()) ? "" : item.getPosition());
                }
                tv_new_tag.setVisibility(item.getIsNew() == 1 ? View.VISIBLE : View.GONE);
                holder.setOnClickListener(R.id.ll_bixin, v -> {
                    // The like status is read when tapped, not when bound, so it matches the
                    // latest change to the item.
                    likeRole(v, bookId, item.getRoleId(), item, item.getLikeStatus());

                    AppClickTracker.trackViewClick(v);
                });
            }
        }).setOnItemClickListener((view, data, position) -> onItemClick(view, data, position));
        recyclerView.setAdapter(adapter);
    }

    /**
     * A null item is ignored; otherwise the role's detail screen opens.
     */
    private void onItemClick(View view, Object data, int position) {
        RoleItem item = (RoleItem) data;
        if (item != null)
            QDRoleDetailActivity.start(activity, bookId, item.getRoleId());
    }

    /**
     * The banner is hidden for a null or empty list and loops only when there are at least two
     * items. PagerScrollListener passes paged items to reportBroadcastColumn.
     */
    private void setupBanner() {
        if (broadcastList == null || broadcastList.size() == 0) {
            broadcastLayout.setVisibility(View.GONE);
            return;
        }

        broadcastLayout.setVisibility(View.VISIBLE);
        scrollBanner.setLoop(broadcastList.size() > 1);
        scrollBanner.createView((context, parent, viewType) -> createBannerView(context, parent, viewType))
                .bindView((view, item, position) -> bindBannerView(view, item, position))
                .setOnPageChangeListener(new PagerScrollListener(scrollBanner.getPageView(), this::reportBroadcastColumn, null))
                .setOnClickBannerListener((OnClickBannerListener<View, TopicRecommend.BroadCastItem>) (view1, broadCastItem, position) -> onBannerClick(view1, broadCastItem, position))
                .execute(broadcastList);
    }

    private View createBannerView(Context context, ViewGroup parent, int viewType) {
        return LayoutInflater.from(activity).inflate(R.layout.find_list_common_scroll_banner_item, parent, false);
    }

    /**
     * Uses position to index broadcastList rather than the item argument, and skips positions
     * outside the list. Items with empty text leave whatever text the reused view already had.
     */
    private void bindBannerView(View itemView, Object item, int position) {
        TextView scrollBannerTV = itemView.findViewById(R.id.scroll_banner_item);
        if (position > -1 && position < (broadcastList == null ? 0 : broadcastList.size())) {
            TopicRecommend.BroadCastItem broadCastItem = broadcastList.get(position);
            if (broadCastItem != null) {
                // Each bound item gets its position and book id, so later reporting and clicks can
                // use them.
                broadCastItem.setPos(position);
                broadCastItem.setQdBookId(bookId);
                if (!TextUtils.isEmpty(broadCastItem.getText())) {
                    scrollBannerTV.setText(broadCastItem.getText());
                }
            }
        }
    }

    /**
     * Data is reported under the key tag + "_Broadcast" through the host activity.
     */
    private void reportBroadcastColumn(ArrayList data) {
        activity.configColumnData(tag + "_Broadcast", data);
    }

    /**
     * Only items with a non-blank action URL do anything.
     */
    private void onBannerClick(View view, TopicRecommend.BroadCastItem item, int position) {
        if (item != null && item.getActionUrl() != null) {
            String actionUrl = item.getActionUrl();
            if (!StringUtils2.isBlank(actionUrl))
                processActionUrl(actionUrl);
        }
    }

    public void pauseMarquee() {
        if (marquee != null) {
            marquee.pause();
        }
    }

    public void resumeMarquee() {
        if (marquee != null) {
            marquee.resume();
        }
    }

    /**
     * True only for a marquee that exists and is running, so pausing is never sent to an idle or
     * already paused one.
     */
    public boolean canPauseMarquee() {
        return marquee != null && marquee.isRunning();
    }

    /**
     * True only for a paused marquee; a marquee that never started is handled separately by
     * startMarquee.
     */
    public boolean canResumeMarquee() {
        return marquee != null && marquee.isPaused();
    }

    /**
     * The marquee is created once from the iterator supplier; start(1) is sent on every call,
     * including repeat calls.
     */
    public void startMarquee() {
        if (marquee == null) {
            marquee = MarqueeFactory.createMultiMarquee(this::createPositionIterator);
        }
        marquee.start(1);
    }

    /**
     * Each call gives a fresh iterator from position 0 to the adapter's current item count. It
     * returns the position TextView of each card that has a holder, and null for cards not laid
     * out.
     */
    private Iterator createPositionIterator() {
        return new Iterator() {
            private int index = 0;

            @Override
            public boolean hasNext() {
                return index < adapter.getItemCount();
            }

            @Override
            public Object next() {
                // findViewHolderForAdapterPosition gives null for positions not laid out; index
                // advances either way, so iteration still ends.
                final RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(index);
                index++;
                if (holder != null) {
                    TextView view = holder.itemView.findViewById(R.id.tv_role_position);
                    return view;
                }
                return null;
            }
        };
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * The tapped view is disabled until the request completes, so repeat taps do not send
     * duplicate requests. The sent status flips the current one: 1 becomes 0 (unlike) and anything
     * else becomes 1 (like).
     */
    public void likeRole(View v, long bookId, long roleId, RoleItem item, int likeStatus) {
        if (v == null)
            return;
        v.setEnabled(false);
        int status = likeStatus == 1 ? 0 : 1;
        BookRoleApi.likeRole(activity, bookId, roleId, status, new ResultCallback() {
            @Override
            public void onSuccess(QDHttpResp result) {
                JSONObject jsonObject = result.toJsonObject();
                if (jsonObject == null) {
                    v.setEnabled(true);
                    return;
                }
                // A Result of 0 is success; other values show the server message and re-enable the
                // view.
                if (jsonObject.optInt("Result") == 0) {
                    JSONObject dataObject = jsonObject.optJSONObject("Data");
                    // The count defaults to 1 when Data or its LikeCount field is missing.
                    int addCount = 1;
                    if (dataObject != null) {
                        addCount = dataObject.optInt("LikeCount", 1);
                    }
                    if (status == 1) {
                        // The floating "+N" text is shown only for a like, not for an unlike.
                        showLikeFloatText(v, addCount);
                    }
                    if (likeStatus == 1) {
                        // An unlike subtracts addCount but stops at zero: 5 likes and addCount 1
                        // give 4, while 0 likes give 0 rather than -1.
                        item.setLikes(item.getLikes() >= addCount ? (item.getLikes() - addCount) : 0);
                    } else {
                        item.setLikes(item.getLikes() + addCount);
                    }
                    item.setLikeStatus(status);

                    if (v != null)
                        v.setEnabled(true);
                    // Rebinds every card so the icon, count color and enabled state follow the new
                    // status.
                    adapter.notifyDataSetChanged();
                    QDToast.show(activity, jsonObject.optString("Message"), 0);
                } else {
                    QDToast.show(activity, jsonObject.optString("Message"), 1);
                    if (v != null)
                        v.setEnabled(true);
                }
            }

            @Override
            public void onError(QDHttpResp result) {
                if (result != null) {
                    // A 401 error sends the user to log in; other errors show the error message.
                    if (result.getErrorCode() == 401) {
                        activity.login();
                    } else {
                        QDToast.show(activity, result.getErrorMessage(), 1);
                    }
                    v.setEnabled(true);
                }
            }
        });
    }

    /**
     * Shown only for a logged-in user; its text is "+" followed by the count. Any exception while
     * building or showing it is logged and not thrown.
     */
    private void showLikeFloatText(View v, int likeNumber) {
        if (v != null && QDUserManager.getInstance().isLoggedIn()) {
            try {
                FloatingTextManager.Builder builder = new FloatingTextManager.Builder(activity);
                builder.setTextColor(ContextCompat.getColor(activity, R.color.zm));
                builder.setTextSize(DensityUtil.dpToPx(14.0F));
                String textString = "+" + String.valueOf(likeNumber);
                builder.setText(textString);
                FloatingTextManager manager = builder.build();
                manager.show();
                manager.removeView(v);
            } catch (Exception e) {
                Logger.exception(e);
            }
        }
    }

    /**
     * Parses the URL and hands it to ActionUrlProcess; any exception is logged, so a bad URL does
     * not crash the click handler.
     */
    protected void processActionUrl(String actionUrl) {
        try {
            Uri uri = Uri.parse(actionUrl);
            ActionUrlProcess.process(activity, uri);
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    /**
     * Source retention means this annotation exists only at compile time; it marks bindData's
     * source parameter and declares no allowed values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Source {
    }

}
