/*
 * Shows one circle or book the user has commented in, with its cover, name and review counts, and
 * opens the comment detail screen when the row is tapped. bindData copies the item's identifying
 * fields into holder fields. onClick later passes those same fields to
 * MyCommentDetailActivity.start, so a tap always uses the values from the latest bind. The holder
 * itself is registered as the row's click listener in findView.
 */
package com.jaltelio.QDReader.ui.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.util.BookCoverUtil;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.repository.entity.CommentMineItem;
import com.jaltelio.QDReader.repository.entity.QDBookType;
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleStaticValue;
import com.jaltelio.QDReader.ui.activity.MyCommentDetailActivity;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

public class CommentMineViewHolder extends QDCommonListBaseViewHolder {
    private ImageView coverView;
    private ImageView coverIconView;
    private TextView bookNameText;
    private TextView infoText;
    private int verticalPadding;
    private int horizontalPadding;
    private int sourceType;
    private long circleId;
    private long bookId;
    private int bookType;
    private String circleName;
    private boolean isJingPai;
    private int circleType;

    public CommentMineViewHolder(View itemView, int sourceType) {
        super(itemView);
        AppMethodBeat.i(16801);
        this.sourceType = sourceType;
        // Padding is computed once: 8dp vertically and twice that horizontally. For example, if
        // dpToPx(8) returns 24, rows get 48 px at the sides and 24 px at the top and bottom.
        verticalPadding = DensityUtil.dpToPx(8.0F);
        horizontalPadding = verticalPadding*2;
        AppMethodBeat.o(16801);
    }

    @Override
    protected void findView() {
        AppMethodBeat.i(16813);
        this.coverView = mView.findViewById(R.id.ivBookCover);
        this.coverIconView = mView.findViewById(R.id.ivBookCoverIcon);
        this.bookNameText = mView.findViewById(R.id.tvBookName);
        this.infoText = mView.findViewById(R.id.tvInfo);

        mView.setOnClickListener(this);
        AppMethodBeat.o(16813);
    }

    @Override
    public void onClick(View v) {
        AppMethodBeat.i(16860);
        // Only a tap on the row itself opens the detail screen, but the click is tracked either
        // way.
        if (v == mView) openCommentDetail();
        AppClickTracker.trackView(v);
        AppMethodBeat.o(16860);
    }

    private void openCommentDetail() {
        AppMethodBeat.i(16865);
        Context context = getContext();
        // Without a context the tap does nothing.
        if(context != null) {
            MyCommentDetailActivity.start(context, -1, sourceType, circleId, this.bookId, this.bookType, this.circleName, this.isJingPai, circleType);
        }
        AppMethodBeat.o(16865);
    }

    @Override
    public void bindData(int position, Object data) {
        AppMethodBeat.i(16854);
        if (data != null) {
            // Padding is set on every bind because a reused row can change position. The first row
            // takes the horizontal value as its top padding, so with the numbers above, position 0
            // gets a 48 px top.
            mView.setPadding(horizontalPadding, position == 0 ? horizontalPadding: verticalPadding, horizontalPadding, verticalPadding);
            CommentMineItem item = (CommentMineItem) data;
            circleId = item.getCircleId();
            bookId = item.getQDBookId();
            bookType = item.getQDBookType();
            circleName = item.getCircleName();
            isJingPai = item.getIsJingPai() == 1;
            circleType = item.getCircleType();

            // Book circles load a book cover by book id when that id is positive, and by circle id
            // otherwise. Other circle types load the circle icon URL, using a8e as both
            // placeholder and error image.
            if (circleType == CircleStaticValue.TYPE_BOOK_CIRCLE) {
                if (bookId > 0) {
                    BookCoverUtil.loadCover(bookId, bookType, coverView);
                } else {
                    BookCoverUtil.loadCover(circleId, bookType, coverView);
                }
            } else {
                YWImageLoader.loadImage(coverView, item.getCircleIcon(),
                        R.drawable.a8e, R.drawable.a8e);
            }

            // Audio and comic books get a corner icon. Any other type hides it, so a reused row
            // does not keep an old icon.
            if(bookType == QDBookType.AUDIO.getValue()) {
                coverIconView.setImageResource(R.drawable.au3);
                coverIconView.setVisibility(View.VISIBLE);
            } else if(bookType == QDBookType.COMIC.getValue()) {
                coverIconView.setImageResource(R.drawable.asx);
                coverIconView.setVisibility(View.VISIBLE);
            } else {
                coverIconView.setVisibility(View.GONE);
            }

            bookNameText.setText(circleName);

            int chapterReviewCount = item.getChapterReviewCount();
            int reviewCount = item.getReviewCount();
            StringBuilder sbInfo = new StringBuilder();
            // The info text joins the non-zero counts: the chapter review count with its unit,
            // then the review count with its unit. The separator is added only when both are
            // present. For example, counts of 3 and 0 give just the chapter part, and 0 and 0 give
            // an empty string.
            if(chapterReviewCount > 0) {
                sbInfo.append(chapterReviewCount).append(getString(R.string.sc));
            }
            if(reviewCount > 0) {
                if(sbInfo.length() > 0) sbInfo.append(getString(R.string.afe));
                sbInfo.append(reviewCount).append(getString(R.string.cgm));
            }

            infoText.setText(sbInfo.toString());
        }
        AppMethodBeat.o(16854);
    }
}
