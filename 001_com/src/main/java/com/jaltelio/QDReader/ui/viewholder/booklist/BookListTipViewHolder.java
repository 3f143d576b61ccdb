/*
 * Fills one row for a BookListTipInfoItem: the month and day of item.time, the name with a fixed
 * suffix, the book list name, and either the gets view or a styled flower amount. The constructor
 * only looks up views, and bind formats every field each time, so each field it writes is
 * refreshed when the row is rebound. When item.isGet is 1 the styled amount is shown and getsView
 * is hidden; any other value shows getsView instead. The item is stored as getsView's tag so a
 * handler on that view can tell which entry was tapped.
 */
package com.jaltelio.QDReader.ui.viewholder.booklist;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.repository.entity.BookListTipInfoItem;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.skin.SkinManager2;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BookListTipViewHolder extends RecyclerView.ViewHolder {
    private Context context;

    public View topDivider;
    public TextView monthView;
    private TextView timesView;
    private TextView nameView;
    private TextView descriptionView;
    private TextView showView;
    private TextView getsView;

    private View.OnClickListener clickListener;

    public BookListTipViewHolder(Context context, View view) {
        super(view);
        AppMethodBeat.i(15986);
        this.context = context;


        topDivider = view.findViewById(R.id.top_divider);
        monthView = view.findViewById(R.id.month);
        timesView = view.findViewById(R.id.times);
        nameView = view.findViewById(R.id.name);
        showView = view.findViewById(R.id.show);
        getsView = view.findViewById(R.id.gets);
        descriptionView = view.findViewById(R.id.description);
        AppMethodBeat.o(15986);
    }

    public void bind(BookListTipInfoItem item) {
        AppMethodBeat.i(16024);
        Date date = new Date(item.time);
        // The two string resources are spliced into the SimpleDateFormat pattern, so any unquoted
        // ASCII letters in them would be read as pattern letters. item.time is taken as
        // milliseconds since the epoch, which is what new Date(long) expects.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM"+context.getString(R.string.d2i)+"dd"+context.getString(R.string.c1g));
        String label = dateFormat.format(date);
        timesView.setText(label);
        String name = item.name+" "+context.getString(R.string.uq);
        nameView.setText(name);
        String description = item.bookListName;
        descriptionView.setText(description);
        getsView.setText(context.getString(R.string.v3));
        String flowerText = "+"+item.flowerCount+context.getString(R.string.ami);

        // the count is bold and colored, the trailing unit character is smaller
        SpannableString spannableString = new SpannableString(flowerText);
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1f);
        RelativeSizeSpan unitSizeSpan = new RelativeSizeSpan(0.8f);
        StyleSpan styleSpan =new StyleSpan(Typeface.BOLD);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(SkinManager2.getColorWithContext(context,R.color.zm));
        // Example: a flowerCount of 12 with a one-character unit string gives a four-character
        // text. count is 3, so indices 0 to 2 ("+12") are bold, colored and full size, and index 3
        // is drawn at 0.8 size.
        int count = spannableString.length()-1;
        spannableString.setSpan(sizeSpan, 0, count, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(colorSpan, 0, count, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(styleSpan, 0, count, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(unitSizeSpan, count, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        showView.setText(spannableString);
        if (item.isGet == 1) {
            getsView.setVisibility(View.GONE);
            showView.setVisibility(View.VISIBLE);
        } else {
            getsView.setVisibility(View.VISIBLE);
            showView.setVisibility(View.GONE);
        }
        getsView.setTag(item);

        if(clickListener!=null){
            getsView.setOnClickListener(clickListener);
        }
        AppMethodBeat.o(16024);
    }
}
