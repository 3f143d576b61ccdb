/*
 * OK-button handler for the confirm dialog: it confirms the pending JsResult, so the page's
 * confirm() call returns true; the button index is unused.
 */
package com.jaltelio.QDReader.webview;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsConfirmOkListener implements DialogInterface.OnClickListener {
	final JsDialogChromeClient chromeClient;

	private final JsResult result;

	JsConfirmOkListener(JsDialogChromeClient chromeClient, JsResult result) {
		this.chromeClient = chromeClient;
		this.result = result;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		result.confirm();
	}
}
