/*
 * Fills one book row with a clickable cover, the book name and a price area. bind picks one of two
 * price layouts. With no usable price, the old price and its icon are hidden and newPriceView
 * shows a formatted read total. Otherwise the old price is struck through next to an optional new
 * price. The fields are package-visible and are not assigned in this class, so they must be set
 * before bind.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.qd.ui.component.util.BookCoverUrls;
import com.qd.ui.component.widget.textview.QDUIUnderLineTextView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.util.DateUtil;
import com.jaltelio.QDReader.repository.entity.BookLostItem;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

import app.skin.SkinManager2;

public class LostBookItemView extends LinearLayout {
    TextView nameView;
    ImageView coverView;
    QDUIUnderLineTextView priceView;
    ImageView priceIcon;
    TextView newPriceView;
    BaseActivity activity;
    View.OnClickListener clickListener;

    public void bind(BookLostItem book) {
        AppMethodBeat.i(9476);

        setVisibility(VISIBLE);
        // The book is stored on the cover view so the shared click listener can tell which book
        // was tapped.
        coverView.setTag(R.id.glide_uri, book);
        coverView.setOnClickListener(clickListener);
        YWImageLoader.loadImage(coverView,BookCoverUrls.getScreenCoverUrl(book.BookId), R.drawable.a8e, R.drawable.a8e);

        nameView.setText(book.BookName);

        // The text is set before the check. In the no-price case the view is then hidden.
        priceView.setText(book.Price);
        // Null, an empty string and the literal text "null" all count as no price.
        if(book.Price == null || book.Price.equals("") || book.Price.equals("null")){
            priceIcon.setVisibility(GONE);
            priceView.setVisibility(GONE);
            // The bzu string is used as a format pattern, filled with the read total formatted by
            // DateUtil.formatCount.
            newPriceView.setText(String.format(activity.getString(R.string.bzu), DateUtil.formatCount(book.BssReadTotal)));
            // The colour is resolved through the skin manager here, but through ContextCompat in
            // the other branch.
            newPriceView.setTextColor(SkinManager2.getColorWithContext(activity, R.color.a28));
        }else {
            priceView.setVisibility(VISIBLE);
            priceView.applyStrikeThrough();
            priceIcon.setVisibility(VISIBLE);
            // With no new price, newPriceView is cleared.
            if(book.NewPrice != null){
                newPriceView.setText(book.NewPrice);
                newPriceView.setTextColor(ContextCompat.getColor(activity,R.color.zm));
            } else {
                newPriceView.setText("");
            }
        }
        AppMethodBeat.o(9476);
    }

    protected LostBookItemView() {
        super(null);
    }
}
