package com.jaltelio.QDReader.view;

import android.view.View;

/**
 * The OK button of the line-drawing help overlay: closes the popup window that shows it.
 */
class HelpOkClickListener implements View.OnClickListener {
	private final QDReaderDrawLineHelpView helpView;

	HelpOkClickListener(QDReaderDrawLineHelpView helpView) {
		this.helpView = helpView;
	}

	@Override
	public void onClick(View v) {
		if (helpView.popupWindow != null) {
			helpView.popupWindow.dismiss();
		}
	}
}
