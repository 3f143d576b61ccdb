/*
 * Renders a user's capsule list as a home page section whose title depends on whether the page
 * belongs to the viewer. The constructor strips the list's vertical margins, attaches the adapter
 * and adds an impression scroll listener. That listener reports the items that came into view
 * through the hosting activity. On bind, the adapter receives the page owner and then the list.
 * The header shows a formatted total once the count exceeds three, and a header tap opens the full
 * capsule list with the user id and count.
 */
package com.jaltelio.QDReader.ui.viewholder.author;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.impression.RecyclerScrollListener;
import com.jaltelio.QDReader.core.util.NumberFormatter;
import com.jaltelio.QDReader.repository.entity.homepage.CapsuleBean;
import com.jaltelio.QDReader.repository.entity.homepage.CapsuleListBean;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.activity.QDUserCapsuleFictionActivity;
import com.jaltelio.QDReader.ui.adapter.QDHomePageCapsuleListAdapter;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

public class QDHomePageCapsuleListHolder extends BaseSectionMoreViewHolder<CapsuleListBean, CapsuleBean> {
    private QDHomePageCapsuleListAdapter mAdapter;

    public QDHomePageCapsuleListHolder(View itemView) {
        super(itemView);
        AppMethodBeat.i(16311);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
        layoutParams.topMargin = 0;
        layoutParams.bottomMargin = 0;
        mAdapter = new QDHomePageCapsuleListAdapter(context);
        recyclerView.setAdapter(mAdapter);
        // RecyclerScrollListener collects the items that scrolling brings into view and passes
        // them to reportColumnData.
        recyclerView.addOnScrollListener(new RecyclerScrollListener(data -> reportColumnData(data)));
        AppMethodBeat.o(16311);
    }

    private void reportColumnData(ArrayList set) {
        AppMethodBeat.i(16361);
        // Only an Activity context reports. The "_Capsule" suffix keeps this section's data apart
        // from the other sections that use the same TAG with a different suffix.
        if (context instanceof Activity) {
            ((BaseActivity) context).configColumnData(TAG + "_Capsule", set);
        }
        AppMethodBeat.o(16361);
    }

    @Override
    protected void bindAdapter(List<CapsuleListBean> lists) {
        AppMethodBeat.i(16323);
        // The owner is set before the list so the rows rebound by notifyDataSetChanged already see
        // it.
        mAdapter.setUserPageItem(mUserPageItem);
        mAdapter.setListBeans(lists);
        mAdapter.notifyDataSetChanged();
        AppMethodBeat.o(16323);
    }

    @Override
    protected String getTitleTxt() {
        AppMethodBeat.i(16328);
        // mUserPageItem must be set before the header is built, because isMaster picks between the
        // two titles.
        String title = context.getString(mUserPageItem.isMaster() ? R.string.np : R.string.nx);
        AppMethodBeat.o(16328);
        return title;
    }

    @Override
    protected String getMoreTxt() {
        AppMethodBeat.i(16341);
        boolean canMore = item.getCount() > 3;
        itemView.setEnabled(canMore);
        // The count passes through NumberFormatter.formatChinese and is inserted into the format
        // string. A count of 3 or less leaves the text empty and disables itemView.
        String moreStr = canMore ? String.format(context.getResources().getString(R.string.cwv), NumberFormatter.formatChinese(item.getCount())) : "";
        AppMethodBeat.o(16341);
        return moreStr;
    }

    @Override
    protected List<CapsuleListBean> getList() {
        AppMethodBeat.i(16344);
        List<CapsuleListBean> list = item.getCapsuleList();
        AppMethodBeat.o(16344);
        return list;
    }

    @Override
    protected void setItemListener() {
        AppMethodBeat.i(16355);
        Intent intent = new Intent(context, QDUserCapsuleFictionActivity.class);
        // Long.valueOf makes the extra a long. These keys are capitalised "UserId" and "Count",
        // unlike the keys in the author-books section.
        intent.putExtra("UserId", Long.valueOf(mUserPageItem.getUserId()));
        intent.putExtra("Count", item.getCount());
        context.startActivity(intent);
        AppMethodBeat.o(16355);
    }
}
