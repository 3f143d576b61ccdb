/*
 * Binds one charge option to a list row and changes its shown price and product text when a
 * promotion applies. bindView first colours the row, the icon and the cost text by the selected
 * flag, and hides the promotion label. If the base class has parsed promotions, it looks up the
 * promotion whose condition matches the item's price and branches on the shared promotionType.
 * Types 1 and 2 lower the shown price, types 3 to 5 add a second part to the product text, and
 * types 1 to 5 show the label. If there are no promotions, or no match, the plain coin count and
 * list price are shown.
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
import com.jaltelio.QDReader.components.entity.charge.PromotionItem;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.view.LabelTextView;
import com.jaltelio.QDReader.widget.QDImageView;

import java.text.NumberFormat;

public class ChargeEventHolder extends ChargeItemHolder {
    public QDImageView imageView;
    public TextView productView;
    public TextView costView;
    /**
     * The label is hidden at the start of every bind and shown again only through showEventLabel.
     */
    LabelTextView labelView;

    public ChargeEventHolder(View itemView) {
        super(itemView);
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        imageView = (QDImageView) itemView.findViewById(R.id.img);
        costView = (TextView) itemView.findViewById(R.id.charge_cost);
        productView = (TextView) itemView.findViewById(R.id.charge_product);
        labelView = (LabelTextView) itemView.findViewById(R.id.charge_label);
    }

    /**
     * The cost is written through the _rmb pattern, where ChargeDollarHolder uses _dollar. Every
     * path through the method calls setText on both costView and productView.
     */
    @Override
    public void bindView() {
        if (chargeItem != null) {
            NumberFormat formatter = NumberFormat.getNumberInstance();
            // No decimals are shown here. A computed price of 24.5 is rounded by NumberFormat's
            // default half-even mode to "24", and 25.5 becomes "26".
            formatter.setMaximumFractionDigits(0);
            formatter.setMinimumFractionDigits(0);
            if (chargeItem.selected) {
                itemView.setBackgroundColor(context.getResources().getColor(R.color.color_fffece));
                imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.charge_gold_selected));
                costView.setTextColor(context.getResources().getColor(R.color.color_f5a623));
            } else {
                itemView.setBackgroundColor(context.getResources().getColor(R.color.white));
                imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.charge_gold_unselected));
                costView.setTextColor(context.getResources().getColor(R.color.color_333333));
            }
            // The label is hidden first so that a recycled row does not keep a label from an
            // earlier promotion.
            labelView.setVisibility(View.GONE);
            // promotionList stays null until setData has parsed a non-null JSON object.
            if (promotionList != null) {
                double financialAmount = chargeItem.price;
                StringBuilder productText = new StringBuilder();

                // find the promotion whose condition matches this price
                PromotionItem item = null;
                // The first promotion whose condition equals the price exactly under == is taken.
                // A Condition missing from the JSON was read as NaN, and NaN never matches.
                for (int i = 0; i < promotionList.size(); i++) {
                    if (chargeItem.price == promotionList.get(i).condition) {
                        item = promotionList.get(i);
                        break;
                    }
                }
                if (item != null) {
                    SpannableString spannableString = null;
                    productText.append(String.format(context.getString(R.string._dian), String.valueOf(chargeItem.coins)));
                    // promotionType comes from the JSON and is the same for every promotion in the
                    // list. Type 0 keeps the list price and shows no label.
                    if (promotionType == 0) {
                        String product = productText.toString();
                        spannableString = new SpannableString(product);
                        spannableString.setSpan(new TextAppearanceSpan(context, R.style.charge_product), 0, product.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        if (chargeItem.selected) {
                            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, product.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    } else if (promotionType == 1) {
                        // result is a percentage of the price
                        showEventLabel();
                        // For example, a price of 30 with a result of "80" gives 30 * 80 / 100 =
                        // 24.0, shown as "24". If item.result cannot be parsed, parseDouble throws
                        // NumberFormatException, and bindView does not catch it.
                        financialAmount = (chargeItem.price * Double.parseDouble(item.result)) / 100;
                        String product = productText.toString();
                        spannableString = new SpannableString(product);
                        spannableString.setSpan(new TextAppearanceSpan(context, R.style.charge_product), 0, product.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        if (chargeItem.selected) {
                            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, product.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    } else if (promotionType == 2) {
                        // result is an amount taken off the price
                        showEventLabel();
                        // For example, a price of 30 with a result of "5" gives 25.0, shown as
                        // "25". This path parses item.result in the same way as type 1.
                        financialAmount = chargeItem.price - Double.parseDouble(item.result);
                        String product = productText.toString();
                        spannableString = new SpannableString(product);
                        spannableString.setSpan(new TextAppearanceSpan(context, R.style.charge_product), 0, product.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        if (chargeItem.selected) {
                            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, product.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    } else if (promotionType == 3) {
                        showEventLabel();
                        // The price stays unchanged, and the promotion's result is added after " +
                        // " through the same _dian pattern as the coin count.
                        productText.append(" + ").append(String.format(context.getString(R.string._dian), item.result));
                        String product = productText.toString();
                        spannableString = new SpannableString(product);
                        // pos1 is the first place the dian string occurs and marks the end of the
                        // coin part. pos2 is the "+" that the second part begins after. If either
                        // string is missing, indexOf returns -1 and setSpan rejects the range.
                        int pos1 = product.indexOf(context.getString(R.string.dian));
                        int pos2 = product.indexOf("+");
                        int pos3 = product.lastIndexOf(context.getString(R.string.dian));

                        // The second part is styled from just after "+" to one character before
                        // the end. When the row is selected, bold covers only the coin part before
                        // pos1.
                        spannableString.setSpan(new TextAppearanceSpan(context, R.style.charge_product), pos2 + 1, product.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new TextAppearanceSpan(context, R.style.charge_product), 0, pos1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        if (chargeItem.selected) {
                            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, pos1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    } else if (promotionType == 4) {
                        showEventLabel();
                        // Type 4 adds the promotion's userTypeName through the zeng_ pattern
                        // instead of an amount.
                        productText.append(" + ").append(String.format(context.getString(R.string.zeng_), item.userTypeName));
                        String product = productText.toString();
                        spannableString = new SpannableString(product);
                        int pos1 = product.indexOf(context.getString(R.string.dian));
                        int pos2 = product.indexOf("+");

                        spannableString.setSpan(new TextAppearanceSpan(context, R.style.charge_product), 0, pos1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // Unlike types 3 and 5, this span runs to product.length(), so the final
                        // character is styled as well.
                        spannableString.setSpan(new TextAppearanceSpan(context, R.style.charge_product), pos2 + 1, product.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        if (chargeItem.selected) {
                            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, pos1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    } else if (promotionType == 5) {
                        showEventLabel();
                        // The text is built and styled the same way as for type 3.
                        productText.append(" + ").append(String.format(context.getString(R.string._dian), item.result));
                        String product = productText.toString();
                        spannableString = new SpannableString(product);
                        int pos1 = product.indexOf(context.getString(R.string.dian));
                        int pos2 = product.indexOf("+");
                        int pos3 = product.lastIndexOf(context.getString(R.string.dian));

                        spannableString.setSpan(new TextAppearanceSpan(context, R.style.charge_product), pos2 + 1, product.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new TextAppearanceSpan(context, R.style.charge_product), 0, pos1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        if (chargeItem.selected) {
                            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, pos1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                    // This runs for every matched promotion, including type 0. It shows
                    // financialAmount, which is reduced only by types 1 and 2.
                    costView.setText(String.format(context.getString(R.string._rmb), formatter.format(financialAmount)));
                    productView.setText(spannableString);
                } else {
                    // With no matching condition, the row shows no label, the plain coin count and
                    // the list price.
                    productText = new StringBuilder();
                    productText.append(String.format(context.getString(R.string._dian), String.valueOf(chargeItem.coins)));
                    String product = productText.toString();
                    SpannableString spannableString = new SpannableString(String.format(context.getString(R.string._dian), String.valueOf(chargeItem.coins)));

                    spannableString.setSpan(new TextAppearanceSpan(context, R.style.charge_product), 0, product.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if (chargeItem.selected) {
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, product.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    costView.setText(String.format(context.getString(R.string._rmb), formatter.format(chargeItem.price)));
                    productView.setText(spannableString);
                }
            } else {
                // This path runs when setData was never given a non-null object, and it shows the
                // same plain text and price as the unmatched case.
                String product = String.format(context.getString(R.string._dian), String.valueOf(chargeItem.coins));
                SpannableString spannableString = new SpannableString(product);
                spannableString.setSpan(new TextAppearanceSpan(context, R.style.charge_product), 0, product.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (chargeItem.selected) {
                    spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, product.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                costView.setText(String.format(context.getString(R.string._rmb), formatter.format(chargeItem.price)));
                productView.setText(spannableString);
            }
        }
    }

    /**
     * Sets the label's text, background colour and a 3 dp distance converted to pixels on every
     * call, so it works on a row that was recycled from any state.
     */
    public void showEventLabel() {
        labelView.setVisibility(View.VISIBLE);
        labelView.setLabelText(context.getString(R.string.charge_event));
        labelView.setLabelEnable(true);
        labelView.setLabelBackgroundColor(context.getResources().getColor(R.color.color_f3a93c));
        labelView.setLabelDistance(DensityUtil.dip2px(context, 3.0F));
    }
}
