/*
 * Grid adapter for the reader menu's eight entries, with labels read from string resources once at
 * construction. Each cell is a bgmenuitem layout whose name text shows the label for its position.
 * Items and ids are just the position.
 */
package com.jaltelio.QDReader.ui.menu;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;

final class ReaderMenuAdapter extends BaseAdapter {
	public ReaderMenuAdapter(MenuGridLayout gridLayout,Context context) {
		grid = gridLayout;
		// Array order fixes each position's label, so getCount returns 8 and valid positions run
		// from 0 to 7.
		names = (new String[] { gridLayout.getResources().getString(R.string.tianjiashuqian), gridLayout.getResources()
				.getString(R.string.mulushuqian), gridLayout.getResources().getString(R.string.houtui),
				gridLayout.getResources().getString(R.string.xiayizhangjie),
				gridLayout.getResources().getString(R.string.fanhuizhuye),
				gridLayout.getResources().getString(R.string.hengpingshuping),
				gridLayout.getResources().getString(R.string.gengduoshezhi),
				gridLayout.getResources().getString(R.string.fanhuishujia)
				});
		this.context= context;
	}

	@Override
	public final int getCount() {
		return names.length;
	}

	@Override
	public final Object getItem(int i) {
		// Returns the position boxed as an Integer, not the label.
		return Integer.valueOf(i);
	}

	@Override
	public final long getItemId(int i) {
		return i;
	}

	@Override
	public final View getView(int i, View view, ViewGroup parent) {
		View layout;
		// A supplied convertView is cast to RelativeLayout and reused. Otherwise bgmenuitem is
		// inflated without a parent.
		if (view == null)
			layout = (RelativeLayout) ((LayoutInflater) context
                    .getSystemService((Context.LAYOUT_INFLATER_SERVICE)))
					.inflate(R.layout.bgmenuitem, null);
		else
			layout = (RelativeLayout) view;
		layout.findViewById(R.id.bgmenuitemicon);
		// Label and colour are set on every call, so a recycled cell never keeps another
		// position's text or grey. isEnabled is not overridden here, so BaseAdapter's default
		// decides the colour.
		View nameView = layout.findViewById(R.id.bgmenuitemname);
		((TextView) nameView).setText(names[i]);
		// Disabled entries are greyed out
		if (isEnabled(i)) {
			((TextView) nameView).setTextColor(Color.parseColor("#ffffff"));
		} else {
			((TextView) nameView).setTextColor(Color.GRAY);
		}
		return layout;
	}

	/**
	 * Filled only in the constructor; its length drives getCount.
	 */
	private String names[];
    final MenuGridLayout grid;
    private Context context;
}
