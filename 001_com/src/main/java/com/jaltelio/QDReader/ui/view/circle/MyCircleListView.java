/*
 * Builds a section of the user's circles: a title row and a flow layout of up to three rows with
 * one inflated chip per circle. When an action URL is present, the title row also shows a more
 * link and opens that URL. bind must follow onFinishInflate, because it uses the views found
 * there, and each non-empty bind clears and rebuilds all chips from the list. Tapping a chip opens
 * the circle's home page and clears its new-post count, both in the bean and on screen.
 */
package com.jaltelio.QDReader.ui.view.circle;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.qd.ui.component.util.DrawableTintHelper;
import com.qd.ui.component.widget.QDUIFlowLayout;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.fonts.FontHelper;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.NumberFormatter;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.other.ActionUrlProcess;
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleModuleBean;
import com.jaltelio.QDReader.repository.entity.richtext.circle.MyCircleBean;
import com.jaltelio.QDReader.util.NavigationHelper;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.List;

/**
 * 我的圈子
 */
public class MyCircleListView extends LinearLayout implements View.OnClickListener {

    private TextView titleView;
    private String actionUrl;
    private LinearLayout titleLayout;
    private QDUIFlowLayout flowLayout;
    private TextView moreView;
    private ImageView moreIcon;

    public MyCircleListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyCircleListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bind(CircleModuleBean<MyCircleBean> bindData) {
        AppMethodBeat.i(10955);
        // A null module leaves the previous title, chips and click state in place.
        if (bindData == null) {
            AppMethodBeat.o(10955);
            return;
        }

        titleView.setText(bindData.getModuleName());

        // The URL is kept for onClick. An empty URL hides the more link and removes the title's
        // listener, so the title row can be tapped only when it has somewhere to go.
        actionUrl = bindData.getActionUrl();
        if (TextUtils.isEmpty(bindData.getActionUrl())) {
            moreView.setVisibility(GONE);
            moreIcon.setVisibility(GONE);
            titleLayout.setOnClickListener(null);
        } else {
            moreView.setVisibility(VISIBLE);
            moreIcon.setVisibility(VISIBLE);
            titleLayout.setOnClickListener(this);
        }

        final List<MyCircleBean> items = bindData.getList();
        // A null or empty list hides the flow layout and returns without rebuilding the chips.
        if (items == null || items.size() < 1) {
            flowLayout.setVisibility(GONE);
            AppMethodBeat.o(10955);
            return;
        } else {
            flowLayout.setVisibility(VISIBLE);
        }

        flowLayout.removeAllViews();
        // The adapter maps a position to its bean and returns null for any position past the end
        // of the list.
        flowLayout.setAdapter(pos -> {
            AppMethodBeat.i(11011);
            if (pos < items.size()) {
                MyCircleBean bean = items.get(pos);
                AppMethodBeat.o(11011);
                return bean;
            }
            AppMethodBeat.o(11011);
            return null;
        });
        int lastIndex = items.size();
        for (int i = 0; i < lastIndex; i++) {
            MyCircleBean bean = items.get(i);
            // Null beans and blank names are skipped, but the index still advances, so setPos
            // stores the position in the full list. For example, with items [A, null, B], B gets
            // pos 2.
            if (bean == null || StringUtils2.isBlank(bean.getName())) {
                continue;
            }
            bean.setPos(i);
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_feed_child_my_circle, null);
            DrawableTintHelper.setTintedDrawable(getContext(), view, R.drawable.ei, R.color.a27);

            ImageView wealImage = view.findViewById(R.id.iv_weal);
            TextView titleText = view.findViewById(R.id.tv_title);
            final TextView newCountText = view.findViewById(R.id.tv_new);

            // The listener captures this chip's bean and badge, so clearing the count affects only
            // the tapped circle.
            view.setOnClickListener(v -> {
                AppMethodBeat.i(11001);
                if (bean != null) {
                    NavigationHelper.openCircleHomePage(v.getContext(), bean.getCircleId(), bean.getCircleType());
                    bean.setNewPostCount(0);
                }
                newCountText.setVisibility(GONE);
                AppClickTracker.trackView(v);
                AppMethodBeat.o(11001);
            });

            wealImage.setVisibility(bean.isWealOn() ? VISIBLE : GONE);

            String name = bean.getName();
            // A name longer than 12 chars is cut to its first 12 plus "..."; for example, a
            // 15-char name shows 12 chars followed by the dots.
            if (name.length() > 12) {
                titleText.setText(name.substring(0, 12) + "...");
            } else {
                titleText.setText(name);
            }

            final int newCount = bean.getNewPostCount();
            // The badge appears only for a positive count; zero or a negative count hides it.
            if (newCount > 0) {
                newCountText.setText(NumberFormatter.formatWithLimit(newCount, "", 2));
                newCountText.setVisibility(VISIBLE);
            } else {
                newCountText.setVisibility(GONE);
            }
            flowLayout.addView(view);
        }
        AppMethodBeat.o(10955);
    }

    @Override
    public void onClick(View v) {
        AppMethodBeat.i(10973);
        // Only the title row has a case here. The URL is checked again before parsing, and every
        // click is tracked.
        switch (v.getId()) {
            case R.id.layoutMyCircleTitle: {
                if (!TextUtils.isEmpty(actionUrl)) {
                    ActionUrlProcess.process(v.getContext(), Uri.parse(actionUrl));
                }
            }
            break;
            default:
                break;
        }
        AppClickTracker.trackView(v);
        AppMethodBeat.o(10973);
    }

    @Override
    protected void onFinishInflate() {
        AppMethodBeat.i(10874);
        super.onFinishInflate();

        titleLayout = findViewById(R.id.layoutMyCircleTitle);
        titleView = findViewById(R.id.tv_title);
        moreView = findViewById(R.id.tv_more);
        moreIcon = findViewById(R.id.iv_more);
        FontHelper.setTitleTypeface(titleView);

        flowLayout = findViewById(R.id.qdFlowLayout);
        // Chips are laid out in at most three rows, with 8dp between rows and between chips.
        flowLayout.setMaxRows(3);

        // 行间距与子项间距
        int margin = DensityUtil.dpToPx(8.0F);
        flowLayout.setRowSpacing(margin);
        flowLayout.setChildSpacing(margin);
        AppMethodBeat.o(10874);
    }

    /**
     * 设置埋点是否需要使用父View埋点，默认为false
     */
    public void setUseParent(boolean useParent) {
        AppMethodBeat.i(10987);
        // The title row and the flow layout always get the same tag_parent value, true or null.
        if (useParent) {
            titleLayout.setTag(R.id.tag_parent, true);
            flowLayout.setTag(R.id.tag_parent, true);
        } else {
            titleLayout.setTag(R.id.tag_parent, null);
            flowLayout.setTag(R.id.tag_parent, null);
        }
        AppMethodBeat.o(10987);
    }
}
