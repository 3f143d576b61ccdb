/*
 * Wraps an ICommonItemCallBack, given once at construction, in a ResultCallback whose native
 * onError and onSuccess receive the raw QDHttpResp. Its static block runs when the class is
 * initialized, before either handler is first called.
 */
package com.jaltelio.QDReader.component.api;

import com.jaltelio.QDReader.component.api.callback.ICommonItemCallBack;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;

import shellsuperv.vmppro;

final class BookLastPageApi$1 extends ResultCallback {
   final ICommonItemCallBack callback;

   BookLastPageApi$1(ICommonItemCallBack callback) {
      this.callback = callback;
   }

   @Override
   native public void onError(QDHttpResp response);

   @Override
   native public void onSuccess(QDHttpResp response);

   static {
      vmppro.init(269);
      vmppro.init(268);
   }
}
