/*
 * Binds one charge option to a list row. Once chargeItem is set through the base class, bindView
 * colours the row and icon by the item's selected flag. It writes the coin count into productView
 * as styled text and the item's dollarPrice into costView through the _dollar pattern.
 */
package com.jaltelio.QDReader.fragment.charge.chargess;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.widget.QDImageView;

import java.text.NumberFormat;

/**
 * The three child views are looked up once in the constructor, and every later bindView on this
 * recycled row reuses them.
 */
public class ChargeDollarHolder extends ChargeItemHolder {
    public QDImageView imageView;
    public TextView productView;
    public TextView costView;

    public ChargeDollarHolder(View itemView) {
        super(itemView);
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        imageView = (QDImageView) itemView.findViewById(R.id.img);
        costView = (TextView) itemView.findViewById(R.id.charge_cost);
        productView = (TextView) itemView.findViewById(R.id.charge_product);
    }

    @Override
    public void bindView() {
        // Without a charge item nothing is touched, so the row keeps whatever an earlier bind put
        // on it.
        if (chargeItem != null) {
            // A fresh formatter is built on each bind with the default locale and between zero and
            // two decimals. For example, 4.5 shows as "4.5", 5.0 as "5" and 1234.99 as "1,234.99"
            // in a US locale.
            NumberFormat formatter = NumberFormat.getNumberInstance();
            formatter.setMaximumFractionDigits(2);
            formatter.setMinimumFractionDigits(0);
            // Both branches set the background and the icon, so a recycled row never keeps the
            // other state's look.
            if (chargeItem.selected) {
                itemView.setBackgroundColor(context.getResources().getColor(R.color.color_fffece));
                imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.charge_gold_selected));
            } else {
                itemView.setBackgroundColor(context.getResources().getColor(R.color.white));
                imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.charge_gold_unselected));
            }

            double financialAmount = chargeItem.dollarPrice;
            String product = "";
            product += String.format(context.getString(R.string._dian), String.valueOf(chargeItem.coins));
            SpannableString spannableString = new SpannableString(product);
            // The style span ends one character before the end of the text, so the last character
            // keeps the view's own style. The bold span below covers the same range.
            spannableString.setSpan(new TextAppearanceSpan(context, R.style.charge_product), 0, product.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (chargeItem.selected) {
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, product.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            costView.setText(String.format(context.getString(R.string._dollar), formatter.format(financialAmount)));
            productView.setText(spannableString);
        }
    }
}
