/*
 * Shows the books an author has written as one section of a home page list. The constructor
 * removes the list's top margin and attaches a book-list adapter. bindAdapter hands that adapter
 * the section's books, and the title, "more" text and click hooks fill the section header. The
 * section item supplies both the book list and the total count, and that count decides whether the
 * header takes clicks and what the opened list is told.
 */
package com.jaltelio.QDReader.ui.viewholder.author;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.repository.entity.homepage.AuhtorBookListBean;
import com.jaltelio.QDReader.repository.entity.homepage.AuthorBooksBean;
import com.jaltelio.QDReader.ui.activity.QDHomePageAuthorBooksActivity;
import com.jaltelio.QDReader.ui.adapter.QDHomePageTaBookListAdapter;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.List;

public class QDHomePageAuthorWriteBooksViewHolder extends BaseSectionMoreViewHolder<AuhtorBookListBean, AuthorBooksBean> {
    private QDHomePageTaBookListAdapter adapter;

    public QDHomePageAuthorWriteBooksViewHolder(View itemView) {
        super(itemView);
        AppMethodBeat.i(16298);
        // The cast requires the RecyclerView's parent to be a LinearLayout. A zero top margin
        // places the list directly under the header.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
        layoutParams.topMargin = 0;
        adapter = new QDHomePageTaBookListAdapter(context);
        recyclerView.setAdapter(adapter);
        AppMethodBeat.o(16298);
    }

    @Override
    protected void bindAdapter(List<AuhtorBookListBean> lists) {
        AppMethodBeat.i(16303);
        adapter.setListBeans(lists);
        adapter.notifyDataSetChanged();
        AppMethodBeat.o(16303);
    }

    @Override
    protected String getTitleTxt() {
        AppMethodBeat.i(16306);
        String titleStr = context.getResources().getString(R.string.bs0);
        AppMethodBeat.o(16306);
        return titleStr;
    }

    @Override
    protected String getMoreTxt() {
        AppMethodBeat.i(16314);
        // getMoreTxt also sets whether itemView is enabled, so each time the header text is
        // refreshed the clickable state follows it. A count of 3 gives "" and a disabled view. A
        // count of 12 gives "12" followed by the resource text.
        boolean canMore = item.getCount() > 3;
        itemView.setEnabled(canMore);
        String moreStr = canMore ? item.getCount() + context.getResources().getString(R.string.b6c) : "";
        AppMethodBeat.o(16314);
        return moreStr;
    }

    @Override
    protected List<AuhtorBookListBean> getList() {
        AppMethodBeat.i(16319);
        List<AuhtorBookListBean> list = item.getBookList();
        AppMethodBeat.o(16319);
        return list;
    }

    @Override
    protected void setItemListener() {
        AppMethodBeat.i(16333);
        // If the page owner or the section data is missing, nothing opens. AppMethodBeat.o runs
        // before the return so every trace enter is matched by an exit.
        if (mUserPageItem == null || item == null) {
            AppMethodBeat.o(16333);
            return;
        }
        Intent intent = new Intent(context, QDHomePageAuthorBooksActivity.class);
        // Intent extras are read back by exact key, and these keys are "AuthorId" and lower-case
        // "count".
        intent.putExtra("AuthorId", mUserPageItem.getAuthorId());
        intent.putExtra("count", item.getCount());
        context.startActivity(intent);
        AppMethodBeat.o(16333);
    }
}
