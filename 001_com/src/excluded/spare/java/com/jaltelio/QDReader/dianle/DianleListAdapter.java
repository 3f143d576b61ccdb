/*
 * Binds the host view's items list to list rows. Count and items are read from host.items on every
 * call, so changes to that list show on the next refresh. getView inflates a row once, keeps its
 * child views in a DianleListItemHolder stored as the row's tag, and reuses it when the row is
 * recycled. Each bind hangs two click handlers on the row: an AppClickListener on the download
 * area, which is tagged with the row position, and a DianleItemClickListener on the whole row that
 * opens the detail screen.
 */
package com.jaltelio.QDReader.dianle;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.ui.widget.QDImageView;

final class DianleListAdapter extends BaseAdapter
{

	final SplendidAppView host;

	LayoutInflater inflater;

	public DianleListAdapter(SplendidAppView host)
	{
		this.host = host;
		inflater = LayoutInflater.from(host.activity);
	}

	@Override
	public final int getCount()
	{
		// A null list counts as zero rows rather than throwing.
		return host.items == null ? 0 : host.items.size();
	}

	@Override
	public final Object getItem(int position)
	{
		Object obj = null;
		// A null list yields null; the position goes to List.get unchecked.
		if (host.items != null) {
			obj = host.items.get(position);
		}
		return obj;
	}


	@Override
	public final long getItemId(int paramInt)
	{
		// The id is simply the position.
		return paramInt;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		DianleAppDetail item = (DianleAppDetail)getItem(position);
		// A null item returns convertView as given, which may itself be null.
		if (item == null)
			return convertView;
		DianleListItemHolder holder;
		if (convertView == null)
		{
			holder = new DianleListItemHolder();
			convertView = inflater.inflate(R.layout.v5_dianle_listview_item, null);
			holder.icon = ((QDImageView)convertView.findViewById(R.id.icon));
			holder.name = ((TextView)convertView.findViewById(R.id.name));
			holder.text = ((TextView)convertView.findViewById(R.id.text));
			holder.downloadSize = ((TextView)convertView.findViewById(R.id.download_size));
			holder.download = ((RelativeLayout)convertView.findViewById(R.id.download));
			holder.number = ((TextView)convertView.findViewById(R.id.number));
			holder.downloadIcon = ((ImageView)convertView.findViewById(R.id.shengdu_icon));
			convertView.setTag(holder);
		}
		else
		{
			// A recycled row carries the holder set when it was inflated, so its children are not
			// looked up again.
			holder = (DianleListItemHolder)convertView.getTag();
		}
		holder.icon.loadUrl(item.getIconUrl(), null);
		holder.name.setText(item.getName());
		holder.text.setText(item.getShortDesc());
		holder.downloadSize.setText(item.getSize());
		// A reward of 5 shows as "+5".
		holder.number.setText("+" + String.valueOf(item.getReward()));
		// 0 and 8 are View.VISIBLE and View.GONE: the extra icon shows only for items with at
		// least one step.
		if (item.getStepCount() > 0)
			holder.downloadIcon.setVisibility(0);
		else
			holder.downloadIcon.setVisibility(8);

		// The tag is reset on every bind, because a recycled row would otherwise keep the position
		// of its previous row.
		holder.download.setTag(position);
		holder.download.setOnClickListener(new AppClickListener(this));
		// New listeners are made on each bind, replacing those left from the row's previous use.
		convertView.setOnClickListener(new DianleItemClickListener(this, item));
		return convertView;
	}
}
