/*
 * Binds a book-list result row and opens that list's detail screen when the row is tapped.
 * bindView highlights the keyword in the name and in a summary line built from the author, the
 * book count and the collect count. It also feeds up to three cover ids to the overlapped cover
 * view and shows a type tag tinted by the list type. The whole item view is its own click target,
 * set once in the constructor.
 */
package com.jaltelio.QDReader.ui.viewholder.search.searchresult;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.core.util.DateUtil;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.ui.activity.RecomBookListDetailActivity;
import com.jaltelio.QDReader.ui.viewholder.base.BaseSearchViewHolder;
import com.jaltelio.QDReader.ui.widget.QDTripleOverlappedImageView;

/**
 * 书单
 */
public class BookListViewHolder extends BaseSearchViewHolder implements View.OnClickListener {

    private QDTripleOverlappedImageView coverView;
    private TextView nameView;
    private TextView signatureView; //signature
    private TextView descriptionView;

    public BookListViewHolder(View itemView) {
        super(itemView);
        RelativeLayout layoutRoot = itemView.findViewById(R.id.layoutRoot);
        coverView = itemView.findViewById(R.id.booklist_cover);
        nameView = itemView.findViewById(R.id.booklist_item_name);
        signatureView = itemView.findViewById(R.id.tvSignature);
        descriptionView = itemView.findViewById(R.id.booklist_item_description);
        // The overlap is reset once here at construction, and bindView never changes it.
        coverView.resetOverlapFactor();
        itemView.setOnClickListener(this);
    }

    @Override
    public void bindView() {
        if (searchItem == null) {
            return;
        }
        // Sets no extra spacing and a multiplier of 1 on every bind, so the name always uses this
        // spacing.
        nameView.setLineSpacing(0, 1);
        if (!TextUtils.isEmpty(keyword) && searchItem.BookListName.contains(keyword)) {
            DateUtil.highlightKeyword(searchItem.BookListName, keyword, nameView);
        } else {
            nameView.setText(searchItem.BookListName);
        }
        // Ids are passed as (second, first, third), with 0 for any that is missing. Three ids [a,
        // b, c] give (b, a, c). Two ids [a, b] give (b, a, 0). One id [a] gives (0, a, 0).
        coverView.setBookIds(searchItem.BookListCoverIds.size() > 1 ? searchItem.BookListCoverIds.get(1) : 0,
                searchItem.BookListCoverIds.size() > 0 ? searchItem.BookListCoverIds.get(0) : 0,
                searchItem.BookListCoverIds.size() > 2 ? searchItem.BookListCoverIds.get(2) : 0,
                DensityUtil.dpToPx(4));
        // A null or empty type name hides the tag. Otherwise the tag's background drawable, if it
        // has one, gets a color filter from getTagColor for the list type.
        if (TextUtils.isEmpty(searchItem.BookListTypeName)) {
            signatureView.setVisibility(View.GONE);
        } else {
            signatureView.setText(searchItem.BookListTypeName);
            signatureView.setVisibility(View.VISIBLE);
            Drawable drawable = signatureView.getBackground();
            if (null != drawable) {
                drawable.setColorFilter(getTagColor(searchItem.BookListType), PorterDuff.Mode.SRC);
            }
        }
        String description = searchItem.BookListAuthorName;
        String bookCount = searchItem.BookListBookCounts + context.getString(R.string.x2);
        String collectCount = searchItem.BookListCollectCounts + context.getString(R.string.c9d);
        // The pieces are joined with defaultText. With author "A", 12 books and 30 collects, the
        // line reads A + defaultText + "12" + the x2 text + defaultText + "30" + the c9d text. The
        // keyword check runs on the whole joined string, so a match inside a count suffix is also
        // highlighted.
        String descriptionTotal = description + defaultText + bookCount + defaultText + collectCount;
        if (TextUtils.isEmpty(keyword) || !descriptionTotal.contains(keyword)) {
            descriptionView.setText(descriptionTotal);
        } else {
            DateUtil.highlightKeyword(descriptionTotal, keyword, descriptionView);
        }

    }

    /**
     * Maps the list type to a tag color. Types 1, 2, 3, 4 and 5 each have their own color, and any
     * value above 100 shares the color of type 2. Zero, negative values and 6 through 100 all get
     * the last fallback color.
     */
    private static int getTagColor(int tag) {
        if (tag == 1) {
            return Color.parseColor("#FFB900");
        } else if (tag == 2 || tag > 100) {
            return Color.parseColor("#F76063");
        } else if (tag == 4) {
            return Color.parseColor("#28CC50");
        } else if (tag == 3) {
            return Color.parseColor("#2E97FF");
        } else if (tag == 5) {
            return Color.parseColor("#A377E6");
        } else {
            return Color.parseColor("#000000");
        }
    }


    @Override
    public void onClick(View v) {
        // With no bound item nothing opens, but the click is still tracked. The detail screen
        // receives the list id under the extra key RecomBookListId.
        if (searchItem != null) {//跳转书单
            Intent intent = new Intent();
            Logger.d("BookList", "跳转书单");
            intent.setClass(context, RecomBookListDetailActivity.class);
            intent.putExtra("RecomBookListId", searchItem.BookListId);
            context.startActivity(intent);
        }
        AppClickTracker.trackView(v);
    }
}
