/*
 * Shows one coupon row as the coupon name, a label chosen by coupon type, and the point value with
 * a suffix in a highlight color. The labels, suffix and color are loaded once in the constructor
 * and reused on every bind.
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
import com.jaltelio.QDReader.repository.entity.bookorder.CouponItem;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class CouponItemViewHolder extends CouponBaseViewHolder {
    private TextView titleView;
    private int highlightColor;
    private String typeOneLabel;
    private String typeTwoLabel;
    private String typeThreeLabel;
    private String pointsSuffix;

    public CouponItemViewHolder(View view) {
        super(view);
        AppMethodBeat.i(16256);
        titleView = view.findViewById(R.id.tvTitle);
        pointsSuffix = mView.getContext().getString(R.string.ad6);
        typeOneLabel = mView.getContext().getString(R.string.a97);
        typeTwoLabel = mView.getContext().getString(R.string.a96);
        typeThreeLabel = mView.getContext().getString(R.string.a98);
        this.highlightColor = ContextCompat.getColor(mView.getContext(), R.color.zm);
        AppMethodBeat.o(16256);
    }

    @Override
    public void bindPosition(int position) {
        AppMethodBeat.i(16273);
        // Without a row item or coupon, the previous text stays.
        if (item != null && item.couponItem != null) {
            CouponItem couponItem = item.couponItem;
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            // The third label is the default, so any type other than 1 or 2, for example 0 or 7,
            // also gets it; case 3 only restates that.
            String label = typeThreeLabel;
            switch (couponItem.CouponType) {
                case 1:
                    label = typeOneLabel;
                    break;
                case 2:
                    label = typeTwoLabel;
                    break;
                case 3:
                    label = typeThreeLabel;
                    break;
            }
            ssb.append(couponItem.CouponName).append(" ").append(label);

            // Example: Point 120 gives "120" followed by the suffix, all of it colored, so the row
            // reads name, space, label, space, colored points.
            SpannableString spannableString = new SpannableString(String.valueOf(couponItem.Point) + pointsSuffix);
            spannableString.setSpan(new ForegroundColorSpan(highlightColor), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.append(" ").append(spannableString);
            titleView.setText(ssb);
        }
        AppMethodBeat.o(16273);
    }
}
