/*
 * Base holder for coupon list rows: the adapter stores a row item with setItem, then calls
 * bindPosition, which subclasses override to fill their own views.
 */
package com.jaltelio.QDReader.ui.viewholder.coupon;

import android.view.View;

import com.jaltelio.QDReader.ui.adapter.CouponListAdapter;
import com.jaltelio.QDReader.ui.viewholder.BaseViewHolder;

public class CouponBaseViewHolder extends BaseViewHolder {
    public CouponListAdapter.CouponListItem item;

    public CouponBaseViewHolder(View itemView) {
        super(itemView);
    }

    public void setItem(CouponListAdapter.CouponListItem item) {
        this.item = item;
    }

    public void bindPosition(int position) {

    }
}
