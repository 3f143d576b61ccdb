/*
 * Forwards a row tap to the adapter's listener, using the position tag stored on the row view.
 */
package com.jaltelio.QDReader.adapter;

import android.view.View;

class TipClickListener implements View.OnClickListener {

	final BookTipAdapter owner;
	
	TipClickListener(BookTipAdapter parent) {
		owner = parent;
	}

	@Override
	public void onClick(View v) {
		// The adapter's listener must be set before any row is tapped.
		int position = (Integer) v.getTag();
		owner.listener.onSelected(position);
	}

}
