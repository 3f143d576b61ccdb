/*
 * Wraps a charge list footer row and keeps a single reference, the footer LinearLayout, found once
 * in the constructor through the private bindViews.
 */
package com.jaltelio.QDReader.bookstore;

import android.view.View;
import android.widget.LinearLayout;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

public class ChargeFooterViewHolder extends BaseItemViewHolder {
    public LinearLayout footerLayout;

    public ChargeFooterViewHolder(View paramView) {
        super(paramView);
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        bindViews(paramView);
    }

    /**
     * The cast fails at construction if the footer id names a view that is not a LinearLayout.
     */
    private void bindViews(View paramView) {
        this.footerLayout = ((LinearLayout) paramView.findViewById(R.id.charge_list_footer));
    }
}
