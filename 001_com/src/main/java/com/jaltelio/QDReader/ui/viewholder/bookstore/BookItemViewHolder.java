/*
 * Binds a single book row: cover, name, a meta line built from author, category, status and word
 * count, a description with an icon in front, and a level badge. bindView does all of this from
 * one BookStoreItem. For a null item it does nothing and leaves the views as they were. A tap on
 * the row goes through onItemClick, which opens the book detail screen for that item and tracks
 * the click.
 */
package com.jaltelio.QDReader.ui.viewholder.bookstore;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qd.ui.component.util.BookCoverUrls;
import com.qd.ui.component.util.CommonUtils;
import com.qd.ui.component.util.DrawableTintHelper;
import com.qd.ui.component.widget.QDUIBookCoverView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.NumberFormatter;
import com.jaltelio.QDReader.repository.entity.BookStoreItem;
import com.jaltelio.QDReader.repository.entity.ShowBookDetailItem;
import com.jaltelio.QDReader.ui.activity.QDBookDetailActivity;
import com.jaltelio.QDReader.ui.span.ContextImageSpan;
import com.jaltelio.QDReader.ui.viewholder.BaseViewHolder;
import com.jaltelio.QDReader.util.LevelImageHelper;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class BookItemViewHolder extends BaseViewHolder {
    /**
     * Kept as a field because drawing the icon, converting dp sizes and starting the detail screen
     * all need it.
     */
    private Context context;
    private QDUIBookCoverView coverView;
    private TextView nameText, tagText, descText;
    private View divider;
    private ImageView levelIcon;

    public BookItemViewHolder(Context context, View mView) {
        super(mView);
        AppMethodBeat.i(16566);
        this.context = context;
        coverView = itemView.findViewById(R.id.ivCover);
        nameText = itemView.findViewById(R.id.tvBookName);
        tagText = itemView.findViewById(R.id.tvBookTag);
        descText = itemView.findViewById(R.id.tvDesc);
        divider = itemView.findViewById(R.id.divide);
        levelIcon = itemView.findViewById(R.id.iv_book_lvl);
        AppMethodBeat.o(16566);
    }

    private void onItemClick(BookStoreItem item, View view) {
        AppMethodBeat.i(16609);
        if (item != null) {
            ShowBookDetailItem showBookDetailItem = new ShowBookDetailItem(item);
            QDBookDetailActivity.start(context, showBookDetailItem);
        }
        AppClickTracker.trackView(view);
        AppMethodBeat.o(16609);
    }

    public void bindView(BookStoreItem item) {
        AppMethodBeat.i(16602);
        if (item != null) {
            coverView.setWidget(new QDUIBookCoverView.BookInfo2(BookCoverUrls.getScreenCoverUrl(item.BookId), 1, DensityUtil.dpToPx(4.0F), 1));
            nameText.setText(TextUtils.isEmpty(item.BookName) ? "" : item.BookName);

            // Joins the non-empty parts with a middle dot and adds a separator only when text is
            // already present. The word count is always appended last. For example, author A, no
            // category, status S and a word count give "A·S·", then the formatted count followed
            // by 字.
            StringBuilder builder = new StringBuilder();
            if (!TextUtils.isEmpty(item.AuthorName)) {
                builder.append(item.AuthorName);
            }

            if (!TextUtils.isEmpty(item.CategoryName)) {
                if (builder.length() > 0) {
                    builder.append("·");
                }
                builder.append(item.CategoryName);
            }

            if (!TextUtils.isEmpty(item.BookStatus)) {
                if (builder.length() > 0) {
                    builder.append("·");
                }
                builder.append(item.BookStatus);
            }

            if (builder.length() > 0) {
                builder.append("·");
            }
            builder.append(NumberFormatter.formatChinese(item.WordsCount) + "字");
            tagText.setText(builder.toString());

            // Draw the tinted icon into a bitmap and put it in front of the description
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            Drawable drawable = DrawableTintHelper.getTintedDrawableByRes(context, R.drawable.vector_combine, R.color.a24);
            drawable.setBounds(0, 0, CommonUtils.dpToPxIntWithContext(context, 18), CommonUtils.dpToPxIntWithContext(context, 18));
            // The bitmap matches the 18 dp bounds set on the drawable, so the whole icon lands on
            // the canvas. A non-opaque drawable gets ARGB_8888 so its transparency is kept; an
            // opaque one gets RGB_565.
            Bitmap bitmap = Bitmap.createBitmap(CommonUtils.dpToPxIntWithContext(context, 18), CommonUtils.dpToPxIntWithContext(context, 18), drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            drawable.draw(canvas);
            ContextImageSpan contextImageSpan = new ContextImageSpan(context, bitmap);
            // The leading space is the character the image span covers (range 0 to 1), so the
            // description text starts after the icon. A null description leaves only the icon.
            spannableStringBuilder.append(" " + (item.Description == null ? "" : item.Description));
            spannableStringBuilder.setSpan(contextImageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            descText.setText(spannableStringBuilder);
            LevelImageHelper.setLevelImage(levelIcon, item.BookLevel);
            // The lambda captures this item, so each rebind replaces the listener with one for the
            // newly bound item.
            itemView.setOnClickListener(view -> onItemClick(item, view));
        }
        AppMethodBeat.o(16602);
    }
}
