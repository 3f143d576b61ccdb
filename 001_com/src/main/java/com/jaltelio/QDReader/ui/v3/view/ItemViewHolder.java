/*
 * Groups references to three text views, an image view and a checkbox; the private constructor
 * allows construction only from inside this class.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class ItemViewHolder {
    public TextView titleText;
    public TextView summaryText;
    public TextView countText;
    public ImageView iconImage;
    public CheckBox checkBox;

    private ItemViewHolder() {
    }
}
