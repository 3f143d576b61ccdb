/*
 * Runnable that calls openFileChooser on the held TeenagerWebViewUtils and records AppMethodBeat
 * entry and exit around that call.
 */
package com.ixlefen.ywlogin.ui.teenager;

import com.tencent.matrix.trace.core.AppMethodBeat;

class TeenagerWebViewUtils$1 implements Runnable {

	final TeenagerWebViewUtils utils;
	
	TeenagerWebViewUtils$1(final TeenagerWebViewUtils teenagerWebViewUtils) {
		this.utils = teenagerWebViewUtils;
	}
	
	@Override
	public void run() {
		AppMethodBeat.i(59181);
        utils.openFileChooser();
        AppMethodBeat.o(59181);
	}
}
