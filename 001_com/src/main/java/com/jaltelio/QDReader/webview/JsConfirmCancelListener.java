/*
 * Cancel-button handler for the confirm dialog: it cancels the pending JsResult, so the page's
 * confirm() call returns false; the button index is unused.
 */
package com.jaltelio.QDReader.webview;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsConfirmCancelListener implements DialogInterface.OnClickListener {
	final JsDialogChromeClient chromeClient;

	private final JsResult result;

	JsConfirmCancelListener(JsDialogChromeClient chromeClient, JsResult result) {
		this.chromeClient = chromeClient;
		this.result = result;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		result.cancel();
	}
}
