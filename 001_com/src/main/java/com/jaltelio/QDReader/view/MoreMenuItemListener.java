/*
 * Receives the zero-based position of the row clicked in MoreMenuPopup.
 */
package com.jaltelio.QDReader.view;

public interface MoreMenuItemListener {
	void onItemSelected(int position);
	
}
