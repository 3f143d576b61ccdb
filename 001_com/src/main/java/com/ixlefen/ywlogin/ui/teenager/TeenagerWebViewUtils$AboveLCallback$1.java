/*
 * Runnable that passes the AboveLCallback's Uri, wrapped in a one-element array, to its Uri-array
 * ValueCallback, then hides the loading dialog.
 */
package com.ixlefen.ywlogin.ui.teenager;

import android.net.Uri;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.ywlogin.ui.utils.DialogUtils;

class TeenagerWebViewUtils$AboveLCallback$1 implements Runnable {

	final TeenagerWebViewUtils.AboveLCallback callback;
	
	TeenagerWebViewUtils$AboveLCallback$1(final TeenagerWebViewUtils.AboveLCallback aboveLCallback) {
		this.callback = aboveLCallback;
	}

	@Override
	public void run() {
		AppMethodBeat.i(59206);
		// With a null ValueCallback the Uri is not delivered, but DialogUtils.hideLoading still
		// runs, so the loading dialog is dismissed either way.
		if (TeenagerWebViewUtils.AboveLCallback._access$200(callback) != null) {
			TeenagerWebViewUtils.AboveLCallback._access$200(callback)
					.onReceiveValue(new Uri[]{TeenagerWebViewUtils.AboveLCallback._access$300(callback)});
		}
		DialogUtils.hideLoading();
		AppMethodBeat.o(59206);
	}
}
