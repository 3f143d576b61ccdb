/*
 * Fills a coupon row in the comic square list from the JSON object that the bound item carries.
 * The constructor finds the four views and keeps the owner's click listener. bindView runs after
 * the base class's bindData has set comicSquareItem. It copies the name, tips and "Limit" count
 * into the views and decides whether the claim button is shown.
 */
package com.jaltelio.QDReader.ui.viewholder.comic;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.qd.ui.component.widget.QDUIButton;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.fonts.FontHelper;
import com.tencent.matrix.trace.core.AppMethodBeat;

import org.json.JSONObject;

public class ComicCouponViewHolder extends ComicSquareBaseViewHolder {
    private View.OnClickListener couponClickListener;
    private QDUIButton couponButton;
    private TextView couponTitle;
    private TextView couponTips;
    private TextView couponLimit;

    public ComicCouponViewHolder(View itemView, View.OnClickListener clickListener, String pageName) {
        super(itemView, pageName);
        AppMethodBeat.i(16056);
        this.couponClickListener = clickListener;
        couponButton = (QDUIButton) itemView.findViewById(R.id.objetainCoupon);
        couponTitle = (TextView) itemView.findViewById(R.id.comicCoupon);
        couponTips = (TextView) itemView.findViewById(R.id.comicCouponTips);
        couponLimit = (TextView) itemView.findViewById(R.id.comicCouponImg);
        AppMethodBeat.o(16056);
    }

    @Override
    public void bindView() {
        AppMethodBeat.i(16075);
        // With no coupon JSON on the item nothing is touched, so the views keep whatever an
        // earlier bind put in them.
        JSONObject object = comicSquareItem.getComicCouponJson();
        if (object != null) {
            int type = object.optInt("type");
            String title = object.optString("name");
            String tips = object.optString("tips");
            // The key is read with a capital L. optInt yields 0 when it is absent, and 0 or any
            // negative value hides the limit view.
            int limit = object.optInt("Limit");
            if (limit > 0) {
                couponLimit.setVisibility(View.VISIBLE);
                FontHelper.applyFont(couponLimit);
                couponLimit.setText(String.valueOf(limit));
            } else {
                couponLimit.setVisibility(View.GONE);
            }
            // optString gives an empty string for a missing key, so a missing name or tips clears
            // the text rather than showing stale text.
            couponTitle.setText(TextUtils.isEmpty(title) ? "" : title);
            couponTips.setText(TextUtils.isEmpty(tips) ? "" : tips);
            // Type 1 hides the button. Any other value shows it, including 0 when "type" is
            // missing. With a null listener the button is shown but gets no click handler here.
            if (type == 1) {
                couponButton.setVisibility(View.GONE);
            } else {
                couponButton.setVisibility(View.VISIBLE);
                if(couponClickListener!= null){
                    couponButton.setOnClickListener(couponClickListener);
                }
            }
        }
        AppMethodBeat.o(16075);
    }
}
