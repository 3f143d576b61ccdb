/*
 * Wraps an ICommonListCallBack, fixed at construction, in a ResultCallback whose native onError
 * and onSuccess take the raw QDHttpResp. BookLastPageApi.a accepts this callback type, typed to
 * BookPeripheralItem.
 */
package com.jaltelio.QDReader.component.api;

import com.jaltelio.QDReader.component.api.callback.ICommonListCallBack;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;

import shellsuperv.vmppro;

final class BookLastPageApi$2 extends ResultCallback {
   final ICommonListCallBack callback;

   BookLastPageApi$2(ICommonListCallBack callback) {
      this.callback = callback;
   }

   @Override
   native public void onError(QDHttpResp response);

   @Override
   native public void onSuccess(QDHttpResp response);

   static {
      vmppro.init(477);
      vmppro.init(476);
   }
}
