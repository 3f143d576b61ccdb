/*
 * Handles the result of a flower request on a recommended book list detail page, and acts only
 * while the activity's flowerDialog is non-null. Every path first turns off the dialog's loading
 * state. A "Result" of 0 replaces the flower dialog with an InteractionResultDialog; a nonzero
 * result closes it and shows the server message as a toast.
 */
package com.jaltelio.QDReader;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.network.QDHttpResp;
import com.jaltelio.QDReader.view.dialog.FlowerDataCallback;
import com.jaltelio.QDReader.view.dialog.InteractionResultDialog;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;

import org.json.JSONObject;

class RecomBookListDetailCallback
	implements FlowerDataCallback
{

	final RecomBookListDetailActivity activity;

	RecomBookListDetailCallback(RecomBookListDetailActivity recombooklistdetailactivity)
	{
		activity = recombooklistdetailactivity;
		if(NotDoVerifyClasses.DO_VERIFY_CLASSES)
		{
			System.out.print(AntiLazyLoad.class);
		} else
		{
			return;
		}
	}

	@Override
	public void onError(QDHttpResp qdhttpresp, String s)
	{
		if(activity.flowerDialog != null)
		{
			activity.flowerDialog.setLoading(false);
			// Unlike the nonzero-result path in onSuccess, an error keeps the flower dialog open
			// and only shows the toast.
			QDToast.Show(activity.getApplicationContext(), s, 1);
		}
	}

	@Override
	public void onSuccess(JSONObject jsonobject)
	{
		if(activity.flowerDialog != null)
		{
			activity.flowerDialog.setLoading(false);
			if(jsonobject.optInt("Result") == 0)
			{
				// The flower count is read from the dialog before dismissDialog runs. It is passed
				// to the result dialog together with the response's "Data" object and the list id.
				int i = activity.flowerDialog.getFlowerCount();
				InteractionResultDialog resultDialog = new InteractionResultDialog(activity, 4, jsonobject.optJSONObject("Data"), activity.bookList.getListId(), i);
				activity.flowerDialog.dismissDialog();
				resultDialog.showDialog();
			} else
			{
				String message = jsonobject.optString("Message");
				activity.flowerDialog.dismissDialog();
				QDToast.Show(activity.getApplicationContext(), message, 1);
			}
		}
	}
}
