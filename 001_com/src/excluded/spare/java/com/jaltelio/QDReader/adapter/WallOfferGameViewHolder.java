/*
 * Holds the child views of one wall-offer game row, looked up by id once when the holder is built,
 * plus a reference to the owning adapter. The adapter fills these fields while binding each row.
 */
package com.jaltelio.QDReader.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.bookstore.BaseItemViewHolder;
import com.jaltelio.QDReader.widget.QDImageView;

public class WallOfferGameViewHolder extends BaseItemViewHolder {

	final WallOfferGameAdapter owner;
	
    public RelativeLayout layout;
    public QDImageView icon;
    public TextView name;
    public TextView description;
    public RelativeLayout downloadLayout;
    public TextView number;
    public TextView type;
	
	public WallOfferGameViewHolder(WallOfferGameAdapter parent, View v) {
		super(v);
		owner = parent;
		
		// mMainLayout is the id that the adapter's onClick treats as a row tap.
		layout = (RelativeLayout) v.findViewById(R.id.mMainLayout);
		icon = (QDImageView) v.findViewById(R.id.icon);
		name = (TextView) v.findViewById(R.id.name);
		description = (TextView) v.findViewById(R.id.text);
		downloadLayout = (RelativeLayout) v.findViewById(R.id.download);
		number = (TextView) v.findViewById(R.id.number);
		type = (TextView) v.findViewById(R.id.type);
	}
	
}
