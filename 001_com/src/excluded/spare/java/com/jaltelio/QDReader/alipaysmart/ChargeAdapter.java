/*
 * Grid adapter over the activity's list of charge options. The count and items come straight from
 * that list, and each item's id is its position. Each cell shows amount, points and description. A
 * cell whose amount text equals the activity's url value is disabled and drawn in orange.
 */
package com.jaltelio.QDReader.alipaysmart;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltelio.QDReader.R;

final class ChargeAdapter extends BaseAdapter {
        final SmartAlipayActivity activity;

        private ChargeAdapter(SmartAlipayActivity activity)
        {
        	super();
        	this.activity = activity;
        }

        ChargeAdapter(SmartAlipayActivity activity, byte b)
        {
        	this(activity);
        }
    	
		@Override
		public final int getCount()
		{
			return SmartAlipayActivity.getAmountItems(activity).size();
		}

		@Override
		public final Object getItem(int position)
		{
			return SmartAlipayActivity.getAmountItems(activity).get(position);
		}

		@Override
		public final long getItemId(int position)
		{
			return position;
		}

		@Override
		public final View getView(int position, View v, ViewGroup parent)
		{
			View view;
			// A newly inflated cell stores itself as its tag and is added to the activity's view
			// list, which the dismiss touch listener later walks to re-enable cells; a recycled
			// cell is read back from its tag.
			if(v == null){
				view = SmartAlipayActivity.getInflater(activity).inflate(R.layout.alipay_layout_gridview_item, parent, false);
				view.setTag(view);
				SmartAlipayActivity.getViewList(activity).add(view);
			} else {
				view = (View)v.getTag();
			}
			TextView amount = (TextView)view.findViewById(R.id.moneyValue);
			TextView point = (TextView)view.findViewById(R.id.qidianbiNum);
			TextView descriptionText=(TextView)view.findViewById(R.id.displayInfo);
			// Unit suffixes are appended to the raw amount and point numbers.
			amount.setText(SmartAlipayActivity.getAmountItems(activity).get(position).amount + "元");
			point.setText(SmartAlipayActivity.getAmountItems(activity).get(position).points + "起点币");
			descriptionText.setVisibility(View.VISIBLE);
			// A description that is empty or is the literal text null in any case shows as blank,
			// so "NULL" gives an empty label.
			if(SmartAlipayActivity.getAmountItems(activity).get(position).description.length()>0 && !SmartAlipayActivity.getAmountItems(activity).get(position).description.equalsIgnoreCase("null")){
				descriptionText.setText(SmartAlipayActivity.getAmountItems(activity).get(position).description);
			}else{
				descriptionText.setText("");
			}
			// The amount is turned into text before comparing, so amount 50 matches only a url
			// value of "50".
			if((SmartAlipayActivity.getAmountItems(activity).get(position).amount+"").equals(SmartAlipayActivity.getUrl(activity))){
				view.setEnabled(false);
				amount.setTextColor(SmartAlipayActivity.getOrangeColor(activity));
			}else{
				view.setEnabled(true);
				amount.setTextColor(SmartAlipayActivity.getNormalColor(activity));
			}
			return view;
		}
    	
    }
