/*
 * Turns OfferManager load results into messages for the DeepTaskView handler: both use what 1,
 * with arg1 0 and the offer list on success, or arg1 1 and the error text on failure.
 */
package com.jaltelio.QDReader.dianle;

import android.os.Message;

import com.obmelor.OfferCallback;

import java.util.List;

//填充msg
final class TaskLoadCallback implements OfferCallback {
    final DeepTaskView deepTaskView;

    TaskLoadCallback(DeepTaskView deepTaskView) {
      this.deepTaskView = deepTaskView;
    }

    @Override
	public final void onSuccess(List list) {
      Message msg = new Message();
      msg.what = 1;
      msg.arg1 = 0;
      msg.obj = list;
      deepTaskView.handler.sendMessage(msg);
    }

    @Override
	public final void onError(String msgStr) {
    	Message msg = new Message();
      msg.what = 1;
      msg.arg1 = 1;
      msg.obj = msgStr;
      deepTaskView.handler.sendMessage(msg);
    }
  }
