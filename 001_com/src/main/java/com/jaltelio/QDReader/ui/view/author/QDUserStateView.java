/*
 * Shows a titled vertical timeline of DynamicBean entries, one row per entry with its title and
 * formatted date. setStates copies the given entries and rebuilds every child view. Null or empty
 * input is ignored, so the previous rows stay. The title is read only during that rebuild, so
 * setTitle must be called before setStates to take effect.
 */
package com.jaltelio.QDReader.ui.view.author;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.TimeUtil;
import com.jaltelio.QDReader.repository.entity.homepage.DynamicBean;

import java.util.ArrayList;
import java.util.List;

public class QDUserStateView extends LinearLayout {
    /**
     * Owned copy of the caller's entries; indices into it drive the timeline line choices in
     * addStateItem.
     */
    private List<DynamicBean> states;
    private LinearLayout itemLayout;
    private String title;

    public QDUserStateView(Context context) {
        super(context);
        states = new ArrayList<>();
        initOrientation();
    }

    public QDUserStateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        states = new ArrayList<>();
        initOrientation();
    }

    /**
     * A null entry adds no row but still counts in totalCount, so the neighbouring rows keep their
     * line settings. Inflating with this view as parent and attachToRoot false gives the row
     * LinearLayout.LayoutParams, which the top-margin cast below relies on.
     */
    private void addStateItem(int pos, int totalCount) {
        DynamicBean bean = states.get(pos);
        if (bean == null) {
            return;
        }
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.v7_homepage_author_user_state_item_layout, this, false);
        TextView tvState = (TextView) itemView.findViewById(R.id.tvState);
        TextView tvUpdateTime = (TextView) itemView.findViewById(R.id.tvUpdateTime);
        View timeLine1 = itemView.findViewById(R.id.timeLine1);
        View timeLine2 = itemView.findViewById(R.id.timeLine2);
        View timeLineLayout = itemView.findViewById(R.id.timeLineLayout);

        tvState.setText(bean.getTitle());
        tvUpdateTime.setText(TimeUtil.formatTime(bean.getDate()));
        itemLayout.addView(itemView);
        //判断竖线
        if (totalCount <= 1) {
            timeLineLayout.setVisibility(VISIBLE);
            timeLine1.setVisibility(GONE);
            timeLine2.setVisibility(GONE);

        } else {
            timeLineLayout.setVisibility(VISIBLE);
            if (pos == 0) {
                timeLine1.setVisibility(GONE);
                timeLine2.setVisibility(VISIBLE);
                //第一个竖线高一些
                ((LinearLayout.LayoutParams) itemView.getLayoutParams()).topMargin = DensityUtil.dpToPx(16f);
            } else if (pos == states.size() - 1) {
                timeLine1.setVisibility(VISIBLE);
                timeLine2.setVisibility(GONE);
            } else {
                timeLine1.setVisibility(VISIBLE);
                timeLine2.setVisibility(VISIBLE);
            }
        }
    }

    private void refreshItems() {
        // Hides the whole view when there is nothing to show, instead of leaving an empty title.
        if (states == null || states.size() == 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // Removes the old header, so repeated setStates calls do not stack titles.
        removeAllViews();
        View view = LayoutInflater.from(getContext()).inflate(R.layout.v7_homepage_title_linearlayout, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        tvTitle.setText(title);
        addView(view);
        // itemLayout lives inside the header just inflated and must be set before addStateItem
        // runs, because every row is added to it.
        itemLayout = (LinearLayout) view.findViewById(R.id.itemLayout);
        itemLayout.removeAllViews();
        int size = states.size();
        for (int i = 0; i < size; i++) {
            addStateItem(i, size);
        }
    }

    private void initOrientation() {
        setOrientation(LinearLayout.VERTICAL);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setStates(List<DynamicBean> states) {
        if (states == null || states.size() == 0) {
            return;
        }
        if (this.states != null) {
            this.states.clear();
        } else {
            this.states = new ArrayList<>();
        }
        this.states.addAll(states);
        refreshItems();
    }

}
