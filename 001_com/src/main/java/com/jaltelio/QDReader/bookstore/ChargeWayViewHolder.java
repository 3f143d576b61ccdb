/*
 * Caches the views of one payment method row: logo, name, event text, info text, the clickable
 * item area and an arrow. The constructor passes the row to the base class and then finds all six
 * views once through bindViews.
 */
package com.jaltelio.QDReader.bookstore;

import android.view.View;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.widget.QDImageView;

public class ChargeWayViewHolder extends BaseItemViewHolder {
    public QDImageView arrowView;
    public TextView eventView;
    public View chargeItem;
    public TextView infoView;
    public QDImageView logoView;
    public TextView nameView;

    public ChargeWayViewHolder(View paramView) {
        super(paramView);
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        bindViews(paramView);
    }

    /**
     * Calling bindViews again with another view would repoint every field at that view's children.
     */
    void bindViews(View paramView) {
        this.logoView = ((QDImageView) paramView.findViewById(R.id.chargeway_logo));
        this.nameView = ((TextView) paramView.findViewById(R.id.chargeway_name));
        this.eventView = ((TextView) paramView.findViewById(R.id.chargeway_event));
        this.infoView = ((TextView) paramView.findViewById(R.id.chargeway_info));
        this.chargeItem = paramView.findViewById(R.id.charge_item);
        this.arrowView = ((QDImageView) paramView.findViewById(R.id.charge_arrrow));
    }
}
