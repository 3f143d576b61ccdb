/*
 * Feeds a GridView from a list of TicketInfo entries, building each cell from the grid_group_item
 * layout with a cover image, a title and a count in parentheses. Cells are recycled through a
 * GroupViewHolder stored as the view's tag, so the view lookups and the measure listener are set
 * up only when a cell is first inflated. Each cover's measure callback writes into the shared
 * measuredSize point through GroupGridMeasureListener.
 */
package com.jaltelio.QDReader.adapter;

import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.entity.TicketInfo;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.image.BitmapHelper;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.widget.QDImageView;

import java.util.List;

public class GroupGridAdapter extends BaseAdapter{
	private Context context;
	private List<TicketInfo> items;
	protected LayoutInflater inflater;
	private GridView gridView;
	
	/**
	 * All cells share this one point, so it holds whatever size the most recently measured cover
	 * reported.
	 */
	Point measuredSize = new Point(0,0);
	
	public GroupGridAdapter(Context context, List<TicketInfo> items, GridView gridView) {
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
			System.out.print(AntiLazyLoad.class);
		this.context = context;
		this.items=items;
		this.gridView=gridView;
		inflater = LayoutInflater.from(this.context);
	}
	
	@Override
	public int getCount() {
	    return items.size();
	}

	@Override
	public Object getItem(int position) {
	    return items.get(position);
	}

	@Override
	public long getItemId(int position) {
	    // The position doubles as the id, so an id follows the slot, not the entry, when the list
	    // changes.
	    return position;
	}
	
	/**
	 * Returns the adapter's own list field directly, so changes made through it alter what the
	 * grid shows.
	 */
	public List<TicketInfo> getItems() {
		return items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    TicketInfo item = items.get(position);
		String url=item.getName();
		GroupViewHolder viewHolder;
	    // A null convertView means there is no cell to reuse: inflate one, cache its child views
	    // in a new holder and set it as the tag; otherwise the holder from that earlier inflate is
	    // read back, which assumes every recycled view came from this method.
	    if (convertView == null) {
	    	viewHolder=new GroupViewHolder();
	        convertView = inflater.inflate(R.layout.grid_group_item, null);
	        viewHolder.cover=(QDImageView) convertView.findViewById(R.id.group_image);
	        viewHolder.title=(TextView) convertView.findViewById(R.id.group_title);
	        viewHolder.count=(TextView) convertView.findViewById(R.id.group_count);
	        viewHolder.cover.setOnMeasureListener(new GroupGridMeasureListener(this));
	        convertView.setTag(viewHolder);
		}else{
			viewHolder=(GroupViewHolder) convertView.getTag();
	    }
	    viewHolder.title.setText(item.getUrl());
	    // A count of 12, for example, is shown as "(12)".
	    viewHolder.count.setText("("+Integer.toString(item.getCount())+")");
	    
	    // Both requested dimensions are 150 passed through DensityUtil.dip2px, and the image
	    // source is built from the item's getName value.
	    viewHolder.cover.loadImage(BitmapHelper.getImageSource(url), DensityUtil.dip2px(context, 150.0f), DensityUtil.dip2px(context, 150.0f));
	    
	    return convertView;
	}
	
}
