/*
 * Shows a section of recommended book lists on a home page, either for an author or for a user
 * depending on forAuthor. It fills the BaseSectionMoreViewHolder hooks: getList supplies the
 * bean's lists, and bindAdapter puts them into a RecomBookListAdapter. getMoreTxt and getTitleTxt
 * provide the header texts, and setItemListener opens RecomBookListMoreDataActivity with the id
 * and type chosen by role. A scroll listener passes visible column data to the hosting activity.
 */
package com.jaltelio.QDReader.ui.viewholder.author;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.impression.RecyclerScrollListener;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.repository.entity.RecomBookListSimpleItem;
import com.jaltelio.QDReader.repository.entity.homepage.HasAuthorBookListBean;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.activity.RecomBookListMoreDataActivity;
import com.jaltelio.QDReader.ui.adapter.RecomBookListAdapter;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

public class QDHomePageAuthorRelativeBookListViewHolder extends BaseSectionMoreViewHolder<RecomBookListSimpleItem, HasAuthorBookListBean> {

    private Context context;
    private RecomBookListAdapter mRecyclerViewAdapter;
    private boolean forAuthor;
    private TextView subTitle;

    public QDHomePageAuthorRelativeBookListViewHolder(View view, boolean forAuthor) {
        super(view);
        AppMethodBeat.i(16268);
        context = view.getContext();
        this.forAuthor = forAuthor;
        // subTitle is looked up only in author mode, so every use of it must stay behind a
        // forAuthor check.
        if (forAuthor) {
            subTitle = view.findViewById(R.id.tvSubTitle);
        }

        mRecyclerViewAdapter = new RecomBookListAdapter(context, "");
        recyclerView.setAdapter(mRecyclerViewAdapter);

        int paddingTop = DensityUtil.dpToPx(8.0F);
        // Adds 8dp to the existing top padding; this happens only once, in the constructor.
        recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop() + paddingTop, recyclerView.getPaddingRight(), recyclerView.getPaddingBottom());

        // Impression data gathered while scrolling is handed to saveColumnData.
        recyclerView.addOnScrollListener(new RecyclerScrollListener(recyclerViewColumnArrayList -> saveColumnData(recyclerViewColumnArrayList)));
        AppMethodBeat.o(16268);
    }

    private void saveColumnData(ArrayList recyclerViewColumnArrayList) {
        AppMethodBeat.i(16349);
        // Column data is stored under the key TAG + "_BookList" only when the context is an
        // Activity; otherwise it is dropped.
        if (context instanceof Activity) {
            ((BaseActivity) context).configColumnData(TAG + "_BookList", recyclerViewColumnArrayList);
        }
        AppMethodBeat.o(16349);
    }

    @Override
    protected void bindAdapter(List<RecomBookListSimpleItem> cards) {
        AppMethodBeat.i(16274);
        if (forAuthor) {
            // The d0w format always receives the fixed number 5, not the list size.
            subTitle.setText(String.format(context.getString(R.string.d0w), 5));
        }

        // The data is replaced wholesale and the adapter is fully refreshed on every bind.
        mRecyclerViewAdapter.setCreateShowType(false);
        mRecyclerViewAdapter.setData(cards);
        mRecyclerViewAdapter.notifyDataSetChanged();
        AppMethodBeat.o(16274);
    }

    @Override
    protected List<RecomBookListSimpleItem> getList() {
        AppMethodBeat.i(16312);
        List<RecomBookListSimpleItem> list = item.getBookLists();
        AppMethodBeat.o(16312);
        return list;
    }

    @Override
    protected String getMoreTxt() {
        AppMethodBeat.i(16307);
        // The "more" text and the enabled state both depend on the total count: a count of 4 gives
        // "4" followed by the aq7 string and an enabled item, while 3 gives an empty string and a
        // disabled item.
        boolean enabled = item.getCount() > 3;
        itemView.setEnabled(enabled);
        String text = "";
        if (enabled) {
            // A formatting failure is logged and leaves the text empty.
            try {
                text = String.format("%1$d" + context.getResources().getString(R.string.aq7), item.getCount());
            } catch (Exception e) {
                Logger.exception(e);
            }
        }
        AppMethodBeat.o(16307);
        return text;
    }

    @Override
    protected String getTitleTxt() {
        AppMethodBeat.i(16288);
        String s;
        // Picks one of four titles from two flags, author mode and whether the page owner is the
        // master.
        if (forAuthor) {
            s = context.getString(mUserPageItem.isMaster() ? R.string.nt : R.string.byl);
        } else {
            s = context.getString(mUserPageItem.isMaster() ? R.string.nn : R.string.nw);
        }
        AppMethodBeat.o(16288);
        return s;
    }

    @Override
    protected void setItemListener() {
        AppMethodBeat.i(16340);
        long id;
        int type;
        // Author mode passes the author id with type 4; otherwise the user id goes with type 6 for
        // the master or 3 for anyone else.
        if (forAuthor) {
            id = mUserPageItem.getAuthorId();
            type = 4;
        } else {
            type = mUserPageItem.isMaster() ? 6 : 3;
            id = mUserPageItem.getUserId();
        }
        Intent intent = new Intent(context, RecomBookListMoreDataActivity.class);
        // The id is boxed as a Long extra; userId and Count are sent in every mode, so the next
        // screen always has the owner and the total.
        intent.putExtra("Parameter", Long.valueOf(id));
        intent.putExtra("Type", type);
        intent.putExtra("userId", mUserPageItem.getUserId());
        intent.putExtra("Count", item.getCount());
        context.startActivity(intent);
        AppMethodBeat.o(16340);
    }
}
