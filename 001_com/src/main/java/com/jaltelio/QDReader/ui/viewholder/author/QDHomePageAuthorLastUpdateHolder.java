/*
 * Shows the latest chapter update on a user page. The header title depends on whether the page
 * belongs to an author, a master or neither. A single row is then inflated, showing the book name
 * in 《》, the chapter name and how long ago the update was made. When no update item is bound, the
 * row container is hidden.
 */
package com.jaltelio.QDReader.ui.viewholder.author;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.repository.entity.homepage.LatestChapterUpdateBean;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class QDHomePageAuthorLastUpdateHolder extends BaseHomePageViewHolder<LatestChapterUpdateBean> {

    private Context mContext;
    private TextView txvTitle;
    private LinearLayout itemLayout;

    public QDHomePageAuthorLastUpdateHolder(View itemView) {
        super(itemView);
        AppMethodBeat.i(16269);
        mContext = itemView.getContext();
        txvTitle = itemView.findViewById(R.id.tvTitle);
        itemLayout = itemView.findViewById(R.id.itemLayout);
        AppMethodBeat.o(16269);
    }

    @Override
    public void bindView() {
        AppMethodBeat.i(16302);
        // The title is set before the null check, so the header has text even when there is no
        // update; the author check takes priority over the master check.
        if (mUserPageItem.isAuthor()) {
            txvTitle.setText(mContext.getResources().getString(R.string.de5));
        } else if (mUserPageItem.isMaster()) {
            txvTitle.setText(mContext.getResources().getString(R.string.ns));
        } else {
            txvTitle.setText(mContext.getResources().getString(R.string.o0));
        }

        if (item == null) {
            itemLayout.setVisibility(View.GONE);
        } else {
            itemLayout.setVisibility(View.VISIBLE);

            // Clearing first keeps exactly one row in the container when the holder is bound
            // again.
            itemLayout.removeAllViews();
            View view = LayoutInflater.from(mContext).inflate(R.layout.v7_homepage_author_user_state_item_layout, null);
            TextView tvState = view.findViewById(R.id.tvState);
            TextView tvUpdateTime = view.findViewById(R.id.tvUpdateTime);
            View flLine = view.findViewById(R.id.timeLineLayout);
            tvState.setText("《" + item.getBookName() + "》" + item.getChapterName());
            tvUpdateTime.setText(StringUtils2.formatTimeAgo(item.getUpdateTime()));
            // The row layout's timeline part is hidden for this single entry.
            flLine.setVisibility(View.GONE);
            itemLayout.addView(view);
        }
        AppMethodBeat.o(16302);
    }
}
