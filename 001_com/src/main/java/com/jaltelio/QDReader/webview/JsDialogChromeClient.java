/*
 * Replaces the WebView's built-in alert and confirm boxes with the app's ConfirmDialog, wiring its
 * buttons to listener classes that settle the JsResult. Both callbacks return true, which tells
 * WebView the app handles the dialog. As a result, each JsResult must end up confirmed or
 * cancelled, or the page script stays blocked.
 */
package com.jaltelio.QDReader.webview;

import android.content.Context;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.ui.widget.ConfirmDialog;

public class JsDialogChromeClient extends WebChromeClient {

	private Context context;
	public JsDialogChromeClient(Context context){
		this.context = context;
	}
	
    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
    	ConfirmDialog confirmDialog = new ConfirmDialog(context);
        confirmDialog.setMessage(message);
        confirmDialog.setTitle(context.getString(R.string.tishi));
        confirmDialog.setup();
        confirmDialog.setPositiveButton(android.R.string.ok, new JsAlertOkListener(this,result));
        // If showing fails, the result is cancelled so the page is not left waiting on alert().
        try {
        	confirmDialog.show();
        } catch (Exception e) {
        	e.printStackTrace();
        	result.cancel();
        }
        return true;
    }
    
    @Override
    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
    	ConfirmDialog confirmDialog = new ConfirmDialog(context);
        confirmDialog.setMessage(message);
        // A separate title resource marks this as a confirmation, and OK and Cancel map to
        // confirm() returning true or false.
        confirmDialog.setTitle(context.getString(R.string.queren));
        confirmDialog.setup();
        confirmDialog.setPositiveButton(android.R.string.ok,new JsConfirmOkListener(this,result));
        confirmDialog.setNegativeButton(android.R.string.cancel,new JsConfirmCancelListener(this,result));
        confirmDialog.show();
        return true;
    }
}
