/*
 * Handles a toggle of a unit row's batch checkbox by copying the new state into the IsChecked flag
 * of every unit with BuyType 0 in the owner's shared unit array. It then refreshes the owner's
 * summary and redraws the list through its adapter.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.widget.CompoundButton;

import org.json.JSONObject;

final class BatchCheckListener implements CompoundButton.OnCheckedChangeListener {
	final BuyUnitView owner;
	
	BatchCheckListener(BuyUnitView buyUnitView)
	 {
	    owner = buyUnitView;
	 }

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
	{
		int i = 0;
        if ((BuyUnitView.getUnits(owner) != null) && (BuyUnitView.getUnits(owner).length() > 0))
        {
		    try
		    {
		    	// Clearing is only applied when no purchasable unit is unchecked yet
		    	if (!isChecked)
		        {
		    		// When unchecking, a single BuyType-0 unit already at IsChecked 0 returns
		    		// here, so no flag changes and the refresh below is skipped too.
		    		for (int k = 0; k < BuyUnitView.getUnits(owner).length(); k++)
		    		{
		    			JSONObject unit = BuyUnitView.getUnits(owner).getJSONObject(k);
		    			if ((unit.optInt("BuyType", 0) == 0) && (unit.optInt("IsChecked", 0) == 0))
		    				return;
		    		}
		        }
		    	for (; i < BuyUnitView.getUnits(owner).length(); i++)
		    	{
		    		JSONObject unit = BuyUnitView.getUnits(owner).getJSONObject(i);
		    		if (unit.optInt("BuyType", 0) == 0)
		    			if (isChecked)
		    				unit.put("IsChecked", 1);
		    			else
		    				unit.put("IsChecked", 0);
		    	}
		    }
		    catch(Exception e)
		    {
		    	e.printStackTrace();
		    }
		    
		    BuyUnitView.refreshSummary(owner);
		    BuyUnitView.getAdapter(owner).notifyDataSetChanged();
        }
	}
}
