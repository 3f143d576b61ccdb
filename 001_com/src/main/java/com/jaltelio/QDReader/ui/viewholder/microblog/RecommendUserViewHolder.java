/*
 * Builds the recommended-authors row of the feed: a title bar plus up to three user cards side by
 * side. findView restyles the title bar and routes its clicks to this holder. bindData rebuilds
 * the cards from the item's recommendation list on every bind and records a column exposure.
 * onClick opens the recommendation page when the title bar is tapped. The view-stub and
 * external-listener hooks are left empty.
 */
package com.jaltelio.QDReader.ui.viewholder.microblog;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.component.fonts.FontHelper;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.doodle.style.DoodleConstant;
import com.jaltelio.QDReader.framework.widget.grouplayout.GroupLayout;
import com.jaltelio.QDReader.framework.widget.grouplayout.GroupLayoutAdapter;
import com.jaltelio.QDReader.repository.entity.MicroBlog.MicroBlogBaseUser;
import com.jaltelio.QDReader.repository.entity.MicroBlog.MicroBlogFeedItem;
import com.jaltelio.QDReader.repository.entity.MicroBlog.MicroBlogFeedRecomListItem;
import com.jaltelio.QDReader.ui.view.MicroBlogFeedCardView;
import com.jaltelio.QDReader.util.NavigationHelper;

import java.util.ArrayList;

public class RecommendUserViewHolder extends MicroBlogFeedBaseViewHolder {

    private View.OnClickListener clickListener;
    private View titleBar;
    private TextView titleView;
    private GroupLayout authorViews;

    public RecommendUserViewHolder(View itemView, View.OnClickListener clickListener) {
        super(itemView, clickListener);
        this.clickListener = clickListener;
    }

    @Override
    protected void findView() {
        titleBar = itemView.findViewById(R.id.titleLayout);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleBar.getLayoutParams();
        // Fixes the title bar height at 52 dp in pixels; the cast assumes the bar sits in a
        // LinearLayout.
        layoutParams.height = DensityUtil.dpToPx(52.0F);
        titleBar.setLayoutParams(layoutParams);
        titleView = titleBar.findViewById(R.id.tvTitle);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        FontHelper.setFontStyle((TextView) titleBar.findViewById(R.id.tvTitle), Typeface.BOLD);
        authorViews = itemView.findViewById(R.id.autherViews);
        titleBar.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the title bar navigates; every click, the title bar's included, is then tracked.
        if (v == titleBar) {
            NavigationHelper.openMicroBlogRecom(getContext(), 7002);
        }
        AppClickTracker.trackView(v);
    }

    @Override
    public void bindData(int pos, MicroBlogFeedItem item) {
        if (item != null) {
            MicroBlogFeedRecomListItem recomListItem = item.getRecomListItem();
            ArrayList<MicroBlogBaseUser> users = recomListItem == null ? null : recomListItem.getUserList();
            // Cards from an earlier bind are removed first, because a recycled holder would
            // otherwise stack new cards onto the old ones.
            authorViews.removeAllViews();
            titleView.setText(item.getModuleTitle());
            if (users != null && users.size() != 0) {
                titleBar.setVisibility(View.VISIBLE);
                authorViews.setVisibility(View.VISIBLE);
                // The adapter serves the same users list the cards are built from, indexed from
                // zero.
                authorViews.setAdapter(new GroupLayoutAdapter() {
                    @Override
                    public Object getItem(int i) {
                        return users.get(i);
                    }
                });
                // At most three cards are built. With two users only the first two margin branches
                // run, so the last card keeps an 8 dp right margin.
                int maxShow = Math.min(3, users.size());
                for (int i = 0; i < maxShow; ++i) {
                    MicroBlogFeedCardView cardView = new MicroBlogFeedCardView(getContext());
                    // Three cards fill the screen width minus 64dp of margins in total
                    int width = (DoodleConstant.getScreenWidth() - DensityUtil.dpToPx(16.0F) * 4) / 3;
                    // Cards keep a 1.375 height-to-width ratio. Example: a 1080 px screen at
                    // density 3 makes 16 dp equal 48 px, so width = (1080 - 192) / 3 = 296 px and
                    // height = 407 px after truncation.
                    int heght = (int) (width * 1.375);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // Outer cards get 16 dp on the screen edge and 8 dp toward their neighbour, so
                    // three cards' margins add up to the amount taken out of the width.
                    if (i == 0) {
                        layoutParams.rightMargin = DensityUtil.dpToPx(8.0F);
                        layoutParams.leftMargin = DensityUtil.dpToPx(16.0F);
                    } else if (i == 1) {
                        layoutParams.rightMargin = DensityUtil.dpToPx(8.0F);
                        layoutParams.leftMargin = DensityUtil.dpToPx(8.0F);
                    } else if (i == 2) {
                        layoutParams.rightMargin = DensityUtil.dpToPx(16.0F);
                        layoutParams.leftMargin = DensityUtil.dpToPx(8.0F);
                    }
                    cardView.setLayoutParams(layoutParams);
                    cardView.setCardWidth(width, heght);
                    cardView.bindUser(users.get(i));
                    authorViews.addView(cardView);
                }
                // The column exposure is recorded only when at least one card was built.
                AutoTracker.trackColumn(new AutoTrackerItem.Builder()
                        .setPn("QDFeedListPagerFragment")
                        .setCol("CZZTJ")
                        .buildCol());
            } else {
                // With no users, both the title bar and the card area are hidden; the old cards
                // were already cleared above.
                titleBar.setVisibility(View.GONE);
                authorViews.setVisibility(View.GONE);
            }

        }
    }

    @Override
    protected void initViewStub() {
    }

    @Override
    protected void setClickListeners(View.OnClickListener clickListener) {
    }
}
