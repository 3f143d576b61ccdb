/*
 * Binds a single label showing the item's review count after a fixed text prefix.
 */
package com.jaltelio.QDReader.ui.viewholder.chaptercomment.list;

import android.view.View;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.repository.entity.chaptercomment.NewParagraphCommentListBean;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class ReviewCountViewHolder extends BaseCommentViewHolder {

    public TextView reviewCountText;

    public ReviewCountViewHolder(View view) {
        super(view);
        AppMethodBeat.i(15848);
        reviewCountText = view.findViewById(R.id.count);
        AppMethodBeat.o(15848);
    }

    public void bind(NewParagraphCommentListBean.DataListBean item, NewParagraphCommentListBean.BookInfoBean bookInfo) {
        AppMethodBeat.i(15857);
        // The count is appended without formatting or sentinel checks, so a value such as -1 shows
        // as the prefix followed by -1.
        reviewCountText.setText("评论 " + item.getReviewCount());
        AppMethodBeat.o(15857);
    }
}
