/*
 * Shows the user's circle list as a feed row. It builds on EmptyViewHolder, so there is no view
 * stub and no external click listener. findView looks up the circle list, turns off its parent use
 * and makes the bottom bar visible. bindData hands the row's circle module to the list.
 */
package com.jaltelio.QDReader.ui.viewholder.microblog;

import android.view.View;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.repository.entity.MicroBlog.MicroBlogFeedItem;
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleModuleBean;
import com.jaltelio.QDReader.repository.entity.richtext.circle.MyCircleBean;
import com.jaltelio.QDReader.ui.view.circle.MyCircleListView;

public class CircleViewHolder extends EmptyViewHolder {

    private MyCircleListView circleListView;

    public CircleViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void findView() {
        circleListView = itemView.findViewById(R.id.layoutMyCircle);
        circleListView.setUseParent(false);
        itemView.findViewById(R.id.bottom_bar).setVisibility(View.VISIBLE);
    }

    @Override
    public void bindData(int pos, MicroBlogFeedItem item) {
        CircleModuleBean<MyCircleBean> moduleBean = item.getMyCircleBean();
        // A row with no circle module leaves the list showing what it last bound.
        if (moduleBean != null) {
            circleListView.bind(moduleBean);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        AppClickTracker.trackView(v);
    }
}
