/*
 * Same shape as RoleHonorCallback: a JsonHttpCallback over an emitter fixed at construction.
 * Native onJsonSuccess takes a JSONObject, a message and a code, and native onFailed takes the
 * QDHttpResp and a message.
 */
package com.jaltelio.QDReader.component.api;

import com.jaltelio.QDReader.component.network.JsonHttpCallback;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;

import io.reactivex.ObservableEmitter;

import org.json.JSONObject;

import shellsuperv.vmppro;

final class RoleJsonCallback extends JsonHttpCallback {
   final ObservableEmitter emitter;

   RoleJsonCallback(ObservableEmitter emitter) {
      this.emitter = emitter;
   }

   @Override
   native public void onJsonSuccess(JSONObject json, String message, int code);

   @Override
   native public void onFailed(QDHttpResp response, String message);

   static {
      vmppro.init(65);
      vmppro.init(64);
   }
}
