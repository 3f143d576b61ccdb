/*
 * Binds one row of a charge list that prices items in the locale's currency. The constructor looks
 * up the icon, product and cost views once, and bindView later fills them from the inherited
 * chargeItem, using the inherited context for resources. A row's look depends on
 * chargeItem.selected, and its texts depend on chargeType and subType. bindView must run after
 * chargeItem is assigned; while it is null, nothing is changed.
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
import com.jaltelio.QDReader.util.MoneyFormatter;
import com.jaltelio.QDReader.widget.QDImageView;

import java.text.NumberFormat;

/**
 * Row priced through the locale's currency format. Only chargeType 6 and 7 set the text. Any other
 * type keeps whatever the views showed before.
 */
public class ChargeCurrencyHolder extends ChargeItemHolder {
    /**
     * Icon view, switched between the selected and unselected gold drawables on every bind.
     */
    public QDImageView imageView;
    /**
     * Shows the styled coin string built from the R.string._dian template.
     */
    public TextView productView;
    /**
     * Shows the price formatted as whole units of the locale's currency.
     */
    public TextView costView;

    public ChargeCurrencyHolder(View itemView) {
        super(itemView);
        // Refers to AntiLazyLoad, printing its class to standard output, only while this flag is
        // true.
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        imageView = (QDImageView) itemView.findViewById(R.id.img);
        costView = (TextView) itemView.findViewById(R.id.charge_cost);
        productView = (TextView) itemView.findViewById(R.id.charge_product);
    }

    @Override
    public void bindView() {
        // A null item leaves every view as it was, so the row keeps its earlier content.
        if (chargeItem != null) {
            // Locale currency with no decimals. For example, 4.99 shows as "$5" in a US locale.
            NumberFormat formatter = NumberFormat.getCurrencyInstance();
            // With the default half-even rounding, 1250 cents shows as "$12" and 1350 as "$14" in
            // a US locale.
            formatter.setMaximumFractionDigits(0);
            formatter.setMinimumFractionDigits(0);
            // Each branch sets both the background and the icon, so a rebound row never keeps the
            // highlight of its earlier item.
            if (chargeItem.selected) {
                itemView.setBackgroundColor(context.getResources().getColor(R.color.color_fffece));
                imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.charge_gold_selected));
            } else {
                itemView.setBackgroundColor(context.getResources().getColor(R.color.white));
                imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.charge_gold_unselected));
            }
            // SubTypes 0 and 1 render the same way. Other subTypes leave the texts unchanged.
            if (chargeItem.chargeType == 6) {
                if (chargeItem.subType == 0) {
                    // String.format fills the template with the coin count, for example coins 500
                    // gives the template with "500" in place.
                    String product = String.format(context.getString(R.string._dian), String.valueOf(chargeItem.coins));
                    SpannableString spannableString = new SpannableString(product);
                    // The span ends at length minus one, so the last character keeps the view's
                    // own style. The formatted string must not be empty, or the end index is
                    // negative.
                    spannableString.setSpan(new TextAppearanceSpan(context, R.style.charge_product), 0, product.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if (chargeItem.selected) {
                        // A new SpannableString is built on each bind, so bold from an earlier
                        // selected state never carries over.
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, product.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    // priceCent is in hundredths. For example, 1200 gives 12.
                    costView.setText(formatter.format(chargeItem.priceCent / 100d));
                    productView.setText(spannableString);
                } else if (chargeItem.subType == 1) {
                    String product = String.format(context.getString(R.string._dian), String.valueOf(chargeItem.coins));
                    SpannableString spannableString = new SpannableString(product);
                    spannableString.setSpan(new TextAppearanceSpan(context, R.style.charge_product), 0, product.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if (chargeItem.selected) {
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, product.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    costView.setText(formatter.format(chargeItem.priceCent / 100d));
                    productView.setText(spannableString);
                } else if (chargeItem.subType == 2){
                    // The coin count here comes from priceCent through MoneyFormatter.toCoins, not
                    // from chargeItem.coins.
                    int coins = MoneyFormatter.toCoins(chargeItem.priceCent, 2);
                    String product = String.format(context.getString(R.string._dian), String.valueOf(coins));
                    SpannableString spannableString = new SpannableString(product);
                    spannableString.setSpan(new TextAppearanceSpan(context, R.style.charge_product), 0, product.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if (chargeItem.selected) {
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, product.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    // The cost here divides chargeItem.price by 100, not priceCent.
                    costView.setText(formatter.format(chargeItem.price / 100d));
                    productView.setText(spannableString);

                }
            } else if (chargeItem.chargeType == 7) {
                // Type 7 ignores subType and always takes the count from chargeItem.coins.
                String product = String.format(context.getString(R.string._dian), String.valueOf(chargeItem.coins));
                SpannableString spannableString = new SpannableString(product);
                // Bold is applied before the appearance span. Both cover all but the last
                // character.
                if (chargeItem.selected) {
                    spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, product.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                spannableString.setSpan(new TextAppearanceSpan(context, R.style.charge_product), 0, product.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The same whole-unit formatter as type 6, for example priceCent 600 shows as
                // "$6".
                costView.setText(formatter.format(chargeItem.priceCent / 100d));
                productView.setText(spannableString);
            }
        }
    }
}
