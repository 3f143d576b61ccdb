/*
 * Switches the tip screen into custom-amount mode: it records the current amount, resets the count
 * to 1, refreshes the option lists and swaps in the custom-entry widgets.
 */
package com.jaltelio.QDReader.ui;

import android.view.View;

final class DaShangAmountClickListener implements View.OnClickListener {
	final DaShangActivity activity;

	DaShangAmountClickListener(DaShangActivity dashangactivity)
	{
		activity = dashangactivity;
	}
	
	@Override
	public final void onClick(View view)
	{
		// The amount is computed before the count is reset, so a unit price of 100 with 3 selected
		// stores 300.
		DaShangActivity.setDashangAmount(activity, DaShangActivity.getUnitPrice(activity)
				* DaShangActivity.getSelectedCount(activity));
		DaShangActivity.setDefaultSelectedId(activity, DaShangActivity.getSecondId(activity));
		DaShangActivity.setSelectedCount(activity, 1);
		DaShangActivity.getAmountEdit(activity).setText(String.valueOf(DaShangActivity.getSelectedCount(activity)));
		activity.refreshOptions();
		activity.notifyGridAdapters();
		// 0 and 8 are View.VISIBLE and View.GONE. The submit button is shown but disabled,
		// labelled with the second description.
		DaShangActivity.getSubmitButton(activity).setEnabled(false);
		DaShangActivity.getSubmitButton(activity).setVisibility(0);
		DaShangActivity.getSubmitButton(activity).setText(DaShangActivity.getSecondDescription(activity));
		DaShangActivity.getYpEditText(activity).setVisibility(8);
		DaShangActivity.getNewAddLayout(activity).setVisibility(0);
		DaShangActivity.getImageEdit(activity).setVisibility(0);
		// This moves the cursor to the end of the amount text.
		DaShangActivity.getAmountEdit(activity).setSelection(DaShangActivity.getAmountEdit(activity).getText().length());
	}
}
