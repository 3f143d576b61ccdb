/*
 * Reuses the paragraph comment list, but swaps its single header for a book circle card and can
 * add one footer row that opens the circle's home page. The host stores circle data through the
 * setters. The header binds from circleInfo, circleName and circleId, and the footer click uses
 * circleId. Content rows, their view types and their clicks come unchanged from the parent
 * adapter.
 */
package com.jaltelio.QDReader.ui.adapter.chapter_review;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.repository.entity.QDBookType;
import com.jaltelio.QDReader.repository.entity.chaptercomment.ChapterCommentListBean;
import com.jaltelio.QDReader.repository.entity.chaptercomment.NewParagraphCommentListBean;
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleStaticValue;
import com.jaltelio.QDReader.ui.viewholder.chaptercomment.list.BookCircleViewHolder;
import com.jaltelio.QDReader.ui.viewholder.chaptercomment.list.GotoCircleViewHolder;
import com.jaltelio.QDReader.util.NavigationHelper;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.List;

public class BookCircleCommentListAdapter extends NewParagraphCommentListAdapter {
    private String circleName;
    private long circleId;
    private ChapterCommentListBean.CircleInfoBean circleInfo;
    private boolean showFooter;

    public BookCircleCommentListAdapter(Context context, List<NewParagraphCommentListBean.DataListBean> list) {
        // An empty tab name is passed, so tracking events from inherited row clicks carry an empty
        // page name.
        super(context, list, "");
    }

    private void onGotoCircleClick(View v) {
        AppMethodBeat.i(15104);
        int bookType = QDBookType.TEXT.getValue();
        // The second argument is fixed at 0L and the book type is always TEXT. circleId is
        // whatever setCircleParams last stored, or 0 if it was never called.
        NavigationHelper.openCircleHomePageWithCategory(this.ctx, 0L, CircleStaticValue.TYPE_BOOK_CIRCLE, CircleStaticValue.TAB_TYPE_POST, circleId, bookType);
        AppClickTracker.trackView(v);
        AppMethodBeat.o(15104);
    }

    @Override
    protected int getFooterItemCount() {
        // The footer count follows showFooter at call time. setShowFooter does not notify the
        // list, so the host must refresh the list after changing it.
        return this.showFooter ? 1 : 0;
    }

    @Override
    protected void onBindFooterItemViewHolder(RecyclerView.ViewHolder holder, int i) {
        // This replaces the parent's footer binding entirely, so the parent's loading-color
        // background and its super call do not run for this row.
        AppMethodBeat.i(15096);
        GotoCircleViewHolder gotoCircleViewHolder = (GotoCircleViewHolder) holder;
        gotoCircleViewHolder.rootView.setOnClickListener(view -> onGotoCircleClick(view));
        AppMethodBeat.o(15096);
    }

    @Override
    protected void onBindHeaderItemViewHolder(RecyclerView.ViewHolder holder, int i) {
        AppMethodBeat.i(15075);
        BookCircleViewHolder bookCircleViewHolder = (BookCircleViewHolder) holder;
        // Until circleInfo is set, the header keeps whatever it showed before, and the stored name
        // and id are not used.
        if (this.circleInfo != null) {
            bookCircleViewHolder.bindCircle(this.circleInfo, this.circleName, this.circleId);
        }
        AppMethodBeat.o(15075);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateFooterItemViewHolder(ViewGroup viewGroup, int i) {
        AppMethodBeat.i(15089);
        GotoCircleViewHolder gotoCircleViewHolder = new GotoCircleViewHolder(this.mInflater.inflate(R.layout.new_paragraph_comment_goto_circle_item_layout, viewGroup, false), true);
        AppMethodBeat.o(15089);
        return gotoCircleViewHolder;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeaderItemViewHolder(ViewGroup viewGroup, int i) {
        AppMethodBeat.i(15066);
        // Because both header methods are overridden, the parent's audio-role header, reward
        // banner and tab-name check never run for this adapter.
        BookCircleViewHolder bookCircleViewHolder = new BookCircleViewHolder(this.mInflater.inflate(R.layout.item_chapter_comment_circle_header, viewGroup, false));
        AppMethodBeat.o(15066);
        return bookCircleViewHolder;
    }

    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }

    /**
     * This only stores the values. The header and footer read them at their next bind or click.
     */
    public void setCircleParams(String circleName, long circleId) {
        this.circleName = circleName;
        this.circleId = circleId;
    }

    public void setCircleInfo(ChapterCommentListBean.CircleInfoBean circleInfoBean) {
        this.circleInfo = circleInfoBean;
    }
}
