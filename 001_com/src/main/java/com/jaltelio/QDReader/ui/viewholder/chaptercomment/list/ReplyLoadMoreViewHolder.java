/*
 * Binds a row that loads more replies, labelling it from the item's review count.
 */
package com.jaltelio.QDReader.ui.viewholder.chaptercomment.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.repository.entity.chaptercomment.NewParagraphCommentListBean;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.Locale;

public class ReplyLoadMoreViewHolder extends BaseCommentViewHolder {

    public TextView replyLoadMoreText;
    public ImageView arrowIcon;

    public ReplyLoadMoreViewHolder(View view) {
        super(view);
        AppMethodBeat.i(15834);
        replyLoadMoreText = view.findViewById(R.id.reply_loadmore);
        arrowIcon = view.findViewById(R.id.sanjiao);
        AppMethodBeat.o(15834);
    }

    public void bind(NewParagraphCommentListBean.DataListBean item, NewParagraphCommentListBean.BookInfoBean bookInfo) {
        AppMethodBeat.i(15844);
        // The inherited bookId is copied into the item for tracking, so setBookAndChapterIds
        // should run before bind.
        item.setBookIDForTracker(bookId);
        int reviewCount = item.getReviewCount();
        // A count of -1 gets a fixed label; any other count, 0 included, fills the format resource
        // under Locale.getDefault(), e.g. 12 appears in place of the placeholder.
        if (reviewCount == -1) {
            replyLoadMoreText.setText(this.getView().getContext().getString(R.string.a07));
        } else {
            replyLoadMoreText.setText(String.format(Locale.getDefault(),
                    this.getView().getContext().getString(R.string.a06),
                    reviewCount));
        }
        AppMethodBeat.o(15844);
    }
}
