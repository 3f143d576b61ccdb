/*
 * Receives query results for CustomActiveCodeMgrDialog. On what 1001 it dismisses the loading
 * dialog if it is showing. A null JSON payload shows a network-error toast and leaves the state
 * unchanged. Otherwise it stores the JSON and its Message text in the dialog, sets status 2 when
 * Result is 0 and status 1 otherwise, then re-renders the dialog. Other message codes do nothing.
 */
package com.jaltelio.QDReader.ui.widget;

import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

final class ActiveCodeHandler extends Handler
{
   final CustomActiveCodeMgrDialog dialog;

   ActiveCodeHandler(CustomActiveCodeMgrDialog pd)
   {
		super();
		this.dialog = pd;
	}

	@Override
	public final void handleMessage(Message message) {
		 switch (message.what)
         {
         case 1001:
             if ((CustomActiveCodeMgrDialog.getLoadingDialog(dialog) != null) && (CustomActiveCodeMgrDialog.getLoadingDialog(dialog).isShowing()))
                 CustomActiveCodeMgrDialog.getLoadingDialog(dialog).dismiss();
             JSONObject localJSONObject = (JSONObject)message.obj;
             if (localJSONObject == null)
             {
             	com.jaltelio.QDReader.framework.widget.toast.QDToast.show(dialog, CustomActiveCodeMgrDialog.getNetworkErrorText(dialog), 0);
             	return;
             }
             // optInt returns 0 when "Result" is absent, so a reply without that key is treated as
             // success.
             int i = localJSONObject.optInt("Result");
             dialog.exceptionMessage = localJSONObject.optString("Message");
             dialog.result = localJSONObject;
             if (i == 0)//充值、确认成功
             {
                 dialog.failed = true;
                 dialog.succeeded = true;
                 dialog.status = 2;
                 CustomActiveCodeMgrDialog.refreshDialog(dialog);
             }
             else//充值、确认失败
             {
             		// Staying in status 1 with failed true and succeeded false makes
             		// restartActivity show exceptionMessage under the input.
             		dialog.failed = true;
                 dialog.succeeded = false;
                 dialog.status = 1;
                 CustomActiveCodeMgrDialog.refreshDialog(dialog);
             }                               
		 default:
		 	break;
		 }
	}
}
