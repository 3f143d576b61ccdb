/*
 * Runnable that shows the soft keyboard for the EditText that _access$000 returns for the held
 * TeenagerPasswordActivity, and does nothing when that returns null.
 */
package com.ixlefen.ywlogin.ui.teenager;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.ywlogin.ui.utils.KeyboardUtils;

class TeenagerPasswordActivity$1 implements Runnable {
	
	final TeenagerPasswordActivity activity;
	
	TeenagerPasswordActivity$1(final TeenagerPasswordActivity teenagerPasswordActivity) {
		this.activity = teenagerPasswordActivity;
	}

	@Override
	public void run() {
		AppMethodBeat.i(58727);
		// On a null result it returns early, but still calls AppMethodBeat.o with the same id so
		// the trace stays paired.
		if (null == TeenagerPasswordActivity._access$000(activity)) {
			AppMethodBeat.o(58727);
			return;
		}
		KeyboardUtils.showSoftInput(TeenagerPasswordActivity._access$000(activity), 2);
		AppMethodBeat.o(58727);
	}
}
