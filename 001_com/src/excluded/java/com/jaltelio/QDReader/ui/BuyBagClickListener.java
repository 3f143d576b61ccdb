/*
 * Handles clicks on the buy-bag screen. Back and cancel close the activity. The OK button opens
 * the charge screen once the bag is loaded; otherwise it requests a purchase built from the bag
 * data.
 */
package com.jaltelio.QDReader.ui;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.util.Logger;

final class BuyBagClickListener implements View.OnClickListener {
	
	final BuyBagActivity activity;

	BuyBagClickListener(BuyBagActivity buybagactivity)
	{
		activity = buybagactivity;
	}

	@Override
	public final void onClick(View view)
	{
		if (view.getId() == R.id.buy_bag_back)
		{
			activity.finish();
		}
		else if (view.getId() == R.id.rent_cancel_btn) {
			activity.finish();
		}
		else if (view.getId() == R.id.rent_ok_btn )
		{
			if (activity.bagLoaded)
			{
				Intent localIntent = new Intent(activity, ChargeMainActivity.class);
				localIntent.putExtra("Source", "BuyBag");
				activity.startActivity(localIntent);
			}
			else
			{
				if (BuyBagActivity.getBuyBagData(activity) != null)
				{
					int typeId = BuyBagActivity.getBuyBagData(activity).optInt("TypeId", 0);
					// The action type is 2 when the data has an AddAmount key and 1 otherwise. A
					// missing or zero TypeId sends no request.
					int actionType = 1;
					if (BuyBagActivity.getBuyBagData(activity).has("AddAmount"))
						actionType = 2;
					Logger.log("ActionType:" + actionType);
					if (typeId != 0)
						BuyBagActivity.requestBuy(activity, actionType, typeId);
				}
			}
		}
	}

}
