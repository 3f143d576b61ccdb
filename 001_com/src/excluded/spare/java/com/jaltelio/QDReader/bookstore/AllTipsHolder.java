/*
 * Fills a recycler row from a TopShowInfo. The award count goes into a formatted resource string
 * with part of it enlarged and bolded, and the top-show count goes into a second, plain resource
 * string. The Context kept from construction is used only to read those string resources in bind.
 */
package com.jaltelio.QDReader.bookstore;

import android.content.Context;
import android.graphics.Typeface;
import androidx.recyclerview.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.entity.TopShowInfo;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

public class AllTipsHolder extends RecyclerView.ViewHolder {
    TextView tipsView;
    TextView countView;
    Context context;

    public AllTipsHolder(Context context, View itemView) {
        super(itemView);
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        this.context = context;
        this.tipsView = (TextView) itemView.findViewById(R.id.all_tips);
        this.countView = (TextView) itemView.findViewById(R.id.all_count);
    }

    public void bind(TopShowInfo info) {

        String text;
        int count = info.awardCount;
        // The award format string takes the count as its only argument.
        text = String.format(context.getResources().getString(R.string.booklist_tips_topshow_award), count);
        SpannableString spannableString = new SpannableString(text);
        // Size 40 is in dip because of the true flag. The size span starts after the first
        // character and stops before the last, so for a 10-character text it covers indices 1 to
        // 8, while the bold span below covers indices 2 to 8.
        spannableString.setSpan(new AbsoluteSizeSpan(40, true), 1, text.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 2, text.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipsView.setText(spannableString);

        count = info.topShowCount;
        text = String.format(context.getResources().getString(R.string.booklist_tips_topshow_count), count);
        spannableString = new SpannableString(text);
        countView.setText(spannableString);
    }
}
