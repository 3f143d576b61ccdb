/*
 * Base for onboarding list holders: a caller stores an untyped item and a group style through
 * setItemData, then calls bindView, which each subclass implements by casting item and filling its
 * views.
 */
package com.jaltelio.QDReader.ui.viewholder.onboarding;

import android.content.Context;
import android.view.View;

import com.jaltelio.QDReader.ui.viewholder.BaseViewHolder;

public abstract class BindableViewHolder extends BaseViewHolder {
    protected Object item;
    protected int groupStyle;


    public BindableViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bindView();

    public void setItemData(Object item, int groupStyle) {
        this.item = item;
        this.groupStyle= groupStyle;
    }

    protected Context getContext() {
        return (itemView == null) ? null : itemView.getContext();
    }
}
