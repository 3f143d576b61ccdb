/*
 * Renders one recommended circle: a header with cover, name, member and post counts, an optional
 * recommend label and a join button, followed by a vertical list of that circle's posts. Clicks on
 * the header, the join button and any post first pass a rapid-click check. They are then forwarded
 * to a ClickContract with the circle position saved by the last bind. onFinishInflate must run
 * before bind, because it finds the child views, registers this view as their click listener and
 * configures the post list. The post adapter is created on the first bind and reused afterwards
 * with new values.
 */
package com.jaltelio.QDReader.ui.view.circle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.qd.ui.component.widget.QDUIButton;
import com.qd.ui.component.widget.QDUIRoundImageView;
import com.qd.ui.component.widget.imageview.QDFilterImageView;
import com.qd.ui.component.widget.recycler.DividerDecoration;
import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter;
import com.qd.ui.component.widget.recycler.base.BaseViewHolder;
import com.qd.ui.component.widget.textview.MessageTextView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.fonts.FontHelper;
import com.jaltelio.QDReader.core.util.ClickGuard;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.NumberFormatter;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerView;
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleSquareRecomBean;
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleStaticValue;
import com.jaltelio.QDReader.repository.entity.richtext.post.PostBasicBean;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;
import com.yw.baseutil.qdutils.GifUtils;

import java.util.ArrayList;

/**
 * 广场tab下的每项推荐
 */
public class CircleSquareRecomItemView extends LinearLayout implements View.OnClickListener, BaseRecyclerAdapter.OnItemClickListener {
    private View headerView;
    private QDUIRoundImageView coverImage;
    private TextView recommendView;
    private TextView titleView;
    private TextView subtitleView;
    private QDUIButton joinButton;
    private QDRecyclerView postRecyclerView;
    private BaseRecyclerAdapter<PostBasicBean> postAdapter;
    /**
     * Bottom padding given to the header only when the circle has no posts.
     */
    private int postPadding = DensityUtil.dpToPx(16.0F);
    /**
     * Target width and height passed to the cover image load.
     */
    private int coverSize = DensityUtil.dpToPx(40.0F);
    /**
     * Set by bind and sent with every click, so the receiver can tell which circle was tapped.
     */
    private int circlePosition;
    /**
     * Receives all click events; while it is null, clicks are only tracked.
     */
    private ClickContract clickContract;
    private Context context;

