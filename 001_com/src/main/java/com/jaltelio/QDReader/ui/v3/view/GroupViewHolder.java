/*
 * Holds one unit row's views, filled once when UnitListAdapter inflates the row and stored as its
 * tag so recycled rows skip findViewById.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class GroupViewHolder {
	public TextView unitNameView;
	public CheckBox batchCheckBox;
	public TextView unitInfoView;
	public TextView statusView;
	public ImageView arrowView;

	private GroupViewHolder() {
	}

	// Package-visible constructor; the byte argument is unused
	GroupViewHolder(byte b) {
		this();
	}
}
