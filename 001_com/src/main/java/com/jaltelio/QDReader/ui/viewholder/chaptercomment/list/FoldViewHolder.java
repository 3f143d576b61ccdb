/*
 * Binds the row for folded comments, showing either a load-more label with the folded count or the
 * fold layout. The constructor flag fixes the mode: a foldable holder looks up its views, while a
 * non-foldable one collapses itself and bind then does nothing.
 */
package com.jaltelio.QDReader.ui.viewholder.chaptercomment.list;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qd.ui.component.widget.roundwidget.RoundDrawable;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.repository.entity.chaptercomment.NewParagraphCommentListBean;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.skin.SkinManager2;

import java.util.Locale;

public class FoldViewHolder extends BaseCommentViewHolder {

    public TextView loadMoreText;
    public LinearLayout foldShowLayout;
    public ImageView helpIcon;
    /** Shown by the adapter in place of the load-more text while the folded comments load. */
    public View loadingView;
    /**
     * Set once in the constructor; when false the view fields stay null, so bind must not touch
     * them.
     */
    public boolean foldable;

    public FoldViewHolder(View view, boolean isFoldable) {
        super(view);
        AppMethodBeat.i(15862);
        foldable = isFoldable;
        if (isFoldable) {
            loadMoreText = view.findViewById(R.id.fold_loadmore);
            foldShowLayout = view.findViewById(R.id.fold_show);
            helpIcon = view.findViewById(R.id.help);
            loadingView = view.findViewById(R.id.loading);
        } else {
            // The view is hidden and the container's height set to 0, so the row takes no space in
            // the list.
            view.setVisibility(View.GONE);
            View container = view.findViewById(R.id.container);
            ViewGroup.LayoutParams params = container.getLayoutParams();
            params.height = 0;
            container.setLayoutParams(params);
        }
        AppMethodBeat.o(15862);
    }

    public void bind(NewParagraphCommentListBean.DataListBean item, NewParagraphCommentListBean.BookInfoBean bookInfo) {
        AppMethodBeat.i(15872);
        if (foldable) {
            // A bind comes with the loaded list, so the loading view is put away.
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            // A review count of -10 swaps the label for the fold layout; any other value shows the
            // label.
            if (item.getReviewCount() == -10) {
                loadMoreText.setVisibility(View.GONE);
                foldShowLayout.setVisibility(View.VISIBLE);
            } else {
                loadMoreText.setVisibility(View.VISIBLE);
                foldShowLayout.setVisibility(View.GONE);
            }
            item.setBookIDForTracker(bookId);
            // The label is formatted with the count in either case, e.g. 7 fills the resource's
            // placeholder, and a fresh rounded background in the skin color is set on each bind.
            loadMoreText.setText(String.format(Locale.getDefault(),
                    this.getView().getContext().getString(R.string.a02),
                    item.getReviewCount()));
            GradientDrawable background = new RoundDrawable();
            background.setColor(SkinManager2.getColor(R.color.a27));
            loadMoreText.setBackground(background);
        }
        AppMethodBeat.o(15872);
    }
}
