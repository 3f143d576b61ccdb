/*
 * LoginCallbackAdapter subclass bound to a single TeenagerPasswordActivity, with native overrides
 * of onError for a code and message and of onTeenagerStatus for a StatusResponse.
 */
package com.ixlefen.ywlogin.ui.teenager;

import com.ixlefen.ywlogin.callback.LoginCallbackAdapter;
import com.ixlefen.ywlogin.response.StatusResponse;

import shellsuperv.vmppro;

class TeenagerPasswordActivity$4 extends LoginCallbackAdapter {

	final TeenagerPasswordActivity activity;

	static {
		// Class initialization runs these two vmppro.init calls before any native override of this
		// class can be invoked.
		vmppro.init(3419);
		vmppro.init(3418);
	}
	
	TeenagerPasswordActivity$4(final TeenagerPasswordActivity teenagerPasswordActivity) {
		this.activity = teenagerPasswordActivity;
	}
	
    @Override
    public native void onError(int code, String msg);

    @Override
    public native void onTeenagerStatus(StatusResponse response);
}
