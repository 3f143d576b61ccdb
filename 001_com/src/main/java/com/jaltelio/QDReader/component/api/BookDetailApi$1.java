/*
 * ResultCallback whose onError and onSuccess are both native, so they are implemented outside
 * Java, and each receives the raw QDHttpResp; an RxJava emitter is kept as a field.
 */
package com.jaltelio.QDReader.component.api;

import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;

import io.reactivex.ObservableEmitter;

import shellsuperv.vmppro;

final class BookDetailApi$1 extends ResultCallback {
   ObservableEmitter emitter;

   @Override
   native public void onError(QDHttpResp response);

   @Override
   native public void onSuccess(QDHttpResp response);

   static {
      vmppro.init(690);
      vmppro.init(689);
   }
}
