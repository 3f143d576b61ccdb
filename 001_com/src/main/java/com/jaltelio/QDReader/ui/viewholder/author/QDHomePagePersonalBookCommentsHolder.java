/*
 * Presents a user's book reviews as a home page section. The constructor zeroes the list's
 * vertical margins, attaches the review adapter and adds an impression listener that reports under
 * the "_BookComment" suffix. Binding fills the adapter from the item's circleReviewList. The
 * header title is chosen by whether the page belongs to the viewer, and the "more" text shows a
 * formatted count once it exceeds three. A header tap opens the full review list with the user id
 * and count.
 */
package com.jaltelio.QDReader.ui.viewholder.author;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.impression.RecyclerScrollListener;
import com.jaltelio.QDReader.core.util.NumberFormatter;
import com.jaltelio.QDReader.repository.entity.homepage.CircleReviewBean;
import com.jaltelio.QDReader.repository.entity.homepage.CircleReviewListBean;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.activity.QDHomePageBookReviewsActivity;
import com.jaltelio.QDReader.ui.adapter.QDHomePageBookListReviewAdapter;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

public class QDHomePagePersonalBookCommentsHolder extends BaseSectionMoreViewHolder<CircleReviewListBean, CircleReviewBean> {

    private QDHomePageBookListReviewAdapter adapter;

    public QDHomePagePersonalBookCommentsHolder(View itemView) {
        super(itemView);
        AppMethodBeat.i(16317);
        // The cast requires a LinearLayout parent. Zeroing both margins places the review rows
        // flush against the header and the next section.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
        layoutParams.topMargin = 0;
        layoutParams.bottomMargin = 0;
        adapter = new QDHomePageBookListReviewAdapter(context);
        recyclerView.setAdapter(adapter);
        // Reviews brought into view by scrolling are collected and passed to reportColumnData.
        recyclerView.addOnScrollListener(new RecyclerScrollListener(data -> reportColumnData(data)));
        AppMethodBeat.o(16317);
    }

    private void reportColumnData(ArrayList set) {
        AppMethodBeat.i(16364);
        // Only an Activity context reports. The "_BookComment" suffix keeps these impressions
        // apart from the other sections under the same TAG.
        if (context instanceof Activity) {
            ((BaseActivity) context).configColumnData(TAG + "_BookComment", set);
        }
        AppMethodBeat.o(16364);
    }

    @Override
    protected void bindAdapter(List<CircleReviewListBean> lists) {
        AppMethodBeat.i(16326);
        // The adapter is filled from the item's circleReviewList, the same list getList returns,
        // not from the lists argument.
        adapter.setListBeans(item.getCircleReviewList());
        adapter.notifyDataSetChanged();
        AppMethodBeat.o(16326);
    }

    @Override
    protected String getTitleTxt() {
        AppMethodBeat.i(16332);
        // mUserPageItem must be set here, because isMaster picks between the two titles.
        String text = context.getString(mUserPageItem.isMaster() ? R.string.crf : R.string.ceq);
        AppMethodBeat.o(16332);
        return text;
    }

    @Override
    protected String getMoreTxt() {
        AppMethodBeat.i(16346);
        // Building the header text also enables or disables itemView. A count of 3 gives "" and no
        // clicks, while 25 gives the formatChinese form of 25 inside the format string.
        boolean canMore = item.getCount() > 3;
        itemView.setEnabled(canMore);
        String moreStr = canMore ? String.format(context.getResources().getString(R.string.cwx), String.valueOf(NumberFormatter.formatChinese(item.getCount()))) : "";
        AppMethodBeat.o(16346);
        return moreStr;
    }

    @Override
    protected List<CircleReviewListBean> getList() {
        AppMethodBeat.i(16348);
        List<CircleReviewListBean> list = item.getCircleReviewList();
        AppMethodBeat.o(16348);
        return list;
    }

    @Override
    protected void setItemListener() {
        AppMethodBeat.i(16358);
        Intent intent = new Intent(context, QDHomePageBookReviewsActivity.class);
        // Long.valueOf stores the user id as a long extra. The keys "UserId" and "Count" are read
        // back by exact name.
        intent.putExtra("UserId", Long.valueOf(mUserPageItem.getUserId()));
        intent.putExtra("Count", item.getCount());
        context.startActivity(intent);
        AppMethodBeat.o(16358);
    }
}
