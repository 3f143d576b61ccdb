/*
 * List adapter for a single-choice dialog: setItems fills the rows and setSelectedPosition marks
 * at most one of them as checked. Each change redraws the list through notifyDataSetChanged.
 */
package com.jaltelio.QDReader.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import app.resources.LayoutRes2;
import app.resources.ViewIds;
import java.util.List;

public class ChoiceListAdapter extends BaseAdapter {

	private Context context;
	public CharSequence[] items;
	/**
	 * -1 matches no row, since positions start at 0, so no box is checked.
	 */
	public int checkedIndex = -1;
	public boolean showCheckBox = false;
	public ChoiceListAdapter(Context c) {
		context = c;
	}

	public void setItems(List<String> list) {
		items = list.toArray(new CharSequence[0]);
		notifyDataSetChanged();
	}

	/** Checks the row at position (-1 for none). */
	public void setSelectedPosition(int position) {
		checkedIndex = position;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// setItems must run before the adapter is queried, because items starts out null.
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view;
		if (convertView != null) {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		} else {
			holder = new ViewHolder();

			view = LayoutInflater.from(context).inflate(
					LayoutRes2.qd_alertdialog_listview_item, null);

			holder.title = (TextView) view.findViewById(ViewIds.title);
			holder.checkBox = (CheckBox) view.findViewById(ViewIds.checkBox);
			// The box only displays state; because it is not clickable, taps go to the list row.
			holder.checkBox.setClickable(false);
			view.setTag(holder);

		}
		// Visibility and checked state are set on every bind, because a recycled row keeps
		// whatever the previous position left in it.
		if (showCheckBox) {
			holder.checkBox.setVisibility(View.VISIBLE);
		} else {
			holder.checkBox.setVisibility(View.GONE);
		}
		holder.title.setText(items[position]);
		if (checkedIndex == position) {
			holder.checkBox.setChecked(true);
		} else {
			holder.checkBox.setChecked(false);
		}
		return view;
	}

	static class ViewHolder {
		TextView title;
		CheckBox checkBox;
	}

}
