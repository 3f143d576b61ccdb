/*
 * On any touch, hides the goods info panel if it is showing, then re-enables every amount cell in
 * the activity's view list and resets each amount text to the normal color.
 */
package com.jaltelio.QDReader.alipaysmart;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.ui.bookshelf.AccountInfoStore;

final class DismissTouchListener implements View.OnTouchListener
{
	final SmartAlipayActivity activity;
	
	DismissTouchListener(SmartAlipayActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
		if(SmartAlipayActivity.getGoodsInfoView(activity).getVisibility()==View.VISIBLE){
			SmartAlipayActivity.getGoodsInfoView(activity).setVisibility(View.GONE);
		}
		for(int i=0;i<SmartAlipayActivity.getViewList(activity).size();i++){
			SmartAlipayActivity.getViewList(activity).get(i).setEnabled(true);
			((TextView)SmartAlipayActivity.getViewList(activity).get(i).findViewById(R.id.moneyValue)).setTextColor(SmartAlipayActivity.getNormalColor(activity));
		}
		// The other-amount field gets the account balance only while the finished flag is false;
		// setting the flag afterwards stops later touches from overwriting what the user typed.
		if(!SmartAlipayActivity.isFinished(activity)){
			String balance=AccountInfoStore.getInstance().getAccount().balance+"";
			SmartAlipayActivity.getOtherAmountEdit(activity).setText(balance);
		}
		SmartAlipayActivity.setFinished(activity, true);
		
		// Returning false leaves the event unconsumed, so the touched view still handles it
		// normally.
		return false;
	}
}
