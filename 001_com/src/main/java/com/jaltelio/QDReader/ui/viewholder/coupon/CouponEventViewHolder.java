/*
 * Shows one event row as a numbered line: the position, a string resource formatted with
 * MinBuyChapterCount, a full-width comma, then the award text in a highlight color.
 */
package com.jaltelio.QDReader.ui.viewholder.coupon;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.repository.entity.bookorder.EventInfoItem;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class CouponEventViewHolder extends CouponBaseViewHolder {
    private TextView titleView;
    private int highlightColor;

    public CouponEventViewHolder(View view) {
        super(view);
        AppMethodBeat.i(16253);
        titleView = view.findViewById(R.id.tvTitle);
        // The color is resolved once per holder, so each bind only reuses it.
        this.highlightColor = ContextCompat.getColor(mView.getContext(), R.color.zm);
        AppMethodBeat.o(16253);
    }

    @Override
    public void bindPosition(int position) {
        AppMethodBeat.i(16265);
        // A null row, or a row without an event item, leaves the view's previous text in place.
        if (item != null && item.eventItem != null) {
            EventInfoItem eventInfoItem = item.eventItem;
            SpannableStringBuilder spannable = new SpannableStringBuilder();
            String countProgress = mView.getContext().getString(R.string.ai6, String.valueOf(eventInfoItem.MinBuyChapterCount));
            String sub = String.valueOf(position) + ". " + countProgress;
            spannable.append(sub);
            SpannableString spannableString = new SpannableString(eventInfoItem.AwardsInfo);
            // The span covers only the award text, and EXCLUSIVE_EXCLUSIVE keeps text added at its
            // edges from taking the color. For example, position 2 and count 5 give "2. ", the
            // formatted string, "，" and then the colored award.
            spannableString.setSpan(new ForegroundColorSpan(highlightColor), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.append("，").append(spannableString);
            titleView.setText(spannable);
        }
        AppMethodBeat.o(16265);
    }
}
