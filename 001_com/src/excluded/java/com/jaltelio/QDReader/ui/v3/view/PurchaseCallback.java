/*
 * Receives the outcome of a purchase request for a BuyUnitView and turns it into UI on the owner's
 * activity. Every callback first dismisses the owner's loading dialog if it is showing. It then
 * either shows an error dialog or, on success, refreshes purchases and finishes the activity.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.app.Activity;
import android.content.Intent;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.app.session.SessionError;
import com.jaltelio.QDReader.ui.comicdownload.BuyDialogListener;

import org.json.JSONObject;

final class PurchaseCallback implements BuyDialogListener {
	final BuyUnitView owner;
	
	PurchaseCallback(BuyUnitView buyUnitView) 
	{
		owner = buyUnitView;
	}

	@Override
	public void onError(SessionError sessionError) 
	{
        // The null check lets a callback arrive when no loading dialog exists.
        if ((BuyUnitView.getLoadingDialog(owner) != null) && (BuyUnitView.getLoadingDialog(owner).isShowing()))
            BuyUnitView.getLoadingDialog(owner).dismiss();
        BuyUnitView.getActivity(owner).showErrorDialog(sessionError.getMessage(), false, false);
	}

	@Override
	public void onReloginRequired()
	{
        if ((BuyUnitView.getLoadingDialog(owner) != null) && (BuyUnitView.getLoadingDialog(owner).isShowing()))
            BuyUnitView.getLoadingDialog(owner).dismiss();
        BuyUnitView.getActivity(owner).showErrorDialog(BuyUnitView.getStringOf(owner, R.string.weidenglu_chongxindenglu), false, true);
	}

	@Override
	public void onDeleteRedownload()
	{
        if ((BuyUnitView.getLoadingDialog(owner) != null) && (BuyUnitView.getLoadingDialog(owner).isShowing()))
            BuyUnitView.getLoadingDialog(owner).dismiss();
        BuyUnitView.getActivity(owner).showErrorDialog(BuyUnitView.getStringOf(owner, R.string.bupipei_shanchuhou_xiazai), false, false);
	}

	@Override
	public void onResult(int result, JSONObject message, int num)
	{
        if ((BuyUnitView.getLoadingDialog(owner) != null) && (BuyUnitView.getLoadingDialog(owner).isShowing()))
            BuyUnitView.getLoadingDialog(owner).dismiss();
        // A missing Message key yields an empty string, which the error branches show as is.
        String info = message.optString("Message", "");
        Intent data = new Intent();
        data.putExtra("mzt", message.toString());
        // RESULT_OK and the full response under the mzt extra are set for every result code,
        // failures included.
        BuyUnitView.getActivity(owner).setResult(Activity.RESULT_OK, data);
        // Zero or positive counts as success. -2 and -8 are tested before the catch-all, so -2
        // shows the dialog with the third flag true, -8 with the second flag true, and -3 with
        // both flags false.
        if (result >= 0)
        {
        	BuyUnitView.getActivity(owner).refreshPurchase();
        	BuyUnitView.getActivity(owner).finish();
        }
        else if (result == -2)
        	BuyUnitView.getActivity(owner).showErrorDialog(info, false, true);
        else if (result == -8)
        	BuyUnitView.getActivity(owner).showErrorDialog(info, true, false);
        else if (result < 0) {
        	BuyUnitView.getActivity(owner).showErrorDialog(info, false, false);
        }
	}
}
