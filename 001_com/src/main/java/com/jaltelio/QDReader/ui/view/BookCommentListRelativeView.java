/*
 * Builds a vertical comment block for a book. It inflates one layout and fills a header with a
 * title and an optional post-count subtitle. It then lists up to three posts through a
 * RecyclerView adapter, or shows an empty prompt, and shows a fans-group badge that may shimmer.
 * Callers set the listeners first, then call bindHeader, then setPostList: bindHeader reads
 * postClickListener, and setPostList hands bookCircleId and footerClickListener to a new adapter
 * each time it runs. postList is shared with itemClickListener, which maps a tapped row back to
 * its post, and a persisted flag hides the "new" badge once the user opens the circle, a post or
 * the footer.
 */
package com.jaltelio.QDReader.ui.view;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.qd.ui.component.app_views.shimmer.Shimmer;
import com.qd.ui.component.app_views.shimmer.ShimmerFrameLayout;
import com.qd.ui.component.widget.QDUIFloatingButton;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.api.CommonApi;
import com.jaltelio.QDReader.component.network.QDHttpCallbackForData;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.NumberFormatter;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDCustomHeightRecycleView;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.other.ActionUrlProcess;
import com.jaltelio.QDReader.repository.entity.SuperFans;
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleStaticValue;
import com.jaltelio.QDReader.repository.entity.richtext.post.PostBasicBean;
import com.jaltelio.QDReader.ui.adapter.BookCommentListRelativeViewAdapter;
import com.jaltelio.QDReader.util.NavigationHelper;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.skin.SkinManager2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BookCommentListRelativeView extends LinearLayout {
    private RelativeLayout sectionLayout;
    private TextView titleView;
    private TextView subTitleView;
    private View headerView;
    private RelativeLayout emptyLayout;
    private TextView emptyTextView;
    private QDCustomHeightRecycleView recyclerView;
    private View.OnClickListener footerClickListener;
    private View.OnClickListener postClickListener;
    /**
     * Posts currently rendered, at most three; it is passed to each new adapter, and
     * itemClickListener indexes into it by row position, so its order must match the adapter's
     * rows.
     */
    private ArrayList<PostBasicBean> postList = new ArrayList();
    private View moreLayout;
    private QDUIFloatingButton wannaSayButton;
    /**
     * Circle opened by the header and the empty prompt, and the fallback for any post whose own
     * circle id is zero or negative; set by bindHeader.
     */
    private long bookCircleId;
    /**
     * Passed through unchanged to the circle home page; set by bindHeader.
     */
    private int pageType;
    private ShimmerFrameLayout fansGroupLayout;
    private ImageView fansGroupImage;
    private TextView newBadgeView;

    public BookCommentListRelativeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(10408);
        initView();
        AppMethodBeat.o(10408);
    }

    /**
     * Acts only while the stored flag is still "1": it writes "0" and hides the badge, so later
     * calls read "0" and write nothing.
     */
    private void hideNewBadge() {
        AppMethodBeat.i(10575);
        if ("1".equals(QDConfig.getInstance().GetSetting("SettingFirstWatchCircleOnCommentComponent", "1"))) {
            QDConfig.getInstance().SetSetting("SettingFirstWatchCircleOnCommentComponent", "0");
            this.newBadgeView.setVisibility(GONE);
        }
        AppMethodBeat.o(10575);
    }

    private void initView() {
        AppMethodBeat.i(10425);
        setOrientation(VERTICAL);
        // Inflates into this view itself, so findViews can look the children up directly on it.
        inflate(getContext(), R.layout.v7_common_relative_vertical_list_view_layout, this);
        findViews();
        AppMethodBeat.o(10425);
    }

    private void findViews() {
        AppMethodBeat.i(10450);
        this.sectionLayout = ((RelativeLayout) findViewById(R.id.rlSection));
        this.titleView = ((TextView) findViewById(R.id.tvHeaderTitle));
        this.subTitleView = ((TextView) findViewById(R.id.tvHeaderSubTitle));
        TextView moreTextView = (TextView) findViewById(R.id.tvHeaderMore);
        this.moreLayout = findViewById(R.id.tvHeaderMoreLayout);
        this.wannaSayButton = ((QDUIFloatingButton) findViewById(R.id.ll_wanna_to_say));
        this.headerView = findViewById(R.id.rlHeader);
        this.emptyLayout = ((RelativeLayout) findViewById(R.id.emptyLayout));
        this.emptyTextView = ((TextView) findViewById(R.id.tvEmpty));
        this.recyclerView = ((QDCustomHeightRecycleView) findViewById(R.id.recyclerView));
        this.fansGroupLayout = ((ShimmerFrameLayout) findViewById(R.id.fansGroup));
        this.fansGroupImage = ((ImageView) findViewById(R.id.fansGroupIV));
        // The list never takes focus and does not nested-scroll, so it lays out as plain content
        // inside an outer scrolling parent instead of scrolling or grabbing focus on its own.
        this.recyclerView.clearFocus();
        this.recyclerView.setFocusable(false);
        this.recyclerView.setFocusableInTouchMode(false);
        this.recyclerView.setNestedScrollingEnabled(false);
        // Tapping the empty prompt opens the same circle page as the header.
        this.emptyTextView.setOnClickListener(this::onHeaderClick);
        this.newBadgeView = ((TextView) findViewById(R.id.tv_new));
        // The "new" badge is shown until the user has opened the circle once.
        if ("1".equals(QDConfig.getInstance().GetSetting("SettingFirstWatchCircleOnCommentComponent", "1"))) {
            this.newBadgeView.setVisibility(VISIBLE);
        } else {
            this.newBadgeView.setVisibility(GONE);
        }
        // Visible by default; only setFansGroup(null) hides it.
        this.fansGroupLayout.setVisibility(VISIBLE);
        AppMethodBeat.o(10450);
    }

    private void onHeaderClick(View view) {
        AppMethodBeat.i(10597);
        // Opening a page for a result needs an Activity; from any other context no page opens, but
        // the badge is still cleared and the click still tracked.
        if ((getContext() instanceof Activity)) {
            NavigationHelper.openCircleHomePageForResult((Activity) getContext(), 204, 0L, CircleStaticValue.TYPE_BOOK_CIRCLE, CircleStaticValue.TAB_TYPE_POST, this.bookCircleId, this.pageType);
        }
        hideNewBadge();
        AppClickTracker.trackView(view);
        AppMethodBeat.o(10597);
    }

    private void onFansClick(SuperFans superFans, View view) {
        AppMethodBeat.i(10588);
        // The fan group's action URL is parsed and routed through ActionUrlProcess with this
        // view's context.
        ActionUrlProcess.process(getContext(), Uri.parse(superFans.getActionUrl()));
        AppClickTracker.trackView(view);
        AppMethodBeat.o(10588);
    }

    /**
     * Example: five posts keep posts 0 to 2, and two posts keep both. Each call builds a fresh
     * layout manager and adapter, with a footer carrying footerValue. A null or empty list hides
     * the rows and shows the empty prompt instead.
     */
    public void setPostList(ArrayList<PostBasicBean> posts, long footerValue) {
        AppMethodBeat.i(10566);
        if ((posts != null) && (posts.size() != 0)) {
            this.postList.clear();
            // Show at most three posts.
            if (posts.size() > 3) {
                List<PostBasicBean> firstPosts = posts.subList(0, 3);
                this.postList.addAll(firstPosts);
            } else {
                this.postList.addAll(posts);
            }
            this.recyclerView.setVisibility(VISIBLE);
            this.emptyLayout.setVisibility(GONE);
            // A new adapter is built on every call, so it picks up the current bookCircleId and
            // footerClickListener; both must be set before this call.
            this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            BookCommentListRelativeViewAdapter adapter = new BookCommentListRelativeViewAdapter(getContext(), this.itemClickListener, this.bookCircleId);
            adapter.setCommentData(this.postList, this.itemClickListener);
            adapter.setFooterClickListener(this.footerClickListener);
            adapter.showFootView(true, footerValue);
            this.recyclerView.setAdapter(adapter);
            this.recyclerView.setNestedScrollingEnabled(false);
            AppMethodBeat.o(10566);
            return;
        }
        this.recyclerView.setVisibility(GONE);
        SpannableString emptyText = new SpannableString(getResources().getString(R.string.bj7));
        // Colours the text from index 6 (the seventh character) to the end with a skin colour, so
        // the resource string must be at least six characters long or setSpan throws.
        emptyText.setSpan(new ForegroundColorSpan(SkinManager2.getColor(R.color.a1k)), 6, emptyText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.emptyTextView.setText(emptyText);
        this.emptyLayout.setVisibility(VISIBLE);
        AppMethodBeat.o(10566);
    }

    /**
     * Stores the circle id and page type that later clicks and adapters use, and sets the fixed
     * title. The subtitle shows only for a positive totalCount; for example, 0 hides it.
     */
    public void bindHeader(long circleId, String title, int pageType, long id, long totalCount, long listCount) {
        AppMethodBeat.i(10521);
        this.bookCircleId = circleId;
        this.pageType = pageType;
        this.titleView.setText(getContext().getResources().getString(R.string.c__));
        if (totalCount > 0L) {
            // The count goes through NumberFormatter.formatChinese and is inserted into the
            // resource's format pattern.
            String subTitle = String.format(getContext().getResources().getString(R.string.ng), new Object[]{NumberFormatter.formatChinese(totalCount)});
            this.subTitleView.setText(subTitle);
            this.subTitleView.setVisibility(VISIBLE);
        } else {
            this.subTitleView.setVisibility(GONE);
        }
        this.wannaSayButton.setVisibility(VISIBLE);
        this.moreLayout.setVisibility(GONE);
        this.sectionLayout.setEnabled(true);
        // Uses whatever postClickListener holds at this moment, so setting it later does not reach
        // the section.
        this.sectionLayout.setOnClickListener(this.postClickListener);
        // Row visibility here follows listCount, but a later setPostList sets it again from its
        // own list.
        if (listCount > 0L) {
            this.recyclerView.setVisibility(VISIBLE);
        } else {
            this.recyclerView.setVisibility(GONE);
        }
        AppMethodBeat.o(10521);
    }

    /**
     * Stops any running highlight on the fans badge, and does nothing when the layout field is
     * null.
     */
    public void stopFansShimmer() {
        AppMethodBeat.i(10487);
        ShimmerFrameLayout shimmerLayout = this.fansGroupLayout;
        if (shimmerLayout != null) {
            shimmerLayout.stopShimmer();
        }
        AppMethodBeat.o(10487);
    }

    public QDCustomHeightRecycleView getRecyclerView() {
        return this.recyclerView;
    }

    /**
     * A null argument hides the badge. When hasTitle is 1, the badge gets the first image and a
     * single 2000 ms alpha sweep that starts at once; any other value gets the second image with
     * the shimmer configured but stopped.
     */
    public void setFansGroup(SuperFans superFans) {
        AppMethodBeat.i(10482);
        if (superFans == null) {
            this.fansGroupLayout.setVisibility(GONE);
        } else {
            Shimmer.Builder builder = new Shimmer.AlphaHighlightBuilder();
            if (superFans.getHasTitle() == 1) {
                this.fansGroupImage.setImageResource(R.drawable.ayj);
                // Repeat count 0 plays the sweep once, with the highlight dropping to alpha 0.5
                // against a fully opaque base.
                this.fansGroupLayout.setShimmer(builder.setDuration(2000L).setRepeatCount(0).setBaseAlpha(1.0f).setHighlightAlpha(0.5f).build());
                this.fansGroupLayout.startShimmer();
            } else {
                this.fansGroupImage.setImageResource(R.drawable.ayk);
                this.fansGroupLayout.setShimmer(builder.setAutoStart(false).setBaseAlpha(1.0f).setHighlightAlpha(0.5f).build());
                this.fansGroupLayout.stopShimmer();
            }
            // The listener captures this superFans, so each call replaces the target of earlier
            // ones.
            this.fansGroupLayout.setOnClickListener(v -> {
                onFansClick(superFans, v);
            });
        }
        AppMethodBeat.o(10482);
    }

    /**
     * Wraps the listener so a footer tap clears the badge before delegating; a null listener stays
     * null. It reaches only adapters built by later setPostList calls.
     */
    public void setOnMoreClickListener(View.OnClickListener listener) {
        AppMethodBeat.i(10456);
        this.footerClickListener = listener == null ? null : v -> {
            hideNewBadge();
            listener.onClick(v);
        };
        AppMethodBeat.o(10456);
    }

    public void setPostClickListener(View.OnClickListener listener) {
        this.postClickListener = listener;
    }

    /**
     * Handles taps inside post rows. It reads the row position from the view's tag, takes the post
     * at that index in postList, and uses the post's own circle id, or bookCircleId when that id
     * is zero or less.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            AppMethodBeat.i(11462);
            long circleId;
            try {
                // Unboxes the tag; a missing tag or a position outside postList throws, and the
                // catch below only logs it before the click is tracked.
                int position = (int) view.getTag(R.id.interaction_item_position);
                PostBasicBean item = postList.get(position);
                int viewId = view.getId();
                long itemCircleId = item.getCircleId();
                circleId = itemCircleId;
                if (itemCircleId <= 0L) {
                    circleId = bookCircleId;
                }
                // Comment, content and reply-count taps open the post detail, like taps toggle the
                // like, and taps on any other view are only tracked.
                if ((viewId != R.id.layoutComment) && (viewId != R.id.layoutContent) && (viewId != R.id.txtReplyCount)) {
                    if (viewId == R.id.layoutLike) {
                        // Sends 0 to unlike a liked post and 1 to like an unliked one.
                        CommonApi.setLikeStatus(getContext(), 301, circleId, item.getId(), item.isLiked() ? 0 : 1, new QDHttpCallbackForData<JSONObject>() {
                            @Override
                            public void onSuccess(JSONObject data, String message, int code) {
                                AppMethodBeat.i(11136);
                                if (data != null) {
                                    // A non-blank Title in the response is shown as a centred
                                    // toast.
                                    String title = data.optString("Title", "");
                                    if ((!StringUtils2.isBlank(title)) && (getContext() != null)) {
                                        QDToast.showAtCenter(getContext(), getContext().getString(R.string.ae_), title, true);
                                    }
                                }
                                // The local flag flips only after the call succeeds; then just
                                // that row is redrawn.
                                item.setLiked(!item.isLiked());
                                if (recyclerView.getAdapter() != null) {
                                    recyclerView.getAdapter().notifyItemChanged(position);
                                }
                                AppMethodBeat.o(11136);
                            }

                            @Override
                            public void onError(int code, String message) {
                                AppMethodBeat.i(11140);
                                // On failure the like flag stays as it was and the returned
                                // message is shown.
                                QDToast.show(getContext(), message, 0);
                                AppMethodBeat.o(11140);
                            }
                        });
                    }
                } else {
                    // Passes true for the reply flag only when the reply count itself was tapped.
                    NavigationHelper.openPostDetailForResult(getContext(), circleId, item.getId(), item.getPostType(), false, viewId == R.id.txtReplyCount, false);
                    hideNewBadge();
                }
            } catch (Exception e) {
                Logger.exception(e);
            }
            // Tracking runs even when the handler above threw.
            AppClickTracker.trackView(view);
            AppMethodBeat.o(11462);
        }
    };

    /**
     * Same setup as the two-argument constructor, plus a default style attribute.
     */
    public BookCommentListRelativeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(10420);
        initView();
        AppMethodBeat.o(10420);
    }
}