    public CircleSquareRecomItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(10734);
        this.context = context;
        AppMethodBeat.o(10734);
    }

    /**
     * Returns the resource text, or an empty string when no context is stored, so bind can join
     * the subtitle pieces without null checks.
     */
    private String getStringOrEmpty(int res) {
        AppMethodBeat.i(10847);
        if (context != null) {
            String text = context.getString(res);
            AppMethodBeat.o(10847);
            return text;
        }
        AppMethodBeat.o(10847);
        return "";
    }

    /**
     * 初始化动态列表
     *
     * @param list 数据
     */
    private void initPostAdapter(ArrayList<PostBasicBean> list) {
        AppMethodBeat.i(10757);
        // The anonymous adapter shows tvTitle only for a non-blank title, and gives the body 2
        // lines when there is a title and 3 when there is not. For example, a post with a blank
        // title hides tvTitle and lets the body use 3 lines.
        postAdapter = new BaseRecyclerAdapter<PostBasicBean>(getContext(), R.layout.item_circle_square_post, list) {
            @Override
            public void convert(BaseViewHolder holder, int position, PostBasicBean item) {
                AppMethodBeat.i(10844);
                if (item == null) {
                    AppMethodBeat.o(10844);
                    return;
                }
                boolean hasTitle = !StringUtils2.isBlank(item.getTitle());
                holder.setVisable(R.id.tvTitle, hasTitle ? View.VISIBLE : View.GONE);
                holder.setText(R.id.tvTitle, item.getTitle());

                MessageTextView contentView = holder.getView(R.id.tvContent);
                contentView.setMaxLines(hasTitle ? 2 : 3);
                contentView.setText(item.getBody());
                contentView.ellipsizeWhenReady(hasTitle ? 2 : 3);

                String cover = item.getImgUrl();
                // A blank image URL hides ivPic and skips loading. Otherwise the GIF marker is set
                // from the URL path before the image loads into the same view.
                holder.setVisable(R.id.ivPic, !StringUtils2.isBlank(cover) ? View.VISIBLE : View.GONE);
                QDFilterImageView imageView = holder.getView(R.id.ivPic);
                if (!StringUtils2.isBlank(cover)) {
                    imageView.setIshowGifTag(GifUtils.isGifPath(cover));
                    holder.load(R.id.ivPic, cover, R.drawable.a8g, R.drawable.a8g);
                }
                AppMethodBeat.o(10844);
            }
        };
        // Post taps go to onItemClick on this view, which adds the circle position before calling
        // the contract.
        postAdapter.setOnItemClickListener(this);
        AppMethodBeat.o(10757);
    }

    /**
     * 绑定数据
     */
    public void bind(CircleSquareRecomBean bean, int position) {
        AppMethodBeat.i(10809);
        // A null bean leaves the view showing its previous data.
        if (bean != null) {
            bean.getCircleId();
            this.circlePosition = position;
            YWImageLoader.loadImage(coverImage, bean.getIcon(), R.drawable.a8g, R.drawable.a8g, coverSize, coverSize);
            titleView.setText(bean.getName());

            // The subtitle is built from the formatted member count, a label, a separator, the
            // formatted post count and another label, joined in that order into one string.
            String memberCount = NumberFormatter.formatChinese(bean.getMemberCount());
            String member = getStringOrEmpty(R.string.a3c);
            String split = getStringOrEmpty(R.string.afe);
            String postCount = NumberFormatter.formatChinese(bean.getPostCount());
            String post = getStringOrEmpty(R.string.cgm);
            subtitleView.setText(memberCount + member + split + postCount + post);

            String target = bean.getRecommendTarget();
            if (target != null && !StringUtils2.isBlank(target)) {
                recommendView.setText(bean.getRecommendTarget());
                recommendView.setVisibility(VISIBLE);
            } else {
                recommendView.setVisibility(GONE);
            }

            // Book circles hide the join button with INVISIBLE rather than GONE, so it still takes
            // up its space and the header layout does not shift.
            joinButton.setVisibility(bean.getCircleType() == CircleStaticValue.TYPE_BOOK_CIRCLE ? INVISIBLE : VISIBLE);

            // The tag records the join state for onClick, where only the "jiaru" tag, set when the
            // user has not joined, lets a join click through.
            if (bean.getIsJoin()) {
                joinButton.setButtonState(1);
                joinButton.setText(getContext().getString(R.string.a5w));
                joinButton.setTag("yijiaru");
            } else {
                joinButton.setButtonState(0);
                joinButton.setText(getContext().getString(R.string.a5v));
                joinButton.setTag("jiaru");
            }

            // Extra bottom padding is added only when the post list is null or empty; otherwise
            // the list sits directly under the header.
            headerView.setPadding(0, 0, 0, bean.getPostList() == null || bean.getPostList().size() < 1 ? postPadding : 0);

            // One adapter is reused after the first bind, and setAdapter is still called on every
            // bind with that same adapter.
            if (postAdapter == null) {
                initPostAdapter(bean.getPostList());
            } else {
                postAdapter.setValues(bean.getPostList());
            }
            postRecyclerView.setAdapter(postAdapter);
        }
        AppMethodBeat.o(10809);
    }

    @Override
    public void onClick(View v) {
        AppMethodBeat.i(10833);
        // A rapid repeat click is tracked but not acted on.
        if (ClickGuard.isRapidClick()) {
            AppClickTracker.trackView(v);
            AppMethodBeat.o(10833);
            return;
        }

        // Without a contract the click is only tracked.
        if (clickContract == null) {
            AppClickTracker.trackView(v);
            AppMethodBeat.o(10833);
            return;
        }

        switch (v.getId()) {
            case R.id.layoutHeader: {
                clickContract.onClickCircleInfoView(v, circlePosition);
            }
            break;
            // A join click is forwarded only while the button's tag is "jiaru". In the joined
            // state a tap does nothing beyond tracking.
            case R.id.tv_join: {
                if (joinButton != null) {
                    Object tag = joinButton.getTag();
                    if ("jiaru".equals(tag)) {
                        clickContract.onClickJoinView(v, circlePosition);
                    }
                }

            }
            break;
        }
        AppClickTracker.trackView(v);
        AppMethodBeat.o(10833);
    }

    @Override
    protected void onFinishInflate() {
        AppMethodBeat.i(10748);
        super.onFinishInflate();

        headerView = findViewById(R.id.layoutHeader);
        // The header and the join button share this view as their listener, and onClick tells them
        // apart by view id.
        headerView.setOnClickListener(this);

        coverImage = findViewById(R.id.iv_cover);
        recommendView = findViewById(R.id.recommendTarget);
        titleView = findViewById(R.id.tv_title);
        FontHelper.setTitleTypeface(titleView);
        subtitleView = findViewById(R.id.tv_subtitle);

        joinButton = findViewById(R.id.tv_join);
        joinButton.setOnClickListener(this);

        // The post list is made non-focusable and has nested scrolling turned off, so it does not
        // take focus and scrolls with its parent.
        postRecyclerView = findViewById(R.id.qdRecyclerView);
        postRecyclerView.clearFocus();
        postRecyclerView.setFocusable(false);
        postRecyclerView.setFocusableInTouchMode(false);
        postRecyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        postRecyclerView.setLayoutManager(layoutManager);
        postRecyclerView.addItemDecoration(DividerDecoration.fromColorRes(getContext(), R.color.a24, 16, 16));

        // Sets the cover size to 56dp and the title margins in code. Both casts require these
        // views to sit directly inside a ConstraintLayout.
        ConstraintLayout.LayoutParams iconLayoutParams = (ConstraintLayout.LayoutParams)coverImage.getLayoutParams();
        iconLayoutParams.width = DensityUtil.dpToPx(56.0F);
        iconLayoutParams.height = DensityUtil.dpToPx(56.0F);

        ConstraintLayout.LayoutParams textLayoutParams = (ConstraintLayout.LayoutParams)titleView.getLayoutParams();
        textLayoutParams.setMargins(DensityUtil.dpToPx(12.0F), DensityUtil.dpToPx(20.0F), DensityUtil.dpToPx(16.0F), 0);

        AppMethodBeat.o(10748);
    }

    @Override
    public void onItemClick(View view, Object item, int position) {
        AppMethodBeat.i(10842);
        // Post clicks go through the same rapid-click and null-contract checks as onClick but are
        // not tracked here.
        if (ClickGuard.isRapidClick()) {
            AppMethodBeat.o(10842);
            return;
        }
        if (clickContract == null) {
            AppMethodBeat.o(10842);
            return;
        }
        // Passes both the circle position from bind and the post's position within the adapter.
        clickContract.onClickPostView(view, circlePosition, position);
        AppMethodBeat.o(10842);
    }

    public void setClickContract(ClickContract clickContract) {
        this.clickContract = clickContract;
    }

    /**
     * One callback for each click target, and each one receives the circle position saved by bind.
     */
    public interface ClickContract {
        // 点击动态
        void onClickPostView(View view, int circlePosition, int postPosition);

        // 点击圈子头部
        void onClickCircleInfoView(View view, int circlePosition);

        // 点击加入按钮
        void onClickJoinView(View view, int circlePosition);
    }
}
