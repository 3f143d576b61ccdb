package com.jaltelio.QDReader.ui.v3.view;

import android.widget.TextView;

/**
 * Holds the chapter name view of a child row and is stored as that row's tag.
 */
final class ChildViewHolder {
	public TextView chapterNameView;

	private ChildViewHolder() {
	}

	// Package-visible constructor; the byte argument is unused
	ChildViewHolder(byte b) {
		this();
	}
}
