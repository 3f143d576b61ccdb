/*
 * Presents a user's chapter reviews as a home page section. The constructor zeroes the list's
 * vertical margins, attaches the chapter review adapter and adds an impression listener that
 * reports under the "_ChapterComment" suffix. bindAdapter passes on the list it receives, which
 * getList reads from the item's chapterReviewList. The title depends on whether the page belongs
 * to the viewer, and the "more" text and clickable state appear only when the count exceeds three.
 * A header tap opens the full chapter review list with the user id and count.
 */
package com.jaltelio.QDReader.ui.viewholder.author;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.impression.RecyclerScrollListener;
import com.jaltelio.QDReader.core.util.NumberFormatter;
import com.jaltelio.QDReader.repository.entity.homepage.ChapterReviewBean;
import com.jaltelio.QDReader.repository.entity.homepage.ChapterReviewListBean;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.activity.QDHomePageChatperReviewsActivity;
import com.jaltelio.QDReader.ui.adapter.QDHomePageChatperListAdapter;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

public class QDHomePagePersonalChapterCommentsHolder extends BaseSectionMoreViewHolder<ChapterReviewListBean, ChapterReviewBean> {
    private QDHomePageChatperListAdapter adapter;

    public QDHomePagePersonalChapterCommentsHolder(View itemView) {
        super(itemView);
        AppMethodBeat.i(16342);
        // The cast requires a LinearLayout parent. Zeroing both margins places the rows directly
        // against the header and the next section.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
        layoutParams.topMargin = 0;
        layoutParams.bottomMargin = 0;
        adapter = new QDHomePageChatperListAdapter(context);
        recyclerView.setAdapter(adapter);
        // RecyclerScrollListener hands the reviews that scrolling brings into view to
        // reportColumnData.
        recyclerView.addOnScrollListener(new RecyclerScrollListener(data -> reportColumnData(data)));
        AppMethodBeat.o(16342);
    }

    private void reportColumnData(ArrayList set) {
        AppMethodBeat.i(16378);
        // Only an Activity context reports. The "_ChapterComment" suffix keeps this data separate
        // from the other sections using the same TAG.
        if (context instanceof Activity) {
            ((BaseActivity) context).configColumnData(TAG + "_ChapterComment", set);
        }
        AppMethodBeat.o(16378);
    }

    @Override
    protected void bindAdapter(List<ChapterReviewListBean> lists) {
        AppMethodBeat.i(16350);
        // Unlike the book-review and audio sections, this section uses the lists argument
        // directly.
        adapter.setListBeans(lists);
        adapter.notifyDataSetChanged();
        AppMethodBeat.o(16350);
    }

    @Override
    protected String getTitleTxt() {
        AppMethodBeat.i(16356);
        // mUserPageItem must already be set when the header is built, because isMaster selects the
        // title.
        String text = context.getString(mUserPageItem.isMaster() ? R.string.nq : R.string.ny);
        AppMethodBeat.o(16356);
        return text;
    }

    @Override
    protected String getMoreTxt() {
        AppMethodBeat.i(16366);
        // The count both decides the text and enables or disables itemView. For example, a count
        // of 2 returns "" and the header ignores taps.
        boolean canMore = item.getCount() > 3;
        itemView.setEnabled(canMore);
        // The count is formatted by NumberFormatter.formatChinese and then inserted into the
        // format string.
        String moreStr = canMore ? String.format(context.getResources().getString(R.string.cwx), String.valueOf(NumberFormatter.formatChinese(item.getCount()))) : "";
        AppMethodBeat.o(16366);
        return moreStr;
    }

    @Override
    protected List<ChapterReviewListBean> getList() {
        AppMethodBeat.i(16368);
        List<ChapterReviewListBean> list = item.getChapterReviewList();
        AppMethodBeat.o(16368);
        return list;
    }

    @Override
    protected void setItemListener() {
        AppMethodBeat.i(16373);
        Intent intent = new Intent(context, QDHomePageChatperReviewsActivity.class);
        // The user id is boxed with Long.valueOf so it is stored as a long extra, next to the
        // total under the key "Count".
        intent.putExtra("UserId", Long.valueOf(mUserPageItem.getUserId()));
        intent.putExtra("Count", item.getCount());
        context.startActivity(intent);
        AppMethodBeat.o(16373);
    }
}
